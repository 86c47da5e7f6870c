/*
 * Shows the result page after a payment attempt. It reads the payment status, delivery fields and
 * order JSON from the intent. When no address was passed in, it fetches the order by its pay-order
 * number and fills in the pickup type and address from the reply. Status "1" gives the success
 * layout and may open an award dialog. Any other status gives the failure layout. A login check
 * runs last and can override which hint and button are visible.
 */
package com.welretra.hjqs.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.welretra.hjqs.R;
import com.welretra.hjqs.http.HttpHelper;
import com.welretra.hjqs.http.ResponseCallback;
import com.welretra.hjqs.util.AwardHintDialog;
import com.welretra.hjqs.util.Contents;
import com.welretra.hjqs.util.LoginLogoutAction;
import com.welretra.hjqs.util.ZteUtil;

import java.text.DecimalFormat;
import java.util.HashMap;

/**
 * 支付结果
 */
public class PayConditionActivity extends BaseActivity  {
    @BindView(R.id.tv_pay_info)
    TextView tvPayInfo;
    @BindView(R.id.img_pay_face)
    ImageView imgPayFace;
    @BindView(R.id.btn_succeed)
    Button btnSucceed;
    @BindView(R.id.btn_fail)
    Button btnFail;
    @BindView(R.id.ll_hint)
    LinearLayout llHint;
    @BindView(R.id.tv_hint01)
    TextView tv_hint01;
    @BindView(R.id.tv_pay_name)
    TextView tvPayName;
    @BindView(R.id.tv_top_title)
    TextView tvTopTitle;
    @BindView(R.id.tv_pay_price)
    TextView tvPayPrice;
    @BindView(R.id.tv_pay_number)
    TextView tvPayNumber;
    @BindView(R.id.ll_pay_name)
    LinearLayout ll_pay_name;
    @BindView(R.id.tv_pay_phone)
    TextView tvPayPhone;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_pay_address)
    TextView tvPayAddress;
    @BindView(R.id.tv_addressTag)
    TextView tv_addressTag;
    private String orderNo;
    private String status;
    private String defaultAddress;
    /**
     * The "ORDER" extra parsed with fastjson. Its "Data" object supplies the pay-order number and
     * the amount.
     */
    private JSONObject ORDER;
    String defaultAddressUser;
    /**
     * Starts from the intent value. It is replaced by the server's value when the address has to
     * be fetched.
     */
    int isSelfPickup;//用户提货方式
    private HttpHelper httpHelper;

    private AwardHintDialog awardHintDialog;

    @Override
    @OnClick({R.id.ll_back, R.id.btn_succeed, R.id.btn_fail})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.btn_succeed:
                finish();
                break;
            case R.id.btn_fail:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faile);
        // Must run right after setContentView so that the @BindView fields are set before any of
        // them is used below.
        ButterKnife.bind(this);
        //接收最外层传来的数据
        status = getIntent().getStringExtra("status");
        //取出是否是用户取货并赋值用户姓名
        // An IsSelfPickup value of 1 means self pickup, and the name line then shows a fixed
        // title in place of the buyer's name.
        isSelfPickup = getIntent().getIntExtra("IsSelfPickup", 0);
        if (isSelfPickup == 1) {
            tvPayName.setText(R.string.buy_self_title);
        } else{
            defaultAddressUser = getIntent().getStringExtra("name");
            tvPayName.setText(defaultAddressUser);
        }
        //获取收货地址
        defaultAddress = getIntent().getStringExtra("defaultAddress");
        //接收最外层传来的数据
        ORDER = JSONObject.parseObject(getIntent().getStringExtra("ORDER"));
        //获取支付金额等值
        JSONObject data = ORDER.getJSONObject("Data");
        // The key is read exactly as "payOrdeNo".
        orderNo = data.getString("payOrdeNo");
        //判断收货地址是否为空：不为空则赋值；为空则调用接口返回地址
        if (defaultAddress == null) {
            httpHelper = new HttpHelper(this);
            HashMap<String, Object> params = new HashMap<>();
            params.put("orderNo", orderNo);
            httpHelper.post(httpHelper.getService().gainOrder(ZteUtil.GetHttpParams(params)), new ResponseCallback() {
                        @Override
                        public void onSucceed(Object data, String msg, int statusCode, int page) {
                            JSONObject recordOptimization = JSONObject.parseObject(data.toString());
                            JSONObject customer = recordOptimization.getJSONObject("customer");

                            // The fetched pickup type replaces the intent's. For self pickup, both
                            // the name line and the address line show the self-pickup title.
                            isSelfPickup = recordOptimization.getIntValue("IsSelfPickup");
                            if (isSelfPickup == 1) {
                                tvPayName.setText(R.string.buy_self_title);
                                tvPayAddress.setText(R.string.buy_self_title);
                            } else{
                                defaultAddressUser = getIntent().getStringExtra("name");
                                tvPayName.setText(defaultAddressUser);
                                tvPayAddress.setText(customer.getString("deliveryAddress"));
                            }
                        }

                        // Empty replies are ignored, which leaves the address line with its layout
                        // text.
                        @Override
                        public void onEmptyCode(String empty, int Code) {

                        }

                        @Override
                        public void onEmpty(String empty) {

                        }
                    } , null, true);

        } else {
            tvPayAddress.setText(defaultAddress);
        }
        tvPayNumber.setText(orderNo);
        tvPayPhone.setText(getIntent().getStringExtra("tel"));
        // payAmount is in hundredths and is divided as a float before formatting. For example,
        // 1999 becomes 19.99.
        changeDataShow((float) data.getFloat("payAmount") / 100, tvPayPrice);

        // Only the exact string "1" selects the success layout.
        if (status.equals("1")) {

            tvTopTitle.setText(getString(R.string.pay_title_01));
            // The first '%' in the hint text is replaced with the official phone number.
            String hint_01 = getString(R.string.pay_hint_02).replaceFirst("%", Contents.OFFICIALPHONE);
            tv_hint01.setText(hint_01);

            /**
             * 获得奖励
             */
            awardHintDialog = new AwardHintDialog(this, 1);
            try {
                String raffleQual = getIntent().getStringExtra("RaffleQual");
                String lis = raffleQual;
                if (!TextUtils.isEmpty(lis)) {
                    JSONObject rq_obj = JSONObject.parseObject(lis);
                    // A missing IsPop or malformed JSON throws here. The catch below logs it, so
                    // the page still shows without the dialog.
                    int isPop = rq_obj.getInteger("IsPop");
                    if (isPop == 1) {
                        String message = rq_obj.getString("Message");
                        String Title = rq_obj.getString("Title");
                        awardHintDialog.setMessage(message);
                        awardHintDialog.setTitle(Title);
                        String Url = rq_obj.getString("Url");
                        awardHintDialog.setUrl(Url);
                        awardHintDialog.show();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            tvTopTitle.setText(getString(R.string.pay_title_02));
            String hint_01 = getString(R.string.pay_hint_03).replaceFirst("%", Contents.OFFICIALPHONE);
            tv_hint01.setText(hint_01);
            tvPayInfo.setText(R.string.pay_title_04);
            imgPayFace.setImageResource(R.mipmap.s_faile);
            btnSucceed.setVisibility(View.GONE);
            btnFail.setVisibility(View.VISIBLE);
            llHint.setVisibility(View.GONE);
        }

        // This runs after the status branch, so a logged-out user always sees the hint and the
        // fail button, even after a successful payment.
        if (LoginLogoutAction.isLoginSuccess()) {
            llHint.setVisibility(View.GONE);
        } else {
            llHint.setVisibility(View.VISIBLE);
            btnSucceed.setVisibility(View.GONE);
            btnFail.setVisibility(View.VISIBLE);
        }
        llBack.setVisibility(View.VISIBLE);
    }

    /**
     * Formats with at least one integer digit and exactly two decimals, after the currency prefix.
     * For example, 0.5 becomes "0.50" and 12.345f becomes "12.35" under DecimalFormat's default
     * half-even rounding.
     */
    private void changeDataShow(float data, TextView textView) {
        DecimalFormat fnum = new DecimalFormat("#######0.00");
        textView.setText(getString(R.string.rmb) + fnum.format(data));
    }
}
