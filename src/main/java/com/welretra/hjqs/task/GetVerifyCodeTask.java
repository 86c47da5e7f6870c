/*
 * Requests a verify code for the key given as the first execute argument. It reports code 0x67
 * with the response text, the same code GetTodayRecommedTask uses, or code 0 when the request
 * throws or returns null.
 */
package com.welretra.hjqs.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.hjqs.util.HttpUtil;

import java.util.HashMap;
import java.util.Map;

public class GetVerifyCodeTask extends PublicAsyncTask {

	public GetVerifyCodeTask(Context mContext, Handler mHandler) {
		super();
		this.mContext = mContext;
		this.mHandler = mHandler;
	}

	@Override
	protected String doInBackground(String... params) {
		String result = null;

		try {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("VerifyKey", params[0]);
			result = HttpUtil.getHttp("/SoapApiServer/Unify/GetVerifyCode", map);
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
			sendMessage(0x67, result, 0, 0);
		}
	}
}
