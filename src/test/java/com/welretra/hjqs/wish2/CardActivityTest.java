/*
 * Checks the card screen, opened with an empty card extra and buy set to true. Seed user 0 owns
 * one card and seed user 1 owns none. The tests cover the list, the empty placeholder, binding an
 * unowned card by number and password, and choosing a card to hand back as the result. userOf
 * reads a card's userId straight from the server's cards table to see what binding changed.
 */
package com.welretra.hjqs.wish2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welretra.hjqs.R;
import com.welretra.hjqs.activity.CardActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class CardActivityTest extends Wish2TestBase {

    private static CardActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CardActivity.class);
        // useReturnsTheCard expects a tap on use in this mode to finish the screen and return the
        // card.
        intent.putExtra("card", "");
        intent.putExtra("buy", true);
        return Robolectric.buildActivity(CardActivity.class, intent).setup().get();
    }

    private static ListView list(Activity activity) {
        return ((PullToRefreshListView) activity.findViewById(R.id.lv_card)).getRefreshableView();
    }

    private String userOf(String cardNo) {
        // Takes the first cards row with this cardNo; an unbound card has an empty userId.
        return server.db().table("cards").first("cardNo", cardNo).getString("userId");
    }

    @Test
    public void listShowsTheUsersCardsOrThePlaceholder() throws Exception {
        loginSeedUser(0);
        CardActivity owner = open();
        // The list's adapter may still be unset right after setup, so the wait checks for it
        // before counting rows.
        waitUntil(() -> list(owner).getAdapter() != null && rows(list(owner)).getCount() == 1);
        View row = rows(list(owner)).getView(0, null, list(owner));
        assertEquals("6200100001", text(row, R.id.tv_card_no));
        // The balance is shown with ￥ and two decimals.
        assertEquals("￥200.00", text(row, R.id.tv_balance));
        assertEquals(View.GONE, owner.findViewById(R.id.ll_none).getVisibility());

        loginSeedUser(1);
        CardActivity buyer = open();
        // User 1 has no card, so the placeholder shows and the list is hidden.
        waitUntil(() -> buyer.findViewById(R.id.ll_none).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, buyer.findViewById(R.id.lv_card).getVisibility());
    }

    @Test
    public void addBindsAFreeCardAndListsIt() throws Exception {
        loginSeedUser(1);
        CardActivity activity = open();
        waitUntil(() -> activity.findViewById(R.id.ll_none).getVisibility() == View.VISIBLE);
        // Tapping ll_card switches to the add form and changes the title to 添加卡.
        activity.findViewById(R.id.ll_card).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_add).getVisibility());
        assertEquals("添加卡", text(activity.getWindow().getDecorView(), R.id.tv_top_title));

        activity.findViewById(R.id.tv_confirm).performClick();
        // Empty fields are caught without waiting: the toast is already there when checked.
        assertEquals("请输入卡号和密码", latestToast());

        ((EditText) activity.findViewById(R.id.et_number)).setText("6200100002");
        ((EditText) activity.findViewById(R.id.et_pwd)).setText("999999");
        // A wrong password leaves the card unbound and the form open.
        activity.findViewById(R.id.tv_confirm).performClick();
        waitUntil(() -> "卡号或密码错误".equals(latestToast()));
        assertEquals("", userOf("6200100002"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_add).getVisibility());

        ((EditText) activity.findViewById(R.id.et_pwd)).setText("222222");
        // The right password binds the card to user 1, closes the form and lists the new card as
        // 礼品卡.
        activity.findViewById(R.id.tv_confirm).performClick();
        waitUntil(() -> "添加成功".equals(latestToast()));
        assertEquals("1", userOf("6200100002"));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_add).getVisibility());
        assertEquals(1, rows(list(activity)).getCount());
        assertEquals("礼品卡", text(rows(list(activity)).getView(0, null, list(activity)), R.id.tv_card_name));
    }

    @Test
    public void useReturnsTheCard() throws Exception {
        loginSeedUser(0);
        CardActivity activity = open();
        waitUntil(() -> list(activity).getAdapter() != null && rows(list(activity)).getCount() == 1);
        // Taps use on the first row's view, built straight from the adapter.
        rows(list(activity)).getView(0, null, list(activity)).findViewById(R.id.tv_use).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result carries the card as a JSON string under card, with its number in CardNo.
        JSONObject card = new JSONObject(shadowOf(activity).getResultIntent().getStringExtra("card"));
        assertEquals("6200100001", card.getString("CardNo"));
    }
}
