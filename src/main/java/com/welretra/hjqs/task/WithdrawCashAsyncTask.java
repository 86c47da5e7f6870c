/*
 * Calls the withdraw-cash endpoint with an empty parameter map, ignoring the execute arguments. It
 * reports what 135 with the raw reply, or what 136 with no object when nothing came back.
 */
package com.welretra.hjqs.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.hjqs.util.HttpUtil;

import java.util.HashMap;

/**
 * 提现
 * */
public class WithdrawCashAsyncTask extends PublicAsyncTask {
    

    public WithdrawCashAsyncTask(Context context, Handler handler) {
        mContext = context;
        mHandler = handler;
    }

    @Override
    protected String doInBackground(String... str) {
        String resultStr = null;
        try {
            HashMap<String, Object> paramMap = new HashMap<String, Object>();

            resultStr = HttpUtil
                    .getHttp(
                            "/StoreServer/Store/WithdrawCash",
                            paramMap);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return resultStr;
    }

    @Override
    protected void onPostExecute(String result) {
        // Failure here uses its own code 136 rather than what 0, so the receiving handler must
        // check for 136 to see a failed withdrawal.
        if (result == null) {
            sendMessage(136, null, 0, 0);
        } else {
            sendMessage(135, result, 0, 0);
        }
    }

}
