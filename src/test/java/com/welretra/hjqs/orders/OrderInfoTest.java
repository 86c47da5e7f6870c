/*
 * Opens the 订单详情 screen with an order number and status extras, then checks the header, footer and
 * rows built from the server's order. Orders come from addOrder, and their server rows are edited
 * before opening or before a refresh to steer what the screen shows. The rating button and the
 * self-pickup block are read only after waitUntil sees them, because the screen fills them in
 * after its request returns.
 */
package com.welretra.hjqs.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welretra.hjqs.R;
import com.welretra.hjqs.activity.ActAppraise2;
import com.welretra.hjqs.activity.ActOrderInfo2;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/** 订单详情: what it shows, its rating buttons and the self-pickup store. */
public class OrderInfoTest extends OrdersTestBase {

    /** Opens the detail as AllOrderAdapter does. */
    private ActOrderInfo2 open(String no, int status) {
        // settle lets the detail request reply before the caller looks at the views.
        ActOrderInfo2 info = start(ActOrderInfo2.class, intent(ActOrderInfo2.class).putExtra("orderNo", no).putExtra("order_status", status));
        settle();
        return info;
    }

    /** The rating button of the first row, once the row is laid out. */
    private Button appraise(ActOrderInfo2 info) {
        // findViewById returns null until a row with a rating button is attached, so the wait
        // polls for it.
        waitUntil(() -> info.findViewById(R.id.hjqs_order_appraise) != null);
        return (Button) info.findViewById(R.id.hjqs_order_appraise);
    }

    private String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private ListView list(Activity a) {
        return ((PullToRefreshListView) a.findViewById(R.id.pull_listview)).getRefreshableView();
    }

    @Test
    public void orderDetailShowsHeaderFooterAndRows() {
        // Products 1 and 3 give a goods total of ￥138.90; the fare of 10 set below brings the paid
        // total to ￥148.90.
        String no = addOrder(2, 1, 3);
        order(no).put("fare", 10);
        ActOrderInfo2 info = open(no, 2);
        // Two products make two rows.
        waitUntil(() -> rows(list(info)).getCount() == 2);
        assertEquals("待发货", text(info, R.id.state));
        assertEquals("订单编号: " + no, text(info, R.id.orderNum));
        assertEquals("小张", text(info, R.id.recipients));
        assertEquals("￥138.90", text(info, R.id.tv_real_pay_goods_total));
        assertEquals("￥148.90", text(info, R.id.tv_pay_total));
        assertEquals("浓缩洗衣液 2kg", ((TextView) row(list(info), 1).findViewById(R.id.hjqs_title)).getText().toString());

        // After the server row changes and the list refreshes, the header must show the new state
        // while both rows stay.
        order(no).put("status", 3);
        order(no).put("expressNo", "SF1");
        ((PullToRefreshListView) info.findViewById(R.id.pull_listview)).setRefreshing();
        waitUntil(() -> "待收货".equals(text(info, R.id.state)));
        assertEquals(2, rows(list(info)).getCount());

        // An unknown order number makes the screen toast that the order does not exist.
        open("D404", 0);
        assertEquals("订单不存在", toast());
    }

    @Test
    public void ratingARowMarksItRated() {
        String rated = addOrder(4, 3);
        JSONObject comment = new JSONObject();
        comment.put("productId", 3);
        comment.put("orderNo", rated);
        // A comment already on the server for product 3 of this order makes its row open rated.
        server.db().table("comments").insert(comment);
        ActOrderInfo2 first = open(rated, 4);
        assertEquals("已评价", appraise(first).getText().toString());

        String no = addOrder(4, 1);
        ActOrderInfo2 info = open(no, 4);
        Button appraise = appraise(info);
        assertTrue(appraise.isEnabled());
        appraise.performClick();
        ShadowActivity.IntentForResult rate = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(1000, rate.requestCode);
        assertEquals(ActAppraise2.class.getName(), rate.intent.getComponent().getClassName());
        assertEquals("1", rate.intent.getStringExtra("goods_id"));
        assertEquals(no, rate.intent.getStringExtra("sub_order_no"));
        // Returning RESULT_OK for request 1000 marks the row rated and disables its button.
        shadowOf(info).callOnActivityResult(rate.requestCode, Activity.RESULT_OK, null);
        assertEquals("已评价", appraise.getText().toString());
        assertFalse(appraise.isEnabled());
        // bound again, the row stays rated
        Button again = (Button) row(list(info), 0).findViewById(R.id.hjqs_order_appraise);
        assertEquals("已评价", again.getText().toString());
    }

    @Test
    public void selfPickupShowsTheStoreAndDialsIt() {
        String no = addOrder(2, 1);
        JSONObject store = new JSONObject();
        store.put("name", "体育西路自提点");
        store.put("address", "广州市天河区体育西路1号");
        store.put("tel", "020-88886666");
        store.put("pic", server.url("/img/red.png"));
        // A pickupStore object on the order makes the screen show its pickup block; the picture
        // URL points at the test server.
        order(no).put("pickupStore", store);
        ActOrderInfo2 info = open(no, 2);
        waitUntil(() -> info.findViewById(R.id.ll_yesOffline).getVisibility() == View.VISIBLE);
        assertEquals("体育西路自提点", text(info, R.id.tv_offlineName));
        info.findViewById(R.id.img_offlinePhone).performClick();
        // Tapping the phone icon starts a dial intent carrying the store's number as a tel: URI.
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:020-88886666", dial.getDataString());
    }
}
