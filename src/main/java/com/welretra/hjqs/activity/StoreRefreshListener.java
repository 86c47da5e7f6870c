/*
 * Turns a pull on the store grid into a load of the next page by stepping page and calling
 * loadData(true).
 */
package com.welretra.hjqs.activity;

import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class StoreRefreshListener implements PullToRefreshBase.OnRefreshListener<GridView> {
	final MoreStarStoreActivity activity;

	StoreRefreshListener(MoreStarStoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<GridView> refreshView) {
		// Pull-up asks for the next page; handleResponse steps page back when it comes back empty.
		activity.page++;
		activity.loadData(true);
	}
}
