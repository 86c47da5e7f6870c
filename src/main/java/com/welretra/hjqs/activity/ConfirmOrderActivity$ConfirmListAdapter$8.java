/*
 * Handles a click on the second credits option in the same way as ConfirmListAdapter$7. It styles
 * this option's frame, image and text through setCreditsBackground with 1, then shows
 * selectCreditsMoney prefixed with ￥ and refreshes the list.
 */
package com.welretra.hjqs.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

class ConfirmOrderActivity$ConfirmListAdapter$8
  implements View.OnClickListener
{
  final ConfirmOrderActivity$ConfirmListAdapter this$1;
  final FrameLayout val$fl_credits02;
  final ImageView val$img02;
  final TextView val$textView02;
  final ConfirmOrderActivity$ConfirmListAdapter$VirtualViewHolder val$virtualViewHolder;

  ConfirmOrderActivity$ConfirmListAdapter$8(ConfirmOrderActivity$ConfirmListAdapter adapter, FrameLayout frameLayout, ImageView imageView, TextView textView, ConfirmOrderActivity$ConfirmListAdapter$VirtualViewHolder virtualViewHolder)
  {
    this.this$1 = adapter;
    this.val$fl_credits02 = frameLayout;
    this.val$img02 = imageView;
    this.val$textView02 = textView;
    this.val$virtualViewHolder = virtualViewHolder;
  }
  
  public void onClick(View view)
  {
    // Styling first means selectCreditsMoney is read afterwards, when it is written into
    // tv_creditsMoney.
    this.this$1.this$0.setCreditsBackground(this.val$fl_credits02, this.val$img02, this.val$textView02, 1);
    this.val$virtualViewHolder.tv_creditsMoney.setText("￥" + this.this$1.this$0.selectCreditsMoney);
    this.this$1.notifyDataSetChanged();
  }
}
