/*
 * Shows a shared order with its product, owner and comments, with buttons to open the product,
 * post a comment and share. onCreate builds the title bar and views, then, if an intent is
 * present, reads the weidain_xml extra and starts two tasks with it, order info and order detail.
 * Every task reports to ShareOrderInfoHandler. The click and share paths read orderJson, orderId,
 * productId and storeId, which are null until assigned.
 */
package com.welretra.hjqs.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welretra.hjqs.R;
import com.welretra.hjqs.dialog.LoadingDialog;
import com.welretra.hjqs.core.AppInitializer;
import com.welretra.hjqs.share.ShareDialog;
import com.welretra.hjqs.ui.widget.image.CustomShapeImageView;
import com.welretra.hjqs.util.PreferenceHelper;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 心愿单--秀绽放，详情
 *
 */
@SuppressLint({ "HandlerLeak", "InflateParams" })
public class WishSunInfoActivity extends BaseActivity {
	private LinearLayout backLayout;
	private TextView titleView;
	private LinearLayout shareLayout;
	private ImageView topShareView;
	CustomShapeImageView userHeaderView;
	 private Button shoppingButton;
	 private Button commentButton;
	 EditText commentEdit;
	 HorizontalScrollView userScrollView;
	 LinearLayout userListLayout;
	 LinearLayout commentLayout1;
	 LinearLayout commentLayout2;
	 LinearLayout commentLayout3;
	 
	 String shareId;
	 String userId ;
	 String productId;
	 String storeId; 
	 JSONObject orderJson = null;
	 JSONArray commentsArray = new JSONArray();
	 
	 String orderId;
	
	 com.welretra.hjqs.task.ShareOrderInfoTask orderInfoTask;
	 com.welretra.hjqs.task.AddCommentTask commentTask;
	 com.welretra.hjqs.task.ShareOrderDetailTask orderDetailTask;
	 Handler handler = new ShareOrderInfoHandler(this);
	 private String weidianXml;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// ADJUST_PAN pans the window instead of resizing it when the keyboard opens over the
		// comment box.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(AppInitializer.getInstance().getContentView(this, R.layout.activity_wishsun_info, AppInitializer.STYLE_WISH_SUN_INFO));
		context = this;
    	initTitleBar();
		initViews();
		bindListeners();
		Intent intent = getIntent ();
        // Both loads start only when an intent is present, and both send the same weidain_xml
        // value.
        if ( intent!= null ) {
        	weidianXml = intent.getStringExtra("weidain_xml");
        	loadOrderInfo();
        	loadOrderDetail();
        }
	}
	
	private void bindListeners(){
		userHeaderView.setOnClickListener(new ShareUserHeaderClickListener(this));
		

	}
	@Override
	protected void initTitleBar(){
		backLayout = (LinearLayout) findViewById(R.id.ll_back);
		titleView = (TextView) findViewById(R.id.tv_top_title);
		backLayout.setVisibility(View.VISIBLE);
		titleView.setVisibility(View.VISIBLE);
		shareLayout = (LinearLayout)findViewById(R.id.img_share);
		topShareView=(ImageView) findViewById(R.id.img_top_share);
		shareLayout.setVisibility(View.VISIBLE);
		topShareView.setBackgroundResource(R.drawable.ic_shares);
		  
		titleView.setText(R.string.wish_share_order_detail);
		backLayout.setOnClickListener(new ShareBackClickListener(this));
		shareLayout.setOnClickListener(new ShareShareClickListener(this));
	}
	private void initViews(){
		shoppingButton = (Button)findViewById(R.id.btn_shopping);
		shoppingButton.setOnClickListener(this);
		commentButton = (Button)findViewById(R.id.btn_comment);
		commentButton.setOnClickListener(this);
		commentEdit = (EditText)findViewById(R.id.et_comment);
		userScrollView = (HorizontalScrollView)findViewById(R.id.hs_comment_user);
		userListLayout = (LinearLayout)findViewById(R.id.ll_comment_user_list);
		commentLayout1 = (LinearLayout)findViewById(R.id.ll_comment_1);
		commentLayout2 = (LinearLayout)findViewById(R.id.ll_comment_2);
		commentLayout3 = (LinearLayout)findViewById(R.id.ll_comment_3);
		userHeaderView = (CustomShapeImageView)findViewById(R.id.user_headers);
		
	}

	public void onBackClick(View view) {
		goBack();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// storeId is passed both as storeId and as ownerID.
		case R.id.btn_shopping:
			Intent goodsIntent = new Intent(context, GoodsDetailActivity.class);
			goodsIntent.putExtra("id", productId);
			goodsIntent.putExtra("storeId", storeId);
			goodsIntent.putExtra("ownerID", storeId);
			startActivity(goodsIntent);
			break;
		case R.id.btn_comment:
			submitComment();
			break;
		default:
			break;
		}
	}
	private void loadOrderInfo() {
		// Ignored while an info task is held; this load shows the loading dialog, while
		// loadOrderDetail runs without one.
		if( orderInfoTask==null ){
			LoadingDialog.showWithHandler(this, handler);
			orderInfoTask = new com.welretra.hjqs.task.ShareOrderInfoTask(this,
					handler);
			String[] params = new String[1];
			params[0] = weidianXml;
			orderInfoTask.execute(params);
		}
	}
	
	private void submitComment(){
		// A comment task still held blocks another submit.
		if(commentTask==null){
			commentTask = new com.welretra.hjqs.task.AddCommentTask(
					context, handler);
			LoadingDialog.show(context);
			// Sends the trimmed text; an empty box still sends an empty comment.
			String comment = commentEdit.getText().toString().trim();
			PreferenceHelper helper = PreferenceHelper.getInstance(context);
			String myStoreId = helper.getString("storeid");
			String name = helper
					.getString(" username");
			// Parameter order is order id, comment text, own store id, user name.
			String[] params = new String[4];
			params[0] = orderId;
			params[1] = comment;
			params[2] = myStoreId;
			params[3] = name;
			commentTask.execute(params);
		}
	}
	
	final void loadOrderDetail(){
		if( orderDetailTask==null ){
			orderDetailTask = new com.welretra.hjqs.task.ShareOrderDetailTask(context, handler);
			String[] params = new String[1];
			params[0] = weidianXml;
			orderDetailTask.execute(params);
		}
	}

	 public void shareOrder() {
			try {
				// orderJson starts null, so sharing before it is set throws; the catch prints the
				// trace and no dialog is shown.
				String iconUrl = orderJson
						.getString("productPic");
				ShareOrderShareCallback callback = new ShareOrderShareCallback(
						this);
				String shareUrl = orderJson.getString("shareUrl");
				getResources().getString(
						R.string.myshop_share_text);
				String toUser = orderJson.getString("ownerName");
				String productName = orderJson.getString("productName");
				
				// The title runs the owner name, the share-title string and the product name
				// together; the description is empty.
				ShareDialog dialog = createShareDialog(toUser+getResources().getString(R.string.wishsun_share_title)+productName,
						"", iconUrl, shareUrl, callback, true, "", "", "",
						"", "");
				dialog.setShareTo(getString(R.string.MyShopActivity_share_to));
				showShareDialog(dialog, false, false, false,
						false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
}
