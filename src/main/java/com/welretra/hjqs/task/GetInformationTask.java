/*
 * Fetches one information item by the id passed as the first execute argument, using the
 * method-name HttpUtil call with the task's context. It sends 120 with the response, or 121 with
 * null. Failure here uses its own code, 121, rather than 0.
 */
package com.welretra.hjqs.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.hjqs.util.HttpUtil;

import java.util.HashMap;

/**
 * 获取资讯内容的异步任务
 */
public class GetInformationTask extends PublicAsyncTask{
	
	public GetInformationTask(Context context, Handler handler) {
		super();
		this.mContext = context;
		this.mHandler = handler;
	}

	@Override
	protected String doInBackground(String... params) {
		String result = null;
		try {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("id", params[0]);
			result = HttpUtil.getHttpObject("getInformation", map, this.mContext);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (result != null)
			sendMessage(120, result, 0, 0);
		else
			sendMessage(121, null, 0, 0);
	}
}
