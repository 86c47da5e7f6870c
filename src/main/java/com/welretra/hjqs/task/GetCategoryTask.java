/*
 * Fetches the product category tree and posts the outcome straight to its own handler rather than
 * through sendMessage. The what field is 72 when ResultCode equals 1000 and 73 in every other
 * case, including null, unparseable or failed replies. The raw text, or null, is always placed in
 * obj.
 */
package com.welretra.hjqs.task;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.welretra.hjqs.util.HttpUtil;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * @ClassName: GetCategoryTask
 * @Description: 获取商品分类
 */
public class GetCategoryTask extends PublicAsyncTask {

	Context context = null;
	Handler handler = null;

	public GetCategoryTask(Context context, Handler handler) {
		super();

		this.context = context;
		this.handler = handler;
	}

	@Override
	protected String doInBackground(String... params) {
		String result = null;
		try {
			HashMap<String, Object> map = new HashMap<String, Object>();
			// Both execute arguments are required, showself first and then showref. A missing one
			// leaves result null and yields 73.
			map.put("showself", params[0]);
			map.put("showref", params[1]);
			result = HttpUtil.getHttp("/ProductServer/Product/GetCategory", map);
		} catch (Exception e) {
			e.printStackTrace();
			
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		Message message = handler.obtainMessage();
		if (result == null)
			message.what = 73;
		else {
			try {
				JSONObject jResult = new JSONObject(result);
				if (jResult.getString("ResultCode").equals("1000")) {
					message.what = 72;
				} else {
					message.what = 73;
				}
			}
			catch (Exception e) {
				message.what = 73;
			}
		}
		message.obj = result;
		message.arg1 = 0;
		message.arg2 = 0;
		handler.sendMessageDelayed(message, 0);
	}
}
