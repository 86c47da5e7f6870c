/*
 * Drives the picture chain of the older wish editor. Each upload reply adds one entry to
 * imageInfos and starts the next upload, and after the last one the wish is submitted. The submit
 * reply closes the page on 1000. The loading dialog is closed only on a failed upload, the submit
 * reply or an exception, so it stays up through the whole chain.
 */
package com.welretra.hjqs.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.welretra.hjqs.R;
import com.welretra.hjqs.dialog.LoadingDialog;
import com.welretra.hjqs.task.SendWishTask;
import com.welretra.hjqs.task.SubmitWishTask;

import org.json.JSONObject;

/**
 * 发心愿（旧编辑页）的任务结果：图片一张张上传（17 记下 path、thumb、size 再传下一张，全部传完
 * 提交心愿；221、0 上传失败），心愿提交成功后关闭页面
 */
class wishHandler extends Handler {
	private final AddWishOldActivity activity;

	wishHandler(AddWishOldActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		try {
			switch (msg.what) {
			case 17:
				activity.uploadTask = null;
				JSONObject reply = new JSONObject(msg.obj.toString());
				JSONObject image = new JSONObject();
				image.put("path", reply.getString("path"));
				// thumb falls back to path, and size falls back to an empty string, when the reply
				// lacks them.
				image.put("thumb", reply.optString("thumb", reply.getString("path")));
				image.put("size", reply.optString("size", ""));
				activity.imageInfos.put(image);
				// The count of replies picks the next path: with three paths, after the first
				// reply imageInfos holds 1 entry and imagePaths[1] is uploaded; after the third
				// reply the wish is submitted.
				if (activity.imageInfos.length() < activity.imagePaths.size()) {
					activity.uploadImage(activity.imagePaths.get(activity.imageInfos.length()));
				} else {
					activity.submitWishWithImages();
				}
				break;
			case 221:
			case 0:
				activity.uploadTask = null;
				LoadingDialog.dismiss();
				Toast.makeText(activity, R.string.AddWishActivity_pic_error, Toast.LENGTH_SHORT).show();
				break;
			case SendWishTask.RESULT:
			case SubmitWishTask.RESULT:
				LoadingDialog.dismiss();
				activity.cancelTasks();
				if (msg.obj == null) {
					Toast.makeText(activity, R.string.net_fail, Toast.LENGTH_SHORT).show();
					break;
				}
				JSONObject result = new JSONObject(msg.obj.toString());
				Toast.makeText(activity, result.getString("Message"), Toast.LENGTH_SHORT).show();
				if (result.getString("ResultCode").equals("1000")) {
					MyWishsActivity.needRefresh = true;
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
			LoadingDialog.dismiss();
			activity.cancelTasks();
			Toast.makeText(activity, R.string.data_parsing_failed, Toast.LENGTH_SHORT).show();
		}
	}
}
