/*
 * Shows a folder's image files as a grid of local thumbnails with checkboxes, remembering checked
 * positions in a set. Each change asks the ImageBoxListener first; only an accepted change updates
 * the set, and a refused one flips the box back.
 */
package com.welretra.hjqs.album;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welretra.hjqs.R;
import com.welretra.hjqs.util.UILApplication;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 一个相册文件夹的图片格子，每格一个勾选框；勾选改动先问 ImageBoxListener
 */
public class ImageGridAdapter extends BaseAdapter {
	private final Context context;
	private final List<String> images;
	private final ImageBoxListener listener;
	/**
	 * Keyed by position, not path, so the marks stay on the same positions if the image list
	 * changes.
	 */
	private final Set<Integer> checked = new HashSet<Integer>();

	public ImageGridAdapter(Context context, List<String> images, ImageBoxListener listener) {
		this.context = context;
		this.images = images;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public Object getItem(int position) {
		return images.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_photogrally, parent, false);
		}
		final String path = images.get(position);
		ImageLoader.getInstance().displayImage("file://" + path, (ImageView) convertView.findViewById(R.id.imageView1),
				UILApplication.getDefaultOptions());
		CheckBox box = (CheckBox) convertView.findViewById(R.id.checkBox1);
		// Detached before setChecked so that restoring a recycled box's state does not fire the
		// listener of the row it last showed.
		box.setOnCheckedChangeListener(null);
		box.setChecked(checked.contains(position));
		box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean isChecked) {
				if (listener.onImageChecked((CheckBox) button, position, path, isChecked)) {
					if (isChecked) {
						checked.add(position);
					} else {
						checked.remove(position);
					}
				} else {
					// Example: the listener refuses checking position 3, so the box is set back to
					// unchecked while detached, which avoids a second call, then reattached; the
					// set never gains 3.
					button.setOnCheckedChangeListener(null);
					button.setChecked(!isChecked);
					button.setOnCheckedChangeListener(this);
				}
			}
		});
		return convertView;
	}
}
