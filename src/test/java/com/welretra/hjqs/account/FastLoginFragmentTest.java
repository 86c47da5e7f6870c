/*
 * Drives LoginActivity's quick-login tab: asking for an SMS code, the countdown and voice-code
 * offer that follow, and logging in with the code. open starts the screen over MainActivity, takes
 * the fragment of tab 1 and waits for its private isCanUseIvr flag to become true before any tap.
 * requestCode types a phone number and taps the get-code button. Results are mostly toasts, polled
 * with waitUntil. The login test reads the code the stub server stored for the phone and checks
 * that the session is in both the preferences and the server.
 */
package com.welretra.hjqs.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.welretra.hjqs.R;
import com.welretra.hjqs.activity.LoginActivity;
import com.welretra.hjqs.util.Contents;
import com.welretra.hjqs.util.SharedPreferencesHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class FastLoginFragmentTest extends AccountTestBase {

    private LoginActivity activity;
    private View page;

    private Fragment open() throws Exception {
        activity = openOverMain(LoginActivity.class, new Intent());
        ViewPager pager = (ViewPager) activity.findViewById(R.id.mViewPager);
        Fragment fragment = ((FragmentPagerAdapter) pager.getAdapter()).getItem(1);
        page = fragment.getView();
        // The Boolean cast unboxes, so a null field would throw inside the wait instead of waiting
        // longer.
        waitUntil(() -> (Boolean) field(fragment, "isCanUseIvr"));
        return fragment;
    }

    private void requestCode(String phone) {
        type(page, R.id.et_username, phone);
        click(page.findViewById(R.id.tv_get_code));
    }

    @Test
    public void sendsTheCodeAndCountsDown() throws Exception {
        open();
        // This number fails the screen's phone check, and the toast is checked without waiting.
        requestCode("12800000001");
        assertEquals(activity.getString(R.string.login_prompt_phonenumbercorrect), ShadowToast.getTextOfLatestToast());

        requestCode("13800000001");
        waitUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // While the countdown runs, the button cannot be clicked and shows the countdown text; the
        // voice row appears with its link disabled.
        assertFalse(page.findViewById(R.id.tv_get_code).isClickable());
        assertTrue(text(page, R.id.tv_get_code).startsWith(activity.getString(R.string.register_valicode_time)));
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_voice).getVisibility());
        assertFalse(page.findViewById(R.id.tv_onclick).isEnabled());
    }

    @Test
    public void offersTheVoiceCodeAfterTheWait() throws Exception {
        Fragment fragment = open();
        requestCode("13800000001");
        waitUntil(() -> page.findViewById(R.id.ll_voice).getVisibility() == View.VISIBLE);
        setField(fragment, "ivrTimenum", 1); // the 60 s wait, shortened
        waitUntil(() -> page.findViewById(R.id.tv_onclick).isEnabled());
        page.findViewById(R.id.tv_onclick).performClick(); // no idle: the hint is checked before the first tick
        // 120s is the first value of the voice countdown.
        assertEquals(activity.getString(R.string.register_after_the_number_of) + "120s", text(page, R.id.tv_hint));
        waitUntil(() -> "语音验证码已发送，请注意接听来电".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void logsInWithTheSmsCode() throws Exception {
        open();
        click(page.findViewById(R.id.btn_register));
        assertEquals("请输入手机号和验证码！", ShadowToast.getTextOfLatestToast());

        requestCode("13800000001");
        waitUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // The code the stub server issued for this phone, read on the server side.
        String code = server.smsCode("13800000001");
        // Types any other six digits to get the wrong-code reply.
        type(page, R.id.et_password, code.equals("000000") ? "111111" : "000000");
        click(page.findViewById(R.id.btn_register));
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code leaves the screen open.
        assertFalse(activity.isFinishing());

        type(page, R.id.et_password, code);
        click(page.findViewById(R.id.btn_register));
        // A successful login finishes the screen once the reply has been handled.
        waitUntil(activity::isFinishing);
        SharedPreferencesHelper prefs = SharedPreferencesHelper.getInstance(activity);
        // The preference keys begin with a space and must match exactly.
        assertEquals("13800000001", prefs.getStringValue(" username"));
        assertEquals(Contents.TOKEN, prefs.getStringValue("token"));
        // The stored token must also be the server's session for that phone.
        assertEquals("13800000001", server.userOf(Contents.TOKEN).getString("phone"));
    }
}
