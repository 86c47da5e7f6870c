/*
 * Tests RelateGoodsActivity02. open() passes a merchant id, name and phone and returns only once
 * the header shows that name. The tests then drive the header counts and tabs, the favourite
 * toggle, the search box and hot-category popup, the QR dialog, the call dialog, the share panel
 * and the banner slider. They check the intents the screen starts, its toasts and the rows it
 * writes to the server's tables. list, firstGoods and tab read the pull-to-refresh list's adapter,
 * whose rows hold goods in numbered cells. Logged-in cases call loginSeedUser and then open a
 * fresh screen.
 */
package com.welretra.hjqs.catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.daimajia.slider.library.SliderLayout;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welretra.hjqs.R;
import com.welretra.hjqs.activity.GoodsDetailActivity;
import com.welretra.hjqs.activity.OfflineStoreActivity;
import com.welretra.hjqs.activity.RelateGoodsActivity02;
import com.welretra.hjqs.activity.SalesBestActivity;
import com.welretra.hjqs.activity.StoreSearchActivity;
import com.welretra.hjqs.onekeyshare.MyPlatformListPage;
import com.welretra.hjqs.util.Contents;

import java.io.File;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 商家店铺: a merchant's store as the goods detail opens it. */
public class RelateGoodsActivity02Test extends CatalogTestBase {

    /** Opens the store as GoodsDetailHeaderFragment does and waits for its header and goods. */
    private RelateGoodsActivity02 open(String jgid, String name, String phone) {
        // The merchant id goes in under the key "jqid", the name under "JgName" and the phone
        // under "jgPhone"; an empty phone is used to exercise the no-number branch of the call
        // dialog.
        RelateGoodsActivity02 store = start(RelateGoodsActivity02.class,
                new Intent().putExtra("jqid", jgid).putExtra("JgName", name).putExtra("jgPhone", phone));
        // The header name is what open() waits for, so callers can read the header at once; they
        // still have to wait separately for the goods rows and the banners.
        waitUntil(() -> name.equals(text(storeHeader(store), R.id.tv_ShopName)));
        return store;
    }

    private static ListView list(RelateGoodsActivity02 store) {
        // The refreshable view is the plain ListView inside PullToRefreshListView, and its adapter
        // is what rows() reads.
        return ((PullToRefreshListView) store.findViewById(R.id.ll_pullview)).getRefreshableView();
    }

    /** The name of the goods in a row's first cell. */
    private static String firstGoods(RelateGoodsActivity02 store) {
        // Only row 0 and its first cell are read, so the check depends on the order the active tab
        // loads its goods in.
        return text(rows(list(store)).getView(0, null, list(store)), R.id.tv_goodsName1);
    }

    @Test
    public void headerBannerAndRecommendedGoods() {
        RelateGoodsActivity02 store = open("1", "好家旗舰店", "020-88886666");
        View header = storeHeader(store);
        // Merchant "1" is expected to report 4 goods in all, 2 new ones and no favourites, with
        // the favourite label in its unfavourited state.
        assertEquals("4", text(header, R.id.tv_allcount));
        assertEquals("2", text(header, R.id.tv_newcount));
        assertEquals("0", text(header, R.id.tv_CollectCount));
        assertEquals("收藏", text(header, R.id.tv_Collect));
        waitUntil(() -> rows(list(store)).getCount() == 2);
        waitUntil(() -> banners(store) > 0);
    }

    /** Taps a goods tab (again until its list has come) and waits for its rows. */
    private void tab(RelateGoodsActivity02 store, int tab, int rowCount, String first) {
        // The click sits inside the condition, so every poll taps again until the row count and
        // first name both match; this holds even if an earlier tap's reply lands after a later
        // one.
        waitUntil(() -> {
            storeHeader(store).findViewById(tab).performClick();
            return rows(list(store)).getCount() == rowCount && first.equals(firstGoods(store));
        });
    }

    @Test
    public void tabsShowAllOrNewGoodsAndAllPullsUpMore() {
        // With 8 more goods for merchant "1" in category 11, the all tab fills 5 rows, and one
        // pull brings the list to 6 rows.
        addGoods(8, 1, 11, "零食");
        RelateGoodsActivity02 store = open("1", "好家旗舰店", "");
        // The new-goods tab shows a single row.
        tab(store, R.id.ll_NewProduct, 1, "手撕牛肉干 200g");
        tab(store, R.id.ll_AllProduct, 5, "坚果礼盒 750g");
        ((PullToRefreshListView) store.findViewById(R.id.ll_pullview)).setRefreshing();
        waitUntil(() -> rows(list(store)).getCount() == 6);
    }

    @Test
    public void aStoreWithoutNewGoodsSaysSo() {
        // Merchant "2" has no new goods, so tapping the tab only toasts, and the toast is asserted
        // without waiting.
        RelateGoodsActivity02 store = open("2", "清风日用", "");
        storeHeader(store).findViewById(R.id.ll_NewProduct).performClick();
        assertEquals("暂无最新商品！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void favouriteToggledAndStoredButNotWhenLoggedOut() throws Exception {
        // The first screen is opened logged out: its tap toasts a login prompt and leaves the
        // label and count as they were.
        RelateGoodsActivity02 loggedOut = open("1", "好家旗舰店", "");
        storeHeader(loggedOut).findViewById(R.id.ll_Favorite).performClick();
        waitUntil(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("收藏", text(storeHeader(loggedOut), R.id.tv_Collect));

        loginSeedUser(1);
        // A new screen is opened after logging in rather than reusing the logged-out one.
        RelateGoodsActivity02 store = open("1", "好家旗舰店", "");
        storeHeader(store).findViewById(R.id.ll_Favorite).performClick();
        waitUntil(() -> "已收藏".equals(text(storeHeader(store), R.id.tv_Collect)));
        assertEquals("1", text(storeHeader(store), R.id.tv_CollectCount));
        // Each tap writes to the server's favourites table: the first adds the one row and the
        // count becomes 1, the second removes it and the count goes back to 0.
        assertEquals(1, server.db().table("favourites").size());

        storeHeader(store).findViewById(R.id.ll_Favorite).performClick();
        waitUntil(() -> "收藏".equals(text(storeHeader(store), R.id.tv_Collect)));
        assertEquals("0", text(storeHeader(store), R.id.tv_CollectCount));
        assertEquals(0, server.db().table("favourites").size());
    }

    @Test
    public void aGoodsCellOpensItsGoods() {
        // Product 1 is given an activity id stored as the string "7"; the detail intent is
        // expected to carry it as the int 7.
        server.db().table("products").get(1).put("activityId", "7");
        RelateGoodsActivity02 store = open("1", "好家旗舰店", "");
        tab(store, R.id.ll_AllProduct, 2, "坚果礼盒 750g");

        rows(list(store)).getView(0, null, list(store)).findViewById(R.id.ll_goodsMain1).performClick();
        Intent detail = started();
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", detail.getStringExtra("id"));
        assertEquals(7, detail.getIntExtra("activityId", 0));
        // orderType 5 and orderStyleid 2 are expected on the detail intent together with the
        // activity id.
        assertEquals(5, detail.getIntExtra("orderType", 0));
        assertEquals(2, detail.getIntExtra("orderStyleid", 0));
    }

    @Test
    public void searchBoxAndHotCategoryOpenTheStoresSearch() {
        RelateGoodsActivity02 store = open("1", "好家旗舰店", "");
        EditText box = (EditText) store.findViewById(R.id.et_search);
        // The box is tapped before any text is typed, then the search IME action submits the text;
        // the store's search screen is expected to receive jgid and keywords.
        box.performClick();
        box.setText("咖啡");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent search = started();
        assertEquals(StoreSearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("1", search.getStringExtra("jgid"));
        assertEquals("咖啡", search.getStringExtra("keywords"));

        // The box is cleared before the hot category is picked.
        box.setText("");
        store.findViewById(R.id.ll_hotCategory).performClick();
        // The hot-category list lives in a PopupWindow, so it is found through the application
        // shadow's latest popup and not through the activity's views.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ListView) popup.getContentView().findViewById(R.id.lv_hotCatygory)).performItemClick(null, 0, 0);
        search = started();
        assertEquals("1", search.getStringExtra("jgid"));
        assertEquals("11", search.getStringExtra("categoryId"));
    }

    @Test
    public void qrCodeOfTheShopUrlIsSavedOnLongPress() {
        new File(Contents.imagepath).mkdirs(); // as the launcher (FirstPageActivity) makes it
        RelateGoodsActivity02 store = open("1", "好家旗舰店", "");
        store.findViewById(R.id.ll_qrCode).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ImageView code = (ImageView) dialog.findViewById(R.id.iv_Code);
        // The QR image is awaited until it has both a drawable and a laid-out width before the
        // long press.
        waitUntil(() -> code.getDrawable() != null && code.getWidth() > 0);

        // A long press saves the code as a JPEG named after the shop; the toast is checked without
        // waiting.
        code.performLongClick();
        assertEquals("保存图片成功！", ShadowToast.getTextOfLatestToast());
        // Either the image directory or the app's files directory counts as a save, as long as a
        // non-empty file exists there.
        assertTrue(new File(Contents.imagepath + "/好家旗舰店.jpg").length() > 0
                || new File(store.getFilesDir(), "好家旗舰店.jpg").length() > 0);
    }

    @Test
    public void callTheStoreOrItsOfflineStores() {
        RelateGoodsActivity02 store = open("1", "好家旗舰店", "020-88886666");
        store.findViewById(R.id.ll_callStore).performClick();
        // The tap on the call area opens a dialog, and its call button is what starts the dial
        // intent built from the jgPhone extra.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_call).performClick();
        Intent dial = started();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:020-88886666", dial.getDataString());

        // The direct-store icon opens OfflineStoreActivity and carries the same merchant id, now
        // under "jgid".
        store.findViewById(R.id.img_directStore).performClick();
        Intent offline = started();
        assertEquals(OfflineStoreActivity.class.getName(), offline.getComponent().getClassName());
        assertEquals("1", offline.getStringExtra("jgid"));

        RelateGoodsActivity02 noPhone = open("2", "清风日用", "");
        noPhone.findViewById(R.id.ll_callStore).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_call).performClick();
        // With an empty phone the call button toasts instead of dialing.
        assertEquals("没有可拨打的电话！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareOpensTheSharePanel() {
        RelateGoodsActivity02 store = open("1", "好家旗舰店", "");
        store.findViewById(R.id.img_topShare).performClick();
        // The share panel is a dialog of type MyPlatformListPage, and the test waits until the
        // latest dialog is one.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MyPlatformListPage);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aBannerOpensItsTargetBySecondType() {
        server.db().table("ads").get(3).put("image", ""); // shown as the placeholder
        RelateGoodsActivity02 store = open("1", "好家旗舰店", "");
        waitUntil(() -> banners(store) > 0);
        SliderLayout slider = (SliderLayout) storeHeader(store).findViewById(R.id.slider);
        // Each banner is reached by setting the slider position without animation, so the current
        // slider at once matches that index.
        slider.setCurrentPosition(0, false);
        slider.getCurrentSlider().getView().performClick();
        Intent detail = started();
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The first banner is expected to open goods detail for id "4", and the second the
        // best-sellers screen with hot_view "3", so what a banner opens depends on its type.
        assertEquals("4", detail.getStringExtra("id"));

        slider.setCurrentPosition(1, false);
        slider.getCurrentSlider().getView().performClick();
        Intent activity = started();
        assertEquals(SalesBestActivity.class.getName(), activity.getComponent().getClassName());
        assertEquals("3", activity.getStringExtra("hot_view"));
    }
}
