/*
 * Requests the top-20 brand list with an empty parameter map and forwards the raw response through
 * sendMessage as code 463. When the request yields nothing, it sends code 0 with null.
 */
package com.welretra.hjqs.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.hjqs.util.HttpUtil;

import java.util.HashMap;

/**
 * @ClassName: GainTop20DlgwrylistTask
 * @Description: 得到入驻Top20大牌
 */
public class GainTop20DlgwrylistTask extends PublicAsyncTask{

	public GainTop20DlgwrylistTask(Context context, Handler handler) {
		super();
		this.mContext = context;
		this.mHandler = handler;
	}
	@Override
	protected String doInBackground(String... params) {
		String result = null;
		try {
			// Execute arguments are never read, so anything passed to execute has no effect on the
			// request.
			HashMap<String, Object> map = new HashMap<String, Object>();
			result = HttpUtil.getHttp("/StoreServer/Store/GainTop20Dlgwrylist", map);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		if (result == null) 
			sendMessage(0, null, 0, 0);
		else 
			sendMessage(463, result, 0, 0);
	
	}
	
}
