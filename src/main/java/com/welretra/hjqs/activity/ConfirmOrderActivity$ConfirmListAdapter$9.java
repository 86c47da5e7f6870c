/*
 * Keeps one payment mode selected. The mode id comes from the button's tag. Checking a different
 * mode stores it in commitMessage.payment and refreshes the list, and unchecking the current mode
 * re-checks it. cb_select_payment holds focus while this runs and loses it at the end.
 */
package com.welretra.hjqs.activity;

import android.widget.CompoundButton;

class ConfirmOrderActivity$ConfirmListAdapter$9
  implements CompoundButton.OnCheckedChangeListener
{
  final ConfirmOrderActivity$ConfirmListAdapter this$1;
  final ConfirmOrderActivity$PaymentModeView val$mPaymentModeView;

  ConfirmOrderActivity$ConfirmListAdapter$9(ConfirmOrderActivity$ConfirmListAdapter adapter, ConfirmOrderActivity$PaymentModeView paymentModeView)
  {
    this.this$1 = adapter;
    this.val$mPaymentModeView = paymentModeView;
  }
  
  public void onCheckedChanged(CompoundButton button, boolean isChecked)
  {
    // The tag must hold an Integer, or the cast fails.
    int payment = ((Integer)button.getTag()).intValue();
    this.val$mPaymentModeView.cb_select_payment.setFocusable(true);
    this.val$mPaymentModeView.cb_select_payment.setFocusableInTouchMode(true);
    this.val$mPaymentModeView.cb_select_payment.requestFocus();
    if (isChecked)
    {
      // Checking the mode that is already stored changes nothing and skips the refresh.
      if (payment != this.this$1.this$0.commitMessage.payment)
      {
        this.this$1.this$0.commitMessage.payment = payment;
        this.this$1.notifyDataSetChanged();
      }
    }
    else if (payment == this.this$1.this$0.commitMessage.payment)
    {
      // the selected payment mode cannot be unchecked
      button.setChecked(true);
    }
    // Focus is released on every path, including the re-check branch.
    this.val$mPaymentModeView.cb_select_payment.setFocusable(false);
    this.val$mPaymentModeView.cb_select_payment.clearFocus();
  }
}
