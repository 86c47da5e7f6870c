/*
 * Shows the refund layout on creation and adds nothing beyond BaseActivity.
 */
package com.welretra.hjqs.activity;

import android.os.Bundle;

import com.welretra.hjqs.R;

public class RefundActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund);
    }
}
