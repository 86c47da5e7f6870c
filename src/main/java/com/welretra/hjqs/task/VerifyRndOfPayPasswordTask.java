/*
 * Checks an SMS sign code against a phone number, both Base64-encoded, at the verify-sign-code
 * endpoint. The outcome is split by the reply's ResultCode: "1000" sends what 419 and any other
 * code sends 420, each with the raw reply. A null reply, unparseable JSON or an absent ResultCode
 * sends what 0 with no object.
 */
package com.welretra.hjqs.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.hjqs.util.Base64Util;
import com.welretra.hjqs.util.HttpUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class VerifyRndOfPayPasswordTask extends PublicAsyncTask {

    public VerifyRndOfPayPasswordTask(Context context, Handler handler) {
        mContext = context;
        mHandler = handler;
    }

    @Override
    protected String doInBackground(String... str) {
        String resultStr = null;
        try {
            HashMap<String, Object> paramMap = new HashMap<String, Object>();
            paramMap.put("signcode", Base64Util.encodeStr(str[0]));
            paramMap.put("phonenumber", Base64Util.encodeStr(str[1]));
            resultStr = HttpUtil.getHttp(
                    "/SmsServer/SMS/VerifySignCode",
                    paramMap);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return resultStr;
    }

    @Override
    protected void onPostExecute(String result) {
        if (result == null) {
            sendMessage(0, null, 0, 0);
        } else {
            try {
                JSONObject jo = new JSONObject(result);
                System.out.println("jo=" + jo.toString());
                // getString throws when ResultCode is absent. That case lands in the catch below
                // rather than in the 420 branch, so the caller sees what 0 instead of a rejection.
                if (jo.getString("ResultCode").equals("1000")) {
                    sendMessage(419,
                            result, 0, 0);
                } else {
                    sendMessage(420,
                            result, 0, 0);
                }
            } catch (Exception ex) {
                sendMessage(0, null, 0, 0);
            }
        }
    }

}
