/*
 * Forwards each pull on the investment list to MyInvestActivity.requestInvestList, so a pull
 * reloads the list; the pulled view itself is never read.
 */
package com.welretra.hjqs.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 投资收益列表下拉：重新加载
 */
class InvestRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	private final MyInvestActivity activity;

	InvestRefreshListener(MyInvestActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.requestInvestList();
	}
}
