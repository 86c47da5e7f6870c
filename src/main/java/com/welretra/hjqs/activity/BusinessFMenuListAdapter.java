/*
 * Lists the activity's brands in the first menu column. It reuses row views through a holder kept
 * as each row's tag, and marks one selected row with a white background.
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
import com.welretra.hjqs.util.Business;

public class BusinessFMenuListAdapter extends BaseAdapter {
	
	final AddNewGoodsActivity activity;
	LayoutInflater layoutInflater;
	/**
	 * Index of the highlighted row; -1, set in the constructor, highlights none.
	 */
	private int selectedPosition;

	public BusinessFMenuListAdapter(AddNewGoodsActivity addnewgoodsactivity,Context context) {
		super();
		selectedPosition = -1;
		activity = addnewgoodsactivity;
		layoutInflater = LayoutInflater.from(context);
	}

	/**
	 * Selected and pressed state are set along with the color, so the chosen row keeps its look
	 * without being touched.
	 */
	private void setSelectBGColor(int position, BusParsItemView itemView) {
		if (selectedPosition == position) {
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
	}

	@Override
	public int getCount() {
		// Reads the activity's list on every call, including the all-brands entry, so business
		// must be non-null while this adapter is attached.
		return activity.business.size();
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
		BusParsItemView viewcach;
		Business business;
		if (convertView == null) {
			viewcach = new BusParsItemView();
			convertView = layoutInflater.inflate(
					R.layout.fmenu_listitem, null);
			viewcach.tvLayout = (LinearLayout) convertView
					.findViewById(R.id.parents_layout);
			viewcach.tv_parents_munu = (TextView) convertView
					.findViewById(R.id.tv_parents_munu);
			convertView.setTag(viewcach);
		} else {
			viewcach = (BusParsItemView) convertView.getTag();
		}
		business = activity.business.get(position);
		viewcach.tv_parents_munu.setText(" " + business.businessName);
		// Storing the brand in the holder is what lets the click listener recover it from the
		// tapped view.
		viewcach.business = business;
		setSelectBGColor(position, viewcach);
		return convertView;
	}

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}
}
