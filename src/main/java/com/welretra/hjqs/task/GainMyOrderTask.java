/*
 * Fetches one page of purchase orders in the background and hands the raw response to sendMessage
 * under code 258, or code 0 with null when the request threw or returned nothing.
 */
package com.welretra.hjqs.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.hjqs.util.HttpUtil;
import com.welretra.hjqs.util.ProgressDialogOperate;

import java.util.HashMap;

/**
 * @ClassName: GainMyOrderTask
 * @Description: 我的订单 任务类
 */
public class GainMyOrderTask extends PublicAsyncTask{
	
	public GainMyOrderTask(Context context, Handler handler) {
		super();
		this.mContext = context;
		this.mHandler = handler;
	}

	@Override
	protected String doInBackground(String... params) {
		String result = null;
		try {
			HashMap<String, Object> map = new HashMap<String, Object>();
			// The execute arguments are page index, page size and order status, in that order.
			// Fewer than three throws here, and the catch leaves result null, so the caller gets
			// code 0.
			map.put("pageindex", params[0]);
			map.put("pagesize", params[1]);
			map.put("orderStatus", params[2]);
			result = HttpUtil.getHttp("/OrderServer/Order/GainBuyOrderList", map);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		// The dialog is dismissed before either message is sent, on success and on failure alike.
		ProgressDialogOperate.dismissProgressDialog();
		if (result == null)
			sendMessage(0, null, 0, 0);
		else {
			try {
				sendMessage(258, result, 0, 0);
			}
			catch (Exception e) {
				sendMessage(0, null, 0, 0);
			}
		}
	}
}
