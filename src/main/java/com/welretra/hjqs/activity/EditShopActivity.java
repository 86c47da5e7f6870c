/*
 * Loads the current store record when the screen opens, lets the user rename the store, and saves
 * the record back. onCreate starts GetStoreTask, and its reply (what 15) fills the shared store
 * object and the name box. Save sends the trimmed name together with the other store fields read
 * from that same object, so a save made before the load reply arrives sends empty strings for
 * them. A successful save (what 37) also rewrites the cached myshop JSON in shared preferences and
 * sets the MyShopFragment refresh flag before the screen closes.
 */
package com.welretra.hjqs.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welretra.hjqs.R;
import com.welretra.hjqs.task.EditStoreTask;
import com.welretra.hjqs.task.GetStoreTask;
import com.welretra.hjqs.util.SharedPreferencesHelper;
import com.welretra.hjqs.util.UiUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑店铺：读取店铺资料（GainStore），修改店名后保存（EditStore），店铺页头随之更新。
 */
public class EditShopActivity extends BaseActivity {

	private EditText et_shop_name;
	/** 店铺资料，保存时未改动的项原样提交 */
	private JSONObject store = new JSONObject();

	/**
	 * Created without a Looper argument, so it runs on the thread that built it, here the main
	 * thread, and may touch views. Every reply is parsed as JSON, and a parse failure anywhere
	 * shows json_error.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 15:// 店铺资料
					JSONObject reply = new JSONObject(msg.obj.toString());
					if (handleHttpResult(reply, true, true)) {
						store = reply.getJSONObject("Data");
						et_shop_name.setText(store.optString("storeName"));
					}
					break;
				case 37:// 保存
					JSONObject result = new JSONObject(msg.obj.toString());
					if (handleHttpResult(result, false, true)) {
						SharedPreferencesHelper helper = SharedPreferencesHelper.getInstance(mContext);
						// The cached myshop value must be valid JSON; if it is not, this throws,
						// the json_error toast shows, and the screen stays open even though the
						// server save succeeded.
						JSONObject myshop = new JSONObject(helper.getStringValue("myshop"));
						myshop.put("storeName", et_shop_name.getText().toString().trim());
						helper.putStringValue("myshop", myshop.toString());
						// The flag is static, so the shop screen can see the change on its next
						// check without any result being passed back.
						MyShopFragment.isNeedRefreshMyShop = true;
						UiUtils.ToastMessage(result.getString("Message"));
						finish();
					}
					break;
				// Any other what code only shows the network failure toast and leaves the screen
				// as it is.
				default:// 0, 1015: 无应答
					UiUtils.ToastMessage(R.string.net_fail);
					break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				UiUtils.ToastMessage(R.string.json_error);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_edit_shop);
		((TextView) findViewById(R.id.tv_top_title)).setText(R.string.edit_shop);
		findViewById(R.id.ll_back).setOnClickListener(this);
		findViewById(R.id.tv_save_info).setOnClickListener(this);
		et_shop_name = (EditText) findViewById(R.id.et_shop_name);
		// The load starts before any user input; until its reply arrives, store stays the empty
		// object.
		new GetStoreTask(handler, this).execute();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ll_back:
			goBack();
			break;
		case R.id.tv_save_info:
			// The name is trimmed so that a name of only spaces counts as empty: for example, "  "
			// becomes "" and is refused.
			String name = et_shop_name.getText().toString().trim();
			if (TextUtils.isEmpty(name)) {
				UiUtils.ToastMessage(R.string.tip_null_shop_name);
				return;
			}
			// Arguments go in a fixed order: name, StoreLogo, weixinNum, themeId, isShowPhoneNo,
			// otherContacts, Description. A key missing from store becomes an empty string.
			new EditStoreTask(this, handler).execute(name, store.optString("StoreLogo"),
					store.optString("weixinNum"), store.optString("themeId"), store.optString("isShowPhoneNo"),
					store.optString("otherContacts"), store.optString("Description"));
			break;
		}
	}
}
