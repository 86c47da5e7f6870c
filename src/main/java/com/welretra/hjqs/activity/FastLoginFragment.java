/*
 * Runs a login screen that uses a phone number and an SMS code. On creation it binds the views,
 * starts a login-duration statistic and asks the server once whether voice codes are allowed.
 * Requesting a code checks the number and posts an SMS request. The reply starts a 120-second
 * resend countdown and, if voice codes are allowed, a 60-second wait before the voice option is
 * offered. Two java.util.Timer tasks decrement shared counters every second and post messages to
 * one Handler, which updates the views and stops each timer at zero. Login sends Base64-encoded
 * credentials and, on success, returns result 200 to the host activity.
 */
package com.welretra.hjqs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mobstat.StatService;
import com.welretra.hjqs.R;
import com.welretra.hjqs.http.HttpHelper;
import com.welretra.hjqs.http.ResponseCallback;
import com.welretra.hjqs.util.Base64Util;
import com.welretra.hjqs.util.LoginLogoutAction;
import com.welretra.hjqs.util.MyApplication;
import com.welretra.hjqs.util.UiUtils;
import com.welretra.hjqs.util.ZteUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FastLoginFragment extends BaseFragment {
    private String username = "";
    private String password = "";
    @BindView(R.id.et_username)
    EditText et_username;
    @BindView(R.id.et_password)
    EditText et_password;
    @BindView(R.id.tv_get_code)
    TextView tv_get_code;
    @BindView(R.id.ll_voice)
    LinearLayout ll_voice;
    @BindView(R.id.tv_hint)
    TextView tv_hint;
    @BindView(R.id.tv_onclick)
    TextView tv_onclick;

    private HttpHelper mHttpHelper;
    private Timer time; //计时器（用于倒计时）
    int timenum = 0; //读秒计数器
    private Timer ivrTime; //计时器（用于倒计时）
    int ivrTimenum = 0; //读秒计数器
    /**
     * Resend countdown length in seconds; it is also the voice countdown length after the user
     * taps the voice option.
     */
    private int VERIFYCODE_VILID_TIME = 120;
    /**
     * Set only by the reply to canUseIvr. It stays false if that reply has not arrived, and
     * setUseIvr then shows nothing.
     */
    boolean isCanUseIvr = false;
    /**
     * Text pieces the Handler joins around ivrTimenum. ivrOnClick and setUseIvr each set their own
     * pair before starting the voice timer.
     */
    String ivrHint,ivrTimeStr;

    /**
     * Asks the server once whether voice verification is available. The reply's string form is
     * checked for the character 1, so any reply text containing a 1 enables it.
     */
    private void canUseIvr(){
        HashMap<String,Object> param = new HashMap<>();
        //返回 是否可以使用语音验证码
        mHttpHelper.post(mHttpHelper.getService().canUseIvr(ZteUtil.GetHttpParams(param)), new ResponseCallback() {
            @Override
            public void onEmpty(String msg) {
            }

            @Override
            public void onEmptyCode(String emsg, int ecode) {
            }

            @Override
            public void onSucceed(Object obj, String rmsg, int rcode, int from) {
                isCanUseIvr = obj.toString().contains("1");
            }
        }, null, false);
    }

    /**
     * Receives ticks from both timers: what 0 drives the resend button from timenum, and what 1
     * drives the voice hint from ivrTimenum. Views change only here; the Timer tasks only
     * decrement counters and post.
     */
    Handler timerhandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    if (timenum == 0) {// 如果计数器为0 取消计数器
                        stopTimer();
                        // When the countdown ends, the button is re-enabled and gets back its
                        // orange colour and its resend label.
                        tv_get_code.setClickable(true);
                        tv_get_code.setTextColor(mContext.getResources()
                                .getColor(R.color.global_bg_orange));
                        tv_get_code.setText(mContext.getResources()
                                .getString(R.string.register_again_getvalidatecode));
                    } else {// 每次该计数器都会减一，在textView中显示剩余的时间（秒数）
                        // Example: after the first tick timenum is 119, so the label shows the
                        // countdown text followed by 119.
                        tv_get_code
                                .setText(mContext.getResources().getString(R.string.register_valicode_time) + timenum);
                    }
                    break;
                case 1:
                    if (ivrTimenum == 0) {// 如果计数器为0 取消计数器
                        stopIvrTimer();
                        // When the voice countdown ends, the voice link is shown and enabled again
                        // with the second hint text.
                        tv_onclick.setVisibility(View.VISIBLE);
                        tv_hint.setText(mContext.getResources().getText(R.string.register_ivr_hint2));
                        tv_onclick.setText(mContext.getResources().getText(R.string.register_ivr_onclick));
                        tv_onclick.setEnabled(true);
                    } else {// 每次该计数器都会减一，在textView中显示剩余的时间（秒数）
                        // After setUseIvr the hint reads the hint text, then e.g. 59, then s后.
                        // After ivrOnClick the suffix is s.
                        tv_hint.setText(ivrHint+ivrTimenum+ivrTimeStr);
                    }
                    break;
            }
        }

    };

    /**
     * Checks the trimmed number before asking for an SMS code. Empty and malformed input each
     * toast their own message and send nothing.
     */
    private void getSignCode() {
        String userName = et_username.getText().toString().trim();
        if (TextUtils.isEmpty(userName)) {
            //没有输入手机号
            UiUtils.ToastMessage(R.string.login_prompt_phonenumber);
            return;
        } else if (!isPhoneNumberValid(userName)) { // 验证
            //手机号码格式不正确
            UiUtils.ToastMessage(R.string.login_prompt_phonenumbercorrect);
            return;
        } else {// 发送请求，获取验证码
            sendSmsCode(userName,0);
        }
    }

    /**
     * Accepts exactly 11 digits: a 1, then a digit from 3 to 9, then nine more digits. An 11-digit
     * number starting 13 passes; one starting 12, or one with 10 digits, fails. The pattern is
     * compiled again on every call.
     */
    private boolean isPhoneNumberValid(String phoneNumber) {
        boolean isValid = false;
        String expression = "^[1](([3-9])[0-9])[0-9]{8}$";
        CharSequence inputStr = phoneNumber;
        Pattern pattern = Pattern.compile(expression);
        Matcher matcher = pattern.matcher(inputStr);
        if (matcher.matches()) {
            isValid = true;
        }
        return isValid;
    }

    /**
     * Requests a voice code (isIvr 1) for the entered number, hides and disables the voice link,
     * and starts a 120-second voice countdown. An empty number does nothing, and the number is not
     * checked against the phone pattern here.
     */
    private void ivrOnClick(){
        String userName = et_username.getText().toString().trim();
        if (TextUtils.isEmpty(userName)) {
            return;
        }else{
            sendSmsCode(userName,1);
            tv_onclick.setVisibility(View.GONE);
            tv_onclick.setEnabled(false);
            ivrTimeStr = "s";
            ivrHint = mContext.getResources().getString(R.string.register_after_the_number_of);
            tv_hint.setText(ivrHint+VERIFYCODE_VILID_TIME+ivrTimeStr);
            ivrTimenum = VERIFYCODE_VILID_TIME;
            startIvrTimer();
        }
    }

    /**
     * Sends the Base64-encoded username and password with logintype 1. On success the reply is
     * parsed as JSON and passed to LoginLogoutAction with the raw name and password. The host then
     * gets result code 200 with isLoginSuccess true and is closed. If parsing fails, the activity
     * stays open and no result is set.
     */
    private void login(final String name, final String psw) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("username", Base64Util.encodeStr(name));
        param.put("password", Base64Util.encodeStr(psw));
        param.put("logintype",1);
        mHttpHelper.post(mHttpHelper.getService().login(ZteUtil.GetHttpParams(param)), new ResponseCallback() {

            @Override
            public void onEmpty(String msg) {
                UiUtils.ToastMessage(msg);
            }

            @Override
            public void onEmptyCode(String emsg, int ecode) {
            }

            @Override
            public void onSucceed(Object obj, String rmsg, int rcode, int from) {
                JSONObject jsonObj;
                try {
                    jsonObj = new JSONObject(obj.toString());
                    LoginLogoutAction.onLoginSuccessFromLoginActivity(MyApplication.getInstance(), jsonObj, name, psw);
                    Intent intent = new Intent();
                    intent.putExtra("isLoginSuccess", true);
                    getActivity().setResult(200, intent);
                    getActivity().finish();
                } catch (JSONException e) {
                    //JSON解析异常
                    e.printStackTrace();
                }

            }

        }, null);
    }

    /**
     * Posts smstype 4 with the Base64-encoded number; isivr is 1 only when isIvr is 1, and 0
     * otherwise.
     */
    private void sendSmsCode(final String number,final int isIvr){
        HashMap<String, Object> param = new HashMap<>();
        param.put("smstype", "4");
        param.put("phonenumber", Base64Util.encodeStr(number));
        param.put("isivr", isIvr==1?1:0);
        mHttpHelper.post(mHttpHelper.getService().sendSmsCode(ZteUtil.GetHttpParams(param)), new ResponseCallback() {

            @Override
            public void onEmpty(String msg) {
                UiUtils.ToastMessage(msg);
                // The countdowns start from the onEmpty callback, not from onSucceed. A voice
                // request (isIvr 1) only toasts, because ivrOnClick has already started its own
                // timer.
                if(isIvr==0) {
                    setTimer();
                    setUseIvr();
                }
            }

            @Override
            public void onEmptyCode(String emsg, int ecode) {
            }

            @Override
            public void onSucceed(Object obj, String rmsg, int rcode, int from) {
            }

        }, null);
    }

    /**
     * Locks the resend button and shows 120 before the first tick. stopTimer must run before
     * timenum is set, because it zeroes timenum. The stopTimer inside startTimer then finds no
     * timer, so 120 stays in place.
     */
    final void setTimer() {
        tv_get_code.setClickable(false);
        tv_get_code.setTextColor(mContext.getResources().getColor(
                R.color.registercodecn));
        tv_get_code.setText(mContext.getResources().getString(
                R.string.register_valicode_time)
                + VERIFYCODE_VILID_TIME);
        stopTimer();
        timenum = VERIFYCODE_VILID_TIME;
        startTimer();
        et_password.requestFocus();// 请求验证码后，光标自动定位到验证码输入框
    }

    /**
     * Does nothing unless canUseIvr has already reported that voice codes are allowed. Otherwise
     * it shows the voice area with the link disabled and restarts a 60-second wait. Stopping first
     * clears any running voice timer, so only one timer posts ticks.
     */
    final void setUseIvr(){
        if(isCanUseIvr) {
            ll_voice.setVisibility(View.VISIBLE);
            tv_onclick.setVisibility(View.VISIBLE);
            tv_onclick.setEnabled(false);
            stopIvrTimer();
            ivrTimeStr = "s后";
            ivrHint = mContext.getResources().getString(R.string.register_ivr_hint);
            tv_hint.setText(ivrHint+"60"+ivrTimeStr);
            ivrTimenum = 60;
            startIvrTimer();
        }
    }

    /**
     * Ticks start at once and repeat every second. Each tick decrements ivrTimenum before posting,
     * so the first message already shows one less than the starting value.
     */
    private void startIvrTimer() {
        ivrTime = new Timer();
        ivrTime.schedule(new TimerTask() {

            @Override
            public void run() {
                ivrTimenum--;
                timerhandler.sendEmptyMessage(1);
            }
        }, 0, 1000);
    }

    /**
     * Same schedule as the voice timer, but for the resend countdown in timenum.
     */
    private void startTimer() {
        stopTimer();
        time = new Timer();
        time.schedule(new TimerTask() {

            @Override
            public void run() {
                timenum--;
                timerhandler.sendEmptyMessage(0);
            }
        }, 0, 1000);
    }

    /**
     * Cancels and drops the voice timer and zeroes its counter. When no timer exists it does
     * nothing and leaves the counter as it is.
     */
    final void stopIvrTimer() {
        if (ivrTime != null) {
            ivrTime.cancel();
            ivrTime = null;
            ivrTimenum = 0;
        }
    }

    final void stopTimer() {
        if (time != null) {
            time.cancel();
            time = null;
            timenum = 0;
        }
    }

    @OnClick({R.id.tv_get_code, R.id.tv_onclick, R.id.btn_register, R.id.tv_register, R.id.tv_register_2})
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.tv_get_code:
                getSignCode();//获取验证码
                break;
            case R.id.tv_onclick:
                //点击语音接收验证码
                ivrOnClick();
                break;
            case R.id.btn_register:
                username = et_username.getText().toString();
                password = et_password.getText().toString();
                // Both fields must be non-blank after trimming, but the values passed to login are
                // the untrimmed text.
                if (username == null || username.trim().equals("")
                        || password == null || password.trim().equals("")) {
                    UiUtils.ToastMessage("请输入手机号和验证码！");
                    return;
                }
                // Ends the login-duration event started in onCreateView and counts one login
                // attempt before the request is sent.
                StatService.onEventEnd(mContext,"loginDuration","登录时长");
                StatService.onEvent(mContext,"loginId","登录次数");
                login(username, password);
                break;
            case R.id.tv_register:
                intent = new Intent(mContext,
                        RegActivity.class);
                intent.putExtra("login", 4);
                startActivity(intent);
                break;
            case R.id.tv_register_2:
                intent = new Intent(mContext,
                        RegActivity2.class);
                intent.putExtra("login", 1);
                startActivity(intent);
                break;

        }
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        // mContext is set before binding and before canUseIvr, because the Handler and the click
        // code read resources through it. Fetching the voice flag here lets it be known before a
        // code is requested, if the reply arrives in time.
        View view = inflater.inflate(R.layout.fragment_fastlogin, container, false);
        StatService.onEventStart(getActivity(),"loginDuration","登录时长");
        mHttpHelper = new HttpHelper(getActivity());
        mContext = getActivity();
        ButterKnife.bind(this, view);
        canUseIvr();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Asks HttpHelper to cancel its posts once the fragment is destroyed.
        mHttpHelper.cancelPost();
    }


}
