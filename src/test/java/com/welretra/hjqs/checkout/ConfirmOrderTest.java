/*
 * Drives the order confirmation screen end to end against the test server: receiver, goods by
 * shop, delivery fares, e-coupon, HeDou and credits, payment modes, message and invoice, then
 * submit. Helpers fill the server first (address, cart), open the screen with the extras its
 * callers send, and wait until every asynchronously loaded row is bound. Assertions then read
 * freshly bound rows or the stored order. The static pay answers of PayTask, UPPayAssistEx and
 * WxPay carry over between tests, so they are reset after each one.
 */
package com.welretra.hjqs.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alipay.sdk.app.PayTask;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;
import com.welretra.hjqs.AppTestBase;
import com.welretra.hjqs.R;
import com.welretra.hjqs.activity.ConfirmOrderActivity;
import com.welretra.hjqs.activity.ManageAddressActivity;
import com.welretra.hjqs.activity.PayConditionActivity;
import com.welretra.hjqs.pay.wxpay.WxPay;
import com.welretra.hjqs.util.AffirmCallDialog;
import com.welretra.hjqs.util.HttpUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

/** Confirm order and the pay stand-ins it drives. */
public class ConfirmOrderTest extends AppTestBase {

    /**
     * Set by open and read by every row and text helper, so a test must open the screen before
     * using them.
     */
    private ConfirmOrderActivity co;
    private ListView list;

    @After
    public void resetPayStandIns() {
        // These answers are static. Without the reset, a test that sets a paid answer would make
        // later tests pay too.
        PayTask.answerPaidForTest(false);
        UPPayAssistEx.answerForTest("cancel");
        WxPay.answerForTest(-2);
    }

    /** Saves an address of the logged-in buyer through EditBook, as the address screen does. */
    private String addAddress(String name, int isDefault) throws Exception {
        // The keys, including isdefult, are sent as they stand. An empty consignee_id lets the
        // server create a new address, and the new id is read back from Data.
        HashMap<String, Object> p = new HashMap<String, Object>();
        p.put("consignee_id", "");
        p.put("receiveUserName", name);
        p.put("receiveUserTel", "13811112222");
        p.put("provice", "广东省");
        p.put("city", "广州市");
        p.put("citycode", "440100");
        p.put("deliveryArea", "天河区");
        p.put("deliveryAddress", "体育西路2号");
        p.put("isdefult", isDefault);
        return new JSONObject(HttpUtil.getHttp("/StoreServer/Store/EditBook", p)).getJSONObject("Data").getString("consignee_id");
    }

    /** Puts goods in the cart as the app does ({productid, skuid, num}...) and returns its rows, all checked. */
    private String cartRows(String... productSkuNum) throws Exception {
        // Each argument is "productid:skuid:num", always in store 1. With no arguments the loop is
        // skipped and only the current cart is read back.
        for (String each : productSkuNum) {
            String[] f = each.split(":");
            HashMap<String, Object> p = new HashMap<String, Object>();
            p.put("productid", f[0]);
            p.put("skuid", f[1]);
            p.put("num", f[2]);
            p.put("storeid", "1");
            HttpUtil.getHttp("/ProductServer/ShopCart/AddToShopCart", p);
        }
        // The cart comes back grouped by shop, and the screen expects one flat array, so every
        // group's CartList rows are appended in order.
        JSONArray groups = new JSONObject(HttpUtil.getHttp("/ProductServer/ShopCart/GainCartListByJgGroup",
                new HashMap<String, Object>())).getJSONArray("Data");
        JSONArray rows = new JSONArray();
        for (int i = 0; i < groups.length(); i++) {
            JSONArray items = groups.getJSONObject(i).getJSONArray("CartList");
            for (int j = 0; j < items.length(); j++) {
                rows.put(items.getJSONObject(j));
            }
        }
        return rows.toString();
    }

    /** The screen as the cart's 去结算 opens it. */
    private void openFromCart(String data) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfirmOrderActivity.class);
        intent.putExtra("data", data);
        intent.putExtra("isBuy", false);
        // Cart orders use isBuy false and activityType 2, while buy-now orders use true and 1.
        intent.putExtra("activityType", 2);
        open(intent);
    }

    /** The screen as ChooseInfoDialog's 立即购买 opens it: one product (with its gift rows) and the activity ints. */
    private void openBuyNow(String productId, String skuId, double price, int num, String gift) throws Exception {
        // Title, shop, image and e-coupon flag come from the product as the server returns it, so
        // the row matches what the screen would get from the product page.
        JSONObject p = new JSONObject(HttpUtil.getHttp("/ProductServer/Product/GetProductById",
                new HashMap<String, Object>(java.util.Collections.singletonMap("id", productId)))).getJSONObject("Data");
        JSONArray data = new JSONArray();
        JSONObject item = new JSONObject().put("img_url", p.getString("Image_300_300")).put("type", "1")
                .put("title", p.getString("ProductName")).put("jgName", p.get("BusinessName")).put("jgid", p.get("JgId"))
                .put("skuid", skuId).put("color_title", "").put("unit_title", "").put("package_title", "")
                .put("unit_basetitle", "").put("color_basetitle", "").put("color_id", "0").put("unit_id", "0")
                .put("package_id", "0").put("package_basetitle", "").put("currentPrice", String.valueOf(price))
                .put("goodsid", productId).put("parentid", "0").put("storeid", "1").put("goodsnum", num);
        data.put(item);
        if (gift != null) {
            // The gift row is a copy of the product row with type "2" and the product id as
            // parentid. open counts only type "1" rows, so a gift adds no goods row.
            data.put(new JSONObject(item.toString()).put("type", "2").put("title", gift).put("goodsid", "5")
                    .put("parentid", productId));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfirmOrderActivity.class);
        intent.putExtra("data", data.toString());
        intent.putExtra("isNeedVerifyCode", false);
        intent.putExtra("isBuy", true);
        intent.putExtra("activityType", 1);
        intent.putExtra("orderType", 1);
        intent.putExtra("activityid", 0);
        intent.putExtra("orderStyleid", 0);
        // The flag is passed as a string, not an int.
        intent.putExtra("IsEnableUseECoupon", String.valueOf(p.getInt("IsEnableUseECoupon")));
        intent.putExtra("productid", productId);
        open(intent);
    }

    /** Opens the screen and waits for the payment modes and the delivery options of its goodsCount goods. */
    private void open(Intent intent) throws Exception {
        co = Robolectric.buildActivity(ConfirmOrderActivity.class, intent).setup().get();
        list = (ListView) co.findViewById(R.id.pull_confirm_order);
        // drop what earlier screens (the login, an earlier order) started
        while (shadowOf(co).getNextStartedActivityForResult() != null | shadowOf(co).getNextStartedActivity() != null) {
        }
        int goods = 0;
        JSONArray data = new JSONArray(intent.getStringExtra("data"));
        for (int i = 0; i < data.length(); i++) {
            // For example, one product plus its gift gives goods 1, so the goods rows are 1..1.
            goods += "1".equals(data.getJSONObject(i).getString("type")) ? 1 : 0;
        }
        final int last = goods;
        // Beyond the receiver and goods rows, at least four more rows must be in the list. The
        // last goods row's ll_goods_sum turns visible once its delivery options are loaded.
        waitUntil(() -> list.getAdapter().getCount() > last + 4
                && row(last).findViewById(R.id.ll_goods_sum).getVisibility() == View.VISIBLE);
        show();
    }

    /** Lays the whole list out, as scrolling through it does: every row is bound. */
    private void show() {
        // A 20000 pixel tall list is enough for every row to be a laid-out child, which payment
        // relies on through getChildAt.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 20000);
    }

    /** A row as the list binds it (0 receiver, 1.. goods, HeDou/credits, the payment modes, message, costs). */
    private View row(int position) {
        // Passing no convertView binds a fresh view each time, so a row read before a change does
        // not show it. Tests call row again to see the new state.
        return list.getAdapter().getView(position, null, list);
    }

    private int count() {
        return list.getAdapter().getCount();
    }

    private String text(int id) {
        return ((TextView) co.findViewById(id)).getText().toString();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private com.alibaba.fastjson.JSONObject lastOrder() {
        // Orders are appended, so the last row is the one the latest submit stored.
        return server.db().table("orders").all().get(server.db().table("orders").size() - 1);
    }

    /** Submits and waits for the pay result screen; returns its intent. */
    private Intent submitAndPay() {
        // Lays the list out again so the bound rows hold the latest input before the pay button
        // reads them.
        show();
        co.findViewById(R.id.btn_pay_bill).performClick();
        // peek leaves the intent queued until the pay result screen shows up, so other started
        // activities are skipped and only that one is returned.
        waitUntil(() -> {
            Intent next = shadowOf(co).peekNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(PayConditionActivity.class.getName());
        });
        return shadowOf(co).getNextStartedActivity();
    }

    @Test
    public void cartOrderShowsReceiverGoodsByShopFaresAndTotal() throws Exception {
        loginSeedUser(1);
        addAddress("李四", 1);
        // Products 4 and 5 belong to two different shops, so there are two goods rows, each with
        // its own store name and fare spinner.
        openFromCart(cartRows("4:0:1", "5:0:2"));
        View receiver = row(0);
        assertEquals("李四  13811112222", text(receiver, R.id.receiver_name));
        assertEquals("广东省广州市天河区体育西路2号", text(receiver, R.id.receiver_address));
        View first = row(1);
        assertEquals("好家旗舰店", text(first, R.id.tv_store_name));
        assertEquals("手撕牛肉干 200g", text(first, R.id.goodinfo_text));
        assertEquals("￥29.90", text(first, R.id.good_price));
        assertEquals("×1", text(first, R.id.good_amount));
        Spinner fares = (Spinner) first.findViewById(R.id.spinner_fare);
        assertEquals("快递", fares.getAdapter().getItem(0));
        assertEquals("加急快递", fares.getAdapter().getItem(1));
        View second = row(2);
        assertEquals("清风日用", text(second, R.id.tv_store_name));
        assertEquals("×2", text(second, R.id.good_amount));
        // shop 1: ￥29.90 + ￥10 express; shop 2: ￥99.80, free from ￥99
        assertEquals("￥139.70(含运费￥10.00)", text(R.id.tv_total));
        // The costs row is always last. Goods are 29.90 + 99.80 = 129.70 and the only fare is
        // 10.00.
        View costs = row(count() - 1);
        assertEquals("￥129.70", text(costs, R.id.tv_goods_total));
        assertEquals("￥10.00", text(costs, R.id.tv_goods_fare));
        // HeDou and credits come from two calls
        waitUntil(() -> text(row(3), R.id.tv_virtual).equals("(100.00可用)") && text(row(3), R.id.tv_show_credits).equals("(1000可用)"));
    }

    @Test
    public void selfPickupOnlyWhenEveryShopOfTheOrderPicksUp() throws Exception {
        loginSeedUser(1);
        addAddress("李四", 1);
        // 清风日用 picks up (￥39.90), 好家旗舰店 sends by express (￥29.90 + ￥10)
        openFromCart(cartRows("3:0:1", "4:0:1"));
        // The pickup toggle stays off because only one of the two shops picks up. The express fare
        // is still charged, and the stored amount matches the shown total.
        assertFalse(((ToggleButton) row(0).findViewById(R.id.cb_isdefault)).isChecked());
        assertEquals("￥79.80(含运费￥10.00)", text(R.id.tv_total));
        submitAndPay();
        assertEquals(79.8, lastOrder().getDoubleValue("amount"), 0.001);
    }

    @Test
    public void buyNowShowsTheProductItsGiftAndTheCoupon() throws Exception {
        loginSeedUser(1);
        addAddress("李四", 1);
        openBuyNow("1", "101", 99.0, 1, "原木抽纸 24包");
        // The coupon loads after the list is shown, so its amount is waited for.
        waitUntil(() -> text(R.id.tv_quan).equals("￥30.00"));
        View goods = row(1);
        assertEquals("坚果礼盒 750g", text(goods, R.id.goodinfo_text));
        assertEquals("赠品：原木抽纸 24包", text(goods, R.id.good_gift));
        assertEquals(View.VISIBLE, goods.findViewById(R.id.ll_ecoupon).getVisibility());
        assertEquals("￥30.00", text(goods, R.id.tv_discount_value));
        // 99.00 price minus the 30.00 coupon leaves 69.00 to pay in cash.
        assertEquals("￥69.00", text(R.id.tv_cashpay));
    }

    @Test
    public void eCouponCodeIsFetchedAndTakenOnSubmitAndTheToggleTurnsItOff() throws Exception {
        loginSeedUser(1);
        addAddress("李四", 1);
        openBuyNow("1", "101", 99.0, 1, null);
        waitUntil(() -> text(R.id.tv_quan).equals("￥30.00"));
        View goods = row(1);
        assertTrue(((ToggleButton) goods.findViewById(R.id.togglebutton)).isChecked());
        goods.findViewById(R.id.tv_gain_ecoupon_code).performClick();
        // Tapping the link fetches a code from the server and fills the entry field.
        assertEquals("EC20240301", text(goods, R.id.et_enter_ecoupon_code));
        submitAndPay();
        // The 30.00 coupon is stored as paid by balance and empties the coupon's amt on the
        // server.
        assertEquals(30.0, lastOrder().getDoubleValue("paidByBalance"), 0.001);
        assertEquals(0, server.db().table("ecoupons").get(1).getIntValue("amt"));

        // A new amt makes a second coupon available, this time showing 10.00.
        server.db().table("ecoupons").get(1).put("amt", 1000);
        openBuyNow("1", "101", 99.0, 1, null);
        waitUntil(() -> text(R.id.tv_quan).equals("￥10.00"));
        goods = row(1);
        goods.findViewById(R.id.togglebutton).performClick();
        // Rebinding row 1 applies the toggle change to the total shown on the screen.
        row(1);
        assertEquals("￥0.00", text(R.id.tv_quan));
        submitAndPay();
        assertEquals(0.0, lastOrder().getDoubleValue("paidByBalance"), 0.001);
    }

    @Test
    public void chosenDeliveryChangesTheTotalAndTheOrdersFare() throws Exception {
        loginSeedUser(1);
        addAddress("李四", 1);
        openFromCart(cartRows("4:0:1"));
        Spinner fares = (Spinner) row(1).findViewById(R.id.spinner_fare);
        // The listener is called directly with position 1 (加急快递) instead of going through a
        // spinner layout pass. The total becomes 29.90 + 20.00 = 49.90, and the stored fare and
        // amount follow it.
        fares.getOnItemSelectedListener().onItemSelected(fares, null, 1, 1);
        assertEquals("￥49.90(含运费￥20.00)", text(R.id.tv_total));
        Intent result = submitAndPay();
        assertEquals(20.0, lastOrder().getDoubleValue("fare"), 0.001);
        assertEquals(49.9, lastOrder().getDoubleValue("amount"), 0.001);
        // the Alipay stand-in does not pay
        assertEquals("2", result.getStringExtra("status"));
    }

    @Test
    public void receiverRowPicksAnotherAddressButNotForSelfPickup() throws Exception {
        loginSeedUser(1);
        String first = addAddress("李四", 1);
        addAddress("王五", 0);
        openFromCart(cartRows("4:0:1"));
        row(0).findViewById(R.id.receiver_info).performClick();
        // The picker is started for a result, marked as a selection, and given the current default
        // address id, so it can mark that entry.
        org.robolectric.shadows.ShadowActivity.IntentForResult picker = shadowOf(co).getNextStartedActivityForResult();
        assertEquals(ManageAddressActivity.class.getName(), picker.intent.getComponent().getClassName());
        assertTrue(picker.intent.getBooleanExtra(ManageAddressActivity.IS_SELECT_ADDRESS, false));
        assertEquals(first, picker.intent.getStringExtra(ManageAddressActivity.ADDRESS_ID));
        Activity book = Robolectric.buildActivity(ManageAddressActivity.class, picker.intent).setup().get();
        RecyclerView rows = (RecyclerView) book.findViewById(R.id.rv_address);
        waitUntil(() -> rows.getChildCount() == 2);
        rows.getChildAt(1).performClick();
        // Hands the picker's result back to the confirmation screen, the same way returning from
        // it would.
        shadowOf(co).receiveResult(picker.intent, shadowOf(book).getResultCode(), shadowOf(book).getResultIntent());
        assertEquals("王五  13811112222", text(row(0), R.id.receiver_name));
        submitAndPay();
        assertEquals("王五", lastOrder().getString("consignee"));

        // Product 3 belongs to the pickup shop, so the receiver row shows the pickup store name
        // and cannot be changed.
        openFromCart(cartRows("3:0:1"));
        waitUntil(() -> text(row(0), R.id.tv_offlineName).equals("清风日用东直门店"));
        View receiver = row(0);
        assertTrue(((ToggleButton) receiver.findViewById(R.id.cb_isdefault)).isChecked());
        receiver.findViewById(R.id.receiver_info).performClick();
        assertEquals("商品为自提商品，不能更改地址", ShadowToast.getTextOfLatestToast());
        // No picker is started after the toast.
        assertNull(shadowOf(co).getNextStartedActivityForResult());
    }

    /** A payment mode's box on the screen (its rows follow the HeDou/credits row). */
    private CheckBox payment(int goods, int index) {
        show();
        // Row goods + 1 holds HeDou and credits, so the first payment mode is at goods + 2.
        // getChildAt works here only because show has laid out every row.
        return (CheckBox) list.getChildAt(goods + 2 + index).findViewById(R.id.cb_select_payment);
    }

    @Test
    public void onlyTheTickedPaymentModeStaysAndIsSent() throws Exception {
        loginSeedUser(1);
        addAddress("李四", 1);
        openFromCart(cartRows("4:0:1"));
        assertTrue(payment(1, 0).isChecked());
        // Ticking a second mode unticks the first, so at most one mode is ticked.
        payment(1, 1).performClick();
        assertFalse(payment(1, 0).isChecked());
        assertTrue(payment(1, 1).isChecked());
        Intent result = submitAndPay();
        // The stored payment is the code of the mode at index 1.
        assertEquals(16, lastOrder().getIntValue("payment"));
        // the WeChat Pay stand-in answers cancelled
        assertEquals("2", result.getStringExtra("status"));
    }

    @Test
    public void unionPayStandInAnswersNotPaid() throws Exception {
        loginSeedUser(1);
        addAddress("李四", 1);
        openFromCart(cartRows("4:0:1"));
        payment(1, 2).performClick();
        // UnionPay is started for a result with request code 10 and does not open the pay result
        // screen directly.
        co.findViewById(R.id.btn_pay_bill).performClick();
        waitUntil(() -> shadowOf(co).peekNextStartedActivityForResult() != null);
        org.robolectric.shadows.ShadowActivity.IntentForResult pay = shadowOf(co).getNextStartedActivityForResult();
        assertEquals(10, pay.requestCode);
        // Removes the other activity start that the click queued, so the later wait only sees the
        // start that follows the UnionPay result.
        shadowOf(co).getNextStartedActivity();
        Activity sdk = Robolectric.buildActivity(PayActivity.class, pay.intent).setup().get();
        shadowOf(co).receiveResult(pay.intent, shadowOf(sdk).getResultCode(), shadowOf(sdk).getResultIntent());
        waitUntil(() -> shadowOf(co).peekNextStartedActivity() != null);
        assertEquals("2", shadowOf(co).getNextStartedActivity().getStringExtra("status"));
        // The order stays at status 1, unlike the 2 stored after a paid submit.
        assertEquals(1, lastOrder().getIntValue("status"));
    }

    @Test
    public void heDouAmountIsCappedAndItsCodeIsSent() throws Exception {
        loginSeedUser(1);
        addAddress("李四", 1);
        // Sku 102 at 109.00 puts the HeDou row at position 2, after one goods row.
        openBuyNow("1", "102", 109.0, 1, null);
        waitUntil(() -> text(row(2), R.id.tv_virtual).equals("(100.00可用)"));
        View virtual = row(2);
        virtual.findViewById(R.id.ck_virtual).performClick();
        assertEquals(View.VISIBLE, virtual.findViewById(R.id.ll_addVirtual).getVisibility());
        EditText amount = (EditText) virtual.findViewById(R.id.et_addnumber);
        amount.setText("150");
        assertEquals(co.getString(R.string.vitual_pay_toast03), ShadowToast.getTextOfLatestToast());
        // An entry of 150 is more than the 100.00 available. The screen shows the cap toast and
        // deducts only 100: 109.00 - 100.00 = 9.00.
        assertEquals("￥9.00", text(R.id.tv_total));
        amount.setText(".");
        // A lone "." counts as no deduction, so the full 109.00 comes back.
        assertEquals("￥109.00", text(R.id.tv_total));
        amount.setText("20");
        assertEquals("￥89.00", text(R.id.tv_total));
        // The code button sends an SMS through the server, and the test only waits until the
        // server has a code for the user's phone.
        virtual.findViewById(R.id.tv_smsVcode).performClick();
        waitUntil(() -> server.smsCode("13800000001") != null);
    }

    @Test
    public void heDouPaymentIsConfirmedByTheFundsWindowThenPaid() throws Exception {
        loginSeedUser(1);
        addAddress("李四", 1);
        openFromCart(cartRows("4:0:1"));
        waitUntil(() -> text(row(2), R.id.tv_virtual).equals("(100.00可用)"));
        View virtual = row(2);
        virtual.findViewById(R.id.ck_virtual).performClick();
        ((EditText) virtual.findViewById(R.id.et_addnumber)).setText("39.9");
        virtual.findViewById(R.id.tv_smsVcode).performClick();
        waitUntil(() -> server.smsCode("13800000001") != null);
        ViewGroup code = (ViewGroup) virtual.findViewById(R.id.my_smsVcode);
        // The code field has six single-character boxes, filled here one digit at a time from the
        // server's code.
        for (int i = 0; i < 6; i++) {
            ((EditText) code.getChildAt(i)).setText(server.smsCode("13800000001").substring(i, i + 1));
        }
        Intent result = submitAndPay();
        assertTrue(ShadowDialog.getLatestDialog() instanceof com.welretra.hjqs.util.ConfirmCreditsWindow);
        // all of it paid with HeDou: nothing left for the pay channel (3003), reported as paid
        assertEquals("1", result.getStringExtra("status"));
        assertEquals(2, lastOrder().getIntValue("status"));
        // The balance drops from 100 to 100 - 39.9 = 60.1, and the cart is emptied as after any
        // paid order.
        assertEquals(60.1, server.db().table("users").get(1).getDoubleValue("hedou"), 0.001);
        assertTrue(server.db().table("carts").all().isEmpty());
    }

    /** A cart of one 坚果礼盒 on the screen with its credits ticked; returns the HeDou/credits row. */
    private View creditsTicked() throws Exception {
        loginSeedUser(1);
        addAddress("李四", 1);
        // One 坚果礼盒 bought from the cart, sku 101. Its credits row appears only after the credits
        // data has loaded.
        openFromCart(cartRows("1:101:1"));
        waitUntil(() -> row(2).findViewById(R.id.rl_credits).getVisibility() == View.VISIBLE);
        View virtual = row(2);
        virtual.findViewById(R.id.ck_credits).performClick();
        return virtual;
    }

    @Test
    public void creditsTilesDeductAndTheFundsWindowCanReorder() throws Exception {
        View virtual = creditsTicked();
        GridLayout tiles = (GridLayout) virtual.findViewById(R.id.gl_selectCredits);
        // Two credit tiles are offered, each showing its two amounts.
        assertEquals(2, tiles.getChildCount());
        assertEquals("100分", text(tiles.getChildAt(0), R.id.tv_amountFrom));
        assertEquals("200分", text(tiles.getChildAt(0), R.id.tv_amountFrom2));
        tiles.getChildAt(1).findViewById(R.id.fl_creditsbackground).performClick();
        // The second tile's deduction is taken straight from the total.
        assertEquals("￥94.00", text(R.id.tv_total));
        virtual.findViewById(R.id.tv_creditsHelp).performClick();
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("每100积分抵扣1元"));

        co.findViewById(R.id.btn_pay_bill).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof com.welretra.hjqs.util.ConfirmCreditsWindow);
        // Choosing anew in the funds window leaves the user with 500 credits and the message field
        // still enabled, so the order can be changed and submitted again.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_anew).performClick();
        assertEquals(500, server.db().table("users").get(1).getIntValue("credits"));
        assertTrue(row(count() - 2).findViewById(R.id.comment_info).isEnabled());
    }

    @Test
    public void fundsWindowTurnsToTheServicePhoneWhenTheFundsDoNotComeInTime() throws Exception {
        // These server settings keep the funds pending for longer than the window waits, so the
        // window switches to its second panel.
        server.db().settings().put("fundsPending", "1");
        server.db().settings().put("fundsTimeMax", 3);
        View virtual = creditsTicked();
        ((GridLayout) virtual.findViewById(R.id.gl_selectCredits)).getChildAt(1).findViewById(R.id.fl_creditsbackground).performClick();

        co.findViewById(R.id.btn_pay_bill).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof com.welretra.hjqs.util.ConfirmCreditsWindow);
        Dialog funds = ShadowDialog.getLatestDialog();
        waitUntil(() -> funds.findViewById(R.id.ll_credits_02).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, funds.findViewById(R.id.ll_window_01).getVisibility());
        // The window stays open and no pay result screen is started while the funds are pending.
        assertTrue(funds.isShowing());
        assertNull(shadowOf(co).getNextStartedActivity());
    }

    @Test
    public void messageAndCommonInvoiceGoWithTheOrder() throws Exception {
        loginSeedUser(1);
        addAddress("李四", 1);
        openFromCart(cartRows("4:0:1"));
        // The message and invoice row is the second to last, just before the costs row.
        View others = row(count() - 2);
        ((EditText) others.findViewById(R.id.comment_info)).setText("请周末送货");
        // Ticking the common receipt shows its title field. The order is then stored with
        // receiptType 1 and that title.
        others.findViewById(R.id.common_receipt).performClick();
        assertEquals(View.VISIBLE, others.findViewById(R.id.et_common_receipt).getVisibility());
        ((EditText) others.findViewById(R.id.et_common_receipt)).setText("广州某某公司");
        // The contact link only opens the call confirmation dialog. It does not block the submit.
        others.findViewById(R.id.tv_contact_service).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof AffirmCallDialog);
        submitAndPay();
        assertEquals("请周末送货", lastOrder().getString("remark"));
        assertEquals("广州某某公司", lastOrder().getString("invoice"));
        assertEquals(1, lastOrder().getIntValue("receiptType"));
    }

    @Test
    public void submitStoresThePaidOrderEmptiesTheCartAndLocksTheScreen() throws Exception {
        loginSeedUser(1);
        addAddress("李四", 1);
        openFromCart(cartRows("4:0:2"));
        // With a paid answer, the result screen gets status "1" and the receiver's name. The order
        // is stored as status 2 for 2 × 34.90 = 69.80, the cart is emptied and the screen is
        // locked and finished.
        PayTask.answerPaidForTest(true);
        Intent result = submitAndPay();
        assertEquals("1", result.getStringExtra("status"));
        assertEquals("李四", result.getStringExtra("name"));
        com.alibaba.fastjson.JSONObject order = lastOrder();
        assertEquals(2, order.getIntValue("status"));
        assertEquals(69.8, order.getDoubleValue("amount"), 0.001);
        assertTrue(server.db().table("carts").all().isEmpty());
        assertFalse(row(count() - 2).findViewById(R.id.comment_info).isEnabled());
        assertTrue(co.isFinishing());
    }

    @Test
    public void submitWantsAnAddressAndAPaymentModeAndCreditsWantAPaymentMode() throws Exception {
        loginSeedUser(1);
        openFromCart(cartRows("4:0:1"));
        // With no saved address, submit stops at the no-address toast.
        co.findViewById(R.id.btn_pay_bill).performClick();
        assertEquals(co.getString(R.string.ConfirmOrderActivity_noaddress_warning), ShadowToast.getTextOfLatestToast());

        addAddress("李四", 1);
        // With every payment way removed, open would wait forever for the payment rows, so the
        // screen is built and waited on here directly.
        server.db().table("paymentWays").removeIf(way -> true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfirmOrderActivity.class);
        // cartRows with no arguments reuses the cart filled above without adding to it.
        intent.putExtra("data", cartRows()).putExtra("isBuy", false).putExtra("activityType", 2);
        co = Robolectric.buildActivity(ConfirmOrderActivity.class, intent).setup().get();
        list = (ListView) co.findViewById(R.id.pull_confirm_order);
        waitUntil(() -> text(row(0), R.id.receiver_name).startsWith("李四")
                && row(2).findViewById(R.id.rl_credits).getVisibility() == View.VISIBLE);
        co.findViewById(R.id.btn_pay_bill).performClick();
        assertEquals(co.getString(R.string.ConfirmOrderActivity_nopayment_warning), ShadowToast.getTextOfLatestToast());
        View virtual = row(2);
        // Credits also need a payment mode. Choosing a tile with none ticked only shows the toast,
        // and no order is ever stored.
        virtual.findViewById(R.id.ck_credits).performClick();
        ((GridLayout) virtual.findViewById(R.id.gl_selectCredits)).getChildAt(0)
                .findViewById(R.id.fl_creditsbackground).performClick();
        assertEquals("选择一种支付方式才能订单支付啦", ShadowToast.getTextOfLatestToast());
        assertTrue(server.db().table("orders").all().isEmpty());
    }
}
