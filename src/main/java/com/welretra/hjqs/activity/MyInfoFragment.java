/*
 * Builds the "我的" tab. It is a pull-to-refresh list with a header showing the avatar, the shop or
 * nick name and five order-status badges, and menu rows fetched from the server. A reload runs
 * initValue, gainAppMenu and gainOrderSubtotals. If the view exists when the tab becomes visible,
 * the reload runs at once. Otherwise it is deferred through isRefreshMyinfo until onResume, which
 * is also how refreshValue asks for one. onClick routes the header buttons and menu rows, sending
 * logged-out users to LoginActivity for anything that needs an account. The static isLogOut flag
 * makes the next onResume switch the main pager back to its first page.
 */
package com.welretra.hjqs.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welretra.hjqs.R;
import com.welretra.hjqs.adapter.MyInfoFragmentAdapter;
import com.welretra.hjqs.http.HttpHelper;
import com.welretra.hjqs.http.ResponseCallback;
import com.welretra.hjqs.util.Contents;
import com.welretra.hjqs.util.LoginLogoutAction;
import com.welretra.hjqs.util.SharedPreferencesHelper;
import com.welretra.hjqs.util.UILApplication;
import com.welretra.hjqs.util.ZteUtil;
import com.welretra.hjqs.widget.CircleImageViewNew;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的
 */
@SuppressLint("InflateParams")
public class MyInfoFragment extends BaseFragment {
    private static final String TAG = "MyInfoFragment";
    MyInfoFragmentAdapter mMyInfoAdapter;
    PullToRefreshListView mPullToRefreshListView;

    private HttpHelper mHttpHelper;
    private SharedPreferencesHelper helper;

    /**
     * Static, so it is shared by every instance. onResume reads it and resets it to false, so a
     * logout is acted on only once.
     */
    public static Boolean isLogOut = false;
    /**
     * Set when a reload is wanted but can't run yet. onResume resets it and then runs the reload.
     */
    private Boolean isRefreshMyinfo = false;
    private boolean TAG_VISIBLE = false;

    //View
    private CircleImageViewNew iv_header;
    private TextView tv_shopname;
    /**
     * Badge counts for unpaid, to ship, to receive, completed and returns, in that order, matching
     * the five header buttons.
     */
    TextView tv_not_paid_num, tv_order_paid_num, tv_order_ship_num,
            tv_order_close_num, tv_order_return_num;

    /**
     * 获取菜单
     */
    private void gainAppMenu() {
        Map<String, Object> files = new HashMap<>();
        files.put("type", "1");
        Map<String, Object> encryptString = ZteUtil.GetHttpParams(files);
        mHttpHelper.post(mHttpHelper.getService().gainAppMenu(encryptString), new ResponseCallback() {
            @Override
            public void onSucceed(Object result, String msg, int recordcount, int pagecount) {
                try {
                    // The menu rows come from the server's JSON array. The pull indicator is
                    // completed here, after the rows have been set.
                    mMyInfoAdapter.setMenuData(new JSONArray(result.toString()));
                    mPullToRefreshListView.onRefreshComplete();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onEmpty(String msg) {
            }

            @Override
            public void onEmptyCode(String msg, int code) {
            }
        }, null, false);
    }

    /**
     * 获取订单各状态数量
     */
    private void gainOrderSubtotals() {
        // No request fields are added here, so the request carries only what ZteUtil.GetHttpParams
        // adds.
        Map<String, Object> files = new HashMap<>();
        Map<String, Object> encryptString = ZteUtil.GetHttpParams(files);
        mHttpHelper.post(mHttpHelper.getService().gainOrderSubtotals(encryptString), new ResponseCallback() {
            @Override
            public void onSucceed(Object result, String msg, int recordcount, int pagecount) {
                try {
                    JSONObject jsonObject = new JSONObject(result.toString());
                    // All five counts are read before any view changes. A missing key therefore
                    // throws before the first badge is touched and leaves every badge as it was.
                    int NoPaymentQuantity_ = jsonObject.getInt("NoPaymentQuantity");
                    int PaymentQuantity_ = jsonObject.getInt("PaymentQuantity");
                    int NoReceiptQuantity_ = jsonObject.getInt("NoReceiptQuantity");
                    int CompleteQuantity_ = jsonObject.getInt("CompleteQuantity");
                    int RefundQuantity_ = jsonObject.getInt("RefundQuantity");
                    // A badge is shown only for a count above zero, so 0 hides it.
                    tv_not_paid_num.setVisibility(NoPaymentQuantity_ > 0 ? View.VISIBLE : View.GONE);
                    tv_order_paid_num.setVisibility(PaymentQuantity_ > 0 ? View.VISIBLE : View.GONE);
                    tv_order_ship_num.setVisibility(NoReceiptQuantity_ > 0 ? View.VISIBLE : View.GONE);
                    tv_order_close_num.setVisibility(CompleteQuantity_ > 0 ? View.VISIBLE : View.GONE);
                    tv_order_return_num.setVisibility(RefundQuantity_ > 0 ? View.VISIBLE : View.GONE);
                    // Counts above 99 are shown as "...": 100 shows "...", while 99 shows "99".
                    tv_not_paid_num.setText(NoPaymentQuantity_ > 99 ? "..." : String.valueOf(NoPaymentQuantity_));
                    tv_order_paid_num.setText(PaymentQuantity_ > 99 ? "..." : String.valueOf(PaymentQuantity_));
                    tv_order_ship_num.setText(NoReceiptQuantity_ > 99 ? "..." : String.valueOf(NoReceiptQuantity_));
                    tv_order_close_num.setText(CompleteQuantity_ > 99 ? "..." : String.valueOf(CompleteQuantity_));
                    tv_order_return_num.setText(RefundQuantity_ > 99 ? "..." : String.valueOf(RefundQuantity_));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onEmpty(String msg) {
            }

            @Override
            public void onEmptyCode(String msg, int code) {
            }
        }, null);
    }

    private void initValue() {
        // When logged out, the header goes back to the login prompt and default avatar and every
        // badge is hidden. No order counts are requested.
        if (!LoginLogoutAction.isLoginSuccess()) {
            tv_shopname.setText("注册/登录");
            iv_header.setImageResource(R.drawable.account2);
            tv_not_paid_num.setVisibility(View.GONE);
            tv_order_paid_num.setVisibility(View.GONE);
            tv_order_ship_num.setVisibility(View.GONE);
            tv_order_close_num.setVisibility(View.GONE);
            tv_order_return_num.setVisibility(View.GONE);
        } else {
            DisplayImageOptions options = UILApplication.setOptionsWithDrawable(R.drawable.account2);
            ImageLoader imageLoader = ImageLoader.getInstance();
            try {
                // The header reads the stored "myshop" JSON string. An empty value leaves the name
                // and avatar as they were.
                String myshop = helper.getStringValue("myshop");
                if (!myshop.isEmpty()) {
                    JSONObject jsonObject = new JSONObject(myshop);
                    String nickName = jsonObject.getString("nickName");
                    // An empty nickName falls back to the stored user-name value.
                    tv_shopname.setText(nickName.isEmpty() ? helper.getStringValue(" username") : nickName);
                    imageLoader.displayImage(jsonObject.getString("storeMasterLogoPath"), iv_header, options);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Order counts are fetched only on the logged-in path.
            gainOrderSubtotals();
        }
    }

    private void initView(View view) {
        mPullToRefreshListView = ((PullToRefreshListView) view.findViewById(R.id.pull_list));
        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The header is inflated with no parent, which is why InflateParams is suppressed on the
        // class.
        View headView = layoutInflater.inflate(R.layout.fragment_ucenter_head, null);
        iv_header = (CircleImageViewNew) headView.findViewById(R.id.iv_header);
        tv_shopname = (TextView) headView.findViewById(R.id.txt_shopname);
        tv_not_paid_num = (TextView) headView.findViewById(R.id.txt_stay_pay_number);
        tv_order_paid_num = (TextView) headView.findViewById(R.id.txt_stay_send_number);
        tv_order_ship_num = (TextView) headView.findViewById(R.id.txt_stay_receive_number);
        tv_order_close_num = (TextView) headView.findViewById(R.id.txt_is_finishing_number);
        tv_order_return_num = (TextView) headView.findViewById(R.id.txt_return_number);
        // Every header button uses this fragment as its click listener, so they all arrive in
        // onClick.
        headView.findViewById(R.id.txt_login).setOnClickListener(this);//注册/登录
        headView.findViewById(R.id.shopcar).setOnClickListener(this); //购物车
        headView.findViewById(R.id.order_allorder).setOnClickListener(this);//全部
        headView.findViewById(R.id.all_stay_pay).setOnClickListener(this);//待付款
        headView.findViewById(R.id.all_stay_send).setOnClickListener(this);//待发货
        headView.findViewById(R.id.all_stay_receive).setOnClickListener(this);//待收货
        headView.findViewById(R.id.all_is_finishing).setOnClickListener(this);//已完成
        headView.findViewById(R.id.all_return).setOnClickListener(this);//退货
        ListView headerListView = mPullToRefreshListView.getRefreshableView();
        // The adapter gets this fragment, and onClick handles the menu-row ids (rl_menu,
        // rl_manage_address, rl_my_favourite, rl_setting) that are not registered in the header.
        mMyInfoAdapter = new MyInfoFragmentAdapter(this);
        // The header is added before setAdapter, which older ListView versions require. From then
        // on the header is the list's first item.
        headerListView.addHeaderView(headView);
        headerListView.setAdapter(mMyInfoAdapter);
        mMyInfoAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A logged-in user opens settings from the name area, and anyone else goes to login.
            case R.id.txt_login://注册/登录
                if (LoginLogoutAction.isLoginSuccess())
                    startActivity(new Intent(mContext, SettingsActivity.class));
                else
                    startActivity(new Intent(mContext, LoginActivity.class));
                break;

            // The cart opens without a login check, unlike the order buttons below.
            case R.id.shopcar: //购物车
                startActivity(new Intent(mContext, ShoppingCartActivity.class));
                break;
            case R.id.order_allorder://全部订单
                if (!LoginLogoutAction.isLoginSuccess()) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    Intent in = new Intent(mContext, ActMyBuy.class);
                    // The position extra follows the header button order: 0 all orders, 1 to pay,
                    // 2 to ship, 3 to receive, 4 completed, 5 returns.
                    in.putExtra("position", 0);
                    startActivity(in);
                }
                break;
            case R.id.all_stay_pay:  //待付款
                if (!LoginLogoutAction.isLoginSuccess()) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    Intent in = new Intent(mContext, ActMyBuy.class);
                    in.putExtra("position", 1);
                    startActivity(in);
                }
                break;
            case R.id.all_stay_send: //待发货
                if (!LoginLogoutAction.isLoginSuccess()) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    Intent in = new Intent(mContext, ActMyBuy.class);
                    in.putExtra("position", 2);
                    startActivity(in);
                }
                break;
            case R.id.all_stay_receive: //待收货
                if (!LoginLogoutAction.isLoginSuccess()) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    Intent in = new Intent(mContext, ActMyBuy.class);
                    in.putExtra("position", 3);
                    startActivity(in);
                }
                break;
            case R.id.all_is_finishing://已完成
                if (!LoginLogoutAction.isLoginSuccess()) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    Intent in = new Intent(mContext, ActMyBuy.class);
                    in.putExtra("position", 4);
                    startActivity(in);
                }
                break;
            case R.id.all_return://退货
                if (!LoginLogoutAction.isLoginSuccess()) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    Intent in = new Intent(mContext, ActMyBuy.class);
                    in.putExtra("position", 5);
                    startActivity(in);
                }
                break;
            case R.id.rl_manage_address://地址管理
                if (!LoginLogoutAction.isLoginSuccess()) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else
                    startActivity(new Intent(mContext, ManageAddressActivity.class));
                break;
            case R.id.rl_my_favourite://我的收藏
                startActivity(new Intent(mContext, MyFavouriteActivity.class));
                break;
            case R.id.rl_menu://具体菜单
                try {
                    // A menu row's tag must be a JSON string with url, is_require_logon and name.
                    // A missing key is caught and nothing opens.
                    JSONObject jsonObject = new JSONObject((String) v.getTag());
                    String url = jsonObject.getString("url");
                    // A row needs a login when is_require_logon is 1, or when it is 0 and the url
                    // contains IsRequireLogin=1. In both cases a logged-out user is sent to login,
                    // and the break leaves the switch, so no web page opens.
                    if (jsonObject.getInt("is_require_logon") == 1) {//需要登录
                        if (!LoginLogoutAction.isLoginSuccess()) {
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                            break;
                        } else {
                            TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
                            // Takes out an empty telephone pair, then appends the device id,
                            // token, origin and version. For example, "h/p?a=1&telephone=&b=2"
                            // becomes "h/p?a=1&b=2&device_id=D&token=T&origin=1&v=V". A url
                            // without "?" gets "?&device_id=" instead.
                            url = url.replace("&telephone=&", "&");
                            url = url + ((url.contains("?")) ? "&device_id=" : "?&device_id=") + telephonyManager.getDeviceId() + "&token=" + Contents.TOKEN + "&origin=1";
                            // Contents.VERSION_CODE is used when it is not empty. Otherwise the
                            // version code is read through ZteUtil.GetVersionCode.
                            url = (Contents.VERSION_CODE.isEmpty()) ? url + "&v=" + ZteUtil.GetVersionCode(mContext) : url + "&v=" + Contents.VERSION_CODE;
                        }
                    } else if (jsonObject.getInt("is_require_logon") == 0) {//不需要
                        TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
                        if (url.contains("IsRequireLogin=1")) {//表示需要登录
                            if (!LoginLogoutAction.isLoginSuccess()) {
                                startActivity(new Intent(getActivity(), LoginActivity.class));
                                break;
                            } else {
                                url = url.replace("&telephone=&", "&");
                                url = url + ((url.contains("?")) ? "&device_id=" : "?&device_id=") + telephonyManager.getDeviceId() + "&token=" + Contents.TOKEN + "&origin=1";
                                url = (Contents.VERSION_CODE.isEmpty()) ? url + "&v=" + ZteUtil.GetVersionCode(mContext) : url + "&v=" + Contents.VERSION_CODE;
                            }
                        } else {//表示不需要登录
                            url = url.replace("&telephone=&", "&");
                            url = url + ((url.contains("?")) ? "&device_id=" : "?&device_id=") + telephonyManager.getDeviceId() + "&token=" + Contents.TOKEN + "&origin=1";
                            url = (Contents.VERSION_CODE.isEmpty()) ? url + "&v=" + ZteUtil.GetVersionCode(mContext) : url + "&v=" + Contents.VERSION_CODE;
                        }
                    }
                    // An is_require_logon value other than 0 or 1 skips both branches and opens
                    // the url unchanged.
                    Intent intent = new Intent(mContext, H5WebActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("web_title", jsonObject.getString("name"));
                    startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.rl_setting:
                startActivity(new Intent(mContext, SetActivity.class));
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // helper and mHttpHelper are created here, so a reload can only run once the view exists.
        // That is why setUserVisibleHint defers the reload when getView() is null.
        View view = inflater.inflate(R.layout.fragment_common_list, null);
        helper = SharedPreferencesHelper.getInstance(getActivity());
        mHttpHelper = new HttpHelper(getActivity());
        mContext = getActivity();
        initView(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The helper's cancelPost is called after super.onDestroy.
        mHttpHelper.cancelPost();
    }

    @Override
    public void onPause() {
        // Ends the page-tracking span that onResume starts under the same page name.
        StatService.onPageEnd(mContext, "我的");
        super.onPause();
    }

    @Override
    public void onResume() {
        StatService.onPageStart(mContext, "我的");
        super.onResume();
        System.out.println("=========onResume()=" + isRefreshMyinfo);
        // Runs a reload deferred by setUserVisibleHint or refreshValue, and clears the flag first
        // so each request reloads only once.
        if (isRefreshMyinfo) {
            isRefreshMyinfo = false;
            initValue();//个人信息初始化
            gainAppMenu();
            gainOrderSubtotals();//订单各状态数量查询
        }
        // Cleared before the post, so later resumes do not switch the pager again.
        if (isLogOut) {
            isLogOut = false;
            // after the resume pass: the pager runs its fragment transaction at once
            mPullToRefreshListView.post(new Runnable() {
                @Override
                public void run() {
                    // Reaches the pager through the static MainActivity.instance and selects its
                    // first page.
                    MainActivity.instance.mViewPager.setCurrentItem(0);
                }
            });
        }
    }

    /**
     * Only sets the flag. The data reloads on this fragment's next onResume.
     */
    public void refreshValue() {
        isRefreshMyinfo = true;
        System.out.println("=========refreshValue()=" + isRefreshMyinfo);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The pager can report visibility before onCreateView has run. In that case getView() is
        // null and the reload is deferred to onResume, because the views and helpers don't exist
        // yet.
        if (isVisibleToUser) {
            TAG_VISIBLE = true;
            if (getView() == null) {
                isRefreshMyinfo = true;
            } else {
                initValue();
                gainAppMenu();
                gainOrderSubtotals();
            }
        } else if (TAG_VISIBLE) {
            TAG_VISIBLE = false;
        }
        super.setUserVisibleHint(isVisibleToUser);
    }
}
