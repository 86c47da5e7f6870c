/*
 * Shows an order detail layout with a fixed title string and a title bar whose back and share
 * buttons are each wired to a listener built with this activity.
 */
package com.welretra.hjqs.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welretra.hjqs.R;

public class OrderDetailActivity extends BaseActivity {

    private LinearLayout backLayout;
    private TextView titleView;
    private LinearLayout shareLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context=this;
        // The layout must be set before initTitleBar, which looks up its views in it.
        setContentView(R.layout.activity_order_detail);
        initTitleBar();
    }

    @Override
    protected void initTitleBar(){
        backLayout=(LinearLayout)findViewById(R.id.ll_back);
        titleView=(TextView)findViewById(R.id.tv_top_title);
        shareLayout = (LinearLayout)findViewById(R.id.img_share);

        backLayout.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.VISIBLE);
        shareLayout.setVisibility(View.VISIBLE);

        backLayout.setOnClickListener(new OrderBackClickListener(this));
        titleView.setText("孙二娘的店铺");
        shareLayout.setOnClickListener(new OrderShareClickListener(this));
    }

}
