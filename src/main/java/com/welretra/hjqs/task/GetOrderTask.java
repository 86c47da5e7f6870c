/*
 * Fetches one order by the order number given as the first execute argument and reports the
 * outcome through sendMessage. A response produces code 26 with the raw text. Code 0 with no
 * payload is sent when the request throws or returns null.
 */
package com.welretra.hjqs.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.hjqs.util.HttpUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 读取订单
 */
public class GetOrderTask extends PublicAsyncTask {

	public GetOrderTask(Context mContext, Handler mHandler) {
		super();
		this.mContext = mContext;
		this.mHandler = mHandler;
	}

	@Override
	protected String doInBackground(String... params) {
		String result = null;
		try {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("orderNo", params[0]);
			result = HttpUtil.getHttp("/OrderServer/Order/GainOrder", map);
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
			sendMessage(26, result, 0, 0);
		}
	}
}
