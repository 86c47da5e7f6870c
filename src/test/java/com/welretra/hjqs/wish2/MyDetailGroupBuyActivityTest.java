/*
 * Opens the group-buy detail for a guid in the seed data and for an unknown one, and checks the
 * product name, its two prices, the participant grid and the ll_null view.
 */
package com.welretra.hjqs.wish2;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.welretra.hjqs.R;
import com.welretra.hjqs.activity.MyDetailGroupBuyActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class MyDetailGroupBuyActivityTest extends Wish2TestBase {

    private static MyDetailGroupBuyActivity open(String guid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyDetailGroupBuyActivity.class);
        intent.putExtra("guid", guid);
        return Robolectric.buildActivity(MyDetailGroupBuyActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheProductPricesAndParticipants() throws Exception {
        loginSeedUser(1);
        MyDetailGroupBuyActivity activity = open("G20240601001");
        View root = activity.getWindow().getDecorView();
        // An empty name means the detail has not loaded yet, so the test waits for any text before
        // it compares.
        waitUntil(() -> text(root, R.id.tv_goods_name).length() > 0);
        assertEquals("坚果礼盒 750g", text(root, R.id.tv_goods_name));
        assertEquals("店铺价：￥99.00", text(root, R.id.tv_now_price));
        assertEquals("拼团价：￥79.00", text(root, R.id.tv_togetherprice));
        GridView grid = (GridView) activity.findViewById(R.id.gv_join_persons);
        waitUntil(() -> grid.getAdapter().getCount() == 2);
        // The grid adapter's items are the participants' names themselves.
        assertEquals("小张", grid.getAdapter().getItem(0));
        assertEquals("王老板", grid.getAdapter().getItem(1));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_null).getVisibility());

        // A second activity is opened in the same test; its failure shows as a toast and as the
        // ll_null view becoming visible.
        MyDetailGroupBuyActivity unknown = open("nope");
        waitUntil(() -> "拼团不存在".equals(latestToast()));
        assertEquals(View.VISIBLE, unknown.findViewById(R.id.ll_null).getVisibility());
    }
}
