/*
 * Sets the static needRefresh flag of MyWishsActivity, which is shared by every instance of that
 * page.
 */
package com.welretra.hjqs.activity;

/**
 * Tells the wish list that a wish was added, liked or deleted: it reloads page 1 when it shows again.
 */
class WishRefreshNotifier {

    static void setNeedRefresh(boolean needRefresh) {
        MyWishsActivity.needRefresh = needRefresh;
    }
}
