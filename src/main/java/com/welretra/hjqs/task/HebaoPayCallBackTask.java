/*
 * Queries the server for the pay status of one payment flow, whose id is arg0[0], on a background
 * thread. A non-null reply goes to the Handler as message 446 with the reply string. An exception
 * or null reply gives message 0 with no payload.
 */
package com.welretra.hjqs.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.hjqs.util.HttpUtil;

import java.util.HashMap;

public class HebaoPayCallBackTask extends PublicAsyncTask {

	public HebaoPayCallBackTask(Context mContext, Handler mHandler) {
		this.mContext = mContext;
		this.mHandler = mHandler;
	}

	@Override
	protected String doInBackground(String... arg0) {
		String result = null;
		try {
			HashMap<String, Object> param = new HashMap<String, Object>();
			param.put("payflowid", arg0[0]);
			result = HttpUtil
					.getHttp("/OrderServer/Order/FlowOrdersPayStatus", param);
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
			sendMessage(446, result, 0, 0);
		}
	}
}
