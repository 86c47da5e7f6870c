/*
 * Loads the top-50 best-selling products in the background and passes the response text to
 * sendMessage as code 449. A null result, whether from an exception or an empty call, becomes code
 * 0.
 */
package com.welretra.hjqs.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.hjqs.util.HttpUtil;

import java.util.HashMap;

/**
 * 获取Top50热卖榜
 */
public class GainTop50BestSellProduct extends PublicAsyncTask {

	public GainTop50BestSellProduct(Context context, Handler handler) {
		super();
		this.mContext = context;
		this.mHandler = handler;
	}

	@Override
	protected String doInBackground(String... params) {
		String result = null;
		try {
			HashMap<String, Object> map = new HashMap<String, Object>();
			result = HttpUtil.getHttp("/ProductServer/Artivities/GainTop50BestSellProduct", map);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}


	@Override
	protected void onPostExecute(String result) {
		// There is no JSON check, so a reply that carries an error ResultCode still arrives as
		// code 449.
		if (result == null) {
			sendMessage(0, null, 0, 0);
		}
		else {
			sendMessage(449, result, 0, 0);
		}
	}
}
