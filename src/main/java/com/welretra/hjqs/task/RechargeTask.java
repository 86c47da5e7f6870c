/*
 * Submits a phone recharge and turns the JSON reply into a Handler message; arg0[0..3] hold login
 * phone, pay phone, amount and recharge id. Its codes differ from the other tasks: ResultCode "1"
 * sends 403 and "2" sends 404, both carrying the reply.
 */
package com.welretra.hjqs.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.hjqs.util.HttpUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class RechargeTask extends PublicAsyncTask {

	String url = null;

	public RechargeTask(Context mContext, Handler mHandler) {
		this.mContext = mContext;
		this.mHandler = mHandler;
	}

	@Override
	protected String doInBackground(String... arg0) {
		String result = null;
		try {
			HashMap<String, Object> param = new HashMap<String, Object>();
			param.put("LoginPhone", arg0[0]);
			param.put("PayPhone", arg0[1]);
			param.put("PayAmount", arg0[2]);
			param.put("RechargeId", arg0[3]);

			result = HttpUtil.getHttp("", param);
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
				System.out.println("jo="+jo.toString());
				if (jo.getString("ResultCode").equals("1")) {
					sendMessage(403, result, 0, 0);
				} else if (jo.getString("ResultCode").equals("2")) {
					sendMessage(404, result, 0, 0);
				} else {
					// Other codes still pass the reply as obj with message 0. A null or unparsable
					// reply sends 0 with a null obj, so the handler can tell these cases apart by
					// obj.
					sendMessage(0, result, 0, 0);
				}

			} catch (Exception e) {
				sendMessage(0, null, 0, 0);
			}

		}
	}
}
