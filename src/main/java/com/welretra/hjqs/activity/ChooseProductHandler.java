/*
 * Handles one page reply for WishSunChooseProductActivity. The dialog, task slot and pull-refresh
 * state are reset on every reply, including failures, so the list does not stay in its refreshing
 * state.
 */
package com.welretra.hjqs.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.welretra.hjqs.R;
import com.welretra.hjqs.dialog.LoadingDialog;

import org.json.JSONObject;

/**
 * 可晒单商品的一页：第一页替换，之后的页追加；放开下一次加载
 */
class ChooseProductHandler extends Handler {
	private final WishSunChooseProductActivity activity;

	ChooseProductHandler(WishSunChooseProductActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		LoadingDialog.dismiss();
		activity.productTask = null;
		activity.listView.onRefreshComplete();
		if (msg.obj == null) {
			Toast.makeText(activity, R.string.net_fail, Toast.LENGTH_SHORT).show();
			return;
		}
		try {
			JSONObject result = new JSONObject(msg.obj.toString());
			// pageNo > 1 makes setItems append, while page 1 replaces the list. A 1000 reply
			// without a Data array shows the server's Message.
			if (result.getString("ResultCode").equals("1000") && result.optJSONArray("Data") != null) {
				activity.adapter.setItems(result.getJSONArray("Data"), activity.pageNo > 1);
			} else {
				Toast.makeText(activity, result.getString("Message"), Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			Toast.makeText(activity, R.string.data_parsing_failed, Toast.LENGTH_SHORT).show();
		}
	}
}
