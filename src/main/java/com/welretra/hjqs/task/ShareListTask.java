/*
 * Loads one page of share posts for a store from GetShareOrderList and passes the reply, or null,
 * to the handler as RESULT.
 */
package com.welretra.hjqs.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.hjqs.util.HttpUtil;

import java.util.HashMap;

/**
 * 我的晒单列表：参数依次为页码、每页条数、门店id；结果原样交给 handler，无应答时为 null
 */
public class ShareListTask extends PublicAsyncTask {
	public static final int RESULT = 1;

	public ShareListTask(Context context, Handler handler) {
		this.mContext = context;
		this.mHandler = handler;
	}

	@Override
	protected String doInBackground(String... params) {
		String result = null;
		try {
			HashMap<String, Object> map = new HashMap<String, Object>();
			// Three params are required; with fewer, the index error is caught and RESULT carries
			// null.
			map.put("pageNo", params[0]);
			map.put("pageSize", params[1]);
			map.put("storeId", params[2]);
			result = HttpUtil.getHttp("/WishingWallServer/ShareOrder/GetShareOrderList", map);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		sendMessage(RESULT, result, 0, 0);
	}
}
