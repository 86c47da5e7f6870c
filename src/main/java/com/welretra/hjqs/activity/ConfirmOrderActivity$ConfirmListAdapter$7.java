/*
 * Handles a click on the first credits option. It passes that option's frame, image and text to
 * setCreditsBackground with 1, shows selectCreditsMoney prefixed with ￥, and tells the adapter its
 * data changed.
 */
package com.welretra.hjqs.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

class ConfirmOrderActivity$ConfirmListAdapter$7
  implements View.OnClickListener
{
  final ConfirmOrderActivity$ConfirmListAdapter this$1;
  final FrameLayout val$fl_credits01;
  final ImageView val$img01;
  final TextView val$textView01;
  final ConfirmOrderActivity$ConfirmListAdapter$VirtualViewHolder val$virtualViewHolder;

  ConfirmOrderActivity$ConfirmListAdapter$7(ConfirmOrderActivity$ConfirmListAdapter adapter, FrameLayout frameLayout, ImageView imageView, TextView textView, ConfirmOrderActivity$ConfirmListAdapter$VirtualViewHolder virtualViewHolder)
  {
    this.this$1 = adapter;
    this.val$fl_credits01 = frameLayout;
    this.val$img01 = imageView;
    this.val$textView01 = textView;
    this.val$virtualViewHolder = virtualViewHolder;
  }
  
  public void onClick(View view)
  {
    // setCreditsBackground runs first, so the amount shown on the next line is read after any
    // change it makes.
    this.this$1.this$0.setCreditsBackground(this.val$fl_credits01, this.val$img01, this.val$textView01, 1);
    this.val$virtualViewHolder.tv_creditsMoney.setText("￥" + this.this$1.this$0.selectCreditsMoney);
    // Makes the adapter rebind its rows so they show the updated selection state.
    this.this$1.notifyDataSetChanged();
  }
}
