/*
 * Loads recharge or consumption records for a given change type, page index and page size, then
 * reports by ResultCode and page. A successful first page sends 411, a successful later page sends
 * 412, a non-1000 code sends 410, and a failure sends 0 with null. The page index is saved in a
 * field during the background step so that onPostExecute can choose between 411 and 412.
 */
package com.welretra.hjqs.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.hjqs.util.HttpUtil;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * @ClassName: GetConsumptionRecordsTask
 */
public class GetConsumptionRecordsTask extends PublicAsyncTask {

	String page = null;

	public GetConsumptionRecordsTask(Context context, Handler handler) {
		super();
		this.mContext = context;
		this.mHandler = handler;
	}

	@Override
	protected String doInBackground(String... params) {
		String result = null;
		try {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("changetype", params[0]);
			map.put("pageindex", params[1]);
			map.put("pagesize", params[2]);
			page = params[1];
			result = HttpUtil.getHttp("/PayServer/HeDouPay/GainRechargeOrConsumptionRecords", map);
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
        		JSONObject jo = new JSONObject(result);
    			System.out.println("jo=" + jo.toString());
        		if (jo.getString("ResultCode").equals("1000")) {
					// For example, page "1", or no recorded page, gives 411, while page "3" gives
					// 412.
					if(page == null || page.equals("1")){
						sendMessage(411, result, 0, 0);						
					}else{
						sendMessage(412, result, 0, 0);						
					}
        		} else {	
        			sendMessage(410, result, 0, 0);
        		}
        	} catch (Exception e) {
        		sendMessage(0, null, 0, 0);
        	}	
        }
	}
}
