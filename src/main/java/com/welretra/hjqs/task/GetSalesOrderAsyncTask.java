/*
 * Fetches sales order figures from the report service for the count date given as the first
 * execute argument. It reports code 0x24 with the response text, or code 0 with no payload when
 * the request throws or returns null.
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
public class GetSalesOrderAsyncTask extends PublicAsyncTask {

	public GetSalesOrderAsyncTask(Context mContext, Handler mHandler) {
		super();
		this.mContext = mContext;
		this.mHandler = mHandler;
	}

	@Override
	protected String doInBackground(String... params) {
		String result = null;
		try {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("countdate", params[0]);
			result = HttpUtil.getHttp("/ReportServer/Report/GainSalesOrder", map);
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
			sendMessage(0x24, result, 0, 0);
		}
	}

}
