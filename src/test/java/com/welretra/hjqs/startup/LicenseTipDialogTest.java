/*
 * Opens RegActivity2 the way the login flow does and checks its two text rows. Each row shows its
 * string resource in a dialog, and the OK button closes that dialog.
 */
package com.welretra.hjqs.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.welretra.hjqs.AppTestBase;
import com.welretra.hjqs.R;
import com.welretra.hjqs.activity.RegActivity2;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The registration texts in their dialog. */
public class LicenseTipDialogTest extends AppTestBase {

    @Test
    public void registrationTextsShowInADialogThatOkCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegActivity2.class);
        intent.putExtra("login", 1); // as LoginFragment opens it
        Activity register = Robolectric.buildActivity(RegActivity2.class, intent).setup().get();
        // Each pair maps a clickable row to the string its dialog must show. The loop closes each
        // dialog before the next row is tapped.
        int[][] rows = {{R.id.register_goods_need_know, R.string.prompt_shopping_need_to_know},
                {R.id.register_goods_agreement, R.string.prompt_register_agreement}};
        for (int[] row : rows) {
            register.findViewById(row[0]).performClick();
            // The dialog is read right after the click without waiting, so it must appear
            // synchronously.
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals(register.getString(row[1]),
                    ((TextView) dialog.findViewById(R.id.textView_content)).getText().toString());
            dialog.findViewById(R.id.button_dialog_ok).performClick();
            assertFalse(dialog.isShowing());
        }
    }
}
