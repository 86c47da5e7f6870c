/*
 * Holds the view references for one list row that shows two products side by side, with a left and
 * a right set, each having a container, name, image, coupon icon, price, rebate, sales text and
 * progress bar.
 */
package com.welretra.hjqs.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

class BestGoodItemView {
	LinearLayout ll_goods_main_left;
	TextView tv_goods_name_left;
	ImageView iv_image_left;
	ImageView img_quan_left;
	TextView tv_price_left;
	TextView tv_rebates_left;
	TextView tv_sales_left;
	ProgressBar progressBar_left;
	LinearLayout ll_goods_main_right;
	TextView tv_goods_name_right;
	ImageView iv_image_right;
	ImageView img_quan_right;
	TextView tv_price_right;
	TextView tv_rebates_right;
	TextView tv_sales_right;
	ProgressBar progressBar_right;
	LinearLayout ll_image_addnow_left;
	LinearLayout ll_image_addnow_right;
	/**
	 * Fixed at construction, so each holder stays tied to the activity that created it.
	 */
	final SalesBestActivity activity;
	BestGoodItemView(SalesBestActivity activity){
		this.activity=activity;
	}
}
