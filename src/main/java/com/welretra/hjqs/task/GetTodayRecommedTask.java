/*
 * Requests the TodayRecommed product list and reports code 0x67 with the response text, or code 0
 * when none came back.
 */
package com.welretra.hjqs.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.hjqs.util.HttpUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取今日推薦商品
 */
public class GetTodayRecommedTask extends PublicAsyncTask {

	String page = null;
	private static final String TAG = "GetTodayRecommedTask";
	public GetTodayRecommedTask(Context mContext, Handler mHandler) {
		super();
		this.mContext = mContext;
		this.mHandler = mHandler;
	}

	@Override
	protected String doInBackground(String... params) {
		String result = null;
		try {
			Map<String, Object> map = new HashMap<String, Object>();
			// Paging is optional: with two or more execute arguments, the first two become
			// pageindex and pagesize. With fewer, the request carries no parameters.
			if (params.length > 1) {
				map.put("pageindex", params[0]);
				map.put("pagesize", params[1]);
			}
			result = HttpUtil.getHttp("/ProductServer/Product/TodayRecommed", map);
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
