/*
 * Submits an order through the CommitOrder endpoint, passing param[0] unchanged as orderdata.
 * onPostExecute sorts the reply into 208 for ResultCode "1000", 209 for any other code, and 0 for
 * a null result or an unparsable reply. Callers can therefore tell a server refusal (209) from a
 * transport or format failure (0).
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
public class CommitOrderTask extends PublicAsyncTask {

    public CommitOrderTask(Context context, Handler handler) {
        this.mContext = context;
        this.mHandler = handler;
    }

    @Override
    protected String doInBackground(String... param) {
        String result = null;

        try {
            Map<String, Object> mapparam;
            mapparam = new HashMap<String, Object>();

            mapparam.put("orderdata", param[0]);
            result = HttpUtil.getHttp("/OrderServer/Order/CommitOrder", mapparam);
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
                JSONObject obj = new JSONObject(result);
                String resultCode = obj.getString("ResultCode");
                // getString coerces a numeric ResultCode, so 1000 sent as a JSON number also
                // matches "1000".
                if (resultCode.equals("1000")) {
                    sendMessage(208, result, 0, 0);
                } else {
                    sendMessage(209, result, 0, 0);
                }
            } catch (Exception e) {
                sendMessage(0, null, 0, 0);
            }
        }
    }
}
