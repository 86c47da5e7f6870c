/*
 * Deletes a store product group by id through HttpUtil.getHttpObject, which takes a method name
 * and the context instead of a URL path. A non-null reply is forwarded unparsed as 132, and a null
 * result gives 133 rather than 0.
 */
package com.welretra.hjqs.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.hjqs.util.HttpUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 删除产品组
 *
 */
public class DeleteStoreProductGroupTask extends PublicAsyncTask{

	public DeleteStoreProductGroupTask(Context context, Handler handler) {
		this.mContext=context;
		this.mHandler=handler;
	}
	@Override
	protected String doInBackground(String... param) {
		String result = null;
		try {
			Map<String, Object> mapparam = new HashMap<String, Object>();
			//产品组Id 
			mapparam.put("groupId", param[0]);
			result = HttpUtil.getHttpObject("DeleteStoreProductGroup", mapparam,mContext);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		if(result == null){
			sendMessage(133, null, 0, 0);
		}
		else{
			sendMessage(132, result, 0, 0);
		}
	}
}
