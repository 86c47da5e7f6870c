/*
 * Loads a page of profit details, twenty rows per page, optionally filtered by month. The first
 * page is reported as code 101 and later pages as 102; a missing response gives code 0.
 */
package com.welretra.hjqs.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.hjqs.util.HttpUtil;

import java.util.HashMap;
import java.util.Map;

public class GetProfitDetailsAsyncTask extends PublicAsyncTask {

	/**
	 * Defaults to 1 and is overwritten from params[0] in doInBackground before onPostExecute reads
	 * it. A null params[0] leaves it at 1, so the reply counts as the first page.
	 */
	int page = 1;

	public GetProfitDetailsAsyncTask(Context mContext, Handler mHandler) {
		super();
		this.mContext = mContext;
		this.mHandler = mHandler;
	}

	@Override
	protected String doInBackground(String... params) {
		String result = null;
		try {
			Map<String, Object> map = new HashMap<String, Object>();
			if (params[0] != null) {
				map.put("pageindex", params[0]);
				// For example, "3" gives page 3 and code 102. A non-numeric string throws here
				// before the request, so the result stays null and code 0 is sent.
				page = Integer.parseInt(params[0]);
			}
			if (params[1] != null) {
				map.put("month", params[1]);
			}
			map.put("pagesize", 20);
			result = HttpUtil.getHttp("/StoreServer/Store/MyProfitDetails", map);
		} catch (Exception e) {
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		System.out.println("result=" + result);
		if (result == null) {
			sendMessage(0, null, 0, 0);
		} else {
			if (page == 1) {
				sendMessage(101, result, 0, 0);
			} else {
				sendMessage(102, result, 0, 0);
			}
		}
	}
}
