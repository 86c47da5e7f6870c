/*
 * Holder for one product cell's views, kept as the cell's tag.
 */
package com.welretra.hjqs.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ItemView {
    final AddNewGoodsActivity activity;
    LinearLayout ll_goods;
    ImageView img_quan;
    ImageView img_add;
    ImageView iv_image;
    TextView tv_goods_name, tv_price, tv_rebates, tv_sales;
	
	ItemView(AddNewGoodsActivity addnewgoodsactivity)
    {
        activity = addnewgoodsactivity;
    }
}
