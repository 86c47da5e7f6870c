/*
 * Shows one product's detail screen: it fetches the product by the id in the launching intent,
 * hands the JSON to a header fragment, and has the footer fragment's web view load the product's
 * Url only once the user drags to the next page. The same response decides whether the cart and
 * buy buttons are shown or enabled, and whether the share entry appears. Tapping cart or buy may
 * first add the product to the user's store and then opens a bottom option dialog built from the
 * stored response. The cart badge count comes from shared preferences. Two public static flags let
 * other code ask for a button-text reset or a reload on the next resume.
 */
package com.welretra.hjqs.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mobstat.StatService;
import com.welretra.hjqs.R;
import com.welretra.hjqs.http.HttpHelper;
import com.welretra.hjqs.http.ResponseCallback;
import com.welretra.hjqs.onekeyshare.SharePlatformUtil;
import com.welretra.hjqs.util.ChooseInfoDialog;
import com.welretra.hjqs.util.Log;
import com.welretra.hjqs.util.SharedPreferencesHelper;
import com.welretra.hjqs.util.UiUtils;
import com.welretra.hjqs.util.ZteUtil;
import com.welretra.hjqs.widget.DragDetailsLayout;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品详情
 *
 * @类名：GoodsDetailActivity.java
 */
public class GoodsDetailActivity extends FragmentActivity {

    @Override
    public void onBackPressed() {
        // Only when opened with isFromMyShop and after setAddPraiseSuc(true) is the store's goods
        // list flagged for refresh; the flag is cleared so a second back press does not repeat it.
        if (getIntent().getBooleanExtra("isFromMyShop", false) && addPraiseSuc) {
            MyShopFragment.setRefreshGoods();
            addPraiseSuc = false;
        }
        super.onBackPressed();
    }

    @BindView(R.id.ll_back)
    LinearLayout ll_back;
    @BindView(R.id.ll_share)
    LinearLayout ll_share;
    @BindView(R.id.tv_top_title)
    TextView tv_top_title;
    @BindView(R.id.mDraglayout)
    DragDetailsLayout mDraglayout;
    @BindView(R.id.fl_cart)
    FrameLayout fl_cart;
    @BindView(R.id.tv_cart_num)
    TextView tv_cart_num;
    @BindView(R.id.btn_cart)
    Button btn_cart;
    @BindView(R.id.btn_buy)
    Button btn_buy;
    @BindView(R.id.ll_cart)
    LinearLayout ll_cart;
    private Context mContext;
    private HttpHelper mHttpHelper;
    private SharedPreferencesHelper helper;
    private String serviceCall;//客服电话
    private String storeId;
    private String id;//商品id
    private boolean addPraiseSuc = false;
    /**
     * Remembers whether cart or buy was tapped, so addProductsSuccess can pick its label and event
     * even when it runs later from the add-product callback.
     */
    private int viewId;
    /**
     * True when the response says IsAdded is 0 and the user is a store master; the next cart or
     * buy tap then goes through addProducts first.
     */
    boolean goodIsNotAdded = false;

    private boolean isRebateShown = false; //是否显示积分抵扣
    private boolean isFromTimeBuy = false; //是否从限时抢高
    private boolean isHotSale = false;//是否从限时热卖商品进入


    /**
     * Checked and cleared in onResume, so each setting triggers one reload or text reset.
     */
    public static boolean isNeedRefresh = false;
    public static boolean isRefreshBtn = false;
    public static GoodsDetailActivity instance;

    public void setServiceCall(String serviceCall) {
        this.serviceCall = serviceCall;
    }

    @OnClick({R.id.ll_back, R.id.ll_share, R.id.img_shoppingcart, R.id.btn_cart, R.id.btn_buy, R.id.customer_service})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.customer_service://客服电话
                if (!TextUtils.isEmpty(serviceCall)) {
                    dialPhoneNumber(Uri.parse("tel:" + serviceCall));
                } else {
                    UiUtils.ToastMessage("暂无电话");
                }
                break;

            case R.id.img_shoppingcart://购物车
                // When the screen was opened from the cart, finishing returns to that cart instead
                // of stacking a second cart screen on top.
                if (getIntent().getExtras().getBoolean("isFromShoppingCart", false)) {
                    finish();
                } else {
                    startActivity(new Intent(mContext, ShoppingCartActivity.class));
                }
                break;

            case R.id.btn_cart:
            case R.id.btn_buy:
                viewId = view.getId();
                if (goodIsNotAdded) {//加入购物车
                    addProducts();
                } else {
                    addProductsSuccess();
                }
                break;

            case R.id.ll_back:
                // Back first steps back through the footer web view's own history and only leaves
                // the screen once that history is exhausted.
                if (mFooterFragment.mWebview.canGoBack()) {
                    mFooterFragment.mWebview.goBack(); // goBack()表示返回WebView的上一页面
                } else {
                    onBackPressed();
                }
                break;

            case R.id.ll_share:
                gainShareInfo();
                break;

            default:
                break;
        }
    }


    /**
     * 提示拨打客服电话
     *
     * @param uri 客服电话号码
     */
    private void dialPhoneNumber(Uri uri) {
        Intent intent = new Intent();
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call, so
        // no call permission is needed.
        intent.setAction(Intent.ACTION_DIAL);
        intent.setData(uri);
        startActivity(intent);
    }

    private void initview() {

        ll_back.setVisibility(View.VISIBLE);
        tv_top_title.setText(getString(R.string.shop_detial));
        btn_buy.setText(getString(R.string.buy_now));

    }

    private void initValue() {

        // helper must be set before setCartGoodsNum and getStoreId run, as both read from it.
        helper = SharedPreferencesHelper.getInstance(mContext);
        storeId = helper.getStringValue("storeid");
        id = getIntent().getExtras().getString("id");
        isHotSale = getIntent().getExtras().getBoolean("isHotSale", false);
        isRebateShown = getIntent().getExtras().getBoolean("isRebateShown", false);
        isFromTimeBuy = getIntent().getExtras().getBoolean("isFromTimeBuy", false);

        // Hot-sale and timed-sale products can only be bought directly, so the cart button is
        // hidden before the response arrives.
        if (isHotSale || isFromTimeBuy) { //热卖或限时抢购商品不显示加入购物车
            btn_cart.setVisibility(View.GONE);
        }

        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putBoolean("isRebateShown", isRebateShown);
        mHeaderFragment = new GoodsDetailHeaderFragment();
        mHeaderFragment.setArguments(bundle);

        mFooterFragment = new GoodsDetailFooterFragment();

        // commitAllowingStateLoss does not throw if the activity state was already saved; the
        // fragments are simply not restored in that case.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_header_content, mHeaderFragment)
                .add(R.id.fl_footer_content, mFooterFragment).commitAllowingStateLoss();

        setCartGoodsNum();

        getProductById();

    }


    private GoodsDetailHeaderFragment mHeaderFragment;
    GoodsDetailFooterFragment mFooterFragment;

    /*
     * 商品分享
     */
    private void gainShareInfo() {

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("id", id);
        // sharetype 1 is sent with the product id; the parsed reply goes straight to the share
        // helper, and empty replies are ignored.
        params.put("sharetype", 1);
        mHttpHelper.post(mHttpHelper.getService().gainShareInfo(ZteUtil.GetHttpParams(params)), new ResponseCallback() {

            @Override
            public void onEmpty(String message) {

            }

            @Override
            public void onEmptyCode(String message, int code) {

            }

            @Override
            public void onSucceed(Object result, String message, int code, int type) {
                try {
                    SharePlatformUtil.onShareGoods(GoodsDetailActivity.this, new JSONObject(result.toString()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, null);

    }


    /**
     * 查看商品详情
     */
    private void getProductById() {

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("id", id);
        mHttpHelper.post(mHttpHelper.getService().getProductById(ZteUtil.GetHttpParams(params)), new ResponseCallback() {

            @Override
            public void onEmpty(String message) {

            }

            @Override
            public void onEmptyCode(String message, int code) {

            }

            @Override
            public void onSucceed(Object result, String message, int code, int type) {
                try {
                    handleGetProductInfo(new JSONObject(result.toString()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, null, false);

    }

    @SuppressLint("NewApi")
    final
    void handleGetProductInfo(final JSONObject jObject) {
        try {
            mJsonObject = jObject;
            // Example: IsAdded 0 and a stored shop with storeMasterType 0 gives true; IsAdded 1,
            // or no stored shop, gives false.
            goodIsNotAdded = mJsonObject.getInt("IsAdded") == 0 && isStoreMaster();

            Log.i("", "---web: " + mJsonObject.getString("Url"));
            // A missing key in the response throws here or above and skips the remaining steps, so
            // the drag listener is not set and the buttons keep their defaults.
            mHeaderFragment.handleGetProductInfo(mJsonObject);

            // The footer loads the detail page lazily, only when the user drags past the header,
            // rather than on every response.
            mDraglayout.setNextPageListener(new DragDetailsLayout.ShowNextPageNotifier() {
                @Override
                public void onDragNext() {

                    try {
                        mFooterFragment.setupViews(mJsonObject.getString("Url"));//商品的服务和详情;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });

            setViewVisible();

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    JSONObject mJsonObject;

    /**
     * With no stored "myshop" value the fallback type 1 makes the result false; a stored
     * storeMasterType of 0 makes it true; unparsable JSON or a missing key also gives false.
     */
    private boolean isStoreMaster() {
        boolean result = true;
        try {
            String myShop = helper.getStringValue("myshop");
            JSONObject jsonObject = myShop != null ? new JSONObject(myShop) : null;
            result = (jsonObject != null ? jsonObject.getInt("storeMasterType") : 1) == 0;
        } catch (JSONException e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * Called only after mJsonObject is set; any missing key throws to handleGetProductInfo, which
     * logs it.
     */
    private void setViewVisible() throws JSONException {
        //限时热卖
        if (isHotSale && mJsonObject.getInt("IsCanBuy") != 1) {
            btn_buy.setEnabled(false);
            btn_buy.setBackgroundResource(R.drawable.button_gray_normal);
            btn_buy.setText("抢购尚未开始");
        }
        // Either an enabled e-coupon flag or Type 9 hides the cart button, whatever initValue
        // decided.
        if (mJsonObject.getInt("IsEnableUseECoupon") == 1 || mJsonObject.getInt("Type") == 9) {
            btn_cart.setVisibility(View.GONE);
        }
        btn_buy.setText(mJsonObject.getString("IsCanBuyButtonText"));
        // When IsCanBuy is not 1 the buy button is disabled and greyed; otherwise it gets the
        // active background, so a reload after the product becomes buyable restores it.
        if (mJsonObject.getInt("IsCanBuy") != 1) {
            btn_buy.setEnabled(false);
            btn_buy.setBackgroundResource(R.drawable.button_unclick);
            btn_buy.setTextColor(Color.parseColor("#ffffff"));

        } else {
            btn_buy.setBackgroundResource(R.drawable.rounded_buy_button);
        }
        if (mJsonObject.getInt("IsShared") == 1)
            ll_share.setVisibility(View.VISIBLE);
    }


    /**
     * 把商品加入购物车或者立即购买
     */
    private void addProducts() {

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("productIds", id);
        // The dialog opens only from onEmpty; the flag is cleared there so later taps skip the add
        // request, while onSucceed and onEmptyCode do nothing.
        mHttpHelper.post(mHttpHelper.getService().addProducts(ZteUtil.GetHttpParams(params)), new ResponseCallback() {

            @Override
            public void onEmpty(String message) {
                goodIsNotAdded = false;
                MyShopFragment.setRefreshGoods();
                addProductsSuccess();
            }

            @Override
            public void onEmptyCode(String message, int code) {

            }

            @Override
            public void onSucceed(Object result, String message, int code, int type) {

            }
        }, null);

    }

    /***
     * 加入购物车成功后后响应
     */
    final void addProductsSuccess() {

        String label;
        if (viewId == R.id.btn_cart) {//加入购物车
            label = "加入购物车";
            StatService.onEvent(GoodsDetailActivity.this, "addShoppingCartId", "加入购物车次数");
        } else {//立即购买
            label = getString(R.string.buy_now);
            StatService.onEvent(GoodsDetailActivity.this, "buyNowId", "立即购买次数");
        }
        try {
            // Stock is compared as text, so only the exact string "0" counts as sold out; with no
            // response loaded yet nothing is shown at all.
            if (mJsonObject != null && !mJsonObject.getString("Stock").equals("0")) {
                ChooseInfoDialog infoDialog = new ChooseInfoDialog(this, label, getStoreId(), mJsonObject.toString());
                // Order type, activity id and order style id come from the launching intent and
                // default to 0 when absent.
                infoDialog.setOrderParams(getIntent().getIntExtra("orderType", 0), getIntent().getIntExtra("activityId", 0), getIntent().getIntExtra("orderStyleid", 0));
                Window window = infoDialog.getWindow();
                window.setGravity(Gravity.BOTTOM);
                window.setWindowAnimations(R.style.choose_dialog_anim);
                infoDialog.show();
                Display display = this.getWindowManager().getDefaultDisplay();
                //获得窗口的属性
                WindowManager.LayoutParams lp = infoDialog.getWindow().getAttributes();
                // 设置窗口宽度为充满全屏
                lp.width = display.getWidth();
                // 将属性设置给窗口
                infoDialog.getWindow().setAttributes(lp);
            } else if (mJsonObject != null) {
                UiUtils.ToastMessage(R.string.sales_none);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NonNull
    private String getStoreId() {
        // Non-masters always get "0"; a master gets the stored store id, or "0" when none is
        // stored.
        return isStoreMaster() ? storeId == null ? "0" : storeId : "0";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, and the views, http helper and context
        // must all exist before initValue starts loading and reading preferences.
        setContentView(R.layout.activity_goods_detail);
        mHttpHelper = new HttpHelper(this);
        ButterKnife.bind(this);
        mContext = this;
        instance = this;
        initview();
        initValue();

    }

    @Override
    protected void onDestroy() {
        // Pending requests are cancelled before the drag layout's children are removed, as their
        // callbacks touch those views and fragments.
        mHttpHelper.cancelPost();
        mDraglayout.removeAllViews();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        StatService.onPageEnd(mContext, "商品详情");
        super.onPause();
    }

    @Override
    protected void onResume() {
        StatService.onPageStart(mContext, "商品详情");
        super.onResume();
        // Refreshing the badge on resume picks up cart changes made on other screens.
        setCartGoodsNum();
        if (isRefreshBtn){
            isRefreshBtn = false;
            btn_buy.setText(getString(R.string.buy_now));
        }
        if(isNeedRefresh){
            isNeedRefresh = false;
            getProductById();
        }
    }

    /**
     * 设置购物车中商品数量
     */
    public void setCartGoodsNum() {
        int cartGoodsNum = helper.getIntegerValue("CartGoodsNum");
        tv_cart_num.setVisibility(cartGoodsNum > 0 ? View.VISIBLE : View.GONE);
        // Counts above 99 show "..." to fit the badge: 120 shows "...", 5 shows "5", and 0 hides
        // the badge.
        tv_cart_num.setText(cartGoodsNum > 99 ? "..." : String.valueOf(cartGoodsNum));
    }

    public void setAddPraiseSuc(Boolean addPraiseSuc) {
        this.addPraiseSuc = addPraiseSuc;
    }

}
