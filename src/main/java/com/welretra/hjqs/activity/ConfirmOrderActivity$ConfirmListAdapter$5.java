/*
 * Handles the virtual-amount checkbox. For a logged-in user with a positive virtualMoney balance,
 * checking it opens the input row, passes smsCodeList to the SMS code view and pre-fills the
 * amount capped at the order total. Unchecking hides the row, zeroes virtual_number, recomputes
 * the total and clears smsCodeList. Without a balance a toast is shown and the box is reset. A
 * logged-out user who checks it is sent to LoginActivity, and the final box state is copied into
 * isVirtual.
 */
package com.welretra.hjqs.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.CompoundButton;

import com.welretra.hjqs.util.LoginLogoutAction;
import com.welretra.hjqs.util.UiUtils;

class ConfirmOrderActivity$ConfirmListAdapter$5
  implements CompoundButton.OnCheckedChangeListener
{
  final ConfirmOrderActivity$ConfirmListAdapter this$1;
  final ConfirmOrderActivity$ConfirmListAdapter$VirtualViewHolder val$virtualViewHolder;

  ConfirmOrderActivity$ConfirmListAdapter$5(ConfirmOrderActivity$ConfirmListAdapter adapter, ConfirmOrderActivity$ConfirmListAdapter$VirtualViewHolder virtualViewHolder)
  {
    this.this$1 = adapter;
    this.val$virtualViewHolder = virtualViewHolder;
  }
  
  public void onCheckedChanged(CompoundButton button, boolean isChecked)
  {
    if (LoginLogoutAction.isLoginSuccess())
    {
      // The empty check runs first, so Float.parseFloat is not reached for an empty balance
      // string. The rounded balance must then be above 0.
      if ((!TextUtils.isEmpty(this.this$1.this$0.virtualMoney)) && (this.this$1.this$0.formBigDecimal(Float.parseFloat(this.this$1.this$0.virtualMoney)) > 0.0F))
      {
        if (this.val$virtualViewHolder.ckVirtual.isChecked())
        {
          this.val$virtualViewHolder.rlAddVirtual.setVisibility(0);
          this.val$virtualViewHolder.my_smsVcode.setSmsVcode(this.this$1.this$0.smsCodeList);
          // The pre-fill is the smaller of the rounded balance and totalPriceBackup. For example,
          // a balance of 50 with a total of 32.5 gives 32.5, and a balance of 10 gives 10.0.
          this.this$1.this$0.virtual_number = (this.this$1.this$0.formBigDecimal(Float.parseFloat(this.this$1.this$0.virtualMoney)) > this.this$1.this$0.totalPriceBackup ? this.this$1.this$0.totalPriceBackup : this.this$1.this$0.formBigDecimal(Float.parseFloat(this.this$1.this$0.virtualMoney)));
          // Only a positive amount is written. A total of 0 yields 0 here and leaves the field
          // empty.
          if (this.this$1.this$0.virtual_number > 0.0F)
          {
            this.val$virtualViewHolder.etNum.setText(this.this$1.this$0.virtual_number + "");
            this.val$virtualViewHolder.etNum.setSelection(this.val$virtualViewHolder.etNum.getText().toString().length());
          }
          else
          {
            this.val$virtualViewHolder.etNum.setText("");
          }
          // Makes the field focusable by touch and focuses it, so the amount can be edited right
          // away.
          this.val$virtualViewHolder.etNum.setFocusable(true);
          this.val$virtualViewHolder.etNum.setFocusableInTouchMode(true);
          this.val$virtualViewHolder.etNum.requestFocus();
        }
        else
        {
          this.val$virtualViewHolder.rlAddVirtual.setVisibility(8);
          // virtual_number is zeroed before the total is recomputed, so only the credits amount is
          // deducted.
          this.this$1.this$0.virtual_number = 0.0F;
          this.this$1.this$0.changeDataShow(this.this$1.this$0.formBigDecimal(this.this$1.this$0.totalPriceBackup) - this.this$1.this$0.getVirtualToatl(this.this$1.this$0.virtual_number, this.this$1.this$0.selectCreditsMoney), this.this$1.this$0.totalFare, this.this$1.this$0.tv_total);
          this.val$virtualViewHolder.etNum.setFocusable(true);
          this.val$virtualViewHolder.etNum.setEnabled(true);
          // Empties the same list that the checked branch hands to setSmsVcode.
          this.this$1.this$0.smsCodeList.clear();
        }
      }
      else
      {
        UiUtils.ToastMessage("没有可用的秦币！");
        this.val$virtualViewHolder.ckVirtual.setChecked(false);
      }
      // Runs for every logged-in change, the refusal branch included.
      this.val$virtualViewHolder.tv_virtual_userNumber.setText(this.this$1.this$0.userPhoneNumber);
    }
    else if (isChecked)
    {
      this.val$virtualViewHolder.ckVirtual.setChecked(false);
      Intent intent = new Intent(this.this$1.this$0, LoginActivity.class);
      this.this$1.this$0.startActivityForResult(intent, 11);
      this.this$1.this$0.isClickVirtualLogin = true;
    }
    this.this$1.this$0.isVirtual = this.val$virtualViewHolder.ckVirtual.isChecked();
  }
}
