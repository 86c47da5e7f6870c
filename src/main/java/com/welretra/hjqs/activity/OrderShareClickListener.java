/*
 * On any click, passes the held OrderDetailActivity to SharePlatformUtil.onShareShop, which starts
 * sharing the shop; the clicked view plays no part.
 */
package com.welretra.hjqs.activity;

import android.view.View;

import com.welretra.hjqs.onekeyshare.SharePlatformUtil;

/**
 * 订单详情页的分享按钮：分享店铺
 */
class OrderShareClickListener implements View.OnClickListener {
    final OrderDetailActivity activity;

    OrderShareClickListener(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SharePlatformUtil.onShareShop(activity);
    }
}
