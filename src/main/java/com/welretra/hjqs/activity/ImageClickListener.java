/*
 * Each thumbnail gets its own listener, carrying the image path and the grid checkbox the
 * thumbnail came from.
 */
package com.welretra.hjqs.activity;

import android.view.View;
import android.widget.CheckBox;

/**
 * 点已选栏里的缩略图：去掉这张的勾选
 */
class ImageClickListener implements View.OnClickListener {
	private final CheckImgsActivity activity;
	private final String url;
	private final CheckBox box;

	ImageClickListener(CheckImgsActivity activity, String url, CheckBox box) {
		this.activity = activity;
		this.url = url;
		this.box = box;
	}

	@Override
	public void onClick(View v) {
		// Acts only while the path is still in newFiles; it changes the grid checkbox and leaves
		// the list itself alone.
		if (activity.newFiles.contains(url)) {
			box.setChecked(false);
		}
	}
}
