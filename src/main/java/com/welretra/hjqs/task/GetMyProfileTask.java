/*
 * Fetches the store owner's profile with no parameters and passes the response to sendMessage as
 * code 95, or sends code 0 with null on failure.
 */
package com.welretra.hjqs.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.hjqs.util.HttpUtil;

import java.util.HashMap;

/**
 * 获取我的商家信息
 */
public class GetMyProfileTask extends PublicAsyncTask {

	public GetMyProfileTask(Context context, Handler handler) {
		super();
		this.mContext = context;
		this.mHandler = handler;
	}

	@Override
	protected String doInBackground(String... params) {
		String result = null;
		try {
			HashMap<String, Object> map = new HashMap<String, Object>();
			result = HttpUtil.getHttp("/StoreServer/StoreMasterInfo/GainMyProfile", map);
		} catch (Exception e) {
		}
		// Exceptions above are swallowed without logging, so a failure reaches here as null and
		// becomes code 0.
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (result == null)
			sendMessage(0, null, 0, 0);
		else {
			sendMessage(95, result, 0, 0);
		}
	}
}
