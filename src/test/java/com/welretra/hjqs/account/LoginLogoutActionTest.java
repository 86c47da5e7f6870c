/*
 * Drives logout from the settings screen and app exit from the main screen through their
 * confirmation dialogs, then checks the client globals, the preferences and the server for the
 * state that results.
 */
package com.welretra.hjqs.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Process;

import com.welretra.hjqs.R;
import com.welretra.hjqs.activity.SetActivity;
import com.welretra.hjqs.util.Contents;
import com.welretra.hjqs.util.SharedPreferencesHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

public class LoginLogoutActionTest extends AccountTestBase {

    @Test
    public void logoutDropsTheSessionButKeepsTheUserName() throws Exception {
        loginSeedUser(1);
        // The token is captured before logout because Contents.TOKEN is emptied afterwards, and
        // the server lookup below needs the old value.
        String token = Contents.TOKEN;
        SetActivity set = openOverMain(SetActivity.class, new Intent());
        click(set.findViewById(R.id.tv_logout));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive));
        waitUntil(set::isFinishing);
        assertEquals("", Contents.TOKEN);
        assertNull(server.userOf(token));
        SharedPreferencesHelper prefs = SharedPreferencesHelper.getInstance(set);
        // The " username" key, leading space included, must still hold seed user 1's phone after
        // logout, while "token" is gone.
        assertEquals("13800000001", prefs.getStringValue(" username"));
        assertNull(prefs.getStringValue("token"));
    }

    @Test
    public void exitFromTheMainScreenEndsTheProcess() {
        startMain().onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.tv_positive));
        // ShadowProcess records the kill for the current pid instead of ending the test JVM, so
        // the test can assert on it.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
