/*
 * Drives LoginActivity over MainActivity: its two tabs, the saved account and captcha on the
 * password tab, a password login with a captcha, and the links to registration and password
 * recovery. shownCaptcha waits until the stub server's captchas table holds the expected number of
 * rows and reads the newest code from it, in place of the image. Each test starts from the
 * server's reset data, where the buyer 13800000001 with password buyer123 can log in.
 */
package com.welretra.hjqs.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.welretra.hjqs.R;
import com.welretra.hjqs.activity.LoginActivity;
import com.welretra.hjqs.activity.RegActivity;
import com.welretra.hjqs.activity.RegActivity2;
import com.welretra.hjqs.util.Contents;
import com.welretra.hjqs.util.SharedPreferencesHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class LoginActivityTest extends AccountTestBase {

    private LoginActivity open() {
        return openOverMain(LoginActivity.class, new Intent());
    }

    /** The code of the captcha the screen shows now (the newest one the server drew). */
    private String shownCaptcha(int count) {
        // Waiting on the row count means the screen's captcha request has reached the server.
        waitUntil(() -> server.db().table("captchas").size() == count);
        List<JSONObject> rows = server.db().table("captchas").all();
        // The newest row is the last; for example, with count 2 after a refresh, this reads
        // rows.get(1).
        return rows.get(rows.size() - 1).getString("code");
    }

    @Test
    public void opensWithBothTabsAndBackCloses() {
        LoginActivity activity = open();
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.mTabLayout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("密码登录", tabs.getTabAt(0).getText());
        assertEquals("快捷登录", tabs.getTabAt(1).getText());
        // The back button finishes the screen.
        click(activity.findViewById(R.id.btn_back));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void showsTheSavedAccountAndRenewsTheCaptcha() {
        SharedPreferencesHelper prefs = SharedPreferencesHelper.getInstance(RuntimeEnvironment.getApplication());
        // Saved before open, so the screen finds them when it is created.
        prefs.putStringValue(" username", "13800000001");
        prefs.putStringValue(" password", "buyer123");
        View page = page(open(), 0);
        assertEquals("13800000001", text(page, R.id.et_username));
        assertEquals("buyer123", text(page, R.id.et_password));
        // Opening the screen draws exactly one captcha.
        shownCaptcha(1);
        click(page.findViewById(R.id.img_BtnVerifyCode));
        // Tapping the image draws a second one.
        shownCaptcha(2);
    }

    @Test
    public void logsInWithPasswordAndCaptcha() throws Exception {
        LoginActivity activity = open();
        View page = page(activity, 0);
        type(page, R.id.et_username, "13800000001");
        // With an empty password the login is rejected locally, so the toast is checked at once.
        click(page.findViewById(R.id.btn_login));
        assertEquals(activity.getString(R.string.login_account_error), ShadowToast.getTextOfLatestToast());

        type(page, R.id.et_password, "wrong1");
        // The captcha is right here, so the failure toast concerns the password.
        type(page, R.id.edit_VerifyCode, shownCaptcha(1));
        click(page.findViewById(R.id.btn_login));
        waitUntil(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());

        type(page, R.id.et_password, "buyer123");
        // The count is still 1, so the failed login drew no new captcha; otherwise this wait would
        // time out.
        type(page, R.id.edit_VerifyCode, shownCaptcha(1));
        click(page.findViewById(R.id.btn_login));
        waitUntil(activity::isFinishing);
        SharedPreferencesHelper prefs = SharedPreferencesHelper.getInstance(activity);
        assertEquals("13800000001", prefs.getStringValue(" username"));
        assertEquals("buyer123", prefs.getStringValue(" password"));
        assertEquals(Contents.TOKEN, prefs.getStringValue("token"));
        assertEquals("13800000001", server.userOf(Contents.TOKEN).getString("phone"));
        // The myshop preference holds the shop JSON; storeMasterType 1 is the buyer type.
        assertEquals("1", new org.json.JSONObject(prefs.getStringValue("myshop")).getString("storeMasterType"));
    }

    @Test
    public void linksOpenRegistrationAndPasswordRecovery() {
        LoginActivity activity = open();
        // Parallel arrays in which link i sits on tab i / 2; for example, i = 3 taps tv_register
        // on the quick tab and expects RegActivity with login extra 4.
        int[] links = {R.id.btn_register, R.id.tv_forgetpwd, R.id.tv_register_2, R.id.tv_register};
        Class<?>[] screens = {RegActivity2.class, RegActivity.class, RegActivity2.class, RegActivity.class};
        int[] modes = {1, 4, 1, 4};
        for (int i = 0; i < links.length; i++) {
            click(page(activity, i / 2).findViewById(links[i]));
            // Each tap must start exactly one activity, which is popped here so the next check
            // sees the next start.
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            // The default of 0 means a missing extra fails the check.
            assertEquals(modes[i], started.getIntExtra("login", 0));
        }
    }
}
