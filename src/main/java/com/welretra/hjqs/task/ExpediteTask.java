/*
 * Sends one suborder number, taken from args[0], to the order-flow Expedite endpoint on a
 * background thread and reports back through the handler given to the constructor. Non-null
 * response text goes out as message code 304, and null goes out as code 0 with no payload.
 */
package com.welretra.hjqs.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.hjqs.util.HttpUtil;

import java.util.HashMap;

/**
 * 提醒发货tast
 *
 */
public class ExpediteTask extends PublicAsyncTask {
    public ExpediteTask(Context context, Handler handler) {
        super();
        this.mContext = context;
        this.mHandler = handler;
    }

    @Override
    protected String doInBackground(String... args) {
        // jsonStr stays null if anything in the try throws, including a missing args[0]. A failed
        // request therefore reaches onPostExecute as null, not as an exception.
        String jsonStr = null;
        try {
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("suborderno", args[0]);
            jsonStr = HttpUtil.getHttp("/OrderServer/OrderFlow/Expedite", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonStr;
    }

    @Override
    protected void onPostExecute(String result) {
        try {
            if (result == null) {
                sendMessage(0, null, 0, 0);
                return;
            }
            sendMessage(304, result, 0, 0);
        } catch (Exception e) {
            sendMessage(0, null, 0, 0);
        }
    }

}
