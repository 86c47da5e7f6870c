/*
 * Fetches one page of comments for a wish-wall entry. doInBackground sends wallId, startIndex and
 * endIndex from param[0..2] to GetCommentListByPage. onPostExecute sends 160 with the raw JSON
 * when ResultCode is "1000" and 161 for other codes. It sends 0 when the request failed or the
 * reply couldn't be read.
 */
package com.welretra.hjqs.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.hjqs.util.HttpUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 
 * 获取留言列表
 * 
 *
 */ 
public class CommentTask extends PublicAsyncTask {

	public CommentTask(Context context, Handler handler) {
		this.mContext = context;
		this.mHandler = handler;
	}

	@Override
	protected String doInBackground(String... param) {

		String result = null;
		try {
			Map<String, Object> mapparam= new HashMap<String, Object>();
			mapparam.put("wallId", param[0]);
			// The indexes are passed as strings exactly as given; fewer than three arguments
			// throw, are caught, and end in code 0.
			mapparam.put("startIndex", param[1]);
			mapparam.put("endIndex", param[2]);
			result = HttpUtil.getHttp("/WishingWallServer/Wish/GetCommentListByPage", mapparam);
		} catch (Exception e) {
			
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (result == null) {
			sendMessage(0, null, 0, 0);

		} else {

			try {
				JSONObject obj = new JSONObject(result);
				String resultCode = obj.getString("ResultCode");
				if (resultCode.equals("1000")) {
					sendMessage(160, result, 0, 0);
				} else {
					sendMessage(161, result, 0, 0);

				}

			} catch (Exception e) {
				sendMessage(0, null, 0, 0);
			}

		}
	}
	
	

}
