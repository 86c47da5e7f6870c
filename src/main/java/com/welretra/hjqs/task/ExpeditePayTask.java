/*
 * Sends a payment reminder for one order: param[0] goes as orderno to ExpeditePay. onPostExecute
 * calls super, then forwards any non-null reply as 302 without reading its ResultCode, so a
 * server-side refusal still arrives as 302. A null result gives 0.
 */
package com.welretra.hjqs.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.hjqs.util.HttpUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 催促付款——订单号orderno
 * 
 * 
 */
public class ExpeditePayTask extends PublicAsyncTask {
	public ExpeditePayTask(Context context, Handler handler) {
		this.mContext = context;
		this.mHandler = handler;
	}
	@Override
	protected String doInBackground(String... param) {
		String result = null;
		try {
			Map<String, Object> mapparam = new HashMap<String, Object>();
			// 订单号
			mapparam.put("orderno", param[0]);
			result = HttpUtil.getHttp("/OrderServer/OrderFlow/ExpeditePay",mapparam);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (result == null) {
			sendMessage(0, null, 0, 0);
		} else {
			try {
				sendMessage(302, result, 0, 0);
			} catch (Exception e) {
				sendMessage(0, null, 0, 0);
			}
		}
	}

	
	
	
}
