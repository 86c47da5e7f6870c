/*
 * Stand-in for the Alipay SDK's PayTask (a payment service; no registry serves the SDK). Billing is
 * not rebuilt: every payment answers "not paid" (resultStatus 6001, the user cancelled), which the
 * app's pay/alipay code reads as cancelled. Only a test's own call to answerPaidForTest may make it
 * answer paid (resultStatus 9000).
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static volatile boolean sAnswerPaid;

    public PayTask(Activity activity) {
    }

    /** For tests only: the app and its start never call this. */
    public static void answerPaidForTest(boolean paid) {
        sAnswerPaid = paid;
    }

    /**
     * Returns at once; the real pay waits on Alipay's own payment screen.
     */
    public String pay(String orderInfo, boolean showLoading) {
        if (sAnswerPaid) {
            return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
        }
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }
}
