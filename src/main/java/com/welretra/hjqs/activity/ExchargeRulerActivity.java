/*
 * Shows a static rules screen. onCreate inflates the layout, then sets the shared header's title
 * and makes its back area visible and clickable, with this activity as the listener. The only
 * click it handles is that back area, which closes the activity.
 */
package com.welretra.hjqs.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welretra.hjqs.R;

public class ExchargeRulerActivity extends FragmentActivity implements View.OnClickListener {

    private TextView tv_charge_ruler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge_ruler);
        this.initTopView();
        this.initView();
    }

    private void initTopView() {
        ((TextView) findViewById(R.id.common_title_textview)).setText(R.string.live_details_rechange_ruler);
        LinearLayout backwayView = (LinearLayout) findViewById(R.id.common_headview_return_ll);
        backwayView.setOnClickListener(this);
        backwayView.setVisibility(View.VISIBLE);
    }

    private void initView() {
        tv_charge_ruler = (TextView) findViewById(R.id.tv_charge_ruler);
    }

    @Override
    public void onClick(View v) {
        // Only the header back area is registered with this listener, so any other id falls
        // through the switch and nothing happens.
        switch (v.getId()) {
            case R.id.common_headview_return_ll:
                this.finish();
                break;
        }
    }
}
