/*
 * Shows the buyer's orders in one of six tabs and lets the user pay, close, expedite, confirm
 * receipt of and track them. The tab is fixed by arg_position. Each tab has its own adapter. Pages
 * of orders are appended into mSellJsonArray and pushed into that adapter. Every background task
 * reports to the shared handler by message code, and the handler always dismisses the progress
 * dialog and ends the pull-to-refresh. Paying runs through payOrder and PayTypeDialog, then
 * GainPayInfoTask (code 208), then runPay. runPay hands off to a pay SDK or a web page, and a
 * per-channel callback method then starts PayCallBackTask1 (code 440), which opens
 * PayConditionActivity. ORDER_PAY and ORDER_INFO are also saved in SharedPreferences so the
 * callbacks can rebuild them when the fields are null.
 */
package com.welretra.hjqs.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welretra.hjqs.R;
import com.welretra.hjqs.adapter.AllOrderAdapter;
import com.welretra.hjqs.adapter.WaitAppraiseOrderAdapter;
import com.welretra.hjqs.http.HttpHelper;
import com.welretra.hjqs.http.ResponseCallback;
import com.welretra.hjqs.pay.PayOrder;
import com.welretra.hjqs.pay.PayType;
import com.welretra.hjqs.pay.ZTEPayFactory;
import com.welretra.hjqs.task.CloseOrderTask;
import com.welretra.hjqs.task.ConfirmReceiptTask;
import com.welretra.hjqs.task.ExpediteTask;
import com.welretra.hjqs.task.GainMyOrderTask;
import com.welretra.hjqs.task.GainPayInfoTask;
import com.welretra.hjqs.task.HebaoPayCallBackTask;
import com.welretra.hjqs.task.PayCallBackTask1;
import com.welretra.hjqs.util.CommonTipDialog;
import com.welretra.hjqs.util.Contents;
import com.welretra.hjqs.util.Log;
import com.welretra.hjqs.util.PayDialog;
import com.welretra.hjqs.util.PayTypeDialog;
import com.welretra.hjqs.util.ProgressDialogOperate;
import com.welretra.hjqs.util.SharedPreferencesHelper;
import com.welretra.hjqs.util.UiUtils;
import com.welretra.hjqs.util.ZteUtil;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;

@SuppressLint({"HandlerLeak", "ValidFragment","SimpleDateFormat"})
public class MyBuyFragment extends BaseFragment {


    public String TAG = MyBuyFragment.class.getName();

    /**
     * 所有订单列表
     */
    private AllOrderAdapter mAllOrderAdapter = null;
    /**
     * 待付款订单列表
     */
    private AllOrderAdapter mPayAdapter = null;
    /**
     * 待发货订单列表
     */
    private AllOrderAdapter mDeliveryAdapter = null;
    /**
     * 待认收订单列表
     */
    private AllOrderAdapter mReceiptAdapter = null;
    /**
     * 待评价订单列表
     */
    private WaitAppraiseOrderAdapter mAppraiseAdapter = null;
    /**
     * 退款/退货:等商家处理
     */
    private AllOrderAdapter mRefundAdapter = null;

    // Set to true by runSellDataTask when it requests status 0. refreshOrder reads it, reloads tab
    // 0 in place of the position it was given, and resets it to false.
    private Boolean isAllOrder = false;

    private HttpHelper mHttpHelper;

    /**
     * 头部type:0-全部，1-待付款，2-待发货，3-待收货，4-待评价，5-退货
     */
    public int arg_position;

    // Prefix for the URL built in startGainTelephoneFare; the query parameters there are appended
    // directly after it.
    public String getFirstOrderUrl = "";

    private TelephonyManager tm;

    private String deviceId = "";

    private String firstOrderUrl;

    private JSONObject FIRSTORDER = null;

    // Order details of the last payOrder call; showPayDialog reloads it from the "ORDER_INFO"
    // preference when null and reads consignee, phoneNumber and deliveryAddress from it.
    private JSONObject ORDER_INFO = null;
    // Payment-info response stored by handler case 208 and saved under the "ORDER_PAY" preference;
    // each pay callback reads payOrdeNo, tn, payAmount and payment from its "Data" object,
    // restoring it from the preference first when it is null.
    JSONObject ORDER_PAY = null;

    // Filled by gainPaymentWay and passed to PayTypeDialog; it starts as an empty array, so the
    // dialog can be built before that request answers.
    JSONArray paymentJsonArray = new JSONArray();

    // Static flag; onResume reloads the list when it is true, and onJsonProcessing clears it once
    // a page of orders has arrived.
    public static boolean needRefresh = false;

    // Each task field is non-null while its task may still be running; the starters check it to
    // avoid parallel requests, and the handler or stopAllTask sets it back to null.
    private GainMyOrderTask mMyOrderTask = null;

    private CloseOrderTask closeOrderTask = null;

    GainPayInfoTask gainPayInfoTask = null;

    private PayCallBackTask1 payCallBackTask1 = null;

    HebaoPayCallBackTask hebaoPayCallBackTask = null;

    ExpediteTask expediteTask = null;

    ConfirmReceiptTask confirmReceiptTask = null;

    /**
     * 我的订单的数据
     */
    com.alibaba.fastjson.JSONArray mSellJsonArray = null;

    // One-based page number sent to GainMyOrderTask. A pull-up increments it before the request,
    // and onJsonProcessing steps it back when that page returns no data. For example, if page 3
    // comes back empty, pageindex goes back to 2 and the next pull-up asks for page 3 again.
    int pageindex = 1;
    // Sent as the second request parameter, so each page asks for at most 10 orders.
    private int pagesize = 10;

    /**
     * 顶部按钮的名字
     */
    private String[] title = {"全部", "待付款", "待发货", "待收货", "待评价", "退货"};

    PullToRefreshListView mPullRefreshList;

    SharedPreferencesHelper sharedPreferencesHelper = null;

	private TextView mEmptyView;
	// Set in onCreateView, so it points at the fragment whose view was created last.
	public static MyBuyFragment instance;

    /**
     * 此方法在数据加载完毕后调用
     */
    private void notifyData() {
        // Pushes the accumulated mSellJsonArray into the adapter of this fragment's own tab,
        // chosen by arg_position rather than by the position initValue was called with; any value
        // outside 0 to 5 leaves every adapter untouched.
        switch (arg_position) {
            case 0:
                mAllOrderAdapter.addJsonArray(mSellJsonArray);
                mAllOrderAdapter.notifyDataSetChanged();
                break;
            case 1:
                mPayAdapter.addJsonArray(mSellJsonArray);
                mPayAdapter.notifyDataSetChanged();
                break;
            case 2:
                mDeliveryAdapter.addJsonArray(mSellJsonArray);
                mDeliveryAdapter.notifyDataSetChanged();
                break;
            case 3:
                mReceiptAdapter.addJsonArray(mSellJsonArray);
                mReceiptAdapter.notifyDataSetChanged();
                break;
            case 4:
                mAppraiseAdapter.addJsonArray(mSellJsonArray);
                mAppraiseAdapter.notifyDataSetChanged();
                break;
            case 5:
                mRefundAdapter.addJsonArray(mSellJsonArray);
                mRefundAdapter.notifyDataSetChanged();
                break;
        }

    }

    // arg_position picks the tab (0 all, 1 to 5 the filtered lists). The context goes into
    // mContext, which the rest of the code also reads as BaseFragment.mContext.
    public MyBuyFragment(int arg_position, Context context) {
        this.arg_position = arg_position;
        this.mContext = context;
    }

    /**
     * 支付宝支付结果
     */
    Handler pay_handler = new Handler() {
        // Receives the Alipay result that runPay requests through a WeakReference to this handler.
        // Only what == 100 is acted on, and it is forwarded to runAliPayCallBack. Exceptions are
        // printed and go no further.
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case 100:
                        runAliPayCallBack(msg);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    // Single sink for every task started here; whatever the message code, including unknown ones,
    // the finally block closes the progress dialog and completes both pull-to-refresh headers.
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case 0://服务器请求错误
                        ProgressDialogOperate.dismissProgressDialog();
                        Toast.makeText(BaseFragment.mContext, getString(R.string.common_network_timeout), Toast.LENGTH_SHORT).show();
                        stopAllTask();
                        break;
                    // Codes 44 and 226 both drop the current list and reload; refreshOrder(1) goes
                    // to tab 1 unless the last order request was for tab 0.
                    case 44:
                    case 226://关闭订单成功
                        UiUtils.ToastMessage("关闭订单成功");
                        mSellJsonArray.clear();
                        refreshOrder(1);
                        break;
                    case 155:
                        stopAllTask();
                        break;
                    // stopAllTask runs first so gainPayInfoTask is null again. The response is
                    // also saved, so the later callback can restore ORDER_PAY if the field has
                    // been lost.
                    case 208://获取支付信息成功
                        stopAllTask();
                        ORDER_PAY = JSONObject.parseObject(msg.obj.toString());
                        sharedPreferencesHelper.putStringValue("ORDER_PAY", msg.obj.toString());
                        runPay();
                        break;
                    case 209://获取支付信息失败
                        Toast.makeText(BaseFragment.mContext, JSONObject.parseObject(msg.obj.toString()).getString("Message"), Toast.LENGTH_SHORT).show();
                        stopAllTask();
                        break;
                    case 258://获取订单成功
                        onJsonProcessing(JSONObject.parseObject(msg.obj.toString()));
                        break;
                    case 259:
                        UiUtils.ToastMessage(R.string.get_sell);
                        break;
                    // After the result toast, tab 3 is reloaded and the appraise guide opens with
                    // the order data that onSureDelivery stored in jsonSureStore.
                    case 279://确认收货结果
                        Toast.makeText(BaseFragment.mContext, JSONObject.parseObject(msg.obj.toString()).getString("Message"), Toast.LENGTH_SHORT).show();
                        confirmReceiptTask = null;
                        refreshOrder(3);
                        Intent intent = new Intent(mContext, AppraiseGuideActivity.class);
                        intent.putExtra("json", jsonSureStore.toString());
                        startActivity(intent);
                        break;
                    case 304://催单结果
                        expediteTask = null;
                        JSONObject ret = JSONObject.parseObject(msg.obj.toString());
                        Toast.makeText(BaseFragment.mContext, ret.getString("Message"), Toast.LENGTH_SHORT).show();
                        break;
                    //支付回调结果
                    case 440:
                        // Result of PayCallBackTask1. An optional Data.RaffleQual object is kept
                        // as text, then the result screen opens with the status and msg1 that the
                        // callback starting the task assigned.
                        System.out.println("第二步...");
                        org.json.JSONObject data = new org.json.JSONObject(msg.obj.toString());
                        data = data.getJSONObject("Data");
                        if (data != null && !data.isNull("RaffleQual")) {
                            raffleQualJson = data.getJSONObject("RaffleQual").toString();
                        }
                        showPayDialog(status, msg1);
                        break;
                    // Result of HebaoPayCallBackTask; the field is cleared so that
                    // isHebaoPayCallBack can start another query later.
                    case 446://和包支付回调结果
                        ProgressDialogOperate.dismissProgressDialog();
                        hebaoPayCallBackTask = null;
                        getHebaoPayCallBackSuccess(JSONObject.parseObject(msg.obj.toString()));
                        break;
                }
            } catch (Exception e) {
                // getString needs the fragment to be attached, so the toast is only shown when
                // isAdded() is true.
                if (isAdded()) {
                    UiUtils.ToastMessage(getString(R.string.common_network_timeout));
                }
            } finally {
                // 关闭进度条
                ProgressDialogOperate.dismissProgressDialog();
                // 关闭底部的下拉刷新和页头的下拉刷新
                mPullRefreshList.onRefreshComplete();
            }
        }
    };

    /**
     * 根据支付方式发起支付
     */
    final void runPay() {
        // Starts payment from ORDER_PAY.Data. Status "3003" skips any SDK; otherwise the numeric
        // payment field picks the channel. Any exception, such as a missing Data object, ends in
        // the Pay_None toast.
        try {
            JSONObject data = ORDER_PAY.getJSONObject("Data");
            // When Data.status is "3003", the result is reported at once with status "1" and the
            // card-pay success text, through the same PayCallBackTask1 call the other callbacks
            // use.
            if (data.getString("status").equals("3003")) {
                // 状态3003时直接按支付成功回调
                status = "1";
                msg1 = getString(R.string.card_pay_success);
                payCallBackTask1 = new PayCallBackTask1(mContext, handler);
                // Parameter order shared by every PayCallBackTask1 call: payOrdeNo, tn, payOrdeNo
                // again, status, payAmount, payment, the current local time as yyyy-MM-dd
                // HH:mm:ss, an empty string, then the message.
                String[] params = {data.getString("payOrdeNo"), data.getString("tn"), data.getString("payOrdeNo"), status, data.getString("payAmount"), data.getString("payment"), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()).toString(), "", msg1};
                payCallBackTask1.execute(params);
            } else {
                // payAmount is divided by 100.0, so 1999 becomes 19.99. The PayType.ALIPAY given
                // here is replaced by setPayType in each branch below.
                PayOrder order = new PayOrder(data.getString("payOrdeNo"), data.getString("payTitle"), data.getDouble("payAmount") / 100.0, data.getString("payReamrk"), "", PayType.ALIPAY, data.getString("tn"), data.getString("frontUrl"), data.getString("backUrl"), data.getString("ExtendData"), data.getString("Content"));
                int payment = data.getIntValue("payment");
                if (payment == 14) {
                    // 支付宝
                    order.setPayType(PayType.ALIPAY);
                    // Only this channel is given a handler (a weak reference to pay_handler). The
                    // other two SDK calls pass null; runUnionPayCallBack and isWXPayCallBack are
                    // the shown entry points for their results.
                    ZTEPayFactory.getPay(PayType.ALIPAY).pay(getActivity(), new WeakReference<>(pay_handler), order, false);
                } else if (payment == 16) {
                    // 微信
                    order.setPayType(PayType.WXPAY);
                    ZTEPayFactory.getPay(PayType.WXPAY).pay(getActivity(), null, order, false);
                } else if (payment == 97) {
                    // 银联
                    if (data.getString("tn") != null && data.getString("tn").length() > 0) {
                        order.setPayType(PayType.UNIONPAY);
                        ZTEPayFactory.getPay(PayType.UNIONPAY).pay(getActivity(), null, order, false);
                    } else {
                        Toast.makeText(mContext, data.getString("payReamrk"), Toast.LENGTH_SHORT).show();
                    }
                } else if (payment == 105) {
                    // 和包
                    sharedPreferencesHelper.putIntegerValue("hebaoErrCode", 2);
                    Intent intent = new Intent(mContext, H5WebActivity.class);
                    intent.putExtra("url", data.getString("frontUrl"));
                    intent.putExtra("web_title", "和包支付");
                    startActivity(intent);
                } else {
                    Toast.makeText(mContext, getString(R.string.Pay_None), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(mContext, getString(R.string.Pay_None), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 获取订单成功,初始化数据
     */
    final void onJsonProcessing(JSONObject jsonParam) {
        // A page counts as data only when ResultCode is "1000", Data is not the text "null", and
        // its text is longer than 6 characters. Objects already held (by JSONArray.contains, which
        // uses equals) are skipped, so a repeated page adds no duplicates.
        try {
            needRefresh = false;
            mMyOrderTask = null;
            if (jsonParam.getString("ResultCode").equals("1000") && !jsonParam.getString("Data").equalsIgnoreCase("null") && jsonParam.getString("Data").length() > 6) {
                com.alibaba.fastjson.JSONArray jsonArray;
                if (mSellJsonArray == null) {
                    mSellJsonArray = new com.alibaba.fastjson.JSONArray();
                }
                jsonArray = jsonParam.getJSONArray("Data");
                for (int i = 0; i < jsonArray.size(); i++) {
                    if (!mSellJsonArray.contains(jsonArray.getJSONObject(i)))
                        mSellJsonArray.add(jsonArray.getJSONObject(i));
                }
                notifyData();
                mPullRefreshList.onRefreshComplete();
            } else {
                if (jsonParam.getString("ResultCode").equals("1000") && pageindex == 1) {
                    mSellJsonArray = new com.alibaba.fastjson.JSONArray();
                    notifyData();
                }
                if (pageindex > 1) {
                    pageindex--;
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 刷新数据
     */
    final void refreshData() {
        // Starts again from page 1 with no accumulated orders before initValue requests the first
        // page. Tabs 0 and 1 also refetch the payment channels for PayTypeDialog.
        this.pageindex = 1;
        mSellJsonArray = null;
        notifyData();
        if (arg_position == 0 || arg_position == 1) {
            gainPaymentWay();
        }
        initValue(arg_position);
    }

    /**
     * 订单状态变更后刷新数据
     */
    final void refreshOrder(int order_position) {
        // Used after a close or a confirmed receipt. It also refreshes the profile fragment in
        // MainActivity, so MainActivity.getInstance() must already exist.
        this.pageindex = 1;
        mSellJsonArray = new com.alibaba.fastjson.JSONArray();
        MainActivity.getInstance().myinfoFragment.refreshValue();
        if (isAllOrder) {
            isAllOrder = false;
            initValue(0);
        } else {
            initValue(order_position);
        }
    }

    private void initView() {
        // One adapter per tab, kept for the fragment's life so each tab keeps its own rows. Tab 4
        // uses WaitAppraiseOrderAdapter, and every adapter receives this fragment.
        mAllOrderAdapter = new AllOrderAdapter(this);
        mPayAdapter = new AllOrderAdapter(this);
        mDeliveryAdapter = new AllOrderAdapter(this);
        mReceiptAdapter = new AllOrderAdapter(this);
        mAppraiseAdapter = new WaitAppraiseOrderAdapter(this);
        mRefundAdapter = new AllOrderAdapter(this);
    }

    /**
     * 查看是否有未回调的支付
     */
    private void isWXPayCallBack() {
        // Value 1 means nothing pending. Any other value is reset to 1 before it is handled, so a
        // later onResume does not report the same result twice; the value itself is used as
        // errCode.
        int weixinErrCode = sharedPreferencesHelper.getIntegerValue("weixinErrCode");
        if (weixinErrCode != 1) {
            sharedPreferencesHelper.putIntegerValue("weixinErrCode", 1);
            runWXPayCallBack(weixinErrCode);
        }
    }

    /**
     * 微信回调
     */
    private void runWXPayCallBack(int errCode) {
        // errCode 0 gives status "1" and Pay_Success, -1 gives Pay_Fail and -2 gives Pay_Cancel.
        // Any other code keeps status "2" with an empty message.
        try {
            String msg = "";
            String status = "2";
            if (errCode == 0) {
                msg = getString(R.string.Pay_Success);
                status = "1";
            } else if (errCode == -1) {
                msg = getString(R.string.Pay_Fail);
            } else if (errCode == -2) {
                msg = getString(R.string.Pay_Cancel);
            }
            // Restores the payment info saved by handler case 208 when the field was lost.
            if (ORDER_PAY == null) {
                ORDER_PAY = JSONObject.parseObject(sharedPreferencesHelper.getStringValue("ORDER_PAY"));
            }
            msg1 = msg;
            this.status = status;
            JSONObject data = ORDER_PAY.getJSONObject("Data");
            payCallBackTask1 = new PayCallBackTask1(mContext, handler);
            String[] params = {data.getString("payOrdeNo"), data.getString("tn"), data.getString("payOrdeNo"), status, data.getString("payAmount"), data.getString("payment"), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()).toString(), "", msg};
            payCallBackTask1.execute(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 银联回调
     */
    public void runUnionPayCallBack(String result) {
        // The result text is compared ignoring case. Null is treated as failure, and an
        // unrecognised text keeps status "2" with an empty message. ORDER_PAY must already be set
        // here, because unlike the other callbacks it is not restored from preferences.
        try {
            String msg = "";
            String status = "2";
            if (result == null) {
                msg = mContext.getString(R.string.Pay_Fail);
            } else if (result.equalsIgnoreCase("success")) {
                msg = getString(R.string.Pay_Success);
                status = "1";
            } else if (result.equalsIgnoreCase("fail")) {
                msg = getString(R.string.Pay_Fail);
            } else if (result.equalsIgnoreCase("cancel")) {
                msg = getString(R.string.Pay_Cancel);
            }

            msg1 = msg;
            this.status = status;
            JSONObject data = ORDER_PAY.getJSONObject("Data");
            payCallBackTask1 = new PayCallBackTask1(mContext, handler);
            String[] params = {data.getString("payOrdeNo"), data.getString("tn"), data.getString("payOrdeNo"), status, data.getString("payAmount"), data.getString("payment"), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()).toString(), "", msg};
            payCallBackTask1.execute(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 和包支付回调
     */
    public void runHebaoPayCallBack(int result) {
        // result 1 maps to success and status "1", 0 to failure, and any other value to cancel.
        // The value comes from the server's Data field via getHebaoPayCallBackSuccess.
        try {
            String msg;
            String status = "2";
            if (result == 1) {
                msg = getString(R.string.Pay_Success);
                status = "1";
            } else if (result == 0) {
                msg = getString(R.string.Pay_Fail);
            } else {
                msg = getString(R.string.Pay_Cancel);
            }
            if (ORDER_PAY == null) {
                ORDER_PAY = JSONObject.parseObject(sharedPreferencesHelper.getStringValue("ORDER_PAY"));
            }
            this.status = status;
            msg1 = msg;
            JSONObject data = ORDER_PAY.getJSONObject("Data");
            payCallBackTask1 = new PayCallBackTask1(mContext, handler);
            String[] params = {data.getString("payOrdeNo"), data.getString("tn"), data.getString("payOrdeNo"), status, data.getString("payAmount"), data.getString("payment"), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()).toString(), "", msg};
            payCallBackTask1.execute(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 支付宝回调
     */
    final void runAliPayCallBack(Message msg) {
        // Only msg.arg2 == 9000 yields status "1". The text in msg.obj is passed both as msg1 for
        // the result screen and as the last task parameter.
        try {
            String status = "2";
            if (msg.arg2 == 9000) {
                status = "1";
            }
            this.status = status;
            this.msg1 = msg.obj.toString();
            JSONObject data = ORDER_PAY.getJSONObject("Data");
            payCallBackTask1 = new PayCallBackTask1(mContext, handler);
            String[] params = {data.getString("payOrdeNo"), data.getString("tn"), data.getString("payOrdeNo"), status, data.getString("payAmount"), data.getString("payment"), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()).toString(), "", msg.obj.toString()};
            payCallBackTask1.execute(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查看是否有未回调的支付
     */
    private void isHebaoPayCallBack() {
        // A 2 here is the pending marker set by runPay. It is reset to 1 before the query starts,
        // so the check runs once per payment.
        int hebaoErrCode = sharedPreferencesHelper.getIntegerValue("hebaoErrCode");
        if (hebaoErrCode == 2) {
            sharedPreferencesHelper.putIntegerValue("hebaoErrCode", 1);
            runHebaoPayCallBackTask();
        }
    }
    // Last pay result, written by each callback just before PayCallBackTask1 starts and read by
    // handler case 440 when that task answers.
    String status;
    String msg1;
    String raffleQualJson;

    private void showPayDialog(String status, String msg) throws Exception {
        // Opens the pay result screen with the status, the consignee details from ORDER_INFO
        // (restored from preferences when null), the raffle JSON and the full ORDER_PAY text.
        Intent intent = new Intent(getContext(),PayConditionActivity.class);
        intent.putExtra("status", status);
        if (ORDER_INFO == null) {
            ORDER_INFO = JSONObject.parseObject(sharedPreferencesHelper.getStringValue("ORDER_INFO"));
        }
        intent.putExtra("name", ORDER_INFO.getString("consignee"));
        intent.putExtra("tel", ORDER_INFO.getString("phoneNumber"));
        intent.putExtra("defaultAddress", ORDER_INFO.getString("deliveryAddress"));
        intent.putExtra("RaffleQual", raffleQualJson);
        intent.putExtra("ORDER", ORDER_PAY.toString());
        startActivity(intent);
        ORDER_PAY.getJSONObject("Data").getString("payOrdeNo");
        PayDialog dialog = new PayDialog(mContext);
        dialog.setCancelable(false);
    }

    private void runHebaoPayCallBackTask() {
        // Runs only when no query is in flight. It sends ORDER_PAY.Data.payOrdeNo, restoring
        // ORDER_PAY from preferences first if needed.
        if (hebaoPayCallBackTask == null) {
            ProgressDialogOperate.showProgressDialog(mContext, handler);
            hebaoPayCallBackTask = new HebaoPayCallBackTask(mContext, handler);
            try {
                if (ORDER_PAY == null) {
                    ORDER_PAY = JSONObject.parseObject(sharedPreferencesHelper.getStringValue("ORDER_PAY"));
                }
                String[] params = {ORDER_PAY.getJSONObject("Data").getString("payOrdeNo")};

                hebaoPayCallBackTask.execute(params);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /// <summary>
    /// 获取支付成功,初始化数据
    /// </summary>
    /// <param name="jsonParam">
    /// 返回的JSON 数据包对象
    /// </param>
    final void getHebaoPayCallBackSuccess(JSONObject jsonParam) throws JSONException {
        // On ResultCode "1000" with a Data value other than "null", Data is read as an int and
        // passed to runHebaoPayCallBack; otherwise the server Message is shown.
        hebaoPayCallBackTask = null;

        if (jsonParam.getString("ResultCode").equals("1000") && !jsonParam.getString("Data").equalsIgnoreCase("null") && jsonParam.getString("Data").length() >= 0) {
            runHebaoPayCallBack(jsonParam.getIntValue("Data"));
        } else {
            Toast.makeText(mContext, jsonParam.getString("Message"), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 获取商家支付方式和渠道
     */
    private void gainPaymentWay() {
        // Posts an empty parameter map through ZteUtil.GetHttpParams. On success the response
        // replaces paymentJsonArray; a parse error leaves the previous array in place.
        mHttpHelper.post(mHttpHelper.getService().gainPaymentWay(ZteUtil.GetHttpParams(new HashMap<>())), new ResponseCallback() {
            @Override
            public void onSucceed(Object data, String msg, int resultCode, int page) {
                try {
                    paymentJsonArray = new JSONArray(data.toString());
                } catch (org.json.JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onEmpty(String msg) {
                UiUtils.ToastMessage(msg);
            }

            @Override
            public void onEmptyCode(String msg, int resultCode) {
            }
        }, null);
    }

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both pending markers are reset to 1 here, so onResume ignores any values left from
        // before this view was created.
        View v = inflater.inflate(R.layout.fragment_my_buy, container, false);
        instance = this;
        mHttpHelper = new HttpHelper(getActivity());

        sharedPreferencesHelper = SharedPreferencesHelper.getInstance(getActivity());
        sharedPreferencesHelper.putIntegerValue("weixinErrCode", 1);
        sharedPreferencesHelper.putIntegerValue("hebaoErrCode", 1);

        initView();

        mEmptyView=(TextView) v.findViewById(R.id.mEmptyView);
        mPullRefreshList = (PullToRefreshListView) v.findViewById(R.id.mPullRefreshList);
        mPullRefreshList.setEmptyView(mEmptyView);

        // BOTH enables both listeners below: pull-down reloads from page 1 and pull-up fetches the
        // next page.
        mPullRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
        mPullRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageindex++;
                runSellDataTask(arg_position);
            }
        });

        // Tab 0 loads at once through setUserVisibleHint, which calls refreshData; the other tabs
        // load when they become visible.
        if (arg_position == 0) {
            setUserVisibleHint(true);
        }
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels pending HttpHelper requests such as gainPaymentWay; the AsyncTask fields are not
        // touched here.
        this.mHttpHelper.cancelPost();
    }

    /**
     * 关闭订单
     *
     * @param orderNo 订单No
     */
    public void closeOrder(final String orderNo) {
        // Only asks for confirmation; CloseOrderTask starts from the dialog's positive button.
        showDelDialog(orderNo);
    }

    /**
     * 请求订单数据
     *
     * @param status 订单类型
     */
    final void runSellDataTask(int status) {
        // Only one order request runs at a time; while one is pending, a new call just dismisses
        // the progress dialog that initValue showed.
        if (mMyOrderTask == null) {
            if (status == 0) {
                isAllOrder = true;
            }
            mMyOrderTask = new GainMyOrderTask(mContext, handler);
            // Parameters are sent as page number, page size, then the tab status.
            String[] params = {String.valueOf(pageindex), String.valueOf(pagesize), String.valueOf(status)};
            mMyOrderTask.execute(params);

        } else {
            ProgressDialogOperate.dismissProgressDialog();
        }
    }

    /**
     * 执行关闭订单异步任务
     *
     * @param orderNo 订单编号
     */
    final void runCloseOrderTask(String orderNo) {
        // Each call creates a new task and replaces the field; its result arrives as code 44 or
        // 226, or 0 on error.
        ProgressDialogOperate.showProgressDialog(mContext, handler);
        closeOrderTask = new CloseOrderTask(mContext, handler);
        String[] params = {orderNo};
        closeOrderTask.execute(params);
    }

    /// <summary>
    /// 通知应用程序此生命周期可见
    /// </summary>
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // refreshData runs before the superclass call, on every switch to visible, so each visit
        // reloads from page 1.
        if (isVisibleToUser) {
            //刷新数据
            refreshData();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /// <summary>
    /// 继续支付订单
    /// </summary>
    /// <param name="orderInfo">订单信息</param>
    public void payOrder(String orderInfo) {
        // The raw order text is saved as "ORDER_INFO" for showPayDialog. An order with type 1 is
        // paid by order_no, any other type by sub_order_no. paymentid preselects a channel in the
        // dialog.
        JSONObject order = JSONObject.parseObject(orderInfo);
        sharedPreferencesHelper.putStringValue("ORDER_INFO", orderInfo);
        int isNewOrder = order.getInteger("type");
        String orderNo;
        if (isNewOrder == 1) {
            orderNo = order.getString("order_no");
        } else {
            orderNo = order.getString("sub_order_no");
        }
        int paymentId = order.getIntValue("paymentid");
        showPayDialog(orderNo, paymentId);
    }

    public void showPayDialog(String orderNo, int paymentId) {
        try {
            Log.i("", "---test==: " + paymentId);
            PayTypeDialog dialog = new PayTypeDialog(mContext, paymentId, paymentJsonArray);
            dialog.setPositiveBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // dialog.payment 0 means no channel chosen. A new GainPayInfoTask starts only
                    // when a channel is set and none is running; its answer arrives as code 208 or
                    // 209.
                    if (dialog.payment != 0 && gainPayInfoTask == null) {
                        ProgressDialogOperate.showProgressDialog(BaseFragment.mContext, handler);
                        gainPayInfoTask = new GainPayInfoTask(BaseFragment.mContext, handler);

                        String[] params = {orderNo, String.valueOf(dialog.payment)};
                        gainPayInfoTask.execute(params);
                        dialog.cancel();
                    } else {
                        Toast.makeText(BaseFragment.mContext, R.string.ConfirmOrderActivity_nopayment_warning, Toast.LENGTH_SHORT).show();
                    }
                }
            });
            dialog.setNegativeBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /// <summary>
    /// 展示关闭订单提示
    /// </summary>
    private void showDelDialog(final String order_no) {
        // The confirm dialog shows only the delete message; dismissing it does nothing else, and
        // confirming starts runCloseOrderTask.
        final CommonTipDialog dialog = new CommonTipDialog(mContext);
        dialog.setContainHeadVisi(View.GONE);
        dialog.setOneContentViewVisi(View.VISIBLE);
        dialog.setOneContentViewText(getString(R.string.Order_del_dialog_mes));
        dialog.setNegativeBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                    runCloseOrderTask(order_no);
                }
            }
        });
        dialog.show();
    }

    /**
     * 催单
     *
     * @param orderNo
     * @throws Exception
     */
    public void onDelivery(String orderNo) throws Exception {
        // Ignored while an earlier expedite request is still running; the result arrives as code
        // 304, which clears the field.
        if (expediteTask == null) {
            // 显示进度条
            ProgressDialogOperate.showProgressDialog(mContext, handler);

            String[] params = {orderNo};
            expediteTask = new ExpediteTask(mContext, handler);
            expediteTask.execute(params);
        }
    }

    // Order data from onSureDelivery, passed as the "json" extra to AppraiseGuideActivity after
    // handler code 279.
    JSONObject jsonSureStore;

    /**
     * 展示确认收货提示
     */
    private void showSureDeliveryDialog(final String orderNo) {
        // The confirm button starts ConfirmReceiptTask only when none is running; its result
        // reaches handler code 279.
        final CommonTipDialog dialog = new CommonTipDialog(mContext);
        dialog.setContainHeadVisi(View.GONE);
        dialog.setOneContentViewVisi(View.VISIBLE);
        dialog.setOneContentViewText(getString(R.string.Order_suredelivery_dialog_mes));
        dialog.setNegativeBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                    if (confirmReceiptTask == null) {
                        // 显示进度条
                        ProgressDialogOperate.showProgressDialog(BaseFragment.mContext, handler);

                        String[] params = {orderNo};
                        confirmReceiptTask = new ConfirmReceiptTask(BaseFragment.mContext, handler);
                        confirmReceiptTask.execute(params);
                    }
                }
            }
        });
        dialog.show();
    }

    /**
     * 确认收货
     *
     * @param orderNo 订单No
     * @param jsonSureStoreParam 评价引导页使用的订单数据
     * @throws Exception
     */
    public void onSureDelivery(String orderNo, JSONObject jsonSureStoreParam) throws Exception {
        showSureDeliveryDialog(orderNo);
        // Assigned right after show() returns, which is still before any button click can be
        // handled on the main thread, so code 279 sees this value.
        this.jsonSureStore = jsonSureStoreParam;
    }

    /**
     * 获取首次下单话费
     */
    private void startGainTelephoneFare() {
        // Builds the URL as getFirstOrderUrl plus device_id, token, origin=1 and v, where v is
        // Contents.VERSION_CODE or, when that is empty, the app's version code. It then opens the
        // URL in H5WebActivity.
        tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        deviceId = tm.getDeviceId();

        firstOrderUrl = getFirstOrderUrl + "&device_id=" + deviceId + "&token=" + Contents.TOKEN + "&origin=1";

        if (Contents.VERSION_CODE.isEmpty()) {
            firstOrderUrl += "&v=" + ZteUtil.GetVersionCode(mContext);
        } else {
            firstOrderUrl += "&v=" + Contents.VERSION_CODE;
        }

        Intent intent = new Intent(mContext, H5WebActivity.class);
        intent.putExtra("url", firstOrderUrl);
        mContext.startActivity(intent);
    }

    /**
     * 订单物流
     *
     * @param url 物流页面地址
     */
    public void onTransport(String url) throws Exception {
        // Opens the given tracking URL in H5WebActivity with a fixed page title.
        Intent intent = new Intent();
        intent.setClass(mContext, H5WebActivity.class);
        intent.putExtra("web_title", "订单物流");
        intent.putExtra("url", url);
        startActivity(intent);
    }

    /**
     * 初始化数据
     *
     * @param position
     */
    private void initValue(int position) {
        // Shows the progress dialog, binds the tab's adapter, then requests the first page. Tab 0
        // also sets isVisAppriase to false on its adapter. Positions outside 0 to 5 start no
        // request.
        ProgressDialogOperate.showProgressDialog(mContext, handler);

        switch (position) {
            case 0:
                mAllOrderAdapter.isVisAppriase=false;
                mPullRefreshList.setAdapter(mAllOrderAdapter);
                runSellDataTask(position);
                break;
            case 1:
                mPullRefreshList.setAdapter(mPayAdapter);
                runSellDataTask(position);
                break;
            case 2:
                mPullRefreshList.setAdapter(mDeliveryAdapter);
                runSellDataTask(position);
                break;
            case 3:
                mPullRefreshList.setAdapter(mReceiptAdapter);
                runSellDataTask(position);
                break;
            case 4:
                mPullRefreshList.setAdapter(mAppraiseAdapter);
                runSellDataTask(position);
                break;
            case 5:
                mPullRefreshList.setAdapter(mRefundAdapter);
                runSellDataTask(position);
                break;
            default:

                break;
        }
    }

    /**
     * 停止所有任务
     */
    final void stopAllTask() {
        // Cancels each running task with interruption allowed and nulls its field, so the guarded
        // starters can begin new requests.
        if (hebaoPayCallBackTask != null) {
            hebaoPayCallBackTask.cancel(true);
            hebaoPayCallBackTask = null;
        }

        if (mMyOrderTask != null) {
            mMyOrderTask.cancel(true);
            mMyOrderTask = null;
        }

        if (gainPayInfoTask != null) {
            gainPayInfoTask.cancel(true);
            gainPayInfoTask = null;
        }

        if (closeOrderTask != null) {
            closeOrderTask.cancel(true);
            closeOrderTask = null;
        }

        if (payCallBackTask1 != null) {
            payCallBackTask1.cancel(true);
            payCallBackTask1 = null;
        }
        if (expediteTask != null) {
            expediteTask.cancel(true);
            expediteTask = null;
        }
        if (confirmReceiptTask != null) {
            confirmReceiptTask.cancel(true);
            confirmReceiptTask = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // needRefresh is checked first, then any pay result still marked in preferences for the
        // web-based and WXPAY channels is reported.
        if (needRefresh) {
            refreshData();
        }
        isWXPayCallBack();

        isHebaoPayCallBack();
    }
}
