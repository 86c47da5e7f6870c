/*
 * Resets the login password; the random code, new password and phone number in arg0[0..2] are all
 * Base64-encoded before the call. Any non-null reply goes out as message 42 for the caller to
 * inspect. A null result, which also covers an exception such as a short arg0, gives 0.
 */
package com.welretra.hjqs.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.hjqs.util.Base64Util;
import com.welretra.hjqs.util.HttpUtil;

import java.util.HashMap;

public class ResetPwdTask extends PublicAsyncTask {

	public ResetPwdTask(Context mContext, Handler mHandler) {
		this.mContext = mContext;
		this.mHandler = mHandler;
	}

	@Override
	protected String doInBackground(String... arg0) {
		String result = null;
		try {
			HashMap<String, Object> param = new HashMap<String, Object>();
			param.put("RndCode", Base64Util.encodeStr(arg0[0]));
			param.put("newPassword", Base64Util.encodeStr(arg0[1]));
			param.put("phoneNumber", Base64Util.encodeStr(arg0[2]));

			result = HttpUtil.getHttp("/StoreServer/StoreSet/ResetPassword", param);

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
			sendMessage(42, result, 0, 0);
		}
	}
}
