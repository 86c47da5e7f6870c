/*
 * Adds a product to the shopping cart in the background; seven string params become the request
 * fields. The reply is sorted by ResultCode into what 206 for "1000" or 207 for anything else,
 * each carrying the raw reply.
 */
package com.welretra.hjqs.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.hjqs.util.HttpUtil;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 加入购物车
 */
public class AddToShopCartAsyncTask extends PublicAsyncTask {

	public AddToShopCartAsyncTask(Context mContext, Handler mHandler) {
		this.mContext = mContext;
		this.mHandler = mHandler;
	}

	/**
	 * arg0: productid, skuid ("0" without SKU), storeid, type, num, orderstyleid, activityid.
	 */
	@Override
	protected String doInBackground(String... arg0) {
		String result = null;
		try {
			HashMap<String, Object> param = new HashMap<String, Object>();
			// Fewer than seven params throw ArrayIndexOutOfBoundsException, which is caught below,
			// so the task reports what 0.
			param.put("productid", arg0[0]);
			param.put("skuid", arg0[1]);
			param.put("storeid", arg0[2]);
			param.put("type", arg0[3]);
			param.put("num", arg0[4]);
			param.put("orderstyleid", arg0[5]);
			param.put("activityid", arg0[6]);

			result = HttpUtil.getHttp("/ProductServer/ShopCart/AddToShopCart", param);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		// The parent's onPostExecute runs before any message is sent.
		super.onPostExecute(result);
		if (result == null) {
			sendMessage(0, null, 0, 0);
		} else {
			try {
				JSONObject jo = new JSONObject(result);
				// Non-JSON text or a missing ResultCode lands in the catch and becomes what 0 with
				// no object.
				if (jo.getString("ResultCode").equals("1000")) {
					sendMessage(206, result, 0, 0);
				} else {
					sendMessage(207, result, 0, 0);
				}
			} catch (Exception e) {
				sendMessage(0, null, 0, 0);
			}
		}
	}
}
