/*
 * Tests SearchResultActivity, opened either for a category tile (the category() intent) or for a
 * hot brand. It reads the SearchResultAdapter of the grid inside a PullToRefreshGridView. sortBy
 * taps a sort tab, waits until the adapter's value array is replaced and returns the first goods'
 * name. The tests check paging, the empty-category view, the four sorts and their flips, and the
 * switch from grid to list. Merchant-wide counts rest on the four goods a category starts with.
 */
package com.welretra.hjqs.catalog;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.welretra.hjqs.R;
import com.welretra.hjqs.activity.GoodsDetailActivity;
import com.welretra.hjqs.activity.SearchResultActivity;
import com.welretra.hjqs.adapter.SearchResultAdapter;

import org.junit.Test;

/** 子分类 / 品牌热销: goods of a category or a hot brand, sorted four ways, as a grid or a list. */
public class SearchResultActivityTest extends CatalogTestBase {

    /** As CategoryFragment opens it for a tile. */
    private static Intent category(int id, String title) {
        // type is a string and categoryId an int extra, matching how a category tile opens the
        // screen.
        return new Intent().putExtra("type", "1").putExtra("title", title).putExtra("categoryId", id);
    }

    private static SearchResultAdapter goods(SearchResultActivity screen) {
        return (SearchResultAdapter) grid(screen).getAdapter();
    }

    private static GridView grid(SearchResultActivity screen) {
        return ((PullToRefreshGridView) screen.findViewById(R.id.gv_search_result)).getRefreshableView();
    }

    @Test
    public void categoryGoodsComePageByPage() throws Exception {
        addGoods(20, 1, 11, "零食");
        SearchResultActivity screen = start(SearchResultActivity.class, category(1, "食品饮料"));
        // With 20 added goods plus the category's own 4, the first page shows 20 and one pull
        // brings all 24.
        waitUntil(() -> goods(screen).getCount() == 20);
        assertEquals("食品饮料", text(screen, R.id.tv_top_title));

        ((PullToRefreshGridView) screen.findViewById(R.id.gv_search_result)).setRefreshing();
        waitUntil(() -> goods(screen).getCount() == 24);
    }

    @Test
    public void hotBrandGoodsAndEmptyCategory() throws Exception {
        // A hot brand is opened with an int brandid and isHotBrand set, and brand 2 has two goods.
        SearchResultActivity brand = start(SearchResultActivity.class, new Intent()
                .putExtra("type", "1").putExtra("title", "清风日用").putExtra("brandid", 2).putExtra("isHotBrand", true));
        waitUntil(() -> goods(brand).getCount() == 2);

        SearchResultActivity none = start(SearchResultActivity.class, category(99, "空分类"));
        // An empty category shows ll_null and hides the grid itself.
        waitUntil(() -> none.findViewById(R.id.ll_null).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, none.findViewById(R.id.gv_search_result).getVisibility());
    }

    /** Taps a sort tab and waits for the list it reloads; answers the first goods' name. */
    private String sortBy(SearchResultActivity screen, int tab) throws Exception {
        // The adapter's value array is compared by identity, so a reload is seen even when its
        // contents and order are the same as before.
        org.json.JSONArray before = goods(screen).value;
        screen.findViewById(tab).performClick();
        waitUntil(() -> goods(screen).value != before);
        assertEquals(4, goods(screen).getCount());
        return goods(screen).value.getJSONObject(0).getString("productName");
    }

    @Test
    public void sortTabsReloadPageOneAndFlipOnSecondTap() throws Exception {
        SearchResultActivity screen = start(SearchResultActivity.class, category(1, "食品饮料"));
        waitUntil(() -> goods(screen).getCount() == 4);

        // Price, sales and new-goods sorting each flip on a second tap.
        assertEquals("坚果礼盒 750g", sortBy(screen, R.id.ll_price));
        assertEquals("手撕牛肉干 200g", sortBy(screen, R.id.ll_price));
        assertEquals("手撕牛肉干 200g", sortBy(screen, R.id.ll_sale));
        assertEquals("安溪铁观音 250g", sortBy(screen, R.id.ll_sale));
        assertEquals("速溶咖啡 30条", sortBy(screen, R.id.ll_new));
        assertEquals("坚果礼盒 750g", sortBy(screen, R.id.ll_new));
        // 综合 (the newest id first) does not flip
        assertEquals("速溶咖啡 30条", sortBy(screen, R.id.ll_default));
        assertEquals("速溶咖啡 30条", sortBy(screen, R.id.ll_default));
    }

    @Test
    public void menuSwitchesToListAndAResultOpensItsGoods() throws Exception {
        SearchResultActivity screen = start(SearchResultActivity.class, category(12, "茶饮冲调"));
        waitUntil(() -> goods(screen).getCount() == 2);

        screen.findViewById(R.id.ll_menu).performClick();
        // The menu switches the grid to one column, and the adapter's sort field becomes 1.
        waitUntil(() -> grid(screen).getNumColumns() == 1);
        assertEquals(1, goods(screen).sort);

        // Position 1 is the second result, expected to open goods "2".
        goods(screen).getView(1, null, grid(screen)).findViewById(R.id.ll_sr).performClick();
        Intent detail = started();
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2", detail.getStringExtra("id"));
    }
}
