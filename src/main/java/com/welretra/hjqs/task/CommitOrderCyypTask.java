/*
 * Submits an order to CommitOrderCyyp, sending param[0] under orderCyypData as one prepared value.
 * onPostExecute does not call super. It sends 453 with the reply when ResultCode is "1000", 454
 * for any other code, and 0 when the request failed or the reply has no readable ResultCode.
 */
package com.welretra.hjqs.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.hjqs.util.HttpUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 提交
 */
public class CommitOrderCyypTask extends PublicAsyncTask {

    public CommitOrderCyypTask(Context context, Handler handler) {
        this.mContext = context;
        this.mHandler = handler;
    }

    @Override
    protected String doInBackground(String... param) {
        String result = null;

        try {
            Map<String, Object> mapparam;
            mapparam = new HashMap<String, Object>();

            mapparam.put("orderCyypData", param[0]);
            result = HttpUtil.getHttp("/OrderServer/Order/CommitOrderCyyp", mapparam);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        if (result == null) {
            sendMessage(0, null, 0, 0);
        } else {
            try {
                // A reply that is not a JSON object, or that lacks ResultCode, throws here and
                // falls to the catch, so the caller sees 0 rather than 454.
                JSONObject obj = new JSONObject(result);
                String resultCode = obj.getString("ResultCode");
                if (resultCode.equals("1000")) {
                    sendMessage(453, result, 0, 0);
                } else {
                    sendMessage(454, result, 0, 0);
                }
            } catch (Exception e) {
                sendMessage(0, null, 0, 0);
            }
        }
    }
}
