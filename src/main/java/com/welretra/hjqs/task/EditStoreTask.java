/*
 * Updates the store's basic profile: seven positional arguments, from store name through
 * description, are sent to EditStore under the keys shown, all as strings. Any non-null reply is
 * forwarded unparsed as 37, and a null result gives 0.
 */
package com.welretra.hjqs.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.hjqs.util.HttpUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 商家基本信息-更新
 *
 */
public class EditStoreTask extends PublicAsyncTask{

	public EditStoreTask(Context mContext,Handler mHandler){
		this.mContext = mContext;
		this.mHandler = mHandler;
	}
	
	@Override
	protected String doInBackground(String... param) {
		
		String result = null;
		try {
			Map<String, Object> mapparam = new HashMap<String, Object>();
			//商家名称
			mapparam.put("storeName", param[0]);
			//商家Loog
			mapparam.put("StoreLogo", param[1]);
			//微信号
			mapparam.put("weixinNum", param[2]);
			//主题Id
			mapparam.put("themeId", param[3]);
			//是否显示电话号码
			/**
             * 0:不显示
             * 1:显示
             */
			mapparam.put("isShowPhoneNo", param[4]);
			//其他联系方式
			mapparam.put("otherContacts", param[5]);
			//商家描述
			mapparam.put("Description", param[6]);
			result = HttpUtil.getHttp("/StoreServer/Store/EditStore", mapparam);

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
			sendMessage(37, result, 0, 0);
		}
	}
	
}
