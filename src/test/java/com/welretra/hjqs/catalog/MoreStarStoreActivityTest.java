/*
 * Checks the star store grid, which pages by pull-to-refresh until the server has no more. It also
 * checks that tapping a store tile starts its shop page and that the ranking button starts the
 * sales ranking screen. The seed holds one star store, which the second test reads directly.
 */
package com.welretra.hjqs.catalog;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.GridView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.welretra.hjqs.R;
import com.welretra.hjqs.activity.MoreStarStoreActivity;
import com.welretra.hjqs.activity.SalesOrderActivity;
import com.welretra.hjqs.activity.ShopShowActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** 明星店铺: the star stores page by page; a store opens its page, 排行榜 the sales ranking. */
public class MoreStarStoreActivityTest extends CatalogTestBase {

    @Test
    public void starStoresPageByPageUntilNoMore() {
        // Ten added shops plus the seed's one give eleven, so the first page of ten is full and
        // the next page holds one.
        for (int i = 1; i <= 10; i++) {
            JSONObject shop = new JSONObject(true);
            shop.put("masterId", 0);
            shop.put("name", "明星小店" + i);
            shop.put("logo", "");
            shop.put("productIds", new JSONArray());
            server.db().table("shops").insert(shop);
        }
        MoreStarStoreActivity screen = start(MoreStarStoreActivity.class, new Intent());
        PullToRefreshGridView pull = (PullToRefreshGridView) screen.findViewById(R.id.lv_shop);
        GridView grid = pull.getRefreshableView();
        waitUntil(() -> grid.getAdapter().getCount() == 10);

        // Here a refresh appends the next page, growing the grid from 10 to 11.
        pull.setRefreshing();
        waitUntil(() -> grid.getAdapter().getCount() == 11);
        pull.setRefreshing();
        // A third request finds nothing more, so the screen shows the no-more toast and keeps its
        // 11 items.
        waitUntil(() -> screen.getString(R.string.no_more_store).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(11, grid.getAdapter().getCount());
    }

    @Test
    public void aStoreOpensItsPageAndRankTheRanking() {
        MoreStarStoreActivity screen = start(MoreStarStoreActivity.class, new Intent());
        GridView grid = ((PullToRefreshGridView) screen.findViewById(R.id.lv_shop)).getRefreshableView();
        waitUntil(() -> grid.getAdapter().getCount() == 1);
        assertEquals("王老板的小店", text(grid.getAdapter().getView(0, null, grid), R.id.tv_store_name));

        grid.getAdapter().getView(0, null, grid).findViewById(R.id.ll_starstore).performClick();
        Intent shop = started();
        assertEquals(ShopShowActivity.class.getName(), shop.getComponent().getClassName());
        // The seed's star store is passed under "storeid" as the string "2".
        assertEquals("2", shop.getStringExtra("storeid"));

        screen.findViewById(R.id.tv_rank).performClick();
        assertEquals(SalesOrderActivity.class.getName(), started().getComponent().getClassName());
    }
}
