package com.welretra.hjqs.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import butterknife.internal.DebouncingOnClickListener;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.welretra.hjqs.AppTestBase;
import com.welretra.hjqs.activity.MainActivity;
import com.welretra.hjqs.activity.RecommendChildFragment;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

/** Helpers of the home tests: the home tab inside MainActivity, started screens, list rows, pulls. */
abstract class HomeTestBase extends AppTestBase {

    /** The MainActivity that startMain() started (pause/resume go through it). */
    ActivityController<MainActivity> mainController;

    MainActivity startMain() {
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        return mainController.get();
    }

    /** The page of the home tab's pager at index (a RecommendChildFragment for a plate of type 1). */
    static RecommendChildFragment plate(MainActivity main, int index) {
        return (RecommendChildFragment) main.recommendFragment.getChildFragmentManager().findFragmentByTag("recomend" + index);
    }

    /** The adapter under a pull-to-refresh list (without the list's header). */
    static ListAdapter adapter(View root, int listId) {
        ListAdapter adapter = ((PullToRefreshBase<ListView>) root.findViewById(listId)).getRefreshableView().getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /** A row as the list builds it. */
    static View row(View root, int listId, int position) {
        ListView list = ((PullToRefreshBase<ListView>) root.findViewById(listId)).getRefreshableView();
        return adapter(root, listId).getView(position, null, list);
    }

    /** Clears what was started so far; the next started() is what comes after. */
    static void forgetStarted() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // drained
        }
    }

    /** The screen started since forgetStarted(), checked to be of type screen. */
    static Intent started(Class<?> screen) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * ButterKnife's click listeners share one static "enabled" flag that a click clears until the
     * main looper runs its re-enabling; a click on a view that then left its window leaves it
     * cleared for good. Set it again before each test.
     */
    @Before
    public void enableBoundClicks() throws Exception {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /** Taps v and returns the screen it starts. */
    static Intent tap(View v, Class<?> screen) {
        forgetStarted();
        shadowOf(Looper.getMainLooper()).idle();
        v.performClick();
        return started(screen);
    }

    /** Drags the list up past its end, as a user loading the next page. */
    static void pullUp(PullToRefreshBase<ListView> ptr) {
        ListView list = ptr.getRefreshableView();
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        int x = ptr.getWidth() / 2;
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 400, 0));
        for (int y = 380; y >= 0; y -= 20) {
            ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 0, 0));
    }

}
