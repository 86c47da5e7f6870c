/*
 * Fetches one customer by the id given as the first execute argument. It passes the response to
 * sendMessage as code 13, or sends code 0 with null when no id was given or the request failed.
 */
package com.welretra.hjqs.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.hjqs.util.HttpUtil;

import java.util.HashMap;

public class GetCustomerTask extends PublicAsyncTask {
	
	public GetCustomerTask(Context context, Handler handler) {
		super();
		this.mContext = context;
		this.mHandler = handler;
	}
	
	@Override
	protected String doInBackground(String... params) {
		String result = null;
		try {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("customerid", params[0]);
			result = HttpUtil.getHttp("/StoreServer/Store/GainCustomer", map);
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
			sendMessage(13, result, 0, 0);
		}
	}
}
