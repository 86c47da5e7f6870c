/*
 * Binds a bank card using BandbankaccountTask's request but reports every reply, null included,
 * under code 72 to a new BankCardHandler made for the given screen.
 */
package com.welretra.hjqs.task;

import com.welretra.hjqs.activity.ActBindingBankCard;
import com.welretra.hjqs.activity.BankCardHandler;

/**
 * 绑定银行卡：持卡人、卡号、银行、省、市、区，与收款账号同存（BandbankaccountTask 的请求）；结果交给 BankCardHandler。
 */
public class SubmitBankCardTask extends BandbankaccountTask {

	public static final int WHAT_SUBMIT = 72;

	public SubmitBankCardTask(ActBindingBankCard activity) {
		super(activity, new BankCardHandler(activity));
	}

	@Override
	protected void onPostExecute(String result) {
		sendMessage(WHAT_SUBMIT, result, 0, 0);
	}
}
