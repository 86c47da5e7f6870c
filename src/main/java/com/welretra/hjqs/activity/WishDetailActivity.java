/*
 * Shows one wish: its owner, text, images, likers and, when it names a product, the product card
 * and gift hint. onCreate reads wishID, the owner data and the current store id, decides whether
 * the viewer owns the wish, then builds the title bar and views and starts the detail load.
 * Network work runs in three tasks, detail, delete and like, each kept in a field that blocks a
 * second start until it is cancelled and cleared. Results reach the three handle…Response methods,
 * which parse the JSON and fill the views.
 */
package com.welretra.hjqs.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welretra.hjqs.R;
import com.welretra.hjqs.dialog.LoadingDialog;
import com.welretra.hjqs.core.AppInitializer;
import com.welretra.hjqs.share.ShareDialog;
import com.welretra.hjqs.ui.widget.AddPicGridView;
import com.welretra.hjqs.util.Constants;
import com.welretra.hjqs.util.DensityUtil;
import com.welretra.hjqs.util.PreferenceHelper;
import com.welretra.hjqs.util.UILApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主页--心愿单
 * 
 */
public class WishDetailActivity extends BaseActivity {
	private TextView topTitleView;
	private LinearLayout backLayout;
	private LinearLayout shareLayout;
	private ImageView topShareView;
	private ImageView headerView;
	private TextView shopNameView;
	private TextView zanCountView;
	private TextView wishDateView;
	private TextView wishDescView;
	private LinearLayout imagesLayout;
	private RelativeLayout goodsLayout;
	private ImageView productImageView;
	private LinearLayout meLayout;
	private Button deleteButton;
	private Button chatButton;
	private TextView productNameView;
	private TextView priceView;
	private TextView nowPriceView;
	private TextView giftTipView;
	private LinearLayout zansLayout;
	private AddPicGridView zansGridView;
	private com.welretra.hjqs.adapter.CommenterAdapter commentAdapter;
	private boolean liked = false;
	/**
	 * Given to commentAdapter at creation; handleDetailResponse replaces it and passes the new
	 * array to the adapter.
	 */
	private JSONArray commenterList = new JSONArray();
	private String wishId = null;
	String ownerUrl = null;
	String ownerName = null;
	String ownerId = null;
	private String storeId = null;
	private boolean isMine = false;

	private com.welretra.hjqs.task.WishDetailTask detailTask = null;
	private com.welretra.hjqs.task.DeleteWishTask deleteTask = null;
	private com.welretra.hjqs.task.LikeWishTask likeTask = null;
	private int likeCount = 0;
	/**
	 * Starts empty and is replaced by the Data object of a successful detail response; shareWish
	 * reads from it.
	 */
	private JSONObject wishData = new JSONObject();
	String productDetailUrl;
	Handler handler = new WishDetailHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(AppInitializer.getInstance().getContentView(this, R.layout.activity_other_wish_detail, AppInitializer.STYLE_WISH_DETAIL));
		context = this;

		// The viewer's own store id, compared with ownerID and sent with like requests.
		storeId = PreferenceHelper.getInstance(context).getString("storeid");
		Bundle b = this.getIntent().getExtras();
		wishId = b.getString("wishID");
		ownerUrl = b.getString("ownerUrl");
		ownerName = b.getString("ownerName");
		ownerId = b.getString("ownerID");

		// Must run before initTitleBar and initViews, which both branch on isMine.
		isMine = isOwnWish(ownerId);
		initTitleBar();
		initViews();
		initData();
		bindListeners();
	}
	private void bindListeners() {
		headerView.setOnClickListener(new WishHeaderClickListener(this));
		goodsLayout.setOnClickListener(new WishGoodsClickListener(this));
		zanCountView.setOnClickListener(new WishLikeClickListener(this));
		deleteButton.setOnClickListener(new WishDeleteClickListener(this));
		chatButton.setOnClickListener(new WishChatClickListener(this));
	}
	private boolean isOwnWish(String ownerId) {
		// ownerId must be non-null, since a missing ownerID extra makes this throw; a null storeId
		// simply gives false.
		return ownerId.equals(storeId);
	}

	private void initData() {
		loadWishDetail();
	}

	/**
	 * Loads wish detail from the server.
	 */
	private void loadWishDetail() {
		// While detailTask is still set, calls do nothing.
		if(detailTask==null){
			LoadingDialog.showWithHandler(context, handler);

			detailTask = new com.welretra.hjqs.task.WishDetailTask(context,handler);
			String[] params = new String[1];
			params[0] = wishId;
			detailTask.execute(params);
		}
	}
	/**
	 * Cancels all running tasks.
	 */
	protected void cancelAllTasks() {
		// Each task is cancelled with interruption allowed and its field cleared, so a later call
		// can start it again.
		if( likeTask!=null ){
			likeTask.cancel(true);		
			likeTask = null;
		}
		if( detailTask!=null ){
			detailTask.cancel(true);		
			detailTask = null;
		}
		if( deleteTask!=null ){
			deleteTask.cancel(true);		
			deleteTask = null;
		}
	}
	/**
	 * Cancels like task.
	 */
	final void cancelLikeTask() {
		if( likeTask!=null ){
			likeTask.cancel(true);		
			likeTask = null;
		}
	}
	/**
	 * Cancels detail task.
	 */
	final void cancelDetailTask() {
		if( detailTask!=null ){
			detailTask.cancel(true);		
			detailTask = null;
		}
	}
	//删除心愿单
	final void deleteWish() {
		if( deleteTask==null ){
			LoadingDialog.showWithHandler(context, handler);
			deleteTask = new com.welretra.hjqs.task.DeleteWishTask(context, handler);
			String[] params = new String[1];
			params[0] = wishId;
			deleteTask.execute(params);
		}
	}

	/**
	 * Cancels delete task.
	 */
	final void cancelDeleteTask() {
		if( deleteTask!=null ){
			deleteTask.cancel(true);		
			deleteTask = null;
		}
	}

	//点赞
	final void likes() {
		// Ignored while a like task is still held.
		if( likeTask==null ){
			LoadingDialog.showWithHandler(context, handler);
			likeTask = new com.welretra.hjqs.task.LikeWishTask(context, handler);
			// The flag flips before the request and the new state is sent: with liked false the
			// server receives "true". A later detail load overwrites it with IfLiked.
			liked = !liked;
			String pLiked = String.valueOf(liked);
			String[] params = new String[3];
			params[0] = wishId;
			params[1] = storeId;
			params[2] = pLiked;
			likeTask.execute(params);
		}
	}

	protected void handleDetailResponse(Object obj) throws JSONException {
		// A null result is ignored without any message.
		if(obj==null){
			return;
		}

		JSONObject json = new JSONObject(obj.toString());
		Log.i("WishDetailActivity", "refreshWishDetail:"+json.toString());
		// Success needs ResultCode "1000" and a Data value that is neither empty nor the text null
		// in any case; a missing key throws JSONException to the caller.
		if (json.getString("ResultCode").equals("1000")
				&& !json.getString("Data").equalsIgnoreCase("null")
				&& json.getString("Data").length() > 0) {
			wishData = json.getJSONObject("Data");
			String ownerPortrait = Constants.BASE_URL_IMAGE
					+ wishData.getString("OwnerPortrait");
			String productId = wishData.getString("ProductId");

			// The heart icon beside the like count follows the server's IfLiked flag.
			liked = wishData.getBoolean("IfLiked");
			if(liked){
				zanCountView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.love_on), null, null, null);
			}else{
				zanCountView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.love_off), null, null, null);
			}
			// An empty or "null" ProductId hides the product card, the share button and the gift
			// hint together.
			if(TextUtils.isEmpty(productId)||productId.equals("null")){
				goodsLayout.setVisibility(View.GONE);
				shareLayout.setVisibility(View.GONE);
				giftTipView.setVisibility(View.GONE);
			}else{
				goodsLayout.setVisibility(View.VISIBLE);
				shareLayout.setVisibility(View.VISIBLE);
				giftTipView.setVisibility(View.VISIBLE);
				// Errors in the product fields are only logged, so the owner, images and likers
				// below are still filled.
				try{
					productDetailUrl = wishData.getString("ProductDetailUrl");
					String productName = wishData.getString("ProductName");
					String likeNum = wishData.getString("LikeNumGoal");
					productNameView.setText(productName);
					priceView.setText("原价:￥"+wishData.getString("ProductOldPrice"));
					nowPriceView.setText("现价:￥"+wishData.getString("ProductPrice"));
					giftTipView.setText(context.getString(R.string.wishs_content_hint_gift,likeNum,productName));
					DisplayImageOptions options = UILApplication.getDefaultOptions();
					ImageLoader.getInstance().displayImage(wishData.getString("ProductImage"),productImageView, options);
				}catch(Exception e){
					Log.e("WishDetailActivity", e.toString());
				}
			}

			DisplayImageOptions options = UILApplication.getRoundOptions(90);
			DisplayImageOptions imgOptions = UILApplication.getDefaultOptions();
			ImageLoader loader = ImageLoader.getInstance();
			loader.displayImage(ownerPortrait, headerView, options);
			// Images is a JSON array held as a string; each entry is a path appended to
			// BASE_URL_IMAGE.
			String imagesStr = wishData.getString("Images");
			if(!TextUtils.isEmpty(imagesStr)&&!imagesStr.equals("null")){
				// Old pictures are removed first, so a reload does not add them twice.
				imagesLayout.removeAllViews();
				JSONArray images = new JSONArray(imagesStr);
				for(int i=0;i<images.length();i++){
					String imgUrl = Constants.BASE_URL_IMAGE+(String) images.get(i);
					ImageView imgView = new ImageView(context);
					// Each picture fills the width and is 400 dp tall, converted to pixels for
					// this screen.
					imgView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,DensityUtil.dip2px(context, 400.0F)));
					imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
					loader.displayImage(imgUrl, imgView, imgOptions);
					imagesLayout.addView(imgView);
				}

			}
			shopNameView.setText(wishData.getString("OwnerName"));
			likeCount = wishData.getInt("LikeCount");
			// Shows the count after the label, e.g. LikeCount 12 gives 喜欢12.
			zanCountView.setText("喜欢"+ likeCount);
			wishDateView.setText(wishData.getString("WishTime"));
			wishDescView.setText(wishData.getString("WishContent"));

			String commenterStr = wishData.getString("CommenterList");
			// An empty or "null" list hides the likers row; otherwise the adapter gets the new
			// array and redraws.
			if (TextUtils.isEmpty(commenterStr.toString())||commenterStr.equals("null")) {
				zansLayout.setVisibility(View.GONE);
			}else{
				zansLayout.setVisibility(View.VISIBLE);
				commenterList = new JSONArray(commenterStr);
				commentAdapter.setData(commenterList);
				commentAdapter.notifyDataSetChanged();
			}

		} else {
			// On failure the server's Message is shown and the views keep what they showed before.
			Toast.makeText(context, json.getString("Message"), Toast.LENGTH_SHORT).show();
		}
	}

	protected void handleDeleteResponse(Object obj) throws JSONException {
		if(obj==null){
			return;
		}

		JSONObject json = new JSONObject(obj.toString());
		Log.i("WishDetailActivity", "refreshWishDetail:"+json.toString());
		// A successful delete (code "1000" with a Data) closes the screen and marks the wish lists
		// for refresh; otherwise only the Message is shown.
		Toast.makeText(context, json.getString("Message"), Toast.LENGTH_SHORT).show();
		if (json.getString("ResultCode").equals("1000")
				&& !json.getString("Data").equalsIgnoreCase("null")
				&& json.getString("Data").length() > 0) {
			// Sets both refresh flags so wish lists reload, and closes this screen with a slide
			// animation.
			MyWishsActivity.needRefresh = true;
			finish();
			overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
			WishRefreshNotifier.setNeedRefresh(true);
		}
	}
	
	protected void handleLikeResponse(Object obj) throws JSONException {
		if(obj==null){
			return;
		}

		JSONObject json = new JSONObject(obj.toString());
		Log.i("WishDetailActivity", "refreshWishDetail:"+json.toString());
		if (json.getString("ResultCode").equals("1000")
				&& !json.getString("Data").equalsIgnoreCase("null")
				&& json.getString("Data").length() > 0) {
			// loadWishDetail does nothing while detailTask is still set, so the reload depends on
			// that field having been cleared.
			loadWishDetail();
			MyWishsActivity.needRefresh = true;
			WishRefreshNotifier.setNeedRefresh(true);
		} else {
			Toast.makeText(context, json.getString("Message"), Toast.LENGTH_SHORT).show();
		}
	}

	private void initViews() {
		meLayout = (LinearLayout)findViewById(R.id.ll_me);	
		goodsLayout = (RelativeLayout)findViewById(R.id.rl_goods);	
		deleteButton =(Button)findViewById(R.id.btn_delete);	
		zansLayout = (LinearLayout)findViewById(R.id.ll_zans);
		zansGridView = (AddPicGridView)findViewById(R.id.gv_zans);
		commentAdapter = new com.welretra.hjqs.adapter.CommenterAdapter(context,commenterList);
		zansGridView.setAdapter(commentAdapter);
		chatButton = (Button)findViewById(R.id.btn_chat);
		giftTipView = (TextView)findViewById(R.id.tv_gift_tip);
		imagesLayout = (LinearLayout)findViewById(R.id.ll_images);
		headerView = (ImageView)findViewById(R.id.iv_wish_header);
		shopNameView = (TextView)findViewById(R.id.tv_wish_shopname);
		zanCountView = (TextView)findViewById(R.id.tv_zan_count);
		wishDateView = (TextView)findViewById(R.id.tv_wish_date);
		wishDescView = (TextView)findViewById(R.id.tv_wish_desc);
		productImageView = (ImageView)findViewById(R.id.iv_product);
		productNameView = (TextView)findViewById(R.id.tv_product);
		priceView = (TextView)findViewById(R.id.tv_price);
		nowPriceView= (TextView)findViewById(R.id.tv_now_price);
		
		
		// Owners see meLayout and no chat button; other viewers see the chat button and not
		// meLayout.
		if(isMine){
			meLayout.setVisibility(View.VISIBLE);
			chatButton.setVisibility(View.GONE);
		}else{
			meLayout.setVisibility(View.GONE);
			chatButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void initTitleBar() {
		backLayout=(LinearLayout) findViewById(R.id.ll_back);
		topTitleView=(TextView) findViewById(R.id.tv_top_title);
		backLayout.setVisibility(View.VISIBLE);
		topTitleView.setVisibility(View.VISIBLE);

		shareLayout = (LinearLayout)findViewById(R.id.img_share);
		topShareView=(ImageView) findViewById(R.id.img_top_share);
		// Stays hidden until a detail response names a product.
		shareLayout.setVisibility(View.INVISIBLE);
		topShareView.setBackgroundResource(R.drawable.ic_shares);

		// Owners see a fixed title; others see the owner name from the intent.
		if(isMine){
			topTitleView.setText(R.string.MyAllWishesActivity_all_my_wish);
		}else{
			topTitleView.setText(ownerName);
		}
		backLayout.setOnClickListener(new WishBackClickListener(this));
		shareLayout.setOnClickListener(new WishShareClickListener(this));
	}

	@Override
	protected void onDestroy() {
		// Running tasks are cancelled and cleared before the activity is torn down.
		cancelAllTasks();			
		super.onDestroy();
	}

	protected void shareWish() {
		try{
			if(TextUtils.isEmpty(wishData.toString())){
				return;
			}
			// Before a detail response arrives wishData is empty, so this throws JSONException,
			// the catch logs it and no dialog appears.
			String productName = wishData.getString("ProductName");
			String productPic = wishData.getString("ProductImage");
			String shareUrl = wishData.getString("WishShareUrl");			
			// Without a share URL no dialog is shown.
			if(TextUtils.isEmpty(shareUrl)){
				return;
			}			
			String owerId = PreferenceHelper.getInstance(context).getString("storeid");
			WishShareCallback callback = new WishShareCallback(this);
			// The description depends on whether the viewer owns the wish; the title joins the
			// owner name and the product name.
			String desc = isMine?context.getString(R.string.common_share_wish_me):context.getString(R.string.common_share_wish);
			ShareDialog dialog = createShareDialog(context.getString(R.string.wish_share_title,ownerName,productName), desc, productPic, shareUrl, callback, false, String.valueOf(owerId), "", null, null, "wish");

			showShareDialog(dialog, false, false, false, false);
		}catch(Exception e){
			Log.e("WishDetailActivity", e.toString());
		}
	}

}
