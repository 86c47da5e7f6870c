/*
 * Checks the share-order list screen for the logged-in user 1. The test seeds twelve share orders
 * of user 1 and one of user 2, waits for a first page of ten, pulls up to load the rest, then taps
 * the first tile and checks which detail screen starts. A final count of twelve, not thirteen,
 * also shows that the other user's order is left out.
 */
package com.welretra.hjqs.wish;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.welretra.hjqs.R;
import com.welretra.hjqs.activity.MyWishSunActivity;
import com.welretra.hjqs.activity.WishSunInfoActivity;
import com.welretra.hjqs.ui.widget.PullToRefreshGridViewHeaderAndFooter;

import org.junit.Test;
import org.robolectric.Robolectric;

/** MyWishSunActivity: the user's 晒单, ten a page; a tap opens one. */
public class MyWishSunActivityTest extends WishTestBase {

    @Test
    public void listsTheUsersShareOrdersPageByPageAndOpensOne() throws Exception {
        loginSeedUser(1);
        for (int i = 1; i <= 12; i++) {
            shareOrder(1, "晒单" + i);
        }
        // This order belongs to store 2, so if it were listed the count after the second page
        // would be thirteen.
        shareOrder(2, "别人的晒单");
        MyWishSunActivity screen = Robolectric.buildActivity(MyWishSunActivity.class).setup().get();
        PullToRefreshGridViewHeaderAndFooter pull = (PullToRefreshGridViewHeaderAndFooter) screen.findViewById(R.id.pull_gridview);
        GridView grid = pull.getRefreshableView();
        waitUntil(() -> grid.getAdapter().getCount() == 10);
        pull(pull, true);
        // Waiting for RESET as well as the count makes sure the pull has fully finished before
        // rows are read.
        waitUntil(() -> pull.getState() == PullToRefreshBase.State.RESET && grid.getAdapter().getCount() == 12);

        JSONObject first = (JSONObject) grid.getAdapter().getItem(0);
        // Newest comes first: 晒单12 was the last of the twelve put in.
        assertEquals("晒单12", first.getString("summary"));
        grid.performItemClick(null, 0, 0);
        Intent info = shadowOf(screen).getNextStartedActivity();
        assertEquals(WishSunInfoActivity.class.getName(), info.getComponent().getClassName());
        // The detail screen gets the order's id under the weidain_xml extra, the same key
        // WishSunInfoActivityTest uses to open it.
        assertEquals(first.getString("shareOrderID"), info.getStringExtra("weidain_xml"));
    }
}
