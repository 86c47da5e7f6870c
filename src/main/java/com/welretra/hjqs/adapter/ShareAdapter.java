/*
 * Shows the user's shared orders as grid cells of product image and name, using fastjson arrays
 * rather than org.json. setItems replaces the array and refreshes at once.
 */
package com.welretra.hjqs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welretra.hjqs.R;
import com.welretra.hjqs.util.UILApplication;

/**
 * 我的晒单格子：商品图片和商品名（GetShareOrderList 的 productPic、productName）
 */
public class ShareAdapter extends BaseAdapter {
	private final Context context;
	private JSONArray items = new JSONArray();

	public ShareAdapter(Context context) {
		this.context = context;
	}

	public void setItems(JSONArray items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// fastjson's JSONArray is a List, hence size rather than length.
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.getJSONObject(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_share_order, parent, false);
		}
		// getJSONObject gives the entry as a fastjson JSONObject; productName and productPic are
		// read as strings, and productPic is used as a full image address with no base prefix.
		JSONObject item = items.getJSONObject(position);
		((TextView) convertView.findViewById(R.id.tv_title)).setText(item.getString("productName"));
		ImageLoader.getInstance().displayImage(item.getString("productPic"), (ImageView) convertView.findViewById(R.id.iv_image),
				UILApplication.getDefaultOptions());
		return convertView;
	}
}
