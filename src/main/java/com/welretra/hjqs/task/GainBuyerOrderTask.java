/*
 * Loads a page of the sale order list. execute takes the page index, page size and order status as
 * three strings, in that order. Fewer than three arguments throw inside the try, so the task
 * reports code 0. Non-null response text is sent as message code 258.
 */
package com.welretra.hjqs.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.hjqs.util.HttpUtil;

import java.util.HashMap;

/**
 * 获取我的订单
 */
public class GainBuyerOrderTask extends PublicAsyncTask {

	public GainBuyerOrderTask(Context context, Handler handler) {
		super();
		this.mContext = context;
		this.mHandler = handler;
	}

	@Override
	protected String doInBackground(String... args) {
		String jsonStr = null;
		try {
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("pageindex", args[0]);
			params.put("pagesize", args[1]);
			params.put("orderStatus", args[2]);
			jsonStr = HttpUtil.getHttp("/OrderServer/Order/GainSaleOrderList", params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonStr;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (result == null) {
			sendMessage(0, null, 0, 0);
		} else {
			try {
				sendMessage(258, result, 0, 0);
			} catch (Exception e) {
				sendMessage(0, null, 0, 0);
			}
		}
	}
}
