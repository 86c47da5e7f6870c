/*
 * Builds the home recommendation screen. It fetches a plate list from the server and turns each
 * named entry into a tab in a horizontal strip and a hidden child fragment paged by a ViewPager: a
 * web fragment for Type 2, otherwise a RecommendChildFragment. Tab clicks and page swipes both end
 * in getClickTab, which restyles the tab, records the plate id and restores that plate's cached
 * city list to drive the city selector borrowed from MainActivity. A Baidu location fix triggers
 * gainAreaList, which fetches, orders and caches the plate's cities and asks the current child to
 * reload. onCreateView must run first, because it sets up the context, HTTP helper, views and
 * preferences that the other methods use.
 */
package com.welretra.hjqs.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mobstat.StatService;
import com.welretra.hjqs.R;
import com.welretra.hjqs.adapter.LocationPopwindowAdapter;
import com.welretra.hjqs.adapter.RecommendViewPageAdapter;
import com.welretra.hjqs.http.HttpHelper;
import com.welretra.hjqs.http.ResponseCallback;
import com.welretra.hjqs.util.AwardHintDialog;
import com.welretra.hjqs.util.Contents;
import com.welretra.hjqs.util.Log;
import com.welretra.hjqs.util.LocationService;
import com.welretra.hjqs.util.LoginLogoutAction;
import com.welretra.hjqs.util.MyApplication;
import com.welretra.hjqs.util.SharedPreferencesHelper;
import com.welretra.hjqs.util.UiUtils;
import com.welretra.hjqs.util.ZteUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Host fragment for the plate tabs and pages. It also registers JPush tags, reports page start and
 * end to Baidu statistics, and may show a prize dialog when it becomes visible.
 */
public class RecommendFragment extends Fragment implements ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Holds one inflated tab view per plate, in the same order as arrayList; getTabView empties
     * and refills it.
     */
    @BindView(R.id.sl_ll_tab)
    LinearLayout sl_llTab;

    private static final String TAG = "RecommendFragment";

    /**
     * Set to the host activity in onCreateView and null before that, so initValue, initJPush and
     * showPopupWindow depend on that call having happened.
     */
    Context mContext = null;
    private RecommendViewPageAdapter recommendViewPageAdapter = null;
    LocationService locationService;
    private boolean TAG_VISIBLE = true;
    private TelephonyManager tm;
    private boolean jpushFlag = false;
    private SharedPreferencesHelper helper;
    /**
     * Child fragments in tab order: the tab whose text_num tag is i pages to arrayList.get(i).
     */
    ArrayList<Fragment> arrayList = new ArrayList<>();
    String locationCity = null; //定位获取的城市
    /**
     * The city currently pushed to MainActivity; initValue seeds it with the fixed default region,
     * and later code replaces it from cached or fetched city lists or from a popup choice.
     */
    String city = null;
    private String deviceId = "";

    /**
     * Cities offered by the popup, with the preferred one kept at index 0.
     */
    ArrayList<String> cities = new ArrayList<>();
    private HttpHelper mHttpHelper;

    ArrayList<View> arrayList_tab = new ArrayList<>();
    /**
     * Id of the selected plate, sent by gainAreaList and used as the key into cityMap.
     */
    int plateId;

    @BindView(R.id.vp_recommend)
    ViewPager vp_Recommend;

    private AwardHintDialog awardHintDialog;

    @BindView(R.id.ll_empty)
    LinearLayout ll_empty;

    @BindView(R.id.scrollView)
    HorizontalScrollView scrollView;

    LinearLayout ll_city;
    TextView tv_city;
    ImageView img_location;
    /**
     * Chosen by initLocation; decides whether gainAreaList's success path calls getCityGoods or
     * getGainActivitiesList on the current child.
     */
    boolean isLocation;

    /**
     * Becomes true once the reload button is used; from then on getTabView gives the first page
     * the visible hint whatever its type.
     */
    boolean isOnePlate = false;

    private boolean isUser = false;

    /**
     * Static, so it is shared by every instance: setClearTag raises it, runHttpTask lowers it, and
     * refreshMenuButton reloads everything while it is raised.
     */
    private static boolean isClearCache = false;

    /**
     * Per-plate city lists filled by gainAreaList and read back by getClickTab, so returning to a
     * plate restores its cities without a request.
     */
    HashMap<Integer, JSONArray> cityMap = new HashMap<>();

    public RecommendFragment() {
    }

    /**
     * Greys and disables the city selector before switching pages; getClickTab, reached through
     * onPageSelected, re-enables it only if the target plate has cached cities. The page index
     * comes from the text_num tag set in getTabView.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ll_city.setEnabled(false);
            tv_city.setTextColor(getResources().getColor(R.color.zgray));
            img_location.setBackgroundResource(R.drawable.gray_location_icon);
            int index = (Integer) ((TextView) v.findViewById(R.id.text_num)).getTag();
            vp_Recommend.setCurrentItem(index);
        }
    };

    /**
     * Fixes without a city are ignored and listening continues. The first fix with a city stops
     * the service and unregisters this listener, so gainAreaList runs once per started session.
     * Every occurrence of the character 市 is removed, so a name ending in 市 loses that suffix
     * before it is compared with server city names.
     */
    BDLocationListener mBDLocationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            Log.i("BaiduLocationApiDem", "---location: " + location.getLocType());
            if (location.getCity() != null) {
                locationCity = location.getCity();
                locationService.unregisterListener(mBDLocationListener);
                locationService.stop();
                if (locationCity.contains("市")) {
                    locationCity = locationCity.replace("市", "");
                }
                Log.i("BaiduLocationApiDem", "---location: " + locationCity);
                gainAreaList();
            }
        }

    };

    /**
     * Posts an empty parameter map. On success the body is parsed as a JSONArray and passed to
     * getTabView, and a parse failure is only logged. An empty result shows its description as a
     * toast and leaves the current tabs in place.
     */
    final void getPlateList() {
        HashMap<String, Object> hashMap = new HashMap<>();
        mHttpHelper.post(mHttpHelper.getService().getPlateList(ZteUtil.GetHttpParams(hashMap)), new ResponseCallback() {

            @Override
            public void onSucceed(Object bean, String description, int code, int index) {
                try {
                    getTabView(new JSONArray(bean.toString()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onEmpty(String deion) {
                UiUtils.ToastMessage(deion);
            }

            @Override
            public void onEmptyCode(String desc, int code) {
            }


        }, null, true, true);
    }

    /**
     * Marks convertView as the selected tab and updates plate and city state for its page. Both
     * the tab click path, through onPageSelected, and page swipes call it.
     */
    final void getClickTab(View convertView) {
        TextView text_name = (TextView) convertView.findViewById(R.id.text_name);
        TextView text_num = (TextView) convertView.findViewById(R.id.text_num);

        // Resets the previously selected tab to a white background and normal weight, and restores
        // its name from the JSONObject stored as its tag.
        if (oldview != null) {
            TextView text_numOld = (TextView) oldview.findViewById(R.id.text_num);
            TextView text_nameOld = (TextView) oldview.findViewById(R.id.text_name);
            text_numOld.setBackgroundColor(Color.parseColor("#ffffff"));

            text_nameOld.getPaint().setFakeBoldText(false);
            JSONObject object = (JSONObject) oldview.getTag();

            try {
                text_nameOld.setText(object.getString("Name"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        text_num.setBackgroundColor(Color.parseColor("#FBD000"));
        text_name.getPaint().setFakeBoldText(true);
        JSONObject tagObject = (JSONObject) convertView.getTag();

        try {
            text_name.setText(tagObject.getString("Name"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The text_num tag is the index into arrayList that getTabView assigned.
        int position = (int) text_num.getTag();


        frgment = arrayList.get(position);

        // For a child page, cities is replaced by the cached list for its plate, and city ends up
        // as the list's first entry. For example, a cached [A, B] gives cities [A, B] and city A.
        // A plate not yet fetched leaves cities empty and city unchanged.
        if (frgment instanceof RecommendChildFragment) {
            plateId = ((RecommendChildFragment) frgment).plateId;

            cities.clear();

            try {
                JSONArray jsonArray = cityMap.get(plateId);
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        city = jsonArray.getString(0);
                        cities.add(jsonArray.getString(i));
                    }
                    MainActivity.getInstance().setLocationCity(city);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


            // The selector is enabled only when the plate has at least one cached city, so a plate
            // visited before its area list arrives stays greyed.
            if (cities.size() > 0) {
                ll_city.setEnabled(true);
                tv_city.setTextColor(getResources().getColor(R.color.zpop_blue));
                img_location.setBackgroundResource(R.drawable.home_pricing_location_icon);
            } else {
                ll_city.setEnabled(false);
                tv_city.setTextColor(getResources().getColor(R.color.zgray));
                img_location.setBackgroundResource(R.drawable.gray_location_icon);
            }
        } else {
            ll_city.setEnabled(false);
            tv_city.setTextColor(getResources().getColor(R.color.zgray));
            img_location.setBackgroundResource(R.drawable.gray_location_icon);
        }
        // Tells the newly selected page it is visible. No page is given false here, so earlier
        // pages keep whatever hint they had.
        frgment.setUserVisibleHint(true);

        oldview = convertView;
    }

    /**
     * The currently highlighted tab view, so the next selection can undo its styling; getTabView
     * sets it to the first tab.
     */
    private View oldview;

    /**
     * Rebuilds all tabs and pages from a fresh plate list. It clears arrayList, the tab strip and
     * arrayList_tab, then adds every page to the child fragment manager in one transaction before
     * attaching a new adapter.
     */
    final void getTabView(JSONArray jsonArray) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        // Screen density converts dp to pixels. At density 2.0, 15 dp becomes (int)(30 + 0.5) = 30
        // px of side padding.
        float dm = getResources().getDisplayMetrics().density;
        if (arrayList.size() > 0) {
            arrayList.clear();
        }
        if (sl_llTab.getChildCount() > 0) {
            sl_llTab.removeAllViews();
        }
        arrayList_tab.clear();
        // With zero or one plate the tab strip is hidden; the single page is still built below.
        if (jsonArray.length() <= 1) {
            sl_llTab.setVisibility(View.GONE);
        }
        // Keeps only entries whose Name is present and not JSON null, and the tab indices count
        // only these. For example, three entries with the middle one unnamed give two tabs tagged
        // 0 and 1.
        JSONArray array = new JSONArray();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject object = jsonArray.getJSONObject(i);
                if (!object.isNull("Name")) {
                    array.put(object);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        for (int i = 0; i < array.length(); i++) {

            try {
                JSONObject jsonObject = array.getJSONObject(i);
                View convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_recommendtab, null);
                TextView text_name = (TextView) convertView.findViewById(R.id.text_name);
                TextView text_num = (TextView) convertView.findViewById(R.id.text_num);
                // The first tab starts highlighted and becomes oldview, so the first getClickTab
                // can unstyle it. plateId is taken from its Id.
                if (i == 0) {
                    oldview = convertView;
                    text_name.getPaint().setFakeBoldText(true);
                    text_num.setBackgroundColor(Color.parseColor("#FBD000"));
                    plateId = jsonObject.getInt("Id");
                }
                text_name.setText(jsonObject.getString("Name"));
                // Index of this tab's page in arrayList, read back by clickListener and
                // getClickTab.
                text_num.setTag(i);
                convertView.setTag(jsonObject);
                convertView.setOnClickListener(clickListener);
                convertView.setPadding((int) (15 * dm + 0.5f), 0, (int) (15 * dm + 0.5f), 0);
                arrayList_tab.add(convertView);
                sl_llTab.addView(convertView);
                // Type 2 makes a web fragment whose url comes from UrlOrLinkId when present. Any
                // other type makes a RecommendChildFragment bound to the activity and this plate's
                // Id. Every page is added under the tag "recomend" plus its index and hidden
                // inside the same transaction.
                if (jsonObject.getInt("Type") == 2) {

                    H5WebFragment webFragment = new H5WebFragment();
                    if (!jsonObject.isNull("UrlOrLinkId")) {
                        webFragment.url = jsonObject.getString("UrlOrLinkId");
                    }
                    ft.add(R.id.vp_recommend, webFragment, "recomend" + i);
                    ft.hide(webFragment);
                    arrayList.add(webFragment);

                } else {

                    RecommendChildFragment recommendChildFragment = new RecommendChildFragment();
                    System.out.println("====this.getActivity---Recom=" + this.getActivity());
                    recommendChildFragment.activity = this.getActivity();
                    recommendChildFragment.plateId = jsonObject.getInt("Id");
                    ft.add(R.id.vp_recommend, recommendChildFragment, "recomend" + i);
                    ft.hide(recommendChildFragment);
                    arrayList.add(recommendChildFragment);
                }

                // Makes the first page current, so gainAreaList has a target before any tab is
                // selected.
                if (i == 0 && arrayList.size() > 0) {
                    frgment = arrayList.get(0);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        ll_empty.setVisibility(View.GONE);

        ft.commit();
        recommendViewPageAdapter = new RecommendViewPageAdapter(arrayList, getChildFragmentManager());
        vp_Recommend.setAdapter(recommendViewPageAdapter);

        // Normally only a RecommendChildFragment first page gets the visible hint. After the
        // reload button has set isOnePlate, the first page gets it whatever its type.
        if (!isOnePlate) {
            if (arrayList.size() > 0) {
                Fragment fragment = arrayList.get(0);
                if (fragment instanceof RecommendChildFragment)
                    fragment.setUserVisibleHint(true);
            }
        } else if (arrayList.size() > 0) {
            arrayList.get(0).setUserVisibleHint(true);
        }


    }

    /**
     * Keeps tab styling and the horizontal strip in step with swipes; only page selection is
     * handled.
     */
    ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


        }

        @Override
        public void onPageSelected(int position) {

            View convertView = arrayList_tab.get(position);
            getClickTab(convertView);


            // The scroll offset is position times the width of the first tab. For example, with
            // position 3 and a 120 px first tab, the strip scrolls to x = 360.
            int sl_Position = 0;
            for (int i = 0; i < position; i++) {
                sl_Position += arrayList_tab.get(0).getWidth();
            }

            scrollView.scrollTo(sl_Position, 0);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Code 0 is logged as success. For code 6002, which the log treats as a timeout, it resends
     * the same tags with a null alias if the network is up. That resend passes no callback, so
     * this callback does not run again for it. Any other code is only logged.
     */
    private TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override

        public void gotResult(int code, String alias, Set<String> tags) {


            switch (code) {
                case 0:
                    Log.i(TAG, "Set tag and alias success");
                    break;
                case 6002:
                    Log.i(TAG, "Failed to set alias and tags due to timeout. Try again after 60s.");
                    if (ZteUtil.isConnected(mContext.getApplicationContext())) {
                        JPushInterface.setAliasAndTags(mContext.getApplicationContext(), null, tags);
                    } else {
                        Log.i(TAG, "No network");
                    }
                    break;

                default:
                    Log.i(TAG, "Failed with errorCode = " + code);
            }

        }

    };

    /**
     * Registers with JPush at most once per instance, and only after both jpushid and jpushgroupid
     * exist in preferences. Because onResume calls it, registration happens on the first resume
     * after those values are stored. The alias is storeMasterId as text, so a missing id becomes
     * "null". The LinkedHashSet drops duplicate tag values and keeps insertion order.
     */
    private void initJPush() {
        if (!jpushFlag) {
            Set<String> tagSet = new LinkedHashSet<>();
            helper = SharedPreferencesHelper.getInstance(mContext);
            String storeMasterId = helper.getStringValue("storeMasterId");
            String jpushid = helper.getStringValue("jpushid");
            String jpushgroupid = helper.getStringValue("jpushgroupid");
            if (jpushid != null && jpushgroupid != null) {
                jpushFlag = true;
                JPushInterface.init(mContext);

                JPushInterface.setDebugMode(true);
                tagSet.add(storeMasterId);
                tagSet.add(jpushid);
                tagSet.add(jpushgroupid);
                JPushInterface.setAliasAndTags(mContext.getApplicationContext(), String.valueOf(storeMasterId), tagSet, mAliasCallback);
            }
        }


    }

    /**
     * The page currently selected, set by getTabView and getClickTab and read by gainAreaList.
     */
    Fragment frgment;

    /**
     * Must run after ButterKnife.bind and after mContext is set, because it uses vp_Recommend and
     * the context. It seeds cities with the default region, attaches the page listener, creates
     * the location service without starting it (initLocation starts it), then tries push
     * registration and loads plates.
     */
    private void initValue() {

        helper = SharedPreferencesHelper.getInstance(mContext);
        tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        deviceId = tm.getDeviceId();
        city = "陕西";
        cities.add(city);
        vp_Recommend.setOnPageChangeListener(onPageChangeListener);

        locationService = new LocationService(MyApplication.getInstance());


        initJPush();
        runHttpTask();
    }

    /**
     * Shows the login dialog only when LoginLogoutAction reports no successful login.
     */
    private void isLogin() {
        if (!LoginLogoutAction.isLoginSuccess()) {
            LoginLogoutAction.showLoginDialog(mContext);
        }
    }

    /**
     * Lowers the clear flag before refetching, so a refreshMenuButton call during the request does
     * not start a second full reload.
     */
    private void runHttpTask() {
        isClearCache = false;
        getPlateList();
    }

    /**
     * Static, so a caller with no fragment reference can request that the next refreshMenuButton
     * rebuild all plates.
     */
    public static void setClearTag() {
        isClearCache = true;
    }

    /**
     * Only reloads the plate list; cityMap keeps its entries.
     */
    public void clearCache() {
        runHttpTask();
    }


    /**
     * Fetches the cities for plateId and replaces cities with them. The preferred city is moved to
     * the front: first the located city, else the default region, else whatever is first. For
     * example, a response [X, Y, Z] with locationCity Y gives [Y, X, Z] and city Y. An empty
     * response leaves city unchanged. The selector is then enabled, and for a child page the list
     * is cached and that page is reloaded.
     */
    public void gainAreaList() {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("plateId", plateId);
        mHttpHelper.post(mHttpHelper.getService().gainAreaList(ZteUtil.GetHttpParams(hashMap)), new ResponseCallback() {

            @Override
            public void onSucceed(Object bean, String description, int code, int index) {
                try {
                    JSONArray jsonArray = new JSONArray(bean.toString());
                    cities.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        cities.add(jsonArray.getString(i));
                    }
                    if (cities.contains(locationCity)) {
                        cities.remove(locationCity);
                        cities.add(0, locationCity);
                        city = locationCity;
                    } else if (cities.contains("陕西")) {
                        cities.remove("陕西");
                        cities.add(0, "陕西");
                        city = "陕西";
                    } else if (cities.size() > 0) {
                        city = cities.get(0);
                    }

                    ll_city.setEnabled(true);
                    tv_city.setTextColor(getResources().getColor(R.color.zpop_blue));
                    img_location.setBackgroundResource(R.drawable.home_pricing_location_icon);
                    MainActivity.getInstance().setLocationCity(city);
                    if (frgment instanceof RecommendChildFragment) {
                        // cities.toString() yields text like "[Y, X, Z]", which the JSONArray
                        // constructor parses back into one string per city.
                        cityMap.put(plateId, new JSONArray(cities.toString()));
                        if (isLocation) {
                            ((RecommendChildFragment) frgment).getCityGoods();
                        } else {
                            ((RecommendChildFragment) frgment).getGainActivitiesList();
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // No cities for this plate: the selector is greyed, and cities keeps its previous
            // contents.
            @Override
            public void onEmpty(String deion) {
                ll_city.setEnabled(false);
                tv_city.setTextColor(getResources().getColor(R.color.zgray));
                img_location.setBackgroundResource(R.drawable.gray_location_icon);

            }

            @Override
            public void onEmptyCode(String desc, int code) {

            }


        }, null, false, false);
    }

    /**
     * Stores which reload the child should run, then starts the Baidu location SDK. The listener
     * removes itself after the first fix with a city, so each call leads to at most one
     * gainAreaList.
     */
    public void initLocation(boolean isLocation) {

        this.isLocation = isLocation;
        //注册监听
        locationService.registerListener(mBDLocationListener);
        locationService.setLocationOption(locationService.getDefaultLocationClientOption());
        locationService.start();// 定位SDK
    }

    /**
     * The host must be MainActivity, whose ll_city and img_location serve as this fragment's city
     * selector; it starts greyed and disabled until a city list exists. mHttpHelper and mContext
     * are set before initValue runs, and binding comes before it because initValue uses the
     * ViewPager.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_recommend, container, false);
        mHttpHelper = new HttpHelper(getActivity());

        mContext = getActivity();
        ll_city = ((MainActivity) getActivity()).ll_city;
        img_location = ((MainActivity) getActivity()).img_location;
        tv_city = (TextView) ll_city.findViewById(R.id.tv_city);
        tv_city.setTextColor(getResources().getColor(R.color.zgray));
        img_location.setBackgroundResource(R.drawable.gray_location_icon);
        ll_city.setEnabled(false);
        awardHintDialog = new AwardHintDialog(getActivity(), 0);
        ButterKnife.bind(this, view);


        initValue();


        // Refetches plates and raises isOnePlate for the rebuild that follows.
        tvReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getPlateList();
                isOnePlate = true;
            }
        });
        // Lets the prize check in setUserVisibleHint run once when the view is first created.
        setUserVisibleHint(true);
        return view;
    }

    @Override
    public void onDestroy() {
        // Cancels requests still pending on mHttpHelper before the fragment is torn down.
        mHttpHelper.cancelPost();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Ends the Baidu statistics page under the same name that onResume starts it with, so the
        // two calls pair up.
        StatService.onPageEnd(mContext, "首页");
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Retries push registration on every resume, because the needed ids may be stored after
        // the fragment was created.
        initJPush();
        isUser = true;

        StatService.onPageStart(mContext, "首页");
    }


    @Override
    public void onStart() {
        super.onStart();
        isUser = true;
    }

    /**
     * While the clear flag is raised, it rebuilds all plates. Otherwise it forwards the refresh to
     * the current page, if that page is a RecommendChildFragment.
     */
    public void refreshMenuButton() {

        if (isClearCache) {
            runHttpTask();
        } else if (arrayList.size() > 0) {
            Fragment fragment = arrayList.get(vp_Recommend.getCurrentItem());
            if (fragment instanceof RecommendChildFragment) {
                ((RecommendChildFragment) fragment).refreshMenuButton();
            }
        }

    }

    @BindView(R.id.tv_reload)
    TextView tvReload;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        // The prize dialog needs three things: this fragment is becoming visible, the global
        // Contents.ISPOP is true, and MainActivity's index is 0. It reads the RaffleQual JSON from
        // preferences and shows Title, Message and Url only when IsPop is 1. Clearing ISPOP
        // prevents a second showing until other code raises it again. A missing key throws
        // JSONException, which is logged, and no dialog appears.
        if (isVisibleToUser && Contents.ISPOP && MainActivity.getInstance().index == 0) {

            try {
                String string = helper.getStringValue("RaffleQual");
                if (!TextUtils.isEmpty(string)) {
                    JSONObject object = new JSONObject(string);
                    if (object.getInt("IsPop") == 1) {
                        String message = object.getString("Message");
                        String Title = object.getString("Title");
                        awardHintDialog.setMessage(message);
                        awardHintDialog.setTitle(Title);
                        awardHintDialog.setUrl(object.getString("Url"));
                        Contents.ISPOP = false;
                        awardHintDialog.show();
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }


    PopupWindow popupWindow;

    /**
     * Shows a drop-down grid of cities just below view. Choosing one sets city, passes it to
     * MainActivity, closes the window and reloads goods on the current page if it is a
     * RecommendChildFragment.
     */
    public void showPopupWindow(View view) {

        View contentView = LayoutInflater.from(mContext).inflate(
                R.layout.popupwindow_list, null);
        GridView mListView = (GridView) contentView
                .findViewById(R.id.pop_list);

        LocationPopwindowAdapter locationAdapter = new LocationPopwindowAdapter();
        locationAdapter.setCities(cities);
        locationAdapter.setCity(city);
        MainActivity.getInstance().setLocationCity(city);
        mListView.setBackgroundResource(R.color.bg_item_white);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                StatService.onEvent(mContext, "chooseAddress", "选择地理位置");
                city = cities.get(position);
                MainActivity.getInstance().setLocationCity(city);
                popupWindow.dismiss();
                if (arrayList.size() > 0) {
                    Fragment fragment = arrayList.get(vp_Recommend.getCurrentItem());
                    if (fragment instanceof RecommendChildFragment) {
                        ((RecommendChildFragment) fragment).getCityGoods();
                    }
                }
            }
        });
        mListView.setAdapter(locationAdapter);

        // The final true makes the window focusable. Together with the background drawable and
        // outside-touchable set below, this lets a tap outside the window dismiss it.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);

        popupWindow.setTouchable(true);

        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // 返回false，不拦截触摸事件
                return false;
            }
        });

        popupWindow.setBackgroundDrawable(mContext.getResources().getDrawable(
                R.drawable.white_rect));

        // 设置好参数之后再show
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(view, 0, 0);
    }

}
