/*
 * Holds the views of one payment-mode row. ConfirmListAdapter$9 moves focus onto cb_select_payment
 * while it handles a payment change.
 */
package com.welretra.hjqs.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public class ConfirmOrderActivity$PaymentModeView
{
  CheckBox cb_select_payment;
  ImageView iv_payment_paymode;
  TextView tv_payment_hint;
  TextView tv_payment_paymode;
  View view_line;
  final ConfirmOrderActivity this$0;
  
  public ConfirmOrderActivity$PaymentModeView(ConfirmOrderActivity activity)
  {
    this.this$0 = activity;
  }
}
