/*
 * Checks two dialogs: the call confirmation on a store page and the verify-code dialog. openStore
 * builds the store page for a brand id, waits for the shop-info reply to fill its private
 * telephone field, and taps the call row, which leaves the confirmation as the latest dialog. The
 * verify-code test passes a main-looper handler that records message codes, then checks that a
 * wrong code keeps the dialog open and that the drawn code closes it.
 */
package com.welretra.hjqs.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.EditText;

import com.welretra.hjqs.R;
import com.welretra.hjqs.activity.RelateGoodsActivity02;
import com.welretra.hjqs.util.VerificationCode;
import com.welretra.hjqs.util.VerifyCodeDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class DialogsTest extends AccountTestBase {

    /** The store page, as a store link opens it, once its shop info (Telephone) has come. */
    private RelateGoodsActivity02 openStore(int brandId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RelateGoodsActivity02.class)
                .putExtra("jqid", String.valueOf(brandId));
        RelateGoodsActivity02 store = Robolectric.buildActivity(RelateGoodsActivity02.class, intent).setup().get();
        // Tapping before the reply arrives would find telephone still null.
        waitUntil(() -> field(store, "telephone") != null);
        click(store.findViewById(R.id.ll_callStore));
        return store;
    }

    @Test
    public void affirmCallDialogDialsTheStorePhone() {
        // Brand 1's shop has a phone number, so confirming opens the dialer with it; ACTION_DIAL
        // only fills the number in and places no call.
        RelateGoodsActivity02 store = openStore(1);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_call));
        Intent dial = shadowOf(store).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:020-88886666", dial.getDataString());

        // Brand 2's shop gives no number to dial, so confirming only shows a toast.
        store = openStore(2);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_call));
        assertEquals("没有可拨打的电话！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(store).getNextStartedActivity());
    }

    @Test
    public void verifyCodeDialogPassesOnlyTheDrawnCode() {
        // A bare Activity serves only to give the dialog a window.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Integer> received = new ArrayList<>();
        // Messages land on the main looper, so received fills only while the looper runs.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                received.add(msg.what);
            }
        };
        VerifyCodeDialog dialog = new VerifyCodeDialog(activity, handler);
        dialog.show();
        EditText input = (EditText) dialog.findViewById(R.id.et_dialog_verifycode);
        // The code held by the VerificationCode singleton for the code the dialog shows.
        String drawn = VerificationCode.getInstance().getCode();

        // Types any wrong code: 3333 if the drawn code is 2222, otherwise 2222.
        input.setText(drawn.equals("2222") ? "3333" : "2222");
        dialog.findViewById(R.id.btn_common_dialog_positive).performClick();
        // Checked without waiting, because a wrong code is rejected inside the click itself.
        assertEquals(activity.getString(R.string.setting_tip_verify_code_wrong), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        // Lower-cased input still passes, so the comparison ignores case.
        input.setText(VerificationCode.getInstance().getCode().toLowerCase());
        dialog.findViewById(R.id.btn_common_dialog_positive).performClick();
        // The success message is posted, so the looper must run before it arrives.
        waitUntil(() -> !received.isEmpty());
        assertEquals(Integer.valueOf(220), received.get(0));
        assertFalse(dialog.isShowing());
    }
}
