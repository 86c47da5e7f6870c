/*
 * Checks the favourites screen for the seed buyer. It covers paging through kept stores twenty at
 * a time, the toast when there are none, and opening a kept store whose unkeep action sends back a
 * result that makes the list reload. keep writes favourites straight into the server's tables. The
 * last test builds the store screen itself and hands that screen's result back to the list through
 * receiveResult.
 */
package com.welretra.hjqs.catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welretra.hjqs.R;
import com.welretra.hjqs.activity.MyFavouriteActivity;
import com.welretra.hjqs.activity.RelateGoodsActivity02;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** 我的收藏: the stores the user keeps, 20 a page, each opening the store. */
public class MyFavouriteActivityTest extends CatalogTestBase {

    private static ListView list(Activity screen) {
        return ((PullToRefreshListView) screen.findViewById(R.id.pull_list)).getRefreshableView();
    }

    /** The buyer keeps the seed's two stores and n more. */
    private void keep(int n) {
        // Favourites are keyed by this user's id, and the seed's first two brands are reused as
        // jgid 1 and 2.
        Object userId = server.db().table("users").first("storeMasterType", 1).get("id");
        // Example: keep(20) runs i from 1 to 22, adds brands only for i from 3 to 22 and inserts
        // 22 favourites with jgid equal to i, relying on new brands getting ids from 3 onward.
        for (int i = 1; i <= n + 2; i++) {
            if (i > 2) {
                JSONObject brand = new JSONObject(true);
                brand.put("name", "收藏店" + i);
                brand.put("logo", "");
                brand.put("phone", "");
                server.db().table("brands").insert(brand);
            }
            JSONObject favourite = new JSONObject(true);
            favourite.put("userId", userId);
            favourite.put("jgid", i);
            server.db().table("favourites").insert(favourite);
        }
    }

    @Test
    public void keptStoresPageByPageUntilAllShown() throws Exception {
        loginSeedUser(1);
        keep(20);
        MyFavouriteActivity screen = start(MyFavouriteActivity.class, new Intent());
        // rows() drops the pull-to-refresh header row, so the count is exactly the first page of
        // 20.
        waitUntil(() -> rows(list(screen)).getCount() == 20);
        assertEquals("我的收藏", text(screen, R.id.tv_top_title));

        PullToRefreshListView pull = (PullToRefreshListView) screen.findViewById(R.id.pull_list);
        pull.setRefreshing();
        // Pulling loads the remaining two stores, for 22 in all.
        waitUntil(() -> rows(list(screen)).getCount() == 22);
        pull.setRefreshing();
        // With every kept store shown, the next request is refused at once, so the toast is read
        // without a wait.
        assertEquals("收藏的品牌商已全部显示！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noKeptStoresToast() throws Exception {
        loginSeedUser(1);
        start(MyFavouriteActivity.class, new Intent());
        waitUntil(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aStoreOpensAndUnkeepingThereReloadsTheList() throws Exception {
        loginSeedUser(1);
        keep(0);
        MyFavouriteActivity screen = start(MyFavouriteActivity.class, new Intent());
        waitUntil(() -> rows(list(screen)).getCount() == 2);

        rows(list(screen)).getView(0, null, list(screen)).findViewById(R.id.rl_my_favourite).performClick();
        // The list opens the store for a result, so the intent is taken from the
        // started-for-result record.
        Intent store = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals("1", store.getStringExtra("jqid"));
        assertEquals("好家旗舰店", store.getStringExtra("JgName"));
        assertTrue(store.getBooleanExtra("isFavourite", false));

        // The store screen is built from that same intent, so it sees the favourite flag and store
        // id that the list passed.
        ActivityController<RelateGoodsActivity02> opened = Robolectric.buildActivity(RelateGoodsActivity02.class, store).setup();
        waitUntil(() -> "已收藏".equals(text(storeHeader(opened.get()), R.id.tv_Collect)));
        storeHeader(opened.get()).findViewById(R.id.ll_Favorite).performClick();
        // Unkeeping deletes one of the two favourite rows on the server.
        waitUntil(() -> server.db().table("favourites").size() == 1);
        waitUntil(() -> shadowOf(opened.get()).getResultCode() == Activity.RESULT_OK);

        // The list receives the store screen's own result code; with RESULT_OK it reloads down to
        // the one remaining store.
        shadowOf(screen).receiveResult(store, shadowOf(opened.get()).getResultCode(), null);
        waitUntil(() -> rows(list(screen)).getCount() == 1);
    }
}
