/*
 * Watches the virtual-amount field. onTextChanged turns the typed text into input_text, trimming
 * it to two decimals and clamping it to the smaller of the order total and the balance.
 * afterTextChanged then copies input_text into virtual_number and recomputes the shown total. The
 * two callbacks share state only through input_text and rely on TextWatcher calling onTextChanged
 * first for each edit.
 */
package com.welretra.hjqs.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import java.util.regex.Pattern;

class ConfirmOrderActivity$ConfirmListAdapter$6
  implements TextWatcher
{
  final ConfirmOrderActivity$ConfirmListAdapter this$1;
  final ConfirmOrderActivity$ConfirmListAdapter$VirtualViewHolder val$virtualViewHolder;

  ConfirmOrderActivity$ConfirmListAdapter$6(ConfirmOrderActivity$ConfirmListAdapter adapter, ConfirmOrderActivity$ConfirmListAdapter$VirtualViewHolder virtualViewHolder)
  {
    this.this$1 = adapter;
    this.val$virtualViewHolder = virtualViewHolder;
  }
  
  public void afterTextChanged(Editable editable)
  {
    // By now input_text holds the value that onTextChanged checked for this same edit.
    this.this$1.this$0.virtual_number = this.this$1.this$0.input_text;
    this.this$1.this$0.changeDataShow(this.this$1.this$0.formBigDecimal(this.this$1.this$0.totalPriceBackup) - this.this$1.this$0.getVirtualToatl(this.this$1.this$0.virtual_number, this.this$1.this$0.selectCreditsMoney), this.this$1.this$0.totalFare, this.this$1.this$0.tv_total);
  }
  
  public void beforeTextChanged(CharSequence text, int start, int count, int after) {}
  
  public void onTextChanged(CharSequence text, int start, int before, int count)
  {
    // Empty text skips to the end and sets input_text to 0, for example after every digit is
    // deleted.
    if (!TextUtils.isEmpty(text.toString())) {
      // The pattern only requires leading digits, so "12.345" and "3." match while ".5" and "-1"
      // do not.
      if (Pattern.compile("^(\\d+)(.*)").matcher(text.toString()).matches())
      {
        float value = Float.parseFloat(this.val$virtualViewHolder.etNum.getText().toString());
        // cut the input down to two decimal places
        if ((text.toString().contains(".")) && (text.length() - 1 - text.toString().indexOf(".") > 2))
        {
          // For "12.345", the digits after the dot number 6 - 1 - 2 = 3, so the text is cut to
          // indexOf + 3 = 5 characters, giving "12.34". setText then runs this watcher again with
          // the trimmed text.
          CharSequence trimmed = text.toString().subSequence(0, text.toString().indexOf(".") + 3);
          value = Float.parseFloat(trimmed.toString());
          this.val$virtualViewHolder.etNum.setText(trimmed);
          this.val$virtualViewHolder.etNum.setSelection(trimmed.length());
        }
        // The limit is crossed when the value exceeds the rounded order total or the parsed
        // balance, for example typing 100 with a total of 32.5 and a balance of 50.
        if ((value > this.this$1.this$0.formBigDecimal(this.this$1.this$0.totalPriceBackup)) || (value > Float.parseFloat(this.this$1.this$0.virtualMoney)))
        {
          // clamp to the smaller of the order total and the available balance
          this.this$1.this$0.input_text = (this.this$1.this$0.totalPriceBackup > Float.parseFloat(this.this$1.this$0.virtualMoney) ? Float.parseFloat(this.this$1.this$0.virtualMoney) : this.this$1.this$0.totalPriceBackup);
          // In that example input_text becomes the smaller of 32.5 and 50, rounded by
          // formBigDecimal. changeDataShow02 then writes it back into etNum.
          this.this$1.this$0.input_text = this.this$1.this$0.formBigDecimal(this.this$1.this$0.input_text);
          this.this$1.this$0.changeDataShow02(this.this$1.this$0.input_text, this.val$virtualViewHolder.etNum);
          this.val$virtualViewHolder.etNum.setSelection(this.val$virtualViewHolder.etNum.getText().toString().length());
          // Returns early so the clamped input_text is not overwritten by the raw value below.
          return;
        }
        this.this$1.this$0.input_text = value;
        return;
      }
      // Text that does not start with a digit resets the amount to 0 and writes it back to the
      // field.
      this.this$1.this$0.input_text = 0.0F;
      this.this$1.this$0.changeDataShow02(this.this$1.this$0.input_text, this.val$virtualViewHolder.etNum);
      this.val$virtualViewHolder.etNum.setSelection(this.val$virtualViewHolder.etNum.getText().toString().length());
      return;
    }
    this.this$1.this$0.input_text = 0.0F;
  }
}
