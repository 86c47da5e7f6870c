/*
 * Acts on the photo source chosen in the dialog: item 0 opens the album list, and any other item
 * starts the camera.
 */
package com.welretra.hjqs.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.welretra.hjqs.util.Contents;

import java.io.File;

/**
 * 图片来源：0 从相册选（ImgFileListActivity），1 拍照（照片存到 cameraPhotoPath，请求码1）
 */
class photoSourceDialogListener implements DialogInterface.OnClickListener {
	private final AddWishOldActivity activity;

	photoSourceDialogListener(AddWishOldActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			activity.openImageList();
		} else {
			File dir = new File(Contents.imagepath);
			dir.mkdirs();
			// The path is stored before the camera starts so that the result for request code 1
			// can find the file; the directory is created first because the camera writes straight
			// to EXTRA_OUTPUT.
			activity.cameraPhotoPath = new File(dir, AddWishOldActivity.currentTimestamp() + ".jpg").getPath();
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(activity.cameraPhotoPath)));
			activity.startActivityForResult(intent, 1);
		}
	}
}
