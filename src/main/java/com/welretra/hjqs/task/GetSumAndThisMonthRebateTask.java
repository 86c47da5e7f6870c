/*
 * Calls the GetSumAndThisMonthRebate endpoint with no parameters on a background thread. It
 * reports code 0x1ce with the response text, or code 0 when nothing came back.
 */
package com.welretra.hjqs.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.hjqs.util.HttpUtil;

import java.util.HashMap;
import java.util.Map;

public class GetSumAndThisMonthRebateTask extends PublicAsyncTask {

    public GetSumAndThisMonthRebateTask(Context mContext, Handler mHandler) {
        super();
        this.mContext = mContext;
        this.mHandler = mHandler;
    }

    @Override
    protected String doInBackground(String... params) {
        String result = null;
        try {
            Map<String, Object> map = new HashMap<String, Object>();
            result = HttpUtil.getHttp("/PayServer/HeDouPay/GetSumAndThisMonthRebate", map);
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
            sendMessage(0x1ce, result, 0, 0);
        }
    }
}
