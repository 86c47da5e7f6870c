/*
 * Shows a reusable tip dialog inflated from common_tip_layout, whose constructor finds each child
 * view once so the setters can change text, visibility, gravity and click handling at any time.
 * Callers pick one or two buttons, may show a remind checkbox and read its state back, and attach
 * their own button listeners.
 */
package com.welretra.hjqs.util;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welretra.hjqs.R;

public class CommonTipDialog extends Dialog {
	/**
	 * These are the values setButtonNum accepts; BUTTON_ONE leaves only the positive button
	 * visible.
	 */
	public static final int BUTTON_ONE = 1;
	public static final int BUTTON_TWO = 2;
	private Context context;

	private LinearLayout llcontainhead;
	private ImageView ivHead;
	private TextView tvContent1;
	private TextView tvContent;
	private TextView tv_title;
	private Button tvNegative;
	private Button tvPositive;
	private CheckBox checkbox_remind;

	private View mDialogView;

	/**
	 * Views are looked up on the inflated root, so every setter below works even before show() is
	 * called.
	 */
	public CommonTipDialog(Context context) {
		super(context,R.style.BackgroundDialog);
		
		mDialogView = LayoutInflater.from(context).inflate(R.layout.common_tip_layout, null);
		setContentView(mDialogView);
		
		this.context = context;

		tvContent1 = (TextView) mDialogView.findViewById(R.id.tv_content1);
		tvContent = (TextView) mDialogView.findViewById(R.id.tv_content);
		tvNegative = (Button) mDialogView.findViewById(R.id.tv_negative);
		tvPositive = (Button) mDialogView.findViewById(R.id.tv_positive);
		checkbox_remind = (CheckBox) mDialogView.findViewById(R.id.checkbox_remind);
		llcontainhead = (LinearLayout) mDialogView.findViewById(R.id.ll_contain_phead);
		ivHead = (ImageView) mDialogView.findViewById(R.id.iv_head);
		tv_title = (TextView) mDialogView.findViewById(R.id.tv_title);

	}

	public boolean getCheckBoxChecked() {
		return checkbox_remind.isChecked();
	}

	/**
	 * Values other than the two constants leave the negative button's visibility unchanged.
	 */
	public void setButtonNum(int button_type) {
		switch (button_type) {
		case BUTTON_ONE:
			tvNegative.setVisibility(View.GONE);
			break;
		case BUTTON_TWO:
			tvNegative.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	public void setCheckBoxChecked(boolean isChecked) {
		checkbox_remind.setChecked(isChecked);
	}

	public void setCheckBoxVisible(boolean isvisable) {
		if (isvisable) {
			checkbox_remind.setVisibility(View.VISIBLE);
		} else {
			checkbox_remind.setVisibility(View.GONE);
		}

	}

	/**
	 * Takes a View visibility constant such as View.VISIBLE or View.GONE and passes it straight
	 * through.
	 */
	public void setContainHeadVisi(int visible){
		this.llcontainhead.setVisibility(visible);
	}
	
	public void setFirstLineContent(String str) {
		tvContent1.setText(str);
	}

	/**
	 * The drawable is set as the view's background rather than its image source.
	 */
	public void setHeadImage(int resid) {
		ivHead.setBackground(context.getResources().getDrawable(resid));
	}
	
	public void setHeadVisi(int visible){
		this.ivHead.setVisibility(visible);
	}

	public void setNegativeBtnListener(
			android.view.View.OnClickListener singleListener) {
		tvNegative.setOnClickListener(singleListener);
	}

	public void setNegativeBtnStr(String str) {
		tvNegative.setText(str);
	}

	public void setOneContentViewGravity(int gravity) {
		tvContent.setGravity(gravity);
	}

	public void setOneContentViewText(String str) {
		tvContent.setText(str);
	}

	public void setOneContentViewVisi(int visible){
		tvContent.setVisibility(visible);
	}
	
	public void setPositiveBtnListener(
			android.view.View.OnClickListener singleListener) {
		tvPositive.setOnClickListener(singleListener);
	}

	public void setPositiveBtnStr(String str) {
		tvPositive.setText(str);
	}

	public void setSecondLineContent(String str) {
	}
	
	public void setSecondLineContentVisi(int visible){
	}
	
	/**
	 * Also forces the title visible, so setting its text is enough to show it.
	 */
	public void setTitleTxt(String str) {
		this.tv_title.setText(str);
		this.tv_title.setVisibility(View.VISIBLE);
	}
	
}
