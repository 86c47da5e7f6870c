/*
 * Exchanges rebate balance for HeDou by sending the amount in param[0] as transMoney to
 * ExchangeRebateToHeDou. The amount is sent as the caller's string, with no parsing or range check
 * here. Any non-null reply is passed on as 429 without inspection, and a null result gives 0.
 */
package com.welretra.hjqs.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.hjqs.util.HttpUtil;

import java.util.HashMap;
import java.util.Map;

public class ExchangeRebateToHeDouTask extends PublicAsyncTask{


	

	public ExchangeRebateToHeDouTask(Context context,
			Handler handler) {
		this.mContext = context;
		this.mHandler = handler;
	}

	
	
	
	@Override
	protected String doInBackground(String... param) {
		
		String result = null;
		try {
			Map<String, Object> mapparam = new HashMap<String, Object>();
			//兑换金额
			mapparam.put("transMoney", param[0]);
			result = HttpUtil.getHttp("/PayServer/HeDouPay/ExchangeRebateToHeDou", mapparam);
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
			sendMessage(429, result, 0, 0);
		}
	}
	
}
