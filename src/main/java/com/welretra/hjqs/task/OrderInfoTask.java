/*
 * Loads one order's details by order number (arg0[0]) in the background. It posts the reply string
 * to the Handler as message 235, or message 0 with no payload when the request returns nothing or
 * throws.
 */
package com.welretra.hjqs.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.hjqs.util.HttpUtil;

import java.util.HashMap;

public class OrderInfoTask extends PublicAsyncTask {

	public OrderInfoTask(Context mContext, Handler mHandler) {
		this.mContext = mContext;
		this.mHandler = mHandler;
	}

	@Override
	protected String doInBackground(String... arg0) {
		String result = null;
		try {
			HashMap<String, Object> p = new HashMap<String, Object>();
			p.put("orderNo", arg0[0]);

			result = HttpUtil.getHttp("/OrderServer/Order/GainOrder", p);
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
			sendMessage(235, result, 0, 0);
		}
	}
}
