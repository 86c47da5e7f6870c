/*
 * Changes the password: doInBackground sends both passwords to the ChangePassword path, and
 * onPostExecute reports the reply under code 43, or code 0 when the request failed or returned
 * null.
 */
package com.welretra.hjqs.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.hjqs.util.Base64Util;
import com.welretra.hjqs.util.HttpUtil;

import java.util.HashMap;

/**
 * 修改密码：args[0] 旧密码，args[1] 新密码
 */
public class ChangePwdTask extends PublicAsyncTask {

	public ChangePwdTask(Context mContext, Handler mHandler) {
		this.mContext = mContext;
		this.mHandler = mHandler;
	}

	@Override
	protected String doInBackground(String... arg0) {
		String result = null;
		try {
			HashMap<String, Object> param = new HashMap<String, Object>();
			// Both the old and the new password pass through Base64Util.encodeStr; order matters,
			// since params[0] is the old one.
			param.put("oldPassword", Base64Util.encodeStr(arg0[0]));
			param.put("newPassword", Base64Util.encodeStr(arg0[1]));

			result = HttpUtil.getHttp("/StoreServer/StoreSet/ChangePassword", param);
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
			sendMessage(43, result, 0, 0);
		}
	}
}
