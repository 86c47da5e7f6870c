/*
 * Requests one page of products filtered by category, jgid, sort id and brand. It forwards the raw
 * response under code 0x8b, or code 0 when none arrives.
 */
package com.welretra.hjqs.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.hjqs.util.HttpUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 读取商品列表
 * 
 */
public class GetProuctByListTask extends PublicAsyncTask {

	private String mPage = null;

	public GetProuctByListTask(Context mContext, Handler mHandler) {
		super();
		this.mContext = mContext;
		this.mHandler = mHandler;
	}

	@Override
	protected String doInBackground(String... params) {

		String result = null;

		try {
			Map<String, Object> map = new HashMap<String, Object>();
			// execute needs six values in order: category id, jgid, sort id, page index, an
			// optional sequence that is left out when null, and brand id. A shorter array throws
			// inside the try and ends as code 0.
			map.put("categoryId", params[0]);
			map.put("jgid", params[1]);
			map.put("sortid", params[2]);
			map.put("pageIndex", params[3]);
			if (params[4] != null) {
				map.put("sequence", params[4]);
			}
			map.put("brandid", params[5]);

			mPage = params[3];
			result = HttpUtil.getHttp("/ProductServer/Product/GetProductByList", map);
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
			sendMessage(0x8b, result, 0, 0);
		}
	}
}
