/*
 * Fetches one page of an activity's products by area, six per page, for the activity id in
 * args[0]. The page, sort id and sort direction are fixed when the task is built, and the
 * constructor used decides whether sorting is sent. The response reaches the handler as message
 * code 461, or as code 0 when it is null.
 */
package com.welretra.hjqs.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.hjqs.util.HttpUtil;

import java.util.HashMap;

public class GainActivitiesProductListByAreaTask extends PublicAsyncTask {
	
	int page = 1;
	int sortid = 0;
	int sequence = 1;
	/**
	 * isSequence becomes true only through the five-argument constructor. With the three-argument
	 * one, the defaults sortid 0 and sequence 1 are never put into the request.
	 */
	boolean isSequence = false;
	
	public GainActivitiesProductListByAreaTask(Context context, Handler handler, int page) {
		super();
		this.mContext = context;
		this.mHandler = handler;
		this.page=page;
		isSequence = false;
	}
	
	public GainActivitiesProductListByAreaTask(Context context, Handler handler, int page, int sortid, int sequence) {
		super();
		this.mContext = context;
		this.mHandler = handler;
		this.page=page;
		this.sortid = sortid;
		this.sequence = sequence;
		isSequence = true;
	}

	@Override
	protected String doInBackground(String... args) {
		String jsonStr = null;
		try {
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("activityId",  args[0]);
			params.put("pagesize", "6");
			// pageindex goes in as an Integer while pagesize is the String "6"; the map holds
			// Objects, so both are passed to HttpUtil unchanged.
			params.put("pageindex", page);
			if (isSequence) {
				params.put("sortid", sortid);
				params.put("sequence", sequence);
			}
			jsonStr = HttpUtil.getHttp("/ProductServer/Artivities/GainActivitiesProductListByArea", params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonStr;
	}

	@Override
	protected void onPostExecute(String result) {
		if (result == null) {
			sendMessage(0, null, 0, 0);
		} else {
			sendMessage(461, result, 0, 0);
		}
	}

}
