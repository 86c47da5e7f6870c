/*
 * Shows a loaded bitmap in the thumbnail view it was loaded for; the path argument is not read.
 */
package com.welretra.hjqs.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.welretra.hjqs.album.ImageSelectCallback;

/**
 * 选图页下方已选栏的缩略图读好后显示出来
 */
class ImageSelectCallbackImpl implements ImageSelectCallback {
	private final CheckImgsActivity activity;

	ImageSelectCallbackImpl(CheckImgsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void imageLoaded(ImageView imageView, Bitmap bitmap, String path) {
		// Skipped once the screen is finishing, because a load can complete after the user has
		// left.
		if (!activity.isFinishing()) {
			imageView.setImageBitmap(bitmap);
		}
	}
}
