/*
 * Stand-in for the UnionPay SDK's pay screen (see com.unionpay.UPPayAssistEx): it finishes at once
 * with the extra pay_result.
 */
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.unionpay.UPPayAssistEx;

public class PayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().putExtra("pay_result", UPPayAssistEx.answer()));
        finish();
    }
}
