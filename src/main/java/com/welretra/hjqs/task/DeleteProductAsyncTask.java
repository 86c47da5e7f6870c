/*
 * Deletes products by sending param[0] as productIds to DeleteProduct; the value is passed through
 * as one string, so any list format is the caller's to build. onPostExecute sends 40 when
 * ResultCode is "1000" and 170 for other codes. It sends 0 if the request produced nothing or the
 * reply could not be parsed.
 */
package com.welretra.hjqs.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.hjqs.util.HttpUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 删除商品InProductIds 操作
*/

public class DeleteProductAsyncTask extends PublicAsyncTask {
	
	public DeleteProductAsyncTask(Context context, Handler handler) {
		this.mContext = context;
		this.mHandler = handler;
	}

	@Override
	protected String doInBackground(String... param) {
		
		String result = null;
		try {
			// 参数组装
			Map<String, Object> mapparam = new HashMap<String, Object>();
			mapparam.put("productIds", param[0]);	// 商品Id
		
			result = HttpUtil.getHttp("/ProductServer/Product/DeleteProduct", mapparam);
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
			try {
				JSONObject obj = new JSONObject(result);
				String resultCode = obj.getString("ResultCode");
				if (resultCode.equals("1000")) {
					sendMessage(40, result, 0, 0);	
				} else {					
					sendMessage(170, result, 0, 0);
				}
			} catch (Exception e) {
				sendMessage(0, null, 0, 0);
			}				
		}
	}
}
