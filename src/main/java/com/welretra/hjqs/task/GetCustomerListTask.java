/*
 * Loads one page of the store's customers, twenty per page, starting from the page index given to
 * the constructor. It reports code 14 with the response, or code 0 with null. An exception whose
 * message equals the text_error_outtime string resource turns the result into an empty string, so
 * that case is reported as code 14 with empty text rather than as failure.
 */
package com.welretra.hjqs.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.hjqs.R;
import com.welretra.hjqs.util.HttpUtil;

import java.util.HashMap;

/**
 * @ClassName: GetCustomerListTask
 * @Description: 获取客户列表
 */
public class GetCustomerListTask extends PublicAsyncTask {

	@SuppressWarnings("unused")
	private static final String TAG = GetCustomerListTask.class.getName();
	private int pageindex = 1;
	private int pagesize = 20;
	
	public GetCustomerListTask(Context context, Handler handler, int pageindex) {
		super();
		this.mContext = context;
		this.mHandler = handler;
		this.pageindex = pageindex;
	}

	@Override
	protected String doInBackground(String... params) {
		String result = null;
		try {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("pageindex", pageindex);
			map.put("pagesize", pagesize);
			result = HttpUtil.getHttp("/StoreServer/Store/GainCustomerList", map);
		} catch (Exception e) {
			e.printStackTrace();
			// Any other exception, or a null message, leaves result null, which becomes code 0.
			if (this.mContext.getString(R.string.text_error_outtime).equals(e.getMessage())) {
				result = "";
			}
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		if (result == null)
			sendMessage(0, null, 0, 0);
		else {
			sendMessage(14, result, 0, 0);
		}
	}

}
