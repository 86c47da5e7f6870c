/*
 * Pages through an activity's product list with optional filters and sorting. Each instance fixes
 * the page and, with the five-argument constructor, the sort id and direction. The execute
 * arguments supply the activity id, page size, category and price. Results go to the handler as
 * message code 169, or as code 0 when null.
 */
package com.welretra.hjqs.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.hjqs.util.HttpUtil;

import java.util.HashMap;

public class GainActivityByIdTask extends PublicAsyncTask {
	int page = 1;
	private boolean isSequence = false;
	int sortid;
	int sequence;
	
	public GainActivityByIdTask(Context context, Handler handler, int page) {
		super();
		this.mContext = context;
		this.mHandler = handler;
		this.page=page;
	}
	
	public GainActivityByIdTask(Context context, Handler handler, int page, int sortid, int sequence) {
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
			// Only the exact string "100" is sent as page size. For example, args[1] of "20", or
			// no second argument at all, both send "6".
			if (args.length > 1  && "100".equals(args[1])) {
				params.put("pagesize", args[1]);
			} else {
				params.put("pagesize", "6");
			}
			params.put("pageindex", page);
			
			// A value of "0" for category in args[2] or price in args[3] is treated like an absent
			// argument, and the key is left out. The price check needs at least four arguments
			// even when category is "0".
			if (args.length > 2 && !"0".equals(args[2])) 
				params.put("productCategoryId", args[2]);
			if (args.length > 3 && !"0".equals(args[3])) 
				params.put("sellPrice", args[3]);
			
			// Sort keys are sent only for tasks built with the five-argument constructor.
			// Otherwise sortid and sequence keep their default 0 and are not put into the request.
			if (isSequence) {
				params.put("sortid", sortid);
				params.put("sequence", sequence);
			}
			jsonStr = HttpUtil.getHttp("/ProductServer/Artivities/GainActivitiesProductList", params);
			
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
			sendMessage(169, result, 0, 0);
		}
	}

}
