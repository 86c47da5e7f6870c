/*
 * Renders wishes as grid cells with emoji-formatted text, a 喜欢 count, and the first image of
 * Images loaded from BASE_URL_IMAGE plus that path. getItems hands out the held array itself, so
 * callers can add to it and then call notifyDataSetChanged, while setItems swaps the array without
 * refreshing.
 */
package com.welretra.hjqs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welretra.hjqs.R;
import com.welretra.hjqs.util.Constants;
import com.welretra.hjqs.util.StringUtil;
import com.welretra.hjqs.util.UILApplication;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 心愿格子：第一张图片、心愿内容、喜欢数（GetMyWishList 的 WishContent、Images、LikeCount）
 */
public class WishAdapter extends BaseAdapter {
	private final Context context;
	private JSONArray items;

	public WishAdapter(Context context, JSONArray items) {
		this.context = context;
		this.items = items;
	}

	public JSONArray getItems() {
		return items;
	}

	public void setItems(JSONArray items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.length();
	}

	@Override
	public Object getItem(int position) {
		return items.optJSONObject(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_wish, parent, false);
		}
		JSONObject wish = items.optJSONObject(position);
		ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_image);
		TextView contentView = (TextView) convertView.findViewById(R.id.tv_wish_desc);
		TextView likeView = (TextView) convertView.findViewById(R.id.tv_zan_count);
		contentView.setText(StringUtil.formatText(context, wish.optString("WishContent")));
		// optInt falls back to 0, so a wish with no LikeCount reads 喜欢0.
		likeView.setText("喜欢" + wish.optInt("LikeCount"));
		JSONArray images = wish.optJSONArray("Images");
		// Missing or empty Images hides the image; both branches set visibility, so a recycled
		// cell never keeps an earlier wish's picture showing.
		if (images != null && images.length() > 0) {
			imageView.setVisibility(View.VISIBLE);
			// Only the first entry is used: with Images ["a.jpg","b.jpg"] the cell loads
			// BASE_URL_IMAGE + "a.jpg".
			ImageLoader.getInstance().displayImage(Constants.BASE_URL_IMAGE + images.optString(0), imageView,
					UILApplication.getDefaultOptions());
		} else {
			imageView.setVisibility(View.GONE);
		}
		return convertView;
	}
}
