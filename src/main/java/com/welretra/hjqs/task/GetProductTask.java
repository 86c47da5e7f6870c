/*
 * Fetches a product by the id given as the first execute argument through getHttpObject, passing
 * the context along. It reports code 0x7a with the response text, or 0x7b with no payload. Unlike
 * GetProductByIdTask, it never inspects a ResultCode.
 */
package com.welretra.hjqs.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.hjqs.util.HttpUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 读取商品
 */
public class GetProductTask extends PublicAsyncTask {
	
	public GetProductTask(Context mContext, Handler mHandler) {
		super();
		this.mContext = mContext;
		this.mHandler = mHandler;
	}

	@Override
	protected String doInBackground(String... params) {
		String result = null;
		try {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("id", params[0]);
			result = HttpUtil.getHttpObject("getProduct", map, mContext);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		if (result == null) {
			sendMessage(0x7b, null, 0, 0);
		} else {
			sendMessage(0x7a, result, 0, 0);
		}
	}
}
