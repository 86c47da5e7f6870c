/*
 * Checks the shop owner's shop tab. stock writes the seed shop's product list on the test server,
 * and openMyShop logs the owner in, opens MyShopFragment and waits for the first page; tests then
 * tap the header, rows and popups and read the server tables back. The adapter puts a header at
 * position 0, so product index n is adapter position n + 1, and a page of six goods shows seven
 * rows. row and header build a new view from the adapter on every call, with no convertView, so
 * they always show the adapter's current data.
 */
package com.welretra.hjqs.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.DataSetObserver;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welretra.hjqs.R;
import com.welretra.hjqs.activity.EditShopActivity;
import com.welretra.hjqs.activity.GoodsDetailActivity;
import com.welretra.hjqs.activity.H5WebActivity;
import com.welretra.hjqs.activity.MyShopFragment;
import com.welretra.hjqs.onekeyshare.MyPlatformListPage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class MyShopTest extends ShopTestBase {

    /**
     * Set by openMyShop; every helper below reads this list, so openMyShop must run first in each
     * test.
     */
    private PullToRefreshListView pull;
    private ListView list;

    /** Puts these products (ids of the seed, or new ones copied from product 1) into the seed shop, in this order. */
    private void stock(int... ids) {
        JSONArray inShop = new JSONArray();
        for (int id : ids) {
            // An id missing from products is made by cloning product 1 and giving the copy the
            // name 商品<id> and the price 10 + id, so id 7 becomes 商品7 at 17; seed ids are kept as
            // they are.
            if (server.db().table("products").get(id) == null) {
                JSONObject copy = (JSONObject) server.db().table("products").get(1).clone();
                copy.put("id", id);
                copy.put("name", "商品" + id);
                copy.put("price", 10 + id);
                server.db().table("products").insert(copy);
            }
            inShop.add(id);
        }
        // productIds is replaced rather than merged, so the order of the ids given here is the
        // shop's stock order.
        server.db().table("shops").get(SHOP).put("productIds", inShop);
    }

    /** Logs the shop owner in, opens the shop tab and waits for the first page of goods. */
    private MyShopFragment openMyShop(int rows) throws Exception {
        // Seed user 0 owns the shop; the wait is for rows + 1 because the header takes position 0.
        loginSeedUser(0);
        MyShopFragment shop = (MyShopFragment) openShopTab();
        pull = (PullToRefreshListView) shop.getView().findViewById(R.id.ll_pullview);
        list = pull.getRefreshableView();
        waitUntil(() -> rows(list).getCount() == rows + 1);
        return shop;
    }

    private View row(int product) {
        // A null convertView builds a new view each time, so a row read after a reload shows the
        // reloaded data.
        return rows(list).getView(product + 1, null, list);
    }

    private String name(int product) {
        return ((TextView) row(product).findViewById(R.id.tv_goods_name)).getText().toString();
    }

    private View header() {
        return rows(list).getView(0, null, list);
    }

    @Test
    public void myShopShowsHeaderAndSixGoodsAPage() throws Exception {
        // Eight goods, six to a page. The two sales give a total rebate of 12.50 + 7.50 = 20.00,
        // while the month shows only today's 12.50; the header figures arrive after the list,
        // which is why there is a wait.
        stock(1, 3, 5, 2, 4, 6, 7, 8);
        sold(1, 4, daysAgo(0), "100.00", "12.50", 1, 1);
        sold(1, 4, "2020-01-01 10:00:00", "100.00", "7.50", 1, 1);
        openMyShop(6);
        assertEquals("坚果礼盒 750g", name(0));
        assertEquals("售价：￥99.00", ((TextView) row(0).findViewById(R.id.tv_price)).getText().toString());
        waitUntil(() -> "20.00".equals(((TextView) header().findViewById(R.id.total_rebate)).getText().toString()));
        assertEquals("12.50", ((TextView) header().findViewById(R.id.rebate_month)).getText().toString());
        assertEquals("王老板的小店", ((TextView) header().findViewById(R.id.tv_shopname)).getText().toString());

        // Here pull(pull, true) adds page two: 7 rows (the header and six goods) become 9, with
        // 商品8 last. A second pull finds nothing more and only shows a toast.
        pull(pull, true);
        waitUntil(() -> rows(list).getCount() == 9);
        assertEquals("商品8", name(7));
        pull(pull, true);
        waitUntil(() -> "没有更多数据了".equals(latestToast()));
        assertEquals(9, rows(list).getCount());
    }

    @Test
    public void headerTurnsRedAsTheGoodsScrollAndBindsWithoutReloadingTheList() throws Exception {
        stock(1, 3, 5, 2, 4, 6);
        MyShopFragment shop = openMyShop(6);
        View top = shop.getView().findViewById(R.id.view_top);
        // The top bar's background alpha starts at 0 and reaches 255 once the list is scrolled to
        // the end.
        assertEquals(0, top.getBackground().getAlpha());
        scrollToEnd(list);
        assertEquals(255, top.getBackground().getAlpha());

        int[] changes = {0};
        // Counts data-set change notices; building the header view must bind it without any, so
        // drawing the header never reloads the list.
        rows(list).registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        header();
        assertEquals(0, changes[0]);
    }

    @Test
    public void sortTabReloadsPageOneAndTheSameTabFlipsTheOrder() throws Exception {
        stock(1, 3, 5);
        openMyShop(3);
        // A sort tab reloads page one. Clicking the same price tab again reverses the order and
        // puts 浓缩洗衣液 2kg first, and the sales tab puts 原木抽纸 24包 first.
        header().findViewById(R.id.fl_prices).performClick();
        waitUntil(() -> "坚果礼盒 750g".equals(name(0)) && "浓缩洗衣液 2kg".equals(name(2)));
        header().findViewById(R.id.fl_prices).performClick();
        waitUntil(() -> "浓缩洗衣液 2kg".equals(name(0)));
        header().findViewById(R.id.fl_sales).performClick();
        waitUntil(() -> "原木抽纸 24包".equals(name(0)));
    }

    @Test
    public void deleteDropsTheRowAndRefillsThePage() throws Exception {
        stock(1, 3, 5, 2, 4, 6, 7);
        openMyShop(6);
        // Row 1 is product 3 in the stock order 1, 3, 5, 2, 4, 6, 7. After the delete, product 5
        // moves up to row 1 and product 7, the seventh item, fills row 5, so the page holds six
        // goods again and the shop no longer lists 3.
        row(1).findViewById(R.id.tv_delete).performClick();
        waitUntil(() -> "删除成功".equals(latestToast()));
        waitUntil(() -> rows(list).getCount() == 7 && "商品7".equals(name(5)));
        assertEquals("原木抽纸 24包", name(1));
        assertFalse(server.db().table("shops").get(SHOP).getJSONArray("productIds").contains(3));
    }

    private PopupWindow more(int product) {
        // Taps the row's more button and takes the application's latest popup window as its menu.
        row(product).findViewById(R.id.tv_more).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void morePopupSetsTopShelfAndRecommend() throws Exception {
        stock(1, 3, 5);
        openMyShop(3);
        // 置顶 on row 2 (product 5, 原木抽纸 24包) moves it to row 0, so the order becomes 5, 1, 3.
        more(2).getContentView().findViewById(R.id.pop_top).performClick();
        waitUntil(() -> "原木抽纸 24包".equals(name(0)));
        assertEquals("置顶成功", latestToast());

        PopupWindow popup = more(0);
        TextView recommend = (TextView) popup.getContentView().findViewById(R.id.pop_recommend);
        assertEquals("推荐", recommend.getText().toString());
        // Recommend flips the popup's label, so opening more again on the same row reads 取消推荐.
        recommend.performClick();
        waitUntil(() -> "推荐成功".equals(latestToast()));
        assertEquals("取消推荐", ((TextView) more(0).getContentView().findViewById(R.id.pop_recommend)).getText().toString());

        // Row 1 is now product 1; its shopGoods row, keyed "2_1" (the shop number from the /shop/2
        // URLs and product 1), gets isDown 1.
        more(1).getContentView().findViewById(R.id.pop_shelf_down).performClick();
        waitUntil(() -> "下架成功".equals(latestToast()));
        assertEquals(1, server.db().table("shopGoods").get("2_1").getIntValue("isDown"));
    }

    @Test
    public void productImageOpensDetailAndShopPictureOpensTheShopPage() throws Exception {
        stock(1, 3, 5);
        openMyShop(3);
        // Row 1 is product 3, so the detail opens with id "3" and both of the my-shop flags set.
        row(1).findViewById(R.id.img_goods).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("3", detail.getStringExtra("id"));
        assertTrue(detail.getBooleanExtra("isFromMyShop", false));
        assertTrue(detail.getBooleanExtra("isRebateShown", false));
        // The header's shop picture opens the shop's own web page under the server's base URL.
        header().findViewById(R.id.img_perspective).performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(H5WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(server.baseUrl() + "/shop/2", page.getStringExtra("url"));
    }

    private Intent shareBySms() {
        // Share opens a MyPlatformListPage dialog, and its SMS entry starts the composer intent
        // that is returned here.
        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue(panel instanceof MyPlatformListPage);
        panel.findViewById(R.id.ll_share_sms).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void productAndShopShareOpenThePanelAndItsSmsComposer() throws Exception {
        stock(1, 3, 5);
        MyShopFragment shop = openMyShop(3);
        // Row 2 shares product 5: the SMS body starts with its name and ends with its link in shop
        // 2. The top share button then sends the shop greeting and the shop link instead.
        row(2).findViewById(R.id.tv_share).performClick();
        Intent sms = shareBySms();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        String body = sms.getStringExtra("sms_body");
        assertTrue(body, body.startsWith("原木抽纸 24包"));
        assertTrue(body, body.endsWith(server.baseUrl() + "/shop/2/product/5"));

        shop.getView().findViewById(R.id.img_share).performClick();
        assertEquals("欢迎光临 王老板的小店 的微店！\n\n" + server.baseUrl() + "/shop/2", shareBySms().getStringExtra("sms_body"));
    }

    @Test
    public void editShopSavesTheNameAndTheHeaderShowsIt() throws Exception {
        stock(1);
        openMyShop(1);
        // Tapping the shop name starts EditShopActivity, which is built from that intent, waits
        // for the current name to load, and finishes after saving.
        header().findViewById(R.id.tv_shopname).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        EditShopActivity edit = Robolectric.buildActivity(EditShopActivity.class, intent).setup().get();
        EditText name = (EditText) edit.findViewById(R.id.et_shop_name);
        waitUntil(() -> "王老板的小店".equals(name.getText().toString()));
        name.setText("王老板的新店");
        edit.findViewById(R.id.tv_save_info).performClick();
        waitUntil(edit::isFinishing);
        assertEquals("保存成功", latestToast());
        assertEquals("王老板的新店", server.db().table("shops").get(SHOP).getString("name"));
        // header() builds a new view, so it shows the saved name from the adapter's data without a
        // manual refresh.
        assertEquals("王老板的新店", ((TextView) header().findViewById(R.id.tv_shopname)).getText().toString());
    }
}
