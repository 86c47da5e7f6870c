/*
 * Tests the earnings screens. ProfitActivity builds a month timeline from the sales_json value
 * kept by SharedPreferencesHelper. ProfitDetailActivity lists one month's profit rows for its
 * month extra, and OrderInfoActivity shows one order opened from such a row. Orders are seeded
 * with sold through shop 2 before seed user 0 logs in and the screens are built, so the screens'
 * first load sees them. Lists are read through the unwrapped adapter, and paging is driven with
 * pull.
 */
package com.welretra.hjqs.shop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welretra.hjqs.R;
import com.welretra.hjqs.activity.H5WebActivity;
import com.welretra.hjqs.activity.OrderInfoActivity;
import com.welretra.hjqs.activity.ProfitActivity;
import com.welretra.hjqs.activity.ProfitDetailActivity;
import com.welretra.hjqs.util.SharedPreferencesHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ProfitTest extends ShopTestBase {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The month detail as ProfitActivity and MyShopFragment open it. */
    private ProfitDetailActivity detail(String month) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfitDetailActivity.class);
        intent.putExtra("month", month);
        return Robolectric.buildActivity(ProfitDetailActivity.class, intent).setup().get();
    }

    @Test
    public void monthsTimelineOpensTheMonthsDetail() throws Exception {
        sold(1, 4, "2024-05-10 10:00:00", "3000.00", "300.00", 1, 1);
        sold(1, 4, "2024-06-02 10:00:00", "9000.00", "1500.00", 3, 1);
        sold(1, 2, "2024-06-20 10:00:00", "200.00", "20.00", 5, 1);
        loginSeedUser(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfitActivity.class);
        // sales_json is copied from shared preferences into the extra, so the preference must
        // already hold it once loginSeedUser returns.
        intent.putExtra("sales_json", SharedPreferencesHelper.getInstance(RuntimeEnvironment.getApplication()).getStringValue("sales_json"));
        ProfitActivity activity = Robolectric.buildActivity(ProfitActivity.class, intent).setup().get();

        View may = activity.findViewById(R.id.ll_detail1);
        View june = activity.findViewById(R.id.ll_detail2);
        assertEquals("2024-05", text(may, R.id.tv_salemonth));
        // A month's total adds the profits of its orders: the first month has one order of 300.00,
        // and the second has 1500.00 + 20.00 = 1520.00.
        assertEquals("月收益 300.00", text(may, R.id.tv_date));
        assertEquals("月收益 1520.00", text(june, R.id.tv_date));
        assertEquals(View.VISIBLE, june.findViewById(R.id.img_money1).getVisibility());
        assertEquals(View.GONE, june.findViewById(R.id.img_money2).getVisibility());
        // Only two months have orders, so the third timeline slot's profit area is gone, and the
        // shop date shows the earliest month.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_detail3).findViewById(R.id.profit_ll).getVisibility());
        assertEquals("2024-05", text(activity.getWindow().getDecorView(), R.id.tv_shop_date));

        // Tapping the second month's profit area opens the detail screen with that month as its
        // extra.
        june.findViewById(R.id.profit_ll).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProfitDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2024-06", next.getStringExtra("month"));
    }

    @Test
    public void monthDetailLoadsTwentyAPageAndSaysWhenEmpty() throws Exception {
        // Twenty-five orders in one month with profits 1.00 to 25.00. The first page holds 20, the
        // top row shows 25.00 because the latest day comes first, and one pull up brings the count
        // to 25.
        for (int i = 1; i <= 25; i++) {
            sold(1, 4, String.format("2024-06-%02d 10:00:00", i), "100.00", i + ".00", 1, 1);
        }
        loginSeedUser(0);
        ProfitDetailActivity activity = detail("2024-06");
        PullToRefreshListView pull = (PullToRefreshListView) activity.findViewById(R.id.ll_my_pullview);
        ListView list = pull.getRefreshableView();
        // rows returns null while the list has no adapter, so the adapter is checked before its
        // count is read.
        waitUntil(() -> list.getAdapter() != null && rows(list).getCount() == 20);
        assertEquals("新加载了20条数据", latestToast());
        assertEquals("25.00", text(rows(list).getView(0, null, list), R.id.tv_profit_money));
        pull(pull, true);
        waitUntil(() -> rows(list).getCount() == 25);

        // A month with no orders gives a toast instead of rows, so the returned activity is not
        // kept.
        detail("2023-01");
        waitUntil(() -> "本月暂无收益明细".equals(latestToast()));
    }

    @Test
    public void withdrawExpiresUnsettledRowsAndRefusesASecondTap() throws Exception {
        // Two status-4 orders with profits 10.00 and 5.00 and one status-3 order with 7.00: the
        // withdrawal is expected to total 10.00 + 5.00 = 15.00, without the status-3 order.
        sold(1, 4, "2024-06-01 10:00:00", "100.00", "10.00", 1, 1);
        sold(1, 4, "2024-06-02 10:00:00", "100.00", "5.00", 1, 1);
        sold(1, 3, "2024-06-03 10:00:00", "100.00", "7.00", 1, 1);
        loginSeedUser(0);
        ProfitDetailActivity activity = detail("2024-06");
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.ll_my_pullview)).getRefreshableView();
        waitUntil(() -> list.getAdapter() != null && rows(list).getCount() == 3);
        // Row 0 is the newest order, the status-3 one, which shows ll_profit2 before the
        // withdrawal and ll_profit3 after it.
        assertEquals(View.VISIBLE, rows(list).getView(0, null, list).findViewById(R.id.ll_profit2).getVisibility());

        activity.findViewById(R.id.ll_bg_profit).performClick();
        // The second tap comes while the first request is still running, so it only toasts a wait
        // message, and the server ends up with a single withdrawal.
        activity.findViewById(R.id.ll_bg_profit).performClick();
        assertEquals("正在提现，请稍候", latestToast());
        waitUntil(() -> latestToast().startsWith("提现申请已提交"));
        assertEquals("提现申请已提交，金额15.00元", latestToast());
        View unsettled = rows(list).getView(0, null, list);
        assertEquals(View.VISIBLE, unsettled.findViewById(R.id.ll_profit3).getVisibility());
        assertEquals(View.GONE, unsettled.findViewById(R.id.ll_profit2).getVisibility());
        assertEquals(1, server.db().table("withdrawals").size());
    }

    @Test
    public void profitRowOpensOrderInfoWithLogisticsAndCopy() throws Exception {
        // Quantity 2 still makes one item line, which the info screen is expected to render as one
        // product view.
        JSONObject order = sold(1, 3, "2024-06-03 10:00:00", "99.00", "7.00", 1, 2);
        order.put("consignee", "张三");
        order.put("phone", "13800000001");
        order.put("address", "广州市天河区体育西路1号");
        loginSeedUser(0);
        ProfitDetailActivity profits = detail("2024-06");
        ListView list = ((PullToRefreshListView) profits.findViewById(R.id.ll_my_pullview)).getRefreshableView();
        waitUntil(() -> list.getAdapter() != null && rows(list).getCount() == 1);
        rows(list).getView(0, null, list).performClick();
        Intent intent = shadowOf(profits).getNextStartedActivity();
        assertEquals(order.getString("orderNo"), intent.getStringExtra("orderNo"));
        // The row passes both the order number and the numeric order id, under the extras orderNo
        // and orderid.
        assertEquals(order.getIntValue("id"), intent.getIntExtra("orderid", 0));

        OrderInfoActivity info = Robolectric.buildActivity(OrderInfoActivity.class, intent).setup().get();
        TextView code = (TextView) info.findViewById(R.id.tv_orderCode);
        waitUntil(() -> code.getText().length() > 0);
        assertEquals("张三", text(info.getWindow().getDecorView(), R.id.tv_consignee));
        assertEquals("7.00", text(info.getWindow().getDecorView(), R.id.tv_orderProfit));
        assertEquals(1, ((android.widget.LinearLayout) info.findViewById(R.id.ll_poduct_goods)).getChildCount());
        // A long press on the order number puts it on the system clipboard.
        code.performLongClick();
        assertEquals(order.getString("orderNo"),
                ((ClipboardManager) info.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        // The logistics link opens the web screen with a URL that contains the order number.
        info.findViewById(R.id.tv_shipdetail).performClick();
        Intent web = shadowOf(info).getNextStartedActivity();
        assertEquals(H5WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(true, web.getStringExtra("url").contains(order.getString("orderNo")));
    }
}
