/*
 * Holds a paged list of products and one selected position, drawing each row with image, title,
 * price and quantity, with the radio button checked only on the selected row. The page's click
 * listener is attached to each row once, and the row's tag is reset to its position on every bind,
 * so the listener can read the tag and call select. Loading a first page clears the selection;
 * later pages keep it.
 */
package com.welretra.hjqs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welretra.hjqs.R;
import com.welretra.hjqs.util.UILApplication;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 可晒单的商品行（图片、名称、价格、数量）；点一行选中它（行的 tag 是位置），点击交给页面的监听
 */
public class ChooseProductAdapter extends BaseAdapter {
	private final Context context;
	private final View.OnClickListener clickListener;
	private JSONArray items = new JSONArray();
	private int selected = -1;

	public ChooseProductAdapter(Context context, View.OnClickListener clickListener) {
		this.context = context;
		this.clickListener = clickListener;
	}

	/** 第一页替换原有的行，之后的页接在后面 */
	public void setItems(JSONArray page, boolean append) {
		// Example: a first page of 10 rows followed by an appended page of 10 gives 20 rows, and a
		// selection at 3 survives the second call.
		if (!append) {
			items = new JSONArray();
			selected = -1;
		}
		for (int i = 0; i < page.length(); i++) {
			items.put(page.optJSONObject(i));
		}
		notifyDataSetChanged();
	}

	public void select(int position) {
		selected = position;
		notifyDataSetChanged();
	}

	/** 选中的商品，没有时为 null */
	public JSONObject getSelected() {
		// -1 means none; a position past the end also yields null from optJSONObject.
		return selected < 0 ? null : items.optJSONObject(selected);
	}

	@Override
	public int getCount() {
		return items.length();
	}

	@Override
	public Object getItem(int position) {
		return items.optJSONObject(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_wishsun_product, parent, false);
			// Set only on inflate because the listener never changes; the current position comes
			// from the tag set below.
			convertView.setOnClickListener(clickListener);
		}
		JSONObject product = items.optJSONObject(position);
		convertView.setTag(position);
		((TextView) convertView.findViewById(R.id.tv_title)).setText(product.optString("title"));
		((TextView) convertView.findViewById(R.id.tv_price)).setText(context.getString(R.string.common_money_unit) + product.optString("price"));
		((TextView) convertView.findViewById(R.id.tv_num)).setText("x" + product.optString("quantity"));
		((RadioButton) convertView.findViewById(R.id.rb_select)).setChecked(position == selected);
		ImageLoader.getInstance().displayImage(product.optString("goodpic"), (ImageView) convertView.findViewById(R.id.iv_img),
				UILApplication.getDefaultOptions());
		return convertView;
	}
}
