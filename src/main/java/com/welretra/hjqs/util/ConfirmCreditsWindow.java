/*
 * Shows a dialog that polls the server for the funds result of one flow number while a progress
 * bar and a sliding image count up to a time limit. onStart builds the slide and starts a
 * one-second Timer. Each tick increments timenum02 on the timer thread and posts message 1 to the
 * handler, which updates the progress and calls getFundsResults every intervalTime seconds. A
 * result of "1" hands control back to the ConfirmOrderActivity through continueToPay(true, 1) and
 * dismisses, while running past timenuMax swaps to the timeout panel. isRepeat keeps the success
 * path from running twice.
 */
package com.welretra.hjqs.util;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.welretra.hjqs.R;
import com.welretra.hjqs.activity.ConfirmOrderActivity;
import com.welretra.hjqs.http.HttpHelper;
import com.welretra.hjqs.http.ResponseCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 确认资金进度框
 * 
 */
public class ConfirmCreditsWindow extends Dialog implements View.OnClickListener {
	
	/**
	 * Sent under the key "flowno" in every poll request.
	 */
	private String flowno;//流水号
	ConfirmOrderActivity context;
	private HttpHelper httpHelper;
	private View view;
	/** 进度条 */
	ProgressBar progress;
	ImageView imgLogo;
	ImageView buttonCancle;//左上角关闭按钮
	Button buttonCancle02;//左侧关闭按钮
	Button buttonAnew;//重新下单按钮
	Button buttonContinue;//继续等待
	Button buttonContinue02;//继续等待按钮
	/** 资金跟踪界面视图 */
	LinearLayout llCredits02, llWindow01, llButton;
	/** 资金跟踪超时界面视图 */
	TextView tv_credits01, tvCredits02, tvCredits03;
	private AnimationDrawable animationDrawable;
	private WindowManager.LayoutParams layoutParams;
	/** 加载图片 */
	private ImageView img_logo;
	private String officialTel;
	int s;
	/** 当前进度时间（秒） */
	int timenum02 = 0;
	/** 总共进度时间（秒） */
	int timenuMax = 120;
	/** 轮询间隔（秒） */
	int intervalTime;
	/** 计时器 */
	private Timer time;
	
	/** 移动动画 */
	private Animation animation;
	/**
	 * Dialog width in pixels, also the distance the logo slides across during the countdown.
	 */
	int pxWidth; 
	/** true: 已处理结果，不再重复处理 */
	boolean isRepeat;
	/**
	 * Created without a Looper, so it binds to the thread that builds the dialog, and the view
	 * updates below run there rather than on the Timer thread.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				// intervalTime must be positive or the modulo throws; with timenuMax 120 and
				// intervalTime 5, ticks 5, 10, ..., 120 poll and tick 121 shows the timeout panel.
				if (timenum02 <= timenuMax) {
					progress.setProgress(timenum02);
					if (timenum02 % intervalTime == 0) {
						getFundsResults();
					}
				} else {
					llWindow01.setVisibility(View.GONE);
					llCredits02.setVisibility(View.VISIBLE);
					stopTimer();// 停止计时
				}
			}
		}

	};

	public ConfirmCreditsWindow(ConfirmOrderActivity context, int flag, int timenuMax, int intervalTime,
			String flowno, String officialTel) {
		super(context, R.style.DialogStyles);
		this.context = context;
		this.timenuMax = timenuMax;
		this.intervalTime = intervalTime;
		this.flowno = flowno;
		this.officialTel = officialTel;
		httpHelper = new HttpHelper(context);
		float scale = context.getResources().getDisplayMetrics().density; 
		// Converts 300dp to pixels with rounding: at density 2.0, 300 * 2 + 0.5 = 600.5 truncates
		// to 600.
		pxWidth =(int) (300.0f * scale + 0.5f);
		view = LayoutInflater.from(context).inflate(R.layout.welretra_dialog_credits, null);

		layoutParams = new WindowManager.LayoutParams(); 
		layoutParams.height = (int) (200.0f * scale + 0.5f); 
		layoutParams.width = pxWidth;
		// The window is sized to 300dp by 200dp before the content view is set.
		getWindow().setAttributes(layoutParams); 
		
		progress = (ProgressBar) view.findViewById(R.id.progress2);
		img_logo = (ImageView) view.findViewById(R.id.welretra_img_logo);
		buttonCancle = (ImageView) view.findViewById(R.id.button_cancle);
		buttonCancle02 = (Button) view.findViewById(R.id.button_cancle_02);
		buttonAnew = (Button) view.findViewById(R.id.button_anew);
		buttonContinue = (Button) view.findViewById(R.id.button_continue);
		buttonContinue02 = (Button) view.findViewById(R.id.button_continue_02);
		llCredits02 = (LinearLayout) view.findViewById(R.id.ll_credits_02);
		llWindow01 = (LinearLayout) view.findViewById(R.id.ll_window_01);
		tv_credits01 = (TextView) view.findViewById(R.id.tv_credits_01);
		tvCredits02 = (TextView) view.findViewById(R.id.tv_credits_02);
		tvCredits03 = (TextView) view.findViewById(R.id.tv_credits_03);
		llButton = (LinearLayout) view.findViewById(R.id.ll_button);

		img_logo.setImageResource(R.drawable.picturemove);
		buttonCancle.setOnClickListener(this);
		buttonCancle02.setOnClickListener(this);
		buttonContinue.setOnClickListener(this);
		buttonContinue02.setOnClickListener(this);
		buttonAnew.setOnClickListener(this);

		String info = context.getResources().getString(R.string.payments_info);
		// Puts the countdown length in place of the first "%" in the string resource.
		info = info.replaceFirst("%", timenuMax + "");
		tv_credits01.setText(info);

		// 修改电话文本颜色
		getSpannable(tvCredits02, R.string.credits_service_02);
		getSpannable(tvCredits03, R.string.credits_service_03);

		// The cast needs picturemove to be an animation-list drawable, otherwise it throws here.
		animationDrawable = (AnimationDrawable) img_logo.getDrawable();
		animationDrawable.start();
		// One progress unit per second, matching the one-second timer ticks.
		progress.setMax(timenuMax);
		setContentView(view);
	}

	/** 设置动画 */
	private void getAnimation() {
		// Measures the logo with no constraints to get its natural width before any layout pass.
		int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		img_logo.measure(w, h);
		int imgwidth = img_logo.getMeasuredWidth();
		// x is the dialog width in image widths; sliding x - 1 widths puts the image's right edge
		// at the dialog width, e.g. 600px dialog and 100px image give x 6 and a 500px move.
		float x =  (float)pxWidth / imgwidth;
		animation = new TranslateAnimation( Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, x - 1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		animation.setFillAfter(true);// 动画结束后停留在动画停止
		// The slide lasts the whole countdown in milliseconds, so it ends when time runs out.
		int t = this.timenuMax * 1000;
		animation.setDuration(t);
		img_logo.setAnimation(animation);
		animation.setInterpolator(new LinearInterpolator());
		animation.start();
	}

	/** 轮询资金结果 */
	final void getFundsResults() {
		Map<String, Object> maps = new HashMap<String, Object>();
		maps.put("flowno", flowno);
		httpHelper.post(httpHelper.getService().getFundsResults(maps),
				new ResponseCallback() {

					@Override
					public void onEmptyCode(String msg, int code) {
					}

					@Override
					public void onEmpty(String message) {
						Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSucceed(Object result, String message, int code, int msgid) {
						// A poll still in flight can answer after success or after the close
						// button, and isRepeat makes those late answers do nothing.
						if ("1".equals(result.toString()) && !isRepeat) {
							isRepeat = true;
							context.continueToPay(true, 1);
							dismiss();
							stopTimer();
						}
					}
				}, null, false,true);
	}

	private void getSpannable(TextView textView, int id) {
		String text = context.getResources().getString(id) + officialTel;
		textView.setText(text);
		SpannableStringBuilder ssb = new SpannableStringBuilder(textView.getText());
		// The colour span covers only the appended telephone text, from its first character to the
		// end of the string.
		int start = text.length() - officialTel.length();
		int end = text.length();
		ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#27A588")), start, end,

				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		textView.setText(ssb);
	}

	/** 启动计时 */
	private void startTimer02(final int num) {
		// Stopping first makes sure a restart never leaves two timers ticking.
		stopTimer();// 停止计时
		time = new Timer();
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				// Runs on the Timer thread; the handler reads the counter on its own thread.
				timenum02 += 1;// 计时加一秒
				handler.sendEmptyMessage(num);
			}
		};
		// No initial delay, then one tick every 1000 ms; num becomes the message what, and the
		// handler acts only on 1.
		time.schedule(task, 0, 1000);// 启动计时
	}

	/** 关闭计时 */
	final void stopTimer() {
		// Only acts while a timer exists, so repeated calls after the first do nothing.
		if (time != null) {
			time.cancel();// 关闭计时器时间
			time = null;
			timenum02 = 121;// 清空时间
		}
	}

	/** 关闭对话框时停止计时 */
	@Override
	public void dismiss() {
		stopTimer();// 关闭计时器
		super.dismiss();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Swaps the countdown text and close icon for the confirm buttons and service text, which
		// button_continue reverses.
		case R.id.button_cancle:
			llButton.setVisibility(View.VISIBLE);
			buttonCancle.setVisibility(View.GONE);
			tvCredits02.setVisibility(View.VISIBLE);
			tv_credits01.setVisibility(View.GONE);
			break;
		case R.id.button_cancle_02:
			llWindow01.setVisibility(View.GONE);
			llCredits02.setVisibility(View.VISIBLE);
			// Marks the result as handled so a later successful poll does not continue the
			// payment.
			isRepeat = true;
			stopTimer();
			break;
		case R.id.button_continue:
			llButton.setVisibility(View.GONE);
			buttonCancle.setVisibility(View.VISIBLE);
			tvCredits02.setVisibility(View.GONE);
			tv_credits01.setVisibility(View.VISIBLE);

			break;
		case R.id.button_anew:
			// Dismisses first, which also stops the timer, before asking the activity to place the
			// order again.
			this.dismiss();
			context.continueToPay(false, 2);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The slide and countdown start each time the dialog is shown, so timing counts from
		// display rather than from construction.
		getAnimation();
		startTimer02(1);
	}

}
