/*
 * Robolectric tests that drive the profile settings screen, the exchange-record list, the rule and
 * help pages, the exchange success dialog and the share-credit helper against the local test
 * server from AppTestBase. Each test seeds tables through server.db() or logs in seed user 1,
 * builds the screen, then polls with waitUntil until the asynchronous request has landed. It then
 * checks toasts, view text, the server table and the stored session. One test stops the server and
 * restarts it in a finally block, so the tests after it still have a server.
 */
package com.welretra.hjqs.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welretra.hjqs.AppTestBase;
import com.welretra.hjqs.R;
import com.welretra.hjqs.activity.CreditsHelpActivity;
import com.welretra.hjqs.activity.ExchargeRecordsActivity;
import com.welretra.hjqs.activity.ExchargeRulerActivity;
import com.welretra.hjqs.activity.SettingsActivity;
import com.welretra.hjqs.util.ExchargeSuccessDialog;
import com.welretra.hjqs.util.ShareCreditSettingHelper;
import com.welretra.hjqs.util.SharedPreferencesHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** SettingsActivity, the exchange screens, ExchargeSuccessDialog, ShareCreditSettingHelper. */
public class MeScreensTest extends AppTestBase {

    /**
     * Casts the found view to TextView, so the id must belong to a TextView or the cast throws.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void settingsSavesTheNicknameOnTheServerAndInTheSession() throws Exception {
        // Seed user 1 has the nickname "小张", so the field is filled from the session before any
        // edit.
        loginSeedUser(1);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals("小张", text(settings, R.id.tv_nickname));
        EditText nickname = (EditText) settings.findViewById(R.id.et_nickname);

        // A nickname of only whitespace is rejected before any request is sent, so the toast can
        // be checked right after the click without waiting.
        nickname.setText(" ");
        settings.findViewById(R.id.tv_right).performClick();
        assertEquals(settings.getString(R.string.settings_nickname_empty), ShadowToast.getTextOfLatestToast());

        nickname.setText("小明");
        settings.findViewById(R.id.tv_right).performClick();
        // Saving is asynchronous, and the screen finishes only after the server reply is handled,
        // so the toast, table and session checks below see the final state.
        waitUntil(settings::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("小明", server.db().table("users").get(1).getString("nickName"));
        // The session keeps the shop profile as a JSON string under "myshop", so it is parsed to
        // read the updated nickname.
        String myshop = SharedPreferencesHelper.getInstance(settings).getStringValue("myshop");
        assertEquals("小明", new org.json.JSONObject(myshop).getString("nickName"));
    }

    /**
     * PullToRefreshListView wraps the list's adapter in a HeaderViewListAdapter for its header and
     * footer, so the adapter is unwrapped to count only record rows.
     */
    private static ListAdapter records(ExchargeRecordsActivity activity) {
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.ll_pullview)).getRefreshableView();
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    @Test
    public void exchangeRecordsLoadThirtyAPageAndPullUpAddsTheRest() throws Exception {
        // Inserts 32 records with amounts "1.00" to "32.00"; the day cycles with i % 28 + 1 so it
        // always stays in 1..28.
        for (int i = 0; i < 32; i++) {
            JSONObject r = new JSONObject();
            r.put("userId", 1);
            r.put("time", String.format("2024-04-%02d 10:00:00", i % 28 + 1));
            r.put("amount", (i + 1) + ".00");
            r.put("success", 1);
            server.db().table("hedouRecords").insert(r);
        }
        loginSeedUser(1);
        ExchargeRecordsActivity activity = Robolectric.buildActivity(ExchargeRecordsActivity.class).setup().get();
        assertEquals("兑换记录", text(activity, R.id.tv_top_title));
        // The first page holds 30 rows, and row 0 is the record inserted last (i = 31, amount
        // "32.00").
        waitUntil(() -> records(activity).getCount() == 30);
        TextView amount = (TextView) records(activity).getView(0, null, null).findViewById(R.id.tv_text2);
        assertEquals("32.00", amount.getText().toString());

        PullToRefreshListView pull = (PullToRefreshListView) activity.findViewById(R.id.ll_pullview);
        pull.setRefreshing();
        // The list reaches 35 rows and then stops growing, so the server holds 35 records for this
        // user in total, more than the 32 inserted here.
        waitUntil(() -> records(activity).getCount() == 35);
        // past the end: the list stays, the server's message shows
        pull.setRefreshing();
        // The end-of-data text comes from the server reply, and the toast is polled because the
        // request runs off the main thread.
        waitUntil(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(35, records(activity).getCount());
        activity.findViewById(R.id.ll_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void exchangeRecordsWithoutServerToastTheNetworkFailure() {
        // With the server stopped, the first page request fails; the finally block restarts it
        // even if the wait times out.
        server.stop();
        try {
            ExchargeRecordsActivity activity = Robolectric.buildActivity(ExchargeRecordsActivity.class).setup().get();
            waitUntil(() -> activity.getString(R.string.network_conneted_failed).equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            startServer();
        }
    }

    @Test
    public void rulerAndCreditsHelpShowTheirTexts() {
        ExchargeRulerActivity ruler = Robolectric.buildActivity(ExchargeRulerActivity.class).setup().get();
        assertEquals("兑换规则", text(ruler, R.id.common_title_textview));
        // Only checks that the rule text is not empty, so any wording passes.
        assertFalse(text(ruler, R.id.tv_charge_ruler).isEmpty());
        ruler.findViewById(R.id.common_headview_return_ll).performClick();
        assertTrue(ruler.isFinishing());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreditsHelpActivity.class);
        // The "Instructions" extra is shown as the page body exactly as passed.
        intent.putExtra("Instructions", "积分可抵扣现金");
        CreditsHelpActivity help = Robolectric.buildActivity(CreditsHelpActivity.class, intent).setup().get();
        assertEquals("兑换说明", text(help, R.id.tv_top_title));
        assertEquals("积分可抵扣现金", text(help, R.id.tv_content));
        help.findViewById(R.id.ll_back).performClick();
        assertTrue(help.isFinishing());
    }

    @Test
    public void exchargeSuccessDialogRunsTheCallersListeners() {
        // A bare Activity is enough to host the dialog.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ExchargeSuccessDialog dialog = new ExchargeSuccessDialog(activity);
        // The counters live in an array because a lambda can only capture effectively final
        // locals; index 0 counts positive taps and index 1 negative taps.
        final int[] clicks = new int[2];
        dialog.setPositiveBtnListener(v -> clicks[0]++);
        dialog.setNegativeBtnListener(v -> clicks[1]++);
        dialog.show();
        dialog.findViewById(R.id.btn_common_dialog_positive).performClick();
        dialog.findViewById(R.id.btn_common_dialog_negative).performClick();
        assertEquals(1, clicks[0]);
        assertEquals(1, clicks[1]);
        // The dialog is still showing after both taps, so the buttons run only the listeners set
        // by the caller and do not dismiss it.
        assertTrue(dialog.isShowing());
    }

    @Test
    public void parseIntegralLabelsTheCreditsAndMovesTheFirstLast() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The helper is built with an activity and a main-looper handler before the static parse
        // and getter calls below, and the instance itself is not kept.
        new ShareCreditSettingHelper("1", 1, activity, new Handler(Looper.getMainLooper()));
        String data = "{\"Data\":[{\"id\":\"1\",\"integral\":\"0\",\"description\":\"无\"},"
                + "{\"id\":\"2\",\"integral\":\"150\",\"description\":\"150积分\"}]}";
        // With second argument "20", the entry with integral 150 becomes "分享可得30积分" with rebate
        // "30". The zero entry becomes "不设置分享积分" and moves from first place to last, so index 0
        // now points at the 150 entry.
        ShareCreditSettingHelper.parseIntegral(data, "20");
        assertEquals("分享可得30积分", ShareCreditSettingHelper.getIntegral_description()[0]);
        assertEquals("不设置分享积分", ShareCreditSettingHelper.getIntegral_description()[1]);
        assertEquals("30", ShareCreditSettingHelper.getRebates()[0]);
        assertEquals(0, ShareCreditSettingHelper.getIntegralIndex());

        // A non-numeric second argument leaves the descriptions null and the index at -1 instead
        // of throwing.
        ShareCreditSettingHelper.parseIntegral(data, "abc");
        assertNull(ShareCreditSettingHelper.getIntegral_description());
        assertEquals(-1, ShareCreditSettingHelper.getIntegralIndex());
    }

    @Test
    public void integralDescriptionShowsOneButtonTip() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The description dialog is not returned, so it is fetched afterwards as the latest shown
        // dialog.
        new ShareCreditSettingHelper("1", 1, activity, new Handler(Looper.getMainLooper())).showIntegrlaDes();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView content = (TextView) dialog.findViewById(R.id.tv_content);
        assertEquals(activity.getString(R.string.share_integral_des), content.getText().toString());
        // Only the horizontal bits are compared, because the gravity may also carry a vertical
        // part.
        assertEquals(Gravity.LEFT, content.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        dialog.findViewById(R.id.tv_positive).performClick();
        // The dialog has a single button, and tapping it dismisses the dialog.
        assertFalse(dialog.isShowing());
    }
}
