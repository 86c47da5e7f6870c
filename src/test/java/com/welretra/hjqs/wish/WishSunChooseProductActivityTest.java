/*
 * Checks the screen where the user picks a bought product for a share order. User 1 gets one
 * status-2 order holding twelve new products and one status-1 order holding product 1, and the
 * list is expected to reach exactly twelve over two pages. The add button is expected to close the
 * screen only once a row has been chosen.
 */
package com.welretra.hjqs.wish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welretra.hjqs.R;
import com.welretra.hjqs.activity.WishSunChooseProductActivity;
import com.welretra.hjqs.adapter.ChooseProductAdapter;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/** WishSunChooseProductActivity: the products the user bought, ten a page, one chosen. */
public class WishSunChooseProductActivityTest extends WishTestBase {

    @Test
    public void listsBoughtProductsPageByPageAndAddsTheChosenOne() throws Exception {
        loginSeedUser(1);
        // Product ids come from the server's insert, so they are collected here rather than
        // assumed.
        Object[] bought = new Object[12];
        for (int i = 0; i < 12; i++) {
            bought[i] = product("商品" + i, "10.00").get("id");
        }
        order(1, 2, bought);
        order(1, 1, 1);
        WishSunChooseProductActivity screen = Robolectric.buildActivity(WishSunChooseProductActivity.class).setup().get();
        PullToRefreshListView pull = (PullToRefreshListView) screen.findViewById(R.id.pull_ref_product_list);
        ListView list = pull.getRefreshableView();
        // Header or footer views were added to the ListView, so its adapter is a
        // HeaderViewListAdapter and has to be unwrapped to reach ChooseProductAdapter.
        ChooseProductAdapter products = (ChooseProductAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        waitUntil(() -> products.getCount() == 10);
        pull(pull, true);
        waitUntil(() -> pull.getState() == PullToRefreshBase.State.RESET && products.getCount() == 12);
        assertEquals("商品11", ((JSONObject) products.getItem(11)).getString("title"));

        // With nothing selected, add only shows a toast and leaves the screen open.
        screen.findViewById(R.id.btn_add).performClick();
        assertEquals("请选择晒单商品", latestToast());
        assertFalse(screen.isFinishing());
        // Builds row 11's view straight from the adapter and taps it, which is expected to make
        // that product the selection.
        products.getView(11, null, list).performClick();
        assertEquals("商品11", products.getSelected().getString("title"));
        screen.findViewById(R.id.btn_add).performClick();
        assertTrue(screen.isFinishing());
    }
}
