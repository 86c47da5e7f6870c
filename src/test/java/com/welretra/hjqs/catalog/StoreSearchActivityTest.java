/*
 * Tests StoreSearchActivity, a merchant's goods list opened with "jgid" and an optional
 * "categoryId". Each item is a fastjson JSONObject read through rows(). tapAndWait taps a filter,
 * waits until item 0 is a new object and checks the first goods' name. The tests cover paging,
 * filter flips, keyword search (including an empty keyword), opening a row and opening the
 * category list.
 */
package com.welretra.hjqs.catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welretra.hjqs.R;
import com.welretra.hjqs.activity.CategoryListActivity;
import com.welretra.hjqs.activity.GoodsDetailActivity;
import com.welretra.hjqs.activity.StoreSearchActivity;

import org.junit.Test;

/** 门店商品搜索: a merchant's goods, 10 a page, sorted by time, sales or price, searched by keyword. */
public class StoreSearchActivityTest extends CatalogTestBase {

    private static ListView list(StoreSearchActivity screen) {
        return ((PullToRefreshListView) screen.findViewById(R.id.lv_search)).getRefreshableView();
    }

    private static int count(StoreSearchActivity screen) {
        return rows(list(screen)).getCount();
    }

    private static String first(StoreSearchActivity screen) {
        // Items are fastjson JSONObjects, unlike the org.json items the older store page uses.
        return ((JSONObject) rows(list(screen)).getItem(0)).getString("productName");
    }

    /** Taps a filter, waits for the page 1 it reloads and checks its first goods. */
    private void tapAndWait(StoreSearchActivity screen, int id, String firstName) {
        // Identity, not equality, marks the reload, so a reload that keeps the same goods first
        // still ends the wait.
        Object before = rows(list(screen)).getItem(0);
        screen.findViewById(id).performClick();
        waitUntil(() -> rows(list(screen)).getItem(0) != before);
        assertEquals(firstName, first(screen));
    }

    @Test
    public void aStoresGoodsNewestFirstTenAPage() {
        // The 8 added goods are the newest, so "新货8", the last one added, comes first.
        addGoods(8, 1, 11, "新货");
        StoreSearchActivity screen = start(StoreSearchActivity.class, new Intent().putExtra("jgid", "1"));
        // 10 rows fill the first page; one pull adds the rest, reaching 12 (the 8 added goods plus
        // the merchant's 4).
        waitUntil(() -> count(screen) == 10);
        assertEquals("新货8", first(screen));

        ((PullToRefreshListView) screen.findViewById(R.id.lv_search)).setRefreshing();
        waitUntil(() -> count(screen) == 12);
    }

    @Test
    public void filtersReloadPageOneAndFlipOnEveryTap() {
        StoreSearchActivity screen = start(StoreSearchActivity.class,
                new Intent().putExtra("jgid", "1").putExtra("categoryId", "11"));
        // Category 11 of merchant "1" holds two goods, with the beef jerky first by time.
        waitUntil(() -> count(screen) == 2 && "手撕牛肉干 200g".equals(first(screen)));

        // Every tap flips the order: the first price tap keeps the jerky first, and the second
        // puts the gift box first.
        tapAndWait(screen, R.id.fl_prices, "手撕牛肉干 200g");
        tapAndWait(screen, R.id.fl_prices, "坚果礼盒 750g");
        tapAndWait(screen, R.id.fl_sales, "坚果礼盒 750g");
        tapAndWait(screen, R.id.fl_time, "手撕牛肉干 200g");
        // The category filter is still applied after all the taps, so only its two goods remain.
        assertEquals(2, count(screen));
    }

    @Test
    public void keywordSearchAndEmptyKeyword() {
        StoreSearchActivity screen = start(StoreSearchActivity.class, new Intent().putExtra("jgid", "1"));
        waitUntil(() -> count(screen) == 4);

        // The search text is hidden until tv_search is tapped, and the box must be visible before
        // typing.
        screen.findViewById(R.id.tv_search).performClick();
        EditText box = (EditText) screen.findViewById(R.id.et_search);
        assertEquals(View.VISIBLE, box.getVisibility());
        box.setText("牛肉");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> count(screen) == 1 && "手撕牛肉干 200g".equals(first(screen)));
        // a keyword nothing matches empties the list
        box.setText("没有这种货");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> count(screen) == 0);

        // An empty keyword lists all of the merchant's 4 goods again.
        box.setText("");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> count(screen) == 4);
    }

    @Test
    public void aRowOpensItsGoodsAndTheCategoryIconTheStoresCategories() {
        // Product 6 is given an activity id, so its row should carry activityId and the two order
        // extras.
        server.db().table("products").get(6).put("activityId", "7");
        StoreSearchActivity screen = start(StoreSearchActivity.class, new Intent().putExtra("jgid", "1"));
        waitUntil(() -> count(screen) == 4);

        // row 0 of the list is the pull header; row 1 is the newest goods, 速溶咖啡 (in activity 7)
        list(screen).performItemClick(null, 1, 1);
        Intent detail = started();
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("6", detail.getStringExtra("id"));
        assertEquals(7, detail.getIntExtra("activityId", 0));
        assertEquals(5, detail.getIntExtra("orderType", 0));
        assertEquals(2, detail.getIntExtra("orderStyleid", 0));
        // Position 2 is a goods without an activity, so its detail intent has no activityId extra
        // at all.
        list(screen).performItemClick(null, 2, 2);
        assertFalse(started().hasExtra("activityId"));

        // The category icon opens CategoryListActivity for the same merchant.
        screen.findViewById(R.id.img_category).performClick();
        Intent categories = started();
        assertEquals(CategoryListActivity.class.getName(), categories.getComponent().getClassName());
        assertEquals("1", categories.getStringExtra("jgid"));
    }
}
