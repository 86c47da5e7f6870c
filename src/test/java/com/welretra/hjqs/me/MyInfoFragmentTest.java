/*
 * Robolectric tests for the 我的 tab: MainActivity is built, the ll_my_info tab is tapped and the
 * fragment's views are read through main.myinfoFragment. Header badges count orders that the tests
 * insert per status. The menu list loads its rows from the server and ends with one fixed row.
 * Taps are checked through the intents queued on the activity's shadow. The controller is kept so
 * a test can pause and resume the same activity, which is when the fragment reloads.
 */
package com.welretra.hjqs.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welretra.hjqs.AppTestBase;
import com.welretra.hjqs.R;
import com.welretra.hjqs.activity.ActMyBuy;
import com.welretra.hjqs.activity.H5WebActivity;
import com.welretra.hjqs.activity.LoginActivity;
import com.welretra.hjqs.activity.MainActivity;
import com.welretra.hjqs.activity.ManageAddressActivity;
import com.welretra.hjqs.activity.MyFavouriteActivity;
import com.welretra.hjqs.activity.MyInfoFragment;
import com.welretra.hjqs.activity.SetActivity;
import com.welretra.hjqs.activity.SettingsActivity;
import com.welretra.hjqs.activity.ShoppingCartActivity;
import com.welretra.hjqs.util.Contents;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The 我的 tab (MyInfoFragment in MainActivity, its 我的 tab ll_my_info). */
public class MyInfoFragmentTest extends AppTestBase {

    /**
     * Kept after openMyTab so a test can pause and resume the same MainActivity later.
     */
    private ActivityController<MainActivity> controller;

    private MainActivity openMyTab() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // Switching to the 我的 tab first; any activity started while building or switching is then
        // dropped from the queue, so next() sees only what the test's own taps start.
        main.findViewById(R.id.ll_my_info).performClick();
        shadowOf(main).clearNextStartedActivities();
        return main;
    }

    private static View view(MyInfoFragment my, int id) {
        // getView() is null until the fragment's view exists, so this is only used after
        // openMyTab.
        return my.getView().findViewById(id);
    }

    private static String text(MyInfoFragment my, int id) {
        return ((TextView) view(my, id)).getText().toString();
    }

    /** The menu rows under the header: one per menu entry, then the fixed row. */
    private static ListAdapter rows(MyInfoFragment my) {
        // Unwraps the header adapter so positions count menu rows only: with two menu entries, the
        // fixed row is position 2.
        ListView list = ((PullToRefreshListView) view(my, R.id.pull_list)).getRefreshableView();
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private static View row(MyInfoFragment my, int position) {
        return rows(my).getView(position, null, null);
    }

    /**
     * Takes and removes the next queued intent, so each call reports one started screen, or null
     * if nothing was started.
     */
    private String next(MainActivity main) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /**
     * Inserts an order with only a user and a status; the tests show status 1 counted as awaiting
     * payment, 3 as awaiting receipt and 4 as finishing.
     */
    private void order(int userId, int status) {
        JSONObject order = new JSONObject();
        order.put("userId", userId);
        order.put("status", status);
        server.db().table("orders").insert(order);
    }

    @Test
    public void loggedOutShowsRegisterLoginAndSendsEveryEntryToLogin() {
        MainActivity main = openMyTab();
        MyInfoFragment my = main.myinfoFragment;
        assertEquals("注册/登录", text(my, R.id.txt_shopname));
        // Badges stay hidden while logged out.
        assertEquals(View.GONE, view(my, R.id.txt_stay_pay_number).getVisibility());
        view(my, R.id.txt_login).performClick();
        assertEquals(LoginActivity.class.getName(), next(main));
        // order shortcuts and the address book need a login
        view(my, R.id.all_stay_send).performClick();
        assertEquals(LoginActivity.class.getName(), next(main));
        // The menu rows load asynchronously even without a login, so the wait is needed before
        // tapping the address link in the fixed row.
        waitUntil(() -> rows(my).getCount() == 3);
        row(my, 2).findViewById(R.id.rl_manage_address).performClick();
        assertEquals(LoginActivity.class.getName(), next(main));
    }

    @Test
    public void loggedInHeaderShowsNickNameAndOrderBadges() throws Exception {
        // Statuses 1, 3, 3 give the payment badge "1" and the receipt badge "2"; badges with a
        // zero count stay GONE.
        order(1, 1);
        order(1, 3);
        order(1, 3);
        loginSeedUser(1);
        MyInfoFragment my = openMyTab().myinfoFragment;
        assertEquals("小张", text(my, R.id.txt_shopname));
        // The badges appear only after the order counts arrive from the server.
        waitUntil(() -> view(my, R.id.txt_stay_pay_number).getVisibility() == View.VISIBLE);
        assertEquals("1", text(my, R.id.txt_stay_pay_number));
        assertEquals("2", text(my, R.id.txt_stay_receive_number));
        assertEquals(View.GONE, view(my, R.id.txt_stay_send_number).getVisibility());
        assertEquals(View.GONE, view(my, R.id.txt_is_finishing_number).getVisibility());
        assertEquals(View.GONE, view(my, R.id.txt_return_number).getVisibility());
    }

    @Test
    public void menuRowsFollowTheServerAndOpenTheirPageWithTheToken() throws Exception {
        loginSeedUser(1);
        MainActivity main = openMyTab();
        MyInfoFragment my = main.myinfoFragment;
        // the two seed entries of type 1 + the fixed row
        waitUntil(() -> rows(my).getCount() == 3);
        View help = row(my, 0);
        View points = row(my, 1);
        assertEquals("帮助中心", ((TextView) help.findViewById(R.id.tv_menu_name)).getText().toString());
        // The help entry has no amount, so its amount view is hidden; the points entry shows its
        // seed amount "3" and the "新" marker.
        assertEquals(View.GONE, help.findViewById(R.id.tv_menu_amount).getVisibility());
        assertEquals("3", ((TextView) points.findViewById(R.id.tv_menu_amount)).getText().toString());
        assertEquals("新", ((TextView) points.findViewById(R.id.tv_number)).getText().toString());

        points.findViewById(R.id.rl_menu).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(H5WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("我的积分", web.getStringExtra("web_title"));
        // The URL is the entry's server page with login flag and device id, followed by the
        // session token, origin and version; the message argument prints the whole URL if the
        // check fails.
        assertTrue(web.getStringExtra("url"), web.getStringExtra("url").startsWith(server.url("/h5/points.html?IsRequireLogin=1&device_id=")));
        assertTrue(web.getStringExtra("url").contains("&token=" + Contents.TOKEN + "&origin=1&v="));
    }

    @Test
    public void shortcutsAndFixedRowOpenTheirScreens() throws Exception {
        loginSeedUser(1);
        MainActivity main = openMyTab();
        MyInfoFragment my = main.myinfoFragment;
        view(my, R.id.all_stay_send).performClick();
        Intent buy = shadowOf(main).getNextStartedActivity();
        assertEquals(ActMyBuy.class.getName(), buy.getComponent().getClassName());
        // Each order shortcut opens ActMyBuy on its own tab position: 2 for awaiting shipment, 5
        // for returns.
        assertEquals(2, buy.getIntExtra("position", -1));
        view(my, R.id.all_return).performClick();
        assertEquals(5, shadowOf(main).getNextStartedActivity().getIntExtra("position", -1));
        view(my, R.id.shopcar).performClick();
        assertEquals(ShoppingCartActivity.class.getName(), next(main));
        // Once logged in, the header name opens SettingsActivity instead of the login screen.
        view(my, R.id.txt_login).performClick();
        assertEquals(SettingsActivity.class.getName(), next(main));

        waitUntil(() -> rows(my).getCount() == 3);
        View fixed = row(my, 2);
        fixed.findViewById(R.id.rl_my_favourite).performClick();
        assertEquals(MyFavouriteActivity.class.getName(), next(main));
        fixed.findViewById(R.id.rl_manage_address).performClick();
        assertEquals(ManageAddressActivity.class.getName(), next(main));
        fixed.findViewById(R.id.rl_setting).performClick();
        assertEquals(SetActivity.class.getName(), next(main));
    }

    @Test
    public void refreshValueReloadsOnResumeAndLogoutReturnsToTheHomeTab() throws Exception {
        loginSeedUser(1);
        MainActivity main = openMyTab();
        MyInfoFragment my = main.myinfoFragment;
        waitUntil(() -> rows(my).getCount() == 3);
        assertEquals(View.GONE, view(my, R.id.txt_is_finishing_number).getVisibility());

        order(1, 4);
        // The status-4 order inserted above appears only after refreshValue and a pause-resume
        // cycle; the test does both.
        my.refreshValue();
        controller.pause().resume();
        waitUntil(() -> view(my, R.id.txt_is_finishing_number).getVisibility() == View.VISIBLE);
        assertEquals("1", text(my, R.id.txt_is_finishing_number));

        // Logout is done from a separate SetActivity, and the confirmation dialog's positive
        // button clears the session.
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        set.findViewById(R.id.tv_logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive).performClick();
        waitUntil(set::isFinishing);
        // Resuming MainActivity picks up the logout, and idling the main looper runs the posted
        // work that returns the pager to the home tab.
        controller.pause().resume();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(0, ((android.support.v4.view.ViewPager) main.findViewById(R.id.view_pager)).getCurrentItem());
        // The 我的 tab is reopened to check that the header and badges were reset for a logged-out
        // user.
        main.findViewById(R.id.ll_my_info).performClick();
        assertEquals("注册/登录", text(my, R.id.txt_shopname));
        assertEquals(View.GONE, view(my, R.id.txt_is_finishing_number).getVisibility());
    }
}
