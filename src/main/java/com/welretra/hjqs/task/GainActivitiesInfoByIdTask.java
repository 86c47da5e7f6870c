/*
 * Fetches details for the activity whose id is given in args[0] from the product server, on a
 * background thread. The response text is returned as is, or null if the request throws.
 * onPostExecute forwards non-null text as message code 450 and null as code 0 with no payload.
 */
package com.welretra.hjqs.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.hjqs.util.HttpUtil;

import java.util.HashMap;

public class GainActivitiesInfoByIdTask extends PublicAsyncTask {

    public GainActivitiesInfoByIdTask(Context context, Handler handler) {
        super();
        this.mContext = context;
        this.mHandler = handler;
    }

    @Override
    protected String doInBackground(String... args) {
        String jsonStr = null;
        try {
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("activityId", args[0]);
            jsonStr = HttpUtil.getHttp("/ProductServer/Artivities/GainActivitiesInfoById",
                    params);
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
            sendMessage(450, result, 0, 0);
        }
    }

}
