/*
 * Requests the product area list with an empty parameter map and forwards the raw response text
 * through sendMessage under code 0x1d2. Code 0 with no payload is sent when the request throws or
 * returns null. Arguments passed to execute are never read.
 */
package com.welretra.hjqs.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.hjqs.util.HttpUtil;

import java.util.HashMap;
import java.util.Map;

public class GetProductAreaListTask extends PublicAsyncTask {

	public GetProductAreaListTask(Context mContext, Handler mHandler) {
		super();
		this.mContext = mContext;
		this.mHandler = mHandler;
	}

	@Override
	protected String doInBackground(String... params) {
		String result = null;
		try {
			Map<String, Object> map = new HashMap<String, Object>();
			result = HttpUtil.getHttp("/ProductServer/Product/GetProductAreaList", map);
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
			sendMessage(0x1d2, result, 0, 0);
		}
	}
}
