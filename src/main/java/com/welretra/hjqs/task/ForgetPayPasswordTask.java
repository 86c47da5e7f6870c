/*
 * Requests an SMS verification code, with the phone number in args[0] and the SMS type in args[1].
 * The phone number is Base64-encoded before it is sent. The background step returns the response
 * text, or null on any exception. onPostExecute parses that text as JSON and picks a handler
 * message code from its ResultCode field.
 */
package com.welretra.hjqs.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.hjqs.util.Base64Util;
import com.welretra.hjqs.util.HttpUtil;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 忘记支付密码 发送验证码给用户
 */
public class ForgetPayPasswordTask extends PublicAsyncTask {

	public ForgetPayPasswordTask(Context context, Handler handler) {
		super();
		this.mContext = context;
		this.mHandler = handler;
	}

	@Override
	protected String doInBackground(String... args) {
		String jsonStr = null;
		try {
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("phonenumber", Base64Util.encodeStr(args[0]));
			params.put("smstype", args[1]);
			jsonStr = HttpUtil.getHttp("/SmsServer/SMS/SendSmsCode", params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonStr;
	}

	@Override
	protected void onPostExecute(String result) {
		if (result == null) {
			sendMessage(0, null, 0, 0);
		} else {

			try {
				JSONObject jo = new JSONObject(result);
				System.out.println("jo=" + jo.toString());
				// A ResultCode of "1000" sends code 415 and any other value sends 416, both with
				// the full response text. Text that is not JSON, or has no ResultCode key, throws
				// here and falls through to code 0.
				if (jo.getString("ResultCode").equals("1000")) {
					// 重置支付密码成功
					sendMessage(415, result, 0, 0);
				} else {
					// 重置支付密码失败
					sendMessage(416, result, 0, 0);
				}
			} catch (Exception e) {
				sendMessage(0, null, 0, 0);
			}
		}
	}

}
