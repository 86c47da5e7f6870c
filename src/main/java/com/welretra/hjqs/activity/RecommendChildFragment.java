/*
 * Shows a pull-to-refresh list whose header is a banner slider, and fills it from several
 * independent HTTP requests whose JSON results are handed to RecommendFragmentAdaper section by
 * section. runHttpTask starts a full reload, and gainTodayRecommed pages the recommendation list
 * through pageindex, either replacing the list or appending to it. Clicks arrive with JSON stored
 * in view tags and are routed to web, goods, brand or activity screens, some of them only after a
 * login check. setUserVisibleHint chooses between a full reload and a lighter refresh, and the
 * static isClearCache flag forces the full one. The JSON array fields, pageindex and the
 * recommendFragment reference taken from the host's fragment list are shared between the request
 * callbacks and the click handlers.
 */
package com.welretra.hjqs.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.mobstat.StatService;
import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welretra.hjqs.R;
import com.welretra.hjqs.adapter.RecommendFragmentAdaper;
import com.welretra.hjqs.http.HttpHelper;
import com.welretra.hjqs.http.ResponseCallback;
import com.welretra.hjqs.util.Contents;
import com.welretra.hjqs.util.LocationService;
import com.welretra.hjqs.util.Log;
import com.welretra.hjqs.util.LoginLogoutAction;
import com.welretra.hjqs.util.MyApplication;
import com.welretra.hjqs.util.SharedPreferencesHelper;
import com.welretra.hjqs.util.UiUtils;
import com.welretra.hjqs.util.ZteUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is itself the click listener: onClick switches on img_top and on many list-row ids,
 * and the adapter is constructed with this fragment so it can reach these handlers.
 */
public class RecommendChildFragment extends Fragment implements View.OnClickListener {
    private final static String TAG = "RecommendFragment";
    @BindView(R.id.ll_pullview)
    PullToRefreshListView ll_pullview;
    @BindView(R.id.img_top)
    ImageView img_top;
    private Context mContext = null;
    private ListView actualListView = null;
    RecommendFragmentAdaper mRecommendFragmentAdaper = null;
    /**
     * Records whether the page was last visible, so that hiding it clears the roll data only once
     * per hide.
     */
    private boolean TAG_VISIBLE = true;
    /**
     * Static, so it is shared by every instance: setClearTag sets it, runHttpTask clears it, and
     * refreshValue reads it to choose a full reload over a partial refresh.
     */
    private static boolean isClearCache = false;
    /**
     * Stays true until the first visible hint runs runHttpTask. Every later visible hint goes
     * through refreshValue instead.
     */
    private boolean isNetWork = true;
    /**
     * Sent as "plateId" with every request below, and set from outside the fragment.
     */
    public int plateId;
    private final int HOT = 1;
    private final int AREA = 2;
    /**
     * These codes are compared with each item's "ActivityType" in gainActivitiesList,
     * gainCityGoods and openActivities.
     */
    private final int ACTIVITY_TYPE_TIME_BUY = 4;    // 限时抢购
    private final int ACTIVITY_TYPE_SALE_BEST = 5;    // 热销精品
    private final int ACTIVITY_TYPE_SEPCIAL = 7;    // 专题活动
    private final int ACTIVITY_TYPE_AREA = 8;    // 地域特色
    private final int ACTIVITY_TYPE_NEW_ENTER = 9;    // 品牌入驻
    private final int ACTIVITY_TYPE_E_COUPON = 10;    // 电子券
    private final int ACTIVITY_TYPE_TIME_BUY_NEW = 12;    //  新限时抢购
    /**
     * Holds the number of the last requested recommendation page. gainTodayRecommed pre-increments
     * it, so after a reset to 0 the first request sends 1.
     */
    int pageindex = 0;

    private LocationService locationService;
    private HttpHelper mHttpHelper;
    private SliderLayout mSliderLayout;
    private ArrayList<String> cities = new ArrayList<>();
    private TelephonyManager tm;
    /**
     * Holds the first fragment in the host activity's fragment manager, captured in runHttpTask.
     * It is used only when it is a RecommendFragment.
     */
    Fragment recommendFragment;
    public boolean isOneLoade;
    /**
     * Can be assigned from outside before onCreateView. When it is null, onCreateView fills it
     * from getActivity.
     */
    public Activity activity;
    /**
     * Passed to initLocation after each activities load: false on the first call and true on every
     * call after that.
     */
    boolean isLocation;
    boolean isRefresh;
    private SharedPreferencesHelper helper;
    /**
     * Number of items requested per recommendation page. Each pull-up asks for one more page of
     * this size.
     */
    private int pagesize = 20;
    private String locationCity = null;
    private String city = "陕西";
    private String deviceId = "";


    /**
     * Lets any caller flag that the next time the page becomes visible, refreshValue should do a
     * full reload instead of a partial refresh.
     */
    public static void setClearTag() {
        isClearCache = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_recommend_child, container, false);
        // The HttpHelper is created once and kept across view recreation. It prefers the
        // externally set activity and falls back to getActivity.
        if (mHttpHelper == null) {
            if (activity != null) {
                mHttpHelper = new HttpHelper(activity);
            } else
                mHttpHelper = new HttpHelper(getActivity());
        }
        // After this block mContext and activity always refer to the same Activity.
        if (activity != null)
            mContext = activity;
        else
            mContext = activity = getActivity();
        // The binding must come before initView, because initView dereferences img_top and
        // ll_pullview.
        ButterKnife.bind(this, view);
        initView();
        initValue();
        return view;
    }

    private void initValue() {
        helper = SharedPreferencesHelper.getInstance(mContext);
    }

    private void initView() {
        // The header is inflated without a parent, so its slider can be configured before the view
        // is added as a list header.
        View sliderHeadView = LayoutInflater.from(MyApplication.getInstance()).inflate(R.layout.recommed_list_header_layout, null);
        initSliderView(sliderHeadView);    // 轮播列表头
        tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        // Read once here and appended as device_id to the login-required URLs in bannerOnclick and
        // ButtonsOnClickEvent.
        deviceId = tm.getDeviceId();
        img_top.setOnClickListener(this);

        ll_pullview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pulling down from the top runs a full reload, which resets pageindex and
                // replaces the list. Pulling up from the bottom requests the next page.
                if (refreshView.getCurrentMode().equals(PullToRefreshBase.Mode.PULL_FROM_START)) {
                    isRefresh = true;
                    runHttpTask();
                } else {
                    gainTodayRecommed();
                }
            }
        });
        ll_pullview.setOnScrollListener(new AbsListView.OnScrollListener() {

            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // The header counts as position 0, so the back-to-top image stays hidden while any
                // of the first three rows is on top. For example, firstVisibleItem 2 hides it and
                // 3 shows it.
                if (firstVisibleItem < 3) {
                    img_top.setVisibility(View.GONE);
                } else {
                    img_top.setVisibility(View.VISIBLE);
                }
            }
        });

        mRecommendFragmentAdaper = new RecommendFragmentAdaper(this);
        // BOTH turns on pull-down and pull-up, which feed the two branches of the refresh listener
        // above.
        ll_pullview.setMode(PullToRefreshBase.Mode.BOTH);
        actualListView = ll_pullview.getRefreshableView();
        registerForContextMenu(actualListView);
        // The header is added before setAdapter, because older ListView implementations only
        // accept headers in that order.
        actualListView.addHeaderView(sliderHeadView);
        actualListView.setAdapter(mRecommendFragmentAdaper);
    }

    private void initSliderView(View view) {
        // The guard keeps the slider from being configured twice. It stays hidden until
        // initSliderValus receives banner data and makes it visible.
        if (mSliderLayout == null) {
            mSliderLayout = (SliderLayout) view.findViewById(R.id.sliderLayout);
            mSliderLayout.setVisibility(View.GONE);
            mSliderLayout.setPresetTransformer(SliderLayout.Transformer.Default);
            mSliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);

            mSliderLayout.setCustomAnimation(new DescriptionAnimation());
            // Each slide stays on screen for 7000 ms before auto-cycling to the next.
            mSliderLayout.setDuration(7000);
        }
    }

    /**
     * 轮播图点击事件
     *
     * @param slider
     */
    final void bannerOnclick(JSONObject slider) {
        try {
            // The getString and getInt calls throw when a key is missing. The catch below then
            // swallows the error, so a malformed banner simply does nothing.
            String secondType = slider.getString("secondType");
            int isRequireLogin = slider.getInt("IsRequireLogin");   // 需要登录否 1需要登录,0不需要登录
            // When login is required and the user is logged out, only the dialog is shown. The
            // user has to tap the banner again after logging in.
            if (isRequireLogin == 1) {
                if (!LoginLogoutAction.isLoginSuccess()) {
                    isLogin();
                    return;
                }
            }
            // secondType "0" opens activityUrl in H5WebActivity. Login-required URLs are first
            // extended with query parameters.
            if (secondType.equals("0")) { // 二位链接
                String url = slider.getString("activityUrl");
                // The URL's own "IsRequireLogin=1" marker also demands login, even when the JSON
                // flag is 0.
                if (url.contains("IsRequireLogin=1") || isRequireLogin == 1) {    // 需要登录
                    if (!LoginLogoutAction.isLoginSuccess()) {
                        isLogin();
                        return;
                    }
                    // Drops an empty telephone parameter. For example, "x=1&telephone=&y=2"
                    // becomes "x=1&y=2".
                    url = url.replace("&telephone=&", "&");
                    // The separator depends on whether a query string already exists. For example,
                    // "page" becomes "page?device_id=D&token=T&origin=1", while "page?a=1" becomes
                    // "page?a=1&device_id=D&token=T&origin=1".
                    if (url.contains("?"))
                        url = url + "&" + "device_id=" + deviceId + "&" + "token=" + Contents.TOKEN + "&" + "origin=1";
                    else
                        url = url + "?" + "device_id=" + deviceId + "&" + "token=" + Contents.TOKEN + "&" + "origin=1";
                    // The "v" parameter uses Contents.VERSION_CODE when it is set and falls back
                    // to ZteUtil.GetVersionCode otherwise.
                    if (Contents.VERSION_CODE.isEmpty()) {
                        url += "&" + "v=" + ZteUtil.GetVersionCode(mContext);
                    } else
                        url += "&" + "v=" + Contents.VERSION_CODE;
                }
                StatService.onEvent(mContext, "bannerUrl", "点击banner链接");
                Intent intent = new Intent(mContext, H5WebActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
            } else {
                // "1" opens SalesBestActivity with productID passed as hot_view, "2" does nothing,
                // "3" opens goods detail, and any other value is ignored.
                if (secondType.equals("1")) {   // 热销精品、 城市精品活动

                    StatService.onEvent(mContext, "bannerActivity", "点击banner活动专区");
                    Intent intent = new Intent(mContext, SalesBestActivity.class);
                    intent.putExtra("CoverImage", slider.getString("coverImage"));
                    intent.putExtra("ActivityName", slider.getString("activityName"));
                    intent.putExtra("hot_view", slider.getString("productID"));
                    intent.putExtra("isHotSale", "2");
                    startActivity(intent);

                } else if (secondType.equals("2")) {    // 全部分类，不做处理
                } else if (secondType.equals("3")) {    // 跳转商品详情界面
                    StatService.onEvent(mContext, "bannerProduct", "点击banner商品");
                    Intent intent = new Intent(mContext, GoodsDetailActivity.class);
                    intent.putExtra("id", slider.getString("productID"));
                    startActivity(intent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 热销、城市专区点击事件
     *
     * @param mTag_data
     * @throws JSONException
     */
    private void turnToClass(JSONObject mTag_data, Class activityClass) throws JSONException {
        Intent intent;
        // IsLinked 1 opens ActivityUrl in the web screen and ignores activityClass. Any other
        // value opens activityClass with the capitalised fields below.
        if (mTag_data.getInt("IsLinked") == 1) {   // 是否链接
            intent = new Intent(mContext, H5WebActivity.class);
            intent.putExtra("url", mTag_data.getString("ActivityUrl"));
        } else {
            intent = new Intent(mContext, activityClass);
            intent.putExtra("hot_view", mTag_data.getString("Id"));
            intent.putExtra("Id", mTag_data.getString("Id"));
            intent.putExtra("CoverImage", mTag_data.getString("CoverImage"));
            intent.putExtra("ActivityName", mTag_data.getString("ActivityName"));
            intent.putExtra("ActivityType", mTag_data.getString("ActivityType"));
            intent.putExtra("IsShared", mTag_data.getInt("IsShared")); // 是否分享
            // For DisplayType 2, is_leaf decides which extra carries data. With is_leaf 0,
            // Description is sent and DisplayColor is "". With is_leaf 1, DisplayColor is sent and
            // Description is "".
            if (mTag_data.getInt("DisplayType") == 2) {
                //商品展示样式 TYPE：显示上下结构  DisplayColor：显示颜色
                intent.putExtra("DisplayColor", mTag_data.getInt("is_leaf") == 0 ? "" : mTag_data.getString("DisplayColor"));
                intent.putExtra("Description", mTag_data.getInt("is_leaf") == 0 ? mTag_data.getString("Description") : "");
            }
        }
        // Any missing key throws before this line is reached, so no screen opens. The
        // JSONException propagates to the caller's catch.
        startActivity(intent);
    }

    private void ButtonsOnClickEvent(int type,JSONObject slider){
        try {
            // This path reads the lower-case key "is_require_logon", unlike the banner path's
            // "IsRequireLogin". The type argument comes from the tag's "type2" value in onClick.
            int isRequireLogin = slider.getInt("is_require_logon");   // 需要登录否 1需要登录,0不需要登录
            // isLogin shows the dialog when the user is logged out. The method then returns, so
            // the action has to be tapped again after logging in.
            if (isRequireLogin == 1) {
                isLogin();
                if (!LoginLogoutAction.isLoginSuccess()) {
                    return;
                }
            }
            switch (type) {
                case 1:// 新品首发
                    // Cases 1, 3 and 4 use only the first element of the arrays that
                    // gainActivitiesList fills. An empty array shows the no_list toast instead.
                    if(xinpinshoufaJsonArray.length() > 0) {
                        Intent intent_Xinpingshoufa = new Intent(mContext, XinpinshufaActivity.class);
                        intent_Xinpingshoufa.putExtra("data", xinpinshoufaJsonArray.getJSONObject(0).toString());
                        startActivity(intent_Xinpingshoufa);
                    }else{
                        UiUtils.ToastMessage(R.string.no_list);
                    }
                    break;
                case 2:// 常销商品
                    startActivity(new Intent(mContext, ChangxiaoshangpinActivity.class));
                    break;
                case 3://抢市汇
                    if(qiangshihuiJsonArray.length() > 0){
                        openTimeBuyActivity(qiangshihuiJsonArray.getJSONObject(0));
                    }else{
                        UiUtils.ToastMessage(R.string.no_list);
                    }
                    break;
                case 4://时尚汇
                    if(shichihuiJsonArray.length() > 0) {
                        Intent intent = new Intent(mContext, ShichihuiActivity.class);
                        intent.putExtra("data", shichihuiJsonArray.getJSONObject(0).toString());
                        startActivity(intent);
                    }else{
                        UiUtils.ToastMessage(R.string.no_list);
                    }
                    break;
                case 5://惠购
                    // Cases 5, 6 and 8 switch pages on the host's ViewPager through the static
                    // MainActivity.instance, selecting pages 2, 3 and 1.
                    MainActivity.instance.mViewPager.setCurrentItem(2);
                    break;
                case 6:// 悦领
                    isLogin();
                    MainActivity.instance.mViewPager.setCurrentItem(3);
                    break;
                case 7:// 悦购
                    isLogin();
                    Intent intent_order = new Intent(mContext, ActMyBuy.class);
                    intent_order.putExtra("position", 0);
                    startActivity(intent_order);
                    break;
                case 8:// 品类
                    MainActivity.instance.mViewPager.setCurrentItem(1);
                    break;
                case 9:
                    String url = slider.getString("url");
                    // Login-required URLs get the same device_id, token, origin and v parameters
                    // as banners, always joined with "&". When the user is logged out, the dialog
                    // is shown and the case ends without opening anything.
                    if (url.contains("IsRequireLogin=1") || slider.getInt("is_require_logon") == 1) {    // 需要登录
                        if (!LoginLogoutAction.isLoginSuccess()) {
                            isLogin();
                            break;
                        }
                        url = url.replace("&telephone=&", "&");
                        url = url + "&" + "device_id=" + deviceId + "&" + "token=" + Contents.TOKEN + "&" + "origin=1";
                        if(Contents.VERSION_CODE.isEmpty())
                            url += "&" + "v=" + ZteUtil.GetVersionCode(mContext);
                        else
                            url += "&" + "v=" + Contents.VERSION_CODE;
                    }
                    Intent brandActivity = new Intent(mContext, H5WebActivity.class);
                    brandActivity.putExtra("web_title", slider.getString("name"));
                    brandActivity.putExtra("url", url);
                    // Started through mContext, with the tag's "name" used as the page title.
                    mContext.startActivity(brandActivity);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        Log.i(TAG, "v.getId()=" + v.getId());
        try {
            switch (v.getId()) {
                case R.id.img_top:    // item lv  返回顶部
                    // scrollTo resets the pull view's own offset, and setSelection(0) jumps the
                    // list back to the slider header.
                    ll_pullview.scrollTo(0, 0);
                    actualListView.setSelection(0);
                    break;

                // Repeats the full load that runs when the page first becomes visible.
                case R.id.tv_reload:    // 重新加载
                    runHttpTask();
                    break;

                case R.id.flashsale: //限时抢购
                    // The flashsale and salesbest tags are cast directly to JSONObject. The
                    // product, banner and button tags are instead turned into strings and parsed
                    // again, so those tags may be strings or objects.
                    openTimeBuyActivity((JSONObject) v.getTag());
                    break;

                case R.id.salesbest://热销精品
                    openSalesBestActivity((JSONObject) v.getTag());
                    break;

                case R.id.ll_topbrand_1://top品牌
                    openTopBrand(v);
                    break;
                case R.id.ll_topbrand_2://top品牌
                    openTopBrand(v);
                    break;
                case R.id.ll_topbrand_3://top品牌
                    openTopBrand(v);
                    break;
                case R.id.ll_topbrand_4://top品牌
                    openTopBrand(v);
                    break;

                // Every one of these views carries its activity's JSON object as its tag, and all
                // of them share the routing in openActivities.
                case R.id.tv_activity_title_more:// 专题活动
                case R.id.img_type0:
                case R.id.img_type1_1:
                case R.id.img_type1_2:
                case R.id.img_type1_3:
                case R.id.img_type1_4:
                case R.id.img_type2_1:
                case R.id.img_type2_2:
                case R.id.img_type2_3:
                case R.id.img_type2_4:
                case R.id.img_type2_5:
                case R.id.img_type3_1:
                case R.id.img_type3_2:
                case R.id.img_type3_3:
                case R.id.img_type3_4:
                case R.id.img_type3_5:
                case R.id.img_type3_6:
                case R.id.img_type3_7:
                case R.id.img_type3_8:
                case R.id.img_type3_9:
                case R.id.img_type3_10:
                    openActivities(v);
                    break;

                case R.id.rl_type4_product1:// 商品详情
                case R.id.rl_type4_product2:
                case R.id.rl_type4_product3:
                case R.id.rl_type4_product4:
                    openGoodsDetail(new JSONObject(v.getTag().toString()));
                    break;

                case R.id.iv_bannerurl://轮播图片跳转
                    JSONObject slider = new JSONObject(v.getTag().toString());
                    bannerOnclick(slider);
                    break;

                // The four menu-button slots carry JSON whose "type2" value selects the case in
                // ButtonsOnClickEvent.
                case R.id.ll_first:
                    JSONObject slider_one = new JSONObject(v.getTag().toString());
                    ButtonsOnClickEvent(slider_one.getInt("type2"),slider_one);
                    break;
                case R.id.ll_second:
                    JSONObject slider_two = new JSONObject(v.getTag().toString());
                    ButtonsOnClickEvent(slider_two.getInt("type2"),slider_two);
                    break;
                case R.id.ll_third:
                    JSONObject slider_three = new JSONObject(v.getTag().toString());
                    ButtonsOnClickEvent(slider_three.getInt("type2"),slider_three);
                    break;
                case R.id.ll_fourth:
                    JSONObject slider_four = new JSONObject(v.getTag().toString());
                    ButtonsOnClickEvent(slider_four.getInt("type2"),slider_four);
                    break;
                // The left and right frames carry an index into recommendJsonArray as their tag.
                // For example, tag "5" opens the sixth recommended item.
                case R.id.frame_left:
                    openGoodsDetail(recommendJsonArray.getJSONObject(Integer.parseInt(v.getTag().toString())));
                    break;
                case R.id.frame_right:
                    openGoodsDetail(recommendJsonArray.getJSONObject(Integer.parseInt(v.getTag().toString())));
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开品牌店铺
     *
     * @param v
     * @throws JSONException
     */
    private void openTopBrand(View v) throws JSONException {
        JSONObject brand_data = (JSONObject) v.getTag();
        // This logs the same event id as openActivities, so brand taps and activity taps are
        // counted together.
        StatService.onEvent(mContext, "ThematicActivitiesId", "专题活动次数");
        Intent brandActivity = new Intent(mContext, SearchResultActivity.class);
        brandActivity.putExtra("type", "1");
        brandActivity.putExtra("title", brand_data.getString("BrandName"));
        // BrandId is passed as an int extra, while BrandName becomes the search screen's title.
        brandActivity.putExtra("brandid", brand_data.getInt("BrandId"));
        brandActivity.putExtra("isHotBrand", true);
        startActivity(brandActivity);
    }

    /**
     * 打开商品详情
     *
     * @param goods_data
     */
    private void openGoodsDetail(JSONObject goods_data) {
        try {
            // 跳转商品详情
            Intent buygoods = new Intent(mContext, GoodsDetailActivity.class);
            // The "Id" key is preferred and "id" is the fallback, so payloads with either spelling
            // open the detail screen.
            buygoods.putExtra("id", goods_data.getString(goods_data.has("Id") ? "Id" : "id"));
            // When ActivityId is present, it is passed as an int together with orderType 5 and
            // orderStyleid 2. A non-numeric ActivityId throws NumberFormatException, which is
            // caught below, and nothing opens.
            if (goods_data.has("ActivityId")) {
                buygoods.putExtra("activityId", Integer.parseInt(goods_data.getString("ActivityId")));
                buygoods.putExtra("orderType", 5);
                buygoods.putExtra("orderStyleid", 2);
            }
            startActivity(buygoods);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 开启热销精品
     *
     * @param arrayItem
     * @throws JSONException
     */
    private void openSalesBestActivity(JSONObject arrayItem) throws JSONException {
        turnToClass(arrayItem, SalesBestActivity.class);
    }

    /**
     * 开启限时抢购
     *
     * @param arrayItem
     * @throws JSONException
     */
    private void openTimeBuyActivity(JSONObject arrayItem) throws JSONException {
        turnToClass(arrayItem, SaleFlashActivity.class);
    }

    /**
     * 打开专题或者活动专区
     *
     * @param v
     * @throws JSONException
     */
    private void openActivities(View v) throws JSONException {
        // The event is logged before the tag is read, so it is counted even when the tag turns out
        // to be unusable.
        StatService.onEvent(mContext, "ThematicActivitiesId", "专题活动次数");
        JSONObject activities_data = (JSONObject) v.getTag();
        // Routing example: DisplayType 2 with is_leaf 0 opens ThematicActivity. DisplayType 1 with
        // is_leaf 1 and ActivityType 12 opens FlashSaleActivity. Any other leaf type opens
        // SalesBestActivity.
        if (activities_data.getInt("DisplayType") == 2)  // 显示类型2专题
            turnToClass(activities_data, activities_data.getInt("is_leaf") == 0 ? ThematicActivity.class : ChildThematicActivity.class);
        else if (activities_data.getInt("is_leaf") == 0)
            turnToClass(activities_data, SpecialActivitiesGoodsActivity.class);
        else {
            if (activities_data.getInt("ActivityType") == ACTIVITY_TYPE_E_COUPON) {
                isLogin();
                turnToClass(activities_data, ElectronicCouponActivity.class);
            } else if(activities_data.getInt("ActivityType") == ACTIVITY_TYPE_TIME_BUY_NEW){
                turnToClass(activities_data, FlashSaleActivity.class);
            }else
                openSalesBestActivity(activities_data);
        }
    }

    /**
     * These arrays hold the latest results per section. Callbacks usually assign new instances, so
     * the adapter keeps whatever references it was handed at set time.
     */
    JSONArray recommendJsonArray = new JSONArray();
    JSONArray highlightJsonArray = new JSONArray();
    JSONArray salesJsonArray = new JSONArray();
    JSONArray timebuyJsonArray = new JSONArray();
    JSONArray activitiesJsonArray = new JSONArray();
    JSONArray specialActivitiesJsonArray = new JSONArray();
    /**
     * Unlike the four arrays that gainActivitiesList recreates, these three are only appended to
     * in that method. ButtonsOnClickEvent reads their first element.
     */
    JSONArray xinpinshoufaJsonArray = new JSONArray();
    JSONArray qiangshihuiJsonArray = new JSONArray();
    JSONArray shichihuiJsonArray = new JSONArray();
    JSONArray top8BrandJsonArray = new JSONArray();

    /**
     * 执行Http任务，获取首页数据
     */
    final void runHttpTask() {
        // Clearing the flag makes later visible hints take the partial path in refreshValue.
        isClearCache = false;
        // With pageindex at 0, gainTodayRecommed requests page 1 and replaces the list instead of
        // appending to it.
        pageindex = 0;
        if (mHttpHelper == null)
            mHttpHelper = new HttpHelper(activity);
        // This assumes the host activity is a MainActivity. The first fragment it manages is asked
        // to reload its area list when it is a RecommendFragment.
        List<Fragment> fragments = ((MainActivity) activity).getSupportFragmentManager().getFragments();
        if (fragments.size() > 0) {
            recommendFragment = fragments.get(0);
            if (recommendFragment instanceof RecommendFragment) {
                ((RecommendFragment) recommendFragment).gainAreaList();
            }
        }
        // The requests run independently and can finish in any order. Each callback updates only
        // its own adapter section.
        gainInformationList();
        gainMenuButtons();    // 获取按钮数据
        gainAdvertisementList(3);    // 获取轮播数据
        gainActivitiesList(0);
        gainTop8BrandList();
        // The recommendations are emptied at once, so stale items disappear before page 1 arrives.
        recommendJsonArray = new JSONArray();
        if (mRecommendFragmentAdaper != null)
            mRecommendFragmentAdaper.setRecommendJsonArray(recommendJsonArray);
        gainTodayRecommed();    // 获取今日推荐数据
    }

    private void gainInformationList() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("plateId", plateId);
        // Only the success callback does anything, so on an empty result the roll section keeps
        // its previous data.
        mHttpHelper.post(mHttpHelper.getService().gainInformationList(ZteUtil.GetHttpParams(params)), new ResponseCallback() {
            @Override
            public void onSucceed(Object data, String desc, int returnCode, int actionType) {
                try {
                    mRecommendFragmentAdaper.setRollJsonArray(new JSONArray(data.toString()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onEmpty(String desc) {
            }

            @Override
            public void onEmptyCode(String desc, int returnCode) {
            }

        }, null, false);
    }

    final void gainTodayRecommed() {
        HashMap<String, Object> params = new HashMap<>();
        // The number is pre-incremented so that the sent page number and pageindex always match.
        params.put("pageindex", ++pageindex);
        params.put("pagesize", pagesize);
        params.put("plateId", plateId);
        mHttpHelper.post(mHttpHelper.getService().todayRecommed(ZteUtil.GetHttpParams(params)), new ResponseCallback() {
            @Override
            public void onSucceed(Object data, String desc, int returnCode, int actionType) {

                try {
                    JSONArray array = new JSONArray(data.toString());
                    // Page 1 replaces the array and later pages append to it. For example, 20
                    // items on page 1 followed by 20 on page 2 give 40 items.
                    if (pageindex > 1) {
                        for (int i = 0; i < array.length(); i++) {
                            recommendJsonArray.put(array.getJSONObject(i));
                        }
                    } else {
                        recommendJsonArray = array;
                    }

                    mRecommendFragmentAdaper.setRecommendJsonArray(recommendJsonArray);
                    // This ends the pull indicator for both directions once the data is set.
                    ll_pullview.onRefreshComplete();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onEmpty(String desc) {
                // An empty response shows a toast only for pages after the first. Decrementing
                // lets the next pull-up retry the same page: an empty page 3 sets pageindex back
                // to 2, and the next request asks for 3 again.
                if (pageindex > 1)
                    UiUtils.ToastMessage(desc);
                --pageindex;
                ll_pullview.onRefreshComplete();

            }

            @Override
            public void onEmptyCode(String desc, int returnCode) {
            }

        }, null, false, true);
    }

    private void gainAdvertisementList(final int type) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("plateId", plateId);
        mHttpHelper.post(mHttpHelper.getService().gainAdvertisementList(ZteUtil.GetHttpParams(params)), new ResponseCallback() {
            @Override
            public void onSucceed(Object data, String desc, int returnCode, int actionType) {
                try {
                    // runHttpTask passes 3, which builds the slider. Type 8 instead fills the
                    // highlight section.
                    if(type ==  8){
                        highlightJsonArray = new JSONArray(data.toString());
                        mRecommendFragmentAdaper.setHighlightJsonArray(highlightJsonArray);
                    }else
                        initSliderValus(new JSONArray(data.toString()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onEmpty(String desc) {
            }

            @Override
            public void onEmptyCode(String desc, int returnCode) {
            }

        }, null, false);
    }

    final void initSliderValus(JSONArray json) {
        if (mSliderLayout != null) {
            // Old slides are removed before the new ones are added, so repeated loads never
            // duplicate banners.
            mSliderLayout.setVisibility(View.VISIBLE);
            mSliderLayout.removeAllSliders();
            try {
                int length = json.length();
                // Auto-cycling stops when there is exactly one banner, so a single slide does not
                // cycle onto itself.
                if (length == 1) {
                    mSliderLayout.stopAutoCycle();
                }
                for (int i = 0; i < length; i++) {

                    // The object is final so that each slide's click listener captures its own
                    // banner data.
                    final JSONObject object = (JSONObject) json.get(i);
                    DefaultSliderView textSliderView = new DefaultSliderView(mContext);

                    // A missing key throws partway through the loop. The slides already added
                    // stay, and the remaining ones are skipped.
                    String imgUrl = object.getString("activityImage");
                    String name = object.getString("activityName");
                    Log.i("sliderLayout", "imgUrl：" + imgUrl);
                    Log.i("sliderLayout", "name：" + name);
                    // initialize a SliderLayout
                    textSliderView
                            .image(imgUrl)
                            .setScaleType(BaseSliderView.ScaleType.Fit)
                            .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                                @Override
                                public void onSliderClick(BaseSliderView slider) {
                                    bannerOnclick(object);
                                }
                            });

                    mSliderLayout.addSlider(textSliderView);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void gainTop8BrandList() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("plateId", plateId);
        mHttpHelper.post(mHttpHelper.getService().gainTop8BrandList(ZteUtil.GetHttpParams(params)), new ResponseCallback() {
            @Override
            public void onSucceed(Object data, String desc, int returnCode, int actionType) {
                try {
                    // The whole brand section is replaced on every successful response.
                    top8BrandJsonArray = new JSONArray(data.toString());
                    mRecommendFragmentAdaper.setTop8BrandJsonArray(top8BrandJsonArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onEmpty(String desc) {
            }

            @Override
            public void onEmptyCode(String desc, int returnCode) {
            }

        }, null, false);
    }

    public void gainActivitiesList(int type) {
        HashMap<String, Object> params = new HashMap<>();
        // The Area value is read from MainActivity's city TextView at call time, so it follows
        // whichever city is currently shown.
        params.put("IsAreaOnly", 0);    // 是否只查询地域特色活动 1 是 0 否
        params.put("ParentId", type);    // 父Id
        params.put("plateId", plateId);
        params.put("Area", MainActivity.getInstance().tv_city.getText().toString());
        mHttpHelper.post(mHttpHelper.getService().gainActivitiesList_V236(ZteUtil.GetHttpParams(params)), new ResponseCallback() {
            @Override
            public void onSucceed(Object data, String desc, int returnCode, int actionType) {
                try {
                    JSONArray array = new JSONArray(data.toString());
                    // These four arrays are recreated on every response, so each load replaces
                    // their contents instead of adding to them.
                    activitiesJsonArray = new JSONArray();
                    salesJsonArray = new JSONArray();
                    timebuyJsonArray = new JSONArray();
                    specialActivitiesJsonArray = new JSONArray();

                    int activityType;
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject activitiesData = array.getJSONObject(i);
                        // Sorting example: type 5 goes to sales, type 4 to time-buy, and type 7 to
                        // both special and activities. Type 8 and unknown types go to activities.
                        // Type 9 is split by SecondType 1, 3 or 4, and any other SecondType is
                        // dropped.
                        activityType = activitiesData.getInt("ActivityType");
                        if (activityType == ACTIVITY_TYPE_SALE_BEST) {
                            salesJsonArray.put(activitiesData);
                        } else if (activityType == ACTIVITY_TYPE_TIME_BUY) {
                            timebuyJsonArray.put(activitiesData);
                        } else if (activityType == ACTIVITY_TYPE_SEPCIAL) {
                            specialActivitiesJsonArray.put(activitiesData);
                            activitiesJsonArray.put(activitiesData);
                        } else if (activityType == ACTIVITY_TYPE_AREA) {
                            activitiesJsonArray.put(activitiesData);
                        } else if (activityType == ACTIVITY_TYPE_NEW_ENTER) {
                            if (activitiesData.getInt("SecondType") == 1) {
                                xinpinshoufaJsonArray.put(activitiesData);   // 新品首发
                            } else if (activitiesData.getInt("SecondType") == 3) {
                                qiangshihuiJsonArray.put(activitiesData);        // 抢市汇
                            } else if (activitiesData.getInt("SecondType") == 4) {
                                shichihuiJsonArray.put(activitiesData);  // 时尚汇
                            }
                        } else {
                            activitiesJsonArray.put(activitiesData);
                        }
                    }
                    mRecommendFragmentAdaper.setTimebuyJsonArray(timebuyJsonArray);
                    mRecommendFragmentAdaper.setActivitiesJsonArray(activitiesJsonArray);
                    // After each load the host's initLocation runs with isLocation, which is false
                    // the first time and true afterwards.
                    if(recommendFragment instanceof RecommendFragment) {
                        ((RecommendFragment) recommendFragment).initLocation(isLocation);
                        isLocation = true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onEmpty(String desc) {
            }

            @Override
            public void onEmptyCode(String desc, int returnCode) {
            }

        }, null, false);
    }

    public void getCityGoods(){
        gainCityGoods();
    }
    private void gainCityGoods() {
        HashMap<String, Object> params = new HashMap<>();
        // IsAreaOnly 1 limits the response to area activities for the city currently shown.
        params.put("IsAreaOnly", 1);    // 是否只查询地域特色活动 1 是 0 否
        params.put("ParentId", 0);    // 父Id
        params.put("Area", MainActivity.getInstance().tv_city.getText().toString());
        params.put("plateId", plateId);
        mHttpHelper.post(mHttpHelper.getService().gainActivitiesList_V236(ZteUtil.GetHttpParams(params)), new ResponseCallback() {
            @Override
            public void onSucceed(Object data, String desc, int returnCode, int actionType) {
                try {
                    JSONArray array = new JSONArray(data.toString());
                    JSONArray cityActivityJsonArray = new JSONArray();
                    // Every slot in activitiesJsonArray whose type is 8 is overwritten with the
                    // last type-8 item in the response. For example, types [7, 8, 11] have only
                    // index 1 replaced.
                    for (int it = 0; it < activitiesJsonArray.length(); it++) {
                        if (activitiesJsonArray.getJSONObject(it).getInt("ActivityType") == ACTIVITY_TYPE_AREA) {
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject activitiesData = array.getJSONObject(i);
                                if (activitiesData.getInt("ActivityType") == ACTIVITY_TYPE_AREA) {
                                    // put with an index replaces the element at that index, so the
                                    // section's length and order stay the same.
                                    activitiesJsonArray.put(it, activitiesData);
                                }
                            }
                        }
                    }
                    mRecommendFragmentAdaper.setActivitiesJsonArray(activitiesJsonArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onEmpty(String desc) {
            }

            @Override
            public void onEmptyCode(String desc, int returnCode) {
            }

        }, null, false);
    }

    public void getGainActivitiesList(){
        // A public entry point that reloads activities with ParentId 0.
        gainActivitiesList(0);
    }

    private void gainMenuButtons() {
        HashMap<String, Object> params = new HashMap<>();
        // Type 2 selects the menu-button set, which fills the adapter's button section.
        params.put("type", 2);
        params.put("plateId", plateId);
        mHttpHelper.post(mHttpHelper.getService().gainAppMenu(ZteUtil.GetHttpParams(params)), new ResponseCallback() {
            @Override
            public void onSucceed(Object data, String desc, int returnCode, int actionType) {
                try {
                    mRecommendFragmentAdaper.setButtonsJsonArray(new JSONArray(data.toString()));
                    // 3秒后结束刷新状态
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            SystemClock.sleep(3000);
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ll_pullview.onRefreshComplete();
                                }
                            });
                        }
                    }).start();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onEmpty(String desc) {
            }

            @Override
            public void onEmptyCode(String desc, int returnCode) {
            }

        }, null, false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The first visible hint runs the full reload. Later visible hints run refreshValue, which
        // is full only when isClearCache is set.
        if (isVisibleToUser) {
            TAG_VISIBLE = true;
            if (isNetWork) {
                runHttpTask();
                isNetWork = false;
            } else {
                refreshValue();
            }
        } else {
            // Hiding clears the roll section and flushes the layout cache, once per transition
            // from visible to hidden.
            if (TAG_VISIBLE) {
                TAG_VISIBLE = false;
                if (mRecommendFragmentAdaper != null)
                    mRecommendFragmentAdaper.setRollJsonArray(new JSONArray());
                this.getResources().flushLayoutCache();
            }
        }

        // The superclass is updated only after the fragment's own handling has finished.
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void isLogin() {
        // Shows the login dialog only when the user is logged out. It returns no result to its
        // callers.
        if (!LoginLogoutAction.isLoginSuccess()) {
            LoginLogoutAction.showLoginDialog(mContext);
        }
    }

    public void refreshMenuButton(){
        refreshValue();
    }

    private void refreshValue(){
        // The partial path reloads the menu buttons, the information roll and the host's area
        // list, but leaves recommendations, banners, activities and brands as they are.
        if(isClearCache){
            runHttpTask();
        }else {
            gainMenuButtons();    // 获取按钮数据
            gainInformationList();
            if(recommendFragment instanceof RecommendFragment) {
                ((RecommendFragment) recommendFragment).gainAreaList();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Pending HTTP work is cancelled before super.onDestroy. The context-menu registration
        // made in initView is undone next.
        mHttpHelper.cancelPost();  // 停止Http监听
        unregisterForContextMenu(actualListView);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Ends the same page name that onResume starts, so the statistics record visible time per
        // resume/pause pair.
        StatService.onPageEnd(mContext, "首页");
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        StatService.onPageStart(mContext, "首页");
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public void clearCache(){
        // Does the same full reload as runHttpTask, which also clears isClearCache and resets
        // paging to page 1.
        runHttpTask();
    }
}
