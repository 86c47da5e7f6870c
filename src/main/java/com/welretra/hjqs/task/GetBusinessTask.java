/*
 * Requests brand categories in the background with no parameters. It passes the response to
 * sendMessage as code 70, or sends code 0 with null when the request threw or returned null.
 */
package com.welretra.hjqs.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.hjqs.util.HttpUtil;

import java.util.HashMap;

/**
 * @ClassName: GetBusinessTask
 * @Description: 获取品牌
 */
public class GetBusinessTask extends PublicAsyncTask{

	public GetBusinessTask(Context context, Handler handler) {
		super();
		this.mContext = context;
		this.mHandler = handler;
	}

	@Override
	protected String doInBackground(String... params) {
		String result = null;
		try {
			HashMap<String, Object> map = new HashMap<String, Object>();
			result = HttpUtil.getHttp("/ProductServer/Product/GetBrandCategory", map);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (result == null)
			sendMessage(0, null, 0, 0);
		else {
				// Success here means only that some text came back, because the body is not
				// parsed.
				sendMessage(70, result, 0, 0);
		}
	}
}
