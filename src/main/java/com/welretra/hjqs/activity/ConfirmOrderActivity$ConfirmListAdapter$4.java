/*
 * Handles the credits checkbox in the confirm-order list. For a logged-in user who may use
 * credits, checking it shows and fills the credits panel. Unchecking hides the panel, drops the
 * chosen credits and recomputes the shown total. If credits are refused, the box is forced back
 * off with an optional toast, and a logged-out user who checks it goes to LoginActivity instead.
 * Every path ends by copying the box state into isCredits.
 */
package com.welretra.hjqs.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.CompoundButton;

import com.welretra.hjqs.util.LoginLogoutAction;
import com.welretra.hjqs.util.UiUtils;

class ConfirmOrderActivity$ConfirmListAdapter$4
  implements CompoundButton.OnCheckedChangeListener
{
  final ConfirmOrderActivity$ConfirmListAdapter this$1;
  final ConfirmOrderActivity$ConfirmListAdapter$VirtualViewHolder val$virtualViewHolder;

  ConfirmOrderActivity$ConfirmListAdapter$4(ConfirmOrderActivity$ConfirmListAdapter adapter, ConfirmOrderActivity$ConfirmListAdapter$VirtualViewHolder virtualViewHolder)
  {
    this.this$1 = adapter;
    this.val$virtualViewHolder = virtualViewHolder;
  }
  
  public void onCheckedChanged(CompoundButton button, boolean isChecked)
  {
    if (LoginLogoutAction.isLoginSuccess())
    {
      // Only a value of exactly 1 allows credits; any other value, 0 included, takes the refusal
      // branch.
      if (this.this$1.this$0.isCanUse == 1)
      {
        // Reads ck_credits itself rather than the isChecked argument, so the box's current state
        // picks the branch.
        if (this.val$virtualViewHolder.ck_credits.isChecked())
        {
          // 0 is View.VISIBLE and 8 below is View.GONE.
          this.val$virtualViewHolder.ll_credits.setVisibility(0);
          this.val$virtualViewHolder.view_line01.setVisibility(0);
          this.this$1.getGridLayoutItem(this.val$virtualViewHolder);
        }
        else
        {
          this.val$virtualViewHolder.ll_credits.setVisibility(8);
          this.val$virtualViewHolder.view_line01.setVisibility(8);
          this.val$virtualViewHolder.gl_seleckCredits.removeAllViews();
          // The map and selectCreditsMoney are cleared before the total is recomputed, so
          // getVirtualToatl sees no credits deduction.
          this.this$1.this$0.saveSelectMap.clear();
          this.this$1.this$0.selectCreditsMoney = 0.0F;
          this.val$virtualViewHolder.tv_creditsMoney.setText("￥" + this.this$1.this$0.selectCreditsMoney);
          // The new total is formBigDecimal(totalPriceBackup) minus
          // getVirtualToatl(virtual_number, 0). It is passed to changeDataShow with totalFare and
          // tv_total.
          this.this$1.this$0.changeDataShow(this.this$1.this$0.formBigDecimal(this.this$1.this$0.totalPriceBackup) - this.this$1.this$0.getVirtualToatl(this.this$1.this$0.virtual_number, this.this$1.this$0.selectCreditsMoney), this.this$1.this$0.totalFare, this.this$1.this$0.tv_total);
        }
      }
      else
      {
        if (!TextUtils.isEmpty(this.this$1.this$0.notCanUseMessage)) {
          UiUtils.ToastMessage(this.this$1.this$0.notCanUseMessage);
        }
        this.val$virtualViewHolder.ck_credits.setChecked(false);
      }
    }
    else if (isChecked)
    {
      this.val$virtualViewHolder.ck_credits.setChecked(false);
      Intent intent = new Intent(this.this$1.this$0, LoginActivity.class);
      this.this$1.this$0.startActivityForResult(intent, 11);
      this.this$1.this$0.isClickVirtualLogin = true;
    }
    // This runs on every path, so isCredits holds the box's final state, which is false after any
    // reset above.
    this.this$1.this$0.isCredits = this.val$virtualViewHolder.ck_credits.isChecked();
  }
}
