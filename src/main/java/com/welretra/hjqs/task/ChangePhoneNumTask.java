/*
 * Changes the account phone number: doInBackground sends the new number and the SMS code to the
 * ChangePhoneNumber path, and onPostExecute reports the reply under code 97, or code 0 when there
 * is none.
 */
package com.welretra.hjqs.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.hjqs.util.Base64Util;
import com.welretra.hjqs.util.HttpUtil;

import java.util.HashMap;

/**
 * 修改手机号：args[0] 新手机号，args[1] 短信验证码
 */
public class ChangePhoneNumTask extends PublicAsyncTask {

	public ChangePhoneNumTask(Context mContext, Handler mHandler) {
		this.mContext = mContext;
		this.mHandler = mHandler;
	}

	@Override
	protected String doInBackground(String... arg0) {
		String result = null;
		try {
			HashMap<String, Object> param = new HashMap<String, Object>();
			// Only the number goes through Base64Util.encodeStr; the SMS code is sent as typed.
			param.put("phonenumber", Base64Util.encodeStr(arg0[0]));
			param.put("smscode", arg0[1]);

			result = HttpUtil.getHttp("/StoreServer/StoreMasterInfo/ChangePhoneNumber", param);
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
			sendMessage(97, result, 0, 0);
		}
	}
}
