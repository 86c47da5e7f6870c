/*
 * Requests one page of a brand's products, six per page, and forwards the raw response under code
 * 465. Code 0 is sent when no text is returned.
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
public class GetProductListByBrandTask extends PublicAsyncTask {

	private String mPage = null;

	public GetProductListByBrandTask(Context mContext, Handler mHandler) {
		super();
		this.mContext = mContext;
		this.mHandler = mHandler;
	}

	@Override
	protected String doInBackground(String... params) {

		String result = null;

		try {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("pagesize", 6);
			map.put("keywords ", "");
			// Only params[2] through params[5] are read, as sort, page index, optional sequence
			// (skipped when null) and brand id. So execute needs at least six values; fewer throw
			// inside the try and end as code 0.
			map.put("sort", params[2]);
			map.put("pageIndex", params[3]);
			if (params[4] != null) {
				map.put("sequence", params[4]);
			}
			map.put("brandid", params[5]);

			mPage = params[3];
			result = HttpUtil.getHttp("/ProductServer/Product/GetProductListByBrand", map);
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
			sendMessage(465, result, 0, 0);
		}
	}
}
