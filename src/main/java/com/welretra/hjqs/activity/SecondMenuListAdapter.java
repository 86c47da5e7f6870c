/*
 * Lists one category's subcategories in the second menu column, indenting each name and keeping
 * the bound subcategory in a holder stored as the row's tag.
 */
package com.welretra.hjqs.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welretra.hjqs.R;
import com.welretra.hjqs.util.SubCategory;

import java.util.ArrayList;

public class SecondMenuListAdapter extends BaseAdapter {

	final AddNewGoodsActivity activity;
	LayoutInflater layoutInflater;
	/**
	 * The list it is given, the tapped category's subcategory list, with the all entry first.
	 */
	ArrayList<SubCategory> subcategory = null;

	public SecondMenuListAdapter(AddNewGoodsActivity addnewgoodsactivity,Context context,ArrayList subcategory) {
		super();
		activity = addnewgoodsactivity;
		layoutInflater = LayoutInflater.from(context);
		this.subcategory = subcategory;
	}

	@Override
	public int getCount() {
		// Row count equals that list's size, all entry included.
		return subcategory.size();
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
		SonItemView viewcach;
		if (convertView == null) {
			viewcach = new SonItemView();
			convertView = layoutInflater.inflate(
					R.layout.smenu_listitem, null);
			viewcach.tv_son_munu = (TextView) convertView
					.findViewById(R.id.tv_son_munu);
			convertView.setTag(viewcach);
		} else {
			viewcach = (SonItemView) convertView.getTag();
		}
		viewcach.subCategory = (SubCategory) subcategory.get(position);
		// The holder keeps the subcategory so SecdMenuListOnItemClickListener can read it from the
		// tapped view.
		viewcach.tv_son_munu.setText("   " + viewcach.subCategory.subCategoryName);
		return convertView;
	}
}
