/*
 * Applies a named typeface and style to the standard text views of built-in platform dialogs
 * through TypefaceHelper. The public generic method checks the dialog's runtime class and routes
 * it to a private overload. Progress dialogs get only their message view styled, while alert
 * dialogs get their three buttons and their message. Any other Dialog subclass is left untouched.
 */
package com.welretra.hjqs.typeface;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.widget.Button;
import android.widget.TextView;

final class DialogUtils {

    /**
     * Each lookup can return null, for example for a button the dialog never set up, so every view
     * is checked before it is styled.
     */
    private static void setTypeface(TypefaceHelper typefaceHelper, AlertDialog dialog, String typefaceName, int style) {
        Button buttonPositive = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        Button buttonNegative = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        Button buttonNeutral = dialog.getButton(AlertDialog.BUTTON_NEUTRAL);
        TextView message = (TextView) dialog.findViewById(android.R.id.message);
        if (buttonPositive != null) {
            typefaceHelper.setTypeface(buttonPositive, typefaceName, style);
        }
        if (buttonNegative != null) {
            typefaceHelper.setTypeface(buttonNegative, typefaceName, style);
        }
        if (buttonNeutral != null) {
            typefaceHelper.setTypeface(buttonNeutral, typefaceName, style);
        }
        if (message != null) {
            typefaceHelper.setTypeface(message, typefaceName, style);
        }
    }

    public static <D extends Dialog> void setTypeface(TypefaceHelper typefaceHelper, D dialog, String typefaceName, int style) {
        // ProgressDialog is a subclass of AlertDialog, so this check must come first; with the
        // branches swapped, progress dialogs would go to the button-styling overload instead.
        if (dialog instanceof ProgressDialog) {
            setTypeface(typefaceHelper, (ProgressDialog) dialog, typefaceName, style);
        } else if (dialog instanceof AlertDialog) {
            setTypeface(typefaceHelper, (AlertDialog) dialog, typefaceName, style);
        }

    }


    private static void setTypeface(TypefaceHelper typefaceHelper, ProgressDialog dialog, String typefaceName, int style) {
        TextView message = (TextView) dialog.findViewById(android.R.id.message);
        if (message != null) {
            typefaceHelper.setTypeface(message, typefaceName, style);
        }
    }


}
