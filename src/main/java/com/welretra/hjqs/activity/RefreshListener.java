/*
 * Turns a pull on the logistics list into a next-page load by raising ActLogistics.pageNumber and
 * calling loadData(false).
 */
package com.welretra.hjqs.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 物流信息列表上拉时加载下一页
 */
class RefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	final ActLogistics activity;

	RefreshListener(ActLogistics activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Raised before the call, so loadData reads the new page number.
		activity.pageNumber++;
		activity.loadData(false);
	}
}
