/*
 * Drives the sold-orders screen ActMySell under Robolectric against the test server. Each test
 * seeds orders with sold, opens the screen as seed user 0 with position 0, and reads the
 * pull-to-refresh list inside a ViewPager page's fragment. tab finds a page by its index in the
 * support fragment manager, so the pager is moved to a tab before tab is called for it. Rows are
 * built straight from the unwrapped adapter, and clicks are checked through toasts and the next
 * started activity.
 */
package com.welretra.hjqs.shop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welretra.hjqs.R;
import com.welretra.hjqs.activity.ActMySell;
import com.welretra.hjqs.activity.ActOrderInfo2;
import com.welretra.hjqs.activity.GoodsDetailActivity;
import com.welretra.hjqs.activity.H5WebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class MySellTest extends ShopTestBase {

    private ActMySell sell;

    /** Opens 我的卖货 with the extra the shop's button sends. */
    private void openMySell() throws Exception {
        loginSeedUser(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActMySell.class);
        intent.putExtra("position", 0);
        sell = Robolectric.buildActivity(ActMySell.class, intent).setup().get();
    }

    /**
     * Assumes the fragment manager lists the pager's pages in tab order, so index 5 is the sixth
     * tab; a page that has not been created yet has no view to search.
     */
    private PullToRefreshListView tab(int position) {
        Fragment page = sell.getSupportFragmentManager().getFragments().get(position);
        return (PullToRefreshListView) page.getView().findViewById(R.id.allorder_pulltofresh);
    }

    private static ListView list(PullToRefreshListView pull) {
        return pull.getRefreshableView();
    }

    @Test
    public void tabsListSoldOrdersTenAPageAndShowEmpty() throws Exception {
        // Twelve status-2 orders on consecutive days plus one status-1 order make 13 rows in all:
        // the first page stops at 10, and one pull past the end loads the remaining 3.
        for (int i = 0; i < 12; i++) {
            sold(1, 2, String.format("2024-06-%02d 10:00:00", i + 1), "10.00", "1.00", 1, 1);
        }
        sold(1, 1, "2024-07-01 10:00:00", "20.00", "2.00", 3, 1);
        openMySell();
        PullToRefreshListView all = tab(0);
        waitUntil(() -> rows(list(all)).getCount() == 10);
        pull(all, true);
        waitUntil(() -> rows(list(all)).getCount() == 13);

        ((ViewPager) sell.findViewById(R.id.viewpager)).setCurrentItem(1);
        PullToRefreshListView unpaid = tab(1);
        waitUntil(() -> rows(list(unpaid)).getCount() == 1);
        ((ViewPager) sell.findViewById(R.id.viewpager)).setCurrentItem(5);
        PullToRefreshListView refunds = tab(5);
        // No refund orders were seeded, so the sixth tab must show its empty view while its
        // adapter has no rows.
        waitUntil(() -> list(refunds).getEmptyView().getVisibility() == View.VISIBLE);
        assertEquals(0, rows(list(refunds)).getCount());
    }

    @Test
    public void rowButtonsRemindToPayShipAndShowLogistics() throws Exception {
        // Rows come newest first, so positions 0, 1 and 2 hold the status 1, 2 and 3 orders, and
        // the same right-hand button acts differently for each status.
        sold(1, 1, "2024-07-03 10:00:00", "20.00", "2.00", 3, 1);
        sold(1, 2, "2024-07-02 10:00:00", "30.00", "3.00", 3, 1);
        JSONObject shipped = sold(1, 3, "2024-07-01 10:00:00", "40.00", "4.00", 3, 1);
        openMySell();
        ListView all = list(tab(0));
        waitUntil(() -> rows(all).getCount() == 3);
        TextView pay = (TextView) rows(all).getView(0, null, all).findViewById(R.id.tv_btn_right);
        assertEquals("催付款", pay.getText().toString());
        pay.performClick();
        waitUntil(() -> "已提醒买家付款".equals(latestToast()));
        rows(all).getView(1, null, all).findViewById(R.id.tv_btn_right).performClick();
        waitUntil(() -> "已提醒商家尽快发货".equals(latestToast()));
        rows(all).getView(2, null, all).findViewById(R.id.tv_btn_right).performClick();
        // The status-3 row opens the web screen instead of showing a toast, with a URL that ends
        // with that order's number.
        Intent web = shadowOf(sell).getNextStartedActivity();
        assertEquals(H5WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("订单物流", web.getStringExtra("web_title"));
        assertEquals(true, web.getStringExtra("url").endsWith(shipped.getString("orderNo")));
    }

    @Test
    public void rowOpensOrderInfoAndProductOpensDetail() throws Exception {
        JSONObject order = sold(1, 4, "2024-07-01 10:00:00", "40.00", "4.00", 3, 1);
        openMySell();
        ListView all = list(tab(0));
        waitUntil(() -> rows(all).getCount() == 1);
        View row = rows(all).getView(0, null, all);
        // A tap on the row body opens order info carrying the order number, while a tap on the
        // product image in the same row opens product 3's detail, with the id passed as a string.
        row.performClick();
        Intent info = shadowOf(sell).getNextStartedActivity();
        assertEquals(ActOrderInfo2.class.getName(), info.getComponent().getClassName());
        assertEquals(order.getString("orderNo"), info.getStringExtra("orderNo"));
        row.findViewById(R.id.img_product).performClick();
        Intent detail = shadowOf(sell).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("3", detail.getStringExtra("id"));
    }
}
