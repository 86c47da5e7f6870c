/*
 * Covers the multi-mode registration screen in four modes. Password reset uses a "login" extra of
 * 4, registration uses no extras, password change uses "TAG" 5 with "isChangePwd", and shop
 * creation uses "TAG" 1. Register and reset share one path: requestCode types a number, waits for
 * the send toast and reads the code from the server. The later panels, set-password and add-shop,
 * are reached by waiting for their layouts to become visible. Each outcome is also confirmed
 * outside the screen, by logging in again or by reading the server's tables or the preferences.
 */
package com.welretra.hjqs.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.CheckBox;

import com.welretra.hjqs.R;
import com.welretra.hjqs.activity.AddBankNumActivity;
import com.welretra.hjqs.activity.RegActivity;
import com.welretra.hjqs.util.SharedPreferencesHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class RegActivityTest extends AccountTestBase {

    private RegActivity activity;
    private View root;

    /**
     * Waits until the private canUseIvrTask field reads null, which these tests take as the end of
     * the screen's start-up work.
     */
    private void open(Intent intent) throws Exception {
        activity = openOverMain(RegActivity.class, intent);
        root = activity.getWindow().getDecorView();
        waitUntil(() -> field(activity, "canUseIvrTask") == null);
    }

    /**
     * Looks up the view by id in the current activity, so it works only after open() has set
     * activity.
     */
    private void click(int id) {
        click(activity.findViewById(id));
    }

    private boolean shown(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Returns a code that cannot be the real one: "111111" when the real code is "000000", else
     * "000000".
     */
    private String wrong(String code) {
        return code.equals("000000") ? "111111" : "000000";
    }

    /** Phone step of the forgot-password and register modes: the code is sent, the countdown runs. */
    private String requestCode(String phone) {
        type(root, R.id.edit_phone, phone);
        click(R.id.btn_get_verifycode);
        waitUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // These asserts sit in the helper, so every caller also proves the countdown began: the
        // button is locked and the timer row is shown.
        assertFalse(activity.findViewById(R.id.btn_get_verifycode).isClickable());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_sms_time_warning1).getVisibility());
        // Read after the send toast, by which point the server has stored a code for this number.
        return server.smsCode(phone);
    }

    @Test
    public void resetsAForgottenPassword() throws Exception {
        open(new Intent().putExtra("login", 4));
        String code = requestCode("13800000001");

        // Next with an empty code box is refused locally, and the enter-code toast is read at
        // once.
        click(R.id.btn_reg_next);
        assertEquals(activity.getString(R.string.reg_warn_sgincode), ShadowToast.getTextOfLatestToast());
        type(root, R.id.et_reg_sms, wrong(code));
        click(R.id.btn_reg_next);
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // After a rejected code the password panel stays hidden; it appears only once the server
        // accepts a code.
        assertFalse(shown(R.id.ll_reg_set_pass));

        type(root, R.id.et_reg_sms, code);
        click(R.id.btn_reg_next);
        // With the right code the panel shows only after the server round trip, hence the wait.
        waitUntil(() -> shown(R.id.ll_reg_set_pass));
        type(root, R.id.et_set_pwd, "reset789");
        type(root, R.id.et_set_repeatpassword, "reset789");
        click(R.id.btn_reg_pw_next);
        waitUntil(activity::isFinishing);
        assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());
        // Logging in with the new password proves the server stored it, not just the screen.
        login("13800000001", "reset789");
    }

    @Test
    public void sendsTheVoiceCodeAfterTheWait() throws Exception {
        open(new Intent().putExtra("login", 4));
        requestCode("13800000001");
        assertTrue(shown(R.id.ll_voice));
        setField(activity, "ivrTimenum", 1); // the 60 s wait, shortened
        waitUntil(() -> activity.findViewById(R.id.tv_onclick).isEnabled());
        activity.findViewById(R.id.tv_onclick).performClick(); // no idle: the first tick hides tv_info
        assertEquals(activity.getString(R.string.main_activity_voice_code), text(root, R.id.tv_info));
        waitUntil(() -> "语音验证码已发送，请注意接听来电".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void changesThePassword() throws Exception {
        loginSeedUser(1);
        // TAG 5 with isChangePwd opens the change form with an old-password field, into which the
        // seed user's current password is typed.
        open(new Intent().putExtra("TAG", 5).putExtra("isChangePwd", true));
        assertTrue(shown(R.id.et_person_name_old));
        type(root, R.id.et_person_name_old, "buyer123");
        type(root, R.id.et_set_pwd, "change99");
        type(root, R.id.et_set_repeatpassword, "change98");
        click(R.id.btn_reg_pw_next);
        // A mismatched repeat is refused locally, so the toast is read without waiting.
        assertEquals(activity.getString(R.string.reg_warn_pwd_differ), ShadowToast.getTextOfLatestToast());

        type(root, R.id.et_set_repeatpassword, "change99");
        click(R.id.btn_reg_pw_next);
        waitUntil(activity::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        // The " password" preference is overwritten with the new value as well as the server copy.
        assertEquals("change99", SharedPreferencesHelper.getInstance(activity).getStringValue(" password"));
        login("13800000001", "change99");
    }

    /** Register mode up to the add-shop panel. */
    private void register(String phone, String password) throws Exception {
        // No extras selects register mode; with the protocol box unchecked, the first code request
        // is refused with the protocol toast.
        open(new Intent());
        type(root, R.id.edit_phone, phone);
        click(R.id.btn_get_verifycode);
        assertEquals(activity.getString(R.string.reg_warn_protocol), ShadowToast.getTextOfLatestToast());

        ((CheckBox) activity.findViewById(R.id.cb_reg_phone)).setChecked(true);
        String code = requestCode(phone);
        type(root, R.id.et_reg_sms, code);
        click(R.id.btn_reg_next);
        waitUntil(() -> shown(R.id.ll_reg_set_pass));
        type(root, R.id.et_set_pwd, password);
        type(root, R.id.et_set_repeatpassword, password);
        click(R.id.btn_reg_pw_next);
        waitUntil(() -> shown(R.id.ll_reg_addshop));
        // The server's users row holds the typed password, so the account exists before the shop
        // step begins.
        assertEquals(password, server.db().table("users").first("phone", phone).getString("password"));
    }

    @Test
    public void registersAndSkipsTheShop() throws Exception {
        register("13700000008", "mypass12");

        // Skip acts at once: finishing and the next start are asserted without any wait.
        click(R.id.btn_reg_shop_skip);
        assertTrue(activity.isFinishing());
        assertEquals(AddBankNumActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        SharedPreferencesHelper prefs = SharedPreferencesHelper.getInstance(activity);
        assertEquals("13700000008", prefs.getStringValue(" username"));
        assertEquals("mypass12", prefs.getStringValue(" password"));
    }

    @Test
    public void aNewAccountCreatesItsShop() throws Exception {
        register("13700000009", "mypass34");
        // RegActivity covers the main screen, which a device stops: its home list lays nothing out meanwhile
        WindowManagerGlobal.getInstance().setStoppedState(main.getWindow().getAttributes().token, true);
        type(root, R.id.et_store_name, "新开的店");
        click(R.id.btn_reg_shop_next);
        waitUntil(activity::isFinishing);
        assertEquals(AddBankNumActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // storeId links the new user row to its shop row, so the shop is found through it rather
        // than through a fixed id.
        Object storeId = server.db().table("users").first("phone", "13700000009").get("storeId");
        assertEquals("新开的店", server.db().table("shops").get(storeId).getString("name"));
    }

    @Test
    public void createsTheShopAndLogsInAgain() throws Exception {
        loginSeedUser(1);
        // TAG 1 opens straight on the add-shop panel for a logged-in user, with no phone or
        // password step.
        open(new Intent().putExtra("TAG", 1));
        assertTrue(shown(R.id.ll_reg_addshop));
        click(R.id.btn_reg_shop_next);
        // An empty store name is refused locally, and the toast is read with no wait.
        assertEquals(activity.getString(R.string.reg_warn_storename), ShadowToast.getTextOfLatestToast());

        type(root, R.id.et_store_name, "小张的店");
        type(root, R.id.et_wechat_id, "zhang_wx");
        click(R.id.btn_reg_shop_next);
        waitUntil(activity::isFinishing);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddBankNumActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("addbank", false));
        assertEquals("小张的店", server.db().table("shops").get(1).getString("name"));
        assertEquals("zhang_wx", server.db().table("shops").get(1).getString("wechat"));
        // The "myshop" preference holds the shop as JSON text, which is parsed here to compare its
        // storeName.
        assertEquals("小张的店", new org.json.JSONObject(SharedPreferencesHelper.getInstance(activity)
                .getStringValue("myshop")).getString("storeName"));
    }

    @Test
    public void showsTheTermsAndGoesBack() throws Exception {
        open(new Intent().putExtra("login", 4));
        // Each terms link shows an AlertDialog whose positive button must close it before the next
        // link is tried.
        for (int id : new int[]{R.id.tv_reg_info_web, R.id.tv_goods_info_web}) {
            click(id);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(dialog.isShowing());
            click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
            assertFalse(dialog.isShowing());
        }
        click(R.id.publicnav_ll_back);
        assertTrue(activity.isFinishing());
    }
}
