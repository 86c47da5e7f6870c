/*
 * Fetches the product categories of the activity given in args[0] on a background thread. The
 * response text is passed to the handler as message code 444. A null result, which is what a
 * thrown request leaves behind, is sent as code 0 without payload.
 */
package com.welretra.hjqs.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.hjqs.util.HttpUtil;

import java.util.HashMap;

/**
 * 获取活动商品分类
 */
public class GainActivityProductCategory extends PublicAsyncTask {

	public GainActivityProductCategory(Context context, Handler handler) {
		super();
		this.mContext = context;
		this.mHandler = handler;
	}

	@Override
	protected String doInBackground(String... args) {
		String jsonStr = null;
		try {
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("activityId", args[0]);
			jsonStr = HttpUtil.getHttp("/ProductServer/Artivities/GainActivityProductCategory", params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonStr;
	}

	@Override
	protected void onPostExecute(String result) {
		if (result == null) {
			sendMessage(0, null, 0, 0);
		} else {
			sendMessage(444, result, 0, 0);
		}
	}
}
