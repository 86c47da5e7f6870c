/*
 * Robolectric tests for the zone screens that the home page's activity blocks open: the thematic,
 * child thematic, sales-best and special zones. zone() builds the extras the home page sends, and
 * each test adds the extras its screen type also needs. Each test then opens the screen, waits for
 * the server's data, and checks the rows and the intents that taps start. A RecyclerView screen
 * must be laid out by laidOut() before its rows exist as views. The ListView screens are read
 * through row() and adapter(), and each tap is checked through the intent that tap() returns for
 * the screen it starts.
 */
package com.welretra.hjqs.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.welretra.hjqs.R;
import com.welretra.hjqs.activity.ChildThematicActivity;
import com.welretra.hjqs.activity.GoodsDetailActivity;
import com.welretra.hjqs.activity.H5WebActivity;
import com.welretra.hjqs.activity.SalesBestActivity;
import com.welretra.hjqs.activity.SpecialActivitiesGoodsActivity;
import com.welretra.hjqs.activity.ThematicActivity;
import com.welretra.hjqs.widget.TopBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The activity zones opened as the home page opens them. */
public class ActivityZonesTest extends HomeTestBase {

    /** The extras RecommendChildFragment.turnToClass sends for activity id. */
    private static Intent zone(Class<? extends Activity> screen, String id, String name, String type, int shared) {
        // hot_view and Id both carry the activity id, and CoverImage is an image URL on the
        // server.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        intent.putExtra("hot_view", id);
        intent.putExtra("Id", id);
        intent.putExtra("CoverImage", server.url("/img/green.png"));
        intent.putExtra("ActivityName", name);
        intent.putExtra("ActivityType", type);
        intent.putExtra("IsShared", shared);
        return intent;
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Lays a RecyclerView out so that its rows are views. */
    private static RecyclerView laidOut(RecyclerView list) {
        // The width is exact and the height at most 8000, so the list measures only the height its
        // rows need; laying it out at that height turns every row into a view that
        // findViewHolderForAdapterPosition can return.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, list.getMeasuredHeight());
        return list;
    }

    private static int products(RecyclerView list) {
        // This counts the adapter's data items, not views, so it includes products that were never
        // laid out.
        return ((BaseQuickAdapter<?>) list.getAdapter()).getData().size();
    }

    @Test
    public void thematicShowsItsSubActivitiesAndDescription() {
        Intent intent = zone(ThematicActivity.class, "3", "茶饮专题", "7", 1);
        intent.putExtra("DisplayColor", "");
        intent.putExtra("Description", "好茶好咖啡");
        ThematicActivity thematic = open(ThematicActivity.class, intent);
        RecyclerView list = (RecyclerView) thematic.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() == 4);   // cover, 好茶, 咖啡, description
        laidOut(list);
        // Position 0 is the cover, so the first sub-activity is at position 1.
        View tea = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("好茶", ((TextView) tea.findViewById(R.id.activityName)).getText());
        // Each sub-activity row holds its own product list, which needs a layout of its own before
        // its rows can be read.
        RecyclerView products = laidOut((RecyclerView) tea.findViewById(R.id.recyclerview));
        assertEquals(6, products.getAdapter().getItemCount());   // of 7
        // The sub-activity has more products than it shows, so its see-more link is visible.
        assertEquals(View.VISIBLE, tea.findViewById(R.id.tv_see_more).getVisibility());
        assertEquals("好茶好咖啡", ((TextView) list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.tv_description)).getText().toString());

        // Position 1 of the nested list is product 6, and tapping it opens that product's detail.
        assertEquals("6", tap(products.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_product), GoodsDetailActivity.class).getStringExtra("id"));
        // The child screen gets the sub-activity's id and colour, even though this screen was
        // opened with an empty DisplayColor.
        Intent more = tap(tea.findViewById(R.id.tv_see_more), ChildThematicActivity.class);
        assertEquals("20", more.getStringExtra("Id"));
        assertEquals("#43A047", more.getStringExtra("DisplayColor"));
    }

    @Test
    public void childThematicPagesSortsAndOpensProducts() {
        Intent intent = zone(ChildThematicActivity.class, "20", "好茶", "7", 1);
        intent.putExtra("DisplayColor", "#43A047");
        ChildThematicActivity child = open(ChildThematicActivity.class, intent);
        // The extra "#43A047" becomes the opaque background colour 0xFF43A047.
        assertEquals(0xFF43A047, ((ColorDrawable) child.findViewById(R.id.sv_activity_view).getBackground()).getColor());
        RecyclerView list = (RecyclerView) child.findViewById(R.id.recyclerView);
        waitUntil(() -> products(list) == 6);
        laidOut(list);   // the end shows: the next page comes
        waitUntil(() -> products(list) == 7);

        child.findViewById(R.id.ll_prices).performClick();   // by price, highest first
        // The list is looked up again after the sort tap, and it starts over at the first page of
        // six.
        RecyclerView sorted = (RecyclerView) child.findViewById(R.id.recyclerView);
        waitUntil(() -> products(sorted) == 6);
        laidOut(sorted);
        assertEquals("坚果礼盒 750g", ((TextView) sorted.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.child_goods_name)).getText());
        // A tap on the whole row, not on an inner view, opens the detail.
        assertEquals("1", tap(sorted.findViewHolderForAdapterPosition(0).itemView, GoodsDetailActivity.class).getStringExtra("id"));
    }

    @Test
    public void sharedZonesOpenTheSharePanel() {
        Intent intent = zone(ChildThematicActivity.class, "20", "好茶", "7", 1);
        intent.putExtra("DisplayColor", "#43A047");
        Activity child = open(ChildThematicActivity.class, intent);
        TopBar bar = (TopBar) child.findViewById(R.id.topBarL);
        // With IsShared 1, the top bar's share button opens a dialog.
        bar.findViewById(R.id.ib_right_orig).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        // The same intent is used again with only IsShared changed, so the hidden button follows
        // from that extra alone.
        intent.putExtra("IsShared", 0);
        child = open(ChildThematicActivity.class, intent);
        assertEquals(View.GONE, child.findViewById(R.id.topBarL).findViewById(R.id.ib_right_orig).getVisibility());
    }

    @Test
    public void salesBestListsPairsSortsPagesAndOpensProducts() {
        Intent intent = zone(SalesBestActivity.class, "17", "清洁好物", "7", 0);
        // ActivityType is set to 5 after zone() set 7, so the screen opens as type 5.
        intent.putExtra("ActivityType", "5");
        Activity best = open(SalesBestActivity.class, intent);
        PullToRefreshBase<ListView> ptr = (PullToRefreshBase<ListView>) best.findViewById(R.id.ll_pullview);
        waitUntil(() -> adapter(best.getWindow().getDecorView(), R.id.ll_pullview).getCount() == 4);   // cover + 3 rows of 6
        // Row 0 holds the cover and the sort buttons, so the first pair of products is at row 1.
        View first = row(best.getWindow().getDecorView(), R.id.ll_pullview, 1);
        assertEquals("浓缩洗衣液 2kg", ((TextView) first.findViewById(R.id.tv_goods_name_left)).getText());
        Intent detail = tap(first.findViewById(R.id.ll_goods_main_left), GoodsDetailActivity.class);
        assertEquals("3", detail.getStringExtra("id"));
        // The detail gets the zone id 17 as activityId, with orderType 5 and orderStyleid 2.
        assertEquals(17, detail.getIntExtra("activityId", 0));
        assertEquals(5, detail.getIntExtra("orderType", 0));
        assertEquals(2, detail.getIntExtra("orderStyleid", 0));

        pullUp(ptr);   // none left
        waitUntil(() -> "没有更多商品了".equals(ShadowToast.getTextOfLatestToast()));

        // Each sort button in row 0 reloads the first page, which again fills three rows.
        row(best.getWindow().getDecorView(), R.id.ll_pullview, 0).findViewById(R.id.ll_sales).performClick();   // by sales
        waitUntil(() -> adapter(best.getWindow().getDecorView(), R.id.ll_pullview).getCount() == 4);
        assertEquals("原木抽纸 24包", ((TextView) row(best.getWindow().getDecorView(), R.id.ll_pullview, 1).findViewById(R.id.tv_goods_name_left)).getText());

        // Product 2 gets a link, so its cell, the right one of row 2 in the default order, opens
        // the H5 screen instead of the detail; the url extra is that link followed by a query
        // string.
        server.db().table("products").get(2).put("linkUrl", server.url("/h5/tea.html"));
        row(best.getWindow().getDecorView(), R.id.ll_pullview, 0).findViewById(R.id.ll_default).performClick();
        waitUntil(() -> adapter(best.getWindow().getDecorView(), R.id.ll_pullview).getCount() == 4);
        String url = tap(row(best.getWindow().getDecorView(), R.id.ll_pullview, 2).findViewById(R.id.ll_goods_main_right), H5WebActivity.class).getStringExtra("url");
        assertTrue(url.startsWith(server.url("/h5/tea.html?")));
    }

    @Test
    public void salesBestStartedByIdAloneLoadsItsTitle() {
        // Only hot_view and isComeFromReceiver are given, with no name, so the title has to come
        // from the server.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SalesBestActivity.class);
        intent.putExtra("hot_view", "1");
        intent.putExtra("isComeFromReceiver", true);
        Activity best = open(SalesBestActivity.class, intent);
        // The adapter holds two items, the cover and one row of products.
        waitUntil(() -> adapter(best.getWindow().getDecorView(), R.id.ll_pullview).getCount() == 2);
        assertEquals("热销精品", ((TopBar) best.findViewById(R.id.top_bar)).getTitle());
    }

    @Test
    public void specialShowsSubActivitiesWithFourProducts() {
        Activity special = open(SpecialActivitiesGoodsActivity.class, zone(SpecialActivitiesGoodsActivity.class, "16", "居家主题馆", "7", 1));
        View root = special.getWindow().getDecorView();
        waitUntil(() -> adapter(root, R.id.listview).getCount() == 3);   // cover, 清洁好物, 零食小铺
        View clean = row(root, R.id.listview, 1);
        assertEquals("清洁好物", ((TextView) clean.findViewById(R.id.tv_title)).getText());
        // The 清洁好物 row shows its fourth product cell.
        assertEquals(View.VISIBLE, clean.findViewById(R.id.ll_goods_main_4).getVisibility());
        Intent detail = tap(clean.findViewById(R.id.ll_goods_main_2), GoodsDetailActivity.class);
        assertEquals("5", detail.getStringExtra("id"));
        // A product under a sub-activity carries the sub-activity's id, 17, not the zone's 16.
        assertEquals(17, detail.getIntExtra("activityId", 0));
        // See-more opens the sub-activity as a sales-best zone, with its id as hot_view and its
        // name as ActivityName.
        Intent more = tap(clean.findViewById(R.id.ll_more), SalesBestActivity.class);
        assertEquals("17", more.getStringExtra("hot_view"));
        assertEquals("清洁好物", more.getStringExtra("ActivityName"));
        // The second sub-activity, 零食小铺, does not show ll_goods_34.
        assertFalse(row(root, R.id.listview, 2).findViewById(R.id.ll_goods_34).getVisibility() == View.VISIBLE);

        // Activity 15, a type 10 zone, opened as a special zone shows the 暂无活动 toast instead of
        // rows.
        open(SpecialActivitiesGoodsActivity.class, zone(SpecialActivitiesGoodsActivity.class, "15", "领券中心", "10", 0));
        waitUntil(() -> "暂无活动".equals(ShadowToast.getTextOfLatestToast()));
    }
}
