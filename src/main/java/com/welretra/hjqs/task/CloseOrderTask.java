/*
 * Closes an order on the server by sending param[0] as orderno to CloseOrder. onPostExecute does
 * not parse the reply, so any non-null response, including one that reports an error, is passed on
 * under code 226. Only a null result, from a failed or thrown call, yields 0.
 */
package com.welretra.hjqs.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.hjqs.util.HttpUtil;

import java.util.HashMap;
import java.util.Map;

public class CloseOrderTask extends PublicAsyncTask {
    public CloseOrderTask(Context context, Handler handler) {
        this.mContext = context;
        this.mHandler = handler;
    }

    @Override
    protected String doInBackground(String... params) {
        String result = null;

        try {
            Map<String, Object> mapparam;
            mapparam = new HashMap<String, Object>();
            mapparam.put("orderno", params[0]);
            result = HttpUtil.getHttp("/OrderServer/Order/CloseOrder", mapparam);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        try {
            if (result == null) {
                sendMessage(0, null, 0, 0);
            } else {
            	System.out.println("onPostExecute=CloseOrder_SUCCESS");
                sendMessage(226, result, 0, 0);
            }
        } catch (Exception e) {
            sendMessage(0, null, 0, 0);
        }
    }
}
