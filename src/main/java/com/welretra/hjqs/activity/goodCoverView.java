/*
 * Holds the header row's views: the default, sales and price sort tabs with their labels and
 * direction arrows, plus a title container and cover image.
 */
package com.welretra.hjqs.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class goodCoverView {
	LinearLayout title_layout;
	ImageView iv_sales_secquence, iv_prices_secquence;
	LinearLayout ll_default, ll_sales, ll_prices;
	TextView tv_default, tv_sales, tv_prices;
	ImageView im_salebest_cover;
	final SalesBestActivity activity;
	goodCoverView(SalesBestActivity activity){
		this.activity=activity;
	}
}
