/*
 * Tests RelateGoodsActivity, the store page with a header row built into its goods adapter. Row
 * counts always include that header: 7 rows means the header plus a page of six goods. Sort tabs
 * and the favourite star live in the header, so they are reached through header(), which builds
 * row 0 on demand. Tests check paging, sort-order flips, favourite writes to the server's table,
 * opening a goods row, and the result code set on back.
 */
package com.welretra.hjqs.catalog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welretra.hjqs.R;
import com.welretra.hjqs.activity.GoodsDetailActivity;
import com.welretra.hjqs.activity.RelateGoodsActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** 商家店铺 (older page): a merchant's header and goods, 6 a page, three sort tabs, a favourite star. */
public class RelateGoodsActivityTest extends CatalogTestBase {

    private static RelateGoodsActivity open(boolean favourite) {
        // The opener's favourite state goes in as the boolean extra "isFavourite" with merchant
        // "1".
        return start(RelateGoodsActivity.class, new Intent()
                .putExtra("jqid", "1").putExtra("JgName", "好家旗舰店").putExtra("isFavourite", favourite));
    }

    private static ListView list(RelateGoodsActivity store) {
        return ((PullToRefreshListView) store.findViewById(R.id.ll_pullview)).getRefreshableView();
    }

    /** The adapter's header row (goods come after it). */
    private static View header(RelateGoodsActivity store) {
        // Each call builds a new header view, so the reads and clicks after it act on a freshly
        // built header.
        return rows(list(store)).getView(0, null, list(store));
    }

    @Test
    public void headerAndSixGoodsAPage() {
        // Four added goods give merchant "1" eight goods in all, which is what the header's goods
        // count shows.
        addGoods(4, 1, 11, "零食");
        RelateGoodsActivity store = open(false);
        // 7 rows means the header plus the first six goods.
        waitUntil(() -> rows(list(store)).getCount() == 7);
        waitUntil(() -> "1".equals(text(header(store), R.id.tv_shop_resellers_num)));
        assertEquals("好家旗舰店", text(header(store), R.id.tv_shop_name_com));
        assertEquals("8", text(header(store), R.id.tv_shop_goods_num));

        ((PullToRefreshListView) store.findViewById(R.id.ll_pullview)).setRefreshing();
        // After one pull the list has 9 rows, the header plus all 8 goods.
        waitUntil(() -> rows(list(store)).getCount() == 9);
    }

    /** Taps a sort tab of the header and waits for the page 1 it reloads; answers its first goods. */
    private String sortBy(RelateGoodsActivity store, int tab) throws Exception {
        // The first item is compared by identity, so any reload that hands the adapter new objects
        // counts as done, even when the same goods stays first.
        Object before = rows(list(store)).getItem(0);
        header(store).findViewById(tab).performClick();
        waitUntil(() -> rows(list(store)).getItem(0) != before);
        // 5 rows means the header plus merchant "1"'s four goods.
        assertEquals(5, rows(list(store)).getCount());
        return ((JSONObject) rows(list(store)).getItem(0)).getString("productName");
    }

    @Test
    public void sortTabsReloadPageOneAndFlipOnSecondTap() throws Exception {
        RelateGoodsActivity store = open(false);
        waitUntil(() -> rows(list(store)).getCount() == 5);
        // A second tap on the same tab flips its order: price first puts the nut gift box first,
        // then the beef jerky; sorting by time also flips between its two taps.
        assertEquals("坚果礼盒 750g", sortBy(store, R.id.tv_shopGoodsPriceHint));
        assertEquals("手撕牛肉干 200g", sortBy(store, R.id.tv_shopGoodsPriceHint));
        assertEquals("手撕牛肉干 200g", sortBy(store, R.id.tv_shopGoodsSaleNum));
        assertEquals("速溶咖啡 30条", sortBy(store, R.id.tv_shopGoodsAddTime));
        assertEquals("坚果礼盒 750g", sortBy(store, R.id.tv_shopGoodsAddTime));
    }

    @Test
    public void starTogglesGoodsOpenAndBackAfterUnfavouritingAnswersOk() throws Exception {
        loginSeedUser(1);
        RelateGoodsActivity store = open(true);
        waitUntil(() -> rows(list(store)).getCount() == 5);
        // The next few lines wait for the favourite row and the pressed star, then for the
        // unfavourite toast and the empty table.
        settle();   // the server's answer to the opener's favourite flag

        header(store).findViewById(R.id.set_favorite).performClick();
        waitUntil(() -> server.db().table("favourites").size() == 1);
        waitUntil(() -> shadowOf(((ImageView) header(store).findViewById(R.id.set_favorite)).getDrawable())
                .getCreatedFromResId() == R.mipmap.favourite_press);
        header(store).findViewById(R.id.set_favorite).performClick();
        waitUntil(() -> "取消收藏商家成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, server.db().table("favourites").size());

        // Row 1 is the first goods after the header, expected to be goods "6" in the default
        // order.
        rows(list(store)).getView(1, null, list(store)).findViewById(R.id.ll_goods_info).performClick();
        Intent detail = started();
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("6", detail.getStringExtra("id"));

        store.onBackPressed();
        // Back is expected to leave RESULT_OK as the result code.
        assertEquals(Activity.RESULT_OK, shadowOf(store).getResultCode());
    }
}
