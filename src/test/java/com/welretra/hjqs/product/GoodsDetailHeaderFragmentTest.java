/*
 * Tests the header fragment of the goods detail screen using the helpers of
 * GoodsDetailActivityTest. open builds the activity for a product id and waits for the product
 * name, so the header is bound before any click. The tests check the like action against the
 * server's stored count, the two dial actions and the link to the merchant's store.
 */
package com.welretra.hjqs.product;

import static com.welretra.hjqs.product.GoodsDetailActivityTest.click;
import static com.welretra.hjqs.product.GoodsDetailActivityTest.detail;
import static com.welretra.hjqs.product.GoodsDetailActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.welretra.hjqs.AppTestBase;
import com.welretra.hjqs.R;
import com.welretra.hjqs.activity.GoodsDetailActivity;
import com.welretra.hjqs.activity.RelateGoodsActivity02;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The goods header inside the detail screen. */
public class GoodsDetailHeaderFragmentTest extends AppTestBase {

    GoodsDetailActivity open(String id) {
        GoodsDetailActivity activity = Robolectric.buildActivity(GoodsDetailActivity.class, detail(id)).setup().get();
        waitUntil(() -> text(activity, R.id.tv_product_name).length() > 0);
        return activity;
    }

    @Test
    public void likeCountsUpAndLightsTheHeart() {
        GoodsDetailActivity a = open("1");
        click(a.findViewById(R.id.tv_zan));
        // Product 1 starts at 12 likes. After the server accepts the like, the header shows 13,
        // the heart's background switches to the lit drawable, and the server's stored count is 13
        // as well.
        waitUntil(() -> "喜欢13".equals(text(a, R.id.tv_header_praisnum)));
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.icon_detail_xihuan_light,
                shadowOf(a.findViewById(R.id.iv_praise).getBackground()).getCreatedFromResId());
        assertEquals(13, server.db().table("products").get(1).getIntValue("likes"));
    }

    @Test
    public void callsTheMerchantAndThePickupStore() {
        GoodsDetailActivity a = open("1");
        click(a.findViewById(R.id.ll_call));
        Intent merchant = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, merchant.getAction());
        assertEquals("tel:020-88886666", merchant.getDataString());
        GoodsDetailActivity b = open("3");
        click(b.findViewById(R.id.iv_ofline_phone));
        // Product 3 has a pickup store whose own number is dialed from the store row, separate
        // from the merchant's number.
        assertEquals("tel:010-64001234", shadowOf(b).getNextStartedActivity().getDataString());
    }

    @Test
    public void relateGoodsOpensTheMerchantsStore() {
        GoodsDetailActivity a = open("1");
        click(a.findViewById(R.id.ll_relate_goods));
        Intent store = shadowOf(a).getNextStartedActivity();
        assertEquals(RelateGoodsActivity02.class.getName(), store.getComponent().getClassName());
        // The store screen receives the merchant id, name and phone as string extras under these
        // exact keys.
        assertEquals("1", store.getStringExtra("jqid"));
        assertEquals("好家旗舰店", store.getStringExtra("JgName"));
        assertEquals("020-88886666", store.getStringExtra("jgPhone"));
    }
}
