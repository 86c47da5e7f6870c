/*
 * Groups a checkbox, input field, layout and tip text, stored in ItemTag as hedouItem. Its
 * constructor is private.
 */
package com.welretra.hjqs.activity;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

class ConfirmOrderActivity$HeDouView
{
  CheckBox cb_common_hedou;
  EditText et_input_heshibi;
  LinearLayout ll_show_hedou;
  TextView tv_hedou_tip;
  final ConfirmOrderActivity this$0;
  
  private ConfirmOrderActivity$HeDouView(ConfirmOrderActivity activity)
  {
    this.this$0 = activity;
  }
}
