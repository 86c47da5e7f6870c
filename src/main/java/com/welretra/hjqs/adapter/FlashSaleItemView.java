/*
 * Row holder for FlashSaleAdapter whose five views ButterKnife binds from the inflated row in the
 * constructor.
 */
package com.welretra.hjqs.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welretra.hjqs.R;

import butterknife.BindView;
import butterknife.ButterKnife;

class FlashSaleItemView {
    @BindView(R.id.img_pic)
    ImageView iv_pic;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_stock)
    TextView tv_stock;
    @BindView(R.id.tv_price)
    TextView tv_price;
    @BindView(R.id.tv_tbuy)
    TextView tv_buy;
    FlashSaleItemView(View view) {
        ButterKnife.bind(this,view);
    }
}
