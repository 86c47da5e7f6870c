/*
 * Shows the feedback screen with the official service number from Contents inserted into its text,
 * and lets the user open the phone dialer with that number. The back area in the shared header
 * closes the activity, and the Baidu statistics service is told of each resume and pause.
 */
package com.welretra.hjqs.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.welretra.hjqs.R;
import com.welretra.hjqs.util.Contents;
import com.welretra.hjqs.util.UiUtils;
import com.welretra.hjqs.util.VpAux;

public class FeedbackActivity extends FragmentActivity implements View.OnClickListener {

    private TextView tvInfo = null;
    private TextView tvCall = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        this.initTopView();
        this.initView();
    }

    @Override
    protected void onResume() {
        StatService.onResume(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        StatService.onPause(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The views are passed to VpAux before super.onDestroy runs.
        this.destoryImageBackGround();
        super.onDestroy();
    }

    private void destoryImageBackGround() {
        VpAux.destroyView(this);
        VpAux.destroyView(findViewById(R.id.feedback_call));
    }

    private void initTopView() {
        ((TextView) findViewById(R.id.common_title_textview)).setText(R.string.title_feedback_and_msg);
        LinearLayout backwayView = (LinearLayout) findViewById(R.id.common_headview_return_ll);
        backwayView.setOnClickListener(this);
        backwayView.setVisibility(View.VISIBLE);
    }

    private void initView() {
        tvInfo = (TextView) findViewById(R.id.feedback_msg);
        tvCall = (TextView) findViewById(R.id.feedback_call);
        tvCall.setText(getString(R.string.feedback_service_phone) + Contents.OFFICIALPHONE);
        // replaceFirst treats % as a regular expression that matches itself, so only the first %
        // in the string resource becomes the phone number.
        String stringMsg = getString(R.string.feedback_info).replaceFirst("%",
                Contents.OFFICIALPHONE);
        tvInfo.setText(UiUtils.ToSBC(stringMsg));
        tvCall.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.feedback_call:
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_DIAL);
                // ACTION_DIAL only opens the dialer with the number filled in; the user still has
                // to place the call.
                intent.setData(Uri.parse("tel:" + Contents.OFFICIALPHONE));
                startActivity(intent);
                break;
            case R.id.common_headview_return_ll:
                this.finish();
                break;
        }
    }
}
