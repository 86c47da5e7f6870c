/*
 * Requests the store product group list through getHttpObject, passing an empty parameter map and
 * the context. It reports code 0x7e with the response text, or 0x7f with no payload; execute
 * arguments are ignored.
 */
package com.welretra.hjqs.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.hjqs.util.HttpUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取仓库商品
 */
public class GetStoreProductGroupListTask extends PublicAsyncTask {

	public GetStoreProductGroupListTask(Context mContext, Handler mHandler) {
		super();
		this.mContext = mContext;
		this.mHandler = mHandler;
	}

	@Override
	protected String doInBackground(String... params) {
		String result = null;
		try {
			Map<String, Object> map = new HashMap<String, Object>();
			result = HttpUtil.getHttpObject("GetStoreProductGroupList", map, mContext);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		if (result == null) {
			sendMessage(0x7f, null, 0, 0);
		} else {
			sendMessage(0x7e, result, 0, 0);
		}
	}
}
