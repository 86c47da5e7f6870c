/*
 * Pairs a coupon code with its amount, both held as strings.
 */
package com.welretra.hjqs.activity;

class ConfirmOrderActivity$DiscountCoupon
{
  String amount;
  String couponCode;
  final ConfirmOrderActivity this$0;
  
  ConfirmOrderActivity$DiscountCoupon(ConfirmOrderActivity activity)
  {
    this.this$0 = activity;
  }
}
