/*
 * Fetches one page of GrainTransRecord entries, thirty per page, using a page number fixed at
 * construction. It reports code 0x1ac with the response text, or code 0 when none came back.
 */
package com.welretra.hjqs.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.hjqs.util.HttpUtil;

import java.util.HashMap;
import java.util.Map;

public class GrainTransRecordTask extends PublicAsyncTask {
	int page = 1;
	
	public GrainTransRecordTask(Context mContext, Handler mHandler,int page) {
		super();
		this.mContext = mContext;
		this.mHandler = mHandler;
		this.page = page;
	}

	@Override
	protected String doInBackground(String... params) {
		String result = null;
		try {
			Map<String, Object> map = new HashMap<String, Object>();
			// The page comes from the constructor, not from execute arguments, so each page needs
			// a new task. pagesize is sent as the string "30".
			map.put("pageindex", page);
			map.put("pagesize", "30");
			result = HttpUtil.getHttp("/PayServer/HeDouPay/GrainTransRecord", map);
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
			sendMessage(0x1ac, result, 0, 0);
		}
	}
}
