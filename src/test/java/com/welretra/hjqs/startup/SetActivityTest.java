/*
 * Checks SetActivity and the feedback screen it opens. The tests cover account rows hidden when
 * logged out, the change-password row, cache clearing, logout, exit and the feedback phone.
 * confirm taps a row that asks first and accepts its dialog. Tests that also build MainActivity
 * settle first, so its update dialog is up before the confirm dialog becomes the latest one.
 */
package com.welretra.hjqs.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welretra.hjqs.AppTestBase;
import com.welretra.hjqs.R;
import com.welretra.hjqs.activity.AboutUsActivity;
import com.welretra.hjqs.activity.FeedbackActivity;
import com.welretra.hjqs.activity.MainActivity;
import com.welretra.hjqs.activity.RegActivity;
import com.welretra.hjqs.activity.SetActivity;
import com.welretra.hjqs.util.Contents;
import com.welretra.hjqs.util.SharedPreferencesHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Settings and feedback. */
public class SetActivityTest extends AppTestBase {

    private static Activity openSettings() {
        return Robolectric.buildActivity(SetActivity.class, new Intent()).setup().get();
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Taps a row that asks first, then confirms. */
    private static void confirm(Activity settings, int id) {
        // The previous latest dialog is kept so the check below proves the tap showed a new
        // dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        Taps.tap(settings.findViewById(id));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != before && dialog.isShowing());
        dialog.findViewById(R.id.tv_positive).performClick();
    }

    @Test
    public void loggedOutHidesTheAccountRows() {
        Activity settings = openSettings();
        assertEquals("设置", ((TextView) settings.findViewById(R.id.tv_top_title)).getText().toString());
        assertEquals(View.GONE, settings.findViewById(R.id.ll_changepw).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.tv_logout).getVisibility());
    }

    @Test
    public void rowsOpenTheirScreens() throws Exception {
        loginSeedUser(1);
        Activity settings = openSettings();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.tv_logout).getVisibility());
        // The change-password row opens RegActivity with TAG 5 and isChangePwd set.
        Taps.tap(settings.findViewById(R.id.ll_changepw));
        Intent change = nextStarted();
        assertEquals(RegActivity.class.getName(), change.getComponent().getClassName());
        assertEquals(5, change.getIntExtra("TAG", 0));
        assertTrue(change.getBooleanExtra("isChangePwd", false));
    }

    @Test
    public void clearCacheEmptiesTheImageDiskCache() throws Exception {
        Activity settings = openSettings();
        // A file made in ImageLoader's disk-cache directory must be gone right after the tap,
        // which clears it without a confirm dialog.
        File cached = new File(ImageLoader.getInstance().getDiskCache().getDirectory(), "cached-picture");
        assertTrue(cached.createNewFile());
        Taps.tap(settings.findViewById(R.id.tv_cleancache));
        assertFalse(cached.exists());
        assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logoutDropsTheSessionButKeepsTheUserName() throws Exception {
        JSONObject login = loginSeedUser(0);
        // The token is kept so the server-side session can be checked after logout.
        String token = Contents.TOKEN;
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        settle(); // the update dialog comes up before the one tapped
        assertEquals("门店", ((TextView) main.findViewById(R.id.tv_shop)).getText().toString());
        // A cart count is set so the logout can be seen to hide the badge.
        main.setCartGoodsNum(3);
        Activity settings = openSettings();
        confirm(settings, R.id.tv_logout);
        // The settings screen finishes once logout completes, so the checks below see its effects.
        waitUntil(settings::isFinishing);

        assertEquals("", Contents.TOKEN);
        // The stub server no longer knows the old token.
        assertNull(server.userOf(token));
        SharedPreferencesHelper prefs = SharedPreferencesHelper.getInstance(settings);
        // The user name stays saved, while the password and myshop entries are removed.
        assertEquals(server.db().table("users").first("storeMasterType", 0).getString("phone"), prefs.getStringValue(" username"));
        assertNull(prefs.getStringValue(" password"));
        assertNull(prefs.getStringValue("myshop"));
        // The MainActivity that was already open switches its shop label back to 推荐 and hides the
        // badge.
        assertEquals("推荐", ((TextView) main.findViewById(R.id.tv_shop)).getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.tv_cart_num).getVisibility());
    }

    @Test
    public void exitClosesTheMainScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        settle(); // the update dialog comes up before the one tapped
        Activity settings = openSettings();
        confirm(settings, R.id.tv_exit);
        // Idling the main looper lets the exit reach MainActivity before it is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void feedbackShowsThePhoneAndDialsIt() {
        Contents.OFFICIALPHONE = "400-880-6688";
        Activity settings = openSettings();
        Taps.tap(settings.findViewById(R.id.ll_feedback));
        // The feedback screen is built from the intent that settings started and shows the number
        // from Contents.OFFICIALPHONE.
        Activity feedback = Robolectric.buildActivity(FeedbackActivity.class, nextStarted()).setup().get();
        assertEquals("客服电话：400-880-6688", ((TextView) feedback.findViewById(R.id.feedback_call)).getText().toString());
        feedback.findViewById(R.id.feedback_call).performClick();
        Intent dial = nextStarted();
        // Tapping the number opens the dialer with a tel URI rather than placing a call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:400-880-6688"), dial.getData());
    }
}
