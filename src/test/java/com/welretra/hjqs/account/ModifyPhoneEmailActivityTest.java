/*
 * Opens the phone-or-email screen in one of its two modes and walks each mode through its
 * validation toasts to a saved change. The mode comes from the "modify_type" extra. The phone test
 * requests a code, then enters a wrong code and then the server's real one. The email test first
 * gives a mismatched confirmation. Success is checked in three places: the screen finishes with a
 * result code for its mode, and the new value appears in the preferences or in the server's users
 * table.
 */
package com.welretra.hjqs.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.welretra.hjqs.R;
import com.welretra.hjqs.activity.ModifyPhoneEmailActivity;
import com.welretra.hjqs.util.SharedPreferencesHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ModifyPhoneEmailActivityTest extends AccountTestBase {

    /**
     * setup() takes the activity through create, start and resume, so its views exist when this
     * returns.
     */
    private ModifyPhoneEmailActivity open(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModifyPhoneEmailActivity.class);
        intent.putExtra("modify_type", type);
        return Robolectric.buildActivity(ModifyPhoneEmailActivity.class, intent).setup().get();
    }

    /**
     * The field is focused before the text is set, so any code that reads the current focus while
     * the text changes finds this field.
     */
    private void typeFocused(ModifyPhoneEmailActivity activity, int id, String text) {
        EditText field = (EditText) activity.findViewById(id);
        field.requestFocus();
        shadowOf(activity).setCurrentFocus(field); // Robolectric's Activity.getCurrentFocus() reads this
        field.setText(text);
    }

    @Test
    public void changesThePhoneNumberWithTheCodeSentToIt() throws Exception {
        loginSeedUser(1);
        ModifyPhoneEmailActivity activity = open(ModifyPhoneEmailActivity.TYPE_PHONE);
        typeFocused(activity, R.id.et_phone_num, "13700000009");
        final TextView getCode = (TextView) activity.findViewById(R.id.tv_sms_code_time_warning);
        click(getCode);
        // Polls until the code button's label becomes the resend string, which the test takes as
        // the point where the code request has been handled.
        waitUntil(() -> activity.getString(R.string.resend).equals(getCode.getText().toString()));

        // With no code typed, saving is refused with the input-code toast, and the assert runs
        // straight after the click with no wait.
        click(activity.findViewById(R.id.tv_save));
        assertEquals(activity.getString(R.string.input_verify_code), ShadowToast.getTextOfLatestToast());

        // Picks a code that cannot match: "111111" when the server's code is "000000", otherwise
        // "000000".
        typeFocused(activity, R.id.et_verify_code, "000000".equals(server.smsCode("13700000009")) ? "111111" : "000000");
        click(activity.findViewById(R.id.tv_save));
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // After the server rejects the code, the screen stays open, so the same instance can take
        // the correct code next.
        assertFalse(activity.isFinishing());

        typeFocused(activity, R.id.et_verify_code, server.smsCode("13700000009"));
        click(activity.findViewById(R.id.tv_save));
        waitUntil(activity::isFinishing);
        // Result code 1 marks the phone mode; the email test below expects 2.
        assertEquals(1, shadowOf(activity).getResultCode());
        assertEquals("13700000009", SharedPreferencesHelper.getInstance(activity).getStringValue(" username"));
        assertEquals("13700000009", server.db().table("users").get(1).getString("phone"));
    }

    @Test
    public void bindsTheEmailTypedTwice() throws Exception {
        loginSeedUser(1);
        ModifyPhoneEmailActivity activity = open(ModifyPhoneEmailActivity.TYPE_EMAIL);
        typeFocused(activity, R.id.et_email, "zhang@example.com");
        // The confirmation differs only in its domain ending, so the comparison must look past the
        // local part to catch it.
        typeFocused(activity, R.id.et_email_confirm, "zhang@example.org");
        click(activity.findViewById(R.id.tv_save));
        assertEquals(activity.getString(R.string.email_different), ShadowToast.getTextOfLatestToast());

        typeFocused(activity, R.id.et_email_confirm, "zhang@example.com");
        click(activity.findViewById(R.id.tv_save));
        waitUntil(activity::isFinishing);
        assertEquals(activity.getString(R.string.send_success), ShadowToast.getTextOfLatestToast());
        assertEquals(2, shadowOf(activity).getResultCode());
        assertEquals("zhang@example.com", server.db().table("users").get(1).getString("email"));
    }
}
