/*
 * Asks the server with no request fields and passes the raw reply as what 447, or what 0 with no
 * object when the call fails.
 */
package com.welretra.hjqs.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.hjqs.util.HttpUtil;

import java.util.HashMap;

/**
 * 是否可以使用语音验证码
 */
public class CanUseIvrTask extends PublicAsyncTask {

	public CanUseIvrTask(Context mContext, Handler mHandler) {
		this.mContext = mContext;
		this.mHandler = mHandler;
	}

	@Override
	protected String doInBackground(String... arg0) {
		String result = null;
		try {
			result = HttpUtil.getHttp("/SmsServer/SMS/CanUseIvr", new HashMap<String, Object>());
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
			sendMessage(447, result, 0, 0);
		}
	}
}
