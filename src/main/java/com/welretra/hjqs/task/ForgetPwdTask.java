/*
 * Requests an SMS code from the same SendSmsCode endpoint as ForgetPayPasswordTask, but with the
 * arguments swapped. Here args[0] is the SMS type and args[1] is the phone number, which is
 * Base64-encoded. The response is not parsed: any non-null text is forwarded as message code 41.
 * Null, including after a request that throws, becomes code 0.
 */
package com.welretra.hjqs.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.hjqs.util.Base64Util;
import com.welretra.hjqs.util.HttpUtil;
import com.welretra.hjqs.util.Log;

import java.util.HashMap;

public class ForgetPwdTask extends PublicAsyncTask {

	public ForgetPwdTask(Context context, Handler handler) {
		super();
		this.mContext = context;
		this.mHandler = handler;
	}

	@Override
	protected String doInBackground(String... args) {
		String jsonStr = null;
		try {
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("smstype", args[0]);
			params.put("phonenumber", Base64Util.encodeStr(args[1]));
			Log.i("forgetpwd", "str0:" + (String) params.get("smstype") + "str1:" + (String) params.get("phonenumber"));
			jsonStr = HttpUtil.getHttp("/SmsServer/SMS/SendSmsCode", params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonStr;
	}

	@Override
	protected void onPostExecute(String result) {
		Log.i("forgetpwd", "the result is " + result);
		if (result == null) {
			sendMessage(0, null, 0, 0);
		} else {
			sendMessage(41, result, 0, 0);
		}
	}
}
