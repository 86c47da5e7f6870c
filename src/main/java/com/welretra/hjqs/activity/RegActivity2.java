/*
 * Drives phone registration: the user enters a phone number, gets an SMS code, may ask for a voice
 * code, sets and repeats a password, accepts the agreement and registers, after which the app logs
 * in with the same credentials. Network work runs in background tasks that report to
 * ResultHandler, while two java.util.Timer countdowns post ticks to CountdownHandler. These helper
 * classes read and write this activity's package-private fields directly, so the counters, task
 * fields and views are shared state. A typical order is onCreate, getSignCode, setTimer on
 * success, register, then login.
 */
package com.welretra.hjqs.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.welretra.hjqs.R;
import com.welretra.hjqs.http.HttpHelper;
import com.welretra.hjqs.task.CanUseIvrTask;
import com.welretra.hjqs.task.RegisterStoreTask;
import com.welretra.hjqs.task.VerifyPhoneNumberTask;
import com.welretra.hjqs.util.Base64Util;
import com.welretra.hjqs.util.LicenseTipDialog;
import com.welretra.hjqs.util.ProgressDialogOperate;
import com.welretra.hjqs.util.SharedPreferencesHelper;
import com.welretra.hjqs.util.ZteUtil;

import java.util.HashMap;
import java.util.Timer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegActivity2 extends FragmentActivity implements
		View.OnClickListener {

	/******************** 控件类型 ***************************/
	private static final String SMSTYPE_REGISTE = "1"; // 注册
	private static final String SMSTYPE_FORGETPWD = "2"; // 忘记密码
	private static final String SMSTYPE_CHANGE = "3"; // 修改手机号码
	private EditText edit_phone;
	private EditText et_reg_sms; // 验证码
	private CheckBox cb_reg_phone; // 是否同意
	private EditText et_set_invitcode; // 注册推荐码

	/******************** 是否是注册成功 ***************************/
	public static Boolean IsRegister = false;

	/******************** 注册后返回的数据 ***************************/
    public static String GetPrizeUrl = "";

	/******************** 验证码有效时间（秒） **************************/
	private static final int VERIFYCODE_VILID_TIME = 120;
    /**
     * Countdown timers for the voice code and the SMS code. Each is null whenever its countdown is
     * not running, which the stop methods check before resetting the counter.
     */
    private Timer ivrTime;
	private Timer time;

    /******************** 控件相关 ***************************/
	private HttpHelper mHttpHelper;
	private TextView tvTopTitle;
	private LinearLayout llBack;
	private LinearLayout Top;
	private LinearLayout ll_reg_phone;
	private LinearLayout ll_verify_code;
	private LinearLayout ll_reg_set_pass;
	private LinearLayout ll_reg_protocol;
	private TextView tv_goods_info_web; // 购物须知
	private TextView tv_reg_info_web; // 注册协议
	LinearLayout btn_get_verifycode;
	private LinearLayout ll_voice;
	TextView tv_info;
	TextView tv_no_code;
	TextView tv_onclick;
	private TextView tv_sms_phone; // 获取验证码的手机号
	private Button btn_reg_next;
	TextView tv_sms_time_warning; // 获取验证码提醒
	TextView tv_sms_time_warning1; // 获取验证码时间提示
	Context mContext = null;

	private int nowView = 0;

	private String username = null;
	private String password = null;
	private String phonenum = null;
	EditText et_set_pwd;
	EditText et_set_repeatpassword;
	private TextView tv_fragment_password;
    private Dialog mDialog;

    /**
     * Length of the running voice-code countdown: 60 after getSignCode and 120 after the voice
     * link is tapped. CountdownHandler uses it to pick the label format.
     */
    int VERIFYCODE_VILID_TIME1;
	/**
	 * Seconds left in each countdown, decremented on timer threads and read on the main thread; 0
	 * means no countdown is running.
	 */
	int timenum = 0; // 手机短信倒计时用
	int ivrTimenum = 0; // 倒计时用
	/**
	 * Set by ResultHandler when the server reports that voice codes are available, and consumed by
	 * the next getSignCode.
	 */
	boolean isCanUseIvr = false;

	// task
	VerifyPhoneNumberTask verifyPhoneNumberTask = null;
	/**
	 * Each task field is non-null while its request is pending. The run methods start nothing
	 * while it is set, and ResultHandler or stopAllTask clears it.
	 */
	VerifyPhoneNumberTask sendSmsCodeTask = null;
	CanUseIvrTask canUseIvrTask = null;
	private RegisterStoreTask registerStoreTask = null;

	/**
	 * Created during construction, so it handles timer ticks on the main thread rather than on the
	 * Timer threads.
	 */
	Handler viewhandler = new CountdownHandler(this);

	/**
	 * 获取验证码
	 * 
	 */
	private void getSignCode() {
		// 获取输入框内的手机号
		phonenum = null;
		// The number is kept in phonenum so that the voice-code link and setTimer can reuse it
		// later.
		phonenum = edit_phone.getText().toString();
		if (!TextUtils.isEmpty(phonenum)) {// 判断手机号码是否为空
			if (isPhoneNumberValid(phonenum)) { // 判断手机号码是否符合要求
				username = phonenum;
				// The progress dialog is dismissed by ResultHandler on any reply.
				ProgressDialogOperate.showProgressDialog(mContext, handler);
				runVerifyPhoneNumberTask();

				// The voice-code area is offered only once per availability report, with a 60
				// second wait before the link is enabled.
				if (isCanUseIvr == true) {
					isCanUseIvr = false;
					tv_onclick.setEnabled(false);
					ll_voice.setVisibility(View.VISIBLE);
					// stopIvrTimer zeroes ivrTimenum when a timer existed, so the countdown below
					// normally starts fresh.
					stopIvrTimer();
					if (ivrTimenum == 0) {
						ivrTimenum = VERIFYCODE_VILID_TIME1 = 60;
						startIvrTimer();
					}
					tv_no_code.setText("60" + "s" + "后");
					tv_onclick.setEnabled(false);
				}
			} else { // 手机号码不符合要求
				Toast.makeText(mContext,
						getString(R.string.prompt_phone_format_error),
						Toast.LENGTH_SHORT).show();
			}
		} else { // 手机号码为空
			Toast.makeText(mContext, getString(R.string.prompt_phone_no_null),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 标题btn 初始化
	 */
	private void initTopBar() {

		Top = (LinearLayout) findViewById(R.id.reg_topview);

		tvTopTitle = (TextView) findViewById(R.id.tvTopTitle);
		tvTopTitle.setText(R.string.setup_account_register);
		llBack = (LinearLayout) findViewById(R.id.llLeftItem);
		llBack.setVisibility(View.VISIBLE);
		llBack.setOnClickListener(this);
	}

	/**
	 * 界面布局初始化
	 */
	private void initview() {

		/******************** 注册相关 *****************/
		ll_reg_phone = (LinearLayout) findViewById(R.id.ll_reg_phone);
		ll_verify_code = (LinearLayout) findViewById(R.id.ll_verify_code);
		ll_reg_set_pass = (LinearLayout) findViewById(R.id.ll_reg_set_psd);

		et_reg_sms = (EditText) findViewById(R.id.et_reg_sms);// 获取验证码
		edit_phone = (EditText) findViewById(R.id.edit_phone);// 注册手机号码
		cb_reg_phone = (CheckBox) findViewById(R.id.cb_reg_phone);// 是否同意
		btn_get_verifycode = (LinearLayout) findViewById(R.id.btn_reg_sms);// 获取验证码
		btn_reg_next = (Button) findViewById(R.id.btn_reg_next);// 下一步
		tv_sms_time_warning = (TextView) findViewById(R.id.tv_sms_time_warning);// 获取验证码提醒
		tv_sms_time_warning1 = (TextView) findViewById(R.id.tv_sms_time_warning1);// 获取验证码时间提示
		tv_sms_phone = (TextView) findViewById(R.id.tv_sms_phone);// 显示获取验证码的手机号
		ll_reg_protocol = (LinearLayout) findViewById(R.id.ll_reg_protocol);// 注册协议
		tv_goods_info_web = (TextView) findViewById(R.id.register_goods_need_know);// 购物须知
		tv_reg_info_web = (TextView) findViewById(R.id.register_goods_agreement);// 注册协议
		tv_goods_info_web.setOnClickListener(this);
		tv_reg_info_web.setOnClickListener(this);
		tv_sms_time_warning.setOnClickListener(this);
		btn_get_verifycode.setOnClickListener(this);
		btn_reg_next.setOnClickListener(this);

		et_set_pwd = (EditText) findViewById(R.id.et_set_pwd);
		et_set_repeatpassword = (EditText) findViewById(R.id.et_set_repeatpassword);// 重复密码
		et_set_invitcode = (EditText) findViewById(R.id.et_set_invitcode);// 邀请码

		// 添加过滤特殊字符
		tv_fragment_password = (TextView) findViewById(R.id.tv_fragment_password); // 密码提醒
		et_set_pwd.addTextChangedListener(mysetPwdTextWatcher);
		et_set_repeatpassword.addTextChangedListener(mysetRepeatpasswordTextWatcher);
		
		ll_voice = (LinearLayout) findViewById(R.id.lv_item_register_voice_send);
		tv_info = (TextView) findViewById(R.id.tv_info);
		tv_no_code = (TextView) findViewById(R.id.tv_nocode);
		tv_onclick = (TextView) findViewById(R.id.tv_onclick);
		tv_onclick.setOnClickListener(this);
	}

	/**
	 * 判断手机号码是否有效
	 * 
	 * @param phoneNumber
	 *            手机号码
	 * @return 是否有效
	 */
	public static boolean isPhoneNumberValid(String phoneNumber) {
		// Requires eleven digits: a 1, a second digit from 3 to 9, then nine more. A number
		// beginning 12 fails, and an eleven-digit one beginning 15 passes.
		String regex = "^[1](([3-9])[0-9])[0-9]{8}$";
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(phoneNumber);
		return m.matches();
	}

	/**
	 * 登录
	 */
	final void login() {
		// Ends the duration event started in onCreate and counts one registration.
		StatService.onEventEnd(mContext, "registerDuration", "注册时长");
		StatService.onEvent(mContext, "registerId", "注册次数");
		SharedPreferencesHelper local = SharedPreferencesHelper
				.getInstance(mContext);
		// The credentials are saved to SharedPreferences before the request is sent.
		local.putStringValue(" username", username);
		local.putStringValue(" password", password);
		login(username, password);
	}

	/**
	 * 登录验证
	 * 
	 * @param username
	 *            用户名
	 * @param password
	 *            密码
	 */
	private void login(final String username, String password) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// Both values are encoded with Base64Util.encodeStr before being wrapped by
		// ZteUtil.GetHttpParams.
		params.put("username", Base64Util.encodeStr(username));
		params.put("password", Base64Util.encodeStr(password));

		// The reply goes to LoginResponseCallback, which finishes this activity on success.
		mHttpHelper.post(
				mHttpHelper.getService().login(ZteUtil.GetHttpParams(params)),
				new LoginResponseCallback(this, username, password), null);
	}

	/****************************************注册**********************************************/
	private void register() {
		// Checks run in order and only the first failure is shown. The password must be 6 to 16
		// characters, so 5 fails and 16 passes, and it must equal the repeated one.
		String smsCode = et_reg_sms.getText().toString(); // 短信验证码
		username = edit_phone.getText().toString(); // 注册用户名
		password = et_set_pwd.getText().toString(); // 注册密码
		String repassword = et_set_repeatpassword.getText().toString(); // 重复密码
		String invitation = et_set_invitcode.getText().toString(); // 邀请码

		// 验证条件
		if (TextUtils.isEmpty(username)) { // 手机号码格式

			Toast.makeText(mContext, getString(R.string.prompt_phone_no_null),
					Toast.LENGTH_SHORT).show();

		} else if (TextUtils.isEmpty(smsCode)) { // 短信验证码

			Toast.makeText(mContext, getString(R.string.prompt_verification_code_blank),
					Toast.LENGTH_SHORT).show();

		} else if (TextUtils.isEmpty(password)) { // 密码

			Toast.makeText(mContext, getString(R.string.prompt_password_not_blank),
					Toast.LENGTH_SHORT).show();

		} else if (password.length() < 6 || password.length() > 16) {

			Toast.makeText(mContext, getString(R.string.prompt_password_de_length_error),
					Toast.LENGTH_SHORT).show();

		} else if (!password.equals(repassword)) { // 重复密码

			Toast.makeText(mContext, getString(R.string.prompt_two_password_not_equal),
					Toast.LENGTH_SHORT).show();

		} else if (!cb_reg_phone.isChecked()) { // 商城协议

			Toast.makeText(mContext, getString(R.string.prompt_read_and_accept_the_agreement),
					Toast.LENGTH_SHORT).show();

		} else { // 下一步

			// The request starts only when every check passes, and its reply reaches ResultHandler
			// through handler.
			ProgressDialogOperate.showProgressDialog(mContext, handler);
			runRegisterStoreTask(username, smsCode, password, repassword,invitation);

		}
	}

	private void runCanUseIvrTask() {
		// Run once from onCreate to learn whether voice codes can be offered.
		if (canUseIvrTask == null) {
			canUseIvrTask = new CanUseIvrTask(this, handler);
			canUseIvrTask.execute(new String[] {});
		}
	}

	private void runRegisterStoreTask(String mobile, String code,
			String password, String rePassword, String inviteCode) {
		if (registerStoreTask == null) {
			registerStoreTask = new RegisterStoreTask(this, handler);

			registerStoreTask.execute(new String[] { mobile, code, password,
					rePassword, inviteCode });
		}
	}

	private void runSendSmsCodeTask(String phone) {
		if (sendSmsCodeTask == null) {
			sendSmsCodeTask = new VerifyPhoneNumberTask(this, handler);
			// The voice-code request reuses VerifyPhoneNumberTask, passing the register type both
			// before and after the phone number.
			sendSmsCodeTask.execute(new String[] { SMSTYPE_REGISTE, phone,
					SMSTYPE_REGISTE });
		}
	}

	private void runVerifyPhoneNumberTask() {
		if (verifyPhoneNumberTask == null) {
			verifyPhoneNumberTask = new VerifyPhoneNumberTask(this, handler);
			// Uses the same task class as the voice request, but with only the type and the
			// number.
			verifyPhoneNumberTask.execute(new String[] { SMSTYPE_REGISTE,
					phonenum });
		}
	}

	private void showLicenseDialog(String url) {
		// The dialog shows the given text, and its positive button cancels it through
		// LicenseCloseListener.
		LicenseTipDialog mLicenseDialog = new LicenseTipDialog(this);
		mLicenseDialog.setOneContentViewText(url); 
		mLicenseDialog.setPositiveBtnListener(new LicenseCloseListener(this, mLicenseDialog));
		mLicenseDialog.show();
	}
	
	private void showWebviewDialog(String url) {
		// The page loads into a WebView that becomes the dialog's whole content, with zero spacing
		// around it.
		WebView view = new WebView(mContext);
		view.loadUrl(url);
		view.setBackgroundResource(R.drawable.white);
		
		AlertDialog agreement_dialog = (AlertDialog) new AlertDialog.Builder(mContext)
				.setPositiveButton(R.string.close,
						new WebDialogDismissListener(this))
				.create();
		agreement_dialog.setView(view, 0, 0, 0, 0);
		agreement_dialog.show();
	}

	// 语音验证码倒计时
	private void startIvrTimer() {
		stopIvrTimer();
		ivrTime = new Timer();
		IvrCountdownTimerTask task = new IvrCountdownTimerTask(this);
		// Ticks start immediately and then repeat every second, so the first tick lowers the count
		// at once, e.g. from 60 to 59.
		ivrTime.schedule(task, 0, 1000);
	}

	private void startTimer() {
		// Cancelling any earlier timer first keeps only one SMS countdown running.
		stopTimer();
		time = new Timer();
		SmsCountdownTimerTask task = new SmsCountdownTimerTask(this);
		// delay: 等待的事件
		// period: 间隔事件
		time.schedule(task, 0, 1000);
	}

	/**
	 * 停止所有的异步任务
	 */
	final void stopAllTask() {
		// Cancelling the voice-code request also stops the voice countdown. Each field is nulled
		// so its task can be started again.
		if (sendSmsCodeTask != null) { 
			stopIvrTimer();
			sendSmsCodeTask.cancel(true);
			sendSmsCodeTask = null;
		}

		if (canUseIvrTask != null) {
			canUseIvrTask.cancel(true);
			canUseIvrTask = null;
		}

		if (registerStoreTask != null) {
			registerStoreTask.cancel(true);
			registerStoreTask = null;
		}

		if (verifyPhoneNumberTask != null) {
			verifyPhoneNumberTask.cancel(true);
			verifyPhoneNumberTask = null;
		}
	}

	final void stopIvrTimer() {
		if (ivrTime != null) {
			ivrTime.cancel();// 停止时钟
			ivrTime = null;
			// The counter is reset only when a timer was running, which the callers' ivrTimenum ==
			// 0 checks depend on.
			ivrTimenum = 0;
		}
	}

	final void stopTimer() {
		if (time != null) {
			time.cancel();// 停止时钟
			time = null;
			timenum = 0;
		}
	}

	@Override
    public void onBackPressed()
    {
        // Back always closes this screen, whether it comes from the system button or from the
        // title bar's back item.
        finish();
        super.onBackPressed();
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.llLeftItem:
			// 点击返回
            onBackPressed();
            break;

		case R.id.tv_onclick: {
			// phonenum is only set by getSignCode, so the link does nothing until a code has been
			// requested.
			if (!TextUtils.isEmpty(phonenum)) {
				runSendSmsCodeTask(phonenum);
				stopIvrTimer();
				if (ivrTimenum == 0) {
					// A tapped voice request gets a 120 second countdown, which makes
					// CountdownHandler show plain seconds.
					ivrTimenum = VERIFYCODE_VILID_TIME1 = 120;
					startIvrTimer();
				}
				tv_info.setVisibility(View.VISIBLE);
				tv_onclick.setVisibility(View.GONE);
				tv_info.setText(getResources().getText(
						R.string.txt_reg_ivr_tips));
				tv_no_code.setText("120" + "s");
				tv_onclick.setEnabled(false);
			}
		}
			break;

		case R.id.btn_reg_sms: // 获取验证码
		case R.id.tv_sms_time_warning: // 短信验证码
		case R.id.tv_sms_time_warning1: // 短信验证码

			// Clickability is false while the SMS countdown runs, so taps on the button or its
			// labels are ignored until it ends.
			if (btn_get_verifycode.isClickable()) {
				getSignCode();
			}
			break;

		case R.id.btn_reg_next: // 注册
			register();

			break;

		

		case R.id.register_goods_need_know: // 购物须知

			// Both links show string resources in the license dialog.
			showLicenseDialog(getString(R.string.prompt_shopping_need_to_know));

			break;

		case R.id.register_goods_agreement: // 注册协议

			showLicenseDialog(getString(R.string.prompt_register_agreement));
			break;

		
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reg);
		// mContext is set first because the statistics call and later toasts and dialogs use it.
		mContext = this;
		mHttpHelper = new HttpHelper(this);

		// 百度统计
		StatService.onEventStart(mContext, "registerDuration", "注册时长");

		initTopBar();
		// initview must run before any click or task reply touches the view fields.
		initview();
		runCanUseIvrTask();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pending HTTP posts, such as the login, are cancelled when the screen is destroyed.
		mHttpHelper.cancelPost();
	}

	/**
	 * 百度统计
	 */
	@Override
	protected void onPause() {

		StatService.onPause(this);
		super.onPause();

	}

	@Override
	protected void onResume() {

		StatService.onResume(this);
		super.onResume();

	}

	/**
	 * Field initializers run before onCreate, so these watchers already exist when initview
	 * attaches them.
	 */
	TextWatcher mysetPwdTextWatcher = new PasswordTextWatcher(this);

	TextWatcher mysetRepeatpasswordTextWatcher = new RepeatPasswordTextWatcher(this);

	/**
	 * Shared by every task as the target for its reply.
	 */
	Handler handler = new ResultHandler(this);

	public void setTimer() {
		// Called by ResultHandler when the code request returns 1000. It shows the number,
		// disables the get-code button and starts a 120 second countdown unless one is already
		// running.
		ll_reg_phone.setVisibility(View.VISIBLE);
		et_reg_sms.requestFocus();
		tv_sms_phone.setText(phonenum);
		btn_reg_next.setClickable(true);
		tv_sms_time_warning1.setVisibility(View.VISIBLE);
		tv_sms_time_warning1.setText(VERIFYCODE_VILID_TIME + "");
		tv_sms_time_warning.setText(getString(R.string.txt_getcodetips));
		btn_get_verifycode.setBackgroundResource(R.drawable.disable);
		btn_get_verifycode.setClickable(false);
		if (timenum == 0) {// 判断倒计时时间是否耗尽,耗尽则设置
			timenum = VERIFYCODE_VILID_TIME;
			startTimer();
		}
	}
}
