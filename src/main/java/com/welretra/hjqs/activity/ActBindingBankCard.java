/*
 * Collects a cardholder name, a card number typed twice, a bank name from a spinner and a
 * province, city and district, then sends them through a SubmitBankCardTask. onCreate wires the
 * views, fills the spinner from the banks string array and starts a BankListTask that reports to
 * uiHandler. The spinner listener keeps the chosen bank in bankName, and onRegionPicked keeps the
 * three region parts and shows them on the region button. submitBankCard checks the network and
 * the fields, then starts the task, using the values those two listeners stored.
 */
package com.welretra.hjqs.activity;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.welretra.hjqs.R;
import com.welretra.hjqs.dialog.LoadingDialog;
import com.welretra.hjqs.task.BankListTask;
import com.welretra.hjqs.task.SubmitBankCardTask;
import com.welretra.hjqs.core.AppInitializer;
import com.welretra.hjqs.util.NetworkUtil;
import com.welretra.hjqs.util.ToastUtil;

@SuppressLint("HandlerLeak")
public class ActBindingBankCard extends BaseActivity implements
		AdapterView.OnItemSelectedListener ,RegionCallback{

	/**
	 * Five-slot table: indices 1 to 4 hold their own index, and index 0 keeps Java's default of 0.
	 */
	public static final int[] bankCodes = new int[5];

	static {
		bankCodes[1] = 1;
		bankCodes[2] = 2;
		bankCodes[3] = 3;
		bankCodes[4] = 4;
	}
	/**
	 * Set only by onItemSelected and passed as the third value to the submit task.
	 */
	String bankName;
	EditText nameEdit, cardNumEdit;
	private EditText confirmCardEdit;
	Spinner bankSpinner;// 银行卡类型

	Button regionalButton;// 银行卡所在地区

	private Button submitButton;

	SubmitBankCardTask submitTask;

	String bankCode = null;
	String bankId = null;
	String bankBranch = null;

	/**
	 * Null until onRegionPicked runs; submitBankCard treats a null province as "no region chosen".
	 */
	private CharSequence regionProvince;
	private CharSequence regionCity;
	private CharSequence regionDistrict;
	
	private String pendingValue = null;
	private String[] pendingItems =null;
	String emptyText = "";
	String defaultText = "";
	String hintText = "";
	public int selectedIndex = -1;
	/**
	 * Built with this activity and handed to BankListTask, so the bank-list result is delivered
	 * through it.
	 */
	Handler uiHandler = new BankCardHandler(this);
	private BankListTask bankListTask;// 获取银行卡列表异步任务

	private LinearLayout backLayout;
	private TextView titleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AppInitializer.getInstance().inflate(this, R.layout.layout_binding_bankcard, AppInitializer.STYLE_PRIMARY));
		context = this;
		nameEdit = (EditText) findViewById(R.id.add_name);
		cardNumEdit = (EditText) findViewById(R.id.bank_num);
		confirmCardEdit = (EditText) findViewById(R.id.bank_nums);
		bankSpinner = (Spinner) findViewById(R.id.bank_name);
		submitButton = (Button) findViewById(R.id.submit_btn);
		regionalButton = (Button) findViewById(R.id.bank_regional);
		regionalButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		initViews();
		loadBankList();
	}
	/**
	 * 加载银行卡列表
	 */
	private void loadBankList() {
		// The null check means a second call while the field is set starts no second load and no
		// second loading dialog.
		if (null == bankListTask) {
			LoadingDialog.show(context);
			bankListTask = new BankListTask(context, uiHandler);
			bankListTask.execute("");
		}
	}


	/**
	 * 下拉菜单
	 */
	private void initBankSpinner() {
		Resources res = getResources();
		// The spinner's choices come from the banks string-array resource, shown with the
		// platform's simple spinner layouts.
		ArrayAdapter<String> resType = new ArrayAdapter<>(
				this, android.R.layout.simple_spinner_item, res.getStringArray(R.array.banks));
		resType.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		bankSpinner.setAdapter(resType);
		bankSpinner.setOnItemSelectedListener(this);
	}
	private void initViews() {
		titleView = (TextView) findViewById(R.id.tv_top_title);
		backLayout = (LinearLayout) findViewById(R.id.ll_back);
		backLayout.setVisibility(View.VISIBLE);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText(getString(R.string.card));
		backLayout.setOnClickListener(this);

		initBankSpinner();
	}

	@Override
	public void onClick(View v) {
		// BaseActivity's click handling runs first, before the id-specific cases below.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.submit_btn:
			// Offline taps only show the timeout toast; the fields are not checked at all.
			if (NetworkUtil.isConnected(this)) {
				submitBankCard();

			} else {
				ToastUtil
						.show(this, getString(R.string.common_network_timeout));
			}
			break;
		case R.id.bank_regional:
			// 选择地区
			RegionDialogFragment fragment = new RegionDialogFragment();
			// The activity is a RegionCallback, and picks from this dialog reach it through
			// onRegionPicked.
			fragment.show(getSupportFragmentManager(), "RegionalDialogFragment");
			break;
		case R.id.ll_back:
			goBack();
			break;
		default:
			break;
		}

	}

	private void submitBankCard() {
		String name = nameEdit.getText().toString().trim();
		String number = cardNumEdit.getText().toString().trim();
		String numberAgain = confirmCardEdit.getText().toString().trim();
		// All three fields must be non-empty after trimming, and a region must be picked before
		// the card goes; a card number of only spaces counts as missing.
		if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(number) && !TextUtils.isEmpty(numberAgain)) {

			// Compares the trimmed strings exactly, so "6222 01" and "622201" count as different
			// numbers.
			if (!TextUtils.equals(number, numberAgain)) {
				ToastUtil.show(this, getString(R.string.AddBankNum_input_card_id_dif));
			} else if (regionProvince == null) {
				ToastUtil.show(this, "未填写完整");
			} else {
				// While submitTask is set, further taps do nothing here.
				if (submitTask == null) {
					LoadingDialog.show(this);
					submitTask = new SubmitBankCardTask(this);
					// A region has been picked by this point, so province, city and district are
					// all set together by onRegionPicked.
					submitTask.execute(name,number,bankName,String.valueOf(regionProvince),String.valueOf(regionCity),String.valueOf(regionDistrict));
				}
			}
		} else {
			ToastUtil.show(this, "未填写完整");
		}
	}


	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Casts the selected row to TextView, which holds for the simple_spinner_item layout used
		// above, then recolours and restyles it.
		TextView tv = (TextView) view;
		tv.setTextColor(getResources().getColor(R.color.top_background_red));
		AppInitializer.getInstance().applyStyle(tv, AppInitializer.STYLE_PRIMARY);
		// bankName is the row text, so choosing position 2 sends the third entry of the banks
		// array.
		bankName = parent.getItemAtPosition(position).toString();
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {}


	@Override
	public void onRegionPicked(CharSequence... regions) {
		regionProvince = regions[0];
		regionCity = regions[1];
		regionDistrict = regions[2];
		regionalButton.setText(regions[0]+"-"+regions[1]+"-"+regions[2]);
	}
}
