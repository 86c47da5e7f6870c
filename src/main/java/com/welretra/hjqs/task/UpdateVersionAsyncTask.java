/*
 * Sends the version code given to the constructor, with fixed values type 2 and sysflage 1, to the
 * version-check endpoint. It reports what 64 with the raw reply, or what 0 when nothing came back.
 * The execute arguments are ignored, so the version must be supplied at construction.
 */
package com.welretra.hjqs.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.hjqs.util.HttpUtil;

import java.util.HashMap;

public class UpdateVersionAsyncTask extends PublicAsyncTask {

    /**
     * Stored from the constructor and sent as the version by doInBackground.
     */
    int vercode = 0;

    public UpdateVersionAsyncTask(Context context, Handler handler,
            int versionCode) {
        vercode = versionCode;
        mHandler = handler;
        mContext = context;
    }

    @Override
    protected String doInBackground(String... arg0) {
        String resultStr = null;
        try {
            HashMap<String, Object> paramMap = new HashMap<String, Object>();
            // Request values: version is sent as vercode.
            paramMap.put("type", 2);
            paramMap.put("version", vercode);
            paramMap.put("sysflage", 1);
            resultStr = HttpUtil.getHttp("/SoapApiServer/Version/CheckVersionForIos", paramMap);
        } catch (Exception ex) {

        }
        // When getHttp throws, resultStr stays null and onPostExecute turns that into what 0. The
        // exception itself is dropped without any logging, so a network error and an empty server
        // answer look the same to the caller.
        return resultStr;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        if (result == null) {
            sendMessage(0, null, 0, 0);
        } else {
            try {
                sendMessage(64, result, 0, 0);
            } catch (Exception ex) {
                sendMessage(0, null, 0, 0);
            }
        }
    }
}
