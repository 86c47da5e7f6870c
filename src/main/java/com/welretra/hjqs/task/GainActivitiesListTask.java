/*
 * Loads the activity list for the parent id in args[0], optionally narrowed by an area in args[1].
 * The background step returns the response text, or null if the request throws. onPostExecute maps
 * non-null text to message code 227 and null to code 0.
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
public class GainActivitiesListTask extends PublicAsyncTask {
    private final static String TAG = "GetTodayRecommedTask";

    String page = null;

    public GainActivitiesListTask(Context context, Handler handler) {
        super();
        this.mContext = context;
        this.mHandler = handler;
    }

    @Override
    protected String doInBackground(String... args) {
        String jsonStr = null;
        try {
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("ParentId", args[0]);
            // Area is sent only when a second argument is supplied; with one argument the request
            // carries ParentId alone. Calling with no arguments throws at args[0], which is caught
            // and yields null.
            if (args.length > 1) {
                params.put("Area", args[1]);
            }
            
            jsonStr = HttpUtil.getHttp("/ProductServer/Artivities/GainActivitiesList", params);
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
            sendMessage(227, result, 0, 0);
        }

    }

}
