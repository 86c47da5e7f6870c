/*
 * Loads one page of orders, twenty per page, for the page index and order status fixed at
 * construction, and posts the result straight to its handler. The type given to the constructor
 * picks the message code. TYPE_INIT gives 12 on success and 0 on failure, and TYPE_REFRESH gives
 * 66 and 67, so one handler can tell first loads from refreshes.
 */
package com.welretra.hjqs.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.welretra.hjqs.util.HttpUtil;

import java.util.HashMap;

public class GetOrderListAsyncTask extends AsyncTask<Void, Void, String>{
	
	Context context = null;
	Handler handler = null;
	int pageindex = 0;
	int orderStatus = 0;
	int mType = 0;
	int pagesize = 20;
	
	public static final int TYPE_INIT = 0;
	public static final int TYPE_REFRESH = 1;

	public GetOrderListAsyncTask(Context c, Handler h, int pi, int orderStatus ,int type) {
		super();
		this.context = c;
		this.handler = h;
		this.pageindex = pi;
		this.orderStatus = orderStatus;
		this.mType = type;
	}

	@Override
	protected String doInBackground(Void... arg0) {
		String result = null;
		try {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("pagesize", pagesize);
			map.put("pageindex", pageindex);
			map.put("orderStatus", orderStatus);
			result = HttpUtil.getHttp("/OrderServer/Order/GainOrderList", map);
		} catch (Exception e) {
		}
		// Any exception is discarded, so failure shows up only as a null result.
		return result;
	}
	
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		
		Message message = handler.obtainMessage();

		message.obj = result;
		message.arg1 = 0;
		message.arg2 = 0;
		
		// For example, type 1 with a null result gives what 67. A type other than 0 or 1 leaves
		// what as obtainMessage set it.
		if (result != null) {
			if (mType == TYPE_INIT) {
				message.what = 12;
			} else if (mType == TYPE_REFRESH) {
				message.what = 66;
			}
		} else {
			if (mType == TYPE_INIT) {
				message.what = 0;
			} else if (mType == TYPE_REFRESH) {
				message.what = 67;
			}
		}
		handler.sendMessageDelayed(message, 0);
	}
}
