/*
 * Requests the same DailyOrders page as DailyOrderAsyncTask, page 1 of 100 with no caller input,
 * but reports under its own codes: 22 with the raw reply on success and 1022 when the call
 * returned null, so one handler can tell the two requests apart.
 */
package com.welretra.hjqs.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.hjqs.util.HttpUtil;

import java.util.HashMap;
import java.util.Map;

//获取每日流水统计列表
public class DailyTuenoverAsyncTask extends PublicAsyncTask{

	
	public DailyTuenoverAsyncTask(Context mContext,Handler mHandler){
		this.mContext = mContext;
		this.mHandler = mHandler;
		
	}
	@Override
	protected String doInBackground(String... param) {
		String result =null;
		try {
			// 参数组装
			Map<String,Object> map = new HashMap<String,Object>();
			map.put("pageindex", 1);
			map.put("pagesize", 100);
			result = HttpUtil.getHttp("/OrderServer/Order/DailyOrders", map);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result ;
	}

	@Override
	protected void onPostExecute(String result) {
		if(result == null){
			sendMessage(1022, null, 0, 0);
		}else{
			sendMessage(22, result, 0, 0);
		}
	}

}
