/*
 * Applies to open a store by sending storeName and microSign (param[0] and param[1]) to
 * CreateStore. Any non-null reply is passed on under code 19 without checking its ResultCode, and
 * a failed call gives 0.
 */
package com.welretra.hjqs.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.hjqs.util.HttpUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 商家申请开店
 *
 */
public class CreateStoreTask extends PublicAsyncTask{

	private byte[] mStoreLogo;

	public CreateStoreTask(Context mContext, Handler mHandler, byte[] storeLogo) {
		this.mContext = mContext;
		this.mHandler = mHandler;
		this.mStoreLogo = storeLogo;
	}

	@Override
	protected String doInBackground(String... param) {
		String result = null;
		try {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("storeName", param[0]);			// 商家名称
			map.put("microSign", param[1]);			// 微客标签
			// Fewer than two arguments throw before the request is made and end as code 0.
			result = HttpUtil.getHttp("/StoreServer/Store/CreateStore", map);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		if (result == null) {
			sendMessage(0, null, 0, 0);
		}else {
			sendMessage(19, result, 0, 0);
		}
	}
	
}
