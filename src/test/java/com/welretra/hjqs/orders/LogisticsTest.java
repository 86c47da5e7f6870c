/*
 * Drives the logistics list against orders seeded on the test server. Each test seeds orders with
 * addOrder, opens the screen and waits for the rows to load, then pages, searches or taps a row.
 * The last test checks the order detail page's title, share dialog and back button on its own. Row
 * counts come from the unwrapped adapter, so they never include the pull header.
 */
package com.welretra.hjqs.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welretra.hjqs.R;
import com.welretra.hjqs.activity.ActLogistics;
import com.welretra.hjqs.activity.GoodsDetailMoreActivity;
import com.welretra.hjqs.activity.OrderDetailActivity;
import com.welretra.hjqs.ui.widget.EmptyStateView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** 物流信息 (nothing starts it: opened by its own Intent) and the order detail page of another version. */
public class LogisticsTest extends OrdersTestBase {

    private ActLogistics open() {
        // start runs the lifecycle through resume; settle then lets the first list request reply
        // before a test reads rows.
        ActLogistics a = start(ActLogistics.class, intent(ActLogistics.class));
        settle();
        return a;
    }

    private PullToRefreshListView ptr(ActLogistics a) {
        return (PullToRefreshListView) a.findViewById(R.id.pull_refresh_list);
    }

    @Test
    public void logisticsListsBoughtAndSoldByPages() {
        // Twelve status-3 orders fill more than one page. The first load shows 10 and one pull-up
        // brings the other 2. The status-2 order added next is never listed, so the count stays
        // 12, not 13.
        for (int i = 0; i < 12; i++) {
            addOrder(3, 1);
        }
        addOrder(2, 1);
        ActLogistics a = open();
        ListView list = ptr(a).getRefreshableView();
        waitUntil(() -> rows(list).getCount() == 10);
        pull(ptr(a), false);
        waitUntil(() -> rows(list).getCount() == 12);
        // A third pull finds nothing left, so the screen toasts instead of adding rows.
        pull(ptr(a), false);
        assertEquals("没有更多数据了", toast());
        assertEquals(12, rows(list).getCount());

        // The sold tab lists none of the seeded orders, so the list empties and the empty view
        // beside it shows.
        a.findViewById(R.id.radio_sell).performClick();
        settle();
        assertEquals(0, rows(list).getCount());
        EmptyStateView empty = findEmpty((ViewGroup) ptr(a).getParent());
        assertEquals(View.VISIBLE, empty.getVisibility());
    }

    /**
     * Only the direct children of the list's parent are searched; an empty view nested deeper is
     * not found and the test fails with this AssertionError.
     */
    private static EmptyStateView findEmpty(ViewGroup parent) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (parent.getChildAt(i) instanceof EmptyStateView) {
                return (EmptyStateView) parent.getChildAt(i);
            }
        }
        throw new AssertionError("no empty view");
    }

    @Test
    public void keywordSearchFindsTheOrder() {
        addOrder(3, 1);
        String no = addOrder(4, 3);
        ActLogistics a = open();
        // Tapping search while the field is still empty only toasts.
        a.findViewById(R.id.iv_search_express).performClick();
        assertEquals("请输入搜索关键字", toast());
        ((EditText) a.findViewById(R.id.search_edit)).setText("SF" + no);
        a.findViewById(R.id.iv_search_express).performClick();
        ListView list = ptr(a).getRefreshableView();
        waitUntil(() -> rows(list).getCount() == 1);
        assertTrue(((TextView) row(list, 0).findViewById(R.id.tv_logistics_order_no)).getText().toString().endsWith(no));
    }

    @Test
    public void rowOpensTheTrackingPage() {
        String no = addOrder(3, 1);
        ActLogistics a = open();
        ListView list = ptr(a).getRefreshableView();
        waitUntil(() -> rows(list).getCount() == 1);
        // Position 1 is the first order because the pull header takes position 0 of the ListView.
        list.performItemClick(null, 1, 0);
        Intent page = nextStarted();
        assertEquals(GoodsDetailMoreActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("物流详情", page.getStringExtra("title"));
        assertTrue(page.getStringExtra("url").endsWith("orderNo=" + no));
    }

    @Test
    public void orderDetailPageHasTitleBackAndShare() {
        // Started with no extras at all, unlike the other screens opened here.
        OrderDetailActivity detail = start(OrderDetailActivity.class, intent(OrderDetailActivity.class));
        assertEquals("孙二娘的店铺", ((TextView) detail.findViewById(R.id.tv_top_title)).getText().toString());
        detail.findViewById(R.id.img_share).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        detail.findViewById(R.id.ll_back).performClick();
        assertTrue(detail.isFinishing());
    }
}
