/*
 * Loads a page of logistics entries: page index, page size, keyword and order type go to the
 * GainLogisticsList path, and the reply is reported as SUCCESS, or code 0 when null.
 */
package com.welretra.hjqs.task;

import android.os.Handler;

import com.welretra.hjqs.activity.ActLogistics;
import com.welretra.hjqs.util.HttpUtil;

import java.util.HashMap;

/**
 * 物流信息列表任务：参数依次为页码、每页条数、关键字、订单类型（2 买入，1 卖出）
 */
public class LogisticsTask extends PublicAsyncTask {
	public static final int SUCCESS = 1;

	/**
	 * Takes the ActLogistics screen itself and keeps it as mContext, so only that activity can
	 * start this task.
	 */
	public LogisticsTask(ActLogistics activity, Handler handler) {
		this.mContext = activity;
		this.mHandler = handler;
	}

	@Override
	protected String doInBackground(String... params) {
		String result = null;
		try {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("pageindex", params[0]);
			map.put("pagesize", params[1]);
			map.put("keyword", params[2]);
			map.put("orderType", params[3]);
			result = HttpUtil.getHttp("/OrderServer/Order/GainLogisticsList", map);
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
			sendMessage(SUCCESS, result, 0, 0);
		}
	}
}
