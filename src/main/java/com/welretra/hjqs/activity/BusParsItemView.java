/*
 * Brand-menu row holder, kept as the row view's tag.
 */
package com.welretra.hjqs.activity;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.welretra.hjqs.util.Business;

class BusParsItemView {
	TextView tv_parents_munu;
	LinearLayout tvLayout;
	Business business;
}
