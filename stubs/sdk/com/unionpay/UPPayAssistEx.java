/*
 * Stand-in for the UnionPay SDK's UPPayAssistEx (a payment service; no registry serves the SDK).
 * Billing is not rebuilt: startPay opens the stand-in pay screen for request code 10, which
 * answers pay_result "cancel" (not paid) unless a test's own call to answerForTest says otherwise.
 */
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

import com.unionpay.uppay.PayActivity;

public class UPPayAssistEx {

    static volatile String sAnswer = "cancel";

    /** For tests only: "success", "fail" or "cancel". */
    public static void answerForTest(String payResult) {
        sAnswer = payResult;
    }

    /**
     * Unlike the SDK, spId, sysProvider and mode are ignored and 0 is always returned.
     */
    public static int startPay(Activity activity, String spId, String sysProvider, String tn, String mode) {
        Intent intent = new Intent(activity, PayActivity.class);
        intent.putExtra("tn", tn);
        activity.startActivityForResult(intent, 10);
        return 0;
    }

    /** The answer the stand-in pay screen gives. */
    public static String answer() {
        return sAnswer;
    }
}
