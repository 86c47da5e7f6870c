/*
 * Lists the cities of cityJSONArray in the first menu column, each row showing the entry's Name,
 * and marks the selected row in white.
 */
package com.welretra.hjqs.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welretra.hjqs.R;

import org.json.JSONException;

public class CityFMenuListAdapter extends BaseAdapter {
	final AddNewGoodsActivity activity;
	LayoutInflater layoutInflater;
	/**
	 * Index of the highlighted row; -1 means none.
	 */
	private int selectedPosition;

	public CityFMenuListAdapter(AddNewGoodsActivity addnewgoodsactivity,Context context) {
		super();
		selectedPosition = -1;
		activity = addnewgoodsactivity;
		layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// Includes the synthetic Id 0 entry at index 0, so three cities give four rows.
		return activity.cityJSONArray.length();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CityParsItemView itemView;
		if (convertView == null) {
			itemView = new CityParsItemView(activity);
			convertView = this.layoutInflater.inflate(R.layout.fmenu_listitem,
					null);
			itemView.tvLayout = ((LinearLayout) convertView
					.findViewById(R.id.parents_layout));
			itemView.tv_parents_munu = ((TextView) convertView
					.findViewById(R.id.tv_parents_munu));
			convertView.setTag(itemView);
		} else {
			itemView = (CityParsItemView) convertView.getTag();
		}
		try {
			// The leading space matches the brand and category rows.
			itemView.tv_parents_munu.setText(" "
					+ activity.cityJSONArray.getJSONObject(position).getString("Name"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (this.selectedPosition == position) {
			itemView.tv_parents_munu.setSelected(true);
			itemView.tv_parents_munu.setPressed(true);
			itemView.tv_parents_munu.setBackgroundColor(activity
					.getResources().getColor(R.color.the_white));
		} else {
			itemView.tv_parents_munu.setSelected(false);
			itemView.tv_parents_munu.setPressed(false);
			itemView.tv_parents_munu.setBackgroundColor(activity
					.getResources().getColor(R.color.menu_bg_color));
		}
		return convertView;
	}

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}
}
