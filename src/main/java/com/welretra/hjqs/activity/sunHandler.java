/*
 * Handles the picture uploads and the final submit of the share page. An uploaded picture
 * completes the current ImageSlot, which joins imageSlots; a fresh slot then takes its place and
 * the views are redrawn. A successful submit flags MyWishSunActivity for refresh and closes the
 * page.
 */
package com.welretra.hjqs.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.welretra.hjqs.R;
import com.welretra.hjqs.dialog.LoadingDialog;
import com.welretra.hjqs.task.SubmitSunShareTask;

import org.json.JSONObject;

/**
 * 晒单页的任务结果：图片上传成功（17）把路径记进当前图片位、位子加入 imageSlots、换下一个位子；
 * 失败（221、0）提示；晒单提交成功后让我的晒单刷新并关闭
 */
class sunHandler extends Handler {
	private final AddWishSunActivity activity;

	sunHandler(AddWishSunActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		LoadingDialog.dismiss();
		try {
			switch (msg.what) {
			case 17:
				activity.uploadTask = null;
				// The reply's path goes into the slot being edited; a missing path throws, and
				// then every task is dropped.
				activity.imageSelector.imageUrl = new JSONObject(msg.obj.toString()).getString("path");
				activity.imageSlots.add(activity.imageSelector);
				activity.imageSelector = new ImageSlot(activity);
				activity.refreshImageViews();
				break;
			case 221:
			case 0:
				activity.uploadTask = null;
				Toast.makeText(activity, R.string.AddWishActivity_pic_error, Toast.LENGTH_SHORT).show();
				break;
			case SubmitSunShareTask.RESULT:
				activity.submitTask = null;
				if (msg.obj == null) {
					Toast.makeText(activity, R.string.net_fail, Toast.LENGTH_SHORT).show();
					break;
				}
				JSONObject result = new JSONObject(msg.obj.toString());
				Toast.makeText(activity, result.getString("Message"), Toast.LENGTH_SHORT).show();
				// The server Message is shown whether or not the code is 1000, but only 1000
				// closes the page.
				if (result.getString("ResultCode").equals("1000")) {
					MyWishSunActivity.setNeedRefresh(true);
					activity.finish();
				}
				break;
			case 155:
				activity.cancelTasks();
				break;
			default:
				break;
			}
		} catch (Exception e) {
			// Any parse error also drops all tasks.
			activity.cancelTasks();
			Toast.makeText(activity, R.string.data_parsing_failed, Toast.LENGTH_SHORT).show();
		}
	}
}
