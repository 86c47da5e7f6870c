/*
 * Fills a grid with participants' names, one text cell per string of the list.
 */
package com.welretra.hjqs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welretra.hjqs.R;

import java.util.List;

/**
 * 已参加拼团的人（名字网格）
 */
public class ParticipantAdapter extends BaseAdapter {
	private final Context context;
	/**
	 * Kept by reference, so a list changed elsewhere shows up after notifyDataSetChanged; setItems
	 * also leaves refreshing to the caller.
	 */
	private List<String> items;

	public ParticipantAdapter(Context context, List<String> items) {
		this.context = context;
		this.items = items;
	}

	public void setItems(List<String> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a missing view is inflated; the text is reset on every bind, so a recycled cell
		// never shows an older name.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_participant, parent, false);
		}
		((TextView) convertView.findViewById(R.id.tv_name)).setText(items.get(position));
		return convertView;
	}
}
