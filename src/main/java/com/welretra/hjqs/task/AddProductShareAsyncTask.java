/*
 * Registers a product share in the background, in one of two forms chosen by the number of params.
 * The raw reply goes to the handler as what 62, or as what 0 with no object when there is none.
 */
package com.welretra.hjqs.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.hjqs.util.HttpUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 商品分享-登记分享，返回分享链接
 *
 */
public class AddProductShareAsyncTask extends PublicAsyncTask {

	public AddProductShareAsyncTask(Context mContext, Handler mHandler) {
		this.mContext = mContext;
		this.mHandler = mHandler;
	}

	@Override
	protected String doInBackground(String... param) {
		String result = null;
		try {
			Map<String, Object> mapparam = new HashMap<String, Object>();
			//门店id
			mapparam.put("storeid", param[0]);
			//商品id
			mapparam.put("productid", param[1]);
			// Five params give the rebate form and three give the integral form; any length above
			// 3 takes this branch and then needs index 4.
			if (param.length > 3) {
				//分享类型、返利、分享平台
				mapparam.put("type", param[2]);
				mapparam.put("rebate", param[3]);
				mapparam.put("sharetype", param[4]);
			} else {
				//分享积分id
				mapparam.put("integralid", param[2]);
			}
			result = HttpUtil.getHttp("/ProductServer/Product/AddProductShare", mapparam);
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
			sendMessage(62, result, 0, 0);
		}
	}

}
