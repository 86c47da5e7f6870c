/*
 * Fetches the app menu for the type given in args[0] on a background thread and hands the response
 * text to the handler.
 */
package com.welretra.hjqs.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.hjqs.util.HttpUtil;

import java.util.HashMap;

/**
 * 获取app menu
 * 
 */
public class GainAppMenuTask extends PublicAsyncTask {
    public GainAppMenuTask(Context context, Handler handler) {
        super();
        this.mContext = context;
        this.mHandler = handler;
    }

    @Override
    protected String doInBackground(String... args) {
        String jsonStr = null;
        try {
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("type", args[0]);
            jsonStr = HttpUtil.getHttp("/ProductServer/Artivities/GainAppMenu", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonStr;
    }

    @Override
    protected void onPostExecute(String result) {
        // A single call covers both outcomes. Null gives code 0 with a null payload, and any other
        // text gives code 468 with that text.
        sendMessage(result == null ? 0 : 468, result, 0, 0);
    }
}
