/*
 * Loads the information list through the method-name HttpUtil call with the task's context, then
 * sends code 25 with the response or code 0 with null.
 */
package com.welretra.hjqs.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.hjqs.util.HttpUtil;

import java.util.HashMap;

/**
 * 获取资讯列表的异步任务
 */
public class GetNewsAsyncTask extends PublicAsyncTask{

	public GetNewsAsyncTask(Context context, Handler handler) {
		super();
		this.mContext = context;
		this.mHandler = handler;
	}

	@Override
	protected String doInBackground(String... params) {
		String result = null;
		try {
			HashMap<String, Object> map = new HashMap<String, Object>();
			// No execute arguments are read, so the map stays empty.
			result = HttpUtil.getHttpObject("getInformationList", map, mContext);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		if (result == null)
			sendMessage(0, null, 0, 0);
		else {
			sendMessage(25, result, 0, 0);
		}
	}
}
