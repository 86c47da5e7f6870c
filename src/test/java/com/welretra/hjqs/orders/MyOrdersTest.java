/*
 * Drives the 我的订单 screen (ActMyBuy) under Robolectric against the test server that the base class
 * fills. Each test adds orders, opens the activity on one of its six tabs, and then checks the
 * rows, the paging, or what a row button starts or changes on the server. Helpers find a tab's
 * MyBuyFragment by its arg_position and reach its pull-to-refresh list, always through the
 * controller that the latest open call built. Started screens are read from the activity's shadow
 * queues by nextStartedOf and nextForResult, which drop intents for other classes until the wanted
 * one comes up. The payment SDK answers are set through static calls and are put back after every
 * test.
 */
package com.welretra.hjqs.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;
import com.welretra.hjqs.R;
import com.welretra.hjqs.activity.ActAppraise2;
import com.welretra.hjqs.activity.ActMyBuy;
import com.welretra.hjqs.activity.ActOrderInfo2;
import com.welretra.hjqs.activity.ActRefund;
import com.welretra.hjqs.activity.AppraiseGuideActivity;
import com.welretra.hjqs.activity.GoodsDetailActivity;
import com.welretra.hjqs.activity.H5WebActivity;
import com.welretra.hjqs.activity.MyBuyFragment;
import com.welretra.hjqs.activity.PayConditionActivity;
import com.welretra.hjqs.activity.RelateGoodsActivity02;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;

/** 我的订单: the tabs, paging and the row buttons of each order state. */
public class MyOrdersTest extends OrdersTestBase {
    /**
     * Replaced on every open call; tab, ptr, list, tap and nextStartedOf all read the activity the
     * latest open built, so a test that reopens checks only the new screen.
     */
    private ActivityController<ActMyBuy> controller;

    /**
     * Runs after each test and puts the Alipay answer back to not paid and the UnionPay answer
     * back to cancel, because both are set through static calls and would otherwise carry into the
     * next test.
     */
    @After
    public void notPaid() {
        PayTask.answerPaidForTest(false);
        UPPayAssistEx.answerForTest("cancel");
    }

    /** Opens 我的订单 on a tab as MyInfoFragment does, and waits for that tab's first reply. */
    private ActMyBuy open(int position) {
        // The position extra picks the starting tab, and setup runs the activity up to resumed so
        // the tab's fragment is attached before settle lets its first request finish.
        controller = Robolectric.buildActivity(ActMyBuy.class, intent(ActMyBuy.class).putExtra("position", position)).setup();
        settle();
        return controller.get();
    }

    private MyBuyFragment tab(int position) {
        // Every fragment in the manager is cast to MyBuyFragment and matched on arg_position, so a
        // tab that has no fragment yet fails with the AssertionError below instead of returning
        // null.
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            if (((MyBuyFragment) f).arg_position == position) {
                return (MyBuyFragment) f;
            }
        }
        throw new AssertionError("no tab " + position);
    }

    private PullToRefreshListView ptr(int position) {
        // The list is found inside the fragment's own view, so this works only once that tab's
        // view has been created.
        return (PullToRefreshListView) tab(position).getView().findViewById(R.id.mPullRefreshList);
    }

    private ListView list(int position) {
        return ptr(position).getRefreshableView();
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Taps a button of the first row of a tab. */
    private void tap(int position, int id) {
        // Waits for at least one row first because the tab's reply arrives asynchronously; only
        // row 0 is ever tapped, so a test must leave its target order first in the list.
        waitUntil(() -> rows(list(position)).getCount() > 0);
        row(list(position), 0).findViewById(id).performClick();
    }

    private void waitForPaymentWays(int position) throws Exception {
        // paymentJsonArray is private and is read by reflection; the wait ends only when it holds
        // exactly four entries, which every pay test waits for before it taps the right button.
        Field ways = MyBuyFragment.class.getDeclaredField("paymentJsonArray");
        ways.setAccessible(true);
        waitUntil(() -> {
            try {
                return ((JSONArray) ways.get(tab(position))).length() == 4;
            } catch (IllegalAccessException e) {
                // An access failure becomes a test failure rather than a false, so waitUntil does
                // not keep polling a field it cannot read.
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void myOrdersOpenOnTheCallersTab() {
        addOrder(1, 1);
        addOrder(2, 3);
        open(1);
        // The strip is the first child of R.id.tabs, and its six children are the tab views; a
        // test clicks the child at a tab's index.
        ViewGroup strip = (ViewGroup) ((ViewGroup) controller.get().findViewById(R.id.tabs)).getChildAt(0);
        assertEquals(6, strip.getChildCount());
        // Two orders exist, but tab 1 shows only the one whose status is 1, the status that the
        // cancel test later reads back from the server.
        waitUntil(() -> rows(list(1)).getCount() == 1);
        View row = row(list(1), 0);
        assertEquals("待付款", text(row, R.id.tv_order_status));
        assertEquals("好家旗舰店", text(row, R.id.tv_business_name));
        assertEquals("￥99.00", text(row, R.id.product_price));
        assertEquals("坚果礼盒 750g", text(row, R.id.tv_product_name));

        // Reopening replaces the controller, so tab(4) and list(4) read a new activity opened
        // straight on tab 4, where no order matches and the empty view is shown.
        open(4);
        assertEquals(0, rows(list(4)).getCount());
        assertEquals(View.VISIBLE, tab(4).getView().findViewById(R.id.mEmptyView).getVisibility());
    }

    @Test
    public void anotherTabLoadsItsFirstPage() {
        addOrder(1, 1);
        addOrder(3, 3);
        // Tab 0 lists both orders. Clicking the strip child at index 3 must make tab 3 fetch its
        // own first page, which holds only the order with status 3.
        open(0);
        waitUntil(() -> rows(list(0)).getCount() == 2);
        ViewGroup strip = (ViewGroup) ((ViewGroup) controller.get().findViewById(R.id.tabs)).getChildAt(0);
        strip.getChildAt(3).performClick();
        waitUntil(() -> rows(list(3)).getCount() == 1);
        assertEquals("待收货", text(row(list(3), 0), R.id.tv_order_status));
    }

    @Test
    public void anOrderWithoutGoodsStillGetsItsOwnButtons() {
        addOrder(1, 1);
        String noGoods = addOrder(3);
        open(0);
        waitUntil(() -> rows(list(0)).getCount() == 2);
        // Row 1's view is passed as the convertView for position 0. Lists run newest first, so
        // position 0 is the order without goods, and the check proves that the recycled view's
        // button tag and text are rebound to that order instead of keeping the older order's.
        View recycled = rows(list(0)).getView(0, row(list(0), 1), list(0));
        assertEquals(noGoods, ((JSONObject) recycled.findViewById(R.id.tv_btn_right).getTag()).getString("order_no"));
        assertEquals("确认收货", text(recycled, R.id.tv_btn_right));
    }

    @Test
    public void pullDownReloadsAndPullUpPages() {
        // Trace: 3 orders fill the first load, then 9 more make 12 on the server. Pull-down
        // reloads page one and shows 10 rows, pull-up adds page two's 2 rows for 12, and one more
        // pull-up finds nothing.
        for (int i = 0; i < 3; i++) {
            addOrder(2, 1);
        }
        open(2);
        waitUntil(() -> rows(list(2)).getCount() == 3);
        for (int i = 0; i < 9; i++) {
            addOrder(2, 1);
        }
        pull(ptr(2), true);
        waitUntil(() -> rows(list(2)).getCount() == 10);
        pull(ptr(2), false);
        waitUntil(() -> rows(list(2)).getCount() == 12);
        // past the end: nothing changes
        pull(ptr(2), false);
        // The wait is on RESET rather than on the count, because the count is already 12 before
        // the last request ends.
        waitUntil(() -> ptr(2).getState() == PullToRefreshBase.State.RESET);
        assertEquals(12, rows(list(2)).getCount());
    }

    @Test
    public void cancelOrderClosesItOnlyAfterTheDialog() {
        String no = addOrder(1, 1);
        open(1);
        tap(1, R.id.tv_btn_left);
        // The negative button must send nothing: after settle the order still has status 1 on the
        // server.
        tapDialog(R.id.tv_negative);
        settle();
        assertEquals(1, order(no).getIntValue("status"));

        tap(1, R.id.tv_btn_left);
        // Confirming deletes the order on the server, so order(no) returns null, and the row
        // leaves tab 1 once the tab reloads.
        tapDialog(R.id.tv_positive);
        assertEquals("关闭订单成功", toast());
        assertNull(order(no));
        waitUntil(() -> rows(list(1)).getCount() == 0);
    }

    @Test
    public void payWithAlipayOrNothingLeftOpensPayCondition() throws Exception {
        String alipay = addOrder(1, 1);
        open(1);
        waitForPaymentWays(1);
        // With Alipay answering paid, the order moves to status 2 on the server and PayCondition
        // is started with the status extra "1".
        PayTask.answerPaidForTest(true);
        tap(1, R.id.tv_btn_right);
        tapDialog(R.id.btn_common_dialog_positive);
        waitUntil(() -> order(alipay).getIntValue("status") == 2);
        Intent shown = nextStartedOf(PayConditionActivity.class);
        assertEquals("1", shown.getStringExtra("status"));

        // paid with HeDou already: status 3003, no Alipay
        PayTask.answerPaidForTest(false);
        String balance = addOrder(1, 3);
        // paidByBalance is set to the order's full amount, so nothing is left for Alipay, which
        // answers not paid here; the flow must still reach status 2 and PayCondition.
        order(balance).put("paidByBalance", order(balance).getDoubleValue("amount"));
        open(1);
        waitForPaymentWays(1);
        tap(1, R.id.tv_btn_right);
        tapDialog(R.id.btn_common_dialog_positive);
        waitUntil(() -> order(balance).getIntValue("status") == 2);
        nextStartedOf(PayConditionActivity.class);

        // no channel chosen
        order(addOrder(1, 5)).put("payment", 0);
        open(1);
        waitForPaymentWays(1);
        tap(1, R.id.tv_btn_right);
        tapDialog(R.id.btn_common_dialog_positive);
        assertEquals("请选择支付方式", toast());
    }

    private Intent nextStartedOf(Class<?> type) {
        // Polls the started-activity queue. An intent for another class is taken off and dropped
        // so that it cannot block the wanted one, and the wait ends when the head of the queue is
        // of the wanted type; that intent is then removed and returned.
        waitUntil(() -> {
            Intent next = shadowOf(controller.get()).peekNextStartedActivity();
            if (next != null && !type.getName().equals(next.getComponent().getClassName())) {
                nextStarted();
                return false;
            }
            return next != null;
        });
        return nextStarted();
    }

    private ShadowActivity.IntentForResult nextForResult(Class<?> type) {
        // Drains the startActivityForResult queue in the same way as nextStartedOf, so the caller
        // can also check the request code.
        ShadowActivity shadow = shadowOf(controller.get());
        waitUntil(() -> {
            ShadowActivity.IntentForResult next = shadow.peekNextStartedActivityForResult();
            if (next != null && !type.getName().equals(next.intent.getComponent().getClassName())) {
                shadow.getNextStartedActivityForResult();
                return false;
            }
            return next != null;
        });
        return shadow.getNextStartedActivityForResult();
    }

    @Test
    public void hebaoAndUnionPayResultsOpenPayCondition() throws Exception {
        String hebao = addOrder(1, 1);
        // With payment 105, the pay tap starts H5WebActivity on a cashier URL instead of calling
        // an SDK.
        order(hebao).put("payment", 105);
        open(1);
        waitForPaymentWays(1);
        tap(1, R.id.tv_btn_right);
        tapDialog(R.id.btn_common_dialog_positive);
        Intent web = nextStartedOf(H5WebActivity.class);
        // the buyer pays on the cashier page, then comes back
        try (InputStream page = new URL(web.getStringExtra("url") + "&confirm=1").openStream()) {
            page.read();
        }
        // Pause and resume play the return from the cashier page; only after this are status 2 and
        // PayCondition with status "1" expected.
        controller.pause().resume();
        waitUntil(() -> order(hebao).getIntValue("status") == 2);
        assertEquals("1", nextStartedOf(PayConditionActivity.class).getStringExtra("status"));

        // The UnionPay stub answers success, and payment 97 sends the pay tap to the plugin's
        // PayActivity for result.
        UPPayAssistEx.answerForTest("success");
        String union = addOrder(1, 3);
        order(union).put("payment", 97);
        open(1);
        waitForPaymentWays(1);
        tap(1, R.id.tv_btn_right);
        tapDialog(R.id.btn_common_dialog_positive);
        // the UnionPay plugin's screen answers ActMyBuy for request code 10
        ShadowActivity.IntentForResult plugin = nextForResult(PayActivity.class);
        assertEquals(10, plugin.requestCode);
        // The plugin screen is built from the captured intent, and its result code and data are
        // passed to ActMyBuy's onActivityResult by hand with the same request code.
        PayActivity unionPay = start(PayActivity.class, plugin.intent);
        shadowOf(controller.get()).callOnActivityResult(plugin.requestCode, shadowOf(unionPay).getResultCode(), shadowOf(unionPay).getResultIntent());
        waitUntil(() -> order(union).getIntValue("status") == 2);
        nextStartedOf(PayConditionActivity.class);
    }

    @Test
    public void remindDeliveryToastsTheReply() {
        addOrder(2, 1);
        open(2);
        // On tab 2 the right button sends a reminder, and the server's reply text is shown as the
        // toast.
        tap(2, R.id.tv_btn_right);
        assertEquals("已提醒商家尽快发货", toast());
    }

    @Test
    public void confirmReceiptFinishesOrderAndOpensAppraiseGuide() {
        // Confirming receipt on a status 3 order moves it to 4 and opens AppraiseGuideActivity
        // with the goods as JSON, Goods_Id "1" for product 1; the order then leaves tab 3.
        String no = addOrder(3, 1);
        open(3);
        tap(3, R.id.tv_btn_right);
        tapDialog(R.id.tv_positive);
        assertEquals("确认收货成功", toast());
        assertEquals(4, order(no).getIntValue("status"));
        Intent guide = nextStartedOf(AppraiseGuideActivity.class);
        assertEquals("1", JSONObject.parseObject(guide.getStringExtra("json")).getJSONArray("Goods").getJSONObject(0).getString("Goods_Id"));
        waitUntil(() -> rows(list(3)).getCount() == 0);
    }

    @Test
    public void logisticsOpensTheTrackingPage() {
        // The left button of a status 3 row opens the logistics web page, and its URL ends with
        // this order's number.
        String no = addOrder(3, 1);
        open(3);
        tap(3, R.id.tv_btn_left);
        Intent web = nextStartedOf(H5WebActivity.class);
        assertEquals("订单物流", web.getStringExtra("web_title"));
        assertTrue(web.getStringExtra("url").endsWith("orderNo=" + no));
    }

    @Test
    public void refundButtonsOpenRefundWithTheOrder() {
        // There are two ways to reach ActRefund: the middle button of a status 2 row on tab 2, and
        // the right button of the status 4 row on tab 0, which is row 0 because it was added last.
        // Both pass the order JSON in the weidain_xml extra.
        String paid = addOrder(2, 1);
        String done = addOrder(4, 3);
        open(2);
        tap(2, R.id.tv_btn_middle);
        assertEquals(paid, JSONObject.parseObject(nextStartedOf(ActRefund.class).getStringExtra("weidain_xml")).getString("order_no"));
        open(0);
        waitUntil(() -> rows(list(0)).getCount() == 2);
        row(list(0), 0).findViewById(R.id.tv_btn_right).performClick();
        assertEquals(done, JSONObject.parseObject(nextStartedOf(ActRefund.class).getStringExtra("weidain_xml")).getString("order_no"));
    }

    @Test
    public void rowOpensDetailProductAndStore() {
        // One row has three targets: the order area opens the detail with the order number and
        // status 2, the product image opens goods 1, and the store area opens store "1" with its
        // name.
        String no = addOrder(2, 1);
        open(2);
        tap(2, R.id.ll_order);
        Intent info = nextStartedOf(ActOrderInfo2.class);
        assertEquals(no, info.getStringExtra("orderNo"));
        assertEquals(2, info.getIntExtra("order_status", 0));
        tap(2, R.id.iv_product);
        assertEquals("1", nextStartedOf(GoodsDetailActivity.class).getStringExtra("id"));
        tap(2, R.id.ll_Store);
        Intent store = nextStartedOf(RelateGoodsActivity02.class);
        assertEquals("1", store.getStringExtra("jqid"));
        assertEquals("好家旗舰店", store.getStringExtra("JgName"));
    }

    @Test
    public void waitAppraiseTabRatesAndReloadsRated() {
        // On tab 4 the left button first opens a web page, which is drained here so it does not
        // get in the way of the rating start.
        String no = addOrder(4, 1);
        open(4);
        tap(4, R.id.tv_btn_left);
        nextStartedOf(H5WebActivity.class);
        View goods = ((ViewGroup) row(list(4), 0).findViewById(R.id.ll_product)).getChildAt(0);
        assertEquals("去评价", text(goods, R.id.bt_up));
        goods.findViewById(R.id.bt_up).performClick();
        // Rating is started for result with request code 1000, so it is read from the for-result
        // queue rather than through nextStartedOf.
        ShadowActivity.IntentForResult forResult = shadowOf(controller.get()).getNextStartedActivityForResult();
        assertEquals(1000, forResult.requestCode);
        Intent rate = forResult.intent;
        assertEquals(ActAppraise2.class.getName(), rate.getComponent().getClassName());
        assertEquals(no, rate.getStringExtra("sub_order_no"));
        assertEquals("1", rate.getStringExtra("goods_id"));

        JSONObject rating = new JSONObject();
        rating.put("productId", 1);
        rating.put("orderNo", no);
        // A comments row for product 1 and this order marks the goods as rated on the server;
        // pause and resume make the tab reload, and its button should then read 已评价.
        server.db().table("comments").insert(rating);
        controller.pause().resume();
        waitUntil(() -> {
            // The null check covers the moments while the row is being rebuilt and has no goods
            // child yet.
            View rated = ((ViewGroup) row(list(4), 0).findViewById(R.id.ll_product)).getChildAt(0);
            return rated != null && "已评价".equals(text(rated, R.id.bt_up));
        });
    }
}
