/*
 * Binds an email address in the background and passes the raw reply as what 99, or what 0 with no
 * object when there is none.
 */
package com.welretra.hjqs.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.hjqs.util.HttpUtil;

import java.util.HashMap;

/**
 * 绑定邮箱：args[0] 邮箱
 */
public class BindingEmailTask extends PublicAsyncTask {

	public BindingEmailTask(Context mContext, Handler mHandler) {
		this.mContext = mContext;
		this.mHandler = mHandler;
	}

	@Override
	protected String doInBackground(String... arg0) {
		String result = null;
		try {
			HashMap<String, Object> param = new HashMap<String, Object>();
			// Only arg0[0] is read; extra args are ignored, and a missing one throws and is caught
			// as what 0.
			param.put("email", arg0[0]);

			result = HttpUtil.getHttp("/StoreServer/StoreMasterInfo/BindingEmail", param);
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
			sendMessage(99, result, 0, 0);
		}
	}
}
