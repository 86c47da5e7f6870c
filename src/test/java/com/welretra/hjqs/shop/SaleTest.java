/*
 * Tests the sales statistics screens against the test server. week seeds sales and visits;
 * SaleActivity shows seven daily bars for orders, amounts and visits plus a rank, and a chart's
 * more link opens SaleDetailActivity with the chart data as a JSON extra. SalesOrderActivity ranks
 * the shops by sales and opens a shop's web page. bar maps days 1 to 7 onto the seven value views.
 */
package com.welretra.hjqs.shop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.welretra.hjqs.R;
import com.welretra.hjqs.activity.H5WebActivity;
import com.welretra.hjqs.activity.SaleActivity;
import com.welretra.hjqs.activity.SaleDetailActivity;
import com.welretra.hjqs.activity.SalesOrderActivity;
import com.welretra.hjqs.util.Contents;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class SaleTest extends ShopTestBase {

    /** Shop 2 sold 2 orders today and 1 two days ago, had 7 visits today; a rival shop sold 1 order. */
    private void week() {
        // A second user with storeMasterType 0 gets the rival shop 李家店, and the sale moved to it
        // below counts for that shop.
        JSONObject rival = server.addUser("13600000009", "pw");
        rival.put("storeMasterType", 0);
        server.db().table("shops").get(rival.get("storeId")).put("name", "李家店");
        // Today's bars for the seed shop read 2 orders and 10.00 + 20.00 = 30.0; the 99.00 sale
        // made today is not counted, as the bar checks show.
        sold(1, 2, daysAgo(0), "10.00", "1.00", 1, 1);
        sold(1, 4, daysAgo(0), "20.00", "2.00", 3, 1);
        sold(1, 3, daysAgo(2), "5.50", "0.50", 5, 1);
        sold(1, 1, daysAgo(0), "99.00", "9.00", 5, 1);
        // Moved to the rival's store, so it adds to the ranking but to none of the seed shop's
        // bars.
        sold(1, 2, daysAgo(1), "8.00", "0.80", 5, 1).put("storeId", rival.get("storeId"));
        JSONObject visit = new JSONObject();
        visit.put("shopId", SHOP);
        // A visit is keyed by the day, the first ten characters of the daysAgo timestamp.
        visit.put("day", daysAgo(0).substring(0, 10));
        visit.put("clicks", 7);
        server.db().table("shopVisits").insert(visit);
    }

    private static String bar(View chart, int day) {
        int[] ids = {R.id.sale_daily_value1, R.id.sale_daily_value2, R.id.sale_daily_value3, R.id.sale_daily_value4,
                R.id.sale_daily_value5, R.id.sale_daily_value6, R.id.sale_daily_value7};
        // day is 1-based: day 7 is today and day 5 is two days ago, so the index into ids is day -
        // 1.
        return ((TextView) chart.findViewById(ids[day - 1])).getText().toString();
    }

    @Test
    public void saleShowsSevenDayBarsAndRank() throws Exception {
        week();
        loginSeedUser(0);
        SaleActivity activity = Robolectric.buildActivity(SaleActivity.class).setup().get();
        View orders = activity.findViewById(R.id.item2_view);
        View amounts = activity.findViewById(R.id.item3_view);
        View visits = activity.findViewById(R.id.item4_view);
        // The charts load asynchronously, so the wait covers today's bar in all three. The older
        // days then read 1 order of 5.5 two days ago and 0 yesterday.
        waitUntil(() -> "2".equals(bar(orders, 7)) && "30.0".equals(bar(amounts, 7)) && "7".equals(bar(visits, 7)));
        assertEquals("1", bar(orders, 5));
        assertEquals("0", bar(orders, 6));
        assertEquals("5.5", bar(amounts, 5));
        // With the seed shop and the rival ranked, the beat figure reads 50.0% and the progress
        // bar 50.
        assertEquals("50.0%", ((TextView) activity.findViewById(R.id.tv_Profit)).getText().toString());
        assertEquals(50, ((ProgressBar) activity.findViewById(R.id.pb_beat_it)).getProgress());

        orders.findViewById(R.id.sale_daily_more).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals("订单走势", detail.getStringExtra("title"));
        assertEquals(20, detail.getIntExtra("type", 0));
        // The detail is built from the intent alone, and idling the main looper lets its list fill
        // from the data extra.
        SaleDetailActivity detailActivity = Robolectric.buildActivity(SaleDetailActivity.class, detail).setup().get();
        ListView days = (ListView) detailActivity.findViewById(R.id.listView1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(2, days.getAdapter().getCount());
        assertEquals(" 1", ((TextView) days.getAdapter().getView(0, null, days).findViewById(R.id.tv_sales)).getText().toString());
        assertEquals("2", ((TextView) detailActivity.findViewById(R.id.sales7)).getText().toString());
        assertEquals("订单走势", ((TextView) detailActivity.findViewById(R.id.tv_top_title)).getText().toString());

        // a day whose count is missing is left out of the list
        JSONObject data = JSONObject.parseObject(detail.getStringExtra("data"));
        // Removing orders from the second entry of orderList leaves that day out, so only one row
        // remains and it still reads " 1".
        data.getJSONObject("Data").getJSONArray("orderList").getJSONObject(1).remove("orders");
        detail.putExtra("data", data.toJSONString());
        ListView rest = (ListView) Robolectric.buildActivity(SaleDetailActivity.class, detail).setup().get().findViewById(R.id.listView1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(1, rest.getAdapter().getCount());
        assertEquals(" 1", ((TextView) rest.getAdapter().getView(0, null, rest).findViewById(R.id.tv_sales)).getText().toString());
    }

    @Test
    public void chartMoreBeforeDataShowsHint() throws Exception {
        loginSeedUser(0);
        // Pointing URL_HTTP at port 1 on the local host makes the chart requests fail, so the bars
        // stay at 0; the more link then finds no data, shows a toast and starts nothing.
        Contents.URL_HTTP = "http://127.0.0.1:1";
        SaleActivity activity = Robolectric.buildActivity(SaleActivity.class).setup().get();
        View orders = activity.findViewById(R.id.item2_view);
        waitUntil(() -> "0".equals(bar(orders, 7)));
        orders.findViewById(R.id.sale_daily_more).performClick();
        assertEquals("数据尚未加载完成", latestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void salesOrderRanksShopsAndOpensStorePage() throws Exception {
        week();
        loginSeedUser(0);
        SaleActivity sale = Robolectric.buildActivity(SaleActivity.class).setup().get();
        sale.findViewById(R.id.ll_sales_order).performClick();
        Intent intent = shadowOf(sale).getNextStartedActivity();
        SalesOrderActivity activity = Robolectric.buildActivity(SalesOrderActivity.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.lv_sales_order);
        // The ranking lists the two shops, with the seed shop first at 3 orders totalling 10.00 +
        // 20.00 + 5.50 = 35.50; the count is shown in tv_sale_money and the amount in
        // tv_sales_num.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        View first = list.getAdapter().getView(0, null, list);
        assertEquals(" 王老板的小店", ((TextView) first.findViewById(R.id.tv_store_name)).getText().toString());
        assertEquals(" 3", ((TextView) first.findViewById(R.id.tv_sale_money)).getText().toString());
        assertEquals(" 35.50", ((TextView) first.findViewById(R.id.tv_sales_num)).getText().toString());
        // Tapping the shop's row opens its web page at /shop/2 under the server's base URL.
        first.performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(H5WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(server.baseUrl() + "/shop/2", web.getStringExtra("url"));
    }
}
