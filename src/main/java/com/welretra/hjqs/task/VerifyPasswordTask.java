/*
 * Sends a phone number, an SMS code, a new password and its repeat to the store registration
 * endpoint. The phone number and both passwords are Base64-encoded through Base64Util, while the
 * code is sent as is. It reports what 1 with the raw reply, or what 0 when nothing came back.
 */
package com.welretra.hjqs.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.hjqs.util.Base64Util;
import com.welretra.hjqs.util.HttpUtil;

import java.util.HashMap;

public class VerifyPasswordTask extends PublicAsyncTask {

    public VerifyPasswordTask(Context context, Handler handler) {
        mContext = context;
        mHandler = handler;
    }

    @Override
    protected String doInBackground(String... str) {
        String resultStr = null;
        try {

            HashMap<String, Object> paramMap = new HashMap<String, Object>();
            // The arguments are expected in the order phone, code, password, repeat. Fewer than
            // four throws inside the try, leaves the result null and so ends as what 0.
            paramMap.put("phonenumber", Base64Util.encodeStr(str[0]));
            paramMap.put("smscode", str[1]);
            paramMap.put("newPassword", Base64Util.encodeStr(str[2]));
            paramMap.put("repeatNewPassword", Base64Util.encodeStr(str[3]));


            resultStr = HttpUtil.getHttp("/StoreServer/Store/RegisterStore", paramMap);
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
            sendMessage(1, result, 0, 0);
        }
    }

}
