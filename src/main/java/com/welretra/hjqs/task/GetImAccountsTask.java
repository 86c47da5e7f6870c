/*
 * Fetches a page of IM accounts through the method-name form of HttpUtil, using its own context
 * and handler fields instead of PublicAsyncTask. The outcome is posted straight to the handler:
 * what 153 with the response in obj, or what 154 with null when the call returned nothing or
 * threw.
 */
package com.welretra.hjqs.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.welretra.hjqs.util.HttpUtil;

import java.util.HashMap;

/**
 * @ClassName: GetImAccountsTask
 * @Description: 获取客服用户账号列表
 */
public class GetImAccountsTask extends AsyncTask<Void, Void, String> {
	
	Context context = null;
	Handler handler = null;
	int pageindex = 0;
	
	public static final int TYPE_INIT = 0;
	public static final int TYPE_REFRESH = 1;

	public GetImAccountsTask(Context context, Handler handler, int pageindex) {
		super();

		this.context = context;
		this.handler = handler;
		this.pageindex = pageindex;
	}

	@Override
	protected String doInBackground(Void... params) {
		String result = null;
		try {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("pageIndex", pageindex);
			result = HttpUtil.getHttpObject("getBrandsImAccounts", map, context);
		} catch (Exception e) {
		}
		// Exceptions above are dropped silently, so a failure reaches here as null and produces
		// 154.
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		Message message = handler.obtainMessage();
		if (result == null)
			message.what = 154;
		else {
			message.what = 153;
		}
		message.obj = result;
		message.arg1 = 0;
		message.arg2 = 0;
		handler.sendMessageDelayed(message, 0);
	}
}
