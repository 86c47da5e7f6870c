/*
 * A plain GridView subclass with only the two usual constructors, so it adds no behaviour and can
 * be inflated from XML or built in code.
 */
package com.welretra.hjqs.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 我的晒单的格子列表（在 PullToRefreshGridViewHeaderAndFooter 里）
 */
public class WishGridView extends GridView {

	public WishGridView(Context context) {
		super(context);
	}

	public WishGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
