package com.welretra.hjqs.wish2;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.welretra.hjqs.AppTestBase;

import org.robolectric.shadows.ShadowToast;

/** Helpers of the chat, card, group-buy and invest tests. */
public abstract class Wish2TestBase extends AppTestBase {

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ShadowToast.getTextOfLatestToast();
    }

    /** The list's own adapter (the pull-to-refresh list wraps it with its pull header). */
    static ListAdapter rows(AbsListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /** Drags a pull-to-refresh view up (past the list's end) or down (past its start) and lets go. */
    static void pull(PullToRefreshBase<?> view, boolean up) {
        layOut(view);
        AbsListView list = (AbsListView) view.getRefreshableView();
        for (int i = 0; i < 10 && list.canScrollVertically(up ? 1 : -1); i++) {
            list.setSelection(up ? list.getCount() - 1 : 0);
            layOut(view);
        }
        float from = up ? 700 : 100;
        float to = up ? 100 : 700;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 240, from, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 240, (from + to) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 240, to, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 240, to, 0));
    }

    /** Measures and lays a view out as a 480 x 800 screen would. */
    static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }
}
