/*
 * GridView meant to sit inside a scrolling parent. It ignores the height it is given and measures
 * tall enough for every row, so the parent scrolls instead of the grid.
 */
package com.welretra.hjqs.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class MyNoScrollGridView extends GridView {
	public MyNoScrollGridView(Context paramContext) {
		super(paramContext);
	}

	public MyNoScrollGridView(Context paramContext, AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
	}

	public MyNoScrollGridView(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
		super(paramContext, paramAttributeSet, paramInt);
	}

	// Measure with an AT_MOST of the largest size so all rows are laid out and nothing scrolls
	public void onMeasure(int paramInt1, int paramInt2) {
		// Only the height spec is replaced, and the width spec from the parent passes through
		// unchanged.
		super.onMeasure(paramInt1, View.MeasureSpec.makeMeasureSpec(536870911, View.MeasureSpec.AT_MOST));
	}
}
