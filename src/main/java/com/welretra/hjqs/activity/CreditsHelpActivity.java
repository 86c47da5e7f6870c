/*
 * Displays the exchange instructions passed in the Intent extra "Instructions", under a fixed
 * title with a back button that finishes the activity. ButterKnife binds the annotated views in
 * onCreate, after which the header is set up and the text shown.
 */
package com.welretra.hjqs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welretra.hjqs.R;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * 积分兑换说明Activity
 */
public class CreditsHelpActivity extends FragmentActivity {
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_top_title)
    TextView tvTopTitle;
    private String instructions;
    @BindView(R.id.tv_content)
    TextView tv_content;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credits_help);
        // Must follow setContentView, since binding looks the annotated views up in the inflated
        // layout and throws if a required one is missing.
        ButterKnife.bind(this);
        /*************************************************************************************************************************************
         * 标头 Start
         ************************************************************************************************************************************/
        tvTopTitle.setVisibility(View.VISIBLE);
        tvTopTitle.setText("兑换说明");
        llBack.setVisibility(View.VISIBLE);
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        /*************************************************************************************************************************************
         *数据初始化
         *
         ************************************************************************************************************************************/
        Intent intent = getIntent();
        // getStringExtra returns null when the extra is absent; the field is kept only to pass the
        // text on to tv_content.
        instructions = intent.getStringExtra("Instructions");
        tv_content.setText(instructions);
    }
}
