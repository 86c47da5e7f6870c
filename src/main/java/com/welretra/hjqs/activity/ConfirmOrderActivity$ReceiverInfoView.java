/*
 * Groups the views of a receiver row, stored in ItemTag as rcvItem. It holds the receiver text and
 * image views, a phone field, the cb_isdefault ToggleButton and layouts and images for an offline
 * address.
 */
package com.welretra.hjqs.activity;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

public class ConfirmOrderActivity$ReceiverInfoView
{
  ToggleButton cb_isdefault;
  EditText et_consignee_phone;
  ImageView img_offlineLogo;
  ImageView img_offlinePhone;
  LinearLayout ll_YesTaketheir;
  LinearLayout ll_offineAddress;
  LinearLayout receiverInfolLinearLayout;
  ImageView receiverInfoImageView;
  ImageView receiverSetAddressImageView;
  TextView tv_offlineAddress;
  TextView tv_offlineName;
  TextView tv_receiver_name;
  TextView receiverInfoTextView;
  final ConfirmOrderActivity this$0;
  
  public ConfirmOrderActivity$ReceiverInfoView(ConfirmOrderActivity activity)
  {
    this.this$0 = activity;
  }
}
