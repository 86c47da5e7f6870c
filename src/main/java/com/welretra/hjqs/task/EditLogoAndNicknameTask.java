/*
 * Updates the store's nickname and logo path by sending param[0] and param[1] to
 * EditLogoAndNickname. The logo is sent as a path string, not as image bytes. Any non-null reply
 * is forwarded unparsed as 435, and a null result from a failed call becomes 0.
 */
package com.welretra.hjqs.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.hjqs.util.HttpUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 商家基本信息-更新昵称/商家LOGO
 *
 */
public class EditLogoAndNicknameTask extends PublicAsyncTask{

	public EditLogoAndNicknameTask(Context mContext, Handler mHandler) {
		this.mContext = mContext;
		this.mHandler = mHandler;
	}

	@Override
	protected String doInBackground(String... param) {
		String result = null;
		try {
			Map<String, Object> mapparam = new HashMap<String, Object>();
			//商家昵称
			mapparam.put("Nickname", param[0]);
			//商家LOGO
			mapparam.put("LogoPath", param[1]);
			result = HttpUtil.getHttp("/StoreServer/StoreMasterInfo/EditLogoAndNickname", mapparam);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		if (result == null) {
			sendMessage(0, null, 0, 0);
		} else {
			sendMessage(435, result, 0, 0);
		}
	}

}
