/*
 * Handles each page of the user's share list, parsed with fastjson. It always releases the load
 * and ends the pull-to-refresh, then replaces or extends shareArray and hands it to the adapter.
 */
package com.welretra.hjqs.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welretra.hjqs.R;
import com.welretra.hjqs.dialog.LoadingDialog;

/**
 * 我的晒单列表的结果：第一页替换，之后的页追加；放开下一次加载
 */
class WishSunHandler extends Handler {
	private final MyWishSunActivity activity;

	WishSunHandler(MyWishSunActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		LoadingDialog.dismiss();
		// These run before any check, so a cancelled, failed or rejected load still frees the next
		// pull.
		activity.loadTask = null;
		activity.refreshGrid.onRefreshComplete();
		if (msg.what == 155) {
			return;
		}
		if (msg.obj == null) {
			Toast.makeText(activity, R.string.net_fail, Toast.LENGTH_SHORT).show();
			return;
		}
		JSONObject result = JSON.parseObject(msg.obj.toString());
		// A 1000 code whose Data is not an array, such as null, counts as a failure and shows
		// Message.
		if ("1000".equals(result.getString("ResultCode")) && result.get("Data") instanceof JSONArray) {
			if (activity.pageNo == 1) {
				activity.shareArray.clear();
			}
			activity.shareArray.addAll(result.getJSONArray("Data"));
			activity.adapter.setItems(activity.shareArray);
		} else {
			Toast.makeText(activity, result.getString("Message"), Toast.LENGTH_SHORT).show();
		}
	}
}
