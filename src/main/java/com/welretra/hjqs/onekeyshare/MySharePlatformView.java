/*
 * Builds a share panel from the screen_share layout and handles taps on its platform icons. Each
 * icon carries its ShareSDK Platform as a view tag. A tap logs an analytics event and stores the
 * platform in plat. It then shares at once, or, when reqData's caller is "shareAppGoods", first
 * runs AddProductShareAsyncTask and resumes in goSnsShare once the handler receives message 62
 * with the server's JSON. Both paths rewrite reqData's text through handlePlatformInfo, then
 * either open an SMS intent and finish the parent page or pass the platform to the parent's
 * onPlatformIconClick. setParent and setData must be called before any tap, because onClick reads
 * both fields without null checks.
 */
package com.welretra.hjqs.onekeyshare;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.douban.Douban;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.renren.Renren;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.sharesdk.yixin.friends.Yixin;

import com.baidu.mobstat.StatService;
import com.welretra.hjqs.R;
import com.welretra.hjqs.task.AddProductShareAsyncTask;
import com.welretra.hjqs.util.ProgressDialogOperate;
import com.welretra.hjqs.util.ShareCreditSettingHelper;
import com.welretra.hjqs.util.SharedPreferencesHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class MySharePlatformView extends LinearLayout implements Handler.Callback, View.OnClickListener {
	/**
	 * Supplies the context for toasts and intents, finish() after an SMS hand-off, and
	 * onPlatformIconClick for the other platforms.
	 */
	private MyPlatformListPage parent;
	/**
	 * The caller's own map, stored by reference in setData and changed in place. Keys read here
	 * are caller, title, text, url, productid, rebate, sharetype and phone.
	 */
	private HashMap<String, Object> reqData;
	private boolean silent;
	private Spinner spinner = null;
	private Button btn_edit;
	private Button btn_delete;
	private Button btn_cancel;
	private Button btn_copy_info;
	private Button btn_pre;
	private ShareDialogOnClickListener  mShareDialogOnClickListener;
	private boolean isShareOrder;
	public void setShareOrder(boolean isShareOrder) {
		this.isShareOrder = isShareOrder;
	}
	
	View v=null;
	
	/**
	 * onClick sets this to true just before its caller check, so that branch depends only on the
	 * caller value.
	 */
	boolean showShareCredit = false;
	public void setShowShareCredit(boolean showShareCredit) {
		this.showShareCredit = showShareCredit;
	}

	/**
	 * Non-null while a share registration is running. A second tap during that time only shows the
	 * "running" toast. The handler's finally block clears it.
	 */
	AddProductShareAsyncTask addtask = null;
	public MySharePlatformView(Context context) {
		super(context);
		initView(context);
	}
	

	@SuppressLint("HandlerLeak") 
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Dismissed before the switch so the progress dialog closes whatever message arrives.
			ProgressDialogOperate.dismissProgressDialog();
			try{
				switch (msg.what){
					// Only code 62 carries the task's JSON. Any other code just dismisses the
					// dialog and resets addtask.
					case 62:
						String json = msg.obj.toString();
						goSnsShare(json);
						break;
				}
			}catch (Exception e){
				e.printStackTrace();
			}finally{
				// Runs even if goSnsShare throws, so a later tap can always start a new
				// registration.
				if(addtask != null){
					addtask.cancel(true);
					addtask = null;
				}
				
			}
		}
	};

	/**
	 * Parses the registration result and continues the share only when ResultCode is "1000". Any
	 * other code, or any parse or runtime exception, shows the error toast instead. It relies on
	 * plat, which onClick stored before starting the task.
	 */
	final void goSnsShare(String json){
		try{
			JSONObject jo = new JSONObject(json);
			if(jo.getString("ResultCode").equals("1000")){
				String shareURL = jo.getString("Data");
				System.out.println("分享成功：获得返回数据");
				
				//share
				reqData.remove("url");
				reqData.put("titleUrl", shareURL);
				reqData.put("url", shareURL);
				reqData.put("siteUrl", shareURL);
				handlePlatformInfo(plat);
				System.out.println("goSnsShare reqData plat="+plat.getName());
				System.out.println("goSnsShare reqData url="+(String)reqData.get("url"));
				String name = plat.getName();
				
				// Matches the literal "ShortMessage" after handlePlatformInfo has already appended
				// the URL to text for ShortMessage.NAME.
				if(name != null && name.equals("ShortMessage"))
				{
					// With a phone entry of "123" the URI becomes "smsto:123". Without one the
					// recipient is empty and the SMS app asks for it.
					Uri uri = Uri.parse("smsto:");
                    if(reqData.containsKey("phone"))
                    	uri= Uri.parse("smsto:" + (String)reqData.get("phone"));
                    
                    String productid = (String)reqData.get("productid");
                    if(productid == null || productid.isEmpty())
                    {
                    	reqData.get("storeid");
                    }
					// ACTION_SENDTO with an smsto URI opens an SMS composer, and the sms_body
					// extra pre-fills it with the rewritten text.
					Intent shareIntent = new Intent(android.content.Intent.ACTION_SENDTO, uri ); 
					shareIntent.putExtra("sms_body",(String)reqData.get("text")); 
					parent.getContext().startActivity(shareIntent);
				
					parent.finish();
				}
				else
				{
					ArrayList<Object> platformList = new ArrayList<Object>(1);
					platformList.add(plat);
					// Wraps the single chosen platform in a one-element list for the parent.
					parent.onPlatformIconClick(v, platformList);
				}
				
			}else{
				Toast.makeText(parent.getContext(),
						parent.getContext().getString(R.string.addProductShare_occur_error), Toast.LENGTH_SHORT).show();
			}
		}catch(Exception e){
			Toast.makeText(parent.getContext(),
					parent.getContext().getString(R.string.addProductShare_occur_error), Toast.LENGTH_SHORT).show();
		}
	}
	Platform plat = null;
	ShareCreditSettingHelper shareCreditSet = null;
	private String rebate = null;
	
	/**
	 * Builds a platform-specific text from title, url and text by plain concatenation. For
	 * example, title "Tea", url "u" and text "Good" give "Teau\nGood" for Renren (which also drops
	 * title), "TeaGood\nu" for ShortMessage, "Teau\nGood" for both weibo platforms, and "Teau" for
	 * Douban. Any missing value is concatenated as "null". Other platforms are left untouched.
	 * Each call builds on the current text, so calling twice on the same map adds the title and
	 * URL again.
	 */
	private void handlePlatformInfo(Platform platform) {
		String platName = platform.getName();

		if (platName != null) {
			if (platName.equals(Renren.NAME)) {
				String title = (String) reqData.get("title");
				String titleUrl = (String)reqData.get("url");
				String text = (String) reqData.get("text");
				
				String newText = title + titleUrl +"\n"+ text;

				reqData.remove("title");
				reqData.remove("text");
				reqData.put("text", newText);
			} 
			else if (platName.equals(ShortMessage.NAME)) {
				String title = (String) reqData.get("title");
				String titleUrl = (String)reqData.get("url");
				String text = (String) reqData.get("text");
				String newText = title + text +"\n"+ titleUrl;
				
				reqData.remove("text");
				reqData.put("text", newText);
			}   
			else if (platName.equals(SinaWeibo.NAME) || platName.equals(TencentWeibo.NAME) ) {
		
				String title = (String) reqData.get("title");
				String url = (String)reqData.get("url");
				String text = (String) reqData.get("text");
				
				String newText = title  + url +"\n"+ text ;

				reqData.remove("text");
				reqData.put("text", newText);
			
		
			}  
			else if (platName.equals(Douban.NAME) ) {
		
				String title = (String) reqData.get("title");
				String url = (String)reqData.get("url");
				
				String newText = title  + url ;

				reqData.remove("text");
				reqData.put("text", newText);
			
		
			}
		}
	}
	
	  PopupWindow pop = null;
	  
	 private void showPop(View parent ){
		}
	 
	/**
	 * ShareSDK.initSDK runs before the getPlatform lookups. Each icon is tagged with its Platform
	 * and given this as its click listener, so onClick can recover the platform through getTag.
	 */
	public void initView(Context context) {

			ShareSDK.initSDK(context);
	        LayoutInflater layoutInflater = LayoutInflater.from(context);
	        // Passing this with attachToRoot true adds the layout's views to this LinearLayout and
	        // returns this view, so the lookups below search this panel.
	        View view = layoutInflater.inflate(R.layout.screen_share, this, true);
	        tvShareTitle = (TextView)view.findViewById(R.id.tvShareTitle);
	        
	        Platform sinaWeibo = ShareSDK.getPlatform(context, SinaWeibo.NAME);
	        ll_share_xl = (ImageView) view.findViewById(R.id.ll_share_xl);
	        ll_share_xl.setTag(sinaWeibo);
	        ll_share_xl.setOnClickListener(this);
	        
	        Platform douban = ShareSDK.getPlatform(context, Douban.NAME);
	        ll_share_tx = (ImageView) view.findViewById(R.id.ll_share_tx);
	        ll_share_tx.setTag(douban);
	        ll_share_tx.setOnClickListener(this);
	        
	        Platform qzone = ShareSDK.getPlatform(context, QZone.NAME);
	        ll_share_qqkj = (ImageView) view.findViewById(R.id.ll_share_qqkj);
	        ll_share_qqkj.setTag(qzone);
	        ll_share_qqkj.setOnClickListener(this);
	        
	        
	        Platform wxf = ShareSDK.getPlatform(context, Wechat.NAME);
	        ll_share_wx_f = (ImageView) view.findViewById(R.id.ll_share_wx_f);
	        ll_share_wx_f.setTag(wxf);
	        ll_share_wx_f.setOnClickListener(this);
	        
	        Platform wxq = ShareSDK.getPlatform(context, WechatMoments.NAME);
	        ll_share_wx_q = (ImageView) view.findViewById(R.id.ll_share_wx_q);
	        ll_share_wx_q.setTag(wxq);
	        ll_share_wx_q.setOnClickListener(this);
	        
	        Platform sms = ShareSDK.getPlatform(context, ShortMessage.NAME);
	        ll_share_sms = (ImageView) view.findViewById(R.id.ll_share_sms);
	        ll_share_sms.setTag(sms);
	        ll_share_sms.setOnClickListener(this);
	        
	        Platform qq = ShareSDK.getPlatform(context, QQ.NAME);
	        ll_share_qq = (ImageView) view.findViewById(R.id.ll_share_qq);
	        ll_share_qq.setTag(qq);
	        ll_share_qq.setOnClickListener(this);
	        
	        Platform yixin = ShareSDK.getPlatform(context, Yixin.NAME);
	        ll_share_yixin = (ImageView) view.findViewById(R.id.ll_share_yixin);
	        ll_share_yixin.setTag(yixin);
	        ll_share_yixin.setOnClickListener(this);
	        
	        
	        Platform tweibo = ShareSDK.getPlatform(context, TencentWeibo.NAME);
	        ll_share_qweibo = (ImageView) view.findViewById(R.id.ll_share_qweibo);
	        ll_share_qweibo.setTag(tweibo);
	        ll_share_qweibo.setOnClickListener(this);
	        
	        Platform renren = ShareSDK.getPlatform(context, Renren.NAME);
	        ll_share_renren = (ImageView) view.findViewById(R.id.ll_share_renren);
	        ll_share_renren.setTag(renren);
	        ll_share_renren.setOnClickListener(this);
	        
	        tv_cancel = (TextView)view.findViewById(R.id.tv_share_cancel);
	        
		}
		TextView tvShareTitle;
	    TextView desView;
		/**
		 * Works only after initView has set tv_cancel, which the constructor guarantees.
		 */
		public void setCancelOnClickListener(OnClickListener listener)
		{
			tv_cancel.setOnClickListener(listener);
		}
	
	/**
	 * Keeps the map reference, so later rewrites in handlePlatformInfo are visible to the caller.
	 */
	public void setData(HashMap<String, Object> data, boolean silent) {
		this.reqData = data;
		this.silent = silent;
	}

	public void setTvShareTitle(String text)
	{
		tvShareTitle.setText(text);
	}
	public void setParent(MyPlatformListPage parent) {
		this.parent = parent;
	}
	
	
	TextView tv_cancel;
	ImageView ll_share_xl;
	ImageView ll_share_tx;
	ImageView ll_share_qqkj;
	ImageView ll_share_wx_f;
	ImageView ll_share_wx_q;
	ImageView ll_share_sms;
	ImageView ll_share_qq;
	ImageView ll_share_yixin;
	ImageView ll_share_qweibo;
	ImageView ll_share_renren;
	
	TextView spinner_view;
	
	protected void onPause() {
	}

	@Override
	public void onClick(View view) {
		// Only the Wechat, Moments, QQ, QZone and SMS icons send an analytics event. The rest fall
		// through to default.
		switch (view.getId()) {
		case R.id.ll_share_wx_f:   
			
			StatService.onEvent(parent.getContext(), "weixinChat", "微信");
			break;
		case R.id.ll_share_wx_q:   
			StatService.onEvent(parent.getContext(), "weixinFriend", "微信朋友圈");			
			break;
		case R.id.ll_share_qq:  
			StatService.onEvent(parent.getContext(), "qq", "qq");
			break;
		case R.id.ll_share_qqkj: 
			StatService.onEvent(parent.getContext(), "qqZone", "qq空间");
			break;
		case R.id.ll_share_sms:  
			StatService.onEvent(parent.getContext(), "message", "短信");
			break;
		default:
			break;
		}
			
			
			System.out.println("myShareView onClick");
			System.out.println("reqData caller="+(String)reqData.get("caller"));
			System.out.println("reqData title="+(String)reqData.get("title"));
			System.out.println("reqData text="+(String)reqData.get("text"));
			System.out.println("reqData imagePath="+(String)reqData.get("imagePath"));
			System.out.println("reqData imageUrl="+(String)reqData.get("imageUrl"));
			System.out.println("reqData url="+(String)reqData.get("url"));
			System.out.println("reqData parent="+parent);
			System.out.println("reqData context="+parent.getContext());
			System.out.println("showShareCredit "+showShareCredit);
			
			// Kept in a field because goSnsShare runs later from the handler and reads it from
			// there.
			plat = 	(Platform)view.getTag();
			showShareCredit = true;
			if(reqData.get("caller") != null && ((String)reqData.get("caller")).equals("shareAppGoods") && showShareCredit) {
				
				// register the product share first; the handler then continues with goSnsShare
				try{
					// A tag-less view skips the registration silently.
					if ((Platform)view.getTag()!=null) {
						if(addtask == null){
							ProgressDialogOperate.showProgressDialog(parent.getContext());
							addtask = new AddProductShareAsyncTask(parent.getContext(), handler);
							// The task receives the store id from shared preferences, then
							// productid, the constant "1", rebate and sharetype, in that order.
							String[] param = new String[]{
								SharedPreferencesHelper.getInstance(parent.getContext().getApplicationContext()).getStringValue("storeid"),
								(String)reqData.get("productid"),
								"1",
								(String)reqData.get("rebate"),
								(String)reqData.get("sharetype")
							};
							addtask.execute(param);
						}else{
							Toast.makeText(parent.getContext(),parent.getContext().getString(R.string.addProductShare_run), Toast.LENGTH_SHORT).show();
						}
					}
				}catch(Exception e){
					
					Toast.makeText(parent.getContext(),
							parent.getContext().getString(R.string.addProductShare_occur_error), Toast.LENGTH_SHORT).show();
				}
			}
			else
			{
				// Direct share path: no server call, and the text is rewritten with the URL
				// already in reqData.
				System.out.println("reqData plat="+plat.getName());
				String name = plat.getName();
				handlePlatformInfo(plat);
				if(name != null && name.equals("ShortMessage"))
				{
					Uri uri = Uri.parse("smsto:");
                    if(reqData.containsKey("phone"))
                    	uri= Uri.parse("smsto:" + (String)reqData.get("phone"));
                    
                    String productid = (String)reqData.get("productid");
                    if(productid == null || productid.isEmpty())
                    {
                    	reqData.get("storeid");
                    }
					Intent shareIntent = new Intent(android.content.Intent.ACTION_SENDTO, uri ); 
					shareIntent.putExtra("sms_body",(String)reqData.get("text")); 
					parent.getContext().startActivity(shareIntent);
				
					parent.finish();
				}
				else
				{
					ArrayList<Object> platformList = new ArrayList<Object>(1);
					platformList.add(plat);
					parent.onPlatformIconClick(view, platformList);
				}
			}
	}
	private void showIntegalDes(){
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}
	/****
	 * 是否要隐藏删除按钮
	 ** 
	 * 
	 * @param isBtnDelHidden
	 *            true隐藏按钮; false显示按钮
	 */

	// 删除
	boolean isBtnDelHidden;

	/**
	 * Only hides the button: passing false records the flag but does not show it again. Nothing
	 * happens while btn_delete is null.
	 */
	public void setBtnDelHidden(boolean isBtnDelHidden) {
		this.isBtnDelHidden = isBtnDelHidden;
		if (isBtnDelHidden) {
			setDeleteGONE();
		}
	}

	public void setDeleteGONE() {
		if (btn_delete != null) {
			btn_delete.setVisibility(View.GONE);
		}
	}
	

	
	// 编辑
	boolean isBtnEditHidden;

	/**
	 * Same hide-only rule as setBtnDelHidden, applied to btn_edit.
	 */
	public void setBtnEditHidden(boolean isBtnEditHidden) {
		this.isBtnEditHidden = isBtnEditHidden;
		if (isBtnEditHidden) {
			setEditGONE();
		}
	}

	public void setEditGONE() {
		if (btn_edit != null) {
			btn_edit.setVisibility(View.GONE);
		}
	}
	// 复制
	boolean isBtnCopyInfoHidden;

	/**
	 * Same hide-only rule, applied to btn_copy_info.
	 */
	public void setBtnCopyInfoHidden(boolean isBtnCopyInfoHidden) {
		this.isBtnCopyInfoHidden = isBtnCopyInfoHidden;
		if (isBtnCopyInfoHidden) {
			setCopyInfoGONE();
		}
	}

	public void setCopyInfoGONE() {
		if (btn_copy_info != null) {
			btn_copy_info.setVisibility(View.GONE);
		}
	}
	// 放弃传单
	boolean isBtnCancelHidden;
	/**
	 * Same hide-only rule, applied to btn_pre.
	 */
	public void setBtnPreHidden(boolean isBtnPreHidden){
		this.isBtnPreHidden = isBtnPreHidden;
		if(isBtnPreHidden){
			setPreGONE();
		}
	}
	public void setPreGONE(){
		if (btn_pre != null) {
			btn_pre.setVisibility(View.GONE);
		}
	}

	boolean isBtnPreHidden;
	

	public void setRebate(String radioShareText){
		this.rebate = radioShareText;
	}
	
	boolean isQzoneHidden;
	public void setQzoneHidden(boolean isQzoneHidden){
		this.isQzoneHidden= isQzoneHidden;
	}
	boolean isWechatMovmentHidden;
	public void setWechatMovmentHidden(boolean isWechatMovmentHidden){
		this.isWechatMovmentHidden = isWechatMovmentHidden;
	}
	
	/**
	 * Applies the flags from setQzoneHidden and setWechatMovmentHidden, so it must be called after
	 * them. It only hides icons and never restores them.
	 */
	public void setVisible()
	{
		if(isWechatMovmentHidden){
			ll_share_wx_q.setVisibility(View.GONE);
		}
		if(isQzoneHidden){
			ll_share_qqkj.setVisibility(View.GONE);
		}
	}

	public interface ShareDialogOnClickListener {
		
		public void onClick(int platform);
	}

	/**
	 * Lists the entries of ShareCreditSettingHelper.integral_description, copied once in the
	 * constructor. Later changes to that static array are not shown. getItem returns null and
	 * every id is 0.
	 */
	public class ListAdapter extends BaseAdapter {
		
		String[] data = null;
		LayoutInflater layoutInflater;
		
		public ListAdapter(Context con) { 
			
			layoutInflater = LayoutInflater.from(con);
			data = new String[ShareCreditSettingHelper.integral_description.length];
			for(int i=0; i < ShareCreditSettingHelper.integral_description.length; i++)
				data[i] = ShareCreditSettingHelper.integral_description[i];
	    }
		
		@Override
		public int getCount() {
			return data.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {  
			
			ItemView itemView;
			// View-holder pattern: a new row is inflated once and its TextView cached in the tag,
			// so recycled rows skip findViewById.
			if (convertView == null) {
				
				itemView = new ItemView();
				convertView = layoutInflater.inflate(R.layout.share_list_item, null);
				itemView.tv_text = (TextView)convertView.findViewById(R.id.tv_text);
				convertView.setTag(itemView);
			} else {
				
				itemView = (ItemView) convertView.getTag();  
			}

			itemView.tv_text.setText(data[position]);

			return convertView;
		}

		class ItemView {
			TextView tv_text;
		}
	}

	/**
	 * Writes the chosen position into the static integralIndex, which is shared with
	 * ShareCreditSettingHelper. It then shows the matching description in spinner_view, which must
	 * already be set, and dismisses the popup if one is open.
	 */
	class SpinnerSelectedListener implements AdapterView.OnItemSelectedListener {
		
		@Override
		public void onItemSelected(AdapterView<?> adapter, View view, int position, long id) {
			
			ShareCreditSettingHelper.integralIndex = position;
			
	        spinner_view.setText(ShareCreditSettingHelper.integral_description[ShareCreditSettingHelper.integralIndex]);
	        
			if(pop != null)
			{
				pop.dismiss();
				pop = null;
			}
		}
		
		@Override
		public void onNothingSelected(AdapterView<?> arg0) {}
	}
	
}
