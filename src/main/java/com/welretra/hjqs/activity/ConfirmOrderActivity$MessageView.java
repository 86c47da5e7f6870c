/*
 * Holds the single EditText of a message row, stored in ItemTag as msgItem.
 */
package com.welretra.hjqs.activity;

import android.widget.EditText;

public class ConfirmOrderActivity$MessageView
{
  EditText messageEditText;
  final ConfirmOrderActivity this$0;
  
  public ConfirmOrderActivity$MessageView(ConfirmOrderActivity activity)
  {
    this.this$0 = activity;
  }
}
