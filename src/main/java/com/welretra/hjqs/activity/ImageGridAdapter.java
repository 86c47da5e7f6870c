/*
 * Reads AddWishOldActivity.imagePaths live on every call, so notifyDataSetChanged is needed after
 * that list changes for the grid to follow.
 */
package com.welretra.hjqs.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welretra.hjqs.R;
import com.welretra.hjqs.util.UILApplication;

/**
 * 发心愿页已选图片的缩略图（activity.imagePaths）
 */
class ImageGridAdapter extends BaseAdapter {
	private final AddWishOldActivity activity;

	ImageGridAdapter(AddWishOldActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.imagePaths.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.imagePaths.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable across list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is; only its image is set again on each call.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_add_wish_image, parent, false);
		}
		ImageLoader.getInstance().displayImage("file://" + activity.imagePaths.get(position),
				(ImageView) convertView.findViewById(R.id.iv_image), UILApplication.getDefaultOptions());
		return convertView;
	}
}
