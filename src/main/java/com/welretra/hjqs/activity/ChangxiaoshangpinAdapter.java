/*
 * Feeds the best-seller list from the activity's dataJsonArray and shows at most fifty rows. Each
 * row is inflated once, with its views cached in a CxItemView tag, then refilled from the JSON
 * object at that position. The buy button carries a CxItemTag with the product id and opens
 * GoodsDetailActivity.
 */
package com.welretra.hjqs.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welretra.hjqs.R;

import org.json.JSONException;
import org.json.JSONObject;

class ChangxiaoshangpinAdapter extends BaseAdapter {
	@SuppressWarnings("hiding")
	final ChangxiaoshangpinActivity activity;
	private int count = 0;

	ChangxiaoshangpinAdapter(ChangxiaoshangpinActivity act){
		activity = act;
	}

	@Override
	public int getCount() {
		// Caps the row count: 30 entries give 30 rows, and 73 give 50.
		if (activity.dataJsonArray.length() < 50) {
			count = activity.dataJsonArray.length();
		} else {
			count = 50;
		}
		return count;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		CxItemView view;
		// Inflates and looks up child views only for a fresh row; recycled rows reuse the holder
		// stored as the view's tag.
		if (convertView == null) {
			view = new CxItemView(activity);
			LayoutInflater inflater = LayoutInflater.from(activity.mContext);
			convertView = inflater.inflate(R.layout.activity_changxiaoshangpin_item, null);
			view.tv_product_name = (TextView) (convertView.findViewById(R.id.tv_product_name));
			view.tv_amount = (TextView) (convertView.findViewById(R.id.tv_amount));
			view.tv_price = (TextView) (convertView.findViewById(R.id.tv_price));
			view.tv_buy = (TextView) (convertView.findViewById(R.id.tv_buy));
			view.iv_goods = (ImageView) (convertView.findViewById(R.id.iv_goods));
			view.img_quan = (ImageView) (convertView.findViewById(R.id.img_quan));
			convertView.setTag(view);

		} else {
			view = (CxItemView) convertView.getTag();
		}
		try {
			CxItemTag tag = new CxItemTag(activity);
			JSONObject jsonObject = activity.dataJsonArray.getJSONObject(position);
			// The coupon badge shows only when IsEnableUseECoupon is present and equals 1. It is
			// set in every branch because a recycled row keeps its last visibility.
			if (jsonObject.has("IsEnableUseECoupon")){
				if (jsonObject.getInt("IsEnableUseECoupon") == 1){
					view.img_quan.setVisibility(View.VISIBLE);
				}else{
					view.img_quan.setVisibility(View.GONE);
				}
			}else{
				view.img_quan.setVisibility(View.GONE);
			}

			tag.id = jsonObject.getString("Id");
			view.tv_product_name.setText(jsonObject.getString("ProductName"));
			// The sold prefix goes before VirtualSell and the item suffix after it; the next line
			// puts the currency symbol before SellPrice.
			view.tv_amount.setText(activity.mContext.getString(R.string.sold)+jsonObject.getString("VirtualSell")+activity.mContext.getString(R.string.item));
			view.tv_price.setText(activity.mContext.getString(R.string.chinesemoneysymbol)+jsonObject.getString("SellPrice"));
			activity.imageLoader.displayImage(jsonObject.getString("Image_300_300"), view.iv_goods, activity.options);
			// The id travels on the button itself, so the click handler reads the row the button
			// was last bound to rather than a captured position.
			view.tv_buy.setTag(tag);
			view.tv_buy.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					CxItemTag tag = (CxItemTag) v.getTag();
					Intent intent = new Intent(activity.mContext, GoodsDetailActivity.class);
					intent.putExtra("id", tag.id);
					activity.startActivity(intent);
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return convertView;
	}
}
