/*
 * Holds one order line's ids, quantity and unit price. The price stays a String, and productId is
 * the only long.
 */
package com.welretra.hjqs.activity;

class ConfirmOrderActivity$GoodMessage
{
  int activityid;
  int orderStyleid;
  long productId;
  int quantum;
  int skuId;
  int storeId;
  String unitPrice;
  final ConfirmOrderActivity this$0;
  
  ConfirmOrderActivity$GoodMessage(ConfirmOrderActivity activity)
  {
    this.this$0 = activity;
  }
}
