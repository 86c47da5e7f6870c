/*
 * Robolectric tests for the pay result screen and for the pay-mode dialog of the buyer's order
 * list. payInfo() inserts one unpaid order in the server and returns the raw GainPayInfo reply.
 * The tests pass that reply to PayConditionActivity as the ORDER extra, which is how the order
 * list opens the screen after a pay callback. The status extra picks the outcome, "1" for paid and
 * "2" for failed. The address extra may be left out, and the screen then fetches the order to fill
 * in the receiver. myOrders() reaches the same order through the 全部 tab of ActMyBuy.
 */
package com.welretra.hjqs.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welretra.hjqs.AppTestBase;
import com.welretra.hjqs.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welretra.hjqs.activity.ActMyBuy;
import com.welretra.hjqs.activity.MyBuyFragment;
import com.welretra.hjqs.activity.PayConditionActivity;
import com.welretra.hjqs.util.AwardHintDialog;
import com.welretra.hjqs.util.HttpUtil;
import com.welretra.hjqs.util.PayTypeDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

/** The pay result screen and the pay-mode chooser of my orders. */
public class PayResultTest extends AppTestBase {

    /** An unpaid order of the buyer (￥39.90) and the GainPayInfo reply my orders hands on as ORDER. */
    private String payInfo() throws Exception {
        // The true argument makes the JSONObject keep its keys in the order they are put here.
        JSONObject order = new JSONObject(true);
        order.put("orderNo", "202401010001");
        order.put("userId", 1);
        order.put("storeId", 1);
        order.put("status", 1);
        order.put("createTime", "2024-01-01 10:00:00");
        // The amount is the one item's 29.9 plus the fare of 10; the paid screen shows it as
        // ￥39.90, with two decimals.
        order.put("amount", 39.9);
        order.put("items", JSONArray.parseArray("[{\"productId\":4,\"skuId\":0,\"quantity\":1,\"price\":29.9}]"));
        order.put("fare", 10);
        // Pay mode 14 is stored on the order; the dialog test passes the same 14 and expects that
        // mode ticked first.
        order.put("payment", 14);
        order.put("address", "北京市东城区东直门大街8号");
        server.db().table("orders").insert(order);
        HashMap<String, Object> p = new HashMap<String, Object>();
        p.put("orderNo", "202401010001");
        // The reply is requested with the order number and pay mode as parameters; payment goes as
        // the string "14", while the order row holds the number.
        p.put("payment", "14");
        return HttpUtil.getHttp("/PayServer/Pay/GainPayInfo", p);
    }

    /** The screen as my orders (and the confirm screen) open it after the pay callback. */
    private PayConditionActivity open(String status, String address, String raffleQual, String order) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayConditionActivity.class)
                .putExtra("status", status).putExtra("name", "李四").putExtra("tel", "13811112222")
                .putExtra("defaultAddress", address).putExtra("RaffleQual", raffleQual).putExtra("ORDER", order);
        return Robolectric.buildActivity(PayConditionActivity.class, intent).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void paidShowsTheOrderTheReceiverAndTheAwardAndFailedShowsTheFailure() throws Exception {
        loginSeedUser(1);
        String order = payInfo();
        // The flow number the paid screen shows is Data.payOrdeNo from this reply, not the order
        // number.
        String flow = JSONObject.parseObject(order).getJSONObject("Data").getString("payOrdeNo");
        // IsPop 1 in RaffleQual makes the paid screen show an AwardHintDialog as soon as it is set
        // up, with no wait needed.
        PayConditionActivity paid = open("1", "北京市东城区东直门大街8号",
                "{\"IsPop\":1,\"Title\":\"恭喜中奖\",\"Message\":\"获得一次抽奖机会\",\"Url\":\"http://127.0.0.1/award\"}", order);
        assertEquals(paid.getString(R.string.pay_title_01), text(paid, R.id.tv_top_title));
        assertEquals(flow, text(paid, R.id.tv_pay_number));
        assertEquals("￥39.90", text(paid, R.id.tv_pay_price));
        assertEquals("李四", text(paid, R.id.tv_pay_name));
        assertEquals("13811112222", text(paid, R.id.tv_pay_phone));
        assertEquals("北京市东城区东直门大街8号", text(paid, R.id.tv_pay_address));
        assertEquals(View.VISIBLE, paid.findViewById(R.id.btn_succeed).getVisibility());
        assertTrue(ShadowDialog.getLatestDialog() instanceof AwardHintDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The back bar finishes the screen.
        paid.findViewById(R.id.ll_back).performClick();
        assertTrue(paid.isFinishing());

        // The same reply with status "2" gives the failure layout: another title and message, the
        // failure image, and the fail button in place of the success one.
        PayConditionActivity failed = open("2", "北京市东城区东直门大街8号", null, order);
        assertEquals(failed.getString(R.string.pay_title_02), text(failed, R.id.tv_top_title));
        assertEquals(failed.getString(R.string.pay_title_04), text(failed, R.id.tv_pay_info));
        assertEquals(R.mipmap.s_faile, shadowOf(((ImageView) failed.findViewById(R.id.img_pay_face)).getDrawable())
                .getCreatedFromResId());
        assertEquals(View.GONE, failed.findViewById(R.id.btn_succeed).getVisibility());
        assertEquals(View.VISIBLE, failed.findViewById(R.id.btn_fail).getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        failed.findViewById(R.id.btn_fail).performClick();
        assertTrue(failed.isFinishing());
    }

    @Test
    public void withoutAnAddressTheOrderTellsTheAddressOrSelfPickup() throws Exception {
        loginSeedUser(1);
        String order = payInfo();
        // With no address extra, the address appears only after the screen has fetched the order,
        // while the receiver name still comes from the name extra.
        PayConditionActivity delivered = open("1", null, null, order);
        waitUntil(() -> text(delivered, R.id.tv_pay_address).equals("北京市东城区东直门大街8号"));
        assertEquals("李四", text(delivered, R.id.tv_pay_name));
        // A pickup store on the order makes it a self-pickup order, and the screen then shows
        // buy_self_title for both name and address, ignoring the name extra.
        server.db().table("orders").first("orderNo", "202401010001").put("pickupStore", JSONObject.parseObject(
                "{\"name\":\"清风日用东直门店\",\"address\":\"北京市东城区东直门大街8号\",\"tel\":\"010-64001234\",\"pic\":\"\"}"));
        PayConditionActivity pickup = open("1", null, null, order);
        waitUntil(() -> text(pickup, R.id.tv_pay_address).equals(pickup.getString(R.string.buy_self_title)));
        assertEquals(pickup.getString(R.string.buy_self_title), text(pickup, R.id.tv_pay_name));
    }

    /** 我的订单 (全部 tab), with the buyer's unpaid order listed. */
    private MyBuyFragment myOrders() throws Exception {
        loginSeedUser(1);
        // The reply is not needed here; the order row is inserted so that the tab has an order to
        // list.
        payInfo();
        // position 0 opens the 全部 tab, whose fragment is the first one in the fragment manager.
        ActMyBuy orders = Robolectric.buildActivity(ActMyBuy.class, new Intent().putExtra("position", 0)).setup().get();
        MyBuyFragment all = (MyBuyFragment) orders.getSupportFragmentManager().getFragments().get(0);
        // the list's first row is the pull header: wait for the order's row
        waitUntil(() -> ((PullToRefreshListView) all.getView().findViewById(R.id.mPullRefreshList))
                .getRefreshableView().getCount() > 1);
        return all;
    }

    @Test
    public void payTypeDialogKeepsOneModeTickedAndTheCurrentOneCannotBeUnticked() throws Exception {
        MyBuyFragment orders = myOrders();
        // the pay channels arrive on their own request
        waitUntil(() -> {
            // The dialog is shown again on each poll until one carries the pay channels, because a
            // dialog opened before they arrive has an empty ll_payment.
            orders.showPayDialog("202401010001", 14);
            return ((LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.ll_payment)).getChildCount() > 0;
        });
        PayTypeDialog dialog = (PayTypeDialog) ShadowDialog.getLatestDialog();
        LinearLayout modes = (LinearLayout) dialog.findViewById(R.id.ll_payment);
        // Four modes are listed, and the first two are read as alipay and wechat by their
        // position.
        assertEquals(4, modes.getChildCount());
        CheckBox alipay = (CheckBox) modes.getChildAt(0).findViewById(R.id.cb_select_payment);
        CheckBox wechat = (CheckBox) modes.getChildAt(1).findViewById(R.id.cb_select_payment);
        // Mode 14, the one passed to showPayDialog, starts ticked.
        assertTrue(alipay.isChecked());
        wechat.performClick();
        // Ticking another mode unticks the first and sets the dialog's payment to 16; tapping the
        // ticked box again keeps it ticked and leaves 16, so one mode is always chosen.
        assertEquals(16, dialog.payment);
        assertTrue(wechat.isChecked());
        assertFalse(alipay.isChecked());
        wechat.performClick();
        assertTrue(wechat.isChecked());
        assertEquals(16, dialog.payment);
    }

    @Test
    public void payStandInsOfMyOrdersAnswerNotPaid() throws Exception {
        MyBuyFragment orders = myOrders();
        ListView list = ((PullToRefreshListView) orders.getView().findViewById(R.id.mPullRefreshList)).getRefreshableView();
        // the row's 去付款
        for (int i = 0; i < list.getCount(); i++) {
            // Every adapter row is built and rows without a right button are skipped, so only the
            // order's pay button is tapped.
            View pay = list.getAdapter().getView(i, null, list).findViewById(R.id.tv_btn_right);
            if (pay != null) {
                pay.performClick();
            }
        }
        // The positive button of the confirm dialog that the pay tap brought up starts the
        // payment.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_common_dialog_positive).performClick();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // The empty loop drops every start recorded so far, so the wait below can be met only by
        // the start that follows the payment attempt.
        while (app.getNextStartedActivity() != null) {
        }
        waitUntil(() -> app.peekNextStartedActivity() != null);
        Intent result = app.getNextStartedActivity();
        assertEquals(PayConditionActivity.class.getName(), result.getComponent().getClassName());
        // The attempt ends on the result screen with status "2", a failure, and the order at the
        // server keeps status 1, unpaid.
        assertEquals("2", result.getStringExtra("status"));
        assertEquals(1, server.db().table("orders").first("orderNo", "202401010001").getIntValue("status"));
    }
}
