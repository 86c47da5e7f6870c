/*
 * Fetches store information with no parameters. It reports code 0xf with the response text, or
 * 0x3f7 with no payload when the request throws or returns null.
 */
package com.welretra.hjqs.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.hjqs.util.HttpUtil;

import java.util.HashMap;
import java.util.Map;

public class GetStoreTask extends PublicAsyncTask {
	
	/**
	 * The handler comes before the context in this constructor.
	 */
	public GetStoreTask(Handler mHandler, Context mContext) {
		this.mContext = mContext;
		this.mHandler = mHandler;
	}	
	
	@Override
	protected String doInBackground(String... params) {
		String result = null;
		try {
			Map<String, Object> map = new HashMap<String, Object>();
			result = HttpUtil.getHttp("/StoreServer/Store/GainStore", map);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);		
		if (result != null) {
			sendMessage(0xf, result, 0, 0);
		} else {
			sendMessage(0x3f7, null, 0, 0);
		}
	}
}
