/*
 * Shows the people in a JSON array as rows of name and round avatar, loading each avatar from
 * BASE_URL_IMAGE joined with the Portrait path. setData swaps the array without refreshing the
 * list, so callers follow it with notifyDataSetChanged.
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
import com.welretra.hjqs.util.UILApplication;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 喜欢心愿的人：头像（Portrait，服务器上的路径）和名字（Name）
 */
public class CommenterAdapter extends BaseAdapter {
	private final Context context;
	private JSONArray data;

	public CommenterAdapter(Context context, JSONArray data) {
		this.context = context;
		this.data = data;
	}

	public void setData(JSONArray data) {
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.length();
	}

	@Override
	public Object getItem(int position) {
		return data.optJSONObject(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_commenter, parent, false);
		}
		// Each entry must be a JSON object; optJSONObject yields null otherwise and the row would
		// throw.
		JSONObject commenter = data.optJSONObject(position);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(commenter.optString("Name"));
		// Portrait is a relative path, so a missing value makes the loader request BASE_URL_IMAGE
		// alone.
		ImageLoader.getInstance().displayImage(Constants.BASE_URL_IMAGE + commenter.optString("Portrait"),
				(ImageView) convertView.findViewById(R.id.iv_image), UILApplication.getRoundOptions(90));
		return convertView;
	}
}
