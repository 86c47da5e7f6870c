/*
 * Holds one product row's views so a recycled row can be rebound without repeating the
 * findViewById lookups.
 */
package com.welretra.hjqs.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class GoodItemView {
    final RelateGoodsAdapter adapter;
    LinearLayout ll_good;
	ImageView iv_good, img_quan;
    TextView tv_good_name, tv_good_price, tv_good_sales, tv_good_sales_title, tv_good_price_title, tv_good_rebate, tv_good_rebate_title;
    GoodItemView(RelateGoodsAdapter adapter){
        this.adapter = adapter;
    }
}
