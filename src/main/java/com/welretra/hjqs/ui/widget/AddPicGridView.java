/*
 * GridView that measures with a very large AT_MOST height, so it takes the full height all its
 * rows need instead of the height its parent offers.
 */
package com.welretra.hjqs.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class AddPicGridView extends GridView {

	public AddPicGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AddPicGridView(Context context) {
		super(context);
	}

	public AddPicGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Shifting right by 2 keeps the size inside the 30 bits a MeasureSpec has for size,
		// because its top 2 bits hold the mode.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
