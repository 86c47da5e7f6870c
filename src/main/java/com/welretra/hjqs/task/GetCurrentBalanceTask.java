/*
 * Fetches the current HeDou balance in the background and classifies the reply by ResultCode. A
 * code of 1000 gives 403, 1012 gives 404, and any other code sends 0 with the response attached. A
 * null or unparseable response also sends 0, but with null, so code 0 can arrive either with or
 * without a body.
 */
package com.welretra.hjqs.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.hjqs.util.HttpUtil;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 获取当前合逗余额的异步任务
 */
public class GetCurrentBalanceTask extends PublicAsyncTask {

	public GetCurrentBalanceTask(Context context, Handler handler) {
		super();
		this.mContext = context;
		this.mHandler = handler;
	}

	@Override
	protected String doInBackground(String... params) {
		String result = null;
		try {
			HashMap<String, Object> map = new HashMap<String, Object>();
			result = HttpUtil.getHttp("/PayServer/HeDouPay/GetCurrentHeDouBalance", map);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		if(result == null) {
			sendMessage(0, null, 0, 0);
		} else {
        	try {
        		// A non-JSON body or a missing ResultCode throws into the catch, which gives 0
        		// with null.
        		JSONObject jo = new JSONObject(result);
    			System.out.println("jo=" + jo.toString());
        		if (jo.getString("ResultCode").equals("1000")) {
        			sendMessage(403, result, 0, 0);						
        		} else if(jo.getString("ResultCode").equals("1012")) {
        			sendMessage(404, result, 0, 0);						
        		} else {
        			sendMessage(0, result, 0, 0);
        		}
        	}
        	catch (Exception e) {
        		sendMessage(0, null, 0, 0);
        	}	
        }
	}
}
