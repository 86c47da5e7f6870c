/*
 * Groups the views of a goods row, stored in ConfirmOrderActivity$ItemTag as gdItem. It has no
 * behaviour, only package-visible fields set elsewhere.
 */
package com.welretra.hjqs.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

public class ConfirmOrderActivity$GoodInfoView
{
  TextView dividerTextView;
  TextView giftInfoTextView;
  LinearLayout giftLinearLayout;
  TextView giftTextView;
  TextView goodAmountTextView;
  TextView goodColortTextView;
  TextView goodGiftTextView;
  ImageView goodInfoImageView;
  TextView goodInfoTextView;
  TextView goodPriceTextView;
  TextView goodSizeTextView;
  ImageView img_quan;
  LinearLayout ll_ecoupon;
  LinearLayout ll_goods_fare;
  LinearLayout ll_goods_sum;
  LinearLayout ll_shop_info;
  /**
   * spinner_fare is the only Spinner. tv_fare, tv_goods_total_prices and tv_total_amount share
   * names with fields of ConfirmOrderActivity$SelectedTag.
   */
  Spinner spinner_fare;
  TextView totalPriceTextView;
  TextView tvGoodPackage;
  TextView tv_divider1;
  TextView tv_ecoupon_code;
  TextView tv_fare;
  TextView tv_goods_total_prices;
  TextView tv_shop_divider;
  TextView tv_store_name;
  TextView tv_total_amount;
  final ConfirmOrderActivity this$0;
  
  public ConfirmOrderActivity$GoodInfoView(ConfirmOrderActivity activity)
  {
    this.this$0 = activity;
  }
}
