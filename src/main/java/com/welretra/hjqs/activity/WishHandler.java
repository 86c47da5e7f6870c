/*
 * Handles image upload failures and the wish submit reply for AddWishActivity.
 */
package com.welretra.hjqs.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.welretra.hjqs.R;
import com.welretra.hjqs.dialog.LoadingDialog;
import com.welretra.hjqs.util.ImageSelectTask;

/**
 * 发心愿的结果：图片上传失败时提示并清掉已传的路径；心愿提交的应答交给 onWishAdded
 */
class WishHandler extends Handler {
	private final AddWishActivity activity;

	WishHandler(AddWishActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		LoadingDialog.dismiss();
		if (msg.what == ImageSelectTask.UPLOAD_FAILED) {
			// A failed upload throws away the paths collected so far and the upload count, so the
			// next attempt starts from zero images.
			activity.selectedImages = new StringBuffer();
			activity.uploadCount = 0;
			Toast.makeText(activity, R.string.AddWishActivity_pic_error, Toast.LENGTH_SHORT).show();
			return;
		}
		// Any other what is taken as the submit reply.
		activity.cancelWishTask();
		if (msg.obj == null) {
			Toast.makeText(activity, R.string.net_fail, Toast.LENGTH_SHORT).show();
		} else {
			activity.onWishAdded(msg.obj);
		}
	}
}
