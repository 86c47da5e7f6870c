/*
 * Shared steps for the shop tests, which run on Robolectric against the test server held by
 * AppTestBase. sold writes orders into that server's orders table. The static helpers read toasts,
 * search view trees, unwrap list adapters and lay views out at a fixed 480 x 800 size, so that
 * scrolling and synthetic touches have real geometry. openShopTab starts MainActivity, keeps it in
 * main and mainController, and returns the page the shop tab shows.
 */
package com.welretra.hjqs.shop;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.welretra.hjqs.AppTestBase;
import com.welretra.hjqs.R;
import com.welretra.hjqs.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The shop tests' common steps: orders sold through the seed shop (id 2), texts on screen, list scrolling. */
abstract class ShopTestBase extends AppTestBase {
    /**
     * Id of the seed shop that sold attaches every order to and that the shop pages are expected
     * to show.
     */
    static final int SHOP = 2;
    /**
     * Counts orders within one test instance; JUnit makes a new instance for each test, so each
     * test's first order is S1001.
     */
    private int orderCounter;

    /** A day's date and time, daysAgo before now ("yyyy-MM-dd HH:mm:ss"). */
    static String daysAgo(int days) {
        // Subtracts whole 24-hour days in milliseconds, using the default time zone. The 24L makes
        // the product a long, so days times 86,400,000 does not overflow an int past about 24
        // days.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT)
                .format(new Date(System.currentTimeMillis() - days * 24L * 3600 * 1000));
    }

    /** Puts an order of a buyer into the server: sold through the seed shop, one line of a product. */
    JSONObject sold(Object buyerId, int status, String createTime, String amount, String profit, int productId, int quantity) {
        // Passing true makes fastjson keep the keys in insertion order.
        JSONObject item = new JSONObject(true);
        item.put("productId", productId);
        item.put("quantity", quantity);
        // The item price is the order amount as given, not multiplied by the quantity.
        item.put("price", amount);
        JSONObject order = new JSONObject(true);
        // The pre-increment gives S1001, S1002 and so on, taken only from this instance's counter.
        order.put("orderNo", "S" + (1000 + ++orderCounter));
        order.put("userId", buyerId);
        order.put("storeId", SHOP);
        order.put("status", status);
        order.put("createTime", createTime);
        order.put("amount", amount);
        order.put("profit", profit);
        JSONArray items = new JSONArray();
        items.add(item);
        order.put("items", items);
        // Returns what the orders table's insert returns, which tests use to read back orderNo and
        // id.
        return server.db().table("orders").insert(order);
    }

    static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Whether some TextView under root shows exactly text (visible or not). */
    static boolean shows(View root, String text) {
        // Depth-first: a TextView is checked before its children, and the search stops at the
        // first match.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Scrolls a list to its last row and reports the idle scroll state to its listener, as a fling to the end does. */
    static void scrollToEnd(AbsListView list) throws Exception {
        layOut(list);
        // Up to ten rounds of jumping to the last row and laying out again, because each layout
        // can change what can still scroll.
        for (int i = 0; i < 10 && list.canScrollVertically(1); i++) {
            list.setSelection(list.getCount() - 1);
            layOut(list);
        }
        // The private mOnScrollListener is read by reflection to deliver the idle state without a
        // real fling; the list must already have a listener, because the value is called directly.
        Field field = AbsListView.class.getDeclaredField("mOnScrollListener");
        field.setAccessible(true);
        ((AbsListView.OnScrollListener) field.get(list)).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** Drags a pull-to-refresh view up (past the list's end) or down (past its start) and lets go. */
    static void pull(PullToRefreshBase<?> view, boolean up) {
        layOut(view);
        // First brings the list to the edge it will be pulled past, trying at most ten times, so
        // the drag starts at the top or bottom.
        for (int i = 0; i < 10 && view.getRefreshableView().canScrollVertically(up ? 1 : -1); i++) {
            ((AbsListView) view.getRefreshableView()).setSelection(up ? ((AbsListView) view.getRefreshableView()).getCount() - 1 : 0);
            layOut(view);
        }
        // An up pull drags from y 700 to 100 through 400, and a down pull does the reverse, all at
        // x 240, the middle of the 480-wide layout.
        float from = up ? 700 : 100;
        float to = up ? 100 : 700;
        // The four events share one down time and are 10 ms apart, so they form a single gesture.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 240, from, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 240, (from + to) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 240, to, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 240, to, 0));
    }

    /** The list's own adapter (the pull-to-refresh list wraps it with its pull header). */
    static ListAdapter rows(AbsListView list) {
        ListAdapter adapter = (ListAdapter) list.getAdapter();
        // Returns an unwrapped adapter as it is, and null while no adapter is set.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /** Measures and lays a view out as a 480 x 800 screen would. */
    static void layOut(View view) {
        // Both specs are EXACTLY, so the view takes that size whatever its layout params.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }

    /** The main screen that openShopTab started. */
    MainActivity main;
    /**
     * Controller of main, set together with it by openShopTab.
     */
    ActivityController<MainActivity> mainController;

    /** Starts the main screen and taps its shop tab; returns the page the shop tab shows (its child fragment). */
    Fragment openShopTab() {
        // Each call builds a fresh MainActivity and replaces main and mainController.
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        main = mainController.get();
        main.findViewById(R.id.tv_shop_fragment).performClick();
        // Idling the main looper runs the tab's pending fragment work, so the child fragment
        // exists when it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return main.myShopFragment.getChildFragmentManager().findFragmentById(R.id.myshopFragment);
    }
}
