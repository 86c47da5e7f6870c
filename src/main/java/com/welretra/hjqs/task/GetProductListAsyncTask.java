/*
 * Fetches a store's product list in the requested sort order through getHttpObject. It reports
 * code 0x10 with the response text, or 0x3f8 with no payload when nothing came back.
 */
package com.welretra.hjqs.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.hjqs.util.HttpUtil;

import java.util.HashMap;
import java.util.Map;

public class GetProductListAsyncTask extends PublicAsyncTask {

	public GetProductListAsyncTask(Handler mHandler, Context mContext) {
		super();
		this.mContext = mContext;
		this.mHandler = mHandler;
	}

	@Override
	protected String doInBackground(String... params) {
		String result = null;
		try {
			Map<String, Object> map = new HashMap<String, Object>();
			// execute must get the store id at index 0 and the sort value at index 1; a shorter
			// array throws inside the try and leaves the result null.
			map.put("storeid", params[0]);
			map.put("sort", params[1]);
			result = HttpUtil.getHttpObject("GetProductList", map, mContext);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (result != null) {
			sendMessage(0x10, result, 0, 0);
		} else {
			sendMessage(0x3f8, null, 0, 0);
		}
	}

}
