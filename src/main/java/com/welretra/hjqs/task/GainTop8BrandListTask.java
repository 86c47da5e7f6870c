/*
 * Fetches the top-8 brand list with an empty parameter map and hands the response to sendMessage
 * as code 460. When the background call produced nothing, it sends code 0 with null.
 */
package com.welretra.hjqs.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.hjqs.util.HttpUtil;

import java.util.HashMap;

/**
 * @ClassName: GainTop8BrandListTask
 * @Description: 得到Top8品牌
 */
public class GainTop8BrandListTask extends PublicAsyncTask{
	
	public GainTop8BrandListTask(Context context, Handler handler) {
		super();
		this.mContext = context;
		this.mHandler = handler;
	}

	@Override
	protected String doInBackground(String... params) {
		String result = null;
		try {
			HashMap<String, Object> map = new HashMap<String, Object>();
			result = HttpUtil.getHttp("/ProductServer/Product/GainTop8BrandList", map);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		// Any non-null text counts as success, including an empty string or an error body.
		if (result == null)
			sendMessage(0, null, 0, 0);
		else 
			sendMessage(460, result, 0, 0);
	}
}
