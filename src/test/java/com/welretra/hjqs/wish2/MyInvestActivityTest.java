/*
 * Checks the investment list after loginSeedUser(1): two rows on open, a third after a row goes
 * into the server's invests table and the list is pulled, then the empty view after
 * loginSeedUser(0).
 */
package com.welretra.hjqs.wish2;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welretra.hjqs.R;
import com.welretra.hjqs.activity.MyInvestActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class MyInvestActivityTest extends Wish2TestBase {

    private static MyInvestActivity open() {
        return Robolectric.buildActivity(MyInvestActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyInvestActivity.class)).setup().get();
    }

    @Test
    public void listsTheInvestmentsAndAPullReloads() throws Exception {
        loginSeedUser(1);
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        MyInvestActivity activity = open();
        PullToRefreshListView pull = (PullToRefreshListView) activity.findViewById(R.id.pull_myinvest_list);
        ListView list = pull.getRefreshableView();
        waitUntil(() -> rows(list).getCount() == 2);
        View first = rows(list).getView(0, null, list);
        assertEquals("稳健季度", text(first, R.id.tv_invest_name));
        assertEquals("收益 ￥93.75", text(first, R.id.tv_invest_income));
        assertEquals(View.GONE, activity.findViewById(R.id.empty_view).getVisibility());

        // After the pull this row is expected at position 0, ahead of the two rows it joins, not
        // appended at the end.
        JSONObject row = new JSONObject();
        row.put("userId", 1);
        row.put("type", 1);
        row.put("name", "年年盈");
        row.put("amount", "2000.00");
        row.put("income", "60.00");
        row.put("createTime", "2024-07-01 10:00:00");
        server.db().table("invests").insert(row);
        // Reloads the list; the count has to reach 3 before the new row can be read.
        pull(pull, false);
        waitUntil(() -> rows(list).getCount() == 3);
        assertEquals("年年盈", text(rows(list).getView(0, null, list), R.id.tv_invest_name));

        // A new activity is opened instead of reusing the first, so its first load runs under this
        // other login, which has no investments.
        loginSeedUser(0);
        MyInvestActivity none = open();
        settle();
        assertEquals(View.VISIBLE, none.findViewById(R.id.empty_view).getVisibility());
    }
}
