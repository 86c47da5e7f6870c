/*
 * Groups the views of a receipt row, stored in ItemTag as rcpItem. It holds two checkboxes, two
 * edit fields, three text views and one divider view.
 */
package com.welretra.hjqs.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

public class ConfirmOrderActivity$ReceiptOrderView
{
  CheckBox commonReceiptCheckBox;
  TextView contactServiceTextView;
  EditText et_common_receipt;
  View line_view;
  EditText receiptTitleEditText;
  CheckBox specialReceiptCheckBox;
  TextView tv_contact_service;
  TextView tv_special_receipt;
  final ConfirmOrderActivity this$0;
  
  public ConfirmOrderActivity$ReceiptOrderView(ConfirmOrderActivity activity)
  {
    this.this$0 = activity;
  }
}
