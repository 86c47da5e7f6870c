/*
 * Checks the area picker opened from the bank account screen's address field. Its three spinners
 * fill from the area table, the province choice reloads the city list, and the OK button writes
 * the chosen names back to the address field. Spinner choices only take effect after a layout pass
 * and an idle main looper, so every choice goes through select.
 */
package com.welretra.hjqs.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.welretra.hjqs.AppTestBase;
import com.welretra.hjqs.R;
import com.welretra.hjqs.activity.AddBankNumActivity;
import com.welretra.hjqs.util.ChoiseAreaDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The province/city/county dialog of the bank account screen. */
public class ChoiseAreaDialogTest extends AppTestBase {

    /** Lays the dialog out (as showing it does) so that a spinner's new selection reaches its listener. */
    private static void select(Dialog dialog, int spinner, int position) {
        ((Spinner) dialog.findViewById(spinner)).setSelection(position);
        // setSelection alone only records the position; the listener fires after the window is
        // measured, laid out and the looper drained. The 720 by 1280 size just has to be big
        // enough for the spinners to lay out.
        View root = dialog.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 720, root.getMeasuredHeight());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void spinnersComeFromTheAreaTableAndOkFillsTheAddress() throws Exception {
        // Logs in first, because the bank account screen is opened as a logged-in user.
        loginSeedUser(0);
        AddBankNumActivity bank = Robolectric.buildActivity(AddBankNumActivity.class, new Intent()).setup().get();
        TextView address = (TextView) bank.findViewById(R.id.tv_address);
        address.performClick();
        // The click on the address field is what creates the dialog, so the latest dialog is the
        // area picker.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ChoiseAreaDialog);
        Spinner provinces = (Spinner) dialog.findViewById(R.id.spinner_province);
        // Four provinces come from the area table, and index 3 is the one chosen later.
        assertEquals(4, provinces.getAdapter().getCount());
        assertEquals("广东省", provinces.getAdapter().getItem(3));
        // Pressing OK before choosing all three levels must not close the dialog; it only shows
        // the select_addressAll toast.
        dialog.findViewById(R.id.btn_ok).performClick();
        assertEquals(bank.getString(R.string.select_addressAll), ShadowToast.getTextOfLatestToast());

        select(dialog, R.id.spinner_province, 3);
        Spinner cities = (Spinner) dialog.findViewById(R.id.spinner_city);
        // The city adapter is read after the province choice because that choice reloads it.
        assertEquals("深圳市", cities.getAdapter().getItem(2));
        select(dialog, R.id.spinner_city, 1);
        select(dialog, R.id.spinner_county, 2);
        dialog.findViewById(R.id.btn_ok).performClick();
        // City index 1 and county index 2 give the names joined with single spaces.
        assertEquals("广东省 广州市 天河区", address.getText().toString());
    }
}
