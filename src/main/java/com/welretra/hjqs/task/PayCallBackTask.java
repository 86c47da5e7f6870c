/*
 * Sends a payment result to the server's pay callback as nine strings in fixed order: payOrdeNo,
 * tn, trade_no, trade_status, payAmount, payment, paymentDate, payBackRemark, appBackremark. Only
 * the implicit constructor exists, so mContext and mHandler stay null. The reply is only printed.
 */
package com.welretra.hjqs.task;

import com.welretra.hjqs.util.HttpUtil;

import java.util.HashMap;

public class PayCallBackTask extends PublicAsyncTask {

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
		super.onPostExecute(result);
		// sendMessage is never called here, because mHandler is null in this class and
		// obtainMessage would throw.
		System.out.println("PayCallBackTask="+result);

	}

}
