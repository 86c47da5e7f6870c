/*
 * Links the list's two pull gestures to the fragment: pulling down reloads from page 1, and
 * pulling up requests the next page of the same tab.
 */
package com.welretra.hjqs.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class SellRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
	final MySellFragment fragment;

	SellRefreshListener(MySellFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		fragment.refreshData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Raised before the request; onJsonProcessing lowers it again if that page returns no
		// rows.
		fragment.pageindex = fragment.pageindex + 1;
		fragment.runSellDataTask(fragment.arg_position);
	}
}
