/*
 * Subcategory row holder, kept as the row view's tag.
 */
package com.welretra.hjqs.activity;

import android.widget.TextView;

import com.welretra.hjqs.util.SubCategory;

class SonItemView {
	TextView tv_son_munu;
	SubCategory subCategory;

}
