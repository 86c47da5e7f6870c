/*
 * Posts a comment or reply on a wish-wall entry. The four execute() arguments become wallId,
 * content, replyType and toUser for the CommentWishing call. onPostExecute logs the raw reply,
 * then sends 151 on ResultCode "1000", 152 on any other code, and 0 when there was no reply or it
 * could not be parsed.
 */
package com.welretra.hjqs.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.hjqs.util.HttpUtil;
import com.welretra.hjqs.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 添加留言
 * 
 *
 */
public class CommentWishTask extends PublicAsyncTask {

	public CommentWishTask(Context context, Handler handler) {
		this.mContext = context;
		this.mHandler = handler;
	}

	@Override
	protected String doInBackground(String... param) {

		String result = null;
		try {
			Map<String, Object> mapparam = new HashMap<String, Object>();
			mapparam.put("wallId", param[0]);
			mapparam.put("content", param[1]);
			mapparam.put("replyType", param[2]);
			mapparam.put("toUser", param[3]);

			result = HttpUtil.getHttp("/WishingWallServer/Wish/CommentWishing",
					mapparam);
		} catch (Exception e) {

			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// This runs before the null check, so a failed call logs the text null.
		Log.i("tasklog", "添加评论result:" + result);
		if (result == null) {
			sendMessage(0, null, 0, 0);

		} else {

			try {
				JSONObject obj = new JSONObject(result);
				String resultCode = obj.getString("ResultCode");

				if (resultCode.equals("1000")) {
					sendMessage(151, result, 0, 0);
				} else {
					sendMessage(152, result, 0, 0);

				}

			} catch (Exception e) {
				sendMessage(0, null, 0, 0);
			}

		}
	}

}
