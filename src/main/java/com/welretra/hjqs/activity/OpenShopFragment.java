/*
 * Lets a logged-in user open a shop: they enter a shop name and an SMS code, and a successful open
 * is followed by a fresh login with the stored password. setArguement must supply the activity
 * before the view is created, because initValue and the timer handler read mContext and mActivity.
 * Two startup requests decide whether the open button is enabled and whether a voice-call code is
 * offered. Two Timers, one for the SMS code and one for the voice option, tick each second off the
 * main thread and post to timerhandler, which redraws the countdowns.
 */
package com.welretra.hjqs.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.mobstat.StatService;
import com.welretra.hjqs.R;
import com.welretra.hjqs.http.HttpHelper;
import com.welretra.hjqs.http.ResponseCallback;
import com.welretra.hjqs.util.Base64Util;
import com.welretra.hjqs.util.LoginLogoutAction;
import com.welretra.hjqs.util.MyApplication;
import com.welretra.hjqs.util.SharedPreferencesHelper;
import com.welretra.hjqs.util.UiUtils;
import com.welretra.hjqs.util.ZteUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OpenShopFragment extends BaseFragment {

    @BindView(R.id.ll_get_verifycode)
    LinearLayout ll_get_verifycode;
    @BindView(R.id.ll_voice)
    LinearLayout ll_voice;

    @BindView(R.id.tv_countdown_time)
    TextView tv_countdown_time;
    @BindView(R.id.tv_get_code)
    TextView tv_get_code;
    @BindView(R.id.et_shop_name)
    EditText et_shop_name;
    @BindView(R.id.et_mobile)
    EditText et_mobile;
    @BindView(R.id.et_code)
    EditText et_code;
    @BindView(R.id.btn_open_shop)
    Button btn_open_shop;
    @BindView(R.id.tv_info)
    TextView tv_info;
    @BindView(R.id.tv_no_code)
    TextView tv_no_code;
    @BindView(R.id.tv_onclick)
    TextView tv_onclick;
    @BindView(R.id.view_top)
    LinearLayout view_top;

    /**
     * Set only by setArguement, and read for resources whenever a countdown starts or ends, so it
     * must be set before any click.
     */
    Activity mActivity;
    /**
     * Logged-in user's number, read in initValue; openStore, ivrOnClick and login send this value.
     */
    String phoneNumber;
    private HttpHelper mHttpHelper;

    private String shopName;

    private Timer time;
    /**
     * Set from the canUseIvr response; until that response arrives it stays false and setUseIvr
     * does nothing.
     */
    boolean isCanUseIvr = false;

    /**
     * Seconds left on the SMS countdown; decremented on the Timer thread and read by timerhandler
     * on the handler's thread.
     */
    int timenum = 0;
    int ivrTimenum = 0;

    private Timer ivrTime;
    /**
     * Suffix shown after the voice countdown number; setUseIvr and ivrOnClick each set their own
     * suffix before starting the timer.
     */
    String ivrTimeStr;

    SharedPreferencesHelper helper;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_open_shop, container, false);

        mHttpHelper = new HttpHelper(getActivity());

        // Binding must come before initView and initValue, which use the bound fields.
        ButterKnife.bind(this, rootView);

        initView();
        initValue();

        return rootView;


    }

    /**
     * 是否可以开店
     */
    private void canOpenStore() {

        // The request sends no parameters of its own; the button is enabled only from onEmpty, so
        // any other outcome leaves it as the layout set it.
        Map map = new HashMap();

        mHttpHelper.post(mHttpHelper.getService().canOpenStore(ZteUtil.GetHttpParams(map)),
                new ResponseCallback() {
                    @Override
                    public void onSucceed(Object result, String resultMsg, int resultCode, int offset) {
                    }

                    @Override
                    public void onEmpty(String resultMsg) {
                        btn_open_shop.setSelected(true);
                        btn_open_shop.setEnabled(true);
                        btn_open_shop.setClickable(true);
                    }

                    @Override
                    public void onEmptyCode(String resultMsg, int resultCode) {

                    }
                }, null);
    }

    /**
     * 是否可以使用IVR验证
     */

    private void canUseIvr() {

        Map map = new HashMap();

        mHttpHelper.post(mHttpHelper.getService().canUseIvr(ZteUtil.GetHttpParams(map)),
                new ResponseCallback() {
                    @Override
                    public void onSucceed(Object result, String resultMsg, int resultCode, int offset) {
                        String temp = result.toString();
                        // Any character 1 in the result's string form counts as permission; a
                        // result of 0 leaves the flag false.
                        isCanUseIvr = temp.contains("1");
                    }

                    @Override
                    public void onEmpty(String resultMsg) {
                    }

                    @Override
                    public void onEmptyCode(String resultMsg, int resultCode) {

                    }
                }, null, false);


    }


    /**
     * 获取验证码
     */
    private void getSignCode() {
        // Checks run in order, empty input first and then format; only a number that passes both
        // is sent.
        String phoneNumber1 = et_mobile.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNumber1)) {
            UiUtils.ToastMessage(R.string.hint_mobile);
            return;
        }

        if (!isPhoneNumberValid(phoneNumber1)) {
            UiUtils.ToastMessage(R.string.mobile_error);
            return;
        }
        verifyPhoneNumber(phoneNumber1);
    }

    private boolean isPhoneNumberValid(String phoneNumber1) {
        // Accepts exactly eleven digits, with a leading 1 and a second digit of 3 to 9:
        // 13812345678 passes, while 12812345678 and 1381234567 fail.
        Pattern p = Pattern.compile("^[1](([3-9])[0-9])[0-9]{8}$");
        Matcher m = p.matcher(phoneNumber1);
        return m.matches();
    }

    /**
     * Runs once the SMS request succeeds: it greys out and disables the get-code button, shows the
     * full period, then restarts the countdown from VERIFYCODE_VILID_TIME.
     */
    final void setTimer() {
        ll_get_verifycode.setBackground(mActivity.getResources().getDrawable(R.drawable.shape_btn_main_miss));
        ll_get_verifycode.setClickable(false);
        tv_countdown_time.setVisibility(View.VISIBLE);
        tv_countdown_time.setText(String.valueOf(VERIFYCODE_VILID_TIME));
        tv_get_code.setText(mActivity.getResources().getString(R.string.verifycode_already_send));
        // stopTimer zeroes timenum, so the reset to the full period has to come after it.
        stopTimer();
        timenum = VERIFYCODE_VILID_TIME;
        startTimer();
        //验证码倒计时开始后，光标默认定位到验证码输入框
        et_code.requestFocus();
    }

    private void startTimer() {
        stopTimer();

        time = new Timer();
        // The first run is immediate, so 120 becomes 119 at once and zero is reached about 119
        // seconds later; each tick is posted as message 0.
        time.schedule(new TimerTask() {
            public void run() {

                --timenum;
                timerhandler.sendEmptyMessage(0);

            }
        }, 0, 1000);

    }

    /**
     * Acts only when a timer is running, and also clears timenum so a late handler tick sees zero.
     */
    final void stopTimer() {
        if (time != null) {
            time.cancel();
            time = null;
            timenum = 0;
        }
    }

    private void verifyPhoneNumber(String phoneNumber1) {

        Map map = new HashMap();
        // Sends smstype 4 with the number passed through Base64Util.encodeStr; the countdown
        // starts only from onEmpty.
        map.put("smstype", "4");
        map.put("phonenumber", Base64Util.encodeStr(phoneNumber1));
        mHttpHelper.post(mHttpHelper.getService().sendSmsCode(ZteUtil.GetHttpParams(map)),
                new ResponseCallback() {
                    @Override
                    public void onSucceed(Object result, String resultMsg, int resultCode, int offset) {
                    }

                    @Override
                    public void onEmpty(String resultMsg) {
                        UiUtils.ToastMessage(resultMsg);
                        setTimer();
                    }

                    @Override
                    public void onEmptyCode(String resultMsg, int resultCode) {

                    }
                }, null);


    }

    /**
     * Checks that the shop name and code are non-empty, stopping with a toast at the first missing
     * one. shopName is kept in a field because the request overload reads it from there.
     */
    private void openStore() {
        shopName = et_shop_name.getText().toString().trim();
        String smsCode = et_code.getText().toString().trim();


        if (shopName == null || shopName.length() <= 0) {

            UiUtils.ToastMessage(R.string.tip_null_shop_name);

            return;
        }

        if (smsCode == null || smsCode.length() <= 0) {

            UiUtils.ToastMessage(R.string.hint_code);

            return;

        }

        openStore(smsCode);
    }

    /**
     * 开店接口
     */

    private void openStore(String smsCode) {


        Map map = new HashMap();
        map.put("storeName", shopName);
        // phoneNumber is the field loaded at startup, so it is null here unless a user was logged
        // in when the view was created.
        map.put("phoneNumber", phoneNumber);
        map.put("smsCode", smsCode);

        mHttpHelper.post(mHttpHelper.getService().openStore(ZteUtil.GetHttpParams(map)),
                new ResponseCallback() {
                    @Override
                    public void onSucceed(Object result, String resultMsg, int resultCode, int offset) {
                    }

                    @Override
                    public void onEmpty(String resultMsg) {
                        UiUtils.ToastMessage(resultMsg);
                        // The new session comes from logging in again with the password stored
                        // under the key ' password', leading space included.
                        String pwd = helper.getStringValue(" password");
                        login(pwd);
                    }

                    @Override
                    public void onEmptyCode(String resultMsg, int resultCode) {

                    }
                }, null);


    }


    /**
     * Does nothing without a stored phone number. Otherwise it requests the voice code and starts
     * a fresh VERIFYCODE_VILID_TIME countdown, during which tv_onclick is hidden and disabled.
     */
    private void ivrOnClick() {
        if (!TextUtils.isEmpty(phoneNumber)) {
            sendSmsCode(phoneNumber);
            ivrTimeStr = "s";
            tv_info.setVisibility(View.VISIBLE);
            tv_onclick.setVisibility(View.GONE);
            tv_onclick.setEnabled(false);
            tv_info.setText(mActivity.getResources().getText(R.string.ivr_call));
            tv_no_code.setText(String.valueOf(VERIFYCODE_VILID_TIME) + ivrTimeStr);
            ivrTimenum = VERIFYCODE_VILID_TIME;
            startIvrTimer();

        }
    }

    private void startIvrTimer() {
        // Replaces ivrTime without cancelling an earlier timer. setUseIvr calls stopIvrTimer
        // first, and tv_onclick is re-enabled only in the handler's zero branch after
        // stopIvrTimer; each tick posts message 1.
        ivrTime = new Timer();
        ivrTime.schedule(new TimerTask() {
            public void run() {

                --ivrTimenum;
                timerhandler.sendEmptyMessage(1);

            }
        }, 0, 1000);

    }

    final void stopIvrTimer() {
        if (ivrTime != null) {
            ivrTime.cancel();
            ivrTime = null;
            ivrTimenum = 0;
        }
    }

    /**
     * 发送开店语音验证码接口
     */

    private void sendSmsCode(String phoneNumber1) {

        Map map = new HashMap();
        map.put("smstype", "4");
        map.put("phonenumber", Base64Util.encodeStr(phoneNumber1));
        // isivr 1 marks this as the voice-call variant of the same sendSmsCode request; success
        // only shows the toast.
        map.put("isivr", "1");
        mHttpHelper.post(mHttpHelper.getService().sendSmsCode(ZteUtil.GetHttpParams(map)),
                new ResponseCallback() {
                    @Override
                    public void onSucceed(Object result, String resultMsg, int resultCode, int offset) {
                    }

                    @Override
                    public void onEmpty(String resultMsg) {
                        UiUtils.ToastMessage(resultMsg);
                    }

                    @Override
                    public void onEmptyCode(String resultMsg, int resultCode) {

                    }
                }, null);


    }


    private void initView() {

        view_top.setVisibility(View.GONE);
        // The fragment itself is the click listener for all three views; onClick dispatches by
        // view id.
        tv_onclick.setOnClickListener(this);
        btn_open_shop.setOnClickListener(this);
        ll_get_verifycode.setOnClickListener(this);

    }

    private void initValue() {

        // mContext comes from setArguement, so setArguement must have run first.
        helper = SharedPreferencesHelper.getInstance(mContext);
        if (LoginLogoutAction.isLoginSuccess()) {

            // The stored username doubles as the phone number and is shown in et_mobile; both
            // startup requests run only for a logged-in user.
            phoneNumber = helper.getStringValue(" username").trim();
            et_mobile.setText(phoneNumber);
            canUseIvr();
            canOpenStore();
        }


    }

    /**
     * Length in seconds of the SMS code countdown and of the voice-code countdown started by
     * ivrOnClick.
     */
    private int VERIFYCODE_VILID_TIME = 120;
    /**
     * Built with the no-argument constructor, so it delivers on the Looper of the thread that
     * creates the fragment. Message 0 drives the SMS countdown and message 1 the voice countdown;
     * each restores its views when its counter reaches zero.
     */
    Handler timerhandler = new Handler() {
        public void handleMessage(Message msg) {

            switch (msg.what) {

                case 0:
                    if (timenum == 0) {
                        stopTimer();
                        ll_get_verifycode.setBackground(mActivity.getResources().getDrawable(R.drawable.shape_btn_main));
                        ll_get_verifycode.setClickable(true);
                        tv_countdown_time.setVisibility(View.GONE);
                        tv_get_code.setText(mActivity.getResources().getString(R.string.verifycode_click_give));
                    } else {
                        tv_countdown_time.setText("" + timenum);
                    }
                    break;

                case 1:
                    // At zero it first stops the timer, then swaps the countdown text for the
                    // prompt and re-enables tv_onclick.
                    if (ivrTimenum == 0) {
                        stopIvrTimer();
                        tv_info.setVisibility(View.GONE);
                        tv_onclick.setVisibility(View.VISIBLE);
                        tv_no_code.setText(mActivity.getResources().getText(R.string.no_code_call));
                        tv_onclick.setText(mActivity.getResources().getText(R.string.ivr_get_code));
                        tv_onclick.setEnabled(true);
                    } else {
                        tv_no_code.setText(ivrTimenum + ivrTimeStr);
                    }
                    break;
            }
        }
    };


    /**
     * 使用密码登录
     */
    final void login(final String password) {
        Map map = new HashMap();
        // Credentials go through Base64Util.encodeStr. On success the session is recorded and
        // addMyShopFragment is called on MainActivity's myShopFragment.
        map.put("username", Base64Util.encodeStr(phoneNumber));
        map.put("password", Base64Util.encodeStr(password));

        mHttpHelper.post(mHttpHelper.getService().login(ZteUtil.GetHttpParams(map)),
                new ResponseCallback() {
                    @Override
                    public void onSucceed(Object result, String resultMsg, int resultCode, int offset) {
                        try {
                            LoginLogoutAction.onLoginSuccess(MyApplication.getInstance(),
                                    new JSONObject(result.toString()), phoneNumber, password, false);
                            MainActivity.getInstance().myShopFragment.addMyShopFragment();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onEmpty(String resultMsg) {

                    }

                    @Override
                    public void onEmptyCode(String resultMsg, int resultCode) {

                    }
                }, null);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_get_verifycode://验证码
                // Tapping get-code also starts the voice-option countdown when it is allowed.
                getSignCode();
                setUseIvr();

                break;

            case R.id.btn_open_shop://立即开店
                openStore();

                break;

            case R.id.tv_onclick:
                ivrOnClick();
                break;

        }
    }

    private void setUseIvr() {
        // Shows the voice option with a 60-second wait and its own suffix, with tv_onclick
        // disabled until the handler sees that wait reach zero.
        if (this.isCanUseIvr) {
            this.ll_voice.setVisibility(View.VISIBLE);

            tv_info.setVisibility(View.VISIBLE);
            int ivrInit = 60;
            tv_onclick.setVisibility(View.VISIBLE);
            tv_onclick.setEnabled(false);
            stopIvrTimer();
            ivrTimeStr = "s后";
            tv_info.setText(mActivity.getResources().getText(R.string.no_code_call));
            tv_no_code.setText(ivrInit + ivrTimeStr);
            ivrTimenum = ivrInit;
            startIvrTimer();

        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels this fragment's pending HttpHelper requests.
        mHttpHelper.cancelPost();

    }

    /**
     * Must run before onCreateView; it supplies the Activity used for resources and the Context
     * used for preferences and statistics.
     */
    public void setArguement(Activity activity) {

        this.mActivity = activity;
        this.mContext = activity;

    }

    @Override
    public void onResume() {
        super.onResume();

        // Paired with onPageEnd in onPause under the same page name, so the statistics service can
        // time each visit.
        StatService.onPageStart(mContext, "开店");
    }

    @Override
    public void onPause() {
        super.onPause();

        StatService.onPageEnd(mContext, "开店");
    }
}
