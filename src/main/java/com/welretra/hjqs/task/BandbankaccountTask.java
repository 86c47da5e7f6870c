/*
 * Sends the six bank-account fields in their fixed param order in the background. The raw reply
 * goes to the handler as what 35, or what 0 with no object when the call returns nothing or
 * throws.
 */
package com.welretra.hjqs.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.hjqs.util.HttpUtil;

import java.util.HashMap;

/**
 * 绑定收款账号：开户人、卡号、"开户行 支行"、省、市、区，字段名与 MyProfit 返回的相同。
 */
public class BandbankaccountTask extends PublicAsyncTask {

	public BandbankaccountTask(Context mContext, Handler mHandler) {
		this.mContext = mContext;
		this.mHandler = mHandler;
	}

	@Override
	protected String doInBackground(String... param) {
		String result = null;
		try {
			HashMap<String, Object> map = new HashMap<String, Object>();
			// Fewer than six params throw here and are caught, so the handler sees what 0.
			map.put("masterName", param[0]);
			map.put("bankaccount", param[1]);
			map.put("bankname", param[2]);
			map.put("bank_province", param[3]);
			map.put("bank_city", param[4]);
			map.put("bank_area", param[5]);
			result = HttpUtil.getHttp("/StoreServer/Store/BandBankAccount", map);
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
			sendMessage(35, result, 0, 0);
		}
	}
}
