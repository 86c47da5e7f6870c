/*
 * Holds the image, name and action button views of one goods line inside an order.
 */
package com.welretra.hjqs.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class WaitAppraiseOrderAdapter$GoodItemView {
	final WaitAppraiseOrderAdapter adapter;
	ImageView img_product;
	TextView tv_btn_up;
	TextView tv_product_name;
	
	protected WaitAppraiseOrderAdapter$GoodItemView(WaitAppraiseOrderAdapter adapter) {
		this.adapter = adapter;
	}
}
