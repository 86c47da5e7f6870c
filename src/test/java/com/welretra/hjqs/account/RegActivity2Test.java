/*
 * Exercises the quick-registration screen opened with "login" set to 1. It covers requesting an
 * SMS code, falling back to a voice code, completing registration, and viewing the two text
 * dialogs. Every test starts through open(), which waits for the screen's start-up work to settle
 * before typing. Code requests go to the server, whose smsCode lookup gives the code to type.
 * Registration is then verified on the server's users table, in the preferences, and by the next
 * activity started.
 */
package com.welretra.hjqs.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.welretra.hjqs.R;
import com.welretra.hjqs.activity.MainActivity;
import com.welretra.hjqs.activity.RegActivity2;
import com.welretra.hjqs.util.Contents;
import com.welretra.hjqs.util.SharedPreferencesHelper;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class RegActivity2Test extends AccountTestBase {

    /**
     * A number no seed user owns; 13800000001 is refused below as already registered.
     */
    private static final String PHONE = "13700000007";
    private RegActivity2 activity;
    private View root;

    /** As LoginFragment's "快速注册" opens it. */
    private void open() throws Exception {
        activity = openOverMain(RegActivity2.class, new Intent().putExtra("login", 1));
        root = activity.getWindow().getDecorView();
        // Polls the private canUseIvrTask field until it reads null, which these tests take as the
        // end of the screen's start-up work.
        waitUntil(() -> field(activity, "canUseIvrTask") == null);
    }

    /**
     * Types and taps without waiting, so each caller checks for itself the toast that follows.
     */
    private void requestCode(String phone) {
        type(root, R.id.edit_phone, phone);
        click(activity.findViewById(R.id.btn_reg_sms));
    }

    /**
     * RegActivity2.IsRegister is static, so a value set in one test would carry into the next test
     * run in the same JVM; it is cleared after each one.
     */
    @After
    public void noPrizePageLater() {
        RegActivity2.IsRegister = false;
    }

    @Test
    public void sendsTheCodeAndCountsDown() throws Exception {
        open();
        // A seven-digit number fails the local format check, so the toast is already there with no
        // wait.
        requestCode("1370000");
        assertEquals(activity.getString(R.string.prompt_phone_format_error), ShadowToast.getTextOfLatestToast());

        requestCode("13800000001");
        // For a registered number the button stays clickable and shows the get-again label, so no
        // countdown was started.
        waitUntil(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(activity.getString(R.string.txt_get_sms_agin), text(root, R.id.tv_sms_time_warning));
        assertTrue(activity.findViewById(R.id.btn_reg_sms).isClickable());

        requestCode(PHONE);
        waitUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(PHONE, text(root, R.id.tv_sms_phone));
        assertFalse(activity.findViewById(R.id.btn_reg_sms).isClickable());
        assertEquals(activity.getString(R.string.txt_getcodetips), text(root, R.id.tv_sms_time_warning));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lv_item_register_voice_send).getVisibility());
    }

    @Test
    public void sendsTheVoiceCodeAfterTheWait() throws Exception {
        open();
        requestCode(PHONE);
        waitUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        setField(activity, "ivrTimenum", 1); // the 60 s wait, shortened
        // With the wait shortened to one tick, polling lets the countdown run until the voice link
        // is both enabled and visible.
        waitUntil(() -> activity.findViewById(R.id.tv_onclick).isEnabled()
                && activity.findViewById(R.id.tv_onclick).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.tv_onclick).performClick(); // no idle: the texts are checked before the first tick
        assertEquals(activity.getString(R.string.txt_reg_ivr_tips), text(root, R.id.tv_info));
        // The voice countdown label starts at 120s and is read before any tick can lower it.
        assertEquals("120s", text(root, R.id.tv_nocode));
        waitUntil(() -> "语音验证码已发送，请注意接听来电".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void registersLogsInAndOpensTheMainScreen() throws Exception {
        open();
        requestCode(PHONE);
        waitUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        type(root, R.id.et_reg_sms, server.smsCode(PHONE));
        type(root, R.id.et_set_pwd, "newpass1");
        // The real code is typed but the two passwords differ, so only the password comparison can
        // fail on the first Next.
        type(root, R.id.et_set_repeatpassword, "newpass2");
        type(root, R.id.et_set_invitcode, "FRIEND");
        ((CheckBox) activity.findViewById(R.id.cb_reg_phone)).setChecked(true);
        click(activity.findViewById(R.id.btn_reg_next));
        assertEquals(activity.getString(R.string.prompt_two_password_not_equal), ShadowToast.getTextOfLatestToast());

        type(root, R.id.et_set_repeatpassword, "newpass1");
        click(activity.findViewById(R.id.btn_reg_next));
        // Finishing follows the server's registration and the automatic login that the checks
        // below confirm.
        waitUntil(activity::isFinishing);
        assertEquals("newpass1", server.db().table("users").first("phone", PHONE).getString("password"));
        SharedPreferencesHelper prefs = SharedPreferencesHelper.getInstance(activity);
        assertEquals(PHONE, prefs.getStringValue(" username"));
        assertEquals("newpass1", prefs.getStringValue(" password"));
        // The saved token equals the in-memory Contents.TOKEN, and the server maps it to the new
        // phone, so the session belongs to the new account.
        assertEquals(Contents.TOKEN, prefs.getStringValue("token"));
        assertEquals(PHONE, server.userOf(Contents.TOKEN).getString("phone"));
        // The application's shadow records activity starts from any context, so this finds
        // MainActivity whichever component launched it.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void showsTheTextsAndGoesBack() throws Exception {
        open();
        // links and texts are parallel arrays: the i-th link must open a dialog that shows the
        // i-th string.
        int[] links = {R.id.register_goods_need_know, R.id.register_goods_agreement};
        int[] texts = {R.string.prompt_shopping_need_to_know, R.string.prompt_register_agreement};
        for (int i = 0; i < links.length; i++) {
            click(activity.findViewById(links[i]));
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals(activity.getString(texts[i]), ((TextView) dialog.findViewById(R.id.textView_content)).getText().toString());
            click(dialog.findViewById(R.id.button_dialog_ok));
            // Each dialog must close on OK before the next link is tapped, so getLatestDialog then
            // returns the new one.
            assertFalse(dialog.isShowing());
        }
        click(activity.findViewById(R.id.llLeftItem));
        assertTrue(activity.isFinishing());
    }
}
