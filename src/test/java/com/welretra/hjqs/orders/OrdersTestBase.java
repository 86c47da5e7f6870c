/*
 * Provides shared setup and helpers for the order screen tests. Before each test, buyer 1 is
 * logged in and MainActivity is set up and settled. addOrder and order write and read the test
 * server's orders table, while start and intent build activities. The other helpers read toasts,
 * dialogs, started intents and list rows, and drive pull gestures.
 */
package com.welretra.hjqs.orders;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.welretra.hjqs.AppTestBase;
import com.welretra.hjqs.activity.MainActivity;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The seed buyer logged in with MainActivity running, as the order screens expect, its start-up
 * replies landed (the update dialog would else come up over a dialog that a test taps).
 */
public abstract class OrdersTestBase extends AppTestBase {

    @Before
    public void buyerInMainActivity() throws Exception {
        // User 1 is the userId that addOrder writes, so every seeded order belongs to the
        // logged-in buyer.
        loginSeedUser(1);
        Robolectric.buildActivity(MainActivity.class).setup();
        settle();
    }

    /** Adds an order of the seed buyer, sold by shop 2, of one of each product; returns its number. */
    protected String addOrder(int status, int... productIds) {
        // Each product id adds one item of quantity 1 at its price in the products table, and
        // amount sums them; products 1 and 3 give the ￥138.90 that OrderInfoTest checks.
        JSONArray items = new JSONArray();
        double amount = 0;
        for (int id : productIds) {
            JSONObject item = new JSONObject();
            double price = server.db().table("products").get(id).getDoubleValue("price");
            item.put("productId", id);
            item.put("quantity", 1);
            item.put("price", price);
            items.add(item);
            amount += price;
        }
        // The number comes from the table size before the insert, e.g. D2005 when five orders
        // exist.
        String no = "D" + (2000 + server.db().table("orders").size());
        JSONObject order = new JSONObject();
        order.put("orderNo", no);
        order.put("userId", 1);
        order.put("storeId", 2);
        order.put("status", status);
        order.put("createTime", "2024-05-01 10:00:00");
        order.put("amount", amount);
        order.put("items", items);
        order.put("payment", 14);
        order.put("consignee", "小张");
        order.put("phone", "13800000001");
        order.put("address", "广州市天河区体育西路1号");
        // Orders from status 3 up get a courier and the express number "SF" plus the order number,
        // which the logistics keyword search relies on.
        if (status >= 3) {
            order.put("expressName", "顺丰速运");
            order.put("expressNo", "SF" + no);
        }
        server.db().table("orders").insert(order);
        return no;
    }

    protected JSONObject order(String no) {
        return server.db().table("orders").first("orderNo", no);
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup runs create, start and resume, so the returned activity is already resumed.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected Intent intent(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    /** The next activity the app started, or null. */
    protected Intent nextStarted() {
        // Reads the application's queue of started intents and removes the one it returns.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected String toast() {
        // Waits until any toast exists, then returns the latest one's text.
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Taps a button of the dialog on screen (the app's CommonTipDialog). */
    protected void tapDialog(int buttonId) {
        // Takes whichever dialog was shown last, so the caller must have just opened the dialog it
        // means to tap.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(buttonId).performClick();
    }

    /** The rows of a pull-to-refresh list (its pull header left out). */
    protected ListAdapter rows(ListView list) {
        // The cast holds because the pull library wraps the adapter, and unwrapping makes
        // positions count orders only.
        return ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    protected View row(ListView list, int position) {
        // Builds a fresh row view with nothing to recycle, so it reflects the adapter's current
        // data rather than what is drawn.
        return rows(list).getView(position, null, list);
    }

    /** Drags across a pull-to-refresh view: down = pull from the top (of a list not scrolled yet), else (scrolled to the end) from the bottom. */
    protected void pull(PullToRefreshBase<?> view, boolean down) {
        if (!down) {
            AbsListView list = (AbsListView) view.getRefreshableView();
            // Jumps to the last row and runs the main looper so the list is laid out at its end
            // before the drag starts.
            list.setSelection(list.getCount() - 1);
            shadowOf(Looper.getMainLooper()).idle();
        }
        long t = SystemClock.uptimeMillis();
        // A drag covers 500 pixels in ten equal moves. Pulling down, the first move goes to y 150
        // and the up lands at 600.
        float from = down ? 100 : 600;
        float to = down ? 600 : 100;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, from, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, 50, from + (to - from) * i / 10, 0));
            }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 11, MotionEvent.ACTION_UP, 50, to, 0));
    }
}
