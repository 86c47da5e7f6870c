/*
 * Handles the reply to the init request that MainActivity.initApp posts on each resume. On success
 * it parses the payload as JSON, and when IsClear is "1" it sets RecommendFragment's clear tag. If
 * the recommend tab (index 0) is showing, it also clears that fragment's cache at once.
 */
package com.welretra.hjqs.activity;

import com.welretra.hjqs.http.ResponseCallback;
import com.welretra.hjqs.util.UiUtils;

import org.json.JSONException;
import org.json.JSONObject;

class AppInitCallback implements ResponseCallback {
    private final MainActivity activity;

    AppInitCallback(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onEmpty(String s) {
        // An empty result only shows the given message as a toast.
        UiUtils.ToastMessage(s);
    }

    @Override
    public void onEmptyCode(String s, int i) {

    }

    @Override
    public void onSucceed(Object o, String s, int i, int i1) {

        JSONObject o1;
        try {
            // The payload is read through toString, so both a JSON string and a JSONObject parse
            // here; a missing IsClear key throws and is only printed.
            o1 = new JSONObject(o.toString());
            String isClear = o1.getString("IsClear");
            if (isClear.equals("1")) {
                RecommendFragment.setClearTag();
                if (activity.index == 0) {
                    activity.recommendFragment.clearCache();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
