/*
 * Exercises AddWishActivity from start to finish: the validation toasts, photo picking through
 * MultiImageSelectorActivity's result, upload to the server's /files/ area, the stored wish, and
 * the hand-off to MyWishsActivity. A product passed as a JSON data extra fills the goods block,
 * the hint and the price labels, and opens its detail page on tap. Its fields are then copied onto
 * the stored wish under different keys.
 */
package com.welretra.hjqs.wish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.welretra.hjqs.R;
import com.welretra.hjqs.activity.AddWishActivity;
import com.welretra.hjqs.activity.GoodsDetailMoreActivity;
import com.welretra.hjqs.activity.MyWishsActivity;
import com.welretra.hjqs.image.select.MultiImageSelectorActivity;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** AddWishActivity: a wish with text and photos, optionally for a product. */
public class AddWishActivityTest extends WishTestBase {

    /** Picks photos through the grid's "+" cell and the picker's result. */
    void pickPhotos(AddWishActivity screen, String... paths) {
        GridView grid = (GridView) screen.findViewById(R.id.select_grid);
        // The last grid cell is the add cell, so its position is count - 1.
        grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
        Intent picker = shadowOf(screen).getNextStartedActivity();
        assertEquals(MultiImageSelectorActivity.class.getName(), picker.getComponent().getClassName());
        ArrayList<String> result = new ArrayList<String>();
        for (String path : paths) {
            result.add(path);
        }
        // The picker answers with a select_result list of paths, and receiveResult hands it
        // straight to the screen's onActivityResult.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", result));
    }

    @Test
    public void aWishNeedsTextAndAPhotoAndIsStoredWithItsPhotos() throws Exception {
        loginSeedUser(1);
        AddWishActivity screen = Robolectric.buildActivity(AddWishActivity.class).setup().get();
        View submit = screen.findViewById(R.id.submit_btn);
        // The checks run in order: text first, then at least one photo.
        submit.performClick();
        assertEquals("请写下你的心愿", latestToast());
        ((EditText) screen.findViewById(R.id.et_tip)).setText("想要一双跑鞋");
        submit.performClick();
        assertEquals("请至少添加一张图片", latestToast());

        pickPhotos(screen, photo("a"), photo("b"));
        submit.performClick();
        waitUntil(() -> screen.isFinishing());
        JSONObject wish = server.db().table("wishes").all().get(0);
        assertEquals("想要一双跑鞋", wish.getString("content"));
        assertEquals(1, wish.getIntValue("ownerId"));
        assertEquals(2, wish.getJSONArray("images").size());
        // Stored image entries are server URLs under /files/, so the photos were uploaded before
        // the wish was saved rather than sent as local paths.
        assertTrue(wish.getJSONArray("images").getString(0).startsWith(server.url("/files/")));
        assertEquals("心愿发布成功", latestToast());

        // After a successful send the screen starts MyWishsActivity. Building that activity from
        // the same intent shows the new wish in its grid once the list loads.
        Intent list = shadowOf(screen).getNextStartedActivity();
        assertEquals(MyWishsActivity.class.getName(), list.getComponent().getClassName());
        MyWishsActivity wishes = Robolectric.buildActivity(MyWishsActivity.class, list).setup().get();
        GridView grid = ((com.handmark.pulltorefresh.library.PullToRefreshGridView) wishes.findViewById(R.id.gv_wish_mywishs)).getRefreshableView();
        waitUntil(() -> grid.getAdapter().getCount() == 1);
    }

    @Test
    public void aProductWishShowsTheProductStoresItAndOpensItsPage() throws Exception {
        loginSeedUser(1);
        String product = "{\"id\":\"3\",\"productName\":\"跑鞋\",\"LikeNumGoal\":\"20\",\"productPrice\":\"299.00\",\"currentPrice\":\"259.00\","
                + "\"productImage_300_300\":\"" + server.url("/img/blue.png") + "\",\"url\":\"" + server.url("/product/3") + "\"}";
        AddWishActivity screen = Robolectric.buildActivity(AddWishActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddWishActivity.class).putExtra("data", product)).setup().get();
        View goods = screen.findViewById(R.id.rl_goods);
        assertEquals(View.VISIBLE, goods.getVisibility());
        assertEquals("跑鞋", ((TextView) screen.findViewById(R.id.tv_product)).getText().toString());
        // The labels take productPrice and currentPrice, with the 原价 and 现价 prefixes and a ￥ sign.
        assertEquals("原价:￥299.00", ((TextView) screen.findViewById(R.id.tv_price)).getText().toString());
        assertEquals("现价:￥259.00", ((TextView) screen.findViewById(R.id.tv_now_price)).getText().toString());
        // The hint joins LikeNumGoal and productName, so 20 and 跑鞋 give 集齐20个喜欢，就能实现心愿：跑鞋.
        assertEquals("集齐20个喜欢，就能实现心愿：跑鞋", ((EditText) screen.findViewById(R.id.et_tip)).getHint().toString());

        goods.performClick();
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(GoodsDetailMoreActivity.class.getName(), page.getComponent().getClassName());
        // The product's url field becomes the detail page's url extra.
        assertEquals(server.url("/product/3"), page.getStringExtra("url"));

        ((EditText) screen.findViewById(R.id.et_tip)).setText("送我跑鞋");
        pickPhotos(screen, photo("c"));
        screen.findViewById(R.id.submit_btn).performClick();
        waitUntil(() -> screen.isFinishing());
        JSONObject wish = server.db().table("wishes").all().get(0);
        assertEquals("3", wish.getString("productId"));
        assertEquals("跑鞋", wish.getString("productName"));
        // Keys are renamed on the way: productPrice is stored as productOldPrice, currentPrice as
        // productPrice, LikeNumGoal as likeNumGoal, and url as productDetailUrl.
        assertEquals("299.00", wish.getString("productOldPrice"));
        assertEquals("259.00", wish.getString("productPrice"));
        assertEquals("20", wish.getString("likeNumGoal"));
        assertEquals(server.url("/product/3"), wish.getString("productDetailUrl"));
    }
}
