/*
 * Exercises the product comment list against the test server. open starts the activity for a
 * product id in touch mode. The helpers work on the ListView inside the PullToRefreshListView,
 * where adapter position 0 is the pull header, so rows subtracts one and row adds one. pull fakes
 * a finger gesture: it scrolls to the top or the last row, lays the list out, then dispatches a
 * down, two moves and an up; a positive dy reloads and a negative dy loads more. idle reports when
 * the view is back in RESET, and the waits pair it with row counts to know that a request has
 * finished.
 */
package com.welretra.hjqs.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welretra.hjqs.AppTestBase;
import com.welretra.hjqs.R;
import com.welretra.hjqs.activity.GoodsCommentActivity;
import com.welretra.hjqs.util.Contents;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** A product's comments: pages of 20, pull down reloads, pull up appends. */
public class GoodsCommentActivityTest extends AppTestBase {

    GoodsCommentActivity open(String id) {
        // a finger is on the screen: the list keeps no selection that would scroll it off its top
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        return Robolectric.buildActivity(GoodsCommentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GoodsCommentActivity.class).putExtra("id", id)).setup().get();
    }

    static PullToRefreshListView pullView(GoodsCommentActivity activity) {
        return (PullToRefreshListView) activity.findViewById(R.id.ll_pullview_comment);
    }

    static boolean idle(GoodsCommentActivity activity) {
        return pullView(activity).getState() == PullToRefreshBase.State.RESET;
    }

    /** Rows of the list, its pull header left out. */
    static int rows(GoodsCommentActivity activity) {
        ListView list = pullView(activity).getRefreshableView();
        // With no adapter yet the count is 0; otherwise the header is left out, so 21 adapter
        // items give 20 comment rows.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - 1;
    }

    /** The shown view of row index (0 = the first row under the pull header). */
    static View row(GoodsCommentActivity activity, int index) {
        ListView list = pullView(activity).getRefreshableView();
        // getChildAt counts only the children on screen, so the list position (index + 1 for the
        // header) is offset by the first visible position. After scrolling to position 5, index 4
        // gives 4 + 1 - 5 = child 0; a row that is off screen gives null.
        return list.getChildAt(index + 1 - list.getFirstVisiblePosition());
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Scrolls the list to show that list position at its top. */
    static void scrollTo(ListView list, int position) {
        list.setSelection(position);
        // Measuring and laying out at the current size applies the selection right away, so
        // getFirstVisiblePosition and getChildAt reflect it before the helper returns.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
    }

    /** A finger pull past the top (dy > 0) or, after scrolling to the last row, past the end (dy < 0). */
    static void pull(PullToRefreshListView view, float dy) {
        ListView list = view.getRefreshableView();
        // The list is first moved to the edge being pulled past: its last position for a pull up,
        // position 0 for a pull down.
        scrollTo(list, dy < 0 ? list.getCount() - 1 : 0);
        // The finger starts at the middle of the view; with dy 300 it moves 150, then 300, and
        // lifts at the second point.
        float y = view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50, y + dy / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 50, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 50, y + dy, 0));
    }

    @Test
    public void showsTwentyCommentsAPageAndReloadsOnPullDown() {
        GoodsCommentActivity a = open("1");
        waitUntil(() -> rows(a) == 20);
        assertEquals("小张", text(row(a, 0), R.id.tv_name));
        assertEquals("分量足，每天一袋刚刚好", text(row(a, 0), R.id.tv_comment));
        assertEquals("4.3", text(row(a, 0), R.id.tv_total_rate));
        // Scrolling puts list position 5, which is comment row 4, at the top, so that row's view
        // exists to check.
        scrollTo(pullView(a).getRefreshableView(), 5);
        assertEquals(View.VISIBLE, row(a, 4).findViewById(R.id.iv_imgs2).getVisibility());
        // row 4's view recycled for row 0, which has no photos
        ListView list = pullView(a).getRefreshableView();
        // Adapter positions include the header, so 5 is comment row 4 and 1 is comment row 0.
        // Passing row 4's view as the convertView checks that the photo views of a reused row are
        // hidden again.
        View recycled = list.getAdapter().getView(1, list.getAdapter().getView(5, null, list), list);
        assertEquals(View.GONE, recycled.findViewById(R.id.iv_imgs1).getVisibility());

        JSONObject fresh = new JSONObject();
        fresh.put("productId", 1);
        fresh.put("userId", 2);
        fresh.put("content", "刚收到，很满意");
        fresh.put("expressscore", 5);
        fresh.put("qualityscore", 5);
        fresh.put("servicescore", 5);
        fresh.put("addTime", "2024-05-01 09:00:00");
        // The comment goes straight into the server's table; after the pull-down reload it must be
        // the first row while the page still holds 20.
        server.db().table("comments").insert(fresh);
        pull(pullView(a), 300);
        waitUntil(() -> idle(a) && "刚收到，很满意".equals(text(row(a, 0), R.id.tv_comment)));
        assertEquals(20, rows(a));

        a.findViewById(R.id.iv_good_back).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void productWithoutCommentsShowsTheEmptyRow() {
        GoodsCommentActivity a = open("2");
        // Product 2 has no comments, and the list then shows one placeholder row that has no name
        // view.
        waitUntil(() -> idle(a) && rows(a) == 1 && row(a, 0) != null);
        assertNull(row(a, 0).findViewById(R.id.tv_name));
    }

    @Test
    public void pullUpAppendsTheNextPageAndNothingPastTheEnd() {
        GoodsCommentActivity a = open("1");
        waitUntil(() -> rows(a) == 20);
        pull(pullView(a), -300);
        // The first pull up brings the count from 20 to 25; the second must leave it at 25, so
        // nothing is appended past the end.
        waitUntil(() -> idle(a) && rows(a) == 25);
        pull(pullView(a), -300);
        waitUntil(() -> idle(a));
        assertEquals(25, rows(a));
    }

    @Test
    public void aFailedRequestEndsTheRefreshAndTheNextPullLoads() {
        String url = Contents.URL_HTTP;
        // With an address where nothing answers, the first load and the pull both fail; the view
        // must still return to RESET, showing the single empty row.
        Contents.URL_HTTP = "http://127.0.0.1:1";
        GoodsCommentActivity a = open("1");
        pull(pullView(a), 300);
        waitUntil(() -> idle(a) && rows(a) == 1);
        // Restored before the next pull so that pull reaches the test server and loads the first
        // page; the field is static, so every test shares it.
        Contents.URL_HTTP = url;
        pull(pullView(a), 300);
        waitUntil(() -> rows(a) == 20);
    }
}
