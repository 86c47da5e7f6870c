/*
 * Fetches the daily orders list as a single page: page 1 and size 100 are fixed, so execute()
 * arguments are ignored and entries beyond the first 100 are not requested. Any reply is sent as
 * code 20, and a null result as 1020 rather than 0.
 */
package com.welretra.hjqs.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.hjqs.util.HttpUtil;

import java.util.HashMap;
import java.util.Map;

public class DailyOrderAsyncTask extends PublicAsyncTask{

	public DailyOrderAsyncTask(Context mContext, Handler mHandler) {
		this.mContext = mContext;
		this.mHandler = mHandler;
	}

	@Override
	protected String doInBackground(String... param) {
		String result = null;
		try {
			// 参数组装
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("pageindex", 1);
			map.put("pagesize", 100);
			result = HttpUtil.getHttp("/OrderServer/Order/DailyOrders", map);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		if (result == null) {
			sendMessage(1020, null, 0, 0);
		}else {
			sendMessage(20, result, 0, 0);
		}
	}
	
}
