/*
 * Runs one multi-step account screen that covers registration (phone, SMS code, password, store),
 * forgot-password reset and password change, by showing and hiding panes of a single layout.
 * Clicks validate the input and start a background task; each task is guarded by its own field so
 * only one runs at a time. Tasks report back through handler, which sends JSON results to
 * onTaskResult to clear the field and move to the next pane, or shows error toasts. Two Timers
 * count down the SMS and voice resend periods and post each tick to viewhandler. The isforgetPwd
 * and isChgPwd flags decide which request the shared password button sends.
 */
package com.welretra.hjqs.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.welretra.hjqs.R;
import com.welretra.hjqs.download.DownloadExcutor;
import com.welretra.hjqs.entity.Login;
import com.welretra.hjqs.entity.Result;
import com.welretra.hjqs.http.HttpCallbackEntityLogic;
import com.welretra.hjqs.http.HttpCommon;
import com.welretra.hjqs.http.HttpHelper;
import com.welretra.hjqs.task.CanUseIvrTask;
import com.welretra.hjqs.task.ChangePwdTask;
import com.welretra.hjqs.task.CreateStoreTask;
import com.welretra.hjqs.task.ForgetPwdTask;
import com.welretra.hjqs.task.ResetPwdTask;
import com.welretra.hjqs.task.VerifyPasswordTask;
import com.welretra.hjqs.task.VerifyPhoneNumberTask;
import com.welretra.hjqs.task.VerifySignCodeTask;
import com.welretra.hjqs.util.Base64Util;
import com.welretra.hjqs.util.Contents;
import com.welretra.hjqs.util.FunctionHelper;
import com.welretra.hjqs.util.Log;
import com.welretra.hjqs.util.PictureUtil;
import com.welretra.hjqs.util.ProgressDialogOperate;
import com.welretra.hjqs.util.SharedPreferencesHelper;
import com.welretra.hjqs.util.ToastUtil;
import com.welretra.hjqs.util.Validator;
import com.welretra.hjqs.util.ZteUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册
 */

public class RegActivity extends FragmentActivity implements View.OnClickListener {

    private static final String TAG = "RegActivity";

    /**
     * Created in onCreate and used only by login; onDestroy cancels any post still pending through
     * cancelPost.
     */
    private HttpHelper mHttpHelper = null;
    /**
     * Pane codes are passed to setNowView and also arrive as the intent "TAG" extra. setNowView
     * has cases for 0, 1, 5 and 6; any other value only hides the store and password panes.
     */
    private static final int TAG_REG_PHONE = 0;// 手机号码
    private static final int TAG_REG_ADDSHOP = 1;
    private static final int TAG_REG_ADDSHOP_SECCESS = 2;
    private static final int TAG_REG_PERINFO = 3;// 完善个人资料
    private static final int TAG_REG_SET_COMPANY = 4;// 设置陪伴
    private static final int TAG_REG_SET_PASS = 5;// 设置密码
    private static final int TAG_REG_SMS = 6;// 短信验证码
    private static final int TAG_REG_LOGIN = 7;// 登录
    private int nowView = 0;
    private LinearLayout ll_reg_phone, ll_verify_code,
            ll_reg_addshop, ll_reg_set_pass, ll_add_store_create_ic, ll_voice;

    private TextView tv_goods_info_web, tv_reg_info_web;

    /**
     * Its clickable state doubles as the countdown lock: onClick acts on the code button and its
     * labels only while this is clickable, and setNowView and viewhandler switch it.
     */
    LinearLayout btn_get_verifycode;

    private EditText edit_phone, et_reg_sms;
    private CheckBox cb_reg_phone;
    private Button btn_reg_next;
    /**
     * SMS resend countdown. timenum holds the seconds left and is decremented once per second on
     * the Timer thread. Zero means no countdown is running, which setNowView checks before
     * starting a new one.
     */
    private Timer time;
    int timenum = 0;
    /**
     * Voice-code countdown, kept the same way as the SMS timer but reported to viewhandler as
     * message 11 instead of 10.
     */
    private Timer ivrTime;
    int ivrTimenum = 0;

    /**
     * Request-type values sent as the first task parameter: "1" goes with the registration phone
     * check and "2" with the forgot-password request.
     */
    private static final String SMSTYPE_REGISTE = "1";

    private static final String SMSTYPE_FORGETPWD = "2";
    private static final String SMSTYPE_CHANGE = "3";

    /**
     * Length of the SMS resend countdown in seconds; with the one-second timer period, 120 ticks
     * pass before the code button unlocks again.
     */
    private static final int VERIFYCODE_VILID_TIME = 120;
    int VERIFYCODE_VILID_TIME1;
    TextView tv_sms_time_warning, tv_sms_time_warning1, tv_no_code;
    private TextView tv_sms_phone;
    EditText et_set_pwd, et_set_repeatpassword;
    private Button btn_reg_pw_next;
    private ImageButton btn_add_store_create_ic;

    private Button btn_reg_shop_next, btn_reg_shop_skip;

    private LinearLayout ll_reg_protocol;
    private CheckBox cb_show_phone;

    private int companynum = 0;

    private JSONArray mJsonArray;
    private String[] titles = null;
    private boolean ismap = false;

    /**
     * 重置密码
     */
    ResetPwdTask resetPwdTask = null;

    /**
     * 更改密码
     */
    ChangePwdTask changePwdTask = null;
    /**
     * 忘记密码
     */
    ForgetPwdTask forgetPwdTask = null;

    /**
     * 校验手机号码
     */
    VerifyPhoneNumberTask verifyPhoneNumberTask = null;
    /**
     * 发送验证码
     */
    VerifyPhoneNumberTask sendSmsCodeTask = null;
    /**
     * 获取可否语音验证码
     */
    CanUseIvrTask canUseIvrTask = null;
    /**
     * 校验验证码
     */
    VerifySignCodeTask verifySignCodeTask = null;
    /**
     * 校验密码
     */
    VerifyPasswordTask verifyPasswordTask = null;


    /**
     * 创建店铺
     */
    CreateStoreTask createStoreTask = null;


    /*** 忘记密码找回相关 Start ***/
    boolean isforgetPwd = false;
    /**
     * Change-password mode, read from the "isChangePwd" extra. It takes priority over isforgetPwd,
     * both when the shared password button is clicked and when setNowView sets up the password
     * pane.
     */
    boolean isChgPwd = false;
    private Dialog mDialog;
    /**
     * Set by handler from server codes: TAG_USER_STATE_INVALID after a failed login code,
     * ZTE_NOT_AGAIN after code 2000, VALID after CODE_VILID_TIME_OVER.
     */
    int userState = 1;
    private final static int TAG_USER_STATE_VALID = 1;
    private final static int TAG_USER_STATE_INVALID = 2;
    private final static int TAG_USER_STATE_ZTE_NOT_AGAIN = 3;
    /**
     * The phone captured by setPhone or ForgetPwd. It is later sent with the password check, the
     * reset and the SMS resend, and shown on the SMS pane; tv_onclick refuses to act while it is
     * empty.
     */
    private String phonenum = null;

    private int nowState = 0;
    private TextView tvTopTitle = null;
    private LinearLayout llBack = null;

    /**
     * username is set from the phone in setPhone, password by whichever password step sends one,
     * and vcode by setSignCode. runVerifyPasswordTask and resetPwd send vcode, so the SMS step
     * must run first.
     */
    boolean isPhoneRegist;
    String username;
    String password;
    String vcode;
    EditText et_person_name_old, et_store_name;
    private EditText et_wechat_id;
    private TextView tv_fragment_password, tv_set_img, tv_phone_num;

    private TextView tv_des1, tv_des2;// 充值 说明

    private LinearLayout Top = null;
    TextView tv_info;
    TextView tv_onclick;
    Context mContext = null;
    /**
     * Filled from the "Data" field of the code 447 result, where "1" means true. ForgetPwd
     * consumes it once and resets it to false when it shows the voice row.
     */
    boolean isCanUseIvr = false;
    /***
     * 忘记密码找回相关 End
     ***/


    /***
     * 输入框监听 Start
     **/
    TextWatcher mynameOldTextWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            // Walks prefixes from the full text down and deletes the last character of the first
            // prefix that Validator.isChinese accepts, removing at most one character per call.
            // The deletion edits the Editable again, so the watcher fires anew and repeats the
            // scan on the shorter text until no prefix matches.
            for (int i = s.length(); i > 0; i--) {
                String msg = s.subSequence(0, i).toString();
                if (Validator.isChinese(msg)) {
                    s.delete(i - 1, i);
                    break;
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }
    };

    TextWatcher mysetPwdTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Warns on every change while the new password is longer than 16 characters. Nothing
            // is cut here; setPass, resetPwd and changePwd reject such a length when the button is
            // pressed.
            if (et_set_pwd.getText().length() > 16) {
                Toast.makeText(RegActivity.this,
                        getString(R.string.reg_resetpwd_warn_content),
                        Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Applies the same one-character-per-pass removal as the old-password watcher to the
            // new password field.
            for (int i = s.length(); i > 0; i--) {
                String msg = s.subSequence(0, i).toString();
                if (Validator.isChinese(msg)) {
                    s.delete(i - 1, i);
                    break;
                }
            }
        }
    };

    TextWatcher mysetRepeatpasswordTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The repeat field gets the same filtering, so both entries are stripped alike before
            // they are compared for equality.
            for (int i = s.length(); i > 0; i--) {
                String msg = s.subSequence(0, i).toString();
                if (Validator.isChinese(msg)) {
                    s.delete(i - 1, i);
                    break;
                }
            }
        }
    };

    /**
     * Receives task results and error codes on the main thread. The listed numeric codes carry a
     * JSON string in msg.obj and go to onTaskResult. HttpCommon codes show a toast or dialog,
     * change the user state, or leave the screen.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Codes 0 and 155 close the progress dialog and cancel every pending task, which
                // drops any request still in flight and frees every task field.
                case 0:
                case 155:
                    ProgressDialogOperate.dismissProgressDialog();
                    stopAllTask();
                    break;
                case 41:
                case 5:
                case 7:
                case 42:
                case 43:
                case 1:
                case 19:
                case 447:
                    // msg.obj must be non-null for these codes, since toString is called on it
                    // before onTaskResult parses it as JSON.
                    onTaskResult(msg.what, msg.obj.toString());
                    break;
                case HttpCommon.MSG_ERROR_TIME_OUT:// 连接超时
                    ToastUtil.showShortMessage(RegActivity.this, R.string.TIME_OUT);
                    ProgressDialogOperate.dismissProgressDialog();
                    break;
                case HttpCommon.MSG_ERROR_IO:
                    ToastUtil.showShortMessage(RegActivity.this, R.string.RTIME_OUT);
                    ProgressDialogOperate.dismissProgressDialog();
                    break;


                case HttpCommon.CODE_NOUSER:
                    notZTEEmpAlertDialog();
                    break;

                // Records TAG_USER_STATE_INVALID in userState before showing a generic retry
                // toast.
                case HttpCommon.CODE_RST_LOGIN_ERROR:
                    userState = TAG_USER_STATE_INVALID;
                    Toast.makeText(RegActivity.this,
                            "操作失败，请重试", Toast.LENGTH_SHORT).show();
                    break;

                // These codes only close the progress dialog and show no message.
                case HttpCommon.CODE_NOTE_TIME_OUT:
                case HttpCommon.CODE_RTIME_OUT:
                case HttpCommon.CODE_TIME_OUT:
                case HttpCommon.CODE_UNKNOWN_ERROR:
                case HttpCommon.MSG_ERROR_JSONERROR:
                case HttpCommon.MSG_ERROR_UPDATE:
                    ProgressDialogOperate.dismissProgressDialog();
                    break;


                case HttpCommon.CODE_NO_SIGNCODE:
                    seendSmsDialog(getString(R.string.reg_warn_try_num20));
                    break;

                case HttpCommon.CODE_SIGNCODE_OVERDUE:
                    seendSmsDialog(getString(R.string.reg_warn_signcode_time_overdue));
                    break;

                case HttpCommon.MSG_ERROR_SMS:
                    seendSmsDialog(getString(R.string.reg_warn_smstime));
                    break;

                case HttpCommon.CODE_CANT_GET_LICENSE:
                    Toast.makeText(RegActivity.this,
                            getString(R.string.CODE_CANT_GET_LICENSE), Toast.LENGTH_SHORT).show();
                    break;

                case HttpCommon.CODE_NO_PHONE:
                    seendSmsDialog(getString(R.string.reg_warn_phone_invalidate));
                    break;


                case HttpCommon.CODE_NOT_ZTE_USER:
                    notZTEEmpAlertDialog();
                    break;


                case HttpCommon.CODE_SIGNCODE_ERROR:
                    seendSmsDialog(getString(R.string.reg_warn_sgincode_error));
                    break;
                case 2000:
                    setLogin();
                    // Code 2000 records TAG_USER_STATE_ZTE_NOT_AGAIN in userState after calling
                    // setLogin.
                    userState = TAG_USER_STATE_ZTE_NOT_AGAIN;
                    break;

                case HttpCommon.CODE_VILID_TIME_OVER:
                    setPerinfo();
                    userState = TAG_USER_STATE_VALID;
                    break;

                // An empty-phone code goes straight to the sign-code check, which reads the code
                // and phone fields again.
                case HttpCommon.CODE_PHONE_EMPTY:
                    setSignCode();
                    break;


                // Each of these codes ends registration like finishReg, except that no credentials
                // are saved: it opens AddBankNumActivity with "addbank" set to true and closes
                // this screen.
                case HttpCommon.MSG_ERROR_JPUSH:
                case HttpCommon.MSG_OK_JPUSH:
                case HttpCommon.MSG_OK_FORGADDTIONALINFO:
                case HttpCommon.MSG_OK_PASSWORD:
                    setNowView(TAG_REG_ADDSHOP_SECCESS);
                    Intent intent = new Intent(RegActivity.this,
                            AddBankNumActivity.class);
                    intent.putExtra("addbank", true);
                    startActivity(intent);
                    finish();
                    break;


                case HttpCommon.DIE_ERROR:
                    // 异地登录
                    seendSmsDialog(getString(R.string.reg_warn_sgincode_expired));
                    break;
                case HttpCommon.MSG_OK_ADDTIONALINFO:
                    ToastUtil.showShortMessage(RegActivity.this, R.string.reg_info_set_luck_info);
                    break;
                // Shows the server text that HttpCommon.getResultMessage extracts from the
                // message's data bundle for this code.
                case HttpCommon.CODE_EMPY_DATA:
                    ToastUtil.showShortMessage(RegActivity.this,
                            HttpCommon.getResultMessage(msg.getData(),
                                    HttpCommon.CODE_EMPY_DATA));

                    break;
            }
        }
    };

    /**
     * 任务返回：关闭进度框，提示消息，清空任务，成功后进入下一步
     */
    final void onTaskResult(int what, String result) {
        // The dialog is dismissed first so it closes on every path, including a JSON parse
        // failure.
        ProgressDialogOperate.dismissProgressDialog();
        try {
            JSONObject jObj = new JSONObject(result);
            // Only ResultCode 1000 counts as success; any other code keeps the current pane, and
            // the toast after the switch shows the server message. For example,
            // {"ResultCode":1000,"Message":"..."} arriving as code 7 opens the set-password pane.
            boolean ok = jObj.getInt("ResultCode") == 1000;
            // Each case clears its task field first so the matching run method can start the same
            // request again; the case code must match the code that task posts.
            switch (what) {
                case 41:
                    forgetPwdTask = null;
                    if (ok) setNowView(TAG_REG_SMS);
                    break;
                case 5:
                    // Code 5 serves both VerifyPhoneNumberTask instances. A pending resend only
                    // clears its field and stays on the SMS pane, while the registration phone
                    // check moves to the SMS pane on success.
                    if (sendSmsCodeTask != null) {
                        sendSmsCodeTask = null;
                    } else {
                        verifyPhoneNumberTask = null;
                        if (ok) setNowView(TAG_REG_SMS);
                    }
                    break;
                case 7:
                    verifySignCodeTask = null;
                    if (ok) setNowView(TAG_REG_SET_PASS);
                    break;
                case 42:
                    resetPwdTask = null;
                    if (ok) finish();
                    break;
                case 43:
                    changePwdTask = null;
                    if (ok) {
                        // Stores the new password, which runChangePwdTask kept in this.password,
                        // under the same key that finishReg and createStoreInfo use.
                        SharedPreferencesHelper.getInstance(this).putStringValue(" password", password);
                        finish();
                    }
                    break;
                case 1:
                    verifyPasswordTask = null;
                    if (ok) {
                        // Saves the phone and password so that createStoreInfo can still log in
                        // after the store is created, even if the fields are empty by then.
                        SharedPreferencesHelper instance = SharedPreferencesHelper.getInstance(this);
                        instance.putStringValue(" username", username);
                        instance.putStringValue(" password", password);
                        setNowView(TAG_REG_ADDSHOP);
                    }
                    break;
                case 19:
                    createStoreTask = null;
                    // A created store leads to a login with the saved credentials.
                    if (ok) createStoreInfo();
                    break;
                case 447:
                    canUseIvrTask = null;
                    // Returns before the toast because this check runs silently, from initValue
                    // and from the phone watcher.
                    isCanUseIvr = "1".equals(jObj.getString("Data"));
                    return;
            }
            toastResultMessage(jObj);
        } catch (JSONException e) {
            // A result that is not the expected JSON cancels every task, which also clears the
            // field of the task that sent it.
            e.printStackTrace();
            stopAllTask();
        }
    }

    /**
     * 创建店铺
     *
     * @param name
     * @param qq
     * @param imgBytes
     */
    private void runCreateStoreTask(String name, String qq, byte[] imgBytes) {
        // The guard keeps one store request at a time; onTaskResult code 19 or stopAllTask clears
        // the field. imgBytes may be null, which is what createStore passes.
        if (createStoreTask == null) {
            createStoreTask = new CreateStoreTask(this, handler, imgBytes);
            String[] paramValues = {name, qq};
            createStoreTask.execute(paramValues);
        }
    }

    /**
     * 登录
     */
    private void setLogin() {
    }

    /**
     * 完善
     */
    private void setPerinfo() {
    }

    /**
     * 设置陪伴设置
     */
    private void setCompany() {
    }

    /**
     * 设置密码
     */
    private void setPass() {
        // In registration mode both entries must be 6 to 16 characters and equal. For example,
        // "abc123" twice passes, while "abc12" shows reg_warn_pwd3. The password is kept in
        // this.password before sending so that code 1 can save it.
        String en_pass = et_set_pwd.getText().toString();
        String pass_again = et_set_repeatpassword.getText().toString();
        if (!TextUtils.isEmpty(en_pass) && !TextUtils.isEmpty(pass_again)) {
            if (!isforgetPwd) {

                if (en_pass.length() > 5 && en_pass.length() < 17 && pass_again.length() > 5 && pass_again.length() < 17) {
                    if (en_pass.equals(pass_again)) {
                        this.password = en_pass;
                        ProgressDialogOperate.showProgressDialog(RegActivity.this,
                                handler);
                        runVerifyPasswordTask(en_pass, pass_again);
                    } else {
                        Toast.makeText(this, getString(R.string.reg_warn_pwd),
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, getString(R.string.reg_warn_pwd3),
                            Toast.LENGTH_SHORT).show();
                }
            } else {
                if (en_pass.length() == 5 && pass_again.length() > 5 && pass_again.length() < 17) {
                    runResetPwdTask(en_pass, pass_again);
                } else if (en_pass.length() != 5) {
                    Toast.makeText(this, getString(R.string.reg_warn_pwd5),
                            Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, getString(R.string.reg_warn_pwd6),
                            Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            // When a field is empty, registration mode shows one combined warning, while forgot
            // mode can show one toast for each empty field.
            if (!isforgetPwd) {
                Toast.makeText(this, getString(R.string.reg_warn_pwdnull),
                        Toast.LENGTH_SHORT).show();
            } else {
                if (TextUtils.isEmpty(en_pass)) {
                    Toast.makeText(this, getString(R.string.pass_empty),
                            Toast.LENGTH_SHORT).show();
                }
                if (TextUtils.isEmpty(pass_again)) {
                    Toast.makeText(this, getString(R.string.note_pass_noempty),
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * 根据用户名和密码登录
     */
    private void login(final String username, String password) {
        // Both credentials are Base64-encoded before ZteUtil.GetHttpParams builds the request; the
        // response is parsed into a Login entity.
        HashMap<String, Object> requestValues = new HashMap<String, Object>();

        requestValues.put("username", Base64Util.encodeStr(username));
        requestValues.put("password", Base64Util.encodeStr(password));
        mHttpHelper
                .post(mHttpHelper.getService().login(ZteUtil.GetHttpParams(requestValues)),
                        new HttpCallbackEntityLogic<Login>() {

                            @Override
                            public void onSucess(Login entity) {
                                // On success FunctionHelper.login gets the entity and handler. The
                                // "username" key is then refreshed, the USERINFOINIT and
                                // motion_key values are reset to 0, and motion_info is set to
                                // empty.
                                FunctionHelper.login(RegActivity.this, entity, handler);
                                SharedPreferencesHelper instance = SharedPreferencesHelper
                                        .getInstance(mContext);
                                instance.putIntegerValue("USERINFOINIT", 0);
                                instance.putIntegerValue("motion_key", 0);
                                instance.putStringValue("username", username);
                                instance.putStringValue("motion_info", "");
                            }

                            @Override
                            public void onError(Result result) {

                            }
                        }, null);
    }

    final void notZTEEmpAlertDialog() {
    }

    /**
     * 发送短信验证码出错提示
     *
     * @param contents
     */
    private void seendSmsDialog(String contents) {
    }

    /**
     * 输入手机号码出错提示
     *
     * @param contents
     */

    private void seendNumDialog(String contents) {
    }

    /**
     * 重置密码
     */
    private void resetPwd() {
        // Accepts a new password of 6 to 16 characters that matches its repeat, then sends it with
        // vcode from the SMS step. Otherwise each failed rule gets its own toast, so a short and
        // mismatched entry shows two.
        String en_pass = et_set_pwd.getText().toString();
        String pass_again = et_set_repeatpassword.getText().toString();
        if (en_pass.length() > 5 && en_pass.length() < 17 && pass_again.equals(en_pass)) {
            ProgressDialogOperate.showProgressDialog(RegActivity.this, handler);
            runResetPwdTask(vcode, en_pass);
        } else {
            if (en_pass.length() < 6 || en_pass.length() > 16) {
                Toast.makeText(this, getString(R.string.reg_warn_pwd2),
                        Toast.LENGTH_SHORT).show();
            }
            if (!pass_again.equals(en_pass)) {
                Toast.makeText(this, getString(R.string.reg_warn_pwd4),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 重置密码
     *
     * @param signCode
     * @param newPass
     */
    private void runResetPwdTask(String signCode, String newPass) {
        // Parameter order is code, new password, phone. The guard keeps one reset in flight until
        // code 42 or stopAllTask clears it; code 42 with success closes the screen.
        if (resetPwdTask == null) {
            resetPwdTask = new ResetPwdTask(this, handler);
            String[] paramValues = new String[]{signCode, newPass, phonenum};
            resetPwdTask.execute(paramValues);
        }
    }

    /**
     * 更改密码
     */
    private void changePwd() {
        // Checks run in a fixed order and stop at the first failure: all three fields filled, old
        // password 6 to 16 characters, new entries equal, new password 6 to 16. For example, old
        // "123456" with new "abcdefg" twice passes all four.
        String oldPwd = et_person_name_old.getText().toString();
        String en_pass = et_set_pwd.getText().toString();
        String pass_again = et_set_repeatpassword.getText().toString();
        if (TextUtils.isEmpty(oldPwd) || TextUtils.isEmpty(en_pass) || TextUtils.isEmpty(pass_again)) {
            Toast.makeText(this, getString(R.string.reg_warn_pwdnull),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        if (oldPwd.length() < 6 || oldPwd.length() > 16) {
            Toast.makeText(this, getString(R.string.reg_warn_pwd_old),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        if (!en_pass.equals(pass_again)) {
            Toast.makeText(this, getString(R.string.reg_warn_pwd_differ),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        if (en_pass.length() < 6 || en_pass.length() > 16) {
            Toast.makeText(this, getString(R.string.reg_warn_password),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        ProgressDialogOperate.showProgressDialog(RegActivity.this, handler);
        runChangePwdTask(oldPwd, en_pass);
    }

    /**
     * 更改密码
     *
     * @param oldPassword
     * @param newPass
     */
    private void runChangePwdTask(String oldPassword, String newPass) {
        if (changePwdTask == null) {
            // The new password is kept before sending so that code 43 can store it on success.
            this.password = newPass;
            changePwdTask = new ChangePwdTask(this, handler);
            String[] paramValues = new String[]{oldPassword, newPass};
            changePwdTask.execute(paramValues);
        }
    }

    /**
     * 发送验证码
     */
    private void runSendSmsCodeTask(String phone) {
        // Sends the phone as the middle of three parameters. onTaskResult code 5 tells this
        // request apart from the registration check because this field is non-null.
        if (sendSmsCodeTask == null) {
            sendSmsCodeTask = new VerifyPhoneNumberTask(mContext, handler);
            String[] paramValues = new String[]{SMSTYPE_FORGETPWD, phone,
                    SMSTYPE_REGISTE};
            sendSmsCodeTask.execute(paramValues);
        }
    }

    /**
     * 检测可否使用语音验证码
     */
    private void runCanUseIvrTask() {
        // Runs with no parameters, and the answer arrives as code 447 and sets isCanUseIvr. The
        // guard also stops the phone watcher from starting duplicates while one check is pending.
        if (canUseIvrTask == null) {
            canUseIvrTask = new CanUseIvrTask(mContext, handler);
            String[] paramValues = new String[]{};
            canUseIvrTask.execute(paramValues);
        }
    }

    /**
     * 忘记密码
     */
    private void ForgetPwd() {
        // Only a non-empty 11-character entry goes ahead; unlike setPhone, this path does not
        // apply isPhoneNumberValid.
        phonenum = edit_phone.getText().toString();
        if (!TextUtils.isEmpty(phonenum) && phonenum.length() == 11) {
            ProgressDialogOperate.showProgressDialog(RegActivity.this, handler);
            runForgetPwdTask();
            // The voice row is offered only when the last check answered "1". The flag is cleared
            // so that the next request needs a new check.
            if (isCanUseIvr) {
                isCanUseIvr = false;
                tv_onclick.setEnabled(false);
                ll_voice.setVisibility(View.VISIBLE);
                // stopIvrTimer zeroes ivrTimenum when a timer was running, so the check below
                // restarts the countdown at 60 seconds.
                stopIvrTimer();
                if (ivrTimenum == 0) {
                    VERIFYCODE_VILID_TIME1 = 60;
                    ivrTimenum = 60;
                    startIvrTimer();
                }
                tv_no_code.setText(new StringBuilder().append("60").append(
                        "s后").toString());
                tv_onclick.setEnabled(false);
            }
        } else {
            Toast.makeText(this, getString(R.string.reg_warn_logon_phone1),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 忘记密码
     */
    private void runForgetPwdTask() {
        // Posts code 41 to handler; success moves to the SMS pane so the received code can be
        // entered.
        if (forgetPwdTask == null) {
            forgetPwdTask = new ForgetPwdTask(this, handler);
            String[] paramValues = new String[]{SMSTYPE_FORGETPWD, phonenum};
            forgetPwdTask.execute(paramValues);
        }
    }

    /**
     * 校验注册手机号码
     */
    private void runVerifyPhoneNumberTask() {
        // Sends type "1" with phonenum; code 5 with success moves to the SMS pane and starts the
        // resend countdown.
        if (verifyPhoneNumberTask == null) {
            verifyPhoneNumberTask = new VerifyPhoneNumberTask(RegActivity.this,
                    handler);
            String[] paramValues = new String[]{SMSTYPE_REGISTE, phonenum};
            verifyPhoneNumberTask.execute(paramValues);
        }
    }

    /**
     * 设置手机号码
     */
    private void setPhone() {
        // Clearing forgot mode here makes later taps on the code button take the registration
        // path. The protocol box must be checked, and the field must be non-empty and pass
        // isPhoneNumberValid.
        isforgetPwd = false;
        if (cb_reg_phone.isChecked()) {
            String phone = null;
            phonenum = edit_phone.getText().toString();
            phone = phonenum;
            if (!TextUtils.isEmpty(phone)) {
                if (isPhoneNumberValid(phone)) {
                    this.username = phone;
                    ProgressDialogOperate.showProgressDialog(RegActivity.this,
                            handler);
                    runVerifyPhoneNumberTask();
                } else {
                    Toast.makeText(this, getString(R.string.reg_warn_logon_phone1),
                            Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, getString(R.string.reg_warn_logon_phone),
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, getString(R.string.reg_warn_protocol),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 手机号码验证
     *
     * @param mobiles
     * @return
     */
    public static boolean isPhoneNumberValid(String mobiles) {
        // Accepts exactly 11 digits: a 1, then a digit from 3 to 9, then nine more digits. For
        // example, 13800000000 matches, while 12800000000 (second digit 2) and 1380000000 (ten
        // digits) do not.
        Pattern p = Pattern.compile("^[1](([3-9])[0-9])[0-9]{8}$");

        Matcher m = p.matcher(mobiles);

        return m.matches();

    }

    /**
     * 校验验证码
     */
    private void setSignCode() {
        // vcode is kept even when empty. The phone sent is read from the field, not phonenum, so
        // an edit made after the code request is sent as typed.
        String grid_sms = et_reg_sms.getText().toString();
        vcode = grid_sms;
        String phone = edit_phone.getText().toString();
        Log.i(TAG, "onClick-sms");
        if (!TextUtils.isEmpty(grid_sms)) {
            // A second tap while the check is pending does nothing, and no dialog is shown either.
            if (verifySignCodeTask == null) {
                verifySignCodeTask = new VerifySignCodeTask(RegActivity.this,
                        handler);

                String[] paramValues = new String[]{grid_sms, phone};
                ProgressDialogOperate.showProgressDialog(RegActivity.this,
                        handler);
                verifySignCodeTask.execute(paramValues);
            }
        } else {
            Toast.makeText(this, getString(R.string.reg_warn_sgincode), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 校验密码
     *
     * @param password
     * @param password1
     */
    private void runVerifyPasswordTask(String password, String password1) {
        // Sends phone, SMS code, password and repeat, so vcode must already be set by setSignCode.
        // Code 1 with success saves the credentials and opens the store pane.
        if (verifyPasswordTask == null) {
            verifyPasswordTask = new VerifyPasswordTask(RegActivity.this,
                    handler);
            String[] paramValues = new String[]{phonenum, vcode, password,
                    password1};
            verifyPasswordTask.execute(paramValues);
        }
    }

    /**
     * 设置当前显示的页面
     */
    public void setNowView(int view) {
        // Hides the store and password panes first, so each case only turns on what it needs. Pane
        // codes without a case, such as TAG_REG_ADDSHOP_SECCESS, leave the phone pane as it was.
        nowView = view;// 判断是哪一页布局
        ll_reg_addshop.setVisibility(View.GONE);
        ll_reg_set_pass.setVisibility(View.GONE);
        switch (view) {
            case TAG_REG_PHONE:
                ll_reg_phone.setVisibility(View.VISIBLE);
                tvTopTitle.setText(R.string.reg_tv_sign);
                break;
            case TAG_REG_ADDSHOP:
                ll_reg_phone.setVisibility(View.GONE);
                ll_reg_set_pass.setVisibility(View.GONE);
                ll_reg_addshop.setVisibility(View.VISIBLE);
                tvTopTitle.setText(R.string.reg_tv_setcompany);
                nowState = 1;
                break;

            case TAG_REG_SET_PASS:
                ll_reg_phone.setVisibility(View.GONE);
                ll_reg_set_pass.setVisibility(View.VISIBLE);
                // Change mode shows the old-password field, relabels the button and hides the
                // forgot link. Forgot mode only swaps hints and title and hides the link. Plain
                // registration only sets the title.
                if (isChgPwd) {
                    tvTopTitle.setText(R.string.insideactivity_17);
                    et_person_name_old.setVisibility(View.VISIBLE);
                    et_set_pwd.setHint(R.string.new_pwd);
                    et_set_repeatpassword.setHint(R.string.again_new_pwd);
                    btn_reg_pw_next.setText(R.string.login_item_tv_7);
                    tv_fragment_password.setVisibility(View.GONE);
                } else if (isforgetPwd) {
                    tvTopTitle.setText(R.string.forget_pwd_title);
                    et_set_pwd.setHint(R.string.new_pwd);
                    et_set_repeatpassword.setHint(R.string.again_new_pwd);
                    tv_fragment_password.setVisibility(View.GONE);
                } else {
                    tvTopTitle.setText(R.string.reg_tv_setpass);
                }
                break;
            // The SMS pane reuses the phone pane and locks the code button. The countdown starts
            // only when timenum is 0, so showing this pane again mid-count does not restart it.
            case TAG_REG_SMS:

                ll_reg_phone.setVisibility(View.VISIBLE);
                et_reg_sms.requestFocus();
                tv_sms_phone.setText(phonenum);
                btn_reg_next.setClickable(true);
                tv_sms_time_warning1.setVisibility(View.VISIBLE);
                // Shows the starting 120 until the first tick replaces it.
                tv_sms_time_warning1.setText(120 + "");
                tv_sms_time_warning.setText(getString(R.string.reg_tv_reget));
                btn_get_verifycode.setBackgroundResource(R.drawable.reg_btn_normal);
                btn_get_verifycode.setClickable(false);
                Log.i(TAG, "timenum=" + timenum);
                if (timenum == 0) {
                    timenum = VERIFYCODE_VILID_TIME;
                    startTimer();
                }
                break;
        }

    }

    /**
     * Must run before initValue, since setNowView writes to tvTopTitle and onClick relies on the
     * back row's listener.
     */
    private void initTopBar() {
        Top = (LinearLayout) findViewById(R.id.top_main);
        tvTopTitle = (TextView) findViewById(R.id.publicnav_tv_title_txt);
        tvTopTitle.setText(R.string.reg_tv_sign);
        llBack = (LinearLayout) findViewById(R.id.publicnav_ll_back);
        llBack.setVisibility(View.VISIBLE);
        llBack.setOnClickListener(this);
    }

    /**
     * Binds every pane's views, click listeners and watchers; setNowView needs these fields, so
     * this runs before initValue.
     */
    private void initview() {
        ll_reg_phone = (LinearLayout) findViewById(R.id.ll_reg_phone);

        ll_verify_code = (LinearLayout) findViewById(R.id.ll_verify_code);

        ll_reg_addshop = (LinearLayout) findViewById(R.id.ll_reg_addshop);
        ll_reg_set_pass = (LinearLayout) findViewById(R.id.ll_reg_set_pass);
        ll_add_store_create_ic = (LinearLayout) findViewById(R.id.ll_add_store_create_ic);
        tv_goods_info_web = (TextView) findViewById(R.id.tv_goods_info_web);
        tv_reg_info_web = (TextView) findViewById(R.id.tv_reg_info_web);

        et_reg_sms = (EditText) findViewById(R.id.et_reg_sms);

        edit_phone = (EditText) findViewById(R.id.edit_phone);
        cb_reg_phone = (CheckBox) findViewById(R.id.cb_reg_phone);
        cb_show_phone = (CheckBox) findViewById(R.id.cb_show_phone);

        btn_get_verifycode = (LinearLayout) findViewById(R.id.btn_get_verifycode);

        btn_reg_next = (Button) findViewById(R.id.btn_reg_next);

        tv_sms_time_warning = (TextView) findViewById(R.id.tv_sms_time_warning);
        tv_sms_time_warning1 = (TextView) findViewById(R.id.tv_sms_time_warning1);
        tv_sms_phone = (TextView) findViewById(R.id.tv_sms_phone);

        ll_reg_protocol = (LinearLayout) findViewById(R.id.ll_reg_protocol);

        tv_goods_info_web.setOnClickListener(this);
        tv_reg_info_web.setOnClickListener(this);
        tv_sms_time_warning.setOnClickListener(this);

        btn_get_verifycode.setOnClickListener(this);
        btn_reg_next.setOnClickListener(this);

        et_set_pwd = (EditText) findViewById(R.id.et_set_pwd);
        et_set_repeatpassword = (EditText) findViewById(R.id.et_set_repeatpassword);
        btn_reg_pw_next = (Button) findViewById(R.id.btn_reg_pw_next);
        btn_reg_pw_next.setOnClickListener(this);

        et_store_name = (EditText) findViewById(R.id.et_store_name);
        et_wechat_id = (EditText) findViewById(R.id.et_wechat_id);


        btn_add_store_create_ic = (ImageButton) findViewById(R.id.btn_add_store_create_ic);
        btn_add_store_create_ic.setOnClickListener(this);
        btn_reg_shop_next = (Button) findViewById(R.id.btn_reg_shop_next);
        btn_reg_shop_next.setOnClickListener(this);
        btn_reg_shop_skip = (Button) findViewById(R.id.btn_reg_shop_skip);
        btn_reg_shop_skip.setOnClickListener(this);

        et_person_name_old = (EditText) findViewById(R.id.et_person_name_old);//修改密码用的

        tv_fragment_password = (TextView) findViewById(R.id.tv_fragment_password);//忘记密码

        tv_des1 = (TextView) findViewById(R.id.tv_des1);
        tv_des2 = (TextView) findViewById(R.id.tv_des2);
        tv_set_img = (TextView) findViewById(R.id.tv_set_img);
        tv_phone_num = (TextView) findViewById(R.id.tv_phone_num);

        et_person_name_old.addTextChangedListener(mynameOldTextWatcher);
        et_set_pwd.addTextChangedListener(mysetPwdTextWatcher);
        et_set_repeatpassword
                .addTextChangedListener(mysetRepeatpasswordTextWatcher);


        ll_voice = (LinearLayout) findViewById(R.id.ll_voice);
        tv_info = (TextView) findViewById(R.id.tv_info);
        tv_no_code = (TextView) findViewById(R.id.tv_no_code);
        tv_onclick = (TextView) findViewById(R.id.tv_onclick);
        tv_onclick.setOnClickListener(this);

    }

    private void initValue() {
        Intent intent = getIntent();
        // The "TAG" extra picks the starting pane and defaults to 0, the phone pane.
        int tag = intent.getIntExtra("TAG", 0);

        // isChgPwd is read before setNowView so that the password pane can style itself for change
        // mode.
        isChgPwd = intent.getBooleanExtra("isChangePwd", false);//修改密码
        setNowView(tag);

        int TYPE = intent.getIntExtra("login", 0);
        // A "login" extra of 4 turns on forgot-password mode, which hides the protocol row and
        // retitles the screen below unless change mode is also on.
        if (TYPE == 4) {
            isforgetPwd = true;
        }
        titles = new String[]{getString(R.string.choice_photo),
                getString(R.string.photo_get)};

        if (isforgetPwd && !isChgPwd) {// 忘记密码
            ll_reg_protocol.setVisibility(View.GONE);
            tvTopTitle.setText(R.string.reg_tv_forgetpass);
        }

        edit_phone.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable text) {

            }

            @Override
            public void beforeTextChanged(CharSequence text, int start,
                                          int count, int after) {
                // Fires before each edit once the field already holds 11 or more characters,
                // asking again whether voice codes can be used. The null guard in runCanUseIvrTask
                // drops calls while a check is pending.
                if (text.length() >= 11) {
                    runCanUseIvrTask();
                }
            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before,
                                      int count) {

            }
        });


        if (isChgPwd) {
            llBack.setVisibility(View.VISIBLE);
        }


        // An initial check so that isCanUseIvr is already set before the first forgot-password
        // request.
        runCanUseIvrTask();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.welretra.hjqs.R.layout.fragment_reg);
        // The helper and mContext must exist before initValue, which starts a task with mContext.
        mHttpHelper = new HttpHelper(this);
        mContext = this;
        initTopBar();
        initview();
        initValue();
    }

    @Override
    public void onClick(View v) {

        Log.i(TAG, "btn_get_verifycode=" + btn_get_verifycode.isClickable() + ",v.getId()=" + v.getId());
        switch (v.getId()) {
            case R.id.btn_get_verifycode:
            case R.id.tv_sms_time_warning1:
            case R.id.tv_sms_time_warning:
                Log.i(TAG, "btn_get_verifycode" + btn_get_verifycode.isClickable());
                // The code button is unclickable during the countdown, so taps then do nothing.
                // Forgot mode requests a reset code; otherwise the registration phone check runs.
                if (btn_get_verifycode.isClickable()) {
                    if (isforgetPwd) {
                        ForgetPwd();
                    } else {
                        setPhone();
                    }
                }
                break;
            case R.id.tv_reg_info_web://注册协议
                showWebviewDialog("http://agreement.example/rua.html");
                break;
            case R.id.tv_goods_info_web://服务条款

                showWebviewDialog("http://agreement.example/lcm.html");
                break;
            case R.id.btn_reg_next:
                setSignCode();
                break;
            case R.id.btn_reg_pw_next:
                // One button serves three modes; change mode wins over forgot mode if both flags
                // are set.
                if (isChgPwd) {
                    changePwd();
                } else if (isforgetPwd) {
                    resetPwd();
                } else {
                    setPass();
                }
                break;

            case R.id.btn_add_store_create_ic:
                cbImage();
                break;
            case R.id.btn_reg_shop_next:
                createStore();
                break;
            case R.id.btn_reg_shop_skip:
                finishReg();
                break;

            case R.id.publicnav_ll_back:
                onBackPressed();
                break;

            case R.id.tv_onclick:
                // Needs phonenum from an earlier request. It sends the code again, restarts a
                // 120-second countdown, and swaps tv_onclick for tv_info until viewhandler brings
                // the link back at 0.
                if (!TextUtils.isEmpty(phonenum)) {

                    ProgressDialogOperate.showProgressDialog(mContext,
                            handler);
                    runSendSmsCodeTask(phonenum);
                    stopIvrTimer();
                    if (ivrTimenum == 0) {
                        VERIFYCODE_VILID_TIME1 = 120;
                        ivrTimenum = 120;
                        startIvrTimer();
                    }
                    tv_info.setVisibility(View.VISIBLE);
                    tv_onclick.setVisibility(View.GONE);
                    tv_info.setText(getResources().getText(
                            R.string.main_activity_voice_code));

                    tv_no_code.setText(new StringBuilder().append("120")
                            .append("s").toString());
                    tv_onclick.setEnabled(false);
                }
                break;

        }

    }

    /**
     * 调用相册
     */
    private void cbImage() {
        // Only shows a hint toast and starts no picker.
        Toast.makeText(mContext, getString(R.string.me_activity_authentication_hint_5), Toast.LENGTH_SHORT).show();
    }

    /**
     * 完善
     */
    final void finishReg() {
        // Saves the credentials under the keys createStoreInfo reads, then goes to
        // AddBankNumActivity with "addbank" set and closes this screen; the skip button calls
        // this.
        SharedPreferencesHelper instance = SharedPreferencesHelper.getInstance(this);
        instance.putStringValue(" username", username);
        instance.putStringValue(" password", password);

        Toast.makeText(RegActivity.this, getString(R.string.tv_title_store_open), Toast.LENGTH_SHORT).show();
        // 银行卡绑定页面
        setNowView(TAG_REG_ADDSHOP_SECCESS);
        Intent intent = new Intent(RegActivity.this, AddBankNumActivity.class);
        intent.putExtra("addbank", true);
        RegActivity.this.startActivity(intent);
        finish();
    }

    /**
     * 创建店铺后登录
     */
    final void createStoreInfo() {
        SharedPreferencesHelper instance = SharedPreferencesHelper.getInstance(mContext);
        // Empty fields fall back to the saved values, for example when this instance never went
        // through the password step.
        if (this.username == null || "".equals(this.username)) {
            this.username = instance.getStringValue(" username");
        }
        if (this.password == null || "".equals(this.password)) {
            this.password = instance.getStringValue(" password");
        }
        login(this.username, this.password);
    }

    //选择头像
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode 0 is Activity.RESULT_CANCELED, so a cancelled pick, photo or crop does
        // nothing here.
        if (resultCode != 0) {

            getContentResolver();
            Log.i("", "YBB-requestCode=" + requestCode + ",resultCode=" + resultCode + ",data" + data);
            /**
             * 根据requestCode辨别是图库、相机还是裁剪
             **/
            switch (requestCode) {
                // Gallery result: the picked uri goes straight to cropping.
                case 0:
                    Uri originalUri;
                    originalUri = data.getData();

                    startPhotoZoom(originalUri);
                    break;

                case 1:
                    String sdStatus = Environment.getExternalStorageState();
                    Log.i("", "YBB-state=" + sdStatus);
                    if (!sdStatus.equals(Environment.MEDIA_MOUNTED))
                        // 检测sd是否可用
                    {
                        Toast.makeText(this, getString(R.string.RegActivity_no_take_photo), Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        // Camera result: the photo is read back from faceImage.jpg under
                        // Contents.imagepath, the same file that getImageToView later overwrites
                        // with the cropped image.
                        Uri uri = Uri.fromFile(new File(Contents.imagepath + "faceImage.jpg"));
                        startPhotoZoom(uri);
                    }
                    break;
                // 调用剪切功能成功后
                case 2:
                    // The crop result is expected as a bitmap in the extras, since startPhotoZoom
                    // sets return-data.
                    if (data != null) {
                        getImageToView(data);
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void getImageToView(Intent data) {
        Bundle extras = data.getExtras();
        if (extras != null) {
            // The 100 by 100 bitmap from the crop is shown on the store icon button, and ismap
            // records that a picture was chosen.
            Bitmap photo = extras.getParcelable("data");
            Drawable drawable = new BitmapDrawable(this.getResources(), photo);
            btn_add_store_create_ic.setImageDrawable(drawable);

            ismap = true;
            try {
                FileOutputStream b = null;

                b = new FileOutputStream(Contents.imagepath + "faceImage.jpg");
                // Written as JPEG at quality 90 to the faceImage.jpg path, replacing the camera
                // photo; a write failure is only logged.
                photo.compress(Bitmap.CompressFormat.JPEG, 90, b);// 把数据写入文件
                b.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 裁剪图片方法实现
     *
     * @param uri
     */
    public void startPhotoZoom(Uri uri) {
        Log.i("==========" + "android.os.Build.VERSION.SDK_INT: " + Build.VERSION.SDK_INT);
        Intent intent = new Intent("com.android.camera.action.CROP");
        // From KitKat on, the uri is turned into a file uri whenever PictureUtil can find a path
        // for it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            final String path = PictureUtil.getPath(this, uri);
            // A picture whose path cannot be found is cropped through its content uri.
            if (path != null) {
                uri = Uri.fromFile(new File(path));
            }
            intent.setDataAndType(uri, "image/*");
        } else {
            intent.setDataAndType(uri, "image/*");
        }
        // 设置裁剪,必选命令
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        // Square aspect with a 100 by 100 output. The cropped image comes back in the result
        // extras under request code 2, which onActivityResult passes to getImageToView.
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 100);
        intent.putExtra("outputY", 100);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 2);
    }

    @Override
    protected void onResume() {
        // Page statistics are told of each resume and pause so that visits to this screen are
        // counted.
        StatService.onResume(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        StatService.onPause(this);
        super.onPause();
    }

    /**
     * 停止短信验证码倒计时
     */
    final void stopTimer() {

        Log.i("RegActivity", "stopTimer");
        // timenum is zeroed only when a timer exists. This is called from the timer's own task as
        // well as from the main thread.
        if (time != null) {
            time.cancel();
            time = null;
            timenum = 0;
        }
    }

    /**
     * 停止语音验证码倒计时
     */
    final void stopIvrTimer() {
        if (ivrTime != null) {
            ivrTime.cancel();
            ivrTime = null;
            ivrTimenum = 0;
        }

    }

    private void startTimer() {// 开始计时

        // Cancels any previous timer so that at most one SMS countdown ticks.
        stopTimer();
        time = new Timer();
        TimerTask task = new TimerTask() {

            @Override
            public void run() {
                // Runs on the Timer thread, so the view update is handed to viewhandler instead of
                // being made here.
                timenum--;
                if (timenum <= 0) {
                    timenum = 0;
                    Log.i("RegActivity", "取消倒计时");
                    stopTimer();

                }
                Message msg = new Message();
                msg.what = 10;
                msg.arg1 = timenum;
                viewhandler.sendMessage(msg);
            }
        };
        // Delay 0 and period 1000 ms make the first tick immediate: a start at 120 posts 119, then
        // 118, and after 120 ticks posts 0, when the timer has already cancelled itself.
        time.schedule(task, 0, 1000);
    }

    // 开始语音验证码计时
    private void startIvrTimer() {
        // Same scheme as startTimer but posting code 11; ForgetPwd starts it at 60 seconds and the
        // tv_onclick path at 120.
        stopIvrTimer();
        ivrTime = new Timer();
        TimerTask task = new TimerTask() {

            @Override
            public void run() {
                ivrTimenum--;
                if (ivrTimenum <= 0) {
                    ivrTimenum = 0;
                    stopIvrTimer();

                }
                Message msg = new Message();
                msg.what = 11;
                msg.arg1 = ivrTimenum;
                viewhandler.sendMessage(msg);
            }
        };
        ivrTime.schedule(task, 0, 1000);
    }

    /**
     * Created on the main thread, so its messages run there; the Timer tasks cannot touch views
     * themselves.
     */
    Handler viewhandler = new Handler() {
        @Override
        public void handleMessage(Message timerMsg) {
            switch (timerMsg.what) {
                case 10:
                    // At 0 the code button gets its selectable background back, becomes clickable,
                    // and the seconds label hides. Otherwise the button stays locked and shows the
                    // seconds left.
                    if (timerMsg.arg1 == 0) {
                        btn_get_verifycode
                                .setBackgroundResource(R.drawable.reg_btn_selector);

                        stopTimer();

                        btn_get_verifycode.setClickable(true);
                        tv_sms_time_warning1.setVisibility(View.GONE);
                        tv_sms_time_warning
                                .setText(getString(R.string.reg_tv_get_sms_code));
                    } else {
                        btn_get_verifycode
                                .setBackgroundResource(R.drawable.reg_btn_normal);

                        btn_get_verifycode.setClickable(false);
                        tv_sms_time_warning1
                                .setText((timerMsg.arg1 + "").toString());

                    }
                    break;
                case 11:

                    // Reads the ivrTimenum field rather than arg1, so it shows the count at the
                    // time the message is handled. At 0 the tv_onclick link returns enabled;
                    // otherwise tv_no_code shows the seconds left.
                    if (ivrTimenum == 0) {

                        stopIvrTimer();
                        tv_info.setVisibility(View.GONE);
                        tv_onclick.setVisibility(View.VISIBLE);
                        tv_onclick.setEnabled(true);
                        tv_info.setText(getResources().getText(
                                R.string.main_activity_get_tv_txt));

                    } else {
                        tv_info.setVisibility(View.GONE);
                        tv_onclick.setVisibility(View.GONE);
                        tv_no_code.setText((ivrTimenum + "").toString() + "后");

                    }
                    break;
                default:
                    break;
            }
        }
    };

    private void showWebviewDialog(String web_url) {

        // Loads the page into a new WebView that becomes the body of an alert with one dismiss
        // button and no padding.
        WebView wv = new WebView(this);
        wv.loadUrl(web_url);
        wv.setBackgroundResource(R.drawable.btn_normal);

        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setPositiveButton(R.string.know_it,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create();
        alertDialog.setView(wv, 0, 0, 0, 0);
        alertDialog.show();

    }

    /**
     * Clears all preferences but keeps the saved username and any "hot_time_share" value, sets the
     * netRemind and oneint flags, and empties the token. It then shuts down running downloads and
     * opens LoginActivity, without finishing this activity.
     */
    final void exit() {

        SharedPreferencesHelper instance = SharedPreferencesHelper
                .getInstance(mContext);
        String name = instance.getStringValue(" username");

        String shareReminder = instance.getStringValue("hot_time_share");

        instance.clearPreference();
        instance.putStringValue(" username", name);

        instance.putBooleanValue("netRemind", true);
        instance.putBooleanValue("oneint", true);
        if (shareReminder != null) {
            instance.putStringValue("hot_time_share", shareReminder);
        }
        Contents.TOKEN = "";

        if (DownloadExcutor.getInstance().hasThread()) {
            DownloadExcutor.getInstance().shutdown();
        }

        Intent intent = new Intent(mContext, LoginActivity.class);
        mContext.startActivity(intent);
    }


    /**
     * 停止所有的任务
     */
    final void stopAllTask() {


        // Each pending task is cancelled and its field set to null, so its run method can start
        // again. The resend branch also stops the voice countdown that was started with it.
        if (sendSmsCodeTask != null) {
            stopIvrTimer();
            sendSmsCodeTask.cancel(true);
            sendSmsCodeTask = null;
        }


        if (canUseIvrTask != null) {
            canUseIvrTask.cancel(true);
            canUseIvrTask = null;
        }


        if (resetPwdTask != null) {
            resetPwdTask.cancel(true);
            resetPwdTask = null;
        }

        if (changePwdTask != null) {
            changePwdTask.cancel(true);
            changePwdTask = null;
        }

        if (forgetPwdTask != null) {
            forgetPwdTask.cancel(true);
            forgetPwdTask = null;
        }

        if (verifyPhoneNumberTask != null) {
            verifyPhoneNumberTask.cancel(true);
            verifyPhoneNumberTask = null;
        }


        if (verifySignCodeTask != null) {
            verifySignCodeTask.cancel(true);
            verifySignCodeTask = null;
        }

        if (verifyPasswordTask != null) {
            verifyPasswordTask.cancel(true);
            verifyPasswordTask = null;
        }

        if (createStoreTask != null) {
            createStoreTask.cancel(true);
            createStoreTask = null;
        }

    }

    /**
     * Shows the server's "Message" text; a result without that field only logs the exception.
     */
    final void toastResultMessage(JSONObject jObj) {
        try {
            Toast.makeText(RegActivity.this, jObj.getString("Message"),
                    Toast.LENGTH_SHORT).show();
        } catch (JSONException e) {

            e.printStackTrace();
        }
    }

    /**
     * 建立一个新门店
     */
    private void createStore() {
        // Store names of 1 to 10 characters are sent with the WeChat id and no image. A name of 11
        // or more characters shows both the length warning and the name warning, and an empty name
        // shows the name warning alone.
        String storeName = et_store_name.getText().toString();
        String weixinNumber = et_wechat_id.getText().toString();
        if (!TextUtils.isEmpty(storeName)) {
            if (storeName.length() < 11) {
                runCreateStoreTask(storeName, weixinNumber, null);
            } else {
                if (storeName.length() > 10) {
                    Toast.makeText(RegActivity.this,
                            getString(R.string.reg_warn_storename_num),
                            Toast.LENGTH_SHORT).show();
                }
                Toast.makeText(RegActivity.this,
                        getString(R.string.reg_warn_storename),
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(RegActivity.this,
                    getString(R.string.reg_warn_storename),
                    Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * 建立一个单独的门店资料新增门店
     */
    private void initStoreStep() {
        // Encodes the reg_img1 drawable as PNG bytes and creates the store with that image and an
        // empty second parameter; any failure is only logged.
        String storeName = et_store_name.getText().toString();
        try {
            Bitmap bit = BitmapFactory
                    .decodeResource(this.getResources(),
                            com.welretra.hjqs.R.drawable.reg_img1);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bit.compress(Bitmap.CompressFormat.PNG, 90, out);
            byte[] picbyes = out.toByteArray();
            ProgressDialogOperate.showProgressDialog(RegActivity.this,
                    handler);
            Log.i("wh", "注册");
            runCreateStoreTask(storeName, "", picbyes);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String getRandomStoreName() {
        String returnStr = "";
        // Each character is (char)(random*25+65), a value from 65 to 89, so the ten letters fall
        // between A and Y.
        for (int i = 1; i <= 10; i++) {
            returnStr += (char) (Math.random() * 25 + 65);
        }
        return returnStr;
    }

    @Override
    public void onBackPressed() {
        // Back always closes the screen, whichever pane is showing.
        finish();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Only the forgot-mode flag survives recreation, and the rest is rebuilt from the intent
        // in onCreate. This restore runs after onCreate, so the saved flag overrides the intent
        // value.
        if (savedInstanceState != null)
            isforgetPwd = savedInstanceState.getBoolean("isForgetPwd");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("isForgetPwd", isforgetPwd);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // The pending HTTP post is cancelled and view drawables are released before stopAllTask
        // cancels the background tasks.
        mHttpHelper.cancelPost();
        destroyView(edit_phone);

        destroyView(btn_get_verifycode);

        destroyView(cb_reg_phone);
        destroyView(btn_reg_next);

        destroyView(ll_add_store_create_ic);
        destroyView(et_store_name);
        destroyView(et_wechat_id);
        destroyView(cb_show_phone);
        destroyView(et_person_name_old);
        destroyView(et_set_pwd);
        destroyView(et_set_repeatpassword);
        destroyView(btn_reg_pw_next);
        destroyImage(btn_add_store_create_ic);
        // These top-bar children may be absent from the layout; destroyView ignores a null view.
        destroyView(Top.findViewById(R.id.img_top_back_back));
        destroyView(Top.findViewById(R.id.img_top_back_logo));
        destroyView(Top.findViewById(R.id.img_top_menu_logo));
        destroyView(Top.findViewById(R.id.et_search_text));
        destroyView(Top.findViewById(R.id.img_top_share));
        destroyView(Top.findViewById(R.id.img_top_add));
        destroyView(Top.findViewById(R.id.img_top_preview));
        destroyView(Top.findViewById(R.id.img_top_find));
        Top.removeAllViews();
        Top.removeAllViewsInLayout();
        RegActivity.this.getResources().flushLayoutCache();

        stopAllTask();

        super.onDestroy();
    }

    /**
     * @Description: 将imageView清空
     * @param imageView
     */
    private void destroyImage(ImageButton imageView) {
        try {
            if (imageView != null) {
                // Clears the image both by resource 0 and by a null drawable, then asks for a
                // garbage collection.
                imageView.setImageResource(0);
                imageView.setImageDrawable(null);
                System.gc();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * @Description: 将view清空
     * @param view
     */
    private void destroyView(View view) {
        try {
            if (view != null) {
                // Views without a background are skipped. Otherwise the drawable's callback is
                // detached so it no longer refers to the view, and then the background is removed.
                Drawable cur = view.getBackground();

                if (cur != null) {
                    cur.setCallback(null);

                    view.destroyDrawingCache();
                    view.setBackgroundDrawable(null);
                    view.setBackgroundResource(0);
                    System.gc();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
