/*
 * Tests the cart fragment inside ShoppingCartActivity against the test server's carts table.
 * addLine inserts a line for user 1 and returns the stored object, which the tests reread to see
 * what the server kept. cartWithRows logs in as that user, opens the cart and waits for the
 * expected number of rows. Adapter position 0 is the pull header, so rows and row shift by one,
 * and row forces a fixed layout so every row exists as a child. The tests cover grouping by store,
 * the empty-cart recommendations, ticking and totals, quantity changes, deletion, opening goods
 * and the logged-out banner.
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
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welretra.hjqs.AppTestBase;
import com.welretra.hjqs.R;
import com.welretra.hjqs.activity.ConfirmOrderActivity;
import com.welretra.hjqs.activity.GoodsDetailActivity;
import com.welretra.hjqs.activity.LoginActivity;
import com.welretra.hjqs.activity.ShoppingCartActivity;
import com.welretra.hjqs.activity.ShoppingCartFragment;
import com.welretra.hjqs.util.GoodNumerDialog;
import com.welretra.hjqs.util.SharedPreferencesHelper;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The cart, inside the cart screen as its callers open it. */
public class ShoppingCartFragmentTest extends AppTestBase {

    /**
     * Set by openCart; the tests read started intents and preferences from it.
     */
    ShoppingCartActivity activity;

    ShoppingCartFragment openCart() {
        activity = Robolectric.buildActivity(ShoppingCartActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShoppingCartActivity.class)).setup().get();
        return (ShoppingCartFragment) activity.getSupportFragmentManager().findFragmentById(R.id.myshopFragment);
    }

    /** A line of the seed buyer's cart on the server. */
    JSONObject addLine(int productId, String skuId, int num) {
        JSONObject line = new JSONObject();
        line.put("userId", 1);
        line.put("productId", productId);
        line.put("skuId", skuId);
        line.put("storeId", "0");
        line.put("num", num);
        // Returns the object the server keeps, so later server-side changes show through it and
        // test-side changes affect the server.
        return server.db().table("carts").insert(line);
    }

    static View view(ShoppingCartFragment f, int id) {
        return f.getView().findViewById(id);
    }

    static ListView list(ShoppingCartFragment f) {
        return ((PullToRefreshListView) view(f, R.id.pull_refresh_list)).getRefreshableView();
    }

    /** Cart rows shown (the pull header left out). */
    static int rows(ShoppingCartFragment f) {
        return list(f).getAdapter() == null ? 0 : list(f).getAdapter().getCount() - 1;
    }

    static View row(ShoppingCartFragment f, int index) {
        ListView list = list(f);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        // A 480 by 4000 layout shows every row at once, so getChildAt(index + 1) maps straight to
        // the row index without scrolling; child 0 is the header.
        list.layout(0, 0, 480, 4000);
        return list.getChildAt(index + 1);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    ShoppingCartFragment cartWithRows(int count) throws Exception {
        loginSeedUser(1);
        ShoppingCartFragment f = openCart();
        waitUntil(() -> rows(f) == count);
        return f;
    }

    static void touch(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Sends a tap as raw touch events, which is how the quantity buttons are pressed in these
        // tests, not through performClick.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    @Test
    public void listsTheCartByStoreWithOptionsGiftsAndTheBadge() throws Exception {
        addLine(1, "101", 2);
        addLine(3, "0", 1);
        // Two lines from two stores give two rows, each showing its own store name.
        ShoppingCartFragment f = cartWithRows(2);
        View first = row(f, 0);
        assertEquals("好家旗舰店", text(first, R.id.tv_store_name));
        assertEquals("坚果礼盒 750g", text(first, R.id.tvGoodInfo));
        assertEquals("规格：盒", text(first, R.id.tvGoodSizeTextView));
        assertEquals("款式：原味", text(first, R.id.tvGoodColorTextView));
        assertEquals("￥99.00", text(first, R.id.tvGoodPriceTextView));
        assertEquals("2", text(first, R.id.et_num));
        View second = row(f, 1);
        assertEquals("清风日用", text(second, R.id.tv_store_name));
        assertEquals("赠 原木抽纸 24包", text(second, R.id.tvGoodGiftTextView));
        assertEquals(View.VISIBLE, second.findViewById(R.id.tvGoodGiftTextView).getVisibility());
        // The badge holds the number of lines, 2, not the number of units, 3.
        assertEquals(2, SharedPreferencesHelper.getInstance(activity).getIntegerValue("CartGoodsNum"));
        assertEquals(View.GONE, view(f, R.id.rl_to_login).getVisibility());
    }

    @Test
    public void anEmptyCartRecommendsGoodsThreeAPageAndOpensOne() {
        // Logged out, the cart is empty and the recommendation pager is shown.
        ShoppingCartFragment f = openCart();
        ViewPager pager = (ViewPager) view(f, R.id.viewpager_product);
        waitUntil(() -> pager.getAdapter() != null);
        assertEquals(View.VISIBLE, view(f, R.id.ll_null_product).getVisibility());
        // At three goods a page there are two pages here, with one dot per page; only the current
        // page's dot is enabled.
        assertEquals(2, pager.getAdapter().getCount());
        ViewGroup dots = (ViewGroup) view(f, R.id.ll_product_points);
        assertEquals(2, dots.getChildCount());
        pager.setCurrentItem(1);
        assertTrue(dots.getChildAt(1).isEnabled());
        assertFalse(dots.getChildAt(0).isEnabled());

        View firstPage = pager.getChildAt(0);
        assertEquals("原木抽纸 24包", text(firstPage, R.id.tv_bottom_hot_1_name));
        firstPage.findViewById(R.id.rl_bottom_hot_1).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        // A recommendation opens its goods with isFromShoppingCart, so the cart icon on the detail
        // page returns here.
        assertEquals("5", detail.getStringExtra("id"));
        assertTrue(detail.getBooleanExtra("isFromShoppingCart", false));
    }

    @Test
    public void tickedRowsMakeTheTotalAndGoToCheckout() throws Exception {
        addLine(1, "101", 2);
        addLine(4, "0", 3);
        addLine(3, "0", 1);
        ShoppingCartFragment f = cartWithRows(3);
        // Nothing is ticked yet, so checkout is refused.
        view(f, R.id.btn_pay_bill).performClick();
        assertEquals("请选择要结算的商品", ShadowToast.getTextOfLatestToast());

        // Ticking the first line (2 at ￥99.00) gives a total of 198.00, and the button counts 2
        // units.
        row(f, 0).findViewById(R.id.cbSelect).performClick();
        assertTrue(text(f.getView(), R.id.tv_total).endsWith("198.00"));
        assertEquals("去结算(2)", text(f.getView(), R.id.btn_pay_bill));
        // Ticking the store of the third row adds its 1 unit, making 3; select all then adds the 3
        // units of product 4, making 6.
        row(f, 2).findViewById(R.id.cb_store_select).performClick();
        assertEquals("去结算(3)", text(f.getView(), R.id.btn_pay_bill));
        view(f, R.id.cb_select_all).performClick();
        assertTrue(text(f.getView(), R.id.tv_total).endsWith("327.60"));
        assertEquals("去结算(6)", text(f.getView(), R.id.btn_pay_bill));

        view(f, R.id.btn_pay_bill).performClick();
        Intent order = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName(), order.getComponent().getClassName());
        // Three ticked lines produce four data items; isBuy false and activityType 2 mark a
        // checkout from the cart.
        assertEquals(4, new JSONArray(order.getStringExtra("data")).length());
        assertFalse(order.getBooleanExtra("isBuy", true));
        assertEquals(2, order.getIntExtra("activityType", 0));
    }

    @Test
    public void plusAndMinusChangeTheQuantityButMinusStopsAtOne() throws Exception {
        JSONObject nuts = addLine(1, "101", 2);
        JSONObject soap = addLine(3, "0", 1);
        ShoppingCartFragment f = cartWithRows(2);
        touch(row(f, 0).findViewById(R.id.btn_add));
        // Each tap waits for the row to show the new value before the next one; after + then − the
        // server is back at 2.
        waitUntil(() -> "3".equals(text(row(f, 0), R.id.et_num)));
        touch(row(f, 0).findViewById(R.id.btn_minus));
        waitUntil(() -> "2".equals(text(row(f, 0), R.id.et_num)));
        assertEquals(2, nuts.getIntValue("num"));

        // The server's line is changed to 5 without a reload, so the row still shows 1. Pressing −
        // at 1 must send nothing, leaving the server's 5 in place.
        soap.put("num", 5);
        touch(row(f, 1).findViewById(R.id.btn_minus));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, soap.getIntValue("num"));
    }

    @Test
    public void aTypedQuantityIsSentOnlyWithinOneAndTheStock() throws Exception {
        JSONObject soap = addLine(3, "0", 1);
        ShoppingCartFragment f = cartWithRows(1);
        row(f, 0).findViewById(R.id.et_num).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof GoodNumerDialog);
        EditText num = (EditText) d.findViewById(R.id.et_good_num);
        // 0 is refused as a wrong quantity and 201 as more than the stock, and neither reaches the
        // server; 5 is then saved, and the row redraws with it.
        num.setText("0");
        d.findViewById(R.id.btn_good_num_ok).performClick();
        assertEquals("请输入正确的商品数量", ShadowToast.getTextOfLatestToast());
        num.setText("201");
        d.findViewById(R.id.btn_good_num_ok).performClick();
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
        assertEquals(1, soap.getIntValue("num"));

        num.setText("5");
        d.findViewById(R.id.btn_good_num_ok).performClick();
        waitUntil(() -> "商品数量修改成功".equals(ShadowToast.getTextOfLatestToast()));
        waitUntil(() -> rows(f) == 1 && "5".equals(text(row(f, 0), R.id.et_num)));
        assertEquals(5, soap.getIntValue("num"));
    }

    @Test
    public void deleteRemovesTheRowOrTheTickedRows() throws Exception {
        addLine(1, "101", 2);
        addLine(4, "0", 3);
        addLine(3, "0", 1);
        ShoppingCartFragment f = cartWithRows(3);
        row(f, 0).findViewById(R.id.ll_delete).performClick();
        // The row's own delete button removes just that line from the server.
        waitUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()) && rows(f) == 2);
        assertEquals(2, server.db().table("carts").size());
        // the row view that showed goods without gifts now shows the goods with one
        assertEquals(View.VISIBLE, row(f, 1).findViewById(R.id.tvGoodGiftTextView).getVisibility());

        // long-press a row, 删除: the ticked rows go
        row(f, 1).findViewById(R.id.cbSelect).performClick();
        // Row 1 is ticked while row 0 is long-pressed, so the row left afterwards shows which line
        // the menu item removed.
        list(f).showContextMenuForChild(row(f, 0));
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        waitUntil(() -> rows(f) == 1 && server.db().table("carts").size() == 1);
        assertEquals("手撕牛肉干 200g", text(row(f, 0), R.id.tvGoodInfo));

        // nothing ticked: the long-pressed row goes; then 去结算 finds the cart empty
        list(f).showContextMenuForChild(row(f, 0));
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        waitUntil(() -> rows(f) == 0 && server.db().table("carts").size() == 0);
        // With no lines left, checkout reports an empty cart instead of asking for a selection.
        view(f, R.id.btn_pay_bill).performClick();
        assertEquals("购物车中还没有商品", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tappingARowOpensItsGoods() throws Exception {
        addLine(3, "0", 1);
        ShoppingCartFragment f = cartWithRows(1);
        // Adapter position 1 is the first cart row, because position 0 is the pull header.
        list(f).performItemClick(row(f, 0), 1, 1);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals("3", detail.getStringExtra("id"));
        assertTrue(detail.getBooleanExtra("isFromShoppingCart", false));
    }

    @Test
    public void loggedOutTheBannerAndItsButtonOpenLogin() {
        ShoppingCartFragment f = openCart();
        // Logged out, the login banner is shown, and both the banner and the shopping button start
        // LoginActivity.
        assertEquals(View.VISIBLE, view(f, R.id.rl_to_login).getVisibility());
        view(f, R.id.rl_to_login).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The looper is idled between the two clicks so that the second click is handled.
        shadowOf(Looper.getMainLooper()).idle();
        view(f, R.id.btn_shopping).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
