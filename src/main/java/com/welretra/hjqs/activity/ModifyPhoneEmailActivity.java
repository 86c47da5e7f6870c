/*
 * Lets the user change either the account phone number or the bound email, chosen by the
 * modify_type extra read in onCreate. A phone change takes two steps: getVerifyCode sends the new
 * number, a successful reply starts a 120-second countdown on the resend label, and savePhoneNum
 * then sends the number with the typed code. An email change is checked locally in saveEmail and
 * sent in a single request. All three tasks report to the shared handler. It dismisses the
 * progress dialog, shows the server message for any ResultCode other than 1000, and on success
 * returns the new value to the caller through setResult and finishes.
 */
package com.welretra.hjqs.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welretra.hjqs.R;
import com.welretra.hjqs.task.BindingEmailTask;
import com.welretra.hjqs.task.ChangePhoneNumTask;
import com.welretra.hjqs.task.VerifyPhoneNumberTask;
import com.welretra.hjqs.util.FileUtils;
import com.welretra.hjqs.util.ProgressDialogOperate;
import com.welretra.hjqs.util.SharedPreferencesHelper;
import com.welretra.hjqs.util.VpAux;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyPhoneEmailActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Matches word characters, optionally joined by -, + or ., then @, then a domain of word
     * characters joined by - or ., then a dot and at least one more word part; matches() requires
     * the whole string to fit.
     */
    private static final String EMAIL_FORMAT = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
    /**
     * Starting value of the countdown in seconds; startTimer copies it into timenum and each tick
     * takes one off.
     */
    private static final int VERIFYCODE_VALID_TIME = 120;  //验证码有效秒数
    /**
     * The values expected in the modify_type extra; they also equal the result codes that
     * setResult reports for phone and email changes.
     */
    public static final int TYPE_PHONE = 1;  //修改手机号
    public static final int TYPE_EMAIL = 2;  //修改 邮箱
    /**
     * Set once in onCreate from the extra; 0 means neither mode, so neither section is made
     * visible and Save does nothing.
     */
    private int mType = 0;
    private boolean mGetVerifyCode = false;
    /**
     * mPhoneNum and mEmail hold the value just sent, so the handler can return it once the server
     * confirms.
     */
    private String mPhoneNum = "";
    String mEmail = "";

    private LinearLayout llModifyPhone = null;
    LinearLayout llGetVeriyCode = null;  //获取验证码布局
    private LinearLayout llModifyEmail = null;

    private EditText etPhoneNum = null;  //手机号码编辑框
    private EditText etVerifyCode = null;  //验证码编辑框
    TextView tvSmsTimeWarning = null;  //获取验证码提示
    TextView tvSmsTimeWarning1 = null;  //获取验证码提示
    private TextView tvSave = null;  //保存 按钮

    EditText etEmail = null;  //邮箱编辑框
    EditText etEmailConfirm = null;  //邮箱确认编辑框

    Context mContext = null;

    /**
     * time is the running countdown or null; timenum is written on the Timer thread and read by
     * timerHandler on the main thread.
     */
    private Timer time;
    int timenum = 0;

    private BindingEmailTask bindingEmailTask = null;
    private ChangePhoneNumTask changePhoneNumTask = null;
    private VerifyPhoneNumberTask getVerifyCodeTask = null;

    /**
     * Runs every edit of the email field through FileUtils.stringFilter and puts the cursor back
     * where the user was typing.
     */
    TextWatcher myetEmailTextWatcher = new TextWatcher() {
        private int cou = 0;
        int selectionEnd = 0;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String orignal = etEmail.getText().toString();
            String str = FileUtils.stringFilter(orignal);

            // If the filter changed the text, setText fires this watcher again with the filtered
            // string, and the cursor goes back to where the edit began.
            if (!orignal.equals(str)) {
                etEmail.setText(str);
                etEmail.setSelection(start);
            } else if (start < orignal.length() && before <= 0) {
                etEmail.setSelection(start + count);
            } else {
                etEmail.setSelection(start);
            }

            cou = etEmail.length();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Applies the same filtering and cursor rules as myetEmailTextWatcher to the confirmation
     * field.
     */
    TextWatcher myetEmailConfirmTextWatcher = new TextWatcher() {
        private int cou = 0;
        int selectionEnd = 0;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String orignal = etEmailConfirm.getText().toString();
            String str = FileUtils.stringFilter(orignal);

            if (!orignal.equals(str)) {
                etEmailConfirm.setText(str);
                etEmailConfirm.setSelection(start);
            } else if (start < orignal.length() && before <= 0) {
                etEmailConfirm.setSelection(start + count);
            } else {
                etEmailConfirm.setSelection(start);
            }

            cou = etEmailConfirm.length();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Passes the activity and the save button view to VpAux.destroyView; onDestroy calls it before
     * super.onDestroy().
     */
    @SuppressWarnings("deprecation")
    private void destoryImageBackGround() {
        VpAux.destroyView(this);
        VpAux.destroyView(findViewById(R.id.tv_save));
    }

    /**
     * 解析服务器访问数据
     */
    private Handler handler = new Handler() {
        // Handles the replies of all three tasks; the progress dialog is dismissed first, whatever
        // msg.what is.
        public void handleMessage(Message msg) {
            ProgressDialogOperate.dismissProgressDialog();
            JSONObject obj = null;
            try {
                // A null payload skips the ResultCode check and leaves obj null. Only a reply with
                // code 1000 or a null payload reaches the switch.
                if (null == msg.obj) {
                } else{
                    obj = new JSONObject(msg.obj.toString());
                    // Any other code shows the server's Message and stops here, so no success
                    // branch runs.
                    if (obj.getInt("ResultCode") != 1000) {
                        Toast.makeText(mContext, obj.getString("Message"), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                switch (msg.what) {
                    case 5:          // 发送 新的手机号 的验证码 成功返回值
                        sendGetVerifyCodeMsgSuccess(obj);
                        break;
                    case 97:           // 发送修改后的手机号 返回值
                        // savePhoneNumSuccess has already called finish(), which does not stop
                        // this method, so the server message toast still shows.
                        savePhoneNumSuccess(obj);
                        Toast.makeText(ModifyPhoneEmailActivity.this, obj.getString("Message"), Toast.LENGTH_SHORT).show();
                        break;
                    case 99:          // 发送绑定的邮箱 返回值
                        Toast.makeText(ModifyPhoneEmailActivity.this, getString(R.string.send_success), Toast.LENGTH_SHORT).show();
                        // Returns the submitted email under modify_result with result code 2, the
                        // value of TYPE_EMAIL.
                        Intent mIntent = new Intent();
                        mIntent.putExtra("modify_result", mEmail);
                        ModifyPhoneEmailActivity.this.setResult(2, mIntent);
                        finish();
                        break;
                    // Neither 155 nor 0 reads obj. Both cancel every running task, and 0 also
                    // shows the network error text.
                    case 155:
                        stopAllTask();
                        break;
                    case 0:
                        Toast.makeText(mContext, getString(R.string.error_net_string), Toast.LENGTH_SHORT).show();
                        stopAllTask();
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(mContext, getString(R.string.error_net_string), Toast.LENGTH_SHORT).show();
                stopAllTask();
            }
        }
    };

    /**
     * 初始化顶部 标题 和返回按钮
     */
    private void initTopView() {
        TextView tvTitle = (TextView) findViewById(R.id.tv_top_title);
        if (mType == TYPE_PHONE) {
            tvTitle.setText(R.string.modify_phone);
        } else if (mType == TYPE_EMAIL) {
            tvTitle.setText(R.string.modify_email);
        }
        LinearLayout llBack = (LinearLayout) findViewById(R.id.ll_back);
        llBack.setOnClickListener(this);
        llBack.setVisibility(View.VISIBLE);
    }

    /**
     * 初始化布局
     */
    private void initView() {
        llModifyPhone = (LinearLayout) findViewById(R.id.ll_modify_phone);
        llModifyEmail = (LinearLayout) findViewById(R.id.ll_modify_email);
        llGetVeriyCode = (LinearLayout) findViewById(R.id.ll_get_verify_code);
        if (mType == TYPE_PHONE) {
            llModifyPhone.setVisibility(View.VISIBLE);      // 修改手机号
        } else if (mType == TYPE_EMAIL) {
            llModifyEmail.setVisibility(View.VISIBLE);      // 修改邮箱
        }
        etPhoneNum = (EditText) findViewById(R.id.et_phone_num);
        etVerifyCode = (EditText) findViewById(R.id.et_verify_code);
        tvSmsTimeWarning = (TextView) findViewById(R.id.tv_sms_code_time_warning);
        tvSmsTimeWarning1 = (TextView) findViewById(R.id.tv_sms_code_time_warning1);
        tvSave = (TextView) findViewById(R.id.tv_save);

        etEmail = (EditText) findViewById(R.id.et_email);
        etEmailConfirm = (EditText) findViewById(R.id.et_email_confirm);

        tvSmsTimeWarning.setOnClickListener(this);
        tvSave.setOnClickListener(this);

        etEmail.addTextChangedListener(myetEmailTextWatcher);
        etEmailConfirm.addTextChangedListener(myetEmailConfirmTextWatcher);
    }

    /**
     * 服务器 下发给 新手机号 的验证码成功请求返回
     */
    final void sendGetVerifyCodeMsgSuccess(JSONObject obj) throws JSONException {
        tvSmsTimeWarning.setText(getString(R.string.resend));
        tvSmsTimeWarning.setClickable(false);
        tvSmsTimeWarning1.setVisibility(View.VISIBLE);
        llGetVeriyCode.setBackgroundResource(R.drawable.ll_get_verify_code_bg);
        startTimer();
    }

    /**
     * 保存手机号
     */
    final void savePhoneNumSuccess(JSONObject obj) {
        SharedPreferencesHelper.getInstance(this).putStringValue(" username", mPhoneNum);
        Intent mIntent = new Intent();
        mIntent.putExtra("modify_result", mPhoneNum);
        ModifyPhoneEmailActivity.this.setResult(1, mIntent);
        finish();
    }

    /**
     * An empty string counts as valid, but saveEmail rejects empty input before calling this, so
     * there only the pattern decides. The pattern is compiled again on every call.
     */
    private boolean isEmailValid(String email) {
        if (email != null && email.equals("")) {
            return true;
        } else {
            Pattern p = Pattern.compile(EMAIL_FORMAT);
            Matcher m = p.matcher(email);
            if (m.matches()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取验证码
     */
    private void getVerifyCode() {
        String newPhoneNum = etPhoneNum.getText().toString().trim();
        if (!TextUtils.isEmpty(newPhoneNum) && newPhoneNum.length() == 11) {
            ProgressDialogOperate.showProgressDialog(ModifyPhoneEmailActivity.this, handler);
            String[] strings = {"3", newPhoneNum};
            getVerifyCodeTask = new VerifyPhoneNumberTask(ModifyPhoneEmailActivity.this, handler);
            getVerifyCodeTask.execute(strings);

            mGetVerifyCode = true;
        } else {
            Toast.makeText(this, this.getString(R.string.phone_num_action), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 保存手机号
     */
    private void savePhoneNum() {
        String newPhoneNum = etPhoneNum.getText().toString().trim();
        if (!TextUtils.isEmpty(newPhoneNum) && newPhoneNum.length() == 11) {
            String verifyCode = etVerifyCode.getText().toString().trim();
            if ("".equals(verifyCode)) {
                Toast.makeText(this, getString(R.string.input_verify_code), Toast.LENGTH_SHORT).show();
            } else {
                ProgressDialogOperate.showProgressDialog(ModifyPhoneEmailActivity.this, handler);
                // Kept for savePhoneNumSuccess, which returns this value after the server accepts
                // it.
                mPhoneNum = newPhoneNum;
                String[] strings = {newPhoneNum,verifyCode};
                changePhoneNumTask = new ChangePhoneNumTask(this, handler);
                changePhoneNumTask.execute(strings);

                mGetVerifyCode = false;
                stopTimer();
                tvSmsTimeWarning1.setText("");
                tvSmsTimeWarning1.setVisibility(View.GONE);
                tvSmsTimeWarning.setText(getString(R.string.get_verify_code_again));
                tvSmsTimeWarning.setClickable(true);
                llGetVeriyCode.setBackgroundResource(R.drawable.selector_bg);
                tvSmsTimeWarning.setVisibility(View.VISIBLE);
            }
        } else {
            Toast.makeText(this, this.getString(R.string.phone_num_action), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 保存邮箱
     */
    private void saveEmail() {
        String newEmail = etEmail.getText().toString().trim();
        if (TextUtils.isEmpty(newEmail)) {
            Toast.makeText(this, getString(R.string.email_action), Toast.LENGTH_SHORT).show();
        } else if (!isEmailValid(newEmail)) {
            Toast.makeText(this, getString(R.string.email_wrong_format), Toast.LENGTH_SHORT).show();
        } else {
            String emailConfirm = etEmailConfirm.getText().toString().trim();
            if (TextUtils.isEmpty(emailConfirm)) {
                Toast.makeText(this, getString(R.string.email_confirm_action), Toast.LENGTH_SHORT).show();
            } else if (!newEmail.equals(emailConfirm)) {
                Toast.makeText(this, getString(R.string.email_different), Toast.LENGTH_SHORT).show();
            } else {
                ProgressDialogOperate.showProgressDialog(ModifyPhoneEmailActivity.this, handler);
                // Case 99 of the handler returns mEmail, so it must be set before the task runs.
                mEmail = newEmail;
                String[] strings = new String[1];
                strings[0] = newEmail;
                bindingEmailTask = new BindingEmailTask(this, handler);
                bindingEmailTask.execute(strings);
            }
        }
    }

    /**
     * 开始计时
     */
    private void startTimer() {
        stopTimer();
        time = new Timer();
        timenum = VERIFYCODE_VALID_TIME;
        time.schedule(new TimerTask() {
            @Override
            public void run() {
                timenum--;
                timerHandler.sendEmptyMessage(0);
            }
        }, 0, 1 * 1000);
    }

    /**
     * 结束计时
     */
    final void stopTimer() {
        if (time != null) {
            time.cancel();
            time = null;
            timenum = 0;
        }
    }

    /**
     * 计时 定时器 处理：每秒刷新剩余秒数，计时结束后恢复“获取验证码”(按钮可用)
     */
    Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Each tick posts its message after its decrement, so 0 here means the 120th
                    // second has passed.
                    if (timenum == 0) {
                        stopTimer();
                        tvSmsTimeWarning1.setText("");
                        tvSmsTimeWarning1.setVisibility(View.GONE);
                        tvSmsTimeWarning.setText(getString(R.string.get_verify_code));
                        tvSmsTimeWarning.setClickable(true);
                        llGetVeriyCode.setBackgroundResource(R.drawable.selector_bg);
                    } else {
                        // Shows the remaining seconds as plain digits, for example 87.
                        tvSmsTimeWarning1.setText(timenum +"");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                this.onBackPressed();
                break;
            case R.id.tv_save:
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // getCurrentFocus() returns null when no view has focus, and then there is no
                // keyboard to hide.
                View focusView = getCurrentFocus();
                if (focusView != null) {
                    imm.hideSoftInputFromWindow(focusView.getApplicationWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
                if (mType == TYPE_PHONE) {      // 保存手机号
                    savePhoneNum();
                } else if (mType == TYPE_EMAIL) {       // 保存邮箱
                    saveEmail();
                }
                break;
            case R.id.tv_sms_code_time_warning:
                getVerifyCode();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_phone_email);

        mContext = this;

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // The mode is read before initTopView and initView, which both depend on it; a missing key
        // gives 0.
        mType = bundle.getInt("modify_type", 0);      // 标记 修改 的是手机号还是邮箱

        initTopView();      // 设置顶部 标题
        initView();
    }

    @Override
    protected void onDestroy() {
        destoryImageBackGround();
        super.onDestroy();
    }

    /**
     * Cancels each task that is still referenced and clears its field; the handler calls this for
     * case 155, for case 0 and on JSON errors.
     */
    public void stopAllTask() {
        if (bindingEmailTask != null) {
            bindingEmailTask.cancel(true);
            bindingEmailTask = null;
        }
        if (changePhoneNumTask != null) {
            changePhoneNumTask.cancel(true);
            changePhoneNumTask = null;
        }
        if (getVerifyCodeTask != null) {
            getVerifyCodeTask.cancel(true);
            getVerifyCodeTask = null;
        }
    }
}
