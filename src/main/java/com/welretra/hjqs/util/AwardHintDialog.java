/*
 * Shows a prize-draw prompt dialog whose background is one of four styles chosen by type, with the
 * title, message and link set afterwards. ButterKnife binds the views and the click handler from
 * the inflated layout. The close view dismisses the dialog. The award view rewrites the stored
 * link with login details and opens it in H5WebActivity, or sends a logged-out user to
 * LoginActivity when the link requires login. setUrl must be called before the award view is
 * tapped, since onClick reads banner_url.
 */
package com.welretra.hjqs.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mobstat.StatService;
import com.welretra.hjqs.R;
import com.welretra.hjqs.activity.H5WebActivity;
import com.welretra.hjqs.activity.LoginActivity;

/**
 * 自定义抽奖提示框
 */
public class AwardHintDialog extends Dialog implements View.OnClickListener {
    //用butterKnife简化findViewById&setOnlickListener
    //声明该整型变量，用于区分弹窗样式
    public int tag = 0;

    private Context context;

    @BindView(R.id.tv_award_hint_sorry02)
    TextView tvAwardHintSorry02;

    @BindView(R.id.tv_award_hint_sorry01)
    TextView tvAwardHintSorry01;

    @BindView(R.id.tvBtnClean)
    TextView tvBtnClean;

    @BindView(R.id.tv_nowAward)
    TextView tv_nowAward;

    @BindView(R.id.rlAwardhint)
    RelativeLayout rlAwardhint;


    private String deviceId;
    private String banner_url;

    public AwardHintDialog(Context context, int type){
        super(context, R.style.AwardHintDialogTheme);

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_award_hint,null);

        // Binding must happen before the switch below, which uses rlAwardhint.
        ButterKnife.bind(this,view);

        this.tag = type;

        this.context = context;

        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(context.TELEPHONY_SERVICE);

        // The device id is read once here and appended to the link later; reading it needs the
        // phone-state permission.
        deviceId = telephonyManager.getDeviceId();

        //1.用于不同的弹窗样式
        switch (tag) {
            // Types outside 1 to 4 keep the layout's own background.
            case 1:
                rlAwardhint.setBackgroundResource(R.drawable.award_hint_bg_1);
                break;
            case 2:
                rlAwardhint.setBackgroundResource(R.drawable.award_hint_bg_2);
                break;
            case 3:
                rlAwardhint.setBackgroundResource(R.drawable.award_hint_bg_3);
                break;
            case 4:
                rlAwardhint.setBackgroundResource(R.drawable.award_hint_bg_4);
                break;
        }
        setContentView(view);


    }

    @OnClick({R.id.tvBtnClean, R.id.tv_award_hint_sorry01, R.id.tv_award_hint_sorry02, R.id.tv_nowAward})
    public  void onClick(View view){


        switch (view.getId()){
            case R.id.tvBtnClean:
                this.dismiss();
                break;

            // The link first has an empty telephone parameter, &telephone=&, collapsed into a
            // single &.
            case R.id.tv_nowAward:

                //Url要替换一下
                banner_url = banner_url.replace("&telephone=&","&");


                //先判断是否已经登录
                if (banner_url.contains("IsRequireLogin=1") ||LoginLogoutAction.isLoginSuccess()){

                    // This branch is entered when the link requires login or the user is already
                    // logged in. Logged-in users get device_id, token and origin=1 appended, after
                    // ? or & depending on whether the link already has a query, then v; for
                    // page?IsRequireLogin=1 this gives
                    // page?IsRequireLogin=1&device_id=...&token=...&origin=1&v=.... Otherwise
                    // login is required but missing, so LoginActivity opens and break skips the
                    // web page, leaving the dialog shown.
                    if (LoginLogoutAction.isLoginSuccess()){
                        if (banner_url.contains("?")){
                            banner_url = banner_url + "&device_id=" + deviceId + "&token=" + Contents.TOKEN + "&origin=1";

                        }else {
                            banner_url = banner_url + "?device_id=" + deviceId + "&token=" + Contents.TOKEN + "&origin=1";
                        }

                        if (Contents.VERSION_CODE.isEmpty()){
                            banner_url = banner_url + "&v="+ ZteUtil.GetVersionCode(context);
                        }else {
                            banner_url = banner_url + "&v=" + Contents.VERSION_CODE;;
                        }

                    }else {


                        if (context instanceof Activity) {
                            ((Activity) context).startActivity(new Intent(context,LoginActivity.class));
                        }else {

                            context.startActivity(new Intent(context,LoginActivity.class));
                        }
                        break;
                    }
                }
                // This point is reached when the user is logged in, or when the link needs no
                // login; in that case the link opens with only the telephone fix applied, after a
                // statistics event is logged.
                StatService.onEvent(context, "bannerUrl", "点击抽奖链接");

                Intent intent = new Intent(context, H5WebActivity.class);
                intent.putExtra("url", banner_url);
                context.startActivity(intent);
                this.dismiss();
                break;
        }

    }



    //设置弹窗的主要信息以及标题信息
    public void setMessage(String message) {
        tvAwardHintSorry02.setText(message);
    }

    public void setTitle(String title){
        tvAwardHintSorry01.setText(title);
    }

    public void setUrl(String url){
        this.banner_url = url;
    }


}
