/*
 * Holds the shop header row's views so a recycled header can be rebound without new lookups.
 */
package com.welretra.hjqs.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class HeaderItemView {
    final RelateGoodsAdapter adapter;
    ImageView iv_back, iv_header, iv_set_favourite;
    TextView tv_shop_name, tv_shop_goods_num, tv_shop_resellers_num;
    HeaderItemView(RelateGoodsAdapter adapter){
        this.adapter = adapter;
    }
}
