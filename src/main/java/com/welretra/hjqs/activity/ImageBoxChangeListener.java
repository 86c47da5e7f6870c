/*
 * Keeps CheckImgsActivity's selection state in step. The newFiles list, the selectedViews map
 * keyed by grid position, and the thumbnail strip all change together on each check or uncheck.
 */
package com.welretra.hjqs.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Toast;

import com.welretra.hjqs.R;
import com.welretra.hjqs.album.ImageBoxListener;

/**
 * 勾选图片：最多 remaining 张；勾上的图片加入 newFiles 和下方已选栏，去勾时移除，"完成"显示张数
 */
class ImageBoxChangeListener implements ImageBoxListener {
	private final CheckImgsActivity activity;

	ImageBoxChangeListener(CheckImgsActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onImageChecked(CheckBox box, int position, String path, boolean checked) {
		if (checked) {
			// The limit is checked before adding: with remaining at 3 and three files already
			// picked, a fourth check is refused.
			if (activity.newFiles.size() >= activity.remaining) {
				Toast.makeText(activity, "最多只能选择" + activity.remaining + "张图片", Toast.LENGTH_SHORT).show();
				// false marks the check as refused, and nothing is added.
				return false;
			}
			activity.newFiles.add(path);
			ImageView imageView = activity.createImageView(path, position, box);
			// The key is the grid position, so an uncheck must arrive with the same position to
			// remove the right thumbnail.
			activity.selectedViews.put(position, imageView);
			activity.selectedImageLayout.addView(imageView);
		} else {
			// remove(path) drops only the first matching entry.
			activity.newFiles.remove(path);
			ImageView imageView = activity.selectedViews.remove(position);
			if (imageView != null) {
				activity.selectedImageLayout.removeView(imageView);
			}
		}
		// The strip hides once nothing is picked; the label becomes the common_finish text
		// followed by, for example, (2/5).
		activity.findViewById(R.id.relativeLayout2).setVisibility(activity.newFiles.isEmpty() ? View.GONE : View.VISIBLE);
		activity.finishText.setText(activity.getString(R.string.common_finish) + "(" + activity.newFiles.size() + "/"
				+ activity.remaining + ")");
		return true;
	}
}
