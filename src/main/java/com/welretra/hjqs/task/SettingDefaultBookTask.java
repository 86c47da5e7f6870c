/*
 * Makes one consignee address, whose id is arg0[0], the store's default and reports to the
 * Handler. ResultCode "1000" gives message 196 and any other code gives 197, both with the reply
 * string. A null reply or a JSON parse failure gives 0 with a null payload.
 */
package com.welretra.hjqs.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.hjqs.util.HttpUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class SettingDefaultBookTask extends PublicAsyncTask {

	public SettingDefaultBookTask(Context mContext, Handler mHandler) {
		this.mContext = mContext;
		this.mHandler = mHandler;
	}

	@Override
	protected String doInBackground(String... arg0) {
		String result = null;

		try {
			HashMap<String, Object> param = new HashMap<String, Object>();
			param.put("consignee_id", arg0[0]);

			result = HttpUtil.getHttp("/StoreServer/Store/SettingDefaultBook", param);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		// The base onPostExecute is empty, so this adds nothing before the dispatch below.
		super.onPostExecute(result);
		if (result == null) {
			sendMessage(0, null, 0, 0);
		} else {
			try {
				JSONObject json = new JSONObject(result);
				if (json.getString("ResultCode").equals("1000")) {
					sendMessage(196, result, 0, 0);
				} else {
					sendMessage(197, result, 0, 0);
				}

			} catch (Exception e) {
				sendMessage(0, null, 0, 0);
			}
		}
	}

}
