/*
 * City-menu row holder, kept as the row view's tag; it also holds the activity.
 */
package com.welretra.hjqs.activity;

import android.widget.LinearLayout;
import android.widget.TextView;

class CityParsItemView {
	TextView tv_parents_munu;
	LinearLayout tvLayout;
	final AddNewGoodsActivity activity;

	CityParsItemView(AddNewGoodsActivity addnewgoodsactivity) {
		activity = addnewgoodsactivity;
	}
}
