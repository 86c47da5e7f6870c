/*
 * Shows one order's details in a pull-to-refresh list: a header with status, shipping, pickup
 * store and recipient, product rows from OrderInfoAdapter, and a footer with the price breakdown,
 * invoice and buyer note. onCreate builds the views in initTitleBar. initValue then either parses
 * order JSON passed in the intent or starts OrderInfoTask for the given orderNo. Task replies come
 * back through handler, which routes them by message code to jsonFormatting or to the
 * comment-status update. stopAllTask ends the spinner, the refresh animation and both tasks. The
 * clicked appraise button and its product id are remembered in bn and id so a later result can
 * disable that button.
 */
package com.welretra.hjqs.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.mobstat.StatService;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welretra.hjqs.R;
import com.welretra.hjqs.adapter.OrderInfoAdapter;
import com.welretra.hjqs.task.OrderInfoTask;
import com.welretra.hjqs.task.SubmitJudgeCommentsTask;
import com.welretra.hjqs.util.ProgressDialogOperate;
import com.welretra.hjqs.util.SharedPreferencesHelper;
import com.welretra.hjqs.util.UILApplication;
import com.welretra.hjqs.util.UiUtils;

import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情activity
 */

@SuppressLint({"HandlerLeak", "InflateParams"})
public class ActOrderInfo2 extends BaseActivity implements
        OnRefreshListener<ListView> {
    private static final String TAG = "ActOrderInfo2";
    SubmitJudgeCommentsTask mSubmitJudgeCommentsTask;
    // Request code for ActAppraise2; onActivityResult matches it to mark the clicked product as
    // commented.
    public static int REQUEST_CODE_ACT_APPRAISE = 1000;
    private LinearLayout mBackBtn;
    private TextView mTopTitle;
    private OrderInfoTask mInfoTask;
    private PullToRefreshListView mPullRefreshList;
    private TextView mEmptyView;
    // Accumulates product rows across parses: jsonFormatting appends to it, and onRefresh replaces
    // it with an empty array so a reload does not stack new rows on the old ones.
    private JSONArray mJsonArray = null;
    OrderInfoAdapter mAdapter = null;

    private TextView tv_number;

    private TextView tv_receipt;
    private TextView comm;
    private TextView tv_real_pay_goods_total;
    private TextView tv_real_pay_fare;
    private TextView tv_real_pay;
    private TextView tv_pay_hedou;
    private TextView tv_pay_total;
    private TextView tv_cash_number;
    private TextView tv_pay_creditsNumger;

    private TextView state;
    private TextView orderNum;
    private TextView time;
    private TextView delivery_name;
    private TextView express_no;
    private TextView recipients;
    private TextView address;
    private TextView payTime;

    // Product JSON taken from the tag of the last clicked appraise button.
    private JSONObject mObject;
    // The last appraise button and its product id are set by onClick or runJudgeComments. They are
    // read later by handler and onActivityResult to disable that button.
    Button bn;
    String id;
    // Holds the Data value of the last comment-status reply; any value other than 1 disables the
    // button.
    public int JudgeFlag;
    private TextView tv_pay_fare_tip;
    private TextView tv_pay_coupon_tip;
    private TextView tv_pay_coupon;
    private String orderNo;
    // Null unless the order was loaded by orderNo; setData compares it with Boolean.TRUE, so null
    // behaves like false.
    private Boolean isFromMyBuy;

    // 门店自提的控件
    private LinearLayout ll_noOffline;
    private TextView tv_consigneePhone;
    private ImageView img_offlineLogo;
    private TextView tv_offlineName;
    private TextView tv_offlineAddress;
    private ImageView img_offlinePhone;
    private LinearLayout ll_yesOffline;
    // Static handle to the most recently created instance, assigned in onCreate.
    public static ActOrderInfo2 instance;

    // Status passed in the intent, defaulting to 0, which jsonFormatting copies into every product
    // row.
    private int order_status;

    // Formats an amount with the money sign and two decimals. The pattern has no required integer
    // digit, so 0.5 formats as .50 and the middle branch prepends 0 to give 0.50. A value like
    // 12.5 gives 12.50 directly. Zero is written out as 0.00 because the pattern alone would yield
    // .00.
    private void changeDataShow(float goodsprice, TextView tv) {
        DecimalFormat scoreFormat = new DecimalFormat("########.00");
        if (goodsprice == 0) {
            tv.setText(getString(R.string.money_flag) + "0.00");
        } else if (goodsprice < 1) {// 只有小于1的数才会出现0.xx这样的低于小数点的
            tv.setText(getString(R.string.money_flag) + "0"
                    + scoreFormat.format(goodsprice));
        } else {
            tv.setText(getString(R.string.money_flag)
                    + scoreFormat.format(goodsprice));
        }

    }

    /**
     * 填充订单拨打电话
     */

    final void dialPhoneNumber(Uri uri) {
        // ACTION_DIAL opens the dialer with the number filled in and leaves placing the call to
        // the user.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_DIAL);
        intent.setData(uri);
        startActivity(intent);
    }

    // 初始化头标
    protected void initTitleBar() {
        // Must run before initValue: setData writes into the header, footer and ViewHolder views
        // created here, which would otherwise be null.
        findViewById(R.id.selector_title_container).setVisibility(View.VISIBLE);
        mTopTitle = (TextView) findViewById(R.id.left_tv);
        mBackBtn = (LinearLayout) findViewById(R.id.left_btn);
        mBackBtn.setVisibility(View.VISIBLE);
        mTopTitle.setVisibility(View.VISIBLE);
        mTopTitle.setText(getString(R.string.activity_order_info));
        // The activity itself handles the back click; onClick routes left_btn to finishWithAnim.
        mBackBtn.setOnClickListener(this);
        mEmptyView = (TextView) findViewById(R.id.empty_view);
        mPullRefreshList = (PullToRefreshListView) findViewById(R.id.pull_listview);
        mPullRefreshList.setEmptyView(mEmptyView);
        mPullRefreshList.setOnRefreshListener(this);
        // 头标布局
        LayoutInflater layoutInflater = LayoutInflater
                .from(ActOrderInfo2.this);
        View headLayout = layoutInflater.inflate(
                R.layout.headlayout_order_info, null);

        // The ViewHolder binds the store-pickup views inside the header layout, so those views
        // exist only after this inflate.
        viewHolder = new ViewHolder(headLayout);

        state = (TextView) headLayout.findViewById(R.id.state);
        orderNum = (TextView) headLayout.findViewById(R.id.orderNum);
        time = (TextView) headLayout.findViewById(R.id.time);
        delivery_name = (TextView) headLayout
                .findViewById(R.id.delivery_name);
        express_no = (TextView) headLayout.findViewById(R.id.express_no);
        recipients = (TextView) headLayout.findViewById(R.id.recipients);
        tv_number = (TextView) headLayout.findViewById(R.id.tv_number);
        address = (TextView) headLayout.findViewById(R.id.address);
        payTime = (TextView) headLayout.findViewById(R.id.payTime);

        // 脚标布局
        View footerLayout = layoutInflater.inflate(
                R.layout.footerlayout_order_info, null);
        tv_receipt = (TextView) footerLayout.findViewById(R.id.receipt);
        comm = (TextView) footerLayout.findViewById(R.id.tv_comm);
        tv_real_pay_goods_total = (TextView) footerLayout
                .findViewById(R.id.tv_real_pay_goods_total);
        tv_cash_number = (TextView) footerLayout
                .findViewById(R.id.tv_cash_number);
        tv_real_pay_fare = (TextView) footerLayout
                .findViewById(R.id.tv_real_pay_fare);
        tv_pay_total = (TextView) footerLayout.findViewById(R.id.tv_pay_total);
        tv_pay_coupon = (TextView) footerLayout
                .findViewById(R.id.tv_pay_coupon);
        tv_real_pay = (TextView) footerLayout.findViewById(R.id.tv_real_pay);
        tv_pay_hedou = (TextView) footerLayout.findViewById(R.id.tv_pay_hedou);
        tv_pay_fare_tip = (TextView) footerLayout
                .findViewById(R.id.tv_pay_fare_tip);
        tv_pay_coupon_tip = (TextView) footerLayout
                .findViewById(R.id.tv_pay_coupon_tip);
        tv_pay_creditsNumger = (TextView) footerLayout
                .findViewById(R.id.tv_pay_creditsNumger);

        // 设置适配器
        mAdapter = new OrderInfoAdapter(ActOrderInfo2.this);

        // Header and footer are added before setAdapter, which older ListView versions require for
        // header and footer views to appear.
        mPullRefreshList.getRefreshableView().addHeaderView(headLayout);

        mPullRefreshList.getRefreshableView().addFooterView(footerLayout);

        mPullRefreshList.setAdapter(mAdapter);
    }

    // 初始化数据
    private void initValue() {
        // Any exception while reading the extras or parsing order_info ends in the same
        // parameter-error toast.
        try {
            Intent intent = getIntent();
            if (intent == null) {
                UiUtils.ToastMessage("参数传递错误！");
            } else {
                // 传入了订单数据则直接解析，否则根据传入的orderNo访问服务器获取订单信息
                String jsonStr = intent.getExtras().getString("order_info");
                if (jsonStr != null) {
                    jsonFormatting(new JSONObject(jsonStr));
                } else {
                    // These three extras are read only on the orderNo path; when order_info is
                    // passed directly, isFromMyBuy stays null and order_status stays 0.
                    orderNo = intent.getStringExtra("orderNo");
                    isFromMyBuy = intent.getBooleanExtra("isFromMyBuy", false);
                    order_status=intent.getIntExtra("order_status",0);
                    runOrderInfoData();
                }
            }

        } catch (Exception e) {
            UiUtils.ToastMessage("参数传递错误！");
        }

    }

    /**
     * 解析json数据
     */
    final void jsonFormatting(JSONObject params) {
        // Parses a server reply into header and footer text and product rows. The outer finally
        // calls stopAllTask on every exit, including the early returns, so the spinner and refresh
        // animation always end. Parse errors show the network-error toast instead of propagating.
        JSONArray jayEnablePay;
        try {
            try {
                // The array is created lazily so the first parse has somewhere to append.
                if (mJsonArray == null) {
                    mJsonArray = new JSONArray();
                }
                // A null reply, as when handler gets message 235 without obj, leaves the screen
                // unchanged.
                if (params == null) {
                    return;
                }
                JSONObject jso = new JSONObject(params.toString());
                // Success requires ResultCode to be the text 1000 and Data to be non-empty and not
                // the literal null; otherwise the server Message is toasted.
                if (!jso.getString("ResultCode").equals("1000")
                        || jso.getString("Data").equalsIgnoreCase("null")
                        || jso.getString("Data").length() <= 0) {
                    Toast.makeText(mContext, jso.getString("Message"),
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                // 解析data元素
                JSONObject objData = params.getJSONObject("Data");
                // setData runs before products are added, so a missing header field aborts the
                // parse and no product rows are appended.
                setData(objData);
                // 解析productlist元素
                jayEnablePay = objData.getJSONArray("productList");
                if (jayEnablePay.length() > 0) {
                    // 获取单个商品对象，并且添加到List中
                    for (int i = 0; i < jayEnablePay.length(); i++) {
                        JSONObject jso2 = jayEnablePay.getJSONObject(i);
                        // Each product row carries the order status and its name, so the adapter
                        // sees them on every row without the order object.
                        jso2.put("order_status",order_status);
                        jso2.put("orderStatusName",objData.getString("orderStatusName"));
                        mJsonArray.put(jso2);
                    }
                }
                // The whole accumulated array is handed to the adapter, not only the rows added by
                // this parse.
                mAdapter.addJsonArray(mJsonArray);

            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(ActOrderInfo2.this,
                        getString(R.string.networkException), Toast.LENGTH_SHORT)
                        .show();
            }
        } finally {
            stopAllTask();
        }
    }

    private void onAppraise(JSONObject jso) throws Exception {
        // Opens ActAppraise2 for a result so onActivityResult can disable the button after the
        // review. The product JSON, its id, its image and the order number stored by setData are
        // passed along.
        Intent intent = new Intent();
        intent.setClass(ActOrderInfo2.this, ActAppraise2.class);
        intent.putExtra("weidain_xml", jso.toString());
        intent.putExtra("goods_id", jso.getString("id"));
        intent.putExtra("img_url", jso.getString("productImage_300_300"));
        intent.putExtra("sub_order_no", orderNo);
        startActivityForResult(intent, REQUEST_CODE_ACT_APPRAISE);
    }

    private void onCancel(JSONObject jso) throws Exception {
        Intent intent;
        // The stored flag is a string, and only the exact text true counts as bound. Anything
        // else, including null, sends the user to add a bank card first.
        String isPaymentLimit = SharedPreferencesHelper
                .getInstance(mContext).getStringValue("isBankBinded");
        // 已绑定银行卡则进入退款，否则先去绑定银行卡
        if (null != isPaymentLimit && "true".equals(isPaymentLimit)) {
            intent = new Intent();
            intent.setClass(ActOrderInfo2.this, ActRefund.class);
            intent.putExtra("weidain_xml", jso.toString());
            startActivity(intent);
        } else {
            startActivity(new Intent(mContext, AddBankNumActivity.class));
        }
    }

    private void onShai(JSONObject jso) throws Exception {
        UiUtils.ToastMessage("晒单");
    }

    /**
     * 执行获取订单详情数据的任务
     */
    private void runOrderInfoData() {
        // Only one order-info task runs at a time: a new one starts only after stopAllTask has
        // cleared mInfoTask, so a refresh during a download does not start a second request.
        if (mInfoTask == null) {
            ProgressDialogOperate.showProgressDialog(mContext);
            mInfoTask = new OrderInfoTask(ActOrderInfo2.this,
                    handler);
            // 执行下载任务
            mInfoTask.execute(new String[]{orderNo});
        }
    }

    // 赋值订单数据
    private void setData(JSONObject objData) throws Exception {
        // Called from jsonFormatting to fill the header and footer; any missing key or unparseable
        // number throws and is reported by jsonFormatting's catch. Orders opened from the buyer's
        // list always show the receipted label instead of the server status.
        if(Boolean.TRUE.equals(isFromMyBuy)){
            state.setText(getString(R.string.buyer_receipted));
        }else {
            state.setText(objData.getString("orderStatusName"));
        }
        // The server's order number replaces the intent value, so later appraise requests use it.
        this.orderNo = objData.getString("orderNo");
        orderNum.setText(getString(R.string.orderNum) + ": "
                + objData.getString("orderNo"));
        time.setText(getString(R.string.addTime) + ": "
                + objData.getString("orderedTime"));

        String strPay = objData.getString("paymentTime");

        // An empty payment time hides the row rather than showing a bare label.
        if (!TextUtils.isEmpty(strPay)) {
            payTime.setText(getString(R.string.payTime) + ": " + strPay);
        } else {
            payTime.setVisibility(View.GONE);
        }
        // 如果是自提，显示门店自提的界面
        if (objData.getInt("IsSelfPickup") == 1) {
            // 显示门店自提的框
            viewHolder.ll_noOffline.setVisibility(View.GONE);
            viewHolder.ll_yesOffline.setVisibility(View.VISIBLE);
            // Only the first pickup store is shown, and an empty list throws here and aborts the
            // rest of setData. When IsSelfPickup is not 1, the two blocks keep their layout
            // visibility.
            JSONArray pickupArray = objData.getJSONArray("PickupStoreList");
            // Declared final so the click listener can read the store's phone number when tapped.
            final JSONObject pickupStore = pickupArray.getJSONObject(0);
            // 加载门店图片
            ImageLoader.getInstance().displayImage(pickupStore.getString("Pic"),
                    viewHolder.img_offlineLogo, UILApplication.setOptions());
            viewHolder.tv_offlineAddress.setText(pickupStore.getString("Address"));
            viewHolder.tv_offlineName.setText(pickupStore.getString("Name"));
            viewHolder.img_offlinePhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        dialPhoneNumber(Uri.parse("tel:" + pickupStore.getString("Tel")));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        String expressname = objData.getString("expressname");
        // The server may send the literal text null for a missing value, so both null and empty
        // hide the row.
        if (expressname.equals("null") || expressname.isEmpty()) {
            delivery_name.setVisibility(View.GONE);
        } else {
            delivery_name.setText("快递方式: " + expressname);
        }
        String expressno = objData.getString("expressno");
        if (TextUtils.isEmpty(expressno) || expressno.equals("null")) {
            express_no.setVisibility(View.GONE);
        } else {
            express_no.setText("物流单号: " + expressno);
        }
        // 合计支付的标签显示：后台传过来的为空则不显示
        String strOffers = objData.getString("ordersOffers");
        String strCC = objData.getString("card_purchase_amount");
        String strTotalPrice = objData.getString("totalPrice");
        String strRates = objData.getString("shippingRates");
        String strAmount = objData.getString("RealAmount");
        objData.getString("totalCoupon");
        String cash_number = objData.getString("totalVirtualMoney");
        String integralAmount = objData.getString("totalIntegralAmount");
        int integral = objData.getInt("totalIntegral");
        tv_pay_fare_tip.setText(getString(R.string.fare_));
        // The coupon and card-purchase rows are shown only when the server sends a non-empty
        // amount, and both use the same calculate_pay_coupon format.
        if (strOffers == null || strOffers.length() <= 0) {
            tv_pay_coupon.setVisibility(View.GONE);
        } else {
            tv_pay_coupon.setText(mContext.getString(R.string.calculate_pay_coupon,strOffers));
            tv_pay_coupon.setVisibility(View.VISIBLE);
        }
        if (strCC == null || strCC.length() <= 0) {
            tv_pay_hedou.setVisibility(View.GONE);
        } else {
            tv_pay_hedou.setText(mContext.getString(R.string.calculate_pay_coupon,strCC));
            tv_pay_hedou.setVisibility(View.VISIBLE);
        }

        // Float.valueOf throws on a non-numeric string, which aborts setData. The total row adds
        // goods and shipping, so totalPrice 99.5 plus shippingRates 10 shows 109.50, independent
        // of RealAmount.
        changeDataShow(Float.valueOf(strTotalPrice),
                tv_real_pay_goods_total);
        changeDataShow(Float.valueOf(strRates), tv_real_pay_fare);
        changeDataShow(Float.valueOf(strAmount), tv_real_pay);
        changeDataShow(Float.valueOf(strTotalPrice)
                + Float.valueOf(strRates), tv_pay_total);
        changeDataShow(Float.valueOf(cash_number), tv_cash_number);
        // The points amount is shown raw as sent, with the point count in parentheses, unlike the
        // formatted amounts above.
        tv_pay_creditsNumger.setText("￥"+integralAmount+"("+integral+"分)");

        // 显示发票信息
        JSONObject objCustomer = objData.getJSONObject("customer");
        // 如果发票信息为空，则显示“不需要发票”
        String strReceipt = objData.getString("invoicetitle");
        // An empty invoice title is replaced with a fixed no-invoice text.
        if (TextUtils.isEmpty(strReceipt)) {
            strReceipt = "不需要发票";
        }
        tv_receipt.setText(strReceipt);
        // 需要显示的内容都在customer结点里面
        strReceipt = objCustomer.getString("buyerRemark");

        // An empty buyer remark shows a fixed no-message text.
        if (strReceipt == null || strReceipt.length() <= 0) {
            comm.setText("您没有留言");
        } else {
            comm.setText(strReceipt);
        }

        recipients.setText(objCustomer.getString("consignee"));
        tv_number.setText(objCustomer.getString("phoneNumber"));
        // The phone number also goes into the pickup block, so it shows in either delivery mode.
        viewHolder.tv_consigneePhone.setText(objCustomer.getString("phoneNumber"));
        address.setText(objCustomer.getString("deliveryAddress"));

    }

    // 处理服务器返回的json数据的结果，主要是消息提醒
    Handler handler = new Handler() {
        // Handles every task message. A non-null obj must parse as JSON with ResultCode 1000, or
        // the server Message is toasted and the switch is skipped. The finally calls stopAllTask
        // after every branch, so each task reference is cleared and a new request can start.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ProgressDialogOperate.dismissProgressDialog();
            JSONObject jso = null;
            try {
                if (msg.obj != null) {
                    jso = new JSONObject(msg.obj.toString());
                    int ResultCode = jso.getInt("ResultCode");
                    if (ResultCode != 1000) {
                        UiUtils.ToastMessage(jso.getString("Message"));
                        stopAllTask();
                        return;
                    }
                }
                // Code 235 feeds order details to jsonFormatting and 442 handles the
                // comment-status reply. Code 0 reports a network error, and 155 only stops tasks.
                switch (msg.what) {
                    case 0:
                        stopAllTask();
                        UiUtils.ToastMessage(getString(R.string.networkException));
                        break;
                    case 235:
                        jsonFormatting(jso);

                        break;
                    case 155:
                        stopAllTask();
                        break;

                    case 442:
                        // Clears the task reference first so runJudgeComments can start again.
                        mSubmitJudgeCommentsTask = null;
                        JudgeFlag = jso.getInt("Data");
                        // Data other than 1 marks the remembered button bn as reviewed and
                        // disables it, then tells the adapter about product id.
                        if (JudgeFlag != 1) {
                            bn.setText("已评价");
                            bn.setTextColor(Color.GRAY);
                            bn.setEnabled(false);
                            // mAdapter is normally created in initTitleBar; if it is absent, a
                            // fresh one is made and the status update is skipped.
                            if (mAdapter == null) {
                                mAdapter = new OrderInfoAdapter(
                                        ActOrderInfo2.this);
                                break;
                            }
                            mAdapter.addProductCommentStatus(id, true);
                        }
                        break;
                }
            } catch (Exception e) {
                UiUtils.ToastMessage(getString(R.string.networkException));
            } finally {
                stopAllTask();
            }
        }


    };

    // 停止异步任务
    final void stopAllTask() {
        // Can run several times for one reply, since jsonFormatting and handler both call it; each
        // step checks for null first.
        ProgressDialogOperate.dismissProgressDialog();
        if (mPullRefreshList != null) {
            mPullRefreshList.onRefreshComplete();
        }
        if (mInfoTask != null) {
            mInfoTask.cancel(true);
            // Nulling the fields lets runOrderInfoData and runJudgeComments start new tasks,
            // because both start only when their field is null.
            mInfoTask = null;
        }
        if (mSubmitJudgeCommentsTask != null) {
            mSubmitJudgeCommentsTask.cancel(true);
            mSubmitJudgeCommentsTask = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // bn and id were stored in onClick before ActAppraise2 opened, so only that product's
        // button is disabled and marked as commented in the adapter.
        if (requestCode == REQUEST_CODE_ACT_APPRAISE
                && resultCode == Activity.RESULT_OK) {
            bn.setText("已评价");
            bn.setTextColor(Color.GRAY);
            bn.setEnabled(false);
            mAdapter.addProductCommentStatus(id, true);
        }
    }

    @Override
    public void onClick(View v) {
        // Buttons other than back carry their product JSONObject as the view tag. Failures are
        // logged and the click is dropped, with a toast only for appraise.
        switch (v.getId()) {
            case R.id.left_btn:
                finishWithAnim();
                break;
            case R.id.bt_cancel:
                try {
                    JSONObject jso = (JSONObject) v.getTag();
                    onCancel(jso);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.hjqs_order_sun:
                try {
                    JSONObject jso = (JSONObject) v.getTag();
                    onShai(jso);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.hjqs_order_appraise:
                try {
                    // The button and id must be remembered before launching so onActivityResult
                    // updates the right row.
                    bn = (Button) v;
                    mObject = (JSONObject) v.getTag();
                    id = mObject.getString("id");
                    // 进行商品评价界面的跳转
                    onAppraise(mObject);
                } catch (Exception e) {
                    UiUtils.ToastMessage("获取id失败");
                    e.printStackTrace();
                }

                break;

        }
    }

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        // mContext and instance are set before initTitleBar and initValue because the loading path
        // uses mContext for the progress dialog and toasts.
        setContentView(R.layout.activity_order_info);
        mContext = this;
        instance = this;
        initTitleBar();
        initValue();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Baidu page statistics start in onResume and end here under the same page name.
        StatService.onPageEnd(mContext, "订单详情");
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // 初始化数据源
        mJsonArray = new JSONArray();
        // 执行下载任务
        runOrderInfoData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onPageStart(mContext, "订单详情");
    }

    // Created in initTitleBar from the header layout; setData assumes it exists.
    private ViewHolder viewHolder;

    /**
     * 执行评价查询任务
     */
    public void runJudgeComments(View v, String id) {
        // Ignored while a comment-status task is running. The button and id are stored so the 442
        // reply in handler can disable that button and update the adapter.
        if (mSubmitJudgeCommentsTask == null) {
            bn = (Button) v;
            this.id = id;
            ProgressDialogOperate.showProgressDialog(mContext);
            mSubmitJudgeCommentsTask = new SubmitJudgeCommentsTask(
                    ActOrderInfo2.this, handler);
            mSubmitJudgeCommentsTask
                    .execute(new String[]{this.id});
        }
    }

    /**
     * 订单查看界面的ViewHolder
     */
    static class ViewHolder {
        @BindView(R.id.ll_noOffline)
        LinearLayout ll_noOffline;
        @BindView(R.id.tv_consigneePhone)
        TextView tv_consigneePhone;
        @BindView(R.id.img_offlineLogo)
        ImageView img_offlineLogo;
        @BindView(R.id.tv_offlineName)
        TextView tv_offlineName;
        @BindView(R.id.tv_offlineAddress)
        TextView tv_offlineAddress;
        @BindView(R.id.img_offlinePhone)
        ImageView img_offlinePhone;
        @BindView(R.id.ll_yesOffline)
        LinearLayout ll_yesOffline;
        ViewHolder(View view) {
            // ButterKnife.bind resolves the seven annotated fields from view through the
            // ViewHolder binding classes; the returned Unbinder is not kept, so the fields stay
            // bound.
            ButterKnife.bind(this, view);
        }
    }
}
