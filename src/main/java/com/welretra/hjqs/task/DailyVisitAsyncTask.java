/*
 * Fetches daily visit figures from DailyTVisits with an empty parameter map, ignoring any
 * execute() arguments. Any reply is forwarded unparsed as code 21. A null result, from a thrown or
 * failed request, becomes 1021, matching the other daily tasks' pattern of 1000 plus the success
 * code.
 */
package com.welretra.hjqs.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.hjqs.util.HttpUtil;

import java.util.HashMap;
import java.util.Map;

public class DailyVisitAsyncTask extends PublicAsyncTask{

	public DailyVisitAsyncTask(Context mContext, Handler mHandler) {
		this.mContext = mContext;
		this.mHandler = mHandler;
	}

	@Override
	protected String doInBackground(String... param) {
		String result = null;
		try {
			// 参数组装
			Map<String, Object> map = new HashMap<String, Object>();
			result = HttpUtil.getHttp("/ReportServer/Report/DailyTVisits", map);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		if (result == null) {
			sendMessage(1021, null, 0, 0);
		}else {
			sendMessage(21, result, 0, 0);
		}
	}
	
}
