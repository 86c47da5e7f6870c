/*
 * Hosts the shopping cart screen: a header with a back button and a title, and a
 * ShoppingCartFragment placed in the myshopFragment container.
 */
package com.welretra.hjqs.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welretra.hjqs.R;

public class ShoppingCartActivity extends FragmentActivity {

    @BindView(R.id.ll_back)
    LinearLayout ll_back;
    @BindView(R.id.tv_top_title)
    TextView tv_top_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shopping_cart_activity);
        // Binding must come before initTopView, which uses ll_back and tv_top_title.
        ButterKnife.bind(this);
        initTopView();
        initView();
    }

    /**
     * 初始化顶部
     */
    private void initTopView() {
        ll_back.setVisibility(View.VISIBLE);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_top_title.setText(getString(R.string.shoppingcart_title));
    }

    private void  initView(){
        // Uses replace rather than add, so repeated calls leave a single cart fragment in the
        // container.
        getSupportFragmentManager().beginTransaction().replace(R.id.myshopFragment, new  ShoppingCartFragment()).commit();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs after onCreate and again on every return to the foreground, installing a newly
        // created cart fragment each time.
        initView();
    }
}
