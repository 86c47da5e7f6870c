/*
 * Confirms receipt of goods for one sub-order: param[0] goes out as suborderno to ConfirmReceipt,
 * and onPostExecute forwards any non-empty reply under code 279 without inspecting it.
 */
package com.welretra.hjqs.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.hjqs.util.HttpUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 确认收货——订单流水号suborderno
 */
public class ConfirmReceiptTask extends PublicAsyncTask {
	public ConfirmReceiptTask(Context context, Handler handler) {
		this.mContext = context;
		this.mHandler = handler;
	}
	@Override
	protected String doInBackground(String... param) {
		String result = null;
		try {
			Map<String, Object> mapparam = new HashMap<String, Object>();
			// 订单号
			mapparam.put("suborderno", param[0]);
			result = HttpUtil.getHttp("/OrderServer/OrderFlow/ConfirmReceipt",mapparam);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
		
	}
	@Override
	protected void onPostExecute(String result) {
		try {
			// An empty body counts as failure here as well as null, so both produce 0 instead of
			// 279.
			if (result == null || result.length() <= 0) {
				sendMessage(0, null, 0, 0);
			} else {
				sendMessage(279, result, 0, 0);
			}
		} catch (Exception e) {
			sendMessage(0, null, 0, 0);
		}
	}

}
