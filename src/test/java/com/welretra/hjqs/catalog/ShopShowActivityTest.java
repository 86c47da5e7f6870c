/*
 * Opens ShopShowActivity for store "2" and checks the shop name and its three goods, each shown as
 * one preformatted string holding the name, two spaces and a ￥ price.
 */
package com.welretra.hjqs.catalog;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.welretra.hjqs.R;
import com.welretra.hjqs.activity.ShopShowActivity;

import org.junit.Test;

/** A star store's page, as MoreStarStoreActivity opens it. */
public class ShopShowActivityTest extends CatalogTestBase {

    @Test
    public void theStoresNameAndGoods() {
        ShopShowActivity screen = start(ShopShowActivity.class, new Intent().putExtra("storeid", "2"));
        ListView goods = (ListView) screen.findViewById(R.id.lv_shop_goods);
        waitUntil(() -> goods.getAdapter() != null && goods.getAdapter().getCount() == 3);
        assertEquals("王老板的小店", text(screen, R.id.tv_shop_name));
        assertEquals("坚果礼盒 750g  ￥99.00", goods.getAdapter().getItem(0));
    }
}
