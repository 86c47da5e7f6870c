/*
 * Posts a share by matching params to NAMES by position and sending them to AddShareOrder; the
 * reply, or null, goes to the handler as RESULT.
 */
package com.welretra.hjqs.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.hjqs.util.HttpUtil;

import java.util.HashMap;

/**
 * 发晒单：参数依次为晒单id、订单id（新晒单都为空）、总结、图片路径（逗号分隔）、门店id、用户名、
 * 商品id、商品图片、商品名、价格；结果原样交给 handler，无应答时为 null
 */
public class SubmitSunShareTask extends PublicAsyncTask {
	public static final int RESULT = 1;
	/**
	 * Order must match the caller's params: NAMES[i] gets params[i], so inserting a name shifts
	 * every later value.
	 */
	private static final String[] NAMES = {"id", "orderId", "summary", "images", "storeId", "userName",
			"productId", "productImage", "productName", "productPrice"};

	public SubmitSunShareTask(Context context, Handler handler) {
		this.mContext = context;
		this.mHandler = handler;
	}

	@Override
	protected String doInBackground(String... params) {
		String result = null;
		try {
			HashMap<String, Object> map = new HashMap<String, Object>();
			// With 9 params, params[9] throws and result stays null; extra params are ignored.
			for (int i = 0; i < NAMES.length; i++) {
				map.put(NAMES[i], params[i]);
			}
			result = HttpUtil.getHttp("/WishingWallServer/ShareOrder/AddShareOrder", map);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		sendMessage(RESULT, result, 0, 0);
	}
}
