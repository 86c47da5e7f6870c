/*
 * Posts a wish with product details: eleven params are paired with NAMES by position and sent to
 * AddWishing, and the reply, possibly null, goes to the handler as RESULT.
 */
package com.welretra.hjqs.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.hjqs.util.HttpUtil;

import java.util.HashMap;

/**
 * 发心愿：参数依次为内容、门店id、门店名、商品id、商品名、现价、图片路径（逗号分隔）、原价、
 * 商品图片、商品详情地址、点赞目标；结果原样交给 handler，无应答时为 null
 */
public class WishSubmitTask extends PublicAsyncTask {
	public static final int RESULT = 1;
	/**
	 * Position-bound to params: NAMES[i] takes params[i], so content must come first and
	 * likeNumGoal eleventh.
	 */
	private static final String[] NAMES = {"content", "storeId", "storeName", "productId", "productName",
			"productPrice", "images", "productOldPrice", "productImage", "productDetailUrl", "likeNumGoal"};

	public WishSubmitTask(Context context, Handler handler) {
		this.mContext = context;
		this.mHandler = handler;
	}

	@Override
	protected String doInBackground(String... params) {
		String result = null;
		try {
			HashMap<String, Object> map = new HashMap<String, Object>();
			// Fewer than 11 params throws inside the loop, and result stays null.
			for (int i = 0; i < NAMES.length; i++) {
				map.put(NAMES[i], params[i]);
			}
			result = HttpUtil.getHttp("/WishingWallServer/Wish/AddWishing", map);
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
