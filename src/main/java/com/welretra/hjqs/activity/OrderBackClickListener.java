/*
 * Closes the OrderDetailActivity it holds by calling finish on any click; the clicked view is not
 * read.
 */
package com.welretra.hjqs.activity;

import android.view.View;

/**
 * 订单详情页的返回按钮
 */
class OrderBackClickListener implements View.OnClickListener {
    final OrderDetailActivity activity;

    OrderBackClickListener(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
