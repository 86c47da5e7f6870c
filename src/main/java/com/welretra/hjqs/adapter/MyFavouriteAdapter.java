/*
 * Shows a list of favourite entries held in a JSON array. Each row shows the entry's display name
 * and its logo. Row views are recycled through a holder that is stored in each view's tag. Each
 * row's clickable container carries its entry object and reports clicks to the activity.
 * setJSONArray swaps the whole data set and triggers a redraw.
 */
package com.welretra.hjqs.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welretra.hjqs.R;
import com.welretra.hjqs.activity.MyFavouriteActivity;
import com.welretra.hjqs.util.UILApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyFavouriteAdapter extends BaseAdapter{

/**
 * This starts empty, so getCount returns 0 until setJSONArray is called. The array is later
 * replaced by reference and not copied.
 */
private JSONArray favouriteJsonArray = new JSONArray();
/**
 * The activity serves both as the context for inflating rows and as the click listener of every
 * row.
 */
private MyFavouriteActivity mActivity;
	
	
	public MyFavouriteAdapter(MyFavouriteActivity activity) {
		super();
		this.mActivity  = activity;
	}

	@Override
	public int getCount() {
		return favouriteJsonArray.length();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		ItemMyFavourite item;
		// A layout is inflated only when the list offers no view to recycle. Otherwise the holder
		// in the view's tag skips the findViewById lookups.
		if (arg1 == null) {
			item = new ItemMyFavourite();
			arg1 = LayoutInflater.from(mActivity).inflate(R.layout.adapter_my_favorite, null);
			item.rl_my_favourite  = (RelativeLayout) arg1.findViewById(R.id.rl_my_favourite);
			item.iv_logo = (ImageView) arg1.findViewById(R.id.iv_logo);
			item.tv_name = (TextView) arg1.findViewById(R.id.tv_name);
			arg1.setTag(item);
		}else {
			item  = (ItemMyFavourite) arg1.getTag();
		}
		JSONObject jsonObject;
		try {
			// A missing entry or DisplayName throws at this point. The catch then leaves a
			// recycled row showing the text and tag of the entry it last held.
			jsonObject = favouriteJsonArray.getJSONObject(arg0);
			String name =jsonObject.getString("DisplayName");
			item.tv_name.setText(name);
			// The entry object is attached to the container, so the listener set on the next line
			// receives the view that carries its data.
			item.rl_my_favourite.setTag(jsonObject);
			item.rl_my_favourite.setOnClickListener(mActivity);
			if (jsonObject.has("BrandLogo")) {
				ImageLoader.getInstance().displayImage(jsonObject.getString("BrandLogo"), item.iv_logo, UILApplication.setOptionsWithDrawable(R.drawable.default_icon));
			}else {
				// The default icon is set explicitly because a recycled ImageView would otherwise
				// keep the previous row's logo.
				item.iv_logo.setImageResource(R.drawable.default_icon);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return arg1;
	}

	public void setJSONArray(JSONArray array) {
		this.favouriteJsonArray = array;
		// notifyDataSetChanged makes the list call getCount again and rebind the rows that are
		// visible.
		this.notifyDataSetChanged();
	}

	class ItemMyFavourite {
		 RelativeLayout rl_my_favourite;
		 ImageView iv_logo;
		 TextView tv_name;
	}
}
