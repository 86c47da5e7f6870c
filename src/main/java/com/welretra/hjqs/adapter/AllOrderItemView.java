/*
 * Caches the views of one order row, filled once by AllOrderFAdapter.getView and kept as the row's
 * plain tag so recycled rows skip the findViewById lookups.
 */
package com.welretra.hjqs.adapter;

import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class AllOrderItemView {
    ImageView img_shoplogo;
    TextView tv_business_name;
    TextView tv_order_status;
    LinearLayout ll_single_product;
    ImageView img_product;
    TextView tv_product_name;
    HorizontalScrollView hs_products;
    GridView mygrid;
    TextView tv_price;
    TextView tv_tip;
    TextView tv_btn_right;
    TextView tv_btn_left;
}
