/*
 * Adds products to the store in the background, then sorts the reply by its ResultCode into
 * handler messages that carry the raw text.
 */
package com.welretra.hjqs.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.hjqs.util.HttpUtil;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 添加商品到我的店铺
 */
public class AddProductsTask extends PublicAsyncTask {

	public AddProductsTask(Context context, Handler handler) {
		this.mContext = context;
		this.mHandler = handler;
	}

	@Override
	protected String doInBackground(String... param) {
		String result = null;
		try {
			HashMap<String, Object> mapparam = new HashMap<String, Object>();
			mapparam.put("productIds", param[0]);	// 商品Id
			result = HttpUtil.getHttp("/ProductServer/Product/AddProducts", mapparam);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		// No reply, whether from a failed call or a caught exception, becomes what 0 with a null
		// object.
		if (result == null) {
			sendMessage(0, null, 0, 0);
		} else {
			try {
				// 124 added, 125 refused; both carry the reply for its Message.
				if (new JSONObject(result).getString("ResultCode").equals("1000")) {
					sendMessage(124, result, 0, 0);
				} else {
					sendMessage(125, result, 0, 0);
				}
			} catch (Exception e) {
				sendMessage(0, null, 0, 0);
			}
		}
	}
}
