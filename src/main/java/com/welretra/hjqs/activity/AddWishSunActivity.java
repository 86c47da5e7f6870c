/*
 * Builds a product "share" post from the store shown from preferences, one product and up to three
 * image slots with per-slot comments, plus a required summary. The product comes from the
 * launching intent's "productinfo" JSON or, later, from `onProductSelected` after
 * `WishSunChooseProductActivity` calls back. Tapping a slot points `imageSelector` at that button
 * and comment, then opens the inherited picker. Its request-8 result is stored in `selectedImages`
 * and uploaded through `UploadImageTask`. Submitting validates summary, product and `imageSlots`,
 * joins the slots' image URLs with commas and runs `SubmitSunShareTask`, with both tasks reporting
 * to `handler`.
 */
package com.welretra.hjqs.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.welretra.hjqs.R;
import com.welretra.hjqs.dialog.LoadingDialog;
import com.welretra.hjqs.image.select.BaseSelectActivity;
import com.welretra.hjqs.model.WishImage;
import com.welretra.hjqs.task.SubmitSunShareTask;
import com.welretra.hjqs.task.UploadImageTask;
import com.welretra.hjqs.util.PreferenceHelper;
import com.welretra.hjqs.util.ToastUtil;
import com.welretra.hjqs.util.UILApplication;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Silences the lint warning for handler classes, which this class uses through `sunHandler`.
 */
@SuppressLint("HandlerLeak")
public class AddWishSunActivity extends BaseSelectActivity implements ChooseProductCallback {
	private TextView titleView;
	private LinearLayout backLayout;
	
	private ImageView logoView;
	private TextView storeNameView;
	private ImageButton addImageButton1;
	private EditText comment1;
	/**
	 * Rows 2 and 3 are revealed one at a time by `refreshImageViews` as earlier slots fill.
	 */
	private LinearLayout imagesLayout2;
	private ImageButton addImageButton2;
	private EditText comment2;
	private LinearLayout imagesLayout3;
	private ImageButton addImageButton3;
	private EditText comment3;
	private EditText commentAll;
	private Button addProductButton;
	
	private LinearLayout productInfoLayout;
	private ImageView productImageView;
	private TextView productTitleView;
	private TextView sizeView;
	private TextView colorView;
	private TextView priceView;
	private TextView quantityView;
	private Button startButton;
	
	/**选中的商品*/
	private WishProduct selectedProduct;
	
	/**图片管理器*/
	ImageSlot imageSelector = new ImageSlot(this);
	/**已选择的图片列表*/
	private ArrayList<WishImage> selectedImages = new ArrayList<WishImage>();
	/**总的图片插槽*/
	ArrayList<ImageSlot> imageSlots = new ArrayList<ImageSlot>();
	/**上传图片任务*/
	UploadImageTask uploadTask;
	/**晒单提交任务*/
	SubmitSunShareTask submitTask;
	
	/**
	 * `initViews` must run before `loadProductFromIntent`, because `showProductInfo` writes into
	 * views found there.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_wish_sun);
		context = AddWishSunActivity.this;
		initTitleBar();
		initViews();
		loadProductFromIntent();
	}
	
	private void loadProductFromIntent(){
//		注册选择商品的回调
		WishSunChooseProductActivity.setCallback(this);
		Intent i = getIntent();
		String jsonData = i.getStringExtra("productinfo");
		// A missing or empty "productinfo" leaves the product unset, so the add-product button
		// stays visible.
		if(jsonData == null || jsonData.length() <= 0){
			//must do nothing here
		}else{
			try{
				JSONObject json = new JSONObject(jsonData);
				if(selectedProduct == null)
					selectedProduct = new WishProduct(this);
//				id, good_pic, good_title, price,quantity,
				String id = json.getString("id");
				String goodPic = json.getString("productImage_300_300");
				
				// The title comes from "product", then "productName", and is otherwise empty. Any
				// other missing key throws, is logged, and `showProductInfo` is skipped.
				String goodTitle = "";
				if(json.has("product"))
					goodTitle = json.getString("product");
				else if(json.has("productName"))
					goodTitle = json.getString("productName");
				
				String price = json.getString("productPrice");
				String quantity= json.getString("quantity");
				
				selectedProduct = new WishProduct(this);
				selectedProduct.id = id;
				selectedProduct.imageUrl = goodPic;
				selectedProduct.title = goodTitle;
				selectedProduct.price = price;
				selectedProduct.quantity = quantity;
				showProductInfo();
			}catch(JSONException e){
				e.printStackTrace();
			}
		}
	}
	
	private void initViews(){
		logoView = (ImageView)findViewById(R.id.iv_logo);
		storeNameView = (TextView)findViewById(R.id.tv_name);
		//设置文字
		addImageButton1 = (ImageButton)findViewById(R.id.ib_add_img_1);
		addImageButton1.setOnClickListener(this);
		// Tags 0–2 let `onClick` pair each button with `comment1`–`comment3`.
		addImageButton1.setTag(0);
		comment1 = (EditText)findViewById(R.id.et_comment_1);
		imagesLayout2 = (LinearLayout)findViewById(R.id.ll_imgs_2);
		addImageButton2 = (ImageButton)findViewById(R.id.ib_add_img_2);
		addImageButton2.setOnClickListener(this);
		addImageButton2.setTag(1);
		comment2 = (EditText)findViewById(R.id.et_comment_2);
		imagesLayout3 = (LinearLayout)findViewById(R.id.ll_imgs_3);
		addImageButton3 = (ImageButton)findViewById(R.id.ib_add_img_3);
		addImageButton3.setOnClickListener(this);
		addImageButton3.setTag(2);
		comment3 = (EditText)findViewById(R.id.et_comment_3);
		commentAll = (EditText)findViewById(R.id.et_comment_all);
		addProductButton = (Button)findViewById(R.id.btn_add_product);
		addProductButton.setOnClickListener(this);
        //添加商品信息
		productInfoLayout = (LinearLayout)findViewById(R.id.ll_good_info);
		productImageView = (ImageView)findViewById(R.id.iv_img);
		productTitleView = (TextView)findViewById(R.id.tv_title);
		sizeView = (TextView)findViewById(R.id.tv_size);
		colorView = (TextView)findViewById(R.id.tv_color);
		priceView = (TextView)findViewById(R.id.tv_price);
		quantityView = (TextView)findViewById(R.id.tv_num);
		startButton = (Button)findViewById(R.id.btn_wish_sun_start);
		startButton.setOnClickListener(this);
		//填充店铺信息
		JSONObject storeInfo = loadStoreInfo();
		try{
			String storeName = storeInfo.getString("storeName");
			String logoUrl = storeInfo.getString("storeLogo");
			DisplayImageOptions options = UILApplication.getDisplayImageOptions(UILApplication.DEFAULT_OPTIONS);
			imageLoader.displayImage(logoUrl, logoView, options);
			storeNameView.setText(storeName);
		}catch(JSONException e){
			e.printStackTrace();
		}
	}
	
	/**
	 * An unparsable "myshop" preference falls back to an empty object, which makes the caller's
	 * key lookups throw and get caught.
	 */
	private JSONObject loadStoreInfo(){
		JSONObject default_data = new JSONObject();
		String myshop = "";
		PreferenceHelper preferences= PreferenceHelper.getInstance(context);
		myshop = preferences.getString("myshop");
		try{
			default_data = new JSONObject(myshop);
		}catch(JSONException e){
		}
		return default_data;
	}

	protected void initTitleBar(){
		titleView = (TextView)findViewById(R.id.tv_top_title);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText(this.getString(R.string.wish_see_my_share_order));
		backLayout = (LinearLayout)findViewById(R.id.ll_back);
		backLayout.setVisibility(View.VISIBLE);
		backLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.ll_back:
			goBack();
			break;
		case R.id.ib_add_img_1:
		case R.id.ib_add_img_2:
		case R.id.ib_add_img_3:
			// `imageSelector` must be targeted before `selectImage`, so the picked image lands on
			// the tapped button and its comment.
			imageSelector.setImageButton((ImageButton)v);
			int index = (Integer)v.getTag();
			switch(index){
			case 0:
				imageSelector.setCommentView(comment1);
				break;
			case 1:
				imageSelector.setCommentView(comment2);
				break;
			case 2:
				imageSelector.setCommentView(comment3);
				break;
			default: break;
			}
			selectImage();
			break;
		case R.id.btn_add_product:
			Intent intent = new Intent(context, WishSunChooseProductActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_wish_sun_start:		
			submitSunShare();
			break;
		default: break;
		}
	}
	
	/**
	 * The checks run in order (summary, product, at least one slot), and only the first failure is
	 * toasted.
	 */
	private void submitSunShare(){
		String summary = commentAll.getText().toString().trim();
		if(summary.length() <= 0){
			ToastUtil.show(context, "请输入晒单总结");
			return;
		}else if(selectedProduct == null){
			ToastUtil.show(context, "请选择晒单商品");
			return;
		}else if(imageSlots.size() <= 0){
			ToastUtil.show(context, "请选择要上传的图片");
			return;
		}
		String imagesStr = "";
		// Null slots are skipped. Two URLs a and b build "a,b,", and the trailing comma is cut off
		// below.
		for(int i = 0; i < imageSlots.size(); i++){
			ImageSlot image = imageSlots.get(i);
			if(image != null)
				imagesStr += image.imageUrl + ",";
		}
		imagesStr = imagesStr.substring(0, imagesStr.length() - 1);
		PreferenceHelper helper = PreferenceHelper.getInstance(context);
		String storeId = helper.getString("storeid");
		String id = helper.getString(" username");
		// Only one submit runs at a time. The array holds two empty strings, the summary, joined
		// images, store id, user id, then product id, image, title and price.
		if(submitTask == null){
			LoadingDialog.show(context);
			String[] params = new String[]{"", "", summary, imagesStr, storeId, id, selectedProduct.id, selectedProduct.imageUrl, selectedProduct.title, selectedProduct.price}; 
			submitTask = new SubmitSunShareTask(context, handler);
		    submitTask.execute(params);		
	    }
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// All returned strings are concatenated without a separator into one path, so the picker
		// is expected to return one entry.
		if(requestCode == 8 && resultCode == RESULT_OK){
			ArrayList<String> resultArray = data.getStringArrayListExtra("select_result");
			StringBuilder builder = new StringBuilder();
			for(String s : resultArray){
				builder.append(s);
			}
			String imagePath = builder.toString();
			WishImage wi = new WishImage();
			wi.path = imagePath;
			selectedImages.add(wi);
			uploadImage(imagePath);
		}
	}
	
	public void uploadImage(String absolutePath) {
		Log.e("UploadImageTask", "==path==   "+absolutePath);
		if (uploadTask == null) {
			LoadingDialog.show(context,handler);
			// A selection made while an upload is still held is added to `selectedImages` but not
			// uploaded here.
			uploadTask = new UploadImageTask(context, handler, absolutePath, compressImage(absolutePath), 14);
			String[] params = new String[1];
			params[0] = "";
			uploadTask.execute(params);
		}
	}
	
	final void cancelTasks(){
		if(uploadTask != null){
			uploadTask.cancel(true);
			uploadTask = null;
		}
		if(submitTask != null){
			submitTask.cancel(true);
			submitTask = null;
		}
	}
	
	final void refreshImageViews(){
		// The count comes from `imageSlots`, but paths are read from `selectedImages` by index, so
		// that list must hold at least as many entries. For example, a count of 2 fills buttons 1
		// and 2 and shows rows 2 and 3.
		int showedCount = imageSlots.size();
		if(showedCount > 0){
			imageLoader.displayImage("file://"+selectedImages.get(0).path, addImageButton1);
			imagesLayout2.setVisibility(View.VISIBLE);
		}
		if(showedCount > 1){
			imageLoader.displayImage("file://"+selectedImages.get(1).path, addImageButton2);
			imagesLayout3.setVisibility(View.VISIBLE);
		}
		if(showedCount > 2){
			imageLoader.displayImage("file://"+selectedImages.get(2).path, addImageButton3);
		}
	}

	@Override
	public void onProductSelected(JSONObject productObj) {
		parseProduct(productObj);
	}
	
	/**
	 * This reads different keys than the intent path ("goodpic", "title", "price").
	 * `showProductInfo` still runs if parsing throws, showing whatever fields were set.
	 */
	private void parseProduct(JSONObject productObj){
		if(productObj != null){
			try {
				if(selectedProduct == null)
					selectedProduct = new WishProduct(this);
//				id, good_pic, good_title,price,quantity,
				String id = productObj.getString("id");
				String goodPic = productObj.getString("goodpic");
				String goodTitle = productObj.getString("title");
				String price = productObj.getString("price");
				String quantity = productObj.getString("quantity");
				selectedProduct.id = id;
				selectedProduct.imageUrl = goodPic;
				selectedProduct.title = goodTitle;
				selectedProduct.price = price;
				selectedProduct.quantity = quantity;
			} catch (JSONException e) {
				e.printStackTrace();
			}
			showProductInfo();
		}
	}
	
	private void showProductInfo(){
		// The add button is swapped for the product card, so re-choosing from this screen is no
		// longer possible. Size and color are always blanked.
		this.addProductButton.setVisibility(View.GONE);
		this.productInfoLayout.setVisibility(View.VISIBLE);
		this.imageLoader.displayImage(this.selectedProduct.imageUrl, this.productImageView);
		this.productTitleView.setText(this.selectedProduct.title);
		this.priceView.setText(this.context.getResources().getString(R.string.ShoppingCart_good_price) + this.context.getResources().getString(R.string.common_money_unit)+ this.selectedProduct.price);
		this.sizeView.setText("");
		this.colorView.setText("");
		this.quantityView.setText(this.context.getResources().getString(R.string.ShoppingCart_good_amount) + this.selectedProduct.quantity);
	}
	
	/**
	 * As a field initializer, this is assigned during construction, before `onCreate`, so it
	 * exists before any task is given it.
	 */
	private Handler handler = new sunHandler(this);
}
