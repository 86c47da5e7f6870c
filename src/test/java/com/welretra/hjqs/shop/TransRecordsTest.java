/*
 * Checks that CanUseProfitDetailActivity pages through the logged-in seed user's sales thirty rows
 * at a time. It seeds sales on the stub server and opens the screen, then waits for the first
 * page. Two pull-ups follow: one loads the rest, and the next only reports that there is no more
 * data.
 */
package com.welretra.hjqs.shop;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welretra.hjqs.R;
import com.welretra.hjqs.activity.CanUseProfitDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class TransRecordsTest extends ShopTestBase {

    @Test
    public void settledProfitsLoadThirtyAPage() throws Exception {
        loginSeedUser(0);
        for (int i = 0; i < 35; i++) {
            // Seeds 35 sales dated 40 down to 6 days ago, with amounts 1.00 to 35.00. The first
            // row is expected to read 35.00, the most recent of them.
            sold(1, 4, daysAgo(40 - i), "50.00", (i + 1) + ".00", 1, 1);
        }
        // This sale differs only in its second argument (2 instead of 4) and is dated today. The
        // counts stop at 35, so it must never join this list.
        sold(1, 2, daysAgo(0), "50.00", "9.00", 1, 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CanUseProfitDetailActivity.class);
        CanUseProfitDetailActivity activity = Robolectric.buildActivity(CanUseProfitDetailActivity.class, intent).setup().get();
        PullToRefreshListView pull = (PullToRefreshListView) activity.findViewById(R.id.ll_pullview);
        ListView list = pull.getRefreshableView();
        // The first page holds 30 of the 35 matching sales.
        waitUntil(() -> rows(list).getCount() == 30);
        TextView amount = (TextView) rows(list).getView(0, null, list).findViewById(R.id.tv_text3);
        assertEquals("35.00", amount.getText().toString());

        // The first pull loads the remaining 5 rows (35 - 30). The second pull finds nothing,
        // shows the toast and leaves the count at 35.
        pull(pull, true);
        waitUntil(() -> rows(list).getCount() == 35);
        pull(pull, true);
        waitUntil(() -> "没有更多数据了".equals(latestToast()));
        assertEquals(35, rows(list).getCount());
    }
}
