/*
 * Closes MyWishsActivity with finish when the back control of the wish list is clicked.
 */
package com.welretra.hjqs.activity;

import android.view.View;

/**
 * 心愿列表的返回
 */
class WishsBackClickListener implements View.OnClickListener {
    private final MyWishsActivity activity;

    WishsBackClickListener(MyWishsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
