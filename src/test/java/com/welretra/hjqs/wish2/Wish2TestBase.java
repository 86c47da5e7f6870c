/*
 * Adds view-reading helpers to WishTestBase for these tests.
 */
package com.welretra.hjqs.wish2;

import android.view.View;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.welretra.hjqs.wish.WishTestBase;

import org.robolectric.shadows.ShadowToast;

/** Helpers of the chat, card, group-buy and invest tests. */
public abstract class Wish2TestBase extends WishTestBase {

    /**
     * The found view is cast to TextView, so id must name a TextView under root; an id that is
     * missing fails with NullPointerException.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Gives null while no toast has been shown, so a waitUntil condition can compare it with
     * equals.
     */
    static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ShadowToast.getTextOfLatestToast();
    }

    /** The list's own adapter (the pull-to-refresh list wraps it with its pull header). */
    static ListAdapter rows(AbsListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }
}
