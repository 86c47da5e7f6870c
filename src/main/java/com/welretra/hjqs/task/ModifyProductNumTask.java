/*
 * Changes the quantity of one shopping-cart line through the server, sending product id, type and
 * sku id from arg0[0..2]. The JSON reply decides the message: ResultCode "1000" sends 186, any
 * other code sends 187, and a null reply or one that fails to parse sends 0 with a null payload.
 */
package com.welretra.hjqs.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.hjqs.util.HttpUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class ModifyProductNumTask extends PublicAsyncTask {

	public ModifyProductNumTask(Context mContext, Handler mHandler) {
		this.mContext = mContext;
		this.mHandler = mHandler;
	}

	@Override
	protected String doInBackground(String... arg0) {
		String result = null;
		try {
			HashMap<String, Object> param = new HashMap<String, Object>();
			param.put("productId", arg0[0]);
			param.put("type", arg0[1]);
			param.put("skuid", arg0[2]);

			result = HttpUtil.getHttp("/ProductServer/ShopCart/ModifyPrpductNum", param);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		// The base onPostExecute is empty, so this call does not change what is sent.
		super.onPostExecute(result);
		if (result == null) {
			sendMessage(0, null, 0, 0);
		} else {
			try {
				JSONObject jo = new JSONObject(result);
				if (jo.getString("ResultCode").equals("1000")) {
					sendMessage(186, result, 0, 0);
				} else {
					sendMessage(187, result, 0, 0);
				}

			} catch (Exception e) {
				sendMessage(0, null, 0, 0);
			}
		}
	}

}
