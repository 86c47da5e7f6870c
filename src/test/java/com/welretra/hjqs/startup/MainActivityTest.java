/*
 * Exercises MainActivity's tab shell and the screens it opens. Each test builds a new activity
 * with open, then reads the tabs, top bar, popups, dialogs and started intents. Started activities
 * are read from the application's shadow queue, so an intent started by a child screen such as
 * SearchActivity is found in the same way. Tests change the server's tables and settings before
 * opening, and pause followed by resume is used to make the activity ask the server again.
 */
package com.welretra.hjqs.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Process;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welretra.hjqs.AppTestBase;
import com.welretra.hjqs.R;
import com.welretra.hjqs.activity.H5WebActivity;
import com.welretra.hjqs.activity.LoginActivity;
import com.welretra.hjqs.activity.MainActivity;
import com.welretra.hjqs.activity.RecommendFragment;
import com.welretra.hjqs.activity.SearchActivity;
import com.welretra.hjqs.activity.StoreSearchActivity;
import com.welretra.hjqs.util.Contents;
import com.welretra.hjqs.util.SharedPreferencesHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** The main tab shell and the search it opens. */
public class MainActivityTest extends AppTestBase {

    private static ActivityController<MainActivity> open() {
        // setup runs the activity up to resumed, so its start-up requests are already sent when
        // this returns.
        return Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
    }

    private static void tap(MainActivity main, int id) {
        Taps.tap(main.findViewById(id));
    }

    private static boolean shown(MainActivity main, int id) {
        return main.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private static Intent nextStarted() {
        // Takes the intent off the application-wide queue, so each call returns the next start.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void assertTab(MainActivity main, int page, int icon, String fragmentTag) {
        // A tab counts as shown only when the pager page, main.index, the icon's selected state
        // and the visibility of the fragment with that tag all agree.
        assertEquals(page, ((ViewPager) main.findViewById(R.id.view_pager)).getCurrentItem());
        assertEquals(page, main.index);
        assertTrue(main.findViewById(icon).isSelected());
        assertFalse(main.getSupportFragmentManager().findFragmentByTag(fragmentTag).isHidden());
    }

    @Test
    public void tabsShowTheirPageIconAndTopBar() {
        MainActivity main = open().get();
        assertTrue(main.findViewById(R.id.ivHome).isSelected());

        // Category keeps the search bar but hides the city picker; 发现 and 购物车 show their title
        // instead of the search bar.
        tap(main, R.id.tv_category_cat);
        assertTab(main, 1, R.id.ivCategory, "category");
        assertFalse(main.findViewById(R.id.ivHome).isSelected());
        assertTrue(shown(main, R.id.rl_search_bar));
        assertFalse(shown(main, R.id.ll_city));

        tap(main, R.id.tv_found_find);
        assertTab(main, 2, R.id.ivFound, "found");
        assertEquals("发现", text(main, R.id.tv_top_title));
        assertFalse(shown(main, R.id.rl_search_bar));

        tap(main, R.id.shopCart01);
        assertTab(main, 3, R.id.iv_cart, "shoppingcart");
        assertEquals("购物车", text(main, R.id.tv_top_title));
        // Leaving the cart and coming back through tv_cart_cart lands on the same page 3, so both
        // cart buttons lead to one tab.
        tap(main, R.id.tv_found_find);
        tap(main, R.id.tv_cart_cart);
        assertTab(main, 3, R.id.iv_cart, "shoppingcart");

        tap(main, R.id.ll_my_info);
        assertTab(main, 4, R.id.ivMy, "myinfo");
        assertFalse(shown(main, R.id.ll_view_top));

        // The shop tab sets index 5 and shows the myshop fragment without a pager page, so only
        // the index, the fragment and the My icon are checked.
        tap(main, R.id.tv_shop_fragment);
        assertEquals(5, main.index);
        assertFalse(main.getSupportFragmentManager().findFragmentByTag("myshop").isHidden());
        assertFalse(main.findViewById(R.id.ivMy).isSelected());

        // Home brings back the top bar with the city and hides the title.
        tap(main, R.id.tv_main_home);
        assertTab(main, 0, R.id.ivHome, "recomend");
        assertTrue(shown(main, R.id.ll_view_top));
        assertTrue(shown(main, R.id.ll_city));
        assertFalse(shown(main, R.id.tv_top_title));
    }

    @Test
    public void searchBarAndIconOpenTheSearchWhichSearchesTheGoods() {
        MainActivity main = open().get();
        Intent search = null;
        // Both the bar and the icon start SearchActivity with tag_search_all; the last of these
        // intents builds the search screen below.
        for (int id : new int[] {R.id.rl_search_bar, R.id.img_search_find}) {
            tap(main, id);
            search = nextStarted();
            assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
            assertTrue(search.getBooleanExtra("tag_search_all", false));
        }

        // the hot keywords, most searched first; a typed or tapped one opens the goods search
        SearchActivity keywords = Robolectric.buildActivity(SearchActivity.class, search).setup().get();
        GridView hot = (GridView) keywords.findViewById(R.id.gv_hot);
        waitUntil(() -> hot.getAdapter().getCount() == 6);
        assertEquals("坚果", hot.getAdapter().getItem(0));
        ((EditText) keywords.findViewById(R.id.et_search)).setText(" 纸巾 ");
        // The typed text has its spaces trimmed, so " 纸巾 " reaches StoreSearchActivity as the
        // keywords 纸巾.
        keywords.findViewById(R.id.tv_search).performClick();
        Intent goods = nextStarted();
        assertEquals(StoreSearchActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("纸巾", goods.getStringExtra("keywords"));
        // Tapping position 1 opens the goods search for the second hot keyword.
        hot.performItemClick(null, 1, 1);
        assertEquals("抽纸", nextStarted().getStringExtra("keywords"));
    }

    @Test
    public void cityChoiceShowsInTheTopBar() {
        MainActivity main = open().get();
        tap(main, R.id.ll_city);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        GridView cities = (GridView) popup.getContentView().findViewById(R.id.pop_list);
        waitUntil(() -> cities.getAdapter().getCount() > 1);
        // The last city is chosen, after checking that it differs from the current one, so the top
        // bar really changes.
        int last = cities.getAdapter().getCount() - 1;
        View choice = cities.getAdapter().getView(last, null, cities);
        String city = ((TextView) choice.findViewById(R.id.tv_city)).getText().toString();
        assertNotEquals(city, text(main, R.id.tv_city));
        // Choosing a city writes it to the top bar and closes the popup.
        cities.performItemClick(choice, last, 0);
        assertEquals(city, text(main, R.id.tv_city));
        assertFalse(popup.isShowing());
    }

    @Test
    public void signInOpensThePageWithTheTokenOrTheLogin() throws Exception {
        // With no sign URL the sign entry is hidden. With one, a tap while logged out opens
        // LoginActivity, and a tap while logged in opens the sign page with the token added as a
        // query parameter.
        Contents.SIGNURL = "";
        assertFalse(shown(open().get(), R.id.ll_sign));

        Contents.SIGNURL = server.url("/h5/sign.html");
        MainActivity main = open().get();
        tap(main, R.id.ll_sign);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        loginSeedUser(1);
        tap(main, R.id.ll_sign);
        Intent sign = nextStarted();
        assertEquals(H5WebActivity.class.getName(), sign.getComponent().getClassName());
        assertEquals(server.url("/h5/sign.html?token=" + Contents.TOKEN), sign.getStringExtra("url"));
        assertEquals("签到", sign.getStringExtra("web_title"));
    }

    private static boolean clearTag() throws Exception {
        Field tag = RecommendFragment.class.getDeclaredField("isClearCache");
        tag.setAccessible(true);
        // isClearCache is a private static field, so it is read with a null receiver.
        return tag.getBoolean(null);
    }

    @Test
    public void initReplySetsTheHomeClearTag() throws Exception {
        ActivityController<MainActivity> controller = open();
        // The tag is checked while the category tab is shown, and isClear is set before resume so
        // that the repeated init reply carries it.
        tap(controller.get(), R.id.tv_category_cat);
        server.db().settings().put("isClear", "1");
        controller.pause().resume();
        waitUntil(() -> {
            try {
                return clearTag();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    /** The update dialogs shown so far, newest last. */
    private static List<Dialog> updateDialogs() {
        List<Dialog> found = new ArrayList<>();
        // Collects every dialog shown since the test began whose title is 发现新版本, in the order
        // shown, so earlier prompts still count.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView title = (TextView) dialog.findViewById(R.id.tv_title);
            if (title != null && "发现新版本".equals(title.getText().toString())) {
                found.add(dialog);
            }
        }
        return found;
    }

    @Test
    public void updateDialogOncePerDayAndAlwaysWhenForced() {
        open();
        // The first open prompts and stores versiontime. A second open on the same day gets the
        // reply but neither prompts nor updates that time.
        waitUntil(() -> updateDialogs().size() == 1);

        // within a day: the reply comes but no dialog, and the time of the last prompt stays
        SharedPreferencesHelper prefs = SharedPreferencesHelper.getInstance(RuntimeEnvironment.getApplication());
        long prompted = prefs.getLongValue("versiontime");
        open();
        settle();
        assertEquals(prompted, prefs.getLongValue("versiontime"));
        assertEquals(1, updateDialogs().size());

        // forced: shown again, and 取消 ends the app
        server.db().table("appVersions").get(2).put("forced", 1);
        open();
        waitUntil(() -> updateDialogs().size() == 2);
        updateDialogs().get(1).findViewById(R.id.tv_negative).performClick();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    private static int exitReceivers() {
        // Counts the receivers registered with the application for the exit action; it must be 0
        // after destroy, whether or not the broadcast was sent.
        return shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent("com.welretra.hjqs.permission.SetActivity")).size();
    }

    @Test
    public void exitBroadcastEndsItAndDestroyReleasesTheReceiver() {
        open().destroy();
        assertEquals(0, exitReceivers());

        ActivityController<MainActivity> controller = open();
        // The exit broadcast makes MainActivity finish, and settle lets the receiver run first.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.welretra.hjqs.permission.SetActivity"));
        settle();
        assertTrue(controller.get().isFinishing());
        controller.destroy();
        assertEquals(0, exitReceivers());
    }

    @Test
    public void backAsksThenEndsTheApp() {
        MainActivity main = open().get();
        // The first back press only shows the exit dialog and keeps the process; the positive
        // button then kills it.
        main.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        exit.findViewById(R.id.tv_positive).performClick();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void cartBadgeShowsTheCount() throws Exception {
        loginSeedUser(1);
        Object buyer = server.userOf(Contents.TOKEN).get("id");
        // Five cart rows, two of them for product 1 with different SKUs, give a badge of 5, so the
        // badge counts rows rather than distinct products.
        for (String[] line : new String[][] {{"1", "101"}, {"1", "102"}, {"3", "0"}, {"4", "0"}, {"5", "0"}}) {
            com.alibaba.fastjson.JSONObject row = new com.alibaba.fastjson.JSONObject();
            row.put("userId", buyer);
            row.put("productId", line[0]);
            row.put("skuId", line[1]);
            row.put("storeId", "0");
            row.put("num", 1);
            row.put("activityId", "0");
            row.put("orderStyleId", "0");
            server.db().table("carts").insert(row);
        }
        MainActivity main = open().get();
        TextView badge = (TextView) main.findViewById(R.id.tv_cart_num);
        tap(main, R.id.tv_cart_cart);
        // The badge fills in after the cart reply, so the wait covers both its text and its
        // visibility.
        waitUntil(() -> "5".equals(badge.getText().toString()) && badge.getVisibility() == View.VISIBLE);

        // the rule the cart relies on: above 99 "...", nothing at 0
        main.setCartGoodsNum(120);
        assertEquals("...", badge.getText().toString());
        main.setCartGoodsNum(0);
        assertEquals(View.GONE, badge.getVisibility());
    }
}
