/*
 * Resets the pay password to the single string in arg0[0], sent without the Base64 encoding that
 * the login and password-reset tasks apply. On the JSON reply, ResultCode "1000" sends 413 and any
 * other code sends 414. A null reply or a parse failure sends 0.
 */
package com.welretra.hjqs.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.hjqs.util.HttpUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class ResetPayPasswordTask extends PublicAsyncTask {

	public ResetPayPasswordTask(Context mContext, Handler mHandler) {
		this.mContext = mContext;
		this.mHandler = mHandler;
	}

	@Override
	protected String doInBackground(String... arg0) {
		String result = null;
		try {
			HashMap<String, Object> param = new HashMap<String, Object>();
			param.put("strNewPass", arg0[0]);

			result = HttpUtil.getHttp("/PayServer/HeDouPay/ResetHeDouPayPassword", param);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;

	}

	@Override
	protected void onPostExecute(String result) {
		if (result == null) {
			sendMessage(0, null, 0, 0);
		} else {
			try {
				JSONObject jo = new JSONObject(result);
				// The whole parsed reply is printed to standard output before its code is checked.
				System.out.println("jo="+jo.toString());
				if (jo.getString("ResultCode").equals("1000")) {
					sendMessage(413, result, 0, 0);
				} else {
					sendMessage(414, result, 0, 0);
				}

			} catch (Exception e) {
				sendMessage(0, null, 0, 0);
			}

		}
	}
}
