/*
 * Sends the same nine-field pay callback as PayCallBackTask but reports the result to a Handler.
 * arg0 needs at least nine strings in order; fewer cause an exception that is caught and turned
 * into a null result. Only ResultCode "1000" counts as success, sending message 440 with the
 * reply. Every other code, a null reply and a parse failure all send 0 with no payload, so the
 * caller cannot tell them apart.
 */
package com.welretra.hjqs.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.hjqs.util.HttpUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class PayCallBackTask1 extends PublicAsyncTask {

	public PayCallBackTask1(Context mContext, Handler mHandler) {
		this.mContext = mContext;
		this.mHandler = mHandler;
	}

	@Override
	protected String doInBackground(String... arg0) {
		String result = null;
		try {
			HashMap<String, Object> param = new HashMap<String, Object>();
			param.put("payOrdeNo", arg0[0]);
			param.put("tn", arg0[1]);
			param.put("trade_no", arg0[2]);
			param.put("trade_status", arg0[3]);
			param.put("payAmount", arg0[4]);
			param.put("payment", arg0[5]);
			param.put("paymentDate", arg0[6]);
			param.put("payBackRemark", arg0[7]);
			param.put("appBackremark", arg0[8]);

			result = HttpUtil.getHttp("/PayServer/Pay/PayCallBack", param);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		if (result == null) {
			// The base onPostExecute is empty, so this call does nothing on the null path.
			super.onPostExecute(result);
			sendMessage(0, null, 0, 0);
		} else {
			try {
				JSONObject jo = new JSONObject(result);

				if (jo.getString("ResultCode").equals("1000")) {
					System.out.println("第一步...");
					sendMessage(440, result, 0, 0);
				} else {
					sendMessage(0, null, 0, 0);
				}
			} catch (Exception e) {
				sendMessage(0, null, 0, 0);
			}
		}
	}
}
