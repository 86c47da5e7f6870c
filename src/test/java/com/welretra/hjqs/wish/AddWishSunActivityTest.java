/*
 * Tests AddWishSunActivity, which shares a bought product with a summary and photos. The product
 * comes either from WishSunChooseProductActivity, which lists ordered products from the server, or
 * from a productinfo JSON extra. Sending checks the summary, the product and the photos before
 * anything is posted. Each picked photo is uploaded at once and reveals the next slot, and the
 * final send stores the record under shareOrders.
 */
package com.welretra.hjqs.wish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welretra.hjqs.R;
import com.welretra.hjqs.activity.AddWishSunActivity;
import com.welretra.hjqs.activity.WishSunChooseProductActivity;
import com.welretra.hjqs.image.select.MultiImageSelectorActivity;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** AddWishSunActivity: a 晒单 of a bought product with photos and a summary. */
public class AddWishSunActivityTest extends WishTestBase {

    /** Takes one photo for an image slot through the picker. */
    void addPhoto(AddWishSunActivity screen, int button) throws Exception {
        screen.findViewById(button).performClick();
        Intent picker = shadowOf(screen).getNextStartedActivity();
        assertEquals(MultiImageSelectorActivity.class.getName(), picker.getComponent().getClassName());
        // Each slot asks the picker for exactly one photo.
        assertEquals(1, picker.getIntExtra("max_select_count", 0));
        // The photo name includes the button id, so each slot gets its own file.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<String>(Arrays.asList(photo("p" + button)))));
    }

    @Test
    public void theProductIsChosenFromTheBoughtOnes() throws Exception {
        loginSeedUser(1);
        // Seeds an order so the chooser list has one product to show.
        order(1, 4, 3);
        AddWishSunActivity screen = Robolectric.buildActivity(AddWishSunActivity.class).setup().get();
        screen.findViewById(R.id.btn_add_product).performClick();
        Intent choose = shadowOf(screen).getNextStartedActivity();
        WishSunChooseProductActivity products = Robolectric.buildActivity(WishSunChooseProductActivity.class, choose).setup().get();
        ListView list = ((PullToRefreshListView) products.findViewById(R.id.pull_ref_product_list)).getRefreshableView();
        // The adapter is a HeaderViewListAdapter, so products are counted on the wrapped adapter,
        // without headers or footers.
        waitUntil(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 1);
        ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(0, null, list).performClick();
        // Clicking the product row selects it and btn_add confirms the choice. The first screen
        // then shows the product block and hides its add button.
        products.findViewById(R.id.btn_add).performClick();

        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_good_info).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.btn_add_product).getVisibility());
        assertEquals("浓缩洗衣液 2kg", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("数量：1", ((TextView) screen.findViewById(R.id.tv_num)).getText().toString());

        // The product can also come in as productinfo, and an empty image URL still lets the title
        // show.
        String given = "{\"id\":\"5\",\"productImage_300_300\":\"\",\"productName\":\"原木抽纸 24包\",\"productPrice\":\"49.90\",\"quantity\":\"2\"}";
        AddWishSunActivity fromProduct = Robolectric.buildActivity(AddWishSunActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddWishSunActivity.class).putExtra("productinfo", given)).setup().get();
        assertEquals("原木抽纸 24包", ((TextView) fromProduct.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void eachPhotoIsUploadedAndOpensTheNextSlotThenThe晒单IsStored() throws Exception {
        loginSeedUser(1);
        String given = "{\"id\":\"3\",\"productImage_300_300\":\"" + server.url("/img/green.png")
                + "\",\"productName\":\"浓缩洗衣液 2kg\",\"productPrice\":\"39.90\",\"quantity\":\"1\"}";
        AddWishSunActivity screen = Robolectric.buildActivity(AddWishSunActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddWishSunActivity.class).putExtra("productinfo", given)).setup().get();
        View start = screen.findViewById(R.id.btn_wish_sun_start);
        start.performClick();
        // The summary is checked first. With a product given but no photo, the photo toast
        // follows.
        assertEquals("请输入晒单总结", latestToast());
        ((EditText) screen.findViewById(R.id.et_comment_all)).setText("很好用");
        start.performClick();
        assertEquals("请选择要上传的图片", latestToast());

        assertEquals(View.GONE, screen.findViewById(R.id.ll_imgs_2).getVisibility());
        addPhoto(screen, R.id.ib_add_img_1);
        // The upload runs as soon as a photo is picked, and the next slot row appears only after
        // it, so the test waits for that row.
        waitUntil(() -> screen.findViewById(R.id.ll_imgs_2).getVisibility() == View.VISIBLE);
        addPhoto(screen, R.id.ib_add_img_2);
        waitUntil(() -> screen.findViewById(R.id.ll_imgs_3).getVisibility() == View.VISIBLE);

        start.performClick();
        waitUntil(screen::isFinishing);
        JSONObject shared = server.db().table("shareOrders").all().get(0);
        assertEquals("很好用", shared.getString("summary"));
        assertEquals("3", shared.getString("productId"));
        // storeId matches the id given to loginSeedUser.
        assertEquals(1, shared.getIntValue("storeId"));
        assertEquals(2, shared.getJSONArray("images").size());
        assertTrue(shared.getJSONArray("images").getString(0).startsWith(server.url("/files/")));
    }

    @Test
    public void withoutAProductNothingIsSent() throws Exception {
        loginSeedUser(1);
        AddWishSunActivity screen = Robolectric.buildActivity(AddWishSunActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.et_comment_all)).setText("很好用");
        screen.findViewById(R.id.btn_wish_sun_start).performClick();
        // With a summary but no product, the product toast shows even though no photo was picked,
        // so the product is checked before the photos, and nothing reaches the server.
        assertEquals("请选择晒单商品", latestToast());
        assertEquals(0, server.db().table("shareOrders").size());
    }
}
