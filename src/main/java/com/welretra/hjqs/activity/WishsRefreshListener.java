/*
 * Maps the two pulls of the wish grid onto pageNo before each loadData: a pull down resets to page
 * 1 and a pull up steps forward.
 */
package com.welretra.hjqs.activity;

import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 心愿列表的下拉（回到第一页）和上拉（下一页）
 */
class WishsRefreshListener implements PullToRefreshBase.OnRefreshListener2<GridView> {
    private final MyWishsActivity activity;

    WishsRefreshListener(MyWishsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
        activity.pageNo = 1;
        activity.loadData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
        // pageNo is stepped before the load, so a pull from page 2 asks for page 3.
        activity.pageNo++;
        activity.loadData();
    }
}
