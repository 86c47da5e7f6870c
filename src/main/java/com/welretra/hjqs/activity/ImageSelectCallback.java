/*
 * Counts finished images against the size of selectResult. uploadCount is shared activity state
 * and is reset to 0 when a batch ends.
 */
package com.welretra.hjqs.activity;

import com.welretra.hjqs.util.ImageSelectTask;

/**
 * 心愿图片逐张上传后：路径加逗号记入 selectedImages，最后一张到了就提交心愿
 */
class ImageSelectCallback implements ImageSelectTask.Callback {
	private final AddWishActivity activity;

	ImageSelectCallback(AddWishActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onImageSelected(String path) {
		// Every path gets a trailing comma, so "a" then "b" gives "a,b,".
		activity.selectedImages.append(path).append(",");
		activity.uploadCount++;
		// With 3 selected, the third callback calls onImagesSelected, passing only that last path.
		if (activity.uploadCount == activity.selectResult.size()) {
			activity.uploadCount = 0;
			activity.onImagesSelected(path);
		}
	}
}
