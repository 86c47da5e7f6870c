/*
 * Checks the wish detail screen as seen by the logged-in user 1, against wishes seeded on the test
 * server. shopsWish builds a store-2 wish tied to product 3. open starts the screen with the wish
 * id and the owner's id and name as extras, and each test waits for the description to load before
 * acting. The tests cover another's wish versus one's own, liking and unliking, deleting, and the
 * share, product and chat taps, and they read server.db() afterwards to see what changed.
 */
package com.welretra.hjqs.wish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welretra.hjqs.R;
import com.welretra.hjqs.activity.ChatActivity;
import com.welretra.hjqs.activity.GoodsDetailMoreActivity;
import com.welretra.hjqs.activity.MyWishsActivity;
import com.welretra.hjqs.activity.WishDetailActivity;
import com.welretra.hjqs.onekeyshare.MyPlatformListPage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** WishDetailActivity: one wish, its likes, its delete and its taps. */
public class WishDetailActivityTest extends WishTestBase {

    /** A wish of the seed shop (store 2) for product 3, with two photos, liked by the shop owner himself. */
    JSONObject shopsWish() {
        // Store 2's wish with two photos; the product fields that wish() leaves empty are filled
        // in below so the product row has data to show.
        JSONObject wish = wish(2, "想要洗衣液", "/img/red.png", "/img/blue.png");
        wish.put("productId", "3");
        wish.put("productName", "浓缩洗衣液 2kg");
        wish.put("productPrice", "35.00");
        wish.put("productOldPrice", "39.90");
        // An absolute URL on the test server, which the product tap must later pass on unchanged.
        wish.put("productDetailUrl", server.url("/product/3"));
        wish.put("likeNumGoal", "10");
        // Store 2 is added as a liker, so the screen starts at 喜欢1 with one entry in the likers
        // grid.
        wish.getJSONArray("likers").add(2);
        return wish;
    }

    WishDetailActivity open(JSONObject wish, String ownerId, String ownerName) {
        // ownerUrl is left empty; theOwnerDeletesAWishAndAStrangerCannot sets ownerID to 1 for
        // both wishes, so its two outcomes differ only in who owns the wish.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WishDetailActivity.class)
                .putExtra("wishID", wish.getString("id")).putExtra("ownerUrl", "")
                .putExtra("ownerName", ownerName).putExtra("ownerID", ownerId);
        return Robolectric.buildActivity(WishDetailActivity.class, intent).setup().get();
    }

    /**
     * Returns a TextView's current text as a String, so waitUntil conditions can compare it with
     * equals.
     */
    static String text(WishDetailActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheWishWithItsProductAndLikersAndAChatForOthers() throws Exception {
        loginSeedUser(1);
        WishDetailActivity screen = open(shopsWish(), "2", "王老板的小店");
        // The description appears only after the wish has loaded, so the checks below wait on it
        // first.
        waitUntil(() -> text(screen, R.id.tv_wish_desc).equals("想要洗衣液"));
        assertEquals("王老板的小店", text(screen, R.id.tv_top_title));
        // The one like comes from the liker added in shopsWish.
        assertEquals("喜欢1", text(screen, R.id.tv_zan_count));
        assertEquals(2, ((LinearLayout) screen.findViewById(R.id.ll_images)).getChildCount());
        assertEquals("浓缩洗衣液 2kg", text(screen, R.id.tv_product));
        assertEquals("现价:￥35.00", text(screen, R.id.tv_now_price));
        // The tip combines likeNumGoal (10) and the product name into a single sentence.
        assertEquals("集齐10个喜欢，就能实现心愿：浓缩洗衣液 2kg", text(screen, R.id.tv_gift_tip));
        assertEquals(1, ((GridView) screen.findViewById(R.id.gv_zans)).getAdapter().getCount());
        // On another's wish, the owner controls in ll_me are hidden and chat is offered.
        assertEquals(View.GONE, screen.findViewById(R.id.ll_me).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_chat).getVisibility());

        // Store 1 is the logged-in user, so this wish is the viewer's own; it has no product, so
        // the product row is expected to be hidden.
        WishDetailActivity mine = open(wish(1, "我的心愿"), "1", "小张");
        waitUntil(() -> text(mine, R.id.tv_wish_desc).equals("我的心愿"));
        assertEquals("我的心愿", text(mine, R.id.tv_top_title));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.ll_me).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.btn_chat).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.rl_goods).getVisibility());
    }

    @Test
    public void aLikeCountsOnceAndASecondTapTakesItBack() throws Exception {
        loginSeedUser(1);
        JSONObject wish = shopsWish();
        WishDetailActivity screen = open(wish, "2", "王老板的小店");
        waitUntil(() -> text(screen, R.id.tv_zan_count).equals("喜欢1"));
        // Tapping the count toggles the current user's like.
        screen.findViewById(R.id.tv_zan_count).performClick();
        waitUntil(() -> text(screen, R.id.tv_zan_count).equals("喜欢2"));
        JSONArray likers = wish.getJSONArray("likers");
        // likers is read from the object shopsWish returned, and it is expected to hold user 1
        // now.
        assertTrue(likers.contains(1));
        // shadowOf reports which resource built the left compound drawable, so the heart's switch
        // to love_on can be checked.
        assertEquals(R.drawable.love_on, shadowOf(((TextView) screen.findViewById(R.id.tv_zan_count)).getCompoundDrawables()[0]).getCreatedFromResId());
        // A like also raises MyWishsActivity's static needRefresh flag.
        assertTrue(MyWishsActivity.needRefresh);
        // A second tap undoes the like: the count goes back to 1, user 1 leaves likers, and the
        // heart returns to love_off.
        screen.findViewById(R.id.tv_zan_count).performClick();
        waitUntil(() -> text(screen, R.id.tv_zan_count).equals("喜欢1"));
        assertFalse(likers.contains(1));
        assertEquals(R.drawable.love_off, shadowOf(((TextView) screen.findViewById(R.id.tv_zan_count)).getCompoundDrawables()[0]).getCreatedFromResId());
    }

    @Test
    public void theOwnerDeletesAWishAndAStrangerCannot() throws Exception {
        loginSeedUser(1);
        // needRefresh is static and outlives a single test, so it is cleared first; otherwise the
        // final assertTrue could pass because of an earlier like.
        MyWishsActivity.needRefresh = false;
        JSONObject others = shopsWish();
        // Opened with ownerID 1 although the wish belongs to store 2, and the delete is still
        // refused.
        WishDetailActivity wrong = open(others, "1", "小张");
        waitUntil(() -> text(wrong, R.id.tv_wish_desc).equals("想要洗衣液"));
        wrong.findViewById(R.id.btn_delete).performClick();
        waitUntil(() -> "只能删除自己的心愿".equals(latestToast()));
        // The refusal only shows a toast: the screen stays open and the table still holds its one
        // wish.
        assertFalse(wrong.isFinishing());
        assertEquals(1, server.db().table("wishes").size());

        JSONObject mine = wish(1, "我的心愿");
        WishDetailActivity screen = open(mine, "1", "小张");
        waitUntil(() -> text(screen, R.id.tv_wish_desc).equals("我的心愿"));
        screen.findViewById(R.id.btn_delete).performClick();
        // On success the screen finishes itself, the row is gone from the server, and the list is
        // flagged to refresh.
        waitUntil(screen::isFinishing);
        assertNull(server.db().table("wishes").get(mine.get("id")));
        assertTrue(MyWishsActivity.needRefresh);
    }

    @Test
    public void sharesOpensTheProductAndChatsWithTheOwner() throws Exception {
        loginSeedUser(1);
        WishDetailActivity screen = open(shopsWish(), "2", "王老板的小店");
        waitUntil(() -> text(screen, R.id.tv_wish_desc).equals("想要洗衣液"));
        screen.findViewById(R.id.img_share).performClick();
        // The share icon opens the platform-picker dialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof MyPlatformListPage);

        screen.findViewById(R.id.rl_goods).performClick();
        Intent product = shadowOf(screen).getNextStartedActivity();
        assertEquals(GoodsDetailMoreActivity.class.getName(), product.getComponent().getClassName());
        // The product tap starts GoodsDetailMoreActivity and passes the wish's productDetailUrl as
        // url.
        assertEquals(server.url("/product/3"), product.getStringExtra("url"));

        screen.findViewById(R.id.btn_chat).performClick();
        Intent chat = shadowOf(screen).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat is addressed using the ownerID and ownerName extras given to open.
        assertEquals("2", chat.getStringExtra("storeid"));
        assertEquals("王老板的小店", chat.getStringExtra("name"));
    }
}
