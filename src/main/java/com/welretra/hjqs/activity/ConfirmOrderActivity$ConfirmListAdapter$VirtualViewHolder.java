/*
 * Holds the views of the virtual-amount and credits row. The adapter's listeners read and change
 * them through these package-visible fields. Nothing here assigns the view fields; only the
 * adapter reference is set.
 */
package com.welretra.hjqs.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welretra.hjqs.widget.MySMSVcodeView;

class ConfirmOrderActivity$ConfirmListAdapter$VirtualViewHolder
{
  /**
   * ckVirtual and etNum are driven by ConfirmListAdapter$5 and $6, and ck_credits by $4.
   */
  CheckBox ckVirtual;
  CheckBox ck_credits;
  EditText etNum;
  GridLayout gl_seleckCredits;
  LinearLayout llChange;
  LinearLayout ll_credits;
  MySMSVcodeView my_smsVcode;
  LinearLayout rlAddVirtual;
  RelativeLayout rl_credits;
  TextView tvCheck;
  TextView tv_credits;
  TextView tv_creditsHelp;
  TextView tv_creditsMoney;
  TextView tv_smsVcode;
  TextView tv_virtual;
  TextView tv_virtual_userNumber;
  View view_line01;
  final ConfirmOrderActivity$ConfirmListAdapter this$1;
  
  ConfirmOrderActivity$ConfirmListAdapter$VirtualViewHolder(ConfirmOrderActivity$ConfirmListAdapter adapter)
  {
    this.this$1 = adapter;
  }
}
