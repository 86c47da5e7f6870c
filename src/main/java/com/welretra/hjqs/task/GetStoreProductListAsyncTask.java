/*
 * Loads one page of store products, six per page, with a sort value and optional keyword, category
 * and sequence filters. First and later pages are reported under different codes.
 */
package com.welretra.hjqs.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.hjqs.util.HttpUtil;
import com.welretra.hjqs.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取仓库商品
 */
public class GetStoreProductListAsyncTask extends PublicAsyncTask {

	/**
	 * Read from params[1] before anything else; null or "1" selects code 0x4e, while any other
	 * page, such as "2", selects 0x50.
	 */
	String page = null;

	public GetStoreProductListAsyncTask(Handler mHandler, Context mContext) {
		super();
		this.mContext = mContext;
		this.mHandler = mHandler;
	}

	@Override
	protected String doInBackground(String... params) {
		String result = null;
		try {
			page = params[1];
			Log.i("", "page=" + page);
			Map<String, Object> map = new HashMap<String, Object>();
			// params[0] must parse as an integer; if it does not, the request is skipped and code
			// 0 is sent.
			map.put("sort", Integer.parseInt(params[0]));
			map.put("pageindex", params[1]);
			map.put("pagesize", 6);
			if (params[2] != null) {
				map.put("keywords", params[2]);
			} else {
				map.put("keywords", "");
			}
			if (params[3] != null) {
				map.put("categoryId", params[3]);
			}
			// The fifth value is read only when the array has exactly five entries and that entry
			// is non-null.
			if (params.length == 5 && params[4] != null) {
				map.put("sequence", params[4]);
			}

			result = HttpUtil.getHttp("/ProductServer/Product/GetStoreProductList", map);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (result == null) {
			sendMessage(0, null, 0, 0);
		} else {
			if (page == null || page.equals("1")) {
				sendMessage(0x4e, result, 0, 0);
			} else {
				sendMessage(0x50, result, 0, 0);
			}
		}
	}

}
