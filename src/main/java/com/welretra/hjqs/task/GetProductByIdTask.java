/*
 * Loads a single product by the id given as the first execute argument, then sorts the reply by
 * its ResultCode field before handing it to sendMessage.
 */
package com.welretra.hjqs.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.hjqs.util.HttpUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GetProductByIdTask extends PublicAsyncTask {

	public GetProductByIdTask(Context mContext, Handler mHandler) {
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
			result = HttpUtil.getHttp("/ProductServer/Product/GetProductById", map);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		// Null or zero-length text goes straight to code 0 without being parsed.
		if (result == null || result.length() <= 0) {
			sendMessage(0, null, 0, 0);
		} else {
			try {
				JSONObject jo = new JSONObject(result);

				// A missing ResultCode makes getString throw, and malformed JSON makes the
				// constructor throw; both end in the catch as code 0. Otherwise "1000" sends 0x7a,
				// and any other code sends 0x7b, both with the raw text.
				String resultCode = jo.getString("ResultCode");
				if (resultCode.equals("1000")) {
					sendMessage(0x7a, result, 0, 0);
				} else {
					sendMessage(0x7b, result, 0, 0);
				}
			} catch (Exception e) {
				sendMessage(0, null, 0, 0);
			}
		}

	}
}
