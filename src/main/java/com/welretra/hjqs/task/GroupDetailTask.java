/*
 * Loads one group-buy's detail: the guid from params[0] goes to the GetGroupDetail path, and the
 * reply is reported as SUCCESS, or as code 0 when none came.
 */
package com.welretra.hjqs.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.hjqs.util.HttpUtil;

import java.util.HashMap;

/**
 * 拼团详情：参数为拼团 guid
 */
public class GroupDetailTask extends PublicAsyncTask {
	public static final int SUCCESS = 1;

	public GroupDetailTask(Context context, Handler handler) {
		this.mContext = context;
		this.mHandler = handler;
	}

	@Override
	protected String doInBackground(String... params) {
		String result = null;
		try {
			HashMap<String, Object> map = new HashMap<String, Object>();
			// A missing params[0] throws inside the try, so the task ends with code 0 rather than
			// crashing.
			map.put("guid", params[0]);
			result = HttpUtil.getHttp("/OrderServer/Group/GetGroupDetail", map);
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
			sendMessage(SUCCESS, result, 0, 0);
		}
	}
}
