package com.welretra.hjqs.task;

import com.welretra.hjqs.activity.ActBindingBankCard;
import com.welretra.hjqs.activity.BankCardHandler;
import com.welretra.hjqs.util.HttpUtil;

import java.util.HashMap;

/**
 * 绑定银行卡：持卡人、卡号、银行、省、市、区，与收款账号同存；结果交给 BankCardHandler。
 */
public class SubmitBankCardTask extends PublicAsyncTask {

	public static final int WHAT_SUBMIT = 72;

	public SubmitBankCardTask(ActBindingBankCard activity) {
		this.mContext = activity;
		this.mHandler = new BankCardHandler(activity);
	}

	@Override
	protected String doInBackground(String... param) {
		String result = null;
		try {
			HashMap<String, Object> map = new HashMap<String, Object>();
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
		sendMessage(WHAT_SUBMIT, result, 0, 0);
	}
}
