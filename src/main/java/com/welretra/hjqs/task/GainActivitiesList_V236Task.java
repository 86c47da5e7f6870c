/*
 * Loads the activity list from the V236 endpoint. args[0] is the IsAreaOnly flag, args[1] the
 * parent id, and args[2] an optional area. Non-null response text is sent as message code 455.
 * Null, whether returned by getHttp or left by a caught exception, is sent as code 0.
 */
package com.welretra.hjqs.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.hjqs.util.HttpUtil;

import java.util.HashMap;

/**
 * 今日推荐Task
 * 
 * 
 */
public class GainActivitiesList_V236Task extends PublicAsyncTask {
    private final static String TAG = "GetTodayRecommedTask";

    String page = null;

    public GainActivitiesList_V236Task(Context context, Handler handler) {
        super();
        this.mContext = context;
        this.mHandler = handler;
    }

    @Override
    protected String doInBackground(String... args) {
        String jsonStr = null;
        try {
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("IsAreaOnly", args[0]);
            params.put("ParentId", args[1]);
            // Area is added only when three or more arguments are given. With exactly two, the
            // request carries just the flag and the parent id.
            if (args.length > 2) {
                params.put("Area", args[2]);
            }
            
            jsonStr = HttpUtil.getHttp("/ProductServer/Artivities/GainActivitiesList_V236", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonStr;
    }

    @Override
    protected void onPostExecute(String result) {
        if (result == null) {
            sendMessage(0, null, 0, 0);
        } else {
            sendMessage(455, result, 0, 0);
        }

    }

}
