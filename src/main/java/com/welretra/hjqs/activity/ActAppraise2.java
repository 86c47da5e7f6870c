/*
 * Collects a text review and three star ratings for an ordered product, optionally with picked
 * images, and submits them to the server. onApply checks the input, shows a progress dialog, and
 * either uploads the selected images first or submits at once. Upload results and server replies
 * come back through the Handler as message codes. Uploaded image paths gather in a comma-joined
 * buffer that is trimmed, passed on as the file list and then reset. Only one SubmitCommentsTask
 * is kept at a time, stopAllTask cancels it along with any upload, and a success reply sets
 * RESULT_OK, refreshes the main screen's info fragment and closes.
 */
package com.welretra.hjqs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mobstat.StatService;
import com.welretra.hjqs.R;
import com.welretra.hjqs.image.select.BaseSelectActivity;
import com.welretra.hjqs.task.SubmitCommentsTask;
import com.welretra.hjqs.util.CommonTipDialog;
import com.welretra.hjqs.util.ProgressDialogOperate;
import com.welretra.hjqs.util.UiUtils;
import com.welretra.hjqs.util.UploadImagesUtils;
import com.welretra.hjqs.util.UploadImagesUtils.UploadImageListener;

import java.util.List;

import org.json.JSONArray;

/**
 * Description：评价
 */
public class ActAppraise2 extends BaseSelectActivity implements RatingBar.OnRatingBarChangeListener {

	@BindView(R.id.iv_product)
	ImageView iv_product;

	@BindView(R.id.rb_proudct_score)
	RatingBar rb_proudct_score;
	@BindView(R.id.tv_product_score)
	TextView tv_product_score;

	@BindView(R.id.rb_delivery_score)
	RatingBar rb_delivery_score;
	@BindView(R.id.tv_delivery_score)
	TextView tv_delivery_score;

	@BindView(R.id.rb_shop_score)
	RatingBar rb_shop_score;
	@BindView(R.id.tv_shop_score)
	TextView tv_shop_score;

	@BindView(R.id.input_appraise)
	EditText input_appraise;

	@BindView(R.id.title_top)
	TextView tv_top_title;
	@BindView(R.id.btn_back)
	LinearLayout ll_back;

	@BindView(R.id.select_grid)
	GridView select_grid;

	String img_url;
	String goods_id, sub_order_no;
	int speedNum, qualityNum, attitudeNum;
	public static final String GOODS_ID = "goods_id";
	public static final String UPLOAD = "upload";
	public static final String IMG_URL = "img_url";
	private UploadImagesUtils uploadImagesUtils;
	SubmitCommentsTask mSubmitTask;
	String mAppraiseContent;
	StringBuffer buffer = new StringBuffer();

	/**
	 * Each case first dismisses the progress dialog. Any exception while handling a message, such
	 * as reply text that is not valid JSON, shows the no-response toast and stops all work.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				ProgressDialogOperate.dismissProgressDialog();
				switch (msg.what) {
				case 0:
					Toast.makeText(mContext, getString(R.string.text_no_response_from_server), Toast.LENGTH_SHORT).show();
					stopAllTask();
					break;
				// The reply arrives as text in msg.obj and is parsed before the task is torn down.
				case 160:
					JSONObject JSONObject = JSON.parseObject(msg.obj.toString());
					onJsonProcessing(JSONObject);
					stopAllTask();
					break;
				// Uploading has ended. The uploader is released, and msg.obj carries the failure
				// list that is passed on as failInfo.
				case 303:
					releaseUploadImages();
					// 上传图片接口
					onFinishUploadImagesPatch((String) msg.obj);
					break;

				case 155:
					stopAllTask();

					break;
				}
			} catch (Exception e) {
				stopAllTask();
				Toast.makeText(mContext, getString(R.string.text_no_response_from_server), Toast.LENGTH_SHORT).show();
			}
		}
	};

	private void initData() {

		Intent intent = getIntent();
		img_url = intent.getStringExtra(IMG_URL);
		mImageLoader.displayImage(img_url, iv_product);
		goods_id = intent.getStringExtra(GOODS_ID);
		sub_order_no = intent.getStringExtra("sub_order_no");
	}

	private void initViews() {

		rb_proudct_score.setOnRatingBarChangeListener(this);
		rb_delivery_score.setOnRatingBarChangeListener(this);
		rb_shop_score.setOnRatingBarChangeListener(this);
		initSelect(select_grid);
	}

	@Override
	protected void initTopView() {
		tv_top_title.setText(getString(R.string.text_rate));
		ll_back.setVisibility(View.VISIBLE);
	}

	/** 请求成功的后的数据处理 */
	final void onJsonProcessing(JSONObject JSONObject) {

		try {
			new StringBuilder("JSONObject====").append(JSONObject);
			String code = JSONObject.getString("ResultCode");
			String message = JSONObject.getString("Message");

			// Only ResultCode "1000" counts as success; any other code just shows the server's
			// message and keeps the screen open.
			if (TextUtils.equals(code, "1000") ) {
				new StringBuilder("obj====").append(JSONObject);
				UiUtils.ToastMessage(message);
				setResult(RESULT_OK);
				// Refreshes the info fragment held by MainActivity's instance before this screen
				// finishes.
				MainActivity.getInstance().myinfoFragment.refreshValue();
				finish();
			} else {
				UiUtils.ToastMessage(message);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/** 提交评论 */
	private void onSubmitComments(final String mAppraiseContent, final String fileList, String failInfo) {

		// failInfo is read as a JSON array whose length is the number of failed uploads; null,
		// empty or unparseable text counts as zero. For example, a three-entry array gives 3 and
		// opens the continue-or-cancel dialog.
		int failCount = 0;
		if (!TextUtils.isEmpty(failInfo)) {
			try {
				JSONArray jsonArray = new JSONArray(failInfo);
				failCount = jsonArray.length();
			} catch (org.json.JSONException e) {
				e.printStackTrace();
			}
		}
		if (failCount != 0) {
			final CommonTipDialog dialog = new CommonTipDialog(mContext);
			dialog.setSecondLineContentVisi(View.GONE);
			dialog.setFirstLineContent("部分图片上传失败，是否继续发布?");
			dialog.setNegativeBtnListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.setPositiveBtnListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The null check stops a second tap from starting another submission while a
					// task is already held.
					if (mSubmitTask == null) {
						mSubmitTask = new SubmitCommentsTask(ActAppraise2.this, handler);
						new StringBuilder("fileList==================：").append(fileList);
						// Parameter order: goods id, review text, delivery, product and shop
						// scores, file list, sub-order number.
						String[] params = new String[] { goods_id, mAppraiseContent, String.valueOf(speedNum), String.valueOf(qualityNum), String.valueOf(attitudeNum), fileList, sub_order_no };
						mSubmitTask.execute(params);

					}
					dialog.dismiss();
				}
			});
			dialog.show();
			new StringBuilder("==============failCount====").append(failCount);
		} else {
			if (mSubmitTask == null) {
				ProgressDialogOperate.showProgressDialog(mContext, handler);
				mSubmitTask = new SubmitCommentsTask(this, handler);
				new StringBuilder("fileList==================：").append(fileList);
				String[] params = new String[] { goods_id, mAppraiseContent, String.valueOf(speedNum), String.valueOf(qualityNum), String.valueOf(attitudeNum), fileList, sub_order_no };
				mSubmitTask.execute(params);

			}
		}
	}

	private void onUploadImages(List<String> mItems, String result) {
		uploadImagesUtils = new UploadImagesUtils(mContext, handler, mItems, new UploadImageListener() {

			@Override
			public void onUploadSuccess(int index, String result) {
				JSONObject param = JSON.parseObject(result);
				String status = param.getString("status");
				// Only status "1" adds the returned path, followed by a comma, so two uploads give
				// "a,b," before trimming.
				if (status.equals("1")) {
					String path = param.getString("path");
					 buffer.append(path+",");
				} else {
					// Other statuses go to onUploadFail, which records nothing, so that image is
					// left out of the file list.
					this.onUploadFail(index, result);
				}
			}

			@Override
			public void onUploadFail(int index, String result) {
			}
		});

		uploadImagesUtils.beginUploadImages();
	}

	/** 图片上传完成后提交评论 */
	protected void onFinishUploadImagesPatch(final String failInfo) {
		if (buffer.length() == 0) {
			onSubmitComments(mAppraiseContent, "", failInfo);
		} else {
			// Drops the trailing comma, so "a,b," becomes "a,b".
			String fileList = buffer.deleteCharAt(buffer.length() - 1).toString();
			onSubmitComments(mAppraiseContent, fileList, failInfo);
		}
		// A fresh buffer ensures a later attempt does not carry paths over from this one.
		buffer = null;
		buffer = new StringBuffer();
	}

	final void releaseUploadImages() {
		if (uploadImagesUtils != null) {
			uploadImagesUtils.clean();
			uploadImagesUtils = null;
		}
	}

	/**
	 * Can be called repeatedly, because each part is null-checked and then nulled; after it runs,
	 * a new submission can start.
	 */
	final void stopAllTask() {
		ProgressDialogOperate.dismissProgressDialog();
		releaseUploadImages();
		if (mSubmitTask != null) {
			mSubmitTask.cancel(true);
			mSubmitTask = null;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK) {
			// A result with request code 8 carries the picked paths under "select_result". They
			// replace the inherited item list and are added to the inherited adapter.
			if (requestCode == 8) {
				mItems = data.getStringArrayListExtra("select_result");
				mAdapter.add(mItems);
				StringBuilder sb = new StringBuilder();
				for (String p : mItems) {
					sb.append(p);
					sb.append("\n");
				}
				new StringBuilder("StringBuilder===  ").append(sb.toString());
			}
		}

	}

	@OnClick(R.id.btn_apply)
	public void onApply() {
		new StringBuilder("mItems================").append(mItems);
		mAppraiseContent = input_appraise.getText().toString().trim();
		// Checks run in order and only the first failure is reported: text present, at least 10
		// characters after trimming, then product, delivery and shop scores, then a goods id.
		if (TextUtils.isEmpty(mAppraiseContent)) {
			UiUtils.ToastMessage("评论内容未填写");
		} else if (mAppraiseContent.length() < 10) {
			UiUtils.ToastMessage("评论内容至少10个字");
		} else if (qualityNum == 0) {
			UiUtils.ToastMessage("商品未打分");
		} else if (speedNum == 0) {
			UiUtils.ToastMessage("物流未打分");
		} else if (attitudeNum == 0) {
			UiUtils.ToastMessage("商家未打分");
		} else if (TextUtils.isEmpty(goods_id)) {
			UiUtils.ToastMessage("商品ID错误，请与管理员联系" + goods_id);
		} else {
			ProgressDialogOperate.showProgressDialog(mContext, handler);
			// With images selected, submission waits for the upload-finished message; otherwise it
			// goes out straight away with an empty file list and no failures.
			if (mItems != null && mItems.size() > 0) {
				onUploadImages(mItems, mAppraiseContent);
			} else {
				onSubmitComments(mAppraiseContent, "", null);
			}
		}
	}

	@OnClick(R.id.btn_back)
	public void onBackClick(View view) {
		finishWithAnim();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_appraise2);
		mContext = this;
		// Binding must come before initTopView, initViews and initData, because all three use the
		// bound views.
		ButterKnife.bind(this);
		initTopView();
		initViews();
		initData();
	}

	@Override
	protected void onPause() {
		StatService.onPause(mContext);
		super.onPause();
	}

	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

		// The cast applies before the multiply, so the star count is truncated and then doubled.
		// For example, 3.5 stars gives 3 * 2 = 6, and less than one star gives 0, which onApply
		// treats as unrated.
		int score = (int) rating * 2;
		TextView mScoreShow = null;
		switch (ratingBar.getId()) {
		case R.id.rb_proudct_score:
			mScoreShow = tv_product_score;
			qualityNum = score;
			break;
		case R.id.rb_delivery_score:
			mScoreShow = tv_delivery_score;
			speedNum = score;
			break;
		case R.id.rb_shop_score:
			mScoreShow = tv_shop_score;
			attitudeNum = score;
			break;

		}
		mScoreShow.setTag(score);
		mScoreShow.setText(score + getString(R.string.string_point));
	}

	@Override
	protected void onResume() {
		StatService.onResume(mContext);
		super.onResume();
	}
}
