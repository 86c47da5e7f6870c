/*
 * Loads one page of rebate and gift records, thirty per page, for the page number given at
 * construction. It passes the response to sendMessage as code 427, or as code 0 with null on
 * failure.
 */
package com.welretra.hjqs.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.hjqs.util.HttpUtil;

import java.util.HashMap;

/**
 * @ClassName: GainRebateToHeDouRecordTask
 * @Description: 获取返利、赠送记录
 */
public class GainRebateToHeDouRecordTask extends PublicAsyncTask{
	
	int page = 1;
	
	public GainRebateToHeDouRecordTask(Context context, Handler handler,int page) {
		super();
		this.mContext = context;
		this.mHandler = handler;
		this.page = page;
	}

	@Override
	protected String doInBackground(String... params) {
		String result = null;
		try {
			HashMap<String, Object> map = new HashMap<String, Object>();
			// Execute arguments are ignored here, so the page comes only from the constructor
			// field.
			map.put("pageindex", page);
			map.put("pagesize", "30");
			result = HttpUtil.getHttp("/PayServer/HeDouPay/GainRebateToHeDouRecord", map);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		if (result == null) 
			sendMessage(0, null, 0, 0);
		else 
			sendMessage(427, result, 0, 0);
	}
}
