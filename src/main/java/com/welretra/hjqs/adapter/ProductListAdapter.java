/*
 * Lists chosen products as rows of name, size, colour, price and quantity, reading each field from
 * a Product model.
 */
package com.welretra.hjqs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welretra.hjqs.R;
import com.welretra.hjqs.model.Product;

import java.util.List;

/**
 * 选择商品列表：名称、尺码、颜色、价格和数量
 */
public class ProductListAdapter extends BaseAdapter {
	private final Context context;
	/**
	 * Held, not copied, and never replaced; products added or removed elsewhere show up once
	 * notifyDataSetChanged is called.
	 */
	private final List<Product> products;

	public ProductListAdapter(Context context, List<Product> products) {
		this.context = context;
		this.products = products;
	}

	@Override
	public int getCount() {
		return products.size();
	}

	@Override
	public Object getItem(int position) {
		return products.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_choose_product, parent, false);
		}
		// Each field is set on every bind so recycled rows show nothing stale; the quantity is
		// joined to x, so a quantity of 3 shows x3.
		Product product = products.get(position);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(product.getName());
		((TextView) convertView.findViewById(R.id.tv_size)).setText(product.getSize());
		((TextView) convertView.findViewById(R.id.tv_color)).setText(product.getColor());
		((TextView) convertView.findViewById(R.id.tv_price)).setText(product.getPrice());
		((TextView) convertView.findViewById(R.id.tv_quantity)).setText("x" + product.getQuantity());
		return convertView;
	}
}
