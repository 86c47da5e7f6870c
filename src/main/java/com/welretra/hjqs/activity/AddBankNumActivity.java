/*
 * Shows a screen where the user binds or edits a bank account. On create it reads the "addbank"
 * extra, wires the views, then shows a progress dialog and starts a profit task. That task's reply
 * (what 28) prefills name, bank, branch, card number and region. Saving goes through a confirm
 * dialog to chgBankAccount, which checks the fields and starts a bind task whose reply (what 35)
 * leaves the screen. Both replies reach the shared handler. The two task fields also serve as
 * in-flight guards, and stopAllTask clears them on failure and in onDestroy.
 */
package com.welretra.hjqs.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.welretra.hjqs.R;
import com.welretra.hjqs.task.BandbankaccountTask;
import com.welretra.hjqs.task.MyProfitAsyncTask;
import com.welretra.hjqs.util.ChoiseAreaDialog;
import com.welretra.hjqs.util.CommonTipDialog;
import com.welretra.hjqs.util.FileUtils;
import com.welretra.hjqs.util.Log;
import com.welretra.hjqs.util.ProgressDialogOperate;
import com.welretra.hjqs.util.UiUtils;
import com.welretra.hjqs.util.VpAux;

import org.json.JSONException;
import org.json.JSONObject;

public class AddBankNumActivity extends FragmentActivity implements
		OnItemSelectedListener {

	LinearLayout ll_back = null;

	/**
	 * Holds the activity itself; it is used as the Context for tasks, dialogs and statistics
	 * calls.
	 */
	Context mContext = this;

	TextView tvTopTitle = null;

	/**
	 * The chosen region; it is filled from the server reply or the area dialog and sent as the
	 * last three bind parameters.
	 */
	String province = "";
	String city = "";
	String area = "";

	/** 是否为添加银行卡入口 */
	boolean addbank = false;

	String bankaccount = null;
	String bankname = null;
	String masterName = null;
	/**
	 * The part of the stored bank name after its first space; it stays null when the name has no
	 * space.
	 */
	String bank_branch = null;// 开户行支行

	/**
	 * 人员姓名
	 */

	EditText et_person_name;
	/**
	 * 引入开户行，支行，账号
	 */

	Spinner spinner_account_open_bank;
	/**
	 * Bank names from the account_open_bank array; both the popup adapter and its item click index
	 * into this same array, so positions match.
	 */
	String[] banks = null;
	TextView account_bank_view;
	TextView tv_address;
	/** 输入开户行 */
	EditText et_bank_branch;

	/**
	 * 添加银行卡号
	 */
	EditText et_bank_num;
	/**
	 * 再次添加银行卡号
	 */
	private EditText et_bank_num_retype;
	/** 保存信息 */
	private TextView tv_save_info;
	/** 跳过 */
	private TextView tv_skip;

	/**
	 * The bank list popup while it is showing; it is cleared on item click so a later showBankPop
	 * builds a new one.
	 */
	PopupWindow pop = null;

	/**
	 * Non-null while a request is running; this blocks a second start until the handler or
	 * stopAllTask clears it.
	 */
	BandbankaccountTask bandbankaccountTask = null;
	MyProfitAsyncTask myProfitTask = null;

	OnClickListener myOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_back:
				onBackPressed();
				break;

			case R.id.tv_save_info:
				// 绑定银行账号
				chgBankAccountDialog();
				break;
			// Skip leaves for MainActivity and finishes this screen without saving.
			case R.id.tv_skip: {
				Intent intent = new Intent(AddBankNumActivity.this,
						MainActivity.class);
				startActivity(intent);
				finish();
			}
				break;
			case R.id.account_bank_view:
				showBankPop();
				break;

			default:
				break;
			}

		}
	};
	/**
	 * 监听 实时过滤人员姓名
	 */
	TextWatcher mynameTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Filters the whole text, not just the changed span. If the filter changes the text,
			// setText fires this watcher again; the second pass sees filtered text, so it does not
			// loop.
			String editable = et_person_name.getText().toString();
			String str = FileUtils.stringFilter(editable);
			if (!editable.equals(str)) {
				et_person_name.setText(str);
				et_person_name.setSelection(start);
			} else {
				// When text is unchanged, places the caret. After an insertion inside the text,
				// the caret goes to the end of the inserted run: typing "ab" at 2 in "xyz" gives
				// start 2, count 2, caret 4. After a deletion it stays at start.
				if (start < editable.length()) {
					if (before <= 0) {
						et_person_name.setSelection(start + count);
					} else {
						et_person_name.setSelection(start);
					}
				} else {
					et_person_name.setSelection(start);
				}

			}

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};
	/**
	 * 监听 实时过滤开户支行
	 */
	TextWatcher mybranchTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Uses the same filter and caret rules as the name watcher, applied to the branch
			// field.
			String editable = et_bank_branch.getText().toString();
			String str = FileUtils.stringFilter(editable);
			if (!editable.equals(str)) {
				et_bank_branch.setText(str);
				et_bank_branch.setSelection(start);
			} else {
				if (start < editable.length()) {
					if (before <= 0) {
						et_bank_branch.setSelection(start + count);
					} else {
						et_bank_branch.setSelection(start);
					}
				} else {
					et_bank_branch.setSelection(start);
				}

			}

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {

			JSONObject jsonObject = null;
			// Every reply closes the progress dialog first, whether it succeeded, failed or is
			// being cancelled.
			ProgressDialogOperate.dismissProgressDialog();
			super.handleMessage(msg);
			try {
				// A JSON reply whose ResultCode is not 1000 shows the server Message and skips the
				// switch. Messages with no obj, such as 0 and 155, go straight to the switch.
				if (msg.obj != null) {
					jsonObject = new JSONObject(msg.obj.toString());
					if (jsonObject.getInt("ResultCode") != 1000) {
						Toast.makeText(AddBankNumActivity.this,
								jsonObject.getString("Message"),
								Toast.LENGTH_SHORT).show();
						return;
					}
				}
				switch (msg.what) {

				case 0:
					Toast.makeText(AddBankNumActivity.this,
							getString(R.string.net_fail), Toast.LENGTH_SHORT)
							.show();
					// 请求错误处理
					stopAllTask();
					break;
				case 35:
					// 绑定银行账号
					bandbankaccountTask = null;
					if (jsonObject.getInt("ResultCode") == 1000) {

						// In add mode, back is blocked, so success moves on to MainActivity;
						// otherwise onBackPressed finishes this screen.
						if (addbank) {
							Intent intent = new Intent(AddBankNumActivity.this,
									MainActivity.class);
							startActivity(intent);
							finish();
						} else {
							onBackPressed();
						}
						Toast.makeText(AddBankNumActivity.this,
								getString(R.string.text_addbank_scuess),
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(AddBankNumActivity.this,
								jsonObject.getString("Message"),
								Toast.LENGTH_SHORT).show();
					}
					break;
				case 155:
					// 取消所有网络请求处理
					stopAllTask();
					break;
				case 28: {
					// 我的收益（含银行账户信息）
					myProfitTask = null;
					JSONObject datobj = jsonObject.getJSONObject("Data");
					bankaccount = datobj.getString("bankaccount").trim();
					bankname = datobj.getString("bankname").trim();
					masterName = datobj.getString("masterName").trim();

					province = datobj.getString("bank_province").trim();
					city = datobj.getString("bank_city").trim();
					area = datobj.getString("bank_area").trim();

					/** 拆分开户行开户银行 **/
					int len = bankname.indexOf(" ");
					Log.i("", "len=" + len);
					if (len > 0) {
						bank_branch = bankname.substring(len + 1,
								bankname.length());
						bankname = bankname.substring(0, len);
					}
					Log.i("", "bank_branch=" + bank_branch);
					Log.i("", "bankname=" + bankname);

					et_person_name.setText(masterName);

					et_bank_branch.setText(bank_branch);

					setMyBankName();

					// The title is set again from the reply, which overrides the one chosen in
					// initTopBar: an existing card means editing, an empty one means adding.
					if (!TextUtils.isEmpty(bankaccount)) {
						tvTopTitle.setText(R.string.turn_out_bind_bank_accounts);
						et_bank_num.setText(bankaccount);
					} else {
						tvTopTitle.setText(R.string.activity_bank_add);
						et_bank_num.setText(bankaccount);
					}
					// The region label stays as it is only when all three parts are empty. If any
					// part is set, all three are joined with spaces.
					if (TextUtils.isEmpty(province)
							&& TextUtils.isEmpty(city)
							&& TextUtils.isEmpty(area)) {

					} else {
						tv_address.setText(province + " " + city + " " + area);
					}
					break;
				}
				default:
					break;

				}
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(AddBankNumActivity.this,
						getString(R.string.net_fail), Toast.LENGTH_SHORT)
						.show();
				stopAllTask();
			}

		};
	};

	/**
	 * Releases view resources through VpAux for the window, top bar and name field; onDestroy
	 * calls it.
	 */
	private void destoryImageBackGround() {
		VpAux.destroyView(this);
		VpAux.destroyView(findViewById(R.id.ll_top));
		VpAux.destroyView(findViewById(R.id.et_person_name));
	}

	private void initTopBar() {
		addbank = getIntent().getBooleanExtra("addbank", false);// 添加银行卡
		Log.i("", "haveBeenBind=" + addbank);
		tvTopTitle = (TextView) findViewById(R.id.tv_top_title);
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		ll_back.setOnClickListener(myOnClickListener);
		ll_back.setVisibility(View.VISIBLE);

		if (addbank) {
			tvTopTitle.setText(R.string.activity_bank_add);
			// In add mode, the back button is hidden, which matches onBackPressed ignoring back.
			ll_back.setVisibility(View.GONE);
		} else {
			tvTopTitle.setText(R.string.turn_out_bind_bank_accounts);
			ll_back.setVisibility(View.VISIBLE);
		}

	}

	private void initValue() {
		// The dialog is shown before the task starts, and the handler dismisses it when any reply
		// arrives.
		ProgressDialogOperate.showProgressDialog(this, handler);
		startMyProfitTask();

		Resources res = getResources();
		ArrayAdapter<String> arr_adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item,
				res.getStringArray(R.array.account_open_bank));
		arr_adapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner_account_open_bank.setAdapter(arr_adapter);

		spinner_account_open_bank.setOnItemSelectedListener(this);
		// Loaded here in onCreate, so banks is set before any popup can be opened.
		banks = res.getStringArray(R.array.account_open_bank);
	}

	private void initView() {
		et_person_name = (EditText) findViewById(R.id.et_person_name);
		spinner_account_open_bank = (Spinner) findViewById(R.id.spinner_account_open_bank);
		et_bank_num = (EditText) findViewById(R.id.et_bank_num);
		et_bank_num_retype = (EditText) findViewById(R.id.et_bank_num_retype);
		// 输入开户行
		et_bank_branch = (EditText) findViewById(R.id.et_bank_branch);

		// 保存信息
		tv_save_info = (TextView) findViewById(R.id.tv_save_info);
		// 跳过
		tv_skip = (TextView) findViewById(R.id.tv_skip);
		// 开户行
		account_bank_view = (TextView) findViewById(R.id.account_bank_view);

		account_bank_view.setOnClickListener(myOnClickListener);

		tv_save_info.setOnClickListener(myOnClickListener);
		tv_skip.setOnClickListener(myOnClickListener);
		// 选择地区
		tv_address = (TextView) findViewById(R.id.tv_address);

		// 字符过滤
		et_person_name.addTextChangedListener(mynameTextWatcher);
		et_bank_branch.addTextChangedListener(mybranchTextWatcher);

		/** 根据入口不同，改变界面布局 */
		if (addbank) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);

			// 第一个参数是宽，第二个参数是高
			params.width = UiUtils.dip2px(this, 250.0F);

			LinearLayout ll_save_info = (LinearLayout) findViewById(R.id.ll_save_info);
			ll_save_info.setLayoutParams(params);

			tv_skip.setVisibility(View.VISIBLE);
		}

		tv_address.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// The dialog opens on the current region, so an earlier choice or the server's
				// region is preselected.
				final ChoiseAreaDialog dialog = new ChoiseAreaDialog(mContext,
						province, city, area, true);

				dialog.setCancelBtnListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (dialog != null) {
							dialog.cancel();
						}
					}

				});

				dialog.setOkBtnListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// OK accepts only a full province, city and county choice. The fields are
						// updated before the label, so the bind request sends what the label
						// shows.
						if (!dialog.isFullArea()) {
							Toast.makeText(mContext,
									getString(R.string.select_addressAll),
									Toast.LENGTH_LONG).show();
						} else {

							province = dialog.getProvince();
							city = dialog.getCity();
							area = dialog.getCounty();
							tv_address.setText(dialog.getProvince() + " "
									+ dialog.getCity() + " "
									+ dialog.getCounty());

							if (dialog != null) {
								dialog.cancel();
							}
						}
					}

				});

				dialog.show();
			}
		});

	}

	/**
	 * 设置我的银行账户
	 */
	final void setMyBankName() {
		// With no bank, the view shows the hint text. chgBankAccount checks for that text to treat
		// the bank as unset.
		if (bankname == null || bankname.equals("")) {
			account_bank_view.setText(getString(R.string.reg_bankHint));
		} else {
			account_bank_view.setText(bankname);
			account_bank_view.setTextColor(getResources().getColor(
					R.color.grey3));
		}
	}

	/**
	 * 显示开户行列表
	 */
	final void showBankPop() {
		try {
			// Hides the keyboard first. The popup is built after a 300 ms delay, so it anchors
			// under the view once the keyboard has started closing.
			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(
					account_bank_view.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);

			new Handler().postDelayed(new Runnable() {
				public void run() {

					View content = LayoutInflater.from(
							AddBankNumActivity.this).inflate(
							R.layout.activity_choisearea, null);
					ListView lv_bank = (ListView) content
							.findViewById(R.id.lv_area);

					ListAdapter listAdapter = new ListAdapter(
							AddBankNumActivity.this, AddBankNumActivity.this);
					lv_bank.setAdapter(listAdapter);

					lv_bank.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							// The popup's position indexes banks directly. A picked bank is shown
							// in white, while a bank loaded from the server is shown in grey3.
							account_bank_view.setText(banks[position]);
							account_bank_view.setTextColor(getResources()
									.getColor(R.color.white));
							if (pop != null) {
								pop.dismiss();
								pop = null;
							}
						}
					});

					pop = new PopupWindow();
					pop.setFocusable(true);
					pop.setOutsideTouchable(true);
					pop.setContentView(content);

					WindowManager wm = (WindowManager) (AddBankNumActivity.this)
							.getSystemService(Context.WINDOW_SERVICE);
					int width = wm.getDefaultDisplay().getWidth();
					int height = wm.getDefaultDisplay().getHeight();

					pop.setWidth(width);
					// Height is three fifths of the screen, for example 1152 px on a 1920 px
					// screen. Width is set twice, and the later anchor width wins.
					pop.setHeight(3 * height / 5);
					// An empty BitmapDrawable background lets the focusable popup close on outside
					// touches and on back.
					pop.setBackgroundDrawable(new BitmapDrawable());
					pop.setAnimationStyle(R.style.PopupAnimation);
					pop.setWidth(account_bank_view.getWidth());
					pop.showAsDropDown(account_bank_view, 0, 0);
				}
			}, 300);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void startMyProfitTask() {
		// Starts only when no profit request is running; stopAllTask and the what 28 reply reset
		// the field.
		if (myProfitTask == null) {
			myProfitTask = new MyProfitAsyncTask(mContext, handler);
			myProfitTask.execute();
		}
	}

	/**
	 * 列表适配器
	 * 
	 */
	public static class ListAdapter extends BaseAdapter {
		private LayoutInflater layoutInflater = null;
		final AddBankNumActivity mActivity;

		public ListAdapter(AddBankNumActivity addBank, Context context) {
			super();
			mActivity = addBank;
			layoutInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// Reads the activity's banks array, so the adapter must not be used before initValue
			// loads it.
			return mActivity.banks.length;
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
			// Reuses recycled rows through the ItemView tag, so only new rows are inflated.
			if (convertView == null) {
				itemView = new ItemView(this);
				convertView = layoutInflater.inflate(R.layout.popuwindow_text,
						null);
				itemView.tv_text = (TextView) convertView
						.findViewById(R.id.tv_text);
				convertView.setTag(itemView);
			} else {
				itemView = (ItemView) convertView.getTag();
			}
			itemView.tv_text.setText(mActivity.banks[position]);
			return convertView;
		}

		static class ItemView {

			final ListAdapter adapter;
			TextView tv_text;

			ItemView(ListAdapter adapter) {
				this.adapter = adapter;
			}
		}
	}

	final void stopAllTask() {
		if (bandbankaccountTask != null) {
			// cancel(true) may interrupt a running request. Nulling the field lets the start
			// methods create a new task.
			bandbankaccountTask.cancel(true);
			bandbankaccountTask = null;
		}
		if (myProfitTask != null) {
			myProfitTask.cancel(true);
			myProfitTask = null;
		}

	}

	/**
	 * 绑定银行账号接口
	 */
	public void chgBankAccount() {

		String name = et_person_name.getText().toString();
		String cardNum = et_bank_num.getText().toString();
		String cardNumAgain = et_bank_num_retype.getText().toString();

		String bank_branch = et_bank_branch.getText().toString();
		String bank = account_bank_view.getText().toString();
		String address = tv_address.getText().toString();

		// The hint text shown by setMyBankName means no bank was chosen, so it counts as empty.
		if (bank.equalsIgnoreCase(getString(R.string.reg_bankHint))) {
			bank = "";
		}

		// 前端验证不能为空
		if (TextUtils.isEmpty(name) || TextUtils.isEmpty(bank)
				|| TextUtils.isEmpty(cardNum) || TextUtils.isEmpty(bank_branch)
				|| TextUtils.isEmpty(cardNumAgain) || TextUtils.isEmpty(address)
				|| !cardNum.equals(cardNumAgain) || cardNum.length() <= 7) {
			if (TextUtils.isEmpty(name)) {
				Toast.makeText(this, getString(R.string.currentVip_u_Hint1),
						Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(bank)) {
				Toast.makeText(this, getString(R.string.reg_bankHint),
						Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(bank_branch)
					|| TextUtils.isEmpty(address)) {
				Toast.makeText(this, getString(R.string.text_addbank_info_incomplete),
						Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(cardNum)) {
				Toast.makeText(this, getString(R.string.text_bank_num),
						Toast.LENGTH_SHORT).show();
			} else if (!cardNum.equals(cardNumAgain)) {
				Toast.makeText(this, getString(R.string.card_num_retype),
						Toast.LENGTH_SHORT).show();
			} else if (cardNum.length() < 8) {
				Toast.makeText(this, getString(R.string.card_length_8),
						Toast.LENGTH_SHORT).show();
			}

			return;
		}

		// Bank and branch are joined with one space; the what 28 reply splits them again at the
		// first space.
		String bankhhh = bank + " " + bank_branch;// 开户行 +支行

		// A second tap while a bind request is running does nothing. The region comes from the
		// fields, not from the address label's text.
		if (bandbankaccountTask == null) {
			ProgressDialogOperate.showProgressDialog(mContext, handler);
			bandbankaccountTask = new BandbankaccountTask(this, handler);

			String[] param = { name, cardNum, bankhhh, province, city, area };
			bandbankaccountTask.execute(param);
		}
	}

	/**
	 * Asks for confirmation first. Confirming closes the dialog, then runs the checks and the
	 * request in chgBankAccount.
	 */
	public void chgBankAccountDialog() {

		final CommonTipDialog dialog = new CommonTipDialog(this);
		dialog.setContainHeadVisi(View.GONE);
		dialog.setOneContentViewVisi(View.VISIBLE);
		dialog.setOneContentViewText(getString(R.string.text_addbank_confrim));

		dialog.setNegativeBtnListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog != null) {
					dialog.cancel();
				}
			}
		});

		dialog.setPositiveBtnListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog != null) {
					dialog.cancel();
				}
				chgBankAccount();
			}
		});

		dialog.show();
	}

	@Override
	public void onBackPressed() {
		// In add mode, the back key is ignored.
		if (addbank == false) {
			this.finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addbank);
		// initTopBar must run first because initView reads addbank. initValue comes last because
		// it uses the spinner that initView finds.
		initTopBar();
		initView();
		initValue();

	}

	@Override
	protected void onDestroy() {
		destoryImageBackGround();
		super.onDestroy();
		// Cancels tasks still running when the screen is destroyed, so no new reply is processed
		// for it.
		stopAllTask();
	}

	/**
	 * The spinner listener is required by the interface, but it does nothing; the bank comes from
	 * the popup list.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	protected void onPause() {
		// Reports page pauses and resumes to the Baidu statistics service.
		StatService.onPause(mContext);
		super.onPause();
	}

	@Override
	protected void onResume() {
		StatService.onResume(mContext);
		super.onResume();
	}
}
