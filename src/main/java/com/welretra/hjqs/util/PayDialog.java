/*
 * Dialog built on dialog_pay_layout that shows the details of an order. Callers fill in the
 * recipient name, phone, address, amount, e-coupon, order number, message and image through
 * setters, and attach click listeners to its two buttons. All views are looked up once in the
 * constructor, so every setter works before or after show().
 */
package com.welretra.hjqs.util;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welretra.hjqs.R;

public class PayDialog extends Dialog {
		private TextView tvContent1;
		private TextView tvContent2;
		private TextView tvName;
		private TextView tvTel;
		private TextView tvAddress;
		private TextView tvMoney;
		private TextView tv_ecoupon;
		private TextView tvOrderNo;
		private TextView tv_message;
		private Button tvNegative;
		private Button tvPositive;
		private ImageView img;
		private LinearLayout llcontainhead;
		/**
		 * Values for setButtonNum. Any other number leaves the buttons' visibility as it was.
		 */
		public static final int BUTTON_ONE = 1;
		public static final int BUTTON_TWO = 2;
		private View mDialogView;
		private Context context;
		
		public PayDialog(Context context)
		{
			super(context,R.style.dialog);
			// Inflated with no parent and then set as the content view, so the view fields below
			// resolve against this layout.
			this.mDialogView = LayoutInflater.from(context).inflate(R.layout.dialog_pay_layout, null);
			setContentView(this.mDialogView);
			this.context = context;
			this.tvContent1 = ((TextView)this.mDialogView.findViewById(R.id.tv_dialog_content1));
			this.tvContent2 = ((TextView)this.mDialogView.findViewById(R.id.tv_dialog_content2));
			this.tvName = ((TextView)this.mDialogView.findViewById(R.id.paythank_tv_name));
			this.tvTel = ((TextView)this.mDialogView.findViewById(R.id.paythank_tv_tel));
			this.tvAddress = ((TextView)this.mDialogView.findViewById(R.id.paythank_tv_address));
			this.tvMoney = ((TextView)this.mDialogView.findViewById(R.id.paythank_tv_money));
			this.tv_ecoupon=((TextView)this.mDialogView.findViewById(R.id.tv_ecoupon));
			this.tvOrderNo = ((TextView)this.mDialogView.findViewById(R.id.paythank_tv_orderno));
			this.tv_message = ((TextView)this.mDialogView.findViewById(R.id.tv_message));
			this.tvNegative = ((Button)this.mDialogView.findViewById(R.id.tv_negative));
			this.tvPositive = ((Button)this.mDialogView.findViewById(R.id.tv_positive));
			this.img=((ImageView)this.mDialogView.findViewById(R.id.paythank_iv));
		}
		
		/**
		 * With 1 only the positive button stays and the negative one is removed from layout
		 * (GONE). With 2 both are shown. For example, setButtonNum(BUTTON_ONE) leaves a single
		 * confirm button.
		 */
		public void setButtonNum(int num)
		{
		    switch (num)
		    {
		    case 1: 
		      this.tvNegative.setVisibility(View.GONE);
		      break;
		    case 2: 
		      this.tvNegative.setVisibility(View.VISIBLE);
		      break;
		    }
		}
		
		public void setFirstLineContent(String content)
		{
		    this.tvContent1.setText(content);
		}
		
		/**
		 * Sets the image view's background, not its source, from a drawable resource id.
		 */
		public void setImageBackground(int res)
		{
			this.img.setBackgroundResource(res);
		}
		
		
		public void setMessageContent(String content)
		{
			this.tv_message.setText(content);
		}
		
		/**
		 * The only place the message view is made visible; nothing here hides it again.
		 */
		public void setMessageVisiable()
		{
			this.tv_message.setVisibility(View.VISIBLE);
		}
		
		/**
		 * The listener is attached as given, so a click closes the dialog only if the listener
		 * calls dismiss itself.
		 */
		public void setNegativeBtnListener(View.OnClickListener listener)
		{
		    this.tvNegative.setOnClickListener(listener);
		}
		
		/**
		 * Same as the negative button: the dialog stays open after a click unless this listener
		 * dismisses it.
		 */
		public void setPositiveBtnListener(View.OnClickListener listener)
		{
		    this.tvPositive.setOnClickListener(listener);
		}
		
		public void setSecondLineContent(String content)
		{
		    this.tvContent2.setText(content);
		}
		
		public void setTvAddressContent(String content)
		{
			this.tvAddress.setText(content);
		}
		
		public void setTvEcouponContent(String content)
		{
			this.tv_ecoupon.setText(content);
		}
		
		public void setTvMoneyContent(String content)
		{
			this.tvMoney.setText(content);
		}


		public void setTvNameContent(String content)
		{
			this.tvName.setText(content);
		}
		
		public void setTvOrderNoContent(String content)
		{
			this.tvOrderNo.setText(content);
		}
		
		public void setTvTelContent(String content)
		{
			this.tvTel.setText(content);
		}
}
