/*
 * Both pull directions set pageNo on the activity before loadProducts reads it.
 * ChooseProductHandler later uses pageNo to choose between replacing and appending.
 */
package com.welretra.hjqs.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 可晒单商品的下拉（回到第一页）和上拉（下一页）
 */
class ChooseProductRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
	private final WishSunChooseProductActivity activity;

	ChooseProductRefreshListener(WishSunChooseProductActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.pageNo = 1;
		activity.loadProducts();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Incremented before the load, so after a failed page the next pull-up moves one page
		// further.
		activity.pageNo++;
		activity.loadProducts();
	}
}
