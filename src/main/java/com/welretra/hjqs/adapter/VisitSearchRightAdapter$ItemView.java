/*
 * Holds the brand layout, image and name views of one inflated row so that getView can reuse them
 * through the row's tag.
 */
package com.welretra.hjqs.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class VisitSearchRightAdapter$ItemView
{
	final VisitSearchRightAdapter adapter;
	ImageView iv_brand;
	LinearLayout ll_brand ;
	TextView tv_brand;
	
	VisitSearchRightAdapter$ItemView(VisitSearchRightAdapter adapter) {
		this.adapter = adapter;
	}
}
