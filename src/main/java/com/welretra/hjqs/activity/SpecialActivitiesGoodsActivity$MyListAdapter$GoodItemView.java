/*
 * Holds the child views of one product-group row (layout item_good) so a recycled row is bound
 * without repeated findViewById calls. Each row has a title bar, a "more" link and two horizontal
 * rows of two product cells (1–2 and 3–4). Each cell has an image, a badge image, a name, a price
 * and a sales text. The adapter fills these fields once per inflated row and rebinds them for
 * every position.
 */
package com.welretra.hjqs.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 商品view
 *
 */
class SpecialActivitiesGoodsActivity$MyListAdapter$GoodItemView {
    final SpecialActivitiesGoodsActivity$MyListAdapter adapter;
    /**
     * Clickable area; the adapter tags it with the row's Integer index into the activity's data
     * array.
     */
    LinearLayout ll_more;
    LinearLayout ll_goods_12;
    LinearLayout ll_goods_34;
    RelativeLayout rl_title;
    TextView tv_title_img;
    TextView tv_title_more;
    TextView tv_title;

    LinearLayout ll_goods_main_1;
    ImageView iv_image_1;
    /**
     * Badge shown only for products whose IsEnableUseECoupon is 1.
     */
    ImageView img_quan1;
    TextView tv_goods_name_1;
    TextView tv_price_1;
    TextView tv_sales_1;

    LinearLayout ll_goods_main_2;
    ImageView iv_image_2;
    ImageView img_quan2;
    TextView tv_goods_name_2;
    TextView tv_price_2;
    TextView tv_sales_2;

    LinearLayout ll_goods_main_3;
    ImageView iv_image_3;
    ImageView img_quan3;
    TextView tv_goods_name_3;
    TextView tv_price_3;
    TextView tv_sales_3;

    LinearLayout ll_goods_main_4;
    ImageView iv_image_4;
    ImageView img_quan4;
    TextView tv_goods_name_4;
    TextView tv_price_4;
    TextView tv_sales_4;

    SpecialActivitiesGoodsActivity$MyListAdapter$GoodItemView(SpecialActivitiesGoodsActivity$MyListAdapter adapter) {
        this.adapter = adapter;
    }
}
