/*
 * Row view holder tied to one ChangxiaoshangpinActivity; its view fields start null and are
 * assigned outside this class.
 */
package com.welretra.hjqs.activity;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * View holder cached in the row's tag so recycled rows skip findViewById.
 */
class CxItemView {

	@SuppressWarnings("hiding")
	final ChangxiaoshangpinActivity activity;
	ImageView iv_goods;
	TextView tv_product_name;
	TextView tv_amount;
	TextView tv_price;
	TextView tv_buy;
	ImageView img_quan;

	CxItemView(ChangxiaoshangpinActivity act){
		activity = act;
	}
}
