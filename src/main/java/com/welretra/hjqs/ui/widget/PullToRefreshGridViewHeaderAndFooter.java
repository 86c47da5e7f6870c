/*
 * Lets a WishGridView be pulled down to refresh and pulled up to load more, using the
 * pull-to-refresh base class from the library. The base class builds and wraps the grid through
 * createRefreshableView.
 */
package com.welretra.hjqs.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 可下拉刷新、上拉加载的 WishGridView
 */
public class PullToRefreshGridViewHeaderAndFooter extends PullToRefreshBase<WishGridView> {

	public PullToRefreshGridViewHeaderAndFooter(Context context) {
		super(context);
	}

	public PullToRefreshGridViewHeaderAndFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected WishGridView createRefreshableView(Context context, AttributeSet attrs) {
		// The base class calls this to build the inner view, and attrs is handed on so the grid
		// receives the attributes set on this widget in XML.
		return new WishGridView(context, attrs);
	}
}
