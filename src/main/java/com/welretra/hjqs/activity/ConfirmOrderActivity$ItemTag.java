/*
 * Bundles a row's type code and convertView with one slot per kind of view holder. This keeps the
 * holders for a row together with its view.
 */
package com.welretra.hjqs.activity;

import android.view.View;

class ConfirmOrderActivity$ItemTag
{
  ConfirmOrderActivity$CardView cardItem;
  View convertView;
  ConfirmOrderActivity$GoodInfoView gdItem;
  ConfirmOrderActivity$HeDouView hedouItem;
  ConfirmOrderActivity$MessageView msgItem;
  ConfirmOrderActivity$PaymentModeView payItem;
  ConfirmOrderActivity$ReceiptOrderView rcpItem;
  ConfirmOrderActivity$ReceiverInfoView rcvItem;
  int type;
  final ConfirmOrderActivity this$0;
  
  ConfirmOrderActivity$ItemTag(ConfirmOrderActivity activity)
  {
    this.this$0 = activity;
  }
}
