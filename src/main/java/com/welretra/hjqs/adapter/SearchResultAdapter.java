/*
 * Shows a JSON array of search results as list rows, one per element, each with product name,
 * price, sales count, coupon icon and image. The sort field, set from outside, chooses between a
 * compact layout and a big-image layout when a row view is first inflated. A holder kept in the
 * view's tag stores the looked-up views. Clicks are not handled here: each row puts its JSON
 * object in the container's tag and sends clicks to the hosting activity.
 */
package com.welretra.hjqs.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welretra.hjqs.R;
import com.welretra.hjqs.activity.BaseActivity;
import com.welretra.hjqs.util.UILApplication;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchResultAdapter extends BaseAdapter {
	/**
	 * Must be non-null before the list asks for its count; getView reads it by position.
	 */
	public JSONArray value = null;
	BaseActivity activity = null;
	/**
	 * 0 picks the compact layout and any other value picks the big-image one. It is read only when
	 * a new row view is inflated.
	 */
	public int sort = 0;

	public SearchResultAdapter(BaseActivity _activity, JSONArray _value) {
		activity = _activity;
		value = _value;
	}

	public int getCount() {
		return value.length();
	}

	public Object getItem(int i) {
		return null;
	}

	public long getItemId(int i) {
		return 0L;
	}

	public View getView(int i, View view, ViewGroup viewgroup) {
		ItemView itemViewHolder;
		try {
			if (view == null) {
				itemViewHolder = new ItemView();
				if (sort == 0) {
					view = LayoutInflater.from(activity).inflate(
							R.layout.activity_seach_result, null);
				} else {
					view = LayoutInflater.from(activity).inflate(
							R.layout.activity_seach_result_big_img, null);
				}
				// The holder records which layout it was built from.
				itemViewHolder.sort = sort;
				itemViewHolder.ll_search_result = (LinearLayout) view.findViewById(R.id.ll_sr);
				itemViewHolder.iv_product = (ImageView) view.findViewById(R.id.iv_product);
				itemViewHolder.img_quan = (ImageView) view.findViewById(R.id.img_e_quan);
				itemViewHolder.tv_price = (TextView) view.findViewById(R.id.tv_price);
				itemViewHolder.tv_sale = (TextView) view.findViewById(R.id.tv_sale);
				itemViewHolder.tv_des = (TextView) view.findViewById(R.id.tv_des);
				view.setTag(itemViewHolder);
			} else {
				itemViewHolder = (ItemView) view.getTag();
			}
			JSONObject json = value.getJSONObject(i);
			// The coupon icon is set in every case, shown only when the flag exists and equals 1,
			// so reused rows don't keep an old state.
			if(json.has("IsEnableUseECoupon")) {
				if(json.getInt("IsEnableUseECoupon") == 1) {
					itemViewHolder.img_quan.setVisibility(View.VISIBLE);
				} else {
					itemViewHolder.img_quan.setVisibility(View.GONE);
				}
			}else {
				itemViewHolder.img_quan.setVisibility(View.GONE);
			}
			// optString gives an empty string for a missing key, so a missing field shows just the
			// label.
			itemViewHolder.tv_sale.setText(activity.getString(R.string.sell_num)+json.optString("virtual_sell"));
			itemViewHolder.tv_price.setText(activity.getString(R.string.ren_min_bi)+json.optString("productPrice"));
			itemViewHolder.tv_des.setText(json.optString("productName"));
			// The activity's click handler gets the product from the tag of the clicked view.
			itemViewHolder.ll_search_result.setTag(json);
			itemViewHolder.ll_search_result.setOnClickListener(activity);
			DisplayImageOptions options = UILApplication.setOptions();
			ImageLoader imageLoader = ImageLoader.getInstance();
			String url = json.optString("productImage");
			if (url.isEmpty()) {
			    itemViewHolder.iv_product.setImageResource(R.drawable.default_product_icon);
            }else {
                imageLoader.displayImage(url,itemViewHolder.iv_product,options);
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}

	class ItemView {
		LinearLayout ll_search_result;
		TextView tv_des;
		ImageView iv_product;
		TextView tv_price;
		TextView tv_sale;
		ImageView img_quan;
		int sort;
	}
}
