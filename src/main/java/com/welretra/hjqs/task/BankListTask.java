/*
 * Fetches the list of banks with an empty request map and passes the raw reply to the handler.
 */
package com.welretra.hjqs.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.hjqs.util.HttpUtil;

import java.util.HashMap;

/**
 * 获取可绑定的银行列表
 */
public class BankListTask extends PublicAsyncTask {

	/**
	 * Handlers match msg.what against this; 0 means no reply arrived.
	 */
	public static final int WHAT_BANK_LIST = 71;

	public BankListTask(Context mContext, Handler mHandler) {
		this.mContext = mContext;
		this.mHandler = mHandler;
	}

	@Override
	protected String doInBackground(String... param) {
		String result = null;
		try {
			result = HttpUtil.getHttp("/StoreServer/Store/GainBankList", new HashMap<String, Object>());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		sendMessage(result == null ? 0 : WHAT_BANK_LIST, result, 0, 0);
	}
}
