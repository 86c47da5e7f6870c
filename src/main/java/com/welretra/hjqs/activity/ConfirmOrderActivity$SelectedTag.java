/*
 * Bundles a JSONObject and a position with three text views whose names match fields of
 * ConfirmOrderActivity$GoodInfoView.
 */
package com.welretra.hjqs.activity;

import android.widget.TextView;

import org.json.JSONObject;

class ConfirmOrderActivity$SelectedTag
{
  JSONObject jsonObject;
  int position;
  TextView tv_fare;
  TextView tv_goods_total_prices;
  TextView tv_total_amount;
  final ConfirmOrderActivity this$0;
  
  ConfirmOrderActivity$SelectedTag(ConfirmOrderActivity activity)
  {
    this.this$0 = activity;
  }
}
