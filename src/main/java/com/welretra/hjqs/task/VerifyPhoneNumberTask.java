/*
 * Requests an SMS code by sending the SMS type, the Base64-encoded phone number and an optional
 * isivr flag to the send-code endpoint. It reports what 5 with the raw reply, or what 0 with no
 * object on failure.
 */
package com.welretra.hjqs.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.hjqs.util.Base64Util;
import com.welretra.hjqs.util.HttpUtil;

import java.util.HashMap;

public class VerifyPhoneNumberTask extends PublicAsyncTask {

    public VerifyPhoneNumberTask(Context context, Handler handler) {
        mContext = context;
        mHandler = handler;
    }

    @Override
    protected String doInBackground(String... str) {
        String resultStr = null;
        try {
            HashMap<String, Object> paramMap = new HashMap<String, Object>();
            paramMap.put("smstype", str[0]);
            paramMap.put("phonenumber", Base64Util.encodeStr(str[1]));
            
            // isivr is sent only when a third argument is passed. With exactly two arguments the
            // key is left out of the request, and with fewer than two the task throws and reports
            // what 0.
            if(str.length > 2){
                paramMap.put("isivr", str[2]);
            }
            resultStr = HttpUtil.getHttp("/SmsServer/SMS/SendSmsCode",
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
            sendMessage(5, result, 0, 0);
        }
    }

}
