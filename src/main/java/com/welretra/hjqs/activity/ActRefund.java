/*
 * Refund-application screen: it takes the order number from a JSON intent extra and the stored
 * mobile number, lets the user pick images, and on submit uploads any chosen images before sending
 * the refund request. Control runs from onClick to onUploadImages, whose successful uploads
 * collect server paths in buffer. The handler's 303 branch then calls onFinishUploadImagesPatch,
 * which calls onSubmitRefund to start ApplyDrawbackTask. The refund reply is parsed in the
 * handler's 295 branch by onJsonProcessing. mDrawbackTask doubles as a busy flag that stopAllTask
 * clears along with the progress dialog.
 */
package com.welretra.hjqs.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mobstat.StatService;
import com.welretra.hjqs.R;
import com.welretra.hjqs.image.select.BaseSelectActivity;
import com.welretra.hjqs.task.ApplyDrawbackTask;
import com.welretra.hjqs.util.CommonTipDialog;
import com.welretra.hjqs.util.HttpUtil;
import com.welretra.hjqs.util.ProgressDialogOperate;
import com.welretra.hjqs.util.SharedPreferencesHelper;
import com.welretra.hjqs.util.SignCookie;
import com.welretra.hjqs.util.UiUtils;
import com.welretra.hjqs.util.UploadImagesUtils;
import com.welretra.hjqs.util.UploadImagesUtils.UploadImageListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description：申请退款页面
 */
@SuppressLint("HandlerLeak")
public class ActRefund extends BaseSelectActivity{

	private EditText editReasons;

	/**
	 * Non-null while a refund request is in flight; onSubmitRefund starts a new task only when
	 * this is null, so repeated taps cannot send a second request.
	 */
	private ApplyDrawbackTask mDrawbackTask = null;
	private TextView mTopTitle;
	private LinearLayout mBackBtn;
	private Button mSubmitBtn;
	/**
	 * odd holds the order number sent as "orderno"; it stays null if the intent extra is missing
	 * or fails to parse.
	 */
	String mobile, odd;
	/**
	 * None of these is reassigned in this class, so province, city and area are always sent as
	 * empty strings.
	 */
	private String provice = "", city = "", county = "";

	private JSONObject orders;

	protected void initTitleBar() {
		editReasons = (EditText) findViewById(R.id.reasons_edit);
		// 标题栏
		mTopTitle = (TextView) findViewById(R.id.normal_topbar_common_title1);

		mBackBtn = (LinearLayout) findViewById(R.id.normal_topbar_back);
		mBackBtn.setVisibility(View.VISIBLE);
		mTopTitle.setVisibility(View.VISIBLE);
		mTopTitle.setText(getString(R.string.refund_title));
		mBackBtn.setOnClickListener(this);

		initView(); // 提交

		// Any parse failure, including a missing "type" key unboxing to null, is swallowed here
		// and leaves odd unset.
		try {
			orders = JSON.parseObject(getIntent().getStringExtra("weidain_xml"));
			if (orders != null) {
				// Type 1 means the whole order's number is used; any other type uses the sub-order
				// number instead.
				if (orders.getInteger("type") == 1) {
					odd = orders.getString("order_no");
				}else {
					odd = orders.getString("sub_order_no");
				}
			}
		} catch (Exception e) {
		}

	}

	private void initValue() {
		mobile = SharedPreferencesHelper.getInstance(mContext).getStringValue(" username");
	}

	private void initView() {
		// 提交
		mSubmitBtn = (Button) findViewById(R.id.submit_btn);
		mSubmitBtn.setOnClickListener(this);
	}

	private void showBankPop() {

	}

	UploadImagesUtils uploadImagesUtils;
	/**
	 * Every task and upload helper posts to this handler, so all results come back on the main
	 * thread. Any exception inside a branch, such as a null msg.obj, falls to the catch and stops
	 * the running task.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			try {
				switch (msg.what) {
				case 0:
					Toast.makeText(mContext, getString(R.string.error_network),
							Toast.LENGTH_SHORT).show();
					stopAllTask();
					break;
				case 295: // 获取申请退款结果
					JSONObject outInfo0 = JSON.parseObject(msg.obj.toString());
					onJsonProcessing(outInfo0);
					stopAllTask();
					break;
				// Reached once the image batch is done; the progress dialog is dismissed here,
				// before the user may be asked whether to continue.
				case 303:
					ProgressDialogOperate.dismissProgressDialog();
					uploadImagesUtils.clean();
					onFinishUploadImagesPatch(msg.obj.toString());
					break;
				case 155:
					stopAllTask();
					break;

				default:
					break;
				}

			} catch (Exception e) {
				e.printStackTrace();
				stopAllTask();
			}

		}
	};

	// 提交之后的执行方法 开始
	final void onJsonProcessing(JSONObject outInfo) {
		try {
			String mResultCode = outInfo.getString("ResultCode");
			String msg = outInfo.getString("Message");

			// Only "1000" counts as success; anything else shows the server message with the code
			// appended, e.g. "failed1001", and the screen stays open.
			if (TextUtils.equals(mResultCode, "1000")) {
				// Clears saved temporary image choices so they are not offered again after a
				// successful refund.
				SignCookie.removeSharedPreferences(mContext, "pref_temp_images");
				UiUtils.ToastMessage(msg);
				finishWithAnim();
				// 刷新我的退款处理状态 申请完成后刷新
				((MainActivity)MainActivity.getInstance()).myinfoFragment.refreshValue();
			} else {
				UiUtils.ToastMessage(msg + mResultCode);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 提交之后的执行方法 结束

	// 点击时的执行的方法 开始
	final void onSubmitRefund(String imgs) {

		String reasons = editReasons.getText().toString().trim();

		// An empty or whitespace-only reason blocks submission; the dialog shown in onClick is
		// closed here because no task will close it.
		if (TextUtils.isEmpty(reasons)) {
			ProgressDialogOperate.dismissProgressDialog();
			// 弹出提示信息
			UiUtils.ToastMessage("亲，信息填写不完整，请正确填写哦~");

		} else if (mDrawbackTask == null) {
			ProgressDialogOperate.showProgressDialog(mContext, handler);
			// 进行网络访问
			mDrawbackTask = new ApplyDrawbackTask(this, handler);
			try {
				Map map = new HashMap();
				map.put("orderno", odd);
				map.put("mobile", mobile);
				map.put("username", "");
				map.put("bankname", "");
				map.put("bank_branch", "");
				map.put("bankaccount", "");
				map.put("province", provice);
				map.put("city", city);
				map.put("area", county);
				map.put("expressno", "");
				map.put("goodsPic", imgs);
				map.put("drawback_reason", reasons);
				String[] params = new String[1];
				// The true flag makes fastjson pretty-format the map; the whole request travels as
				// this single string parameter.
				params[0] = JSON.toJSONString(map, true);
				mDrawbackTask.execute(params);
			} catch (JSONException e) {
				StringBuilder b = new StringBuilder("JSONException");
				b.append(e.getMessage());
				e.printStackTrace();
				stopAllTask();
			}

		}

	}

	// 点击时的执行的方法 结束

	// 上传图片 开始
	StringBuffer buffer = new StringBuffer();

	/**
	 * A new helper is built on each submit, and it reports completion through the handler's 303
	 * branch.
	 */
	private void onUploadImages(List<String> urlPaths) {

		uploadImagesUtils = new UploadImagesUtils(mContext, handler,
				urlPaths, new UploadImageListener() {
			@Override
			public void onUploadFail(int position, String errorMsg) {

			}

			// Each successful upload appends its path plus a comma, e.g. "a.jpg,b.jpg,"; a status
			// other than "1" adds nothing.
			@Override
			public void onUploadSuccess(int position, String info) {
				JSONObject data = JSON.parseObject(info);
				if (data.getString("status").equals("1")) {
					String url = data.getString("path");
					buffer.append(url + ",");
				} else {
					onUploadFail(position, info);
				}
			}
		});
		uploadImagesUtils.beginUploadImages();

	}

	// 上传图片 结束

	final void stopAllTask() {
		// Safe to call repeatedly; once the task is cancelled and nulled, a later submit can start
		// a fresh one.
		ProgressDialogOperate.dismissProgressDialog();
		if (mDrawbackTask != null) {
			mDrawbackTask.cancel(true);
			mDrawbackTask = null;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Freshly selected images replace mItems and are added to the grid adapter; other request
		// codes are only passed to the superclass.
		if (requestCode == 8 && resultCode == Activity.RESULT_OK) {

			mItems = data.getStringArrayListExtra("select_result");
			mAdapter.add(mItems);
			StringBuilder sb = new StringBuilder();
			for (String string : mItems) {
				sb.append(string + "\n");

			}
			StringBuilder b = new StringBuilder();
			b.append("StringBuilder===  ");
			b.append(sb.toString());
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.normal_topbar_back:
			// 返回事件
			finishWithAnim();
			break;
		case R.id.submit_btn:
			// 提交事件
			StringBuilder b = new StringBuilder();
			b.append("mItems================");
			b.append(mItems);
			// Submission goes ahead only while a network (isWiFiActive takes any connected one,
			// mobile data too) is up; otherwise the network error toast is shown.
			if (HttpUtil.isWiFiActive(this) == true) {
				ProgressDialogOperate.showProgressDialog(mContext);

				// With no images chosen, the upload step is skipped and the refund is sent with an
				// empty goodsPic.
				if (mItems.size() > 0 && mItems != null) {
					onUploadImages(mItems);
				} else {
					onSubmitRefund("");
				}

			} else {
				UiUtils.ToastMessage(getString(R.string.error_network));
			}
			break;

		case R.id.spinner_but:
			showBankPop();

			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_refund);
		// Must be set before initValue, which reads preferences through mContext.
		mContext = this;

		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		// 获取列表
		GridView view = (GridView) findViewById(R.id.upload_gridview);
		initSelect(view);
		// 初始化标题栏
		initTitleBar();

		initValue();
	}

	protected void onFinishUploadImagesPatch(String msg) {
		// An empty buffer means no image uploaded successfully; the user may go on without images
		// or cancel and stay on the screen.
		if (buffer.length() == 0) {
			final CommonTipDialog dialog = new CommonTipDialog(mContext);
			dialog.setSecondLineContentVisi(View.GONE);
			dialog.setFirstLineContent("部分图片上传失败，是否继续?");
			dialog.setNegativeBtnListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();

				}
			});
			dialog.setPositiveBtnListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					onSubmitRefund("");
					dialog.dismiss();
				}
			});
			dialog.show();

		} else {
			// Drops the trailing comma, turning "a.jpg,b.jpg," into "a.jpg,b.jpg", then resets the
			// buffer so a later submit starts empty.
			onSubmitRefund(buffer.deleteCharAt(buffer.length() - 1).toString());
			buffer = null;
			buffer = new StringBuffer();
		}
	}

	@Override
	protected void onPause() {
		// Uses the same page name as onResume so the statistics library can pair the start and end
		// of each visit.
		StatService.onPageEnd(mContext, "退款");
		super.onPause();
	}

	@Override
	protected void onResume() {
		StatService.onPageStart(mContext, "退款");
		super.onResume();
	}
}
