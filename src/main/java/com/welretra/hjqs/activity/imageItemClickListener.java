/*
 * Opens PreviewPicActivity on the tapped picture of the selected list and waits for its result
 * under request code 5.
 */
package com.welretra.hjqs.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

/**
 * 点已选的图片：大图预览（可删除），结果以请求码5带回剩下的图片
 */
class imageItemClickListener implements AdapterView.OnItemClickListener {
	private final AddWishOldActivity activity;

	imageItemClickListener(AddWishOldActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(activity, PreviewPicActivity.class);
		// The paths are copied into a new ArrayList, the type this extra needs; pathArray is sent
		// as an empty JSON array and location as the position in text.
		intent.putStringArrayListExtra("filelist", new ArrayList<String>(activity.imagePaths));
		intent.putExtra("pathArray", "[]");
		intent.putExtra("location", String.valueOf(position));
		intent.putExtra("local", true);
		activity.startActivityForResult(intent, 5);
	}
}
