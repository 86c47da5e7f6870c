/*
 * Checks the share-order detail screen. commented seeds a share order of store 2 with two photos
 * and one comment on the test server, and open starts the screen with that order's id in the
 * weidain_xml extra. One test reads the loaded content and posts comments; the other taps shopping
 * and share. Both wait for the text and the comment list to fill, because these arrive after
 * setup.
 */
package com.welretra.hjqs.wish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.welretra.hjqs.R;
import com.welretra.hjqs.activity.GoodsDetailActivity;
import com.welretra.hjqs.activity.WishSunInfoActivity;
import com.welretra.hjqs.onekeyshare.MyPlatformListPage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** WishSunInfoActivity: one 晒单 with its photos and comments. */
public class WishSunInfoActivityTest extends WishTestBase {

    WishSunInfoActivity open(JSONObject shared) {
        // Only the id is passed, so the screen has to fetch everything else from the server.
        return Robolectric.buildActivity(WishSunInfoActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                WishSunInfoActivity.class).putExtra("weidain_xml", shared.getString("id"))).setup().get();
    }

    JSONObject commented() {
        JSONObject shared = shareOrder(2, "洗得很干净", "/img/red.png", "/img/blue.png");
        // With true, fastjson's JSONObject keeps its fields in insertion order.
        JSONObject comment = new JSONObject(true);
        // The comment is tied to this share order by the order's server id.
        comment.put("shareOrderId", shared.getString("id"));
        comment.put("userName", "小李");
        comment.put("content", "真不错");
        server.db().table("shareOrderComments").insert(comment);
        return shared;
    }

    /**
     * Counts the comment rows the screen has added to ll_comment_user_list.
     */
    static int comments(WishSunInfoActivity screen) {
        return ((LinearLayout) screen.findViewById(R.id.ll_comment_user_list)).getChildCount();
    }

    @Test
    public void showsTheShareOrderAndTakesAComment() throws Exception {
        loginSeedUser(1);
        WishSunInfoActivity screen = open(commented());
        waitUntil(() -> ((TextView) screen.findViewById(R.id.tv_wish_desc)).getText().toString().equals("洗得很干净") && comments(screen) == 1);
        assertEquals("浓缩洗衣液 2kg", ((TextView) screen.findViewById(R.id.tv_product)).getText().toString());
        // With two photos seeded, ll_comment_2 is expected to hold one child and ll_comment_3 to
        // stay hidden.
        assertEquals(1, ((LinearLayout) screen.findViewById(R.id.ll_comment_2)).getChildCount());
        assertEquals(View.GONE, screen.findViewById(R.id.ll_comment_3).getVisibility());
        // Each row reads as the name, a full-width colon, then the content.
        assertEquals("小李：真不错", ((TextView) ((LinearLayout) screen.findViewById(R.id.ll_comment_user_list)).getChildAt(0)).getText().toString());

        ((EditText) screen.findViewById(R.id.et_comment)).setText("我也想买");
        // The new comment is posted as the logged-in user and appended after the existing one,
        // giving two rows.
        screen.findViewById(R.id.btn_comment).performClick();
        waitUntil(() -> comments(screen) == 2);
        assertEquals("小张：我也想买", ((TextView) ((LinearLayout) screen.findViewById(R.id.ll_comment_user_list)).getChildAt(1)).getText().toString());
        // The field is expected to be empty after posting, so a second tap gets the empty-input
        // toast and the table stays at two comments.
        screen.findViewById(R.id.btn_comment).performClick();
        waitUntil(() -> "请输入评论内容".equals(latestToast()));
        assertEquals(2, server.db().table("shareOrderComments").size());
    }

    @Test
    public void goesShoppingForTheProductAndShares() throws Exception {
        loginSeedUser(1);
        WishSunInfoActivity screen = open(commented());
        // Also waits for the product name, since the shopping tap needs the loaded product id.
        waitUntil(() -> comments(screen) == 1 && ((TextView) screen.findViewById(R.id.tv_product)).length() > 0);
        screen.findViewById(R.id.btn_shopping).performClick();
        Intent goods = shadowOf(screen).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), goods.getComponent().getClassName());
        // Goes to GoodsDetailActivity with the share order's productId, 3.
        assertEquals("3", goods.getStringExtra("id"));
        screen.findViewById(R.id.img_share).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof MyPlatformListPage);
    }
}
