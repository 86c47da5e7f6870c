/*
 * Seeds the test server and drives views for the wish tests. Before each test the image base URL
 * is pointed at the server, so paths built by server.url resolve there. wish, shareOrder, product
 * and order insert records into the server's tables and return what insert returns, and tests take
 * the generated id from that. pull and layOut fake a drag on a pull-to-refresh list inside a fixed
 * 480 x 800 frame, and latestToast reads the text of the last toast.
 */
package com.welretra.hjqs.wish;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.welretra.hjqs.AppTestBase;
import com.welretra.hjqs.util.Constants;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowToast;

/** What the wish tests share: the image base on the test's server, wishes put in, pulls, toasts. */
public abstract class WishTestBase extends AppTestBase {

    /**
     * Gives photo a fresh directory for each test, which JUnit deletes afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void pointImagesAtServer() {
        // Constants.BASE_URL_IMAGE is static, so it is assigned before every test to the server of
        // that test.
        Constants.BASE_URL_IMAGE = server.baseUrl();
    }

    /** Puts a wish of a store into the server, as AddWishing keeps it. */
    JSONObject wish(Object storeId, String content, String... images) {
        JSONObject wish = new JSONObject(true);
        wish.put("ownerId", storeId);
        wish.put("ownerName", "店" + storeId);
        wish.put("content", content);
        JSONArray paths = new JSONArray();
        for (String image : images) {
            // Each image path becomes an absolute URL on the test server.
            paths.add(server.url(image));
        }
        wish.put("images", paths);
        // The product fields default to empty strings so every wish carries the same keys;
        // shopsWish overwrites them.
        for (String field : new String[]{"productId", "productName", "productPrice", "productOldPrice",
                "productImage", "productDetailUrl", "likeNumGoal"}) {
            wish.put(field, "");
        }
        // likers starts as an empty array, so callers can add ids to it.
        wish.put("likers", new JSONArray());
        wish.put("createTime", "2026-01-02 10:00:00");
        return server.db().table("wishes").insert(wish);
    }

    /** Puts a 晒单 of a store for product 3 into the server, as AddShareOrder keeps it. */
    JSONObject shareOrder(Object storeId, String summary, String... images) {
        JSONObject shared = new JSONObject(true);
        shared.put("storeId", storeId);
        shared.put("userName", "店" + storeId);
        shared.put("summary", summary);
        JSONArray paths = new JSONArray();
        for (String image : images) {
            paths.add(server.url(image));
        }
        shared.put("images", paths);
        shared.put("productId", "3");
        // Every share order points at product 3 with the same name and price, so product checks
        // need no extra seeding.
        shared.put("productImage", server.url("/img/green.png"));
        shared.put("productName", "浓缩洗衣液 2kg");
        shared.put("productPrice", "39.90");
        return server.db().table("shareOrders").insert(shared);
    }

    /** Puts a product into the server. */
    JSONObject product(String name, String price) {
        JSONObject product = new JSONObject(true);
        product.put("name", name);
        product.put("price", price);
        product.put("image", server.url("/img/green.png"));
        return server.db().table("products").insert(product);
    }

    /** Puts an order of a buyer into the server: one of each product, at its price. */
    JSONObject order(Object userId, int status, Object... productIds) {
        JSONArray items = new JSONArray();
        for (Object id : productIds) {
            JSONObject item = new JSONObject(true);
            item.put("productId", id);
            item.put("quantity", 1);
            // The price is taken from the stored product, so each id must already be in the
            // products table before the order is built.
            item.put("price", server.db().table("products").get(id).getString("price"));
            items.add(item);
        }
        JSONObject order = new JSONObject(true);
        order.put("userId", userId);
        order.put("status", status);
        order.put("items", items);
        return server.db().table("orders").insert(order);
    }

    /** A small photo on the device, as the picker returns it. */
    String photo(String name) throws Exception {
        File f = folder.newFile(name + ".png");
        // A 16 x 16 bitmap filled red and written as PNG; the quality argument of 100 has no
        // effect on PNG.
        Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(f)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getPath();
    }

    static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Drags a pull-to-refresh view up (past the list's end) or down (past its start) and lets go. */
    protected static void pull(PullToRefreshBase<?> view, boolean up) {
        // Touch mode is switched on first so that setSelection and the drag behave as they would
        // under a finger.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        // Laying out first gives the list a size, so canScrollVertically returns a real answer.
        layOut(view);
        AbsListView list = (AbsListView) view.getRefreshableView();
        // Jumps to the last row (up) or the first row (down) until the list can scroll no further
        // that way, for at most ten rounds, so the drag begins at that edge.
        for (int i = 0; i < 10 && list.canScrollVertically(up ? 1 : -1); i++) {
            list.setSelection(up ? list.getCount() - 1 : 0);
            layOut(view);
        }
        // An up pull drags from y 700 to 100 and a down pull from 100 to 700, 600 px either way,
        // at x 240, the middle of the frame.
        float from = up ? 700 : 100;
        float to = up ? 100 : 700;
        long t = SystemClock.uptimeMillis();
        // The gesture is DOWN, a MOVE to the midpoint (400), a MOVE to the end, then UP, 10 ms
        // apart, all sharing the DOWN time t.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 240, from, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 240, (from + to) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 240, to, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 240, to, 0));
    }

    /** Measures and lays a view out as a 480 x 800 screen would. */
    protected static void layOut(View view) {
        // EXACTLY specs force the 480 x 800 size whatever the view's layout params ask for.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }
}
