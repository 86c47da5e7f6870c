/*
 * Checks the wish list screen's paging through one full cycle. It expects a first page of ten with
 * the newest on top, then a pull up that appends the last two, then a second pull up that adds
 * nothing, then a pull down that drops back to a fresh first page. Twelve wishes of user 1 and one
 * of user 2 are seeded, so a total of twelve also shows that the other user's wish is left out.
 */
package com.welretra.hjqs.wish;

import static org.junit.Assert.assertEquals;

import android.widget.GridView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.welretra.hjqs.R;
import com.welretra.hjqs.activity.MyWishsActivity;
import com.welretra.hjqs.adapter.WishAdapter;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/** MyWishsActivity: the user's wishes, ten a page, newest first. */
public class MyWishsActivityTest extends WishTestBase {

    /**
     * Reads a row as the org.json object the adapter holds; optString gives an empty string rather
     * than throwing when WishContent is absent.
     */
    static String content(WishAdapter wishes, int position) {
        return ((JSONObject) wishes.getItem(position)).optString("WishContent");
    }

    @Test
    public void showsTheFirstPageThenPullsUpTheRestAndDownToPageOne() throws Exception {
        loginSeedUser(1);
        for (int i = 1; i <= 12; i++) {
            wish(1, "心愿" + i, "/img/red.png");
        }
        wish(2, "别人的心愿");
        MyWishsActivity screen = Robolectric.buildActivity(MyWishsActivity.class).setup().get();
        assertEquals("我的心愿", ((TextView) screen.findViewById(R.id.tv_top_title)).getText().toString());
        PullToRefreshGridView pull = (PullToRefreshGridView) screen.findViewById(R.id.gv_wish_mywishs);
        GridView grid = pull.getRefreshableView();
        WishAdapter wishes = (WishAdapter) grid.getAdapter();
        waitUntil(() -> wishes.getCount() == 10);
        // 心愿12 was put in last, so newest-first order puts it at position 0.
        assertEquals("心愿12", content(wishes, 0));

        pull(pull, true);
        waitUntil(() -> wishes.getCount() == 12 && pull.getState() == PullToRefreshBase.State.RESET);
        // The oldest wish, 心愿1, ends the appended second page at index 11.
        assertEquals("心愿1", content(wishes, 11));
        // the next page is empty: nothing is added twice
        pull(pull, true);
        waitUntil(() -> pull.getState() == PullToRefreshBase.State.RESET);
        assertEquals(12, wishes.getCount());

        wish(1, "新心愿");
        pull(pull, false);
        waitUntil(() -> pull.getState() == PullToRefreshBase.State.RESET);
        // The new wish makes thirteen, yet the count falls to ten, so a pull down replaces the
        // list with page one rather than adding to it.
        assertEquals(10, wishes.getCount());
        assertEquals("新心愿", content(wishes, 0));
    }
}
