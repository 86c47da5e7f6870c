/*
 * Covers the launch screen FirstPageActivity against the stub server. The first launch shows three
 * guide pages; once the oneint flag is set, a launch shows the start-up ad with a countdown
 * instead. Each launch fetches the sign-in page and service phone into Contents statics and can
 * log in a saved account. A tapped ad reaches its target only through MainActivity. Helpers read
 * started activities from the application shadow, so each check consumes the next started intent
 * in order.
 */
package com.welretra.hjqs.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.welretra.hjqs.AppTestBase;
import com.welretra.hjqs.R;
import com.welretra.hjqs.activity.FirstPageActivity;
import com.welretra.hjqs.activity.GoodsDetailActivity;
import com.welretra.hjqs.activity.H5WebActivity;
import com.welretra.hjqs.activity.LoginActivity;
import com.welretra.hjqs.activity.MainActivity;
import com.welretra.hjqs.activity.SalesBestActivity;
import com.welretra.hjqs.util.Contents;
import com.welretra.hjqs.util.SharedPreferencesHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Launch: guide pages, app config, start-up ad and auto-login. */
public class FirstPageActivityTest extends AppTestBase {

    private static SharedPreferencesHelper prefs() {
        return SharedPreferencesHelper.getInstance(RuntimeEnvironment.getApplication());
    }

    private static FirstPageActivity launch() {
        return Robolectric.buildActivity(FirstPageActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * A lambda cannot assign a local, so a one-element array holds the intent found by the poll;
     * its target class is then checked.
     */
    private void waitForStart(Class<?> screen) {
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = nextStarted()) != null);
        assertEquals(screen.getName(), started[0].getComponent().getClassName());
    }

    /** A later launch that shows the ad. */
    private FirstPageActivity launchWithAd() {
        // Setting oneint marks the guide as seen, so this launch shows the ad instead of the guide
        // pages.
        prefs().putBooleanValue("oneint", true);
        FirstPageActivity first = launch();
        waitUntil(() -> first.findViewById(R.id.advertisement_pages).getVisibility() == View.VISIBLE);
        return first;
    }

    @Test
    public void firstLaunchShowsThreeGuidePagesThenMain() {
        FirstPageActivity first = launch();
        ViewPager pages = (ViewPager) first.findViewById(R.id.vp_guide_pages);
        assertEquals(View.VISIBLE, pages.getVisibility());
        assertEquals(3, pages.getAdapter().getCount());
        // The guide sets the flag at once, so the next launch already skips it.
        assertTrue(prefs().getBooleanValue("oneint"));
        // Two seconds of main-looper time move the pager from page 0 to page 1, so the guide
        // advances on a timer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, pages.getCurrentItem());

        View lastPage = null;
        // The last page is found by the drawable it was built from, because the pager's children
        // need not be in page order.
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (shadowOf(pages.getChildAt(i).getBackground()).getCreatedFromResId() == R.drawable.guide_page_3) {
                lastPage = pages.getChildAt(i);
            }
        }
        // Tapping the last guide page opens MainActivity and finishes the launch screen.
        lastPage.performClick();
        waitForStart(MainActivity.class);
        assertTrue(first.isFinishing());
    }

    @Test
    public void launchReadsTheSignInPageAndServicePhone() {
        // Both statics are cleared first, so any value found afterwards must come from this
        // launch's reply.
        Contents.SIGNURL = "";
        Contents.OFFICIALPHONE = "";
        launch();
        waitUntil(() -> "400-880-6688".equals(Contents.OFFICIALPHONE));
        assertEquals(server.url("/h5/sign.html"), Contents.SIGNURL);
    }

    @Test
    public void adCountsDownOrIsSkippedOrMissing() {
        FirstPageActivity first = launchWithAd();
        TextView time = (TextView) first.findViewById(R.id.tv_time);
        waitUntil(() -> "3".equals(time.getText().toString()));
        // While the countdown still reads 3, nothing has been started.
        assertNull(nextStarted());
        // btn_negative skips the rest of the countdown and opens MainActivity at once.
        first.findViewById(R.id.btn_negative).performClick();
        waitForStart(MainActivity.class);

        TextView time2 = (TextView) launchWithAd().findViewById(R.id.tv_time);
        // Left alone, the countdown reaches 0 and then opens MainActivity.
        waitUntil(() -> "0".equals(time2.getText().toString()));
        waitForStart(MainActivity.class);

        // With no start pictures there is no ad, and the launch goes straight to MainActivity.
        server.db().table("startPictures").removeIf(row -> true);
        launch();
        waitForStart(MainActivity.class);
    }

    /** Taps the ad of that type and link, then opens MainActivity as the launch does. */
    private Intent openAdTarget(String type, String link) {
        // Edits the stub's ad row 1 in place, so the next launch's reply carries the given type
        // and link.
        JSONObject ad = server.db().table("startPictures").get(1);
        ad.put("type", type);
        ad.put("urlOrLinkId", link);
        launchWithAd().findViewById(R.id.advertisement_image).performClick();
        Intent[] main = new Intent[1];
        waitUntil(() -> (main[0] = nextStarted()) != null);
        // The ad's target is started only when MainActivity is set up from the launch's intent, so
        // the next intent after this one is the target.
        Robolectric.buildActivity(MainActivity.class, main[0]).setup();
        return nextStarted();
    }

    @Test
    public void tappedAdOpensItsTargetOnceInMain() throws Exception {
        // Type 3 opens GoodsDetailActivity with the link as id. The ad data is also kept in the
        // firstPageJson preference.
        Intent goods = openAdTarget("3", "1");
        assertEquals(GoodsDetailActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("1", goods.getStringExtra("id"));
        assertTrue(prefs().getStringValue("firstPageJson").contains("\"UrlOrLinkId\":\"1\""));

        // Type 2 opens the link itself in H5WebActivity.
        Intent web = openAdTarget("2", server.url("/h5/ad.html"));
        assertEquals(H5WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(server.url("/h5/ad.html"), web.getStringExtra("url"));

        // Type 4 opens SalesBestActivity with the link in hot_view, plus the ad row's Id and
        // ActivityName.
        Intent area = openAdTarget("4", "7");
        assertEquals(SalesBestActivity.class.getName(), area.getComponent().getClassName());
        assertEquals("7", area.getStringExtra("hot_view"));
        assertEquals("1", area.getStringExtra("Id"));
        assertEquals("坚果礼盒限时特惠", area.getStringExtra("ActivityName"));

        // a page that needs a login, logged out: only the login screen opens
        Intent login = openAdTarget("1", server.url("/h5/ad.html?IsRequireLogin=1"));
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Only the login was started; no web page is queued behind it.
        assertNull(nextStarted());

        // logged in: the page gets the session
        loginSeedUser(1);
        String url = openAdTarget("1", server.url("/h5/ad.html?IsRequireLogin=1")).getStringExtra("url");
        // The link already has a query, so the session values are appended with &. The URL is
        // passed as the message so a failure shows it.
        assertTrue(url, url.contains("&token=" + Contents.TOKEN + "&origin=1&v=332"));
    }

    @Test
    public void savedAccountLogsInAtLaunch() {
        // With no ad, the launch moves on to MainActivity without waiting on one.
        server.db().table("startPictures").removeIf(row -> true);
        JSONObject owner = server.db().table("users").first("storeMasterType", 0);
        prefs().putBooleanValue("oneint", true);
        // These preference keys begin with a space and are used exactly as written.
        prefs().putStringValue(" username", owner.getString("phone"));
        prefs().putStringValue(" password", owner.getString("password"));
        launch();
        waitUntil(() -> !Contents.TOKEN.isEmpty());
        // The token the app now holds belongs to the saved owner on the stub server, and the same
        // token is saved under token.
        assertEquals(owner.get("id"), server.userOf(Contents.TOKEN).get("id"));
        assertEquals(Contents.TOKEN, prefs().getStringValue("token"));
        Intent[] main = new Intent[1];
        waitUntil(() -> (main[0] = nextStarted()) != null);
        MainActivity shell = Robolectric.buildActivity(MainActivity.class, main[0]).setup().get();
        // 门店 on the shell's shop tab shows that the owner's session took effect.
        assertEquals("门店", ((TextView) shell.findViewById(R.id.tv_shop)).getText().toString());

        // the saved password no longer works: the session is dropped, the shell opens logged out
        prefs().putStringValue(" password", "wrong");
        launch();
        waitForStart(MainActivity.class);
        // A failed auto-login still opens the shell. It shows the server's error and clears the
        // saved name, the saved token and the static token.
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("", prefs().getStringValue(" username"));
        assertEquals("", prefs().getStringValue("token"));
        assertEquals("", Contents.TOKEN);
    }
}
