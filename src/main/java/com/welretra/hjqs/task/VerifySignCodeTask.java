/*
 * Sends a Base64-encoded sign code and phone number to the verify-sign-code endpoint in the
 * background. Any reply is passed to the handler unparsed as what 7, or what 0 with no object when
 * the call failed.
 */
package com.welretra.hjqs.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.hjqs.util.Base64Util;
import com.welretra.hjqs.util.HttpUtil;
import com.welretra.hjqs.util.Log;

import java.util.HashMap;

public class VerifySignCodeTask extends PublicAsyncTask{

    public VerifySignCodeTask(Context context,Handler handler){
        mContext=context;
        mHandler=handler;
    }
    
    @Override
    protected String doInBackground(String... str) {
        String resultStr=null;
        try{
            HashMap<String, Object> paramMap=new HashMap<String, Object>();
            paramMap.put("signcode", Base64Util.encodeStr(str[0]));
            paramMap.put("phonenumber", Base64Util.encodeStr(str[1]));
            Log.i("SignCode","verifying sign code");
            resultStr=HttpUtil.getHttp("/SmsServer/SMS/VerifySignCode", paramMap);
        }catch(Exception ex){
            ex.printStackTrace();
        }
        return resultStr;
    }

    @Override
    protected void onPostExecute(String result) {    
        if(result==null){
            sendMessage(0, null, 0, 0);
        }else{
            // Acceptance and rejection are not told apart here, so the receiver of what 7 must
            // read the reply text itself to learn whether the code matched.
            sendMessage(7,result,0,0);
        }
    }
}
