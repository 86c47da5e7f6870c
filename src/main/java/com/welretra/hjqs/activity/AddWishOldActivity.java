/*
 * Composes a wish of up to 150 characters with up to three images, where `imagePaths` is the
 * shared list that the grid adapter renders, `updateCameraButton` checks and the send step reads.
 * Images arrive from the launching intent, from the picker activity (request codes 0 and 5) or
 * from the camera (request code 1). Sending with no images runs a text-only task. Otherwise it
 * resets `imageInfos`, compresses and uploads the first path, and `submitWishWithImages` later
 * packs the collected `imageInfos` into one JSON submit. Every task reports to the shared
 * `handler`, and `cancelTasks` runs on destroy.
 */
package com.welretra.hjqs.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welretra.hjqs.R;
import com.welretra.hjqs.dialog.LoadingDialog;
import com.welretra.hjqs.task.SendWishTask;
import com.welretra.hjqs.task.SubmitWishTask;
import com.welretra.hjqs.task.UploadImageTask;
import com.welretra.hjqs.ui.widget.FaceRelativeLayout;
import com.welretra.hjqs.util.BitmapUtils;
import com.welretra.hjqs.util.ConfirmDialog;
import com.welretra.hjqs.util.FontUtil;
import com.welretra.hjqs.util.StringUtil;
import com.welretra.hjqs.util.VpAux;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 发表心愿
 */
public class AddWishOldActivity extends Activity implements View.OnClickListener {
	/** 返回 */
	private LinearLayout backLayout;
	/** 发送 */
	private LinearLayout sendLayout;
	/** title */
	private TextView titleView;
	/** 图片gridview */
	private GridView imageGrid;
	/** 是否有編輯 */
	private boolean dirty = false;
	/** 图片缓存地址 */
	private String cachedPath = "";
	Context context;
    public static int galleryRequestCode = 1;
    public static int cameraRequestCode = 2;
    /**ImageAdapter对象*/
	ImageGridAdapter imageAdapter;
	/**图片路径集合*/
	List<String> imagePaths = new ArrayList<String>();
	/**EditText组件*/
	EditText wishEditText;
	/** 表情管理类 **/
	FaceRelativeLayout customFaceLayout;
	/**用来记录已经被选中的图片*/
	private ArrayList<String> selectedPaths = null;
	/**照片的本地路径*/
	String cameraPhotoPath = "";
	/** 字数限制 **/
	TextView countHinter;
	/** 网络操作类 **/
	private SendWishTask sendTask = null;
	/** 照相按钮 **/
	private ImageView cameraButton = null;
	/** 发送按钮 **/
	private ImageView sendButton = null;
	/** 心愿文字 **/
	private String wishText = "";
	/**按键输入监听*/
	private TextWatcher textWatcher = new wishTextWatcher(this);
	/**获取焦点监听*/
	private View.OnFocusChangeListener focusListener = new wishFocusListener(this);
	/**网络事件处理句柄*/
	Handler handler = new wishHandler(this);
	/**多图片情况下保存图片片对象*/
	JSONArray imageInfos = new JSONArray();
	/**图片上传类*/
	UploadImageTask uploadTask = null;
	/**提交心愿时包含图片的任务类*/
	private SubmitWishTask submitTask = null;

	/**
	 * Extras must be read before `initViews`, which copies `wishText` into the editor and sizes
	 * the grid from `imagePaths`. `updateCameraButton` must come after it, because `cameraButton`
	 * is only found there.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_wish_old);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		context = AddWishOldActivity.this;
		readIntentExtras();
		initViews();
		updateCameraButton();
	}

	/**
	 * 更新照相按钮状态
	 */
	private void updateCameraButton(){
		// Three is the same cap passed to the picker as `picSelectCount`, so the button is
		// disabled exactly when that cap is reached.
		if(imagePaths.size() == 3){
			cameraButton.setEnabled(false);
		}else{
			cameraButton.setEnabled(true);
		}
	}
	
	/**
	 * Back first asks the emoji panel to close. If `hideFaceView` reports it closed something, the
	 * key is consumed; otherwise default handling runs.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if(((FaceRelativeLayout)findViewById(R.id.frl_custom)).hideFaceView())
				return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * 
	 * @功能描述 ： 初始化界面
	 * @返回值 void
	 */
	private void initViews() {
		backLayout = (LinearLayout) findViewById(R.id.ll_back);
		backLayout.setOnClickListener(this);
//		设置发送心愿
		sendLayout = (LinearLayout) findViewById(R.id.ll_send);
		sendLayout.setOnClickListener(this);
//		设置title
		titleView = (TextView) findViewById(R.id.tv_top_title);
		titleView.setText(getResources().getText(R.string.AddWishActivity_wish)
				.toString());
		FontUtil.applyFont(titleView, context, "fonts/zhunyuan.ttf");
		sendButton = (ImageView) findViewById(R.id.iv_send);
		sendButton.setVisibility(View.VISIBLE);
		sendButton.setOnClickListener(this);
		//填写心愿
		wishEditText = (EditText) findViewById(R.id.et_add_wish);
		wishEditText.setText(StringUtil.formatText(context, wishText));
		wishEditText.addTextChangedListener(textWatcher);
		wishEditText.setOnFocusChangeListener(focusListener);
		FontUtil.applyFont(wishEditText, context, "fonts/xiyuan.ttf");
		//设置表情管理类
		customFaceLayout = (FaceRelativeLayout) findViewById(R.id.frl_custom);
		// The emoji layout inserts into the same editor, so its own watcher is added next to this
		// screen's `textWatcher`.
		customFaceLayout.editText = wishEditText;
		customFaceLayout.editText.addTextChangedListener(customFaceLayout.textWatcher);
		//字数提示
		countHinter = (TextView) findViewById(R.id.tv_count_hinter);
		// Remaining characters are counted from the preloaded text. For example, 20 characters
		// passed in via "wishdes" show 130.
		int count = 150 - wishEditText.getText().length();
		String countText = getResources().getText(
				R.string.AddWishActivity_able_input).toString()
				+ count
				+ getResources().getText(
						R.string.AddWishActivity_character_count).toString();
		countHinter.setText(countText);
		FontUtil.applyFont(countHinter, context, "fonts/xiyuan.ttf");
		//填加照片
		cameraButton = (ImageView) findViewById(R.id.iv_image_camera);
		cameraButton.setOnClickListener(this);
		// 初始化图片gridview
		imageGrid = (GridView) findViewById(R.id.gv_add_images);
		// The grid takes 70% of the screen width, divided first. A 1080-pixel screen gives 1080/10
		// = 108, then 108*7 = 756.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((getScreenWidth() / 10) * 7,
				LinearLayout.LayoutParams.MATCH_PARENT);
		//设置图片显示规则
		imageGrid.setLayoutParams(params);
		imageAdapter = new ImageGridAdapter(AddWishOldActivity.this);
		imageGrid.setAdapter(imageAdapter);
		// Passing true hides the grid while `imagePaths` is empty.
		this.updateImageGridVisibility(true);
		imageGrid.setOnItemClickListener(new imageItemClickListener(this));
	}

	/**
	 * 
	 * @功能描述 ： Intent传递参数
	 * @返回值 void
	 */
	private void readIntentExtras() {
		// Paths are appended to `imagePaths` rather than replacing the list, and "wishdes" fills
		// `wishText` only when extras exist.
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			wishText = bundle.getString("wishdes");
			if (bundle.getStringArrayList("files") != null) {
				ArrayList<String> filePaths = bundle
						.getStringArrayList("files");
				for (int i = 0; i < filePaths.size(); i++) {
					imagePaths.add(filePaths.get(i));
				}
			}
		}
	}

	/**
	 * 
	 * @功能描述 ： 启动图片显示界面
	 * @返回值 void
	 */
	final void openImageList(){
		/**新建选中图片的集合*/
		selectedPaths = new ArrayList<String>();
		// `selectedPaths` is a fresh copy, so the picker's changes do not touch `imagePaths` until
		// its result is applied in case 0.
		if(imagePaths.size() > 0){
			for(int i = 0; i < imagePaths.size(); i++){
				selectedPaths.add(imagePaths.get(i));
			}
		}
		//启动图片选择activity
		Intent intent = new Intent();
		intent.setClass(AddWishOldActivity.this, ImgFileListActivity.class);
		Bundle bundle = new Bundle();
		//将已经选择到的图片url数据传递过去
		bundle.putStringArrayList("files", selectedPaths);
		bundle.putString("wishdes", wishEditText.getText().toString());
		bundle.putInt("picSelectCount", 3);
		intent.putExtras(bundle);
        // Request code 0 sends the result to `appendImagesFromIntent`, which replaces the list
        // with the picker's returned paths.
        startActivityForResult(intent, 0);
	}

	/**
	 * 图片来源选择对话框
	 */
	final void showPhotoSourceDialog() {
		// Item 0 is the gallery and item 1 is the camera. The position is interpreted by
		// `photoSourceDialogListener`.
		new AlertDialog.Builder(this)
				.setItems(
						new String[] {
								getResources()
										.getText(
												R.string.AddWishActivity_select_from_gallery)
										.toString(),
								getResources()
										.getText(
												R.string.AddWishActivity_catch_from_camera)
										.toString() },
						new photoSourceDialogListener(this)).create().show();
	}

	/**
	 * 
	 * @功能描述 ： 取消提交任务
	 * @返回值 void
	 */
	final void cancelTasks() {
		// Each field is cleared after `cancel(true)`, so the null guards in `uploadImage`,
		// `submitWish` and `submitWishWithImages` allow a new task later.
		if (sendTask != null) {
			sendTask.cancel(true);
			sendTask = null;
		}
		if (uploadTask != null) {
			uploadTask.cancel(true);
			uploadTask = null;
		}
		if (submitTask != null) {
			submitTask.cancel(true);
			submitTask = null;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i("AddWish", "CAMERA_RESULT_CODE");
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// This is the camera result. `cameraPhotoPath` must already hold the capture target,
		// because only the stored string is added, not anything from `data`.
		case 1:
			try {
				Log.i("AddWish","Enter Success!");
				//返回成功
				if (resultCode == RESULT_OK) {
					Log.i("AddWish",cameraPhotoPath);
					new File(cameraPhotoPath);
					imagePaths.add(cameraPhotoPath);
					imageAdapter.notifyDataSetChanged();
				}
				updateCameraButton();
			} catch (Exception ex) {
				
			}
			break;
		case 0:
			Log.i("zzzz", "img_path");
			// -1 is `RESULT_OK`.
			if(resultCode == -1){
				appendImagesFromIntent(data);
			}
			break;
		case 5:
			if(resultCode == -1){
				Log.i("lihe", "filelist:" + data.getStringArrayListExtra("filelist"));
				// This replaces the whole list object with the returned "filelist" instead of
				// copying into the existing one.
				imagePaths = data.getStringArrayListExtra("filelist");
				imageAdapter.notifyDataSetChanged();
				updateImageGridVisibility(true);
			}
			updateCameraButton();
			break;
		default:
			break;
		}
		// This runs for every request code, so the grid visibility follows the list after any
		// result.
		updateImageGridVisibility(true);
	}

	/**
	 * 
	 * @功能描述 ： 拼接照片
	 * @param data
	 * void
	 */
	private void appendImagesFromIntent(Intent data){
		Bundle bundle = data.getExtras();
		if (bundle != null) {
			if (bundle.getStringArrayList("files") != null) {
				ArrayList<String> filePaths = bundle
						.getStringArrayList("files");
				// The picker returns the paths it was given and the new ones, so they replace the
				// list.
				imagePaths.clear();
				for (int i = 0; i < filePaths.size(); i++) {
					imagePaths.add(filePaths.get(i));
				}
			}
			// The adapter is refreshed even when "files" is absent, as long as extras exist.
			imageAdapter.notifyDataSetChanged();
		}
	}
	/**
	 * 
	 * @功能描述 ： 更新照片的隐藏和显示状态
	 * @param showImage
	 */
	private void updateImageGridVisibility(boolean showImage) {
		// With true the grid hides only at zero images; with false it hides at exactly one image.
		// For example, one image with true stays visible.
		int count = showImage? 0 : 1;
		if(imagePaths.size() == count){
		    imageGrid.setVisibility(View.GONE);
		}else{
			imageGrid.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 
	 * @功能描述 ： 获得当前时间
	 * @return String
	 */
	public static String currentTimestamp() {
		// Gives 14 digits in the default time zone, ordered from year down to second.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		long currentTime = System.currentTimeMillis();
		Date date = new Date(currentTime);
		return sdf.format(date);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			showExitDialog();
			break;
		case R.id.ll_send:
		case R.id.iv_send:
			// 如果无心愿内容，也没有图片，提示一下
			if (wishEditText.getText().toString().trim().length() == 0
					&& imagePaths.size() == 0) {
				String warningText = getString(R.string.AddWishActivity_no_content_warning);
				Toast.makeText(context, warningText, Toast.LENGTH_SHORT).show();
				break;
			}
			if (imagePaths.size() == 0) {
				LoadingDialog.show(this, handler);
				submitWish();
			} else {
				// A fresh array drops results from an earlier attempt before uploading restarts at
				// the first path. Only `imagePaths.get(0)` is uploaded from here.
				imageInfos = new JSONArray();
				LoadingDialog.show(this, handler);
				this.uploadImage(imagePaths.get(0));
			}
			break;
		case R.id.iv_image_camera:
			showPhotoSourceDialog();
			break;
		default:
			break;
		}
	}

	/**
	 * 上传图片
	 * @param imagePath
	 */
	void uploadImage(String imagePath) {
		// A second call while an upload is still held is ignored. If compression returns null, the
		// loading dialog opened by the caller is dismissed here.
		if (uploadTask == null) {
			byte[] compressedData = compressToJpeg(imagePath);
			if (compressedData != null) {
				uploadTask = new UploadImageTask(context,
						handler, imagePath, compressedData, 1);
				String[] params = new String[1];
				params[0] = "1";
				uploadTask.execute(params);
			} else {
				Toast.makeText(
						context,
						getResources().getText(
								R.string.AddWishActivity_pic_error).toString(),
						Toast.LENGTH_SHORT).show();

				LoadingDialog.dismiss();
			}
		}
	}

	/**
	 * 对多图片进行压缩
	 * 
	 * @param path
	 * @return
	 */
	private byte[] compressToJpeg(String path) {
		byte[] imageData = null;
		try {
			new File(path);
			// If decoding yields no bitmap, `compress` throws, the catch swallows it, and null is
			// returned. The caller treats that null as a picture error.
			Bitmap result = BitmapUtils.decodeSampledBitmapFromFilePath(path);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// JPEG quality is 60 on a 0–100 scale. The compressed bytes are what `UploadImageTask`
			// receives.
			result.compress(Bitmap.CompressFormat.JPEG, 60, out);
			imageData = out.toByteArray();
		} catch (Exception ex) {

		}
		return imageData;
	}

	/**
	 * 提交文字
	 */
	private void submitWish() {
		//对结点数据进行判断 保证不超过限定字数
		if (sendTask == null) {
			sendTask = new SendWishTask(context, handler);
			String wishContent = wishEditText.getText().toString();
			// Over-long text is cut by `substring(0, 149)`. A 160-character entry sends its first
			// 149 characters, while exactly 150 is sent whole.
			if (wishContent.length() > 150) {
				wishContent = wishContent.substring(0, 149);
			}
			String[] params = new String[] { "",
					StringUtil.encode(wishContent) };
			sendTask.execute(params);
		}
	}

	/**
	 * 
	 * @功能描述 ： 图片和文字一同提交
	 * @返回值 void
	 */
	final void submitWishWithImages() {
		if (submitTask == null) {
			submitTask = new SubmitWishTask(context, handler);
			String wishContent = wishEditText.getText().toString();
			if (wishContent.length() > 150) {
				wishContent = wishContent.substring(0, 149);
			}
			wishContent = StringUtil.encode(wishContent);
			JSONObject object = new JSONObject();
			JSONArray array = new JSONArray();
			//图片设置规格
			for (int i = 0; i < imageInfos.length(); i++) {
				try {
					JSONObject image = new JSONObject();
					image.put("fileName", imageInfos.getJSONObject(i)
							.getString("path"));
					image.put("thumbnailName", imageInfos.getJSONObject(i)
							.getString("thumb"));
					Log.i("lihe",
							"原图:"
									+ imageInfos.getJSONObject(i).getString(
											"path")
									+ "");
					Log.i("lihe",
							"缩略图:"
									+ imageInfos.getJSONObject(i).getString(
											"thumb")
									+ "");
					image.put("size", imageInfos.getJSONObject(i).getString(
							"size"));
					array.put(image);
				} catch (Exception ex) {

				}
			}
			try {
				object.put("images", array);
			} catch (Exception ex) {

			}
			Log.i("shb", object.toString());
			// The task gets an empty first parameter, the encoded text, and JSON shaped as
			// {"images":[...]}.
			String[] params = new String[] { "", wishContent,
					object.toString() };
			submitTask.execute(params);
		}

	}

	@Override
	public void onBackPressed() {
		showExitDialog();
	}
	
	/**
	 * 显示退出 dialog
	 */
	private void showExitDialog(){
		// The confirm listener receives the dialog too, so it can close it; cancel only gets the
		// activity.
		ConfirmDialog dialog = new ConfirmDialog(context);
		dialog.setTitleVisibility(View.GONE);
		dialog.setMessage(context.getString(R.string.common_exit_edite));
		dialog.setOnConfirmListener(new exitDialogConfirmListener(this, dialog));
		dialog.setOnCancelListener(new exitDialogCancelListener(this));
		dialog.show();
	}

	@Override
	protected void onDestroy() {
		// View cleanup runs before `super.onDestroy()`, and running tasks are cancelled after it.
		releaseViews();
		super.onDestroy();
		cancelTasks();
	}
	/**
	 * 回收图片资源
	 */
	private void releaseViews() {
		VpAux.destroyView(this);

		VpAux.destroyView(findViewById(R.id.et_add_wish));
		VpAux.destroyView(findViewById(R.id.iv_image));
	}

	/**
	 * 小图片适配
	 * @param target
	 * @param minSideLength
	 * @param maxPixels
	 * @return
	 */
	public static int calculateInSampleSize(BitmapFactory.Options target,
			int minSideLength, int maxPixels) {
		int maxIntegerFactor = computeInitialSampleSize(target, minSideLength,
				maxPixels);
		int roundedFactor;

		// Factors up to 8 round up to a power of two, and larger ones round up to a multiple of 8.
		// For example, 3 becomes 4, 5 becomes 8 and 10 becomes (10+7)/8*8 = 16.
		if (maxIntegerFactor <= 8) {
			roundedFactor = 1;
			while (roundedFactor < maxIntegerFactor) {
				roundedFactor <<= 1;
			}
		} else {
			roundedFactor = (maxIntegerFactor + 7) / 8 * 8;
		}

		return roundedFactor;
	}

	/**
	 * 小图片适配
	 * @param target
	 * @param minSideLength
	 * @param maxPixels
	 * @return
	 */
	private static int computeInitialSampleSize(BitmapFactory.Options target,
			int minSideLength, int maxPixels) {
		double w = target.outWidth;
		double h = target.outHeight;

		int lowerBound;

		// -1 switches off the pixel limit, and `minSideLength` -1 likewise switches off the side
		// limit. For a 4000x3000 image with `maxPixels` 1,000,000, lowerBound = ceil(sqrt(12)) =
		// 4.
		if (maxPixels == -1) {
			lowerBound = 1;
		} else {
			lowerBound = (int) Math.ceil(Math.sqrt(w * h
					/ maxPixels));
		}

		int upperBound;

		if (minSideLength == -1) {
			upperBound = 128;
		} else {
			// With `minSideLength` 500 on that same 4000x3000 image, upperBound = min(8, 6) = 6,
			// which is returned since it is not below 4.
			upperBound = (int) Math.min(Math.floor(w / minSideLength),
					Math.floor(h / minSideLength));
		}

		// The pixel limit wins when the two bounds conflict, so the result never falls below
		// lowerBound.
		if (upperBound < lowerBound) {
			return lowerBound;
		}

		if (maxPixels == -1 && minSideLength == -1) {
			return 1;
		} else if (minSideLength == -1) {
			return lowerBound;
		} else {
			return upperBound;
		}
	}

	/**
	 * 获取屏幕的宽度
	 * @return
	 */
	public int getScreenWidth() {
		// Returns the width of the default display in pixels; the grid width in `initViews` is
		// derived from it.
		return getWindowManager().getDefaultDisplay().getWidth();
	}

	/**
	 * Each axis is scaled independently, so aspect ratio is not kept. For example, 200x100 to
	 * 100x100 uses factors 0.5 and 1.0, and filtering is on.
	 */
	public static Bitmap scaleBitmap(Bitmap origin, int newWidth, int newHeight) {
		int height = origin.getHeight();
		int width = origin.getWidth();
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix,
				true);
		return newBM;
	}

	/**
	 * `displayWidth` is compared against `maxPreviewHeight` as the vertical limit. Ratios are
	 * truncated, so 2000 against a max of 500 gives 4, while 900 against 500 gives 1 and stays 1.
	 * When both limits are exceeded, only the width ratio counts.
	 */
	public static int calculateScaleFactor(int previewWidth, int displayWidth,
			int maxPreviewWidth, int maxPreviewHeight) {
		int factorSize, ratioX, ratioY;
//		默认不压缩
		factorSize = 1;
//		情况一：高于设定高度，宽度又高于设定的宽度
		if (displayWidth > maxPreviewHeight && previewWidth > maxPreviewWidth) {
			ratioX = (int) ((float) previewWidth / (float) maxPreviewWidth);
			if (ratioX > 1) {
				factorSize = ratioX;
			}
		} else if (displayWidth <= maxPreviewHeight
				&& previewWidth > maxPreviewWidth) {
			ratioX = (int) ((float) previewWidth / (float) maxPreviewWidth);
			if (ratioX > 1) {
				factorSize = ratioX;
			}
		} else if (displayWidth > maxPreviewHeight
				&& previewWidth <= maxPreviewWidth) {
			ratioY = (int) ((float) displayWidth / (float) maxPreviewHeight);
			if (ratioY > 1) {
				factorSize = ratioY;
			}
		}
		return factorSize;
	}

}
