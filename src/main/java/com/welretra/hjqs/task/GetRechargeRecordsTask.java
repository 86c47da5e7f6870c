/*
 * Fetches a page of recharge or consumption records for a change type, with the page size supplied
 * by the caller. It then parses the reply to choose among three codes: a failed ResultCode, the
 * first page, or a later page.
 */
package com.welretra.hjqs.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.hjqs.util.HttpUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GetRechargeRecordsTask extends PublicAsyncTask {

	/**
	 * Holds the page index from params[1]; null or "1" counts as the first page.
	 */
	String page = null;

	public GetRechargeRecordsTask(Context mContext, Handler mHandler) {
		super();
		this.mContext = mContext;
		this.mHandler = mHandler;
	}

	@Override
	protected String doInBackground(String... params) {
		String result = null;
		try {
			Map<String, Object> map = new HashMap<String, Object>();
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
		if (result == null) {
			sendMessage(0, null, 0, 0);
		} else {
			try {
				JSONObject jo = new JSONObject(result);
				System.out.println("jo=" + jo.toString());
				// With ResultCode "1000", page "1" gives 0x198 and page "2" gives 0x199. Any other
				// ResultCode gives 0x197 with the text. Unparsable JSON or a missing ResultCode
				// falls to the catch and gives code 0.
				if (jo.getString("ResultCode").equals("1000")) {
					if (page == null || page.equals("1")) {
						sendMessage(0x198, result, 0, 0);// 第一页
					} else {
						sendMessage(0x199, result, 0, 0);// 后续页
					}
				} else {
					sendMessage(0x197, result, 0, 0);
				}

			} catch (Exception e) {
				sendMessage(0, null, 0, 0);
			}
		}
	}
}
