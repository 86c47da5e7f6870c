/*
 * A static facade whose every method forwards to ProgressDialogOperate, so all callers share one
 * dialog whose state lives there.
 */
package com.welretra.hjqs.dialog;

import android.content.Context;
import android.os.Handler;

import com.welretra.hjqs.util.ProgressDialogOperate;

/**
 * The app's loading dialog (ProgressDialogOperate) under the name the wish, card and shop
 * screens use. Cancelling it with Back sends what 155 to the handler given.
 */
public class LoadingDialog {

    public static void show(Context context) {
        ProgressDialogOperate.showProgressDialog(context);
    }

    public static void show(Context context, Handler handler) {
        ProgressDialogOperate.showProgressDialog(context, handler);
    }

    /**
     * showWithHandler and showCancelable behave exactly like show(context, handler); whether Back
     * cancels is decided by ProgressDialogOperate.
     */
    public static void showWithHandler(Context context, Handler handler) {
        show(context, handler);
    }

    public static void showCancelable(Context context, Handler handler) {
        show(context, handler);
    }

    /**
     * Reports ProgressDialogOperate's state, so it also sees a dialog opened by HttpHelper.post.
     */
    public static boolean isShowing() {
        return ProgressDialogOperate.isShowing();
    }

    public static void dismiss() {
        ProgressDialogOperate.dismissProgressDialog();
    }
}
