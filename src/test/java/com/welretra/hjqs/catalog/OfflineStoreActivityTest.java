/*
 * Tests OfflineStoreActivity, which is opened with a merchant id in the "jgid" extra. One case
 * reads the second of merchant "1"'s two store rows and taps its phone icon, expecting a dial
 * intent for that row's number. The other inserts a brand that has no stores and expects a toast
 * and a visible empty view carrying the same hint text.
 */
package com.welretra.hjqs.catalog;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.welretra.hjqs.R;
import com.welretra.hjqs.activity.OfflineStoreActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** 线下门店 of a merchant, as RelateGoodsActivity02 opens it. */
public class OfflineStoreActivityTest extends CatalogTestBase {

    @Test
    public void aMerchantsStoresAndThePhoneIconDials() {
        OfflineStoreActivity screen = start(OfflineStoreActivity.class, new Intent().putExtra("jgid", "1"));
        ListView list = (ListView) screen.findViewById(R.id.lv_offline_store);
        // The count is awaited rather than asserted at once, because the rows are only checked
        // after they have arrived; position 1 picks the second of the two stores.
        waitUntil(() -> list.getAdapter().getCount() == 2);
        // getView is called straight on the adapter, so the row is built without the list laying
        // it out.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("好家北京路店", text(row, R.id.tv_offline_name));
        assertEquals("广州市越秀区北京路100号", text(row, R.id.tv_offline_address));

        // ACTION_DIAL only opens the dialer with the number filled in, so the test expects a tel:
        // URI taken from this row, not an actual call.
        row.findViewById(R.id.img_offline_phone).performClick();
        Intent dial = started();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:020-83331234", dial.getDataString());
    }

    @Test
    public void noStoresToastAndShowTheEmptyView() {
        // A brand with only a name has no stores, and the id the table generates on insert becomes
        // the jgid extra.
        JSONObject brand = new JSONObject(true);
        brand.put("name", "新开小店");
        OfflineStoreActivity screen = start(OfflineStoreActivity.class,
                new Intent().putExtra("jgid", server.db().table("brands").insert(brand).getString("id")));
        waitUntil(() -> "暂无线下门店".equals(ShadowToast.getTextOfLatestToast()));
        ListView list = (ListView) screen.findViewById(R.id.lv_offline_store);
        assertEquals(View.VISIBLE, list.getEmptyView().getVisibility());
        assertEquals("暂无线下门店", text(list.getEmptyView(), R.id.tv_hint));
    }
}
