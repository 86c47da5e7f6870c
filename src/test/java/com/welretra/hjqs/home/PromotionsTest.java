/*
 * Checks the promotion screens that the home menu and blocks open, and a store's hot-category
 * popup, against the test server. Each test builds the intent with the extras the real caller
 * sends and opens the screen through Robolectric. It then waits until the server data has filled
 * the list or pager, reads the rows and taps them. Taps go through the base class, so each check
 * sees only the screen that this click started. When the server has nothing to show, the test
 * reads the latest toast.
 */
package com.welretra.hjqs.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.welretra.hjqs.R;
import com.welretra.hjqs.activity.ChangxiaoshangpinActivity;
import com.welretra.hjqs.activity.FlashSaleActivity;
import com.welretra.hjqs.activity.GoodsDetailActivity;
import com.welretra.hjqs.activity.RelateGoodsActivity02;
import com.welretra.hjqs.activity.SaleFlashActivity;
import com.welretra.hjqs.activity.ShichihuiActivity;
import com.welretra.hjqs.activity.StoreSearchActivity;
import com.welretra.hjqs.activity.XinpinshufaActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The promotion screens the home menu and blocks open, and a store's category bubble. */
public class PromotionsTest extends HomeTestBase {

    /**
     * Builds an explicit intent for the screen from the application context.
     */
    private static Intent intent(Class<? extends Activity> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The "data" extra the home menu sends: the activity as the home list has it. */
    private static String data(String id, String name, String cover) {
        // The true argument makes fastjson keep insertion order, so the JSON keys come out as Id,
        // ActivityName, CoverImage.
        JSONObject activity = new JSONObject(true);
        activity.put("Id", id);
        activity.put("ActivityName", name);
        activity.put("CoverImage", cover);
        return activity.toJSONString();
    }

    /**
     * A missing activityId reads as 0 and then fails the check. orderType 5 and orderStyleid 2 are
     * the same for every promotion detail these tests open.
     */
    private static void assertDetail(Intent detail, String id, int activityId) {
        assertEquals(id, detail.getStringExtra("id"));
        assertEquals(activityId, detail.getIntExtra("activityId", 0));
        assertEquals(5, detail.getIntExtra("orderType", 0));
        assertEquals(2, detail.getIntExtra("orderStyleid", 0));
    }

    @Test
    public void saleFlashListsEachRoundWithCountdownAndSoldShare() {
        Intent intent = intent(SaleFlashActivity.class);
        // The server chooses the activity's rounds from Id: "8" has three rounds and "4" has none.
        // IsShared is passed as an int, the other extras as strings.
        intent.putExtra("Id", "8");
        intent.putExtra("hot_view", "8");
        intent.putExtra("ActivityName", "抢市汇");
        intent.putExtra("ActivityType", "9");
        intent.putExtra("IsShared", 1);
        intent.putExtra("CoverImage", "");
        SaleFlashActivity flash = open(SaleFlashActivity.class, intent);
        ListView list = (ListView) flash.findViewById(R.id.lv_sale_flash);
        // Waits for the server reply to fill all three rounds before any row is read.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        View nuts = list.getAdapter().getView(0, null, list);
        assertEquals("上午场", ((TextView) nuts.findViewById(R.id.tv_title)).getText());
        // The sold share appears twice: as the "70%" text and as a progress bar at 70.
        assertEquals("70%", ((TextView) nuts.findViewById(R.id.tv_sale_progress)).getText());
        assertEquals(70, ((ProgressBar) nuts.findViewById(R.id.pb_progress)).getProgress());
        // The buy button of the first round opens product "1" as part of activity 8.
        assertDetail(tap(nuts.findViewById(R.id.tv_buy), GoodsDetailActivity.class), "1", 8);
        View evening = list.getAdapter().getView(2, null, list);
        // The third round shows the lately_phase tip, and its buy button is not clickable.
        assertEquals(flash.getString(R.string.lately_phase), ((TextView) evening.findViewById(R.id.tv_sale_flash_tip)).getText());
        assertFalse(evening.findViewById(R.id.tv_buy).isClickable());

        // Reuses the same intent with only Id changed. With no rounds, the screen shows the toast
        // "暂无活动" and no list.
        intent.putExtra("Id", "4");   // no rounds
        open(SaleFlashActivity.class, intent);
        waitUntil(() -> "暂无活动".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void flashSaleShowsRoundTabsAndBuysOnlyInTheRunningOne() {
        Intent intent = intent(FlashSaleActivity.class);
        intent.putExtra("Id", "12");
        intent.putExtra("ActivityName", "整点秒杀");
        FlashSaleActivity flash = open(FlashSaleActivity.class, intent);
        ViewPager pager = (ViewPager) flash.findViewById(R.id.vp_flash_sale);
        // Two pages are expected: the running round and tomorrow's round.
        waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        // The tab strip's first child holds one view per tab, and child 2 of each tab is its
        // status label.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) flash.findViewById(R.id.tabs_flash_sale)).getChildAt(0);
        assertEquals("抢购中", ((TextView) ((ViewGroup) tabs.getChildAt(0)).getChildAt(2)).getText());
        assertEquals("明日预告", ((TextView) ((ViewGroup) tabs.getChildAt(1)).getChildAt(2)).getText());

        // The fragment at index 0 of the fragment manager is taken to be the page of the running
        // round.
        ListView running = (ListView) flash.getSupportFragmentManager().getFragments().get(0).getView();
        assertEquals(2, running.getAdapter().getCount());
        forgetStarted();
        // Clicks row position 1 with row id 4; the detail that opens must carry product "4" and
        // activity 12.
        running.performItemClick(null, 1, 4);
        assertDetail(started(GoodsDetailActivity.class), "4", 12);

        // Clicking the second tab must move the pager to page 1.
        tabs.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        ListView later = (ListView) flash.getSupportFragmentManager().getFragments().get(1).getView();
        forgetStarted();
        later.performItemClick(null, 0, 6);
        // A click in tomorrow's round starts no activity: buying works only in the running round.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void bestSellersListUpToFiftyAndBuy() {
        ChangxiaoshangpinActivity best = open(ChangxiaoshangpinActivity.class, intent(ChangxiaoshangpinActivity.class));
        View root = best.getWindow().getDecorView();
        // Both the adapter and its six rows must be present before the first row is read.
        waitUntil(() -> adapter(root, R.id.ll_pullview) != null && adapter(root, R.id.ll_pullview).getCount() == 6);
        View top = row(root, R.id.ll_pullview, 0);
        assertEquals("原木抽纸 24包", ((TextView) top.findViewById(R.id.tv_product_name)).getText());
        assertEquals("已售1500件", ((TextView) top.findViewById(R.id.tv_amount)).getText());
        // The top seller's buy button opens product "5".
        assertEquals("5", tap(top.findViewById(R.id.tv_buy), GoodsDetailActivity.class).getStringExtra("id"));

        // Empties the products table, so a newly opened screen gets no rows. The toast text is
        // read through the first activity, which here is used only for its string resources.
        server.db().table("products").removeIf(p -> true);
        open(ChangxiaoshangpinActivity.class, intent(ChangxiaoshangpinActivity.class));
        waitUntil(() -> best.getString(R.string.no_more_products).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void shichihuiShowsWhatIsLeftAndBuysWhileInStock() {
        Intent intent = intent(ShichihuiActivity.class);
        // The cover image URL points at the test server, so the image load also stays local.
        intent.putExtra("data", data("11", "时尚汇", server.url("/img/purple.png")));
        ShichihuiActivity shop = open(ShichihuiActivity.class, intent);
        View root = shop.getWindow().getDecorView();
        waitUntil(() -> adapter(root, R.id.ll_list_view).getCount() == 3);
        View soldOut = row(root, R.id.ll_list_view, 0);
        // The first row has 0 of 45 left, so its buy button is not clickable.
        assertEquals("剩余0/45份", ((TextView) soldOut.findViewById(R.id.tv_amount)).getText());
        assertFalse(soldOut.findViewById(R.id.tv_buy).isClickable());
        // The second row is still in stock; buying it opens product "1" under activity 11.
        assertDetail(tap(row(root, R.id.ll_list_view, 1).findViewById(R.id.tv_buy), GoodsDetailActivity.class), "1", 11);

        // Pulling up asks for the next page. The server has none, so a toast appears, and the
        // count stays at 3, which shows that an empty page does not clear the rows already shown.
        pullUp((PullToRefreshBase<ListView>) shop.findViewById(R.id.ll_list_view));
        waitUntil(() -> "暂时没有活动商品列表!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, adapter(root, R.id.ll_list_view).getCount());
    }

    @Test
    public void newArrivalsShowBrandCardsAndOpenTheProduct() {
        Intent intent = intent(XinpinshufaActivity.class);
        intent.putExtra("data", data("7", "新品首发", server.url("/img/blue.png")));
        XinpinshufaActivity arrivals = open(XinpinshufaActivity.class, intent);
        View root = arrivals.getWindow().getDecorView();
        waitUntil(() -> adapter(root, R.id.ll_pullview).getCount() == 2);
        // The title comes from the ActivityName in the "data" extra.
        assertEquals("新品首发", ((TextView) arrivals.findViewById(R.id.tv_top_title)).getText());
        View card = row(root, R.id.ll_pullview, 0);
        assertEquals("好家旗舰店", ((TextView) card.findViewById(R.id.tv_brand_name)).getText());
        // The whole card is clickable and opens product "6" under activity 7.
        assertDetail(tap(card, GoodsDetailActivity.class), "6", 7);
    }

    @Test
    public void storeHotCategoriesBubbleSearchesTheStore() {
        Intent intent = intent(RelateGoodsActivity02.class);
        // jqid identifies the store; later it comes back as the jgid of the search.
        intent.putExtra("jqid", "1");
        intent.putExtra("JgName", "好家旗舰店");
        RelateGoodsActivity02 store = open(RelateGoodsActivity02.class, intent);
        // The click opens a popup window; its content view holds the category list.
        store.findViewById(R.id.ll_hotCategory).performClick();
        ListView bubble = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.lv_hotCatygory);
        waitUntil(() -> bubble.getAdapter() != null && bubble.getAdapter().getCount() == 3);
        // "全部" is the last of the three entries.
        assertEquals("全部", bubble.getAdapter().getItem(2));
        forgetStarted();
        bubble.performItemClick(null, 2, 2);
        Intent search = started(StoreSearchActivity.class);
        // Picking "全部" searches the whole store with categoryId "0".
        assertEquals("0", search.getStringExtra("categoryId"));
        assertEquals("1", search.getStringExtra("jgid"));
        // No drain is needed here, because started() already took the previous intent out of the
        // queue. The first entry searches category "11".
        bubble.performItemClick(null, 0, 0);
        assertEquals("11", started(StoreSearchActivity.class).getStringExtra("categoryId"));
    }
}
