/*
 * Holds the category icon and name views of one inflated row so that getView can reuse them
 * through the row's tag.
 */
package com.welretra.hjqs.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class VisitSearchLeftAdapter$ItemView {
	final VisitSearchLeftAdapter adapter;
	
	VisitSearchLeftAdapter$ItemView(VisitSearchLeftAdapter adapter) {
		this.adapter = adapter;
	}
	
	ImageView iv_category;
	
	TextView tv_category;
}
