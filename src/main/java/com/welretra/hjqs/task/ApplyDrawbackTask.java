/*
 * Submits a refund request in the background. The raw reply goes to the handler as what 295, or
 * what 0 when there is none.
 */
package com.welretra.hjqs.task;

import android.content.Context;
import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.welretra.hjqs.util.HttpUtil;

import java.util.HashMap;

/**
 * 申请退款任务：参数是退款信息的 JSON，各字段作为表单字段提交
 */
public class ApplyDrawbackTask extends PublicAsyncTask {

	public ApplyDrawbackTask(Context context, Handler handler) {
		this.mContext = context;
		this.mHandler = handler;
	}

	@Override
	protected String doInBackground(String... params) {
		String result = null;
		try {
			// fastjson parses the text into a map whose top-level fields are copied here, so their
			// names must already be the server's. Invalid JSON throws, and the catch leaves result
			// null.
			HashMap<String, Object> map = new HashMap<String, Object>(JSON.parseObject(params[0]));
			result = HttpUtil.getHttp("/OrderServer/OrderFlow/ApplyDrawback", map);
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
			sendMessage(295, result, 0, 0);
		}
	}
}
