/*
 * Checks the shop's customer list and the customer detail it opens. The list loads twenty buyers
 * per page, fetches the next page when scrolled to the end, and shows a toast once every customer
 * is shown. A row starts CustomerInfoActivity with the customer id, and that screen shows the
 * buyer's sales and starts dial and SMS intents.
 */
package com.welretra.hjqs.shop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.welretra.hjqs.R;
import com.welretra.hjqs.activity.CustomerActivity;
import com.welretra.hjqs.activity.CustomerInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class CustomersTest extends ShopTestBase {

    @Test
    public void customersLoadTwentyAPageOnScrollUntilAllShown() throws Exception {
        loginSeedUser(0);
        for (int i = 0; i < 25; i++) {
            // Zero-padding to four digits keeps all 25 numbers distinct, and each buyer gets one
            // sale on a different day.
            JSONObject buyer = server.addUser("1370000" + String.format("%04d", i), "pw");
            sold(buyer.get("id"), 2, daysAgo(30 - i), "10.00", "1.00", 1, 1);
        }
        CustomerActivity activity = Robolectric.buildActivity(CustomerActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.listview);
        // With 25 buyers the first page holds 20. The next scroll adds the last 5, and a further
        // scroll finds none and shows the all-shown toast.
        waitUntil(() -> list.getAdapter().getCount() == 20);

        scrollToEnd(list);
        waitUntil(() -> list.getAdapter().getCount() == 25);
        scrollToEnd(list);
        assertEquals("已经显示所有客户", latestToast());
    }

    @Test
    public void customerRowOpensDetailThatDialsAndTexts() throws Exception {
        loginSeedUser(0);
        // Both sales belong to buyer 1, so the list shows one customer and the detail adds up the
        // amounts: 99.00 + 20.50 = 119.50.
        sold(1, 2, daysAgo(3), "99.00", "5.00", 1, 2);
        sold(1, 4, daysAgo(1), "20.50", "1.00", 3, 1);
        CustomerActivity list = Robolectric.buildActivity(CustomerActivity.class).setup().get();
        ListView listView = (ListView) list.findViewById(R.id.listview);
        waitUntil(() -> listView.getAdapter().getCount() == 1);
        listView.getAdapter().getView(0, null, listView).performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(1, detail.getIntExtra("customerid", 0));

        // The detail is built from the intent the row started, so it gets the same customerid
        // extra.
        ActivityController<CustomerInfoActivity> controller = Robolectric.buildActivity(CustomerInfoActivity.class, detail).setup();
        CustomerInfoActivity info = controller.get();
        TextView sales = (TextView) info.findViewById(R.id.tv_sales);
        waitUntil(() -> sales.getText().length() > 0);
        assertEquals("小张", ((TextView) info.findViewById(R.id.tv_customer_name)).getText().toString());
        assertEquals("3件    金额：￥119.50", sales.getText().toString());
        // The phone icon starts ACTION_DIAL with a tel: URI, not a direct call. The message icon
        // uses smsto:, and both go to the buyer's number.
        info.findViewById(R.id.images_telephone).performClick();
        Intent dial = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000001", dial.getDataString());
        info.findViewById(R.id.img_message).performClick();
        assertEquals("smsto:13800000001", shadowOf(info).getNextStartedActivity().getDataString());
    }
}
