/*
 * Requests the top-100 brand list in the background and forwards the raw response through
 * sendMessage as code 464. If the request threw or returned nothing, it sends code 0 with null.
 */
package com.welretra.hjqs.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.hjqs.util.HttpUtil;

import java.util.HashMap;

/**
 * @ClassName: GainTop100DlgwrylistTask
 * @Description: 得到入驻Top100品牌
 */
public class GainTop100DlgwrylistTask extends PublicAsyncTask{
	
	public GainTop100DlgwrylistTask(Context context, Handler handler) {
		super();
		this.mContext = context;
		this.mHandler = handler;
	}

	@Override
	protected String doInBackground(String... params) {
		String result = null;
		try {
			HashMap<String, Object> map = new HashMap<String, Object>();
			// The map stays empty because this task reads no execute arguments.
			result = HttpUtil.getHttp("/StoreServer/Store/GainTop100Dlgwrylist", map);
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
			sendMessage(464, result, 0, 0);
	}
}
