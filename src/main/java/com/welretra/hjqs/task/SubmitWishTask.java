/*
 * Posts a wish with pictures: store id, encoded text and the images JSON go to AddWishing, and the
 * reply, or null, goes to the handler as RESULT.
 */
package com.welretra.hjqs.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.hjqs.util.HttpUtil;

import java.util.HashMap;

/**
 * 发带图片的心愿：参数依次为门店id（空为当前用户的门店）、编码后的心愿文字、
 * 图片 {"images":[{fileName, thumbnailName, size}]}；结果原样交给 handler，无应答时为 null
 */
public class SubmitWishTask extends PublicAsyncTask {
	/**
	 * 2, distinct from SendWishTask's 1 though both post to the same path.
	 */
	public static final int RESULT = 2;

	public SubmitWishTask(Context context, Handler handler) {
		this.mContext = context;
		this.mHandler = handler;
	}

	@Override
	protected String doInBackground(String... params) {
		String result = null;
		try {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("storeId", params[0]);
			map.put("content", params[1]);
			// The JSON string is sent as passed; it is not built or checked here.
			map.put("imagesJson", params[2]);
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
