/*
 * Integer codes for the kinds of rows in the confirm-order list. There are ten codes, 0 to 9, and
 * each is used once. The class only holds constants, and its constructor is private.
 */
package com.welretra.hjqs.activity;

class ConfirmOrderActivity$ItemType
{
  public static final int TYPE_BLANK = 0;
  public static final int TYPE_CARD = 6;
  public static final int TYPE_GAINECOUPONCODE = 7;
  public static final int TYPE_GOODINFO = 3;
  public static final int TYPE_MESSAGE = 5;
  public static final int TYPE_OTHERS_ITEMS = 9;
  public static final int TYPE_PAYMENTMODE = 2;
  public static final int TYPE_PAYMENT_ITEMS = 8;
  public static final int TYPE_RECEIPTORDER = 4;
  public static final int TYPE_RECEIVERINFO = 1;
  final ConfirmOrderActivity this$0;
  
  private ConfirmOrderActivity$ItemType(ConfirmOrderActivity activity)
  {
    this.this$0 = activity;
  }
}
