/*
 * Lets the user write a wish, attach images through the selection grid inherited from
 * BaseSelectActivity and, when the starting Intent carries a "data" extra, link it to that
 * product. Submitting needs text and at least one selected image. The images are handed to an
 * ImageSelectTask, and onImagesSelected then sends the wish through WishSubmitTask together with
 * shop details read from preferences. The upload relies on selectedImages, the product fields
 * filled by loadProductFromIntent and the trimmed text stored in content. onWishAdded reads the
 * server reply; on success it flags MyWishsActivity for a refresh, opens it and closes this
 * screen.
 */
package com.welretra.hjqs.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welretra.hjqs.R;
import com.welretra.hjqs.dialog.LoadingDialog;
import com.welretra.hjqs.task.WishSubmitTask;
import com.welretra.hjqs.image.select.BaseSelectActivity;
import com.welretra.hjqs.core.AppInitializer;
import com.welretra.hjqs.util.FontUtil;
import com.welretra.hjqs.util.ImageSelectTask;
import com.welretra.hjqs.util.PreferenceHelper;
import com.welretra.hjqs.util.UILApplication;

import java.util.List;

@SuppressLint("HandlerLeak")
public class AddWishActivity extends BaseSelectActivity {
	private WishSubmitTask wishTask = null;
	ImageSelectTask imageSelectTask;
	/**
	 * 初始物品数据
	 */
	JSONObject productData = null;
	/**
	 * 礼物能点赞次数
	 */
	String likeNumGoal = "0";
	/**
	 * Product fields start empty and are filled only by loadProductFromIntent; they are sent as
	 * they stand even for a wish with no product.
	 */
	String productId = "";
	String productName = "";
	/**
	 * 礼物的现价
	 */
	String currentPrice = "0.00";
	String content = "";
	String originalPrice = "";
	String productImageUrl = "";
	/**
	 * 礼物的详情url
	 */
	String productUrl = "";
	private LinearLayout backLayout;
	private RelativeLayout goodsLayout;
	private TextView submitView;
	private EditText contentEdit;

	private TextView titleView;
	private TextView productNameView;
	private TextView originalPriceView;
	private TextView currentPriceView;

	private ImageView productImage;

	Handler handler = new WishHandler(this);
	int uploadCount = 0;
	/**
	 * 已上传图片路径，末尾带一个分隔符
	 */
	StringBuffer selectedImages = new StringBuffer();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(AppInitializer.getInstance().inflate(this, R.layout.activity_add_wish, AppInitializer.STYLE_SECONDARY));
		GridView gridview = (GridView) findViewById(R.id.select_grid);
		initSelectGrid(gridview);
		initViews();
		loadProductFromIntent();
	}

	protected void onWishAdded(Object obj) {
		// Parses the reply with fastjson from its string form.
		JSONObject o = JSON.parseObject(obj.toString());
		Log.i(AddWishActivity.class.getSimpleName(), "refreshWishAdd:"
				+ o.toString());
		// Uses the same success rule as the other screens: ResultCode "1000" and a Data value that
		// is neither empty nor the text "null".
		if (o.getString("ResultCode").equals("1000")
				&& (!o.getString("Data").equalsIgnoreCase("null"))
				&& (o.getString("Data").length() > 0)) {
			Toast.makeText(context, o.getString("Message"), Toast.LENGTH_SHORT)
					.show();
			// The static refresh flag is set before MyWishsActivity starts, so that screen sees it
			// on start.
			MyWishsActivity.needRefresh = true;
			Intent intent1 = new Intent(context, MyWishsActivity.class);
			// 跳转到我的心愿界面
			context.startActivity(intent1);
			overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
			// Finishing after the start means Back from the wish list does not return to this
			// form.
			finish();

			// 刷新心愿界面
			WishRefreshNotifier.setNeedRefresh(true);
		} else {
			// On failure the server message is shown and the form stays open, so the user can try
			// again.
			Toast.makeText(context, o.getString("Message"), Toast.LENGTH_SHORT)
					.show();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_goods:// 显示礼物的详情页面
			openGoodsDetail();
			break;
		case R.id.submit_btn:
			submitWish();
			break;
		case R.id.ll_back:
			onBackPressed();
			break;
		}
	}

	/**
	 * 查看礼物详情
	 */
	private void openGoodsDetail() {
		Intent intent1 = new Intent();
		intent1.setClass(context, GoodsDetailMoreActivity.class);
		// With no product data productUrl stays empty, but rl_goods is then GONE, so this cannot
		// be tapped.
		intent1.putExtra("url", productUrl);
		context.startActivity(intent1);
	}

	/**
	 * 提交心愿
	 */
	private void submitWish() {
		// The trimmed text is kept in the field and later sent as the first value of the wish
		// task.
		content = contentEdit.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			Toast.makeText(context, R.string.wishs_content_null,
					Toast.LENGTH_LONG).show();
		} else if (selectResult != null && selectResult.size() > 0) {
			//传递图片
			LoadingDialog.show(context);
			startImageUpload(selectResult, "123");
		} else {
			Toast.makeText(context, R.string.wishs_pic_null, Toast.LENGTH_LONG)
					.show();
		}
	}

	private void submitWishWithImages(String imagePath) {
		// While wishTask is set, a second upload callback sends nothing.
		if (wishTask == null) {
			try {
				// If no shop info is stored, an empty object is returned and the shop id and name
				// are sent as null.
				JSONObject o = loadShopInfo();
				String shopeId = o.getString("id");
				String shopeName = o.getString("storeName");
				wishTask = new WishSubmitTask(context, handler);
				// Eleven values go to the task: content, shop id, shop name, product id, product
				// name, current price, image paths, original price, image url, detail url and like
				// goal.
				wishTask.execute(content, shopeId, shopeName, productId,
						productName, currentPrice, imagePath, originalPrice,
						productImageUrl, productUrl, likeNumGoal);
			} catch (JSONException e) {
				Log.e(AddWishActivity.class.getSimpleName(), e.toString());
			}
		}
	}

	/**
	 * 加载到商品店铺信息
	 */
	private JSONObject loadShopInfo() {
		JSONObject productObj = new JSONObject();
		String stringr = PreferenceHelper.getInstance(context).getString("myshop");
		try {
			JSONObject parsed = JSON.parseObject(stringr);
			// A null parse result keeps the empty object, so callers never get null back.
			if (parsed != null) {
				productObj = parsed;
			}
		} catch (JSONException e) {
			Log.e(AddWishActivity.class.getSimpleName(), e.toString());
		}
		return productObj;
	}

	protected void cancelWishTask() {
		if (null != wishTask) {
			// Cancels the running task and clears the field, so a later submit can start a new
			// one.
			wishTask.cancel(true);
			wishTask = null;
		}
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.tv_top_title);
		titleView.setText(R.string.wish_my_title);
		backLayout = (LinearLayout) findViewById(R.id.ll_back);
		goodsLayout = (RelativeLayout) findViewById(R.id.rl_goods);
		backLayout.setVisibility(View.VISIBLE);
		submitView = (TextView) findViewById(R.id.submit_btn);
		contentEdit = (EditText) findViewById(R.id.et_tip);
		productNameView = (TextView) findViewById(R.id.tv_product);
		originalPriceView = (TextView) findViewById(R.id.tv_price);
		currentPriceView = (TextView) findViewById(R.id.tv_now_price);
		productImage = (ImageView) findViewById(R.id.iv_product);
		backLayout.setOnClickListener(this);
		submitView.setOnClickListener(this);
		goodsLayout.setOnClickListener(this);
		// The title and the submit button use one font file, and the product and text fields use
		// another.
		FontUtil.setTypeface(titleView, context, "fonts/zhunyuan.ttf");
		FontUtil.setTypeface(submitView, context, "fonts/zhunyuan.ttf");

		FontUtil.setTypeface(productNameView, context, "fonts/xiyuan.ttf");
		FontUtil.setTypeface(contentEdit, context, "fonts/xiyuan.ttf");
		FontUtil.setTypeface(originalPriceView, context, "fonts/xiyuan.ttf");
		FontUtil.setTypeface(currentPriceView, context, "fonts/xiyuan.ttf");
	}

	/**
	 * 从启动页面获取单品的心愿参数
	 */
	private void loadProductFromIntent() {
		String data = getIntent().getStringExtra("data");
		// Without product data the product card is hidden and the generic hint is used.
		if (TextUtils.isEmpty(data)) {// 没有商品信息
			goodsLayout.setVisibility(View.GONE);
			contentEdit.setHint(R.string.wishs_content_hint);
		} else {// 单品心愿
			goodsLayout.setVisibility(View.VISIBLE);
			try {
				// Any parse error or missing value is logged; fields already read keep their new
				// values and the rest keep their defaults.
				productData = JSON.parseObject(data);
				productName = productData.getString("productName");
				likeNumGoal = productData.getString("LikeNumGoal");
				// The hint is formatted with the like goal and the product name, in that order.
				contentEdit.setHint(context.getResources().getString(
						R.string.wishs_content_hint_gift, likeNumGoal,
						productName));
				originalPrice = productData.getString("productPrice");
				productId = productData.getString("id");
				productImageUrl = productData
						.getString("productImage_300_300");
				productUrl = productData.getString("url");
				// A missing key leaves the default, so the label reads "现价:￥0.00".
				if (productData.containsKey("currentPrice")) {
					currentPrice = productData.getString("currentPrice");
				}

				productNameView.setText(productName);
				originalPriceView.setText("原价:￥" + originalPrice);
				currentPriceView.setText("现价:￥" + currentPrice);
				DisplayImageOptions options = UILApplication.getDisplayOptions();
				ImageLoader.getInstance().displayImage(productImageUrl,
						productImage, options);
			} catch (Exception e) {
				Log.e(AddWishActivity.class.getSimpleName(), e.toString());
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Only request code 8 is handled; on RESULT_OK the returned select_result list replaces
		// selectResult and is shown in imageSelector.
		case 8:
			if (resultCode == RESULT_OK) {
				selectResult = data
						.getStringArrayListExtra("select_result");
				imageSelector.setImages(selectResult);

				// Joins the paths one per line; the result is used only for the log line below.
				StringBuilder sb = new StringBuilder();
				for (String s : selectResult) {
					sb.append(s).append("\n");
				}
				Log.e("onActivityResult", "StringBuilder===  " + sb.toString());
			}
			break;
		}
	}

	private void startImageUpload(List<String> paths, String id) {
		
		// The task gets the handler, the chosen paths and a callback bound to this activity.
		imageSelectTask = new ImageSelectTask(context, handler, paths,new ImageSelectCallback(this));
			imageSelectTask.start();
	}

	protected void onImagesSelected(String imagePath) {
		// Drops only the final separator, so two paths each followed by a separator become two
		// paths joined by one separator.
		submitWishWithImages(selectedImages.deleteCharAt(
				selectedImages.length() - 1).toString());
		selectedImages = null;
		// The fresh buffer makes the next submit start from an empty path list.
		selectedImages = new StringBuffer();
	}

	@Override
	protected void onDestroy() {
		// Cancels any wish upload still running before the activity is torn down.
		cancelWishTask();
		super.onDestroy();
	}
}
