/*
 * Checks a store account's user name (arg0[0]) and password (arg0[1]), Base64-encoding both before
 * the call. onPostExecute then reads the JSON reply on the UI thread: ResultCode "1000" sends
 * message 68 and any other code sends 69, both carrying the reply.
 */
package com.welretra.hjqs.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.hjqs.util.Base64Util;
import com.welretra.hjqs.util.HttpUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class LoginAsyncTask extends PublicAsyncTask {

	public LoginAsyncTask(Context mContext, Handler mHandler) {
		this.mContext = mContext;
		this.mHandler = mHandler;
	}

	@Override
	protected String doInBackground(String... arg0) {

		String result = null;
		try {
			HashMap<String, Object> param = new HashMap<String, Object>();
			param.put("username", Base64Util.encodeStr(arg0[0]));
			param.put("password", Base64Util.encodeStr(arg0[1]));

			result = HttpUtil.getHttp("/StoreServer/Store/VerifyAccount", param);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;

	}

	@Override
	protected void onPostExecute(String result) {
		// An empty reply is handled like a null one here, so both give message 0 with no payload.
		if (result == null || result.length() <= 0) {
			sendMessage(0, null, 0, 0);
		} else {
			try {
				JSONObject jo = new JSONObject(result);
				if (jo.getString("ResultCode").equals("1000")) {
					sendMessage(68, result, 0, 0);
				} else {
					sendMessage(69, result, 0, 0);
				}

			} catch (Exception e) {
				sendMessage(0, null, 0, 0);
			}

		}
	}
}
