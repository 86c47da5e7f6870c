/*
 * Hosts the main screen: a six-page pager of fragments (recommend, category, found, cart, my info,
 * shop) with a top bar and bottom tabs. onCreate binds views, sets up the statistics and sharing
 * SDKs, and adds all six fragments hidden. It then checks for updates, registers the exit receiver
 * and marks the home tab. The pager adapter shows and hides these same fragment instances rather
 * than creating new ones. The page listener keeps index, the top bar, the tab icons and the
 * visibility hints in step. Each resume posts an init request whose AppInitCallback may clear the
 * recommend cache, and a static instance lets other code reach the activity.
 */
package com.welretra.hjqs.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.ShareSDK;

import com.baidu.mobstat.StatService;
import com.welretra.hjqs.R;
import com.welretra.hjqs.download.DownloadSharedPreferences;
import com.welretra.hjqs.http.HttpHelper;
import com.welretra.hjqs.util.Contents;
import com.welretra.hjqs.util.Log;
import com.welretra.hjqs.util.LoginLogoutAction;
import com.welretra.hjqs.util.MViewPager;
import com.welretra.hjqs.util.SharedPreferencesHelper;
import com.welretra.hjqs.util.UpdateOperation;
import com.welretra.hjqs.util.ZteUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 这个是主界面
 */
@SuppressLint({ "ResourceAsColor", "ResourceAsColor", "ResourceAsColor",
	"ResourceAsColor", "ResourceAsColor", "ResourceAsColor" })
public class MainActivity extends FragmentActivity {

	private static final String TAG = "MainActivity";
	// Set in initSetting before initView and the stats calls use it.
	private Context mContext = null;
	/**
	 * 当前的tab index
	 */
	public int index = 0;
	// Fixed here and attached to the pager in initView, so every page change goes through this one
	// listener.
	private final TabPagerListener mTabPagerListener = new TabPagerListener(this);
	/**
	 * 分类界面
	 */
	CategoryFragment categoryFragment = new CategoryFragment();
	/**
	 * 发现界面
	 */
	FoundFragment foundFragment = new FoundFragment();
	/**
	 * 购物车界面
	 */
	public ShoppingCartFragment shoppingCartFragment = new ShoppingCartFragment();
	/**
	 * 推荐界面
	 */
	public RecommendFragment recommendFragment = new RecommendFragment();
	/**
	 * 門店界面
	 */
	public ShopFragment myShopFragment = new ShopFragment();
	/**
	 * 我的界面
	 */
	public MyInfoFragment myinfoFragment = new MyInfoFragment();


	@BindView(R.id.ll_view_top) LinearLayout ll_view_top;
	@BindView(R.id.ll_city) LinearLayout ll_city;
	@BindView(R.id.tv_search_text) TextView tv_search_text;
	@BindView(R.id.img_search_find) ImageView img_search_find;
	@BindView(R.id.tv_top_title) TextView tv_top_title;
	@BindView(R.id.tv_city) TextView tv_city;
	@BindView(R.id.rl_search_bar) RelativeLayout rl_search_bar;

	/**
	 * HttpHelper
	 */
	private HttpHelper mHttpHelper;
	/**
	 *ViewPager滑块
	 */
	@BindView(R.id.view_pager) MViewPager mViewPager;
	// Assigned in initView; onStart reads it, which works because onCreate finishes before onStart
	// runs.
	private SharedPreferencesHelper sharedPreferencesHelper;

	// 首页按钮
	@BindView(R.id.ivHome) ImageView ivHome;
	// 分类按钮
	@BindView(R.id.ivCategory) ImageView ivCategory;
	// 购物车按钮
	@BindView(R.id.iv_cart) ImageView iv_cart;

	// 我的按钮
	@BindView(R.id.ivMy) ImageView ivMy;



	// 定位
	@BindView(R.id.img_location) ImageView img_location;

	// 发现按钮
	@BindView(R.id.ivFound) ImageView iv_found;
	private TelephonyManager tm;

	@BindView(R.id.ll_sign) LinearLayout ll_sign;
	@BindView(R.id.tv_cart_num) TextView tv_cart_num;
	@BindView(R.id.tv_shop) TextView tv_shop;

	// Read in initView and appended as device_id to banner URLs that need a login; it stays as set
	// in initView for the activity's life.
	private String deviceId = "";
	@Override
	protected void onPause() {
		super.onPause();
		// Ends the stats page that onResume starts under the same name, "MainActivity".
		StatService.onPageEnd(mContext, "MainActivity");
	}

	/**
	 * onResume
	 */
	@Override
	public void onResume() {
		super.onResume();
		StatService.onPageStart(mContext, "MainActivity");
		// The recommend fragment gets a visible hint on every resume, whatever tab index holds.
		recommendFragment.setUserVisibleHint(true);
		// Runs on every resume, so the init request, and any cache clear it causes, repeat each
		// time the activity returns to the foreground.
		initApp();
	}

	//获取app初始化信息
	private void initApp(){
		Map<String,String> initAppParams = new HashMap<>();
		// The map returned by ZteUtil.GetHttpParams replaces the empty one, and that returned map
		// is what gets posted.
		initAppParams = ZteUtil.GetHttpParams(initAppParams);
		mHttpHelper.post(mHttpHelper.getService().initApp(initAppParams),new AppInitCallback(this), null, false);
	}

	private void initTopView() {
		ll_city.setVisibility(View.VISIBLE);
		rl_search_bar.setVisibility(View.VISIBLE);
		tv_search_text.setVisibility(View.VISIBLE);
		img_search_find.setVisibility(View.VISIBLE);
		// The sign-in entry appears only when a sign-in URL is known; onPageSelected applies the
		// same rule for the home page.
		if (TextUtils.isEmpty(Contents.SIGNURL)) {
			ll_sign.setVisibility(View.GONE);
		} else {
			ll_sign.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * onCreate
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before ButterKnife.bind, or the bound views would not exist yet.
		setContentView(R.layout.activity_main);
		ButterKnife.bind(this);
		// initSetting must run first: it creates mHttpHelper and sets mContext, which initView and
		// the later calls use.
		initSetting();
		initTopView();
		initView();
		initValue();
	}

	private void initValue() {
		checkUpdateEveryday();
		initCloseReceiver();
		// With index 0 at start, this marks the home icon selected and the other four unselected.
		changeState(index);
		refreshMyShop();
	}

	/**
	 * onDestroy
	 */
	@Override
	public void onDestroy() {
		// Pending requests are cancelled first, so their callbacks do not run against a destroyed
		// activity.
		mHttpHelper.cancelPost();
		ShareSDK.stopSDK(this);
		try {
			// The exit receiver may already have unregistered itself, in which case this call
			// throws and the catch ignores it.
			unregisterReceiver(broadcastReceiver);
		} catch (IllegalArgumentException e) {
			// ExitReceiver has unregistered it already
		}
		super.onDestroy();
	}

	/**
	 * 初始化数据
	 */
	private void initSetting() {
		// Creates the helper that initApp and onDestroy use, and publishes this activity through
		// the static instance.
		mHttpHelper = new HttpHelper(this);
		ButterKnife.bind(this);
		mContext = this;
		instance = this;
		StatService.setAppKey("YOUR_BAIDU_MOBSTAT_APP_KEY"); // appkey是在自己申请百度账号时页面中获取
		//设置sessionTimeOut，可以按自己的产品情况设置，默认30秒
		StatService.setSessionTimeOut(30);

		//debug模式，将忽略appkey合法性检查，除了发送日志到服务器，还会将日志打印到console中，正式发布时请关闭此开关
		StatService.setDebugOn(true);
		// Started here and stopped in onDestroy.
		ShareSDK.initSDK(this);
	}
	private void initView() {
		// 获取设备号
		tm = (TelephonyManager) mContext.getSystemService("phone");

		// The device ID is kept for building login-required banner URLs in bannerOnclick.
		deviceId = tm.getDeviceId();
		TabPagerAdapter adapter = new TabPagerAdapter(this);

		/**
		 * 初始化View Pager数据
		 */
		mViewPager.setAdapter(adapter);
		// Every page selection then updates the top bar, the tab icons and the fragment hints.
		mViewPager.setOnPageChangeListener(mTabPagerListener);

		sharedPreferencesHelper = SharedPreferencesHelper.getInstance(this);
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		// All six fragments go into the pager container once, under fixed tags, and are then
		// hidden. From then on the adapter only shows or hides them, so no fragment is ever
		// recreated.
		transaction.add(R.id.view_pager, recommendFragment,
				"recomend");
		transaction.add(R.id.view_pager, categoryFragment,
				"category");
		transaction.add(R.id.view_pager, foundFragment,
				"found");
		transaction.add(R.id.view_pager, shoppingCartFragment,
				"shoppingcart");
		transaction.add(R.id.view_pager, myinfoFragment,
				"myinfo");
		transaction.add(R.id.view_pager, myShopFragment, "myshop");
		transaction.hide(recommendFragment);
		transaction.hide(categoryFragment);
		transaction.hide(foundFragment);
		transaction.hide(shoppingCartFragment);
		transaction.hide(myinfoFragment);
		transaction.hide(myShopFragment);
		// commit only schedules the transaction; the adapter's finishUpdate later calls
		// executePendingTransactions.
		transaction.commit();
	}

	// Selects the icon at page and deselects the rest. Page 5, the shop page, has no icon in this
	// array, so all five icons end up unselected.
	final void changeState(int page) {
		// 设置tab状态
		final ImageView[] mImagesView = new ImageView[]{ivHome,
				ivCategory, iv_found, iv_cart, ivMy};
		// The bound 5 must match the array length; index i selects icon i, for example page 3
		// selects iv_cart.
		for (int i = 0; i < 5; i++) {
			mImagesView[i].setSelected(page == i);
		}
	}
	public static MainActivity getInstance() {
		// Returns the activity last set in initSetting, or null if none has been created yet.
		return instance;
	}

	public static MainActivity instance;

	/**
	 * 检查升级
	 */
	private void checkUpdateEveryday() {
		// Stores usercheck as true in the download preferences, then asks UpdateOperation to run
		// its once-a-day update check.
		DownloadSharedPreferences.getInstance(this).putBooleanValue(
				"usercheck", true);
		new UpdateOperation(this).checkUpdateOnceADay();
	}

	// Routes a saved banner by Type. "1" or "2" opens UrlOrLinkId in H5WebActivity, "3" opens the
	// goods detail page with that id, and "4" opens SalesBestActivity with the banner's fields.
	// Any other type does nothing.
	private void bannerOnclick(JSONObject jsonObject) {

		try {
			String type = jsonObject.getString("Type");
			if (type.equals("2") || type.equals("1")) {
				String linkUrl = jsonObject.getString("UrlOrLinkId");
				// A login-only link is never opened while logged out; the login dialog is shown
				// instead.
				if (linkUrl.contains("IsRequireLogin=1")) {// 需要登录
					if (!LoginLogoutAction.isLoginSuccess()) {
						isLogin();
						return;
					}
					// Drops an empty telephone parameter, then adds device, token and origin. For
					// example, p?a=1&telephone=&b=2 becomes
					// p?a=1&b=2&device_id=D&token=T&origin=1&v=V.
					String replace = linkUrl.replace("&telephone=&", "&");
					String url1;
					if (replace.contains("?")) {
						url1 = replace + "&device_id="
								+ deviceId+ "&token=" + Contents.TOKEN + "&origin=1";
					} else {
						url1 = replace + "?device_id="
								+ deviceId+"&token=" + Contents.TOKEN + "&origin=1";
					}
					// Uses the cached version code when present, otherwise reads it from the
					// package.
					if (Contents.VERSION_CODE.isEmpty()) {
						url1 = url1 + "&v=" + ZteUtil.GetVersionCode(mContext);
					} else {
						url1 = url1 + "&v=" + Contents.VERSION_CODE;
					}
					linkUrl = url1;
				}
				StatService.onEvent(mContext, "bannerUrl", "点击banner链接");
				Intent intent = new Intent(mContext, H5WebActivity.class);
				intent.putExtra("url", linkUrl);
				startActivity(intent);
			} else if (type.equals("3")) {
				StatService.onEvent(mContext, "bannerProduct", "点击广告页商品");
				Intent intent = new Intent(mContext, GoodsDetailActivity.class);
				intent.putExtra("id", jsonObject.getString("UrlOrLinkId"));
				startActivity(intent);
			} else if (type.equals("4")) {
				StatService.onEvent(mContext, "bannerActivity", "点击广告页活动专区");
				Intent intent = new Intent(mContext,
						SalesBestActivity.class);
				intent.putExtra("hot_view",
						jsonObject.getString("UrlOrLinkId"));
				intent.putExtra("Id", jsonObject.getString("Id"));
				intent.putExtra("CoverImage",
						jsonObject.getString("ContentPicUrl"));
				intent.putExtra("ActivityName", jsonObject.getString("Title"));
				intent.putExtra("ActivityType", jsonObject.getString("Type"));
				startActivity(intent);
			}
		} catch (Exception e) {
			// A missing JSON key or a failing start is caught here; it is printed and nothing
			// opens.
			e.printStackTrace();
		}

	}

	/**
	 * 广播事件
	 */
	private BroadcastReceiver broadcastReceiver = new ExitReceiver(this);
	// Lets another screen close this activity by sending this action, which ExitReceiver handles.
	private void initCloseReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		// 增加要监听的event
		intentFilter.addAction("com.welretra.hjqs.permission.SetActivity");
		// The receiver unregisters itself in ExitReceiver, or onDestroy unregisters it.
		registerReceiver(broadcastReceiver, intentFilter);
	}

	// Serves the six fragments already added in initView. Instead of adding and removing them, it
	// batches show and hide calls into one transaction per pager update.
	private class TabPagerAdapter extends PagerAdapter {
		private final FragmentManager mFragmentManager;
		/**
		 * Shared by instantiateItem and destroyItem during one update. It is null between updates
		 * and created by whichever call runs first.
		 */
		private FragmentTransaction mCurTransaction = null;
		final MainActivity activity;

		public TabPagerAdapter(MainActivity fragment) {
			activity = fragment;mFragmentManager = activity.getSupportFragmentManager();
		}

		private Fragment getFragment(int position) {
			Log.i("MainActivity", "getFragment-position=" + position);
			Fragment mFragment = null;
			switch (position) {
				case 0:
					mFragment = recommendFragment;
					break;
				case 1:
					mFragment = categoryFragment;
					break;
				case 2:
					mFragment = foundFragment;
					break;
				case 3:
					mFragment = shoppingCartFragment;
					break;
				case 4:
					mFragment = myinfoFragment;
					break;
				case 5:
					mFragment = myShopFragment;
					break;
				default:
					// Only positions 0 to 5 exist; this order must match changeState and
					// onPageSelected.
					throw new IllegalArgumentException("position: " + position);
			}
			return mFragment;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			// Hiding instead of removing keeps the fragment's view and state for when the page
			// comes back.
			if (mCurTransaction == null) {
				mCurTransaction = mFragmentManager.beginTransaction();
			}
			mCurTransaction.hide((Fragment) object);
		}

		@Override
		public void finishUpdate(View container) {
			if (mCurTransaction != null) {
				// commitAllowingStateLoss avoids an exception if state was already saved.
				// Executing at once applies the shows and hides before the pager lays out, and
				// clearing the field starts the next update with a new transaction.
				mCurTransaction.commitAllowingStateLoss();
				mCurTransaction = null;
				mFragmentManager.executePendingTransactions();
			}
		}

		@Override
		public int getCount() {
			// Must match the six cases in getFragment; a seventh position would make it throw.
			return 6;
		}

		@Override
		public Object instantiateItem(View container, int position) {
			if (mCurTransaction == null) {
				mCurTransaction = mFragmentManager.beginTransaction();
			}
			Fragment fragment = getFragment(position);
			// Returns the fragment itself as the page key, so isViewFromObject matches it by its
			// view.
			mCurTransaction.show(fragment);
			return fragment;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// A page matches when the fragment's current view is that exact view object.
			return ((Fragment) object).getView() == view;
		}

		@Override
		public void restoreState(Parcelable parcelable, ClassLoader classLoader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}
	}

	/**
	 * 选择监听
	 *
	 */
	private class TabPagerListener implements OnPageChangeListener {

		final MainActivity activity;
		public TabPagerListener(MainActivity fragment) {
			activity = fragment;
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			Log.i("mActionBarListener", "onPageSelected-position=" + position);
			// Pages 0 and 1 show the search bar and differ only in the city picker. Pages 2 and 3
			// show a title instead, and pages 4 and 5 hide the whole top bar.
			switch (position) {
				case 0:
					ll_view_top.setVisibility(View.VISIBLE);
					rl_search_bar.setVisibility(View.VISIBLE);
					img_search_find.setVisibility(View.VISIBLE);
					tv_top_title.setVisibility(View.GONE);
					ll_sign.setVisibility(View.VISIBLE);
					ll_city.setVisibility(View.VISIBLE);
					tv_search_text.setText(getString(R.string.search_hint));
					break;
				case 1:
					ll_view_top.setVisibility(View.VISIBLE);
					rl_search_bar.setVisibility(View.VISIBLE);
					img_search_find.setVisibility(View.VISIBLE);
					tv_top_title.setVisibility(View.GONE);
					ll_sign.setVisibility(View.VISIBLE);
					ll_city.setVisibility(View.GONE);
					tv_search_text.setText(getString(R.string.search_hint));
					break;
				case 2:
					ll_view_top.setVisibility(View.VISIBLE);
					rl_search_bar.setVisibility(View.GONE);
					tv_top_title.setVisibility(View.VISIBLE);
					tv_top_title.setText(getString(R.string.find_xiaoicon));
					img_search_find.setVisibility(View.GONE);
					ll_city.setVisibility(View.GONE);
					break;
				case 3:
					ll_view_top.setVisibility(View.VISIBLE);
					rl_search_bar.setVisibility(View.GONE);
					tv_top_title.setVisibility(View.VISIBLE);
					tv_top_title.setText(getString(R.string.cart));
					img_search_find.setVisibility(View.GONE);
					ll_city.setVisibility(View.GONE);
					break;
				case 4:
				case 5:
					ll_view_top.setVisibility(View.GONE);
					break;
			}
			// Overrides the VISIBLE set above. For example, page 1 shows ll_sign in its case and
			// then hides it here, because the sign-in entry is for the home page only.
			if (position!=0||TextUtils.isEmpty(Contents.SIGNURL)){
				ll_sign.setVisibility(View.GONE);
			}
			// AppInitCallback reads index to decide whether to clear the recommend cache at once.
			index = position;
			changeState(index);
			recommendFragment.setUserVisibleHint(index == 0);
			categoryFragment.setUserVisibleHint(1 == index);
			foundFragment.setUserVisibleHint(2 == index);
			shoppingCartFragment.setUserVisibleHint(3 == index);
			myinfoFragment.setUserVisibleHint(4 == index);
			myShopFragment.setUserVisibleHint(5 == index);
		}
	}

	@OnClick({R.id.ll_sign, R.id.rl_search_bar, R.id.tv_main_home,R.id.img_search_find,R.id.tv_category_cat,R.id.tv_found_find,R.id.shopCart01,R.id.tv_cart_cart,R.id.tv_shop_fragment,R.id.ll_my_info,R.id.ll_city})
	public void onClick(View v) {
		Log.i("mActionBarListener", "OnClickListener");
		switch (v.getId()) {
			case R.id.tv_main_home://主页
				mViewPager.setCurrentItem(0);
				break;
			case R.id.tv_category_cat://分类
				mViewPager.setCurrentItem(1);
				break;
			case R.id.tv_found_find://发现
				mViewPager.setCurrentItem(2);
				break;
			case R.id.shopCart01://购物车图标
			case R.id.tv_cart_cart://购物车
				mViewPager.setCurrentItem(3);
				break;
			case R.id.tv_shop_fragment://门店
				mViewPager.setCurrentItem(5);
				break;
			case R.id.ll_my_info://我的
				mViewPager.setCurrentItem(4);
				break;
			case R.id.rl_search_bar://搜索栏
			case R.id.img_search_find://搜索
				Intent i = new Intent(this, SearchActivity.class);
				i.putExtra("tag_search_all", true);
				startActivity(i);
				break;
			case R.id.ll_city://选择城市
				// The clicked view is passed on as the anchor for the recommend fragment's city
				// popup.
				recommendFragment.showPopupWindow(v);
				break;
			case R.id.ll_sign://签到
				if (LoginLogoutAction.isLoginSuccess()) {
					Intent intent = new Intent(this,
							H5WebActivity.class);
					// The token joins an existing query with & or starts one with ?. For example,
					// s?x=1 becomes s?x=1&token=T, and s becomes s?token=T.
					intent.putExtra("url", Contents.SIGNURL.contains("?")
							? Contents.SIGNURL + "&token=" + Contents.TOKEN
							: Contents.SIGNURL + "?token=" + Contents.TOKEN);
					intent.putExtra("web_title", "签到");
					startActivity(intent);
				} else {
					// A sign-in tap while logged out opens the login screen instead.
					startActivity(new Intent(this, LoginActivity.class));
				}
				break;
			default:
				break;
		}
	}

	private void isLogin() {
		if (!LoginLogoutAction.isLoginSuccess()) {
			LoginLogoutAction.showLoginDialog(mContext);
		}
	}

	public void setCartGoodsNum(int cartGoodsNum) {
		// The badge hides at 0 or below, shows the count up to 99, and shows "..." above that: 5
		// shows "5", 100 shows "...".
		tv_cart_num.setVisibility(cartGoodsNum > 0 ? View.VISIBLE : View.GONE);
		tv_cart_num.setText(cartGoodsNum > 99 ? "..." : String
				.valueOf(cartGoodsNum));
	}

	@Override
	public void onBackPressed() {
		// super is not called, so Back never closes the activity directly; the exit dialog decides
		// instead.
		LoginLogoutAction.showExitDialog(MainActivity.this);
	}
	@Override
	public void onStop() {
		System.gc();
		super.onStop();
	}

	@Override
	protected void onStart() {
		// The flag is cleared before use, so the saved first-page banner opens only once. An empty
		// saved value opens nothing.
		if (Contents.ISCLICKFIRST) {// 首页点击请求
			Contents.ISCLICKFIRST = false;
			String firstPageJson = sharedPreferencesHelper.getStringValue("firstPageJson");
			if (!TextUtils.isEmpty(firstPageJson)) {
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(firstPageJson);
					bannerOnclick(jsonObject);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} else if (LoginLogoutAction.isLoginSuccess()) {
			// When the flag is not set and the user is logged in, this sets the second flag
			// instead.
			Contents.ISCLICKFIRST02 = true;
		}
		super.onStart();
	}

	public void setLocationCity(String cityName) {
		// Only updates the city label; other code supplies the name.
		tv_city.setText(cityName);
	}

	// While logged in, the saved myshop JSON picks the label: storeMasterType "0" gives
	// fragment_shop, anything else gives recommend. If that value is not valid JSON or lacks the
	// key, the exception is printed and the label is left unchanged.
	public void refreshMyShop() {
		if (LoginLogoutAction.isLoginSuccess()) {
			try {
				JSONObject jsonCity = new JSONObject(SharedPreferencesHelper.getInstance(this).getStringValue("myshop"));
				Boolean isDrug = jsonCity.getString("storeMasterType").equals("0");
				tv_shop.setText(mContext.getString(isDrug ? R.string.fragment_shop : R.string.recommend));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			tv_shop.setText(mContext.getString(R.string.recommend));
		}
	}
}
