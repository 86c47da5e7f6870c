/*
 * Fetches the advertisement list, optionally filtered by a type string in args[0], and sends the
 * response under one of two handler message codes chosen by that type. The type is kept in a field
 * during the background step so that onPostExecute, which AsyncTask runs afterwards, can read it.
 */
package com.welretra.hjqs.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.hjqs.util.HttpUtil;

import java.util.HashMap;

/**
 * 获取广告列表
 */
public class GainAdvertisementListTask extends PublicAsyncTask {
    
    public GainAdvertisementListTask(Context context, Handler handler) {
        super();
        this.mContext = context;
        this.mHandler = handler;
    }
    
    private String type;

    @Override
    protected String doInBackground(String... args) {
        String jsonStr = null;
        try {
            HashMap<String, Object> params = new HashMap<String, Object>();
            type = args[0];
            // An empty type string sends no type filter. It is still stored in type, so its result
            // goes to the non-"8" branch.
            if (args.length > 0 && !args[0].isEmpty()) {
                params.put("type", args[0]);
            }

            jsonStr = HttpUtil.getHttp("/ProductServer/Artivities/GainAdvertisementList", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonStr;
    }

    @Override
    protected void onPostExecute(String result) {
        System.out.println("onPostExecute result =" + result);
        if (result != null  &&   result.length() > 0) {
            // type "8" is the home page advertisement list
            if (type.equalsIgnoreCase("8")) {
                sendMessage(467, result, 0, 0);
            } else {
                sendMessage(168, result, 0, 0);
            }
        }else{
            
            sendMessage(0, null, 0, 0);
        }
    }
}
