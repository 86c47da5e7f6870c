/*
 * Lists first-level categories from a JSON array as rows of names, with the row at index
 * highlighted. Each row's name view carries its JSON object, with the row position added under
 * "index", and it forwards taps to the hosting activity or fragment, which must implement
 * View.OnClickListener. Any exception during binding is caught and ignored, so the row is returned
 * as far as it was bound.
 */
package com.welretra.hjqs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welretra.hjqs.R;
import com.welretra.hjqs.activity.BaseActivity;
import com.welretra.hjqs.activity.BaseFragment;

import org.json.JSONArray;
import org.json.JSONObject;

public class VisitSearchLeftAdapter extends BaseAdapter {

	BaseFragment fragment = null;
	BaseActivity activity = null;
	/**
	 * Each element must be a JSON object with a "Name" string; the count of rows is this array's
	 * length.
	 */
	public JSONArray value = null;
	/**
	 * Position of the highlighted row; it only changes when a caller assigns it, and the adapter
	 * redraws with it when the list is rebound.
	 */
	public int index = 0;
	Context mContext = null;

	public VisitSearchLeftAdapter(BaseActivity activity, JSONArray value, int index) {
		this.activity = activity;
		this.value = value;
		this.index = index;
		mContext = activity;
	}

	/**
	 * In this constructor the context comes from the fragment's activity, so the fragment must
	 * already be attached.
	 */
	public VisitSearchLeftAdapter(BaseFragment fragment, JSONArray value, int index) {
		this.fragment = fragment;
		this.value = value;
		this.index = index;
		this.mContext = this.fragment.getActivity();
	}

	
	@Override
	public int getCount() {
		return this.value.length();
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
		
		View converView = convertView;
		VisitSearchLeftAdapter$ItemView item = null;
		
		try {
			
			// A new row view is inflated once and its views are cached in the holder; a recycled
			// view gives back its holder through getTag.
			if (converView==null) {
				item = new VisitSearchLeftAdapter$ItemView(this);
				converView = LayoutInflater.from(mContext).inflate(R.layout.act_view_onelevel, null);
				item.tv_category = (TextView) converView.findViewById(R.id.tv_category);
				item.iv_category = (ImageView) converView.findViewById(R.id.iv_category);
				converView.setTag(item);
			}else {
				item = (VisitSearchLeftAdapter$ItemView) converView.getTag();
			}
			
			JSONObject job = this.value.getJSONObject(position);
			item.tv_category.setText(job.getString("Name"));
			
			// Only the row at index gets the yellow background and darker text; every other row is
			// reset to gray, which a recycled view needs so that no old highlight remains.
			if(index == position)
			{
				item.tv_category.setBackgroundColor(mContext.getResources().getColor(R.color.yellow_ffec2a));
				item.tv_category.setTextColor(mContext.getResources().getColor(R.color.color_222222));
			}else{
				item.tv_category.setBackgroundColor(mContext.getResources().getColor(R.color.color_grayf5));
				item.tv_category.setTextColor(mContext.getResources().getColor(R.color.color_333333));
			}
			
			// Writes the position into the JSON object itself, so the click listener can read
			// which row was tapped from the tag.
			job.put("index", position);
			
			item.tv_category.setTag(job);
			
			// With no activity the fragment handles clicks; a host that does not implement
			// View.OnClickListener throws on the cast, and the catch below hides it.
			if (this.activity == null)
			{
				item.tv_category.setOnClickListener((View.OnClickListener) this.fragment);
			}else {
				item.tv_category.setOnClickListener((View.OnClickListener) this.activity);
			}
				
		} catch (Exception e) {
		}

		return converView;
	}
}
