/*
 * Tests the goods detail screen end to end against the test server's seeded products. detail
 * builds the intent with the product id, and open waits until the product name is filled in, which
 * shows the first request has finished. The header fragment test reuses the static helpers text,
 * click and detail. Dialog flows go through chooser, which clicks the cart or buy button and waits
 * for the ChooseInfoDialog; options then returns a spec group's grid so a value can be picked. The
 * tests cover the header, the drag to the web detail page, adding to the cart, buying, sharing,
 * calling, the cart icon and back, including static flags the activity sets on other screens.
 */
package com.welretra.hjqs.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welretra.hjqs.AppTestBase;
import com.welretra.hjqs.R;
import com.welretra.hjqs.activity.ConfirmOrderActivity;
import com.welretra.hjqs.activity.GoodsDetailActivity;
import com.welretra.hjqs.activity.MyShopFragment;
import com.welretra.hjqs.activity.ShoppingCartActivity;
import com.welretra.hjqs.activity.ShoppingCartFragment;
import com.welretra.hjqs.onekeyshare.MyPlatformListPage;
import com.welretra.hjqs.util.ChooseInfoDialog;
import com.welretra.hjqs.util.SharedPreferencesHelper;

import java.lang.reflect.Field;
import java.util.Map;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Goods detail, opened as its callers open it. */
public class GoodsDetailActivityTest extends AppTestBase {

    static Intent detail(String id) {
        return new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity.class).putExtra("id", id);
    }

    GoodsDetailActivity open(Intent intent) {
        GoodsDetailActivity activity = Robolectric.buildActivity(GoodsDetailActivity.class, intent).setup().get();
        // The name stays empty until the product request returns, so a non-empty name means the
        // header is bound.
        waitUntil(() -> text(activity, R.id.tv_product_name).length() > 0);
        return activity;
    }

    static String text(Object parent, int id) {
        // Lets one helper read views from either the activity or a dialog such as the chooser.
        View view = parent instanceof Dialog ? ((Dialog) parent).findViewById(id) : ((android.app.Activity) parent).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    /** A click, then the main looper runs (the bindings drop a second click until it has). */
    static void click(View view) {
        view.performClick();
        // Idling after each click lets the binding accept the next one, so two clicks in a row are
        // not merged.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50, (fromY + toY) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 50, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 50, toY, 0));
    }

    /** Scrolls the header to its end and drags the page up. */
    static void dragToDetails(GoodsDetailActivity activity) {
        // The first child of the drag layout is a scrolling header. It is scrolled to its end
        // first, so the upward drag goes to the page below instead of scrolling the header.
        ViewGroup pages = (ViewGroup) activity.findViewById(R.id.mDraglayout);
        ScrollView header = (ScrollView) pages.getChildAt(0);
        header.scrollTo(0, header.getChildAt(0).getHeight());
        // The drag runs from 80% to 10% of the layout height; on an 800 px layout that is from 640
        // to 80.
        drag(pages, pages.getHeight() * 0.8f, pages.getHeight() * 0.1f);
    }

    Dialog chooser(GoodsDetailActivity activity, int button) {
        click(activity.findViewById(button));
        // Waits until the latest dialog is a ChooseInfoDialog and is showing, because the
        // store-master test below expects a server call to be made when the chooser opens.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof ChooseInfoDialog && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    static GridView options(Dialog dialog, int group) {
        // Each spec group is a container with its own grid, so the grid id is looked up inside
        // that group.
        return (GridView) dialog.findViewById(group).findViewById(R.id.gridview_items);
    }

    @Test
    public void showsTheProductHeaderTheBadgeAndTheButtonsItAllows() {
        // The cart badge is read from shared preferences, so seeding 3 there must show "3".
        SharedPreferencesHelper.getInstance(RuntimeEnvironment.getApplication()).putIntegerValue("CartGoodsNum", 3);
        GoodsDetailActivity a = open(detail("1"));
        assertEquals("商品详情", text(a, R.id.tv_top_title));
        assertEquals("坚果礼盒 750g", text(a, R.id.tv_product_name));
        assertEquals("￥59.00-109.00", text(a, R.id.tv_header_price));
        assertEquals("库存：50", text(a, R.id.tv_header_stock));
        assertEquals("已售：120", text(a, R.id.tv_header_sold));
        assertEquals("喜欢12", text(a, R.id.tv_header_praisnum));
        assertEquals("3", text(a, R.id.tv_cart_num));
        assertEquals("立即购买", text(a, R.id.btn_buy));
        assertTrue(a.findViewById(R.id.btn_buy).isEnabled());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_share).getVisibility());
        // e-coupon goods are bought at once, not put in the cart
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_eCoupon_quanlogo).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.btn_cart).getVisibility());

        // gifts and the pickup store; a time-limited sale hides the cart button
        GoodsDetailActivity b = open(detail("3").putExtra("isFromTimeBuy", true).putExtra("activityId", 4));
        assertEquals("赠品：原木抽纸 24包", text(b, R.id.tv_gift));
        assertEquals("清风日用东直门店", text(b, R.id.tv_ofline_name));
        assertEquals(View.GONE, b.findViewById(R.id.btn_cart).getVisibility());
        assertEquals(View.GONE, b.findViewById(R.id.ll_share).getVisibility());

        // Product 2 is sold out: the buy button is disabled and relabelled, while the cart button
        // stays visible.
        GoodsDetailActivity c = open(detail("2"));
        assertEquals("已售罄", text(c, R.id.btn_buy));
        assertFalse(c.findViewById(R.id.btn_buy).isEnabled());
        assertEquals(View.VISIBLE, c.findViewById(R.id.btn_cart).getVisibility());
    }

    @Test
    public void draggingUpLoadsTheDetailPage() {
        GoodsDetailActivity a = open(detail("1"));
        dragToDetails(a);
        WebView page = (WebView) a.findViewById(R.id.content_goods_detail);
        // The drag makes the web view load the server's detail URL for the same id.
        assertEquals(server.url("/ProductServer/Product/Detail?id=1"), shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void chooserAddsThePickedSkuToTheCart() throws Exception {
        // Adding to the cart needs a login; seed user 1 is the buyer whose cart lines the server
        // stores.
        loginSeedUser(1);
        GoodsDetailActivity a = open(detail("6"));
        Dialog d = chooser(a, R.id.btn_cart);
        assertEquals("￥45.00", text(d, R.id.tv_price));
        // Item position 1 picks the second value of the first spec group, which switches the price
        // and the stock to that SKU's.
        options(d, R.id.ll_vc1).performItemClick(null, 1, 1);
        assertEquals("￥25.00", text(d, R.id.tv_price));
        assertEquals("库存数量10件", text(d, R.id.tv_storecount));
        EditText num = (EditText) d.findViewById(R.id.et_num);
        // Typing 11 against a stock of 10 is clamped to 10; + at that cap shows 库存不足, and two −
        // clicks then leave 8.
        num.setText("11");
        assertEquals("10", num.getText().toString());
        d.findViewById(R.id.ib_add).performClick();
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
        d.findViewById(R.id.ib_minus).performClick();
        d.findViewById(R.id.ib_minus).performClick();
        assertEquals("8", num.getText().toString());

        d.findViewById(R.id.btn_ok).performClick();
        waitUntil(() -> "加入购物车成功".equals(ShadowToast.getTextOfLatestToast()));
        // The line is stored under the picked SKU with quantity 8. The badge becomes 1, so it
        // counts cart lines, not units, and the cart fragment is flagged to reload.
        assertEquals(8, server.db().table("carts").first("skuId", "603").getIntValue("num"));
        assertEquals(1, SharedPreferencesHelper.getInstance(a).getIntegerValue("CartGoodsNum"));
        assertEquals("1", text(a, R.id.tv_cart_num));
        assertTrue(ShoppingCartFragment.isNeedRefresh);
    }

    @Test
    public void chooserRefusesBadQuantitiesMissingSkusSoldOutAndLoggedOut() {
        // No one is logged in, so the final valid submission reaches the server, is answered as an
        // expired login and leaves the carts table empty.
        GoodsDetailActivity a = open(detail("6"));
        Dialog d = chooser(a, R.id.btn_cart);
        EditText num = (EditText) d.findViewById(R.id.et_num);
        num.setText("");
        d.findViewById(R.id.btn_ok).performClick();
        assertEquals("请输入正确的商品数量", ShadowToast.getTextOfLatestToast());
        num.setText("1");
        // The second value in both groups gives a combination with no price; OK is then refused
        // with the no-stock toast.
        options(d, R.id.ll_vc1).performItemClick(null, 1, 1);
        options(d, R.id.ll_vc2).performItemClick(null, 1, 1);
        assertEquals("暂无价格", text(d, R.id.tv_price));
        d.findViewById(R.id.btn_ok).performClick();
        assertEquals("该规格的商品暂无库存", ShadowToast.getTextOfLatestToast());

        // Going back to the first value of the first group gives a combination that is accepted
        // locally.
        options(d, R.id.ll_vc1).performItemClick(null, 0, 0);
        d.findViewById(R.id.btn_ok).performClick();
        waitUntil(() -> "登录已过期，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, server.db().table("carts").size());

        GoodsDetailActivity soldOut = open(detail("2"));
        click(soldOut.findViewById(R.id.btn_cart));
        assertEquals("该商品已售罄", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void buyNowOpensConfirmOrderWithTheGoodsAndItsGifts() throws Exception {
        // The activity, order type and order style extras given to the detail screen must be
        // passed on unchanged to the order confirmation.
        GoodsDetailActivity a = open(detail("3").putExtra("activityId", 7).putExtra("orderType", 5).putExtra("orderStyleid", 2));
        Dialog d = chooser(a, R.id.btn_buy);
        ((EditText) d.findViewById(R.id.et_num)).setText("2");
        d.findViewById(R.id.btn_ok).performClick();
        // Buying now goes straight to the confirmation. Its data extra is a JSON array: first the
        // goods (type 1, id 3, quantity 2), then the gift (type 2) linked back through parentid 3.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName(), next.getComponent().getClassName());
        JSONArray data = new JSONArray(next.getStringExtra("data"));
        assertEquals("1", data.getJSONObject(0).getString("type"));
        assertEquals("3", data.getJSONObject(0).getString("goodsid"));
        assertEquals(2, data.getJSONObject(0).getInt("goodsnum"));
        assertEquals("2", data.getJSONObject(1).getString("type"));
        assertEquals("5", data.getJSONObject(1).getString("goodsid"));
        assertEquals("3", data.getJSONObject(1).getString("parentid"));
        assertTrue(next.getBooleanExtra("isBuy", false));
        // activityType is 1 for buying now, while checkout from the cart sends 2.
        assertEquals(1, next.getIntExtra("activityType", 0));
        assertEquals(5, next.getIntExtra("orderType", 0));
        assertEquals(7, next.getIntExtra("activityid", 0));
        assertEquals(2, next.getIntExtra("orderStyleid", 0));
    }

    @Test
    public void storeMasterAddsTheProductToHisStoreFirst() throws Exception {
        // Seed user 0 owns a store. Opening the chooser must add product 4 to that store's product
        // ids and flag the my-shop list to reload; the flag is cleared first so the assertion
        // shows that this test set it.
        loginSeedUser(0);
        MyShopFragment.isNeedRefreshMyGoods = false;
        GoodsDetailActivity a = open(detail("4"));
        chooser(a, R.id.btn_cart);
        assertTrue(server.db().table("shops").get(2).getJSONArray("productIds").contains(4));
        assertTrue(MyShopFragment.isNeedRefreshMyGoods);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void shareOpensTheSharePanelWithTheProductsShareInfo() throws Exception {
        GoodsDetailActivity a = open(detail("1"));
        click(a.findViewById(R.id.ll_share));
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MyPlatformListPage);
        // The share data is kept in a private field of the share dialog and is read by reflection,
        // so renaming that field breaks this test.
        Field data = MyPlatformListPage.class.getDeclaredField("reqData");
        data.setAccessible(true);
        Map<String, Object> share = (Map<String, Object>) data.get(ShadowDialog.getLatestDialog());
        // The title ends with a newline after the product name, and the shared URL is the same
        // detail page the web view loads.
        assertEquals("坚果礼盒 750g\n", share.get("title"));
        assertEquals("六种坚果，每日一袋", share.get("text"));
        assertEquals(server.url("/img/orange.png"), share.get("imageUrl"));
        assertEquals(server.url("/ProductServer/Product/Detail?id=1"), share.get("url"));
    }

    @Test
    public void customerServiceDialsTheMerchantOrSaysThereIsNoPhone() {
        GoodsDetailActivity a = open(detail("1"));
        click(a.findViewById(R.id.customer_service));
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // Customer service opens the dialer with the merchant's number; product 3 has no number,
        // so a toast is shown instead.
        assertEquals("tel:020-88886666", dial.getDataString());

        GoodsDetailActivity b = open(detail("3"));
        click(b.findViewById(R.id.customer_service));
        assertEquals("暂无电话", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cartIconOpensTheCartUnlessTheCartOpenedThisPage() {
        GoodsDetailActivity a = open(detail("1"));
        click(a.findViewById(R.id.img_shoppingcart));
        assertEquals(ShoppingCartActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // When the cart opened this page, the cart icon finishes the page instead of starting
        // another cart screen.
        GoodsDetailActivity b = open(detail("1").putExtra("isFromShoppingCart", true));
        click(b.findViewById(R.id.img_shoppingcart));
        assertTrue(b.isFinishing());
    }

    @Test
    public void backStepsThroughTheWebPageThenLeavesAndFlagsTheShopAfterALike() {
        MyShopFragment.isNeedRefreshMyGoods = false;
        // Opened from my shop, so leaving the page after a like must flag the shop list to reload.
        GoodsDetailActivity a = open(detail("1").putExtra("isFromMyShop", true));
        dragToDetails(a);
        WebView page = (WebView) a.findViewById(R.id.content_goods_detail);
        // the page's history: the detail page, then a link the user followed in it
        shadowOf(page).pushEntryToHistory(shadowOf(page).getLastLoadedUrl());
        shadowOf(page).pushEntryToHistory(server.url("/ProductServer/Product/Detail?id=3"));
        click(a.findViewById(R.id.ll_back));
        assertEquals(1, shadowOf(page).getGoBackInvocations());
        assertFalse(a.isFinishing());

        // The like raises the count from 12 to 13; the next back then finishes the page and sets
        // the shop refresh flag.
        click(a.findViewById(R.id.tv_zan));
        waitUntil(() -> "喜欢13".equals(text(a, R.id.tv_header_praisnum)));
        click(a.findViewById(R.id.ll_back));
        assertTrue(a.isFinishing());
        assertTrue(MyShopFragment.isNeedRefreshMyGoods);
    }
}
