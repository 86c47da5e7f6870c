/*
 * Runs the launch screen: on first run it shows three swipeable guide pages, and on later runs it
 * fetches a start-up picture and shows it as a full-screen advert with a five-second countdown.
 * Config, start-picture and login requests go through HttpHelper, and each ResponseCallback
 * decides whether to show the advert, log in or open MainActivity. Guide-page auto-advance and
 * countdown ticks both arrive as messages on the shared `handler`; the `timer` and `timenum02`
 * fields are the countdown state. Every path ends in `login()`, which uses saved credentials, or
 * in `startLoginActivity()`; both leave the screen.
 */
package com.welretra.hjqs.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONArray;
import com.baidu.mobstat.StatService;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welretra.hjqs.R;
import com.welretra.hjqs.http.HttpHelper;
import com.welretra.hjqs.http.ResponseCallback;
import com.welretra.hjqs.util.Base64Util;
import com.welretra.hjqs.util.CommonTipDialog;
import com.welretra.hjqs.util.Contents;
import com.welretra.hjqs.util.FileUtils;
import com.welretra.hjqs.util.GSHandler;
import com.welretra.hjqs.util.Log;
import com.welretra.hjqs.util.LoginLogoutAction;
import com.welretra.hjqs.util.MyApplication;
import com.welretra.hjqs.util.SDCardPathHelper;
import com.welretra.hjqs.util.SharedPreferencesHelper;
import com.welretra.hjqs.util.UILApplication;
import com.welretra.hjqs.util.UiUtils;
import com.welretra.hjqs.util.ZteUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class FirstPageActivity extends FragmentActivity{

	/**
	 * These fields are filled by ButterKnife.bind in onCreate, so they are null until that call.
	 */
	@BindView(R.id.vp_guide_pages)
	ViewPager guidePages;
	@BindView(R.id.advertisement_pages)
	RelativeLayout advertisementPages;
	@BindView(R.id.advertisement_image)
	ImageView advertisementImage;
	@BindView(R.id.btn_negative)
	TextView btn_negative;
	@BindView(R.id.tv_time)
	TextView btn_time;
	private final String TAG = FirstPageActivity.class.getSimpleName();
	/**
	 * Message code for the guide-page auto-advance, not a delay; the delay is INTERVAL, in
	 * milliseconds.
	 */
	private final int CHANGE_PAGE = 1000;
	private final int INTERVAL = 2000;
	
	/**
	 * Used only as a Handler message code for countdown ticks; the value is not a time.
	 */
	private final int MSG_AD_SHOW_TIME = 4000;
	
	private GuidePageChangeListener guidePageChangeListener;
	private Context mContext;
	private String deviceId = "";
	private TelephonyManager tm;
	private HttpHelper mHttpHelper;
	
	private Timer timer;
	
	private String username;
	private String password;

	SharedPreferencesHelper sharedPreferencesHelper = null;
	
	/**
	 * Countdown seconds for the advert; it starts at 5 and stopTimer sets it to 0.
	 */
	int timenum02=5;
	
	
	/**
	 * 配置config信息
	 */
	private void getConfig(){

		Map<String, Object> params = new HashMap<String, Object>();
		params = ZteUtil.GetHttpParams(params);
		mHttpHelper.post(mHttpHelper.getService().gainAppConfig(params), new ResponseCallback() {
			@Override
			public void onSucceed(Object data, String msg, int result, int tag) {

				// A JSON object answer is treated as an advert description; anything that fails to
				// parse as an object is read as an array of entries instead.
				try {
					JSONObject response=new JSONObject(data.toString());
					onShowAdvertisementImage(response);
					
				} catch (JSONException e) {
					
					e.printStackTrace();
					JSONArray response= com.alibaba.fastjson.JSONObject.parseArray(data.toString());
					for (int i = 0; i < response.size(); i++) {
						com.alibaba.fastjson.JSONObject item = response.getJSONObject(i);
						String code =item.getString("Type");
						// Entries are matched on their "Type" string, and each match copies its
						// "Url" into a global in Contents; other types are ignored.
						if("3".equals(code)){
							Contents.SIGNURL =item.getString("Url");
						}else if("4".equals(code)){
							Contents.OFFICIALPHONE =item.getString("Url");
						}
					}

				}
			}

			@Override
			public void onEmptyCode(String msg, int tag) {
			}

			@Override
			public void onEmpty(String msg) {
				UiUtils.ToastMessage(msg);
			}
		}, null);

	}
	
	/**
	 * 获取启动图片接口
	 */
	private void getStartPicture(){
		
		Map<String, Object> params = new HashMap<String, Object>();
		params = ZteUtil.GetHttpParams(params);
		mHttpHelper.post(mHttpHelper.getService().getStartPicture(params), new ResponseCallback() {
			@Override
			public void onSucceed(Object data, String msg, int result, int tag) {

				// On a JSON object, onShowAdvertisementImage shows the picture and starts the
				// countdown; it falls back to MainActivity itself if "PicUrl" is missing.
				try {
					JSONObject response=new JSONObject(data.toString());
					onShowAdvertisementImage(response);
					
				} catch (JSONException e) {
					e.printStackTrace();
					
					startLoginActivity();
				}
				
			}

			// Empty-code and empty answers go different ways: the first opens MainActivity
			// directly, the second still tries an automatic login.
			@Override
			public void onEmptyCode(String msg, int tag) {
				startLoginActivity();
			}

			@Override
			public void onEmpty(String msg) {
				login();
			}
		}, null);
	}
	
	/**
	 * 启动引导页
	 */
	private void initGuidePage(){
		// The "oneint" flag is false on first launch, and it is written true at once, so the guide
		// shows only once even if it is left early.
		boolean isprompt = sharedPreferencesHelper.getBooleanValue("oneint");
		if(!isprompt){
			//启动程序 需要添加引导页页

			sharedPreferencesHelper.putBooleanValue("oneint", true);
			guidePages.setVisibility(View.VISIBLE);
			Contents.ISCLICKFIRST02=true;
			ArrayList<View> listview = new ArrayList<View>();
			listview.add(getGuidePagesView(R.drawable.guide_page_1));
			listview.add(getGuidePagesView(R.drawable.guide_page_2));
			View view = getGuidePagesView(R.drawable.guide_page_3);
			listview.add(view);
			// Only the third page takes a click, so the user must swipe to the end to move on from
			// the guide.
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					guidePages.setVisibility(View.GONE);
					login();
				}
			});
			
			Log.i("", "initGuidePage-onPageSelected(0)");
			guidePageChangeListener = new GuidePageChangeListener();
			guidePages.setAdapter(new GuidePageAdapter(listview));
			guidePages.setOnPageChangeListener(guidePageChangeListener);
			// Called by hand because setting a listener does not fire it for the first page; for
			// position 0 it removes nothing.
			guidePageChangeListener.onPageSelected(0);
			
			// After INTERVAL (2000 ms) the handler moves to page 1 unless the user has already
			// swiped there.
			handler.sendEmptyMessageDelayed(CHANGE_PAGE, INTERVAL);
		}else{
			getStartPicture();

		}
	}
	
    /**
     * Each guide page is a bare View that fills the pager, with the drawable as its background.
     */
    private View getGuidePagesView(int drawableId){
		View view = new View(FirstPageActivity.this);
        view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        view.setBackgroundResource(drawableId);
        return view;
    }

	private void initValue(){
		Contents.VERSION_CODE = ZteUtil.GetVersionCode(mContext);
		sharedPreferencesHelper = SharedPreferencesHelper.getInstance(mContext);
		// These keys begin with a space; they must match the same keys cleared in the login error
		// path.
		username = sharedPreferencesHelper.getStringValue(" username");
        password = sharedPreferencesHelper.getStringValue(" password");
		// sharedPreferencesHelper must be set before this call, because initGuidePage reads it at
		// once.
		initialization();
	}

	private void initView(){
		// getDeviceId needs the phone-state permission; the result is stored but not read again in
		// this class.
		tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
		deviceId = tm.getDeviceId();

		btn_negative.setClickable(false);
		btn_negative.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Removes any queued tick and cancels the timer before logging in, so the
				// countdown cannot call login a second time.
				stopADTimer();
				
				stopTimer();
				
				login();
			}
		});
	}

	/**
	 * 初始化
	 */
	final void initialization(){
		
		// getConfig and the start picture from initGuidePage are sent at once, and either success
		// may show the advert.
		getConfig();
		//应用内部交互
		initGuidePage();
		//文件夹
		createFileDir();
	}

	/**
	 * 登录判断
	 */
	final void login()
	{
		// If either saved value is missing, no request is made and MainActivity opens straight
		// away.
		if ( TextUtils.isEmpty(username)
				|| TextUtils.isEmpty(password)){
			startLoginActivity();
		} else{
			String
					tempToken = sharedPreferencesHelper.getStringValue("token");
			// A null token becomes "", so Contents.TOKEN is never null on this path.
			Contents.TOKEN = (tempToken == null || tempToken.isEmpty()) ? "" : tempToken;
			login(username, password);
		}
	}

	/**
	 * 请求登录接口
	 */
	private void login(final String username, final String password) {

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("username", Base64Util.encodeStr(username));
		params.put("password", Base64Util.encodeStr(password));
		// Sends the stored "LoginType" string, or the integer 0 when none is stored.
		params.put("logintype",sharedPreferencesHelper.getStringValue("LoginType")==null?0:sharedPreferencesHelper.getStringValue("LoginType"));

		params = ZteUtil.GetHttpParams(params);
		mHttpHelper.post(mHttpHelper.getService().login(params), new ResponseCallback() {
			@Override
			public void onSucceed(Object data, String msg, int result, int tag) {

				try {
					JSONObject response = new JSONObject(data.toString());
					// On success the screen finishes; where the app goes next is left to
					// LoginLogoutAction.
					LoginLogoutAction.onLoginSuccess(MyApplication.getInstance(), response, username, password,false);
					finish();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onEmptyCode(String msg, int tag) {

			}

			@Override
			public void onEmpty(String msg) {
				// Unless the message is exactly "...", the saved login data, token, cached entries
				// and the UUID are cleared, so the next launch does not retry the same
				// credentials.
				if (!msg.equals("...")) {
					sharedPreferencesHelper.putStringValue(" username", "");
					sharedPreferencesHelper.putStringValue(" password", "");
					sharedPreferencesHelper.putStringValue("sales_json", "");
					sharedPreferencesHelper.putStringValue("token", "");
					sharedPreferencesHelper.putStringValue("myshop", "");
					sharedPreferencesHelper.putStringValue("RaffleQual", "");

					Contents.TOKEN = "";
					SharedPreferences preferences = getSharedPreferences("com.welretra.hjqs", MODE_PRIVATE);
					SharedPreferences.Editor editor = preferences.edit();
					editor.putString("UUID", "");
					editor.apply();
				}
				UiUtils.ToastMessage(msg);
				startLoginActivity();
			}
		}, null, true, false);
	}
	
	
	/**
	 * 展示图片
	 */
	final void onShowAdvertisementImage(final JSONObject adJsonObject){
		try {
			//服务器拿到 Url
			String URL = adJsonObject.getString("PicUrl");

			DisplayImageOptions imageOptions = UILApplication.setOptions();
			ImageLoader.getInstance().displayImage(URL, advertisementImage, imageOptions);
			advertisementPages.setVisibility(View.VISIBLE);
			advertisementImage.setClickable(true);
			advertisementImage.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Disabling both controls keeps a second tap from starting another login while
					// the first is running.
					advertisementImage.setEnabled(false);
					btn_negative.setEnabled(false);
					
					// The advert JSON is saved under "firstPageJson" only when the advert is
					// tapped, with the flags set in Contents just before the login.
					sharedPreferencesHelper.putStringValue("firstPageJson", adJsonObject.toString());
					
					stopADTimer();

					stopTimer();
					
					Contents.ISCLICKFIRST=true;
					Contents.ISCLICKFIRST02=true;
					login();
				}
			});

			// The argument is not read; startTimer02 always ticks once per second from timenum02.
			startTimer02(3000);
			
		} catch (JSONException e) {
			e.printStackTrace();
			startLoginActivity();
		}
	}

	private void showDataChargeDialog() {
		final CommonTipDialog dialog = new CommonTipDialog(FirstPageActivity.this);
		dialog.setCancelable(false);
		dialog.setContainHeadVisi(View.GONE);
		dialog.setOneContentViewVisi(View.VISIBLE);
		dialog.setOneContentViewGravity(Gravity.LEFT);
		dialog.setOneContentViewText(getString(R.string.net_status_remind));
		dialog.setCheckBoxVisible(true);
		dialog.setNegativeBtnListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
				finish();
			}
		});
		dialog.setPositiveBtnListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
				if (dialog.getCheckBoxChecked()) {
					sharedPreferencesHelper.putBooleanValue("netRemind", true);
				}
				initialization();
				//重定位 （对目录进行判断 删除）
				if (FileUtils.isFolderExist(Contents.imagepath))
					FileUtils.deleteFile(Contents.imagepath);
			}
		});
		dialog.show();
	}
	
	/**
	 *  开启App方式，显示广告的方式
	  * @param time 广告显示时间
	 */
	private void startADTimer(int time) {

		stopADTimer(); // 以免MSG_AD_SHOW_TIME消息堆积，先删除一次
		handler.sendEmptyMessageDelayed(MSG_AD_SHOW_TIME, time);
	}
	
	/**
	 * 封装--启动主界面
	 */
	final void startLoginActivity(){
		// Despite its name, this opens MainActivity with the zoom/push animation and finishes this
		// screen.
		Intent intent = new Intent(FirstPageActivity.this, MainActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.zoom_enter,R.anim.push_left_out);
		finish();
	}

	
	/**
	 * Worked timing: timenum02 = 5, first tick after 1000 ms, then every 1000 ms; ticks 1 to 5
	 * show 4, 3, 2, 1, 0, and at 0 the handler stops the timer and logs in, about 5 s after start.
	 */
	private void startTimer02(int time){

		stopTimer();
		timer = new Timer();
		TimerTask task = new TimerTask(){
			@Override
			public void run() {

				timenum02--;
				// The task runs on the Timer thread, so the view update is posted to the
				// main-thread handler.
				handler.sendEmptyMessage(MSG_AD_SHOW_TIME);
			}
		};
		timer.schedule(task, 1000, 1000);
	}
	
	/**
	 * Removes ticks already queued but not yet handled; it does not cancel the Timer.
	 */
	final void stopADTimer() {
		// 消息
		if (handler.hasMessages(MSG_AD_SHOW_TIME))
			handler.removeMessages(MSG_AD_SHOW_TIME);
	}

	final void stopTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
			// Resetting to 0 means a tick still in the queue would start login, which is why both
			// stop methods are called together.
			timenum02 = 0;

		}
	}
	
	/**
	 * Created as a field initializer, so it binds to the main looper of the thread that builds the
	 * activity and runs handleMessage there.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(final Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
				case CHANGE_PAGE:
					// Always jumps to the second page; the listener removes this message once the
					// user reaches any page after the first.
					guidePages.setCurrentItem(1);
					break;

				case MSG_AD_SHOW_TIME:
					// Checks before updating the label, so the final "0" is still drawn while
					// login starts.
					if (timenum02 ==0) {
						stopTimer();
						login();
					}
					btn_time.setText(timenum02+"");
                    break;
			}
		}	
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The order matters: views must be bound before initView uses btn_negative, and
		// mHttpHelper and mContext must exist before initValue starts requests.
		setContentView(R.layout.activity_guide);

		mHttpHelper = new HttpHelper(this);
		ButterKnife.bind(this);
		mContext = this;

		initView();
		initValue();
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		guidePages.removeAllViews();
		guidePages.removeAllViewsInLayout();
		
		// Cancels pending requests so their callbacks do not act on a finished activity; stopTimer
		// then ends the countdown thread.
		mHttpHelper.cancelPost();
		
		stopTimer();
	}

	@Override
	protected void onPause() {
		// Page-time statistics and push-service pause/resume are paired with onResume under the
		// same page name.
		StatService.onPageEnd(mContext, "起始页");
		JPushInterface.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		StatService.onPageStart(mContext, "起始页");
		JPushInterface.onResume(this);
		super.onResume();
	}
	
	/**
	 * 
	 * GuidePageAdapter 
	 * guidePages = ViewPager 
	 * guidePageAdapter = PagerAdapter
	 * 
	 */
	class GuidePageAdapter extends PagerAdapter{
		/**
		 * Holds the fixed page list; each View is added to the pager when instantiated and removed
		 * when destroyed.
		 */
		ArrayList<View> mlistview = null;
		
		public GuidePageAdapter(ArrayList<View> listview) {
			mlistview = listview;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager)container).removeView(mlistview.get(position));
		}

		@Override
		public void finishUpdate(View container) {
			
		}

		@Override
		public int getCount() {
			return mlistview.size();
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		/**
		 * Returns the View itself as the page key, which is why isViewFromObject compares by
		 * identity.
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager)container).addView(mlistview.get(position));
			return mlistview.get(position);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
			
		}

		@Override
		public Parcelable saveState() {
			// No pager state is saved, so pages are rebuilt from the list each time.
			return null;
		}

		@Override
		public void startUpdate(View container) {

		}
		
	}
	
	/**
	 * 
	 * GuidePageChangeListener 
	 * guidePages = ViewPager 
	 * guidePageChangeListener = OnPageChangeListener
	 * 
	 */
	class GuidePageChangeListener implements OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}

		@Override
		public void onPageSelected(int position) {
			// Any move past the first page cancels the pending auto-advance, so it cannot jump
			// back to page 1 after the user swipes further.
			if (position > 0){
				if (handler.hasMessages(CHANGE_PAGE))
				handler.removeMessages(CHANGE_PAGE);
			}	
		}
		
	}
	
	/**
	 * Initializes GSHandler with the application, then makes sure the home directory and its
	 * image/memo folder exist.
	 */
	private void createFileDir(){
		GSHandler.getInstance().init(MyApplication.getInstance());
		File fileapp;
		File file;
		// 判断手机是否插入SD卡
		boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		if (sdCardExist) {
			Log.i("FirstPage", "Enter 1");
			fileapp = new File(Contents.HOME_DIR);
			String path = Contents.imagepathmemo;
			file = new File(path);
		} else{
			Log.i("FirstPage", "Enter 2");
			String[] storePathList = SDCardPathHelper.StorePathList(this);
			// With no mounted external storage, it uses the second storage root plus
			// "/zteweidian/" when at least two roots are listed; otherwise it uses
			// Contents.HOME_DIR.
			String StoreDir = storePathList != null && storePathList.length > 1 ? storePathList[1] + "/zteweidian/" : Contents.HOME_DIR;
			StoreDir = StoreDir.trim();
			fileapp = new File( StoreDir);
			file = new File(StoreDir + "image/memo/");
		}
		Log.i("LoginActivity", "YBB1-createFileDir-fileapp" + fileapp);
		// mkdirs also creates missing parents; its result is not checked.
		if (!fileapp.exists()) {
			Log.i("FirstPage", "1 not exist");
			fileapp.mkdirs();
		}
		if (!file.exists()) {
			Log.i("FirstPage", "2 not exist");
			file.mkdirs();
		}
	}

}
