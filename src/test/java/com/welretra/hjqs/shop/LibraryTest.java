/*
 * Exercises AddNewGoodsActivity, the goods library from which a shop adds products it doesn't yet
 * carry. openLibrary logs in, opens the library and waits for the first page. It stores the
 * activity, its pull-to-refresh view and the inner grid in fields the other helpers read. Tests
 * change the server's products and shops tables, then page, sort, filter, search, add goods and
 * open cells. They assert on the grid contents, toasts and started intents.
 */
package com.welretra.hjqs.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.welretra.hjqs.R;
import com.welretra.hjqs.activity.AddNewGoodsActivity;
import com.welretra.hjqs.activity.GoodsDetailActivity;
import com.welretra.hjqs.activity.H5WebActivity;
import com.welretra.hjqs.activity.MyShopFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class LibraryTest extends ShopTestBase {

    /**
     * Set by openLibrary. name, openMenu and pick read these fields, so openLibrary must run
     * first.
     */
    private AddNewGoodsActivity library;
    private PullToRefreshGridView pull;
    private GridView grid;

    /** Opens the goods library with the extras the shop's 添加商品 button sends and waits for its first page. */
    private void openLibrary(int cells) throws Exception {
        loginSeedUser(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddNewGoodsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("addgoods", 2);
        intent.putExtra("storeId", 0);
        library = Robolectric.buildActivity(AddNewGoodsActivity.class, intent).setup().get();
        pull = (PullToRefreshGridView) library.findViewById(R.id.ll_pullview);
        grid = pull.getRefreshableView();
        // cells is the expected size of the first page, so this wait also covers the first request
        // returning.
        waitUntil(() -> grid.getAdapter().getCount() == cells);
    }

    private String name(int cell) {
        return ((TextView) grid.getAdapter().getView(cell, null, grid).findViewById(R.id.tv_goods_name)).getText().toString().trim();
    }

    /** Adds n products copied from product 2 (brand 1, category 12), priced 1..n. */
    private void moreProducts(int n) {
        for (int i = 1; i <= n; i++) {
            // clone() gives a separate map, so each copy can get its own id from 101 upward, plus
            // its own name, price and sales, before it is inserted.
            JSONObject copy = (JSONObject) server.db().table("products").get(2).clone();
            copy.put("id", 100 + i);
            copy.put("name", "新品" + i);
            copy.put("price", i);
            copy.put("sales", i);
            server.db().table("products").insert(copy);
        }
    }

    @Test
    public void libraryListsGoodsNotInTheShopTenAPage() throws Exception {
        moreProducts(9);
        // Nine new products plus the three seed goods make 12. The first page shows 10, one pull
        // loads the last 2, and a further pull finds none and shows a toast.
        openLibrary(10);
        pull(pull, true);
        waitUntil(() -> grid.getAdapter().getCount() == 12);
        pull(pull, true);
        waitUntil(() -> "没有更多商品了".equals(latestToast()));
    }

    @Test
    public void libraryWithNothingLeftShowsTheEmptyView() throws Exception {
        // Putting every product id into the shop's productIds leaves nothing to add. The first
        // page comes back empty, and the empty view replaces the grid.
        JSONArray all = new JSONArray();
        for (JSONObject p : server.db().table("products").all()) {
            all.add(p.get("id"));
        }
        server.db().table("shops").get(SHOP).put("productIds", all);
        openLibrary(0);
        waitUntil(() -> library.findViewById(R.id.ll_null_goods).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, library.findViewById(R.id.ll_pullview).getVisibility());
    }

    @Test
    public void sortColumnsOrderTheGoodsAndARepeatFlips() throws Exception {
        openLibrary(3);
        assertEquals("手撕牛肉干 200g", name(0));
        library.findViewById(R.id.fl_prices).performClick();
        // A first price tap puts the tea first and a second tap flips the order back. Stock keeps
        // the jerky first, and rebates puts the tea first. Each wait also requires three cells, so
        // a half-loaded grid can't pass.
        waitUntil(() -> grid.getAdapter().getCount() == 3 && "安溪铁观音 250g".equals(name(0)));
        library.findViewById(R.id.fl_prices).performClick();
        waitUntil(() -> grid.getAdapter().getCount() == 3 && "手撕牛肉干 200g".equals(name(0)));
        library.findViewById(R.id.fl_stock).performClick();
        waitUntil(() -> grid.getAdapter().getCount() == 3 && "手撕牛肉干 200g".equals(name(0)));
        library.findViewById(R.id.fl_rebates).performClick();
        waitUntil(() -> grid.getAdapter().getCount() == 3 && "安溪铁观音 250g".equals(name(0)));
    }

    /** Taps a filter title until its menu opens (the menus open once their lists have loaded). */
    private void openMenu(int title) {
        View menu = library.findViewById(R.id.lay_menu_bg);
        // The test clicks only while the menu background is hidden. A tap made before the lists
        // loaded is retried, but a menu that has opened isn't toggled shut.
        waitUntil(() -> {
            if (menu.getVisibility() != View.VISIBLE) {
                library.findViewById(title).performClick();
            }
            return menu.getVisibility() == View.VISIBLE;
        });
    }

    private void pick(int row) {
        ListView menu = (ListView) library.findViewById(R.id.list_pars);
        menu.performItemClick(menu.getAdapter().getView(row, null, menu), row, row);
    }

    @Test
    public void filtersByCategoryBrandAndCity() throws Exception {
        openLibrary(3);
        openMenu(R.id.tv_title_type);
        // Category row 1 opens the sub list. Its row 1 narrows the grid to one product and sets
        // the category title.
        pick(1);
        ListView son = (ListView) library.findViewById(R.id.list_son);
        assertEquals(View.VISIBLE, son.getVisibility());
        son.performItemClick(son.getAdapter().getView(1, null, son), 1, 1);
        waitUntil(() -> grid.getAdapter().getCount() == 1 && "手撕牛肉干 200g".equals(name(0)));
        assertEquals("休闲零食", ((TextView) library.findViewById(R.id.tv_title_type)).getText().toString());

        openMenu(R.id.tv_title_brand);
        // Brand row 2 together with the category empties the grid. A later city pick brings the
        // grid back to two goods and sets the city title.
        pick(2);
        waitUntil(() -> library.findViewById(R.id.ll_null_goods).getVisibility() == View.VISIBLE);
        openMenu(R.id.tv_title_city);
        pick(2);
        waitUntil(() -> grid.getAdapter().getCount() == 2);
        assertEquals("广州市", ((TextView) library.findViewById(R.id.tv_title_city)).getText().toString());
    }

    @Test
    public void keywordSearchResetsTheFilters() throws Exception {
        openLibrary(3);
        // The first tap only reveals the search bar; the second tap, with text entered, runs the
        // search.
        library.findViewById(R.id.iv_search).performClick();
        assertEquals(View.VISIBLE, library.findViewById(R.id.rlayout_top_search_bar).getVisibility());
        ((EditText) library.findViewById(R.id.et_top_search_text)).setText("咖啡");
        library.findViewById(R.id.iv_search).performClick();
        waitUntil(() -> grid.getAdapter().getCount() == 1 && "速溶咖啡 30条".equals(name(0)));
        // The category title is back at its default, so the keyword search cleared the earlier
        // filters.
        assertEquals("分类", ((TextView) library.findViewById(R.id.tv_title_type)).getText().toString());
    }

    @Test
    public void plusAddsTheGoodsToTheShopAndRefusesASecondTapMeanwhile() throws Exception {
        openLibrary(3);
        View cell = grid.getAdapter().getView(0, null, grid);
        // Cell 0's plus button starts an add. Tapping cell 1 before that add finishes is refused
        // with the in-progress toast.
        cell.findViewById(R.id.goodstip).performClick();
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.goodstip).performClick();
        assertEquals("商品正在添加中，请稍候", latestToast());
        waitUntil(() -> "添加成功".equals(latestToast()));
        // Once the add succeeds the goods leave the grid, taking it from 3 cells to 2. Product 4
        // joins the shop's productIds, and MyShopFragment's static refresh flag is set.
        assertEquals(2, grid.getAdapter().getCount());
        assertTrue(server.db().table("shops").get(SHOP).getJSONArray("productIds").contains(4));
        assertTrue(MyShopFragment.isNeedRefreshMyGoods);
    }

    @Test
    public void cellOpensGoodsDetailOrItsLink() throws Exception {
        // Product 4 is cell 0. Giving it a linkUrl makes its cell open a web page instead of the
        // detail screen.
        server.db().table("products").get(4).put("linkUrl", "http://127.0.0.1:9/h5/beef");
        openLibrary(3);
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.goods_layout).performClick();
        Intent detail = shadowOf(library).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Cell 1 has no link, so it opens the detail screen with its id passed as the string "6"
        // and isRebateShown set to true.
        assertEquals("6", detail.getStringExtra("id"));
        assertTrue(detail.getBooleanExtra("isRebateShown", false));
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.goods_layout).performClick();
        Intent web = shadowOf(library).getNextStartedActivity();
        assertEquals(H5WebActivity.class.getName(), web.getComponent().getClassName());
        // The web URL is the link with a query string appended.
        assertTrue(web.getStringExtra("url").startsWith("http://127.0.0.1:9/h5/beef?"));
    }
}
