/*
 * Fetches parent categories for a type chosen by the caller through getHttpObject, which also
 * receives the context. The type picks the pair of message codes used to report the result.
 */
package com.welretra.hjqs.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.hjqs.util.HttpUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取商品分类
 */
public class GetProductCategoryAsyncTask extends PublicAsyncTask {

	/**
	 * Set once by the constructor; it is sent as the request parameter and later selects the
	 * message codes in onPostExecute.
	 */
	private String type = null;

	public GetProductCategoryAsyncTask(Context mContext, Handler mHandler, String type) {
		super();
		this.mContext = mContext;
		this.mHandler = mHandler;
		this.type = type;
	}

	@Override
	protected String doInBackground(String... params) {
		String result = null;
		try {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("type", type);
			result = HttpUtil.getHttpObject("GetParentCateGory", map, mContext);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		// Only types "4" (0x6d on success, 0x6e on null) and "1" (0x71 on success, 0x72 on null)
		// produce a message. For any other type the result is dropped.
		if (type.equals("4")) {
			if (result == null) {
				sendMessage(0x6e, null, 0, 0);
			} else {
				sendMessage(0x6d, result, 0, 0);
			}
		} else if (type.equals("1")) {
			if (result == null) {
				sendMessage(0x72, null, 0, 0);
			} else {
				sendMessage(0x71, result, 0, 0);
			}
		}
	}
}
