/*
 * Shows a payment-method picker built from a JSON array, where each entry becomes a row with an
 * image loaded from Img_Url, a Title label and a checkbox. The rows behave like a radio group:
 * addPaymentView inflates the rows and attaches a checkbox listener, and refreshPaymentView checks
 * only the row whose view id equals the public payment field. The listener writes the tapped
 * method's Id into payment, so callers read that field, typically from the positive button
 * listener they supply, to learn the choice.
 */
package com.welretra.hjqs.util;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welretra.hjqs.R;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 支付方式选择
 */
public class PayTypeDialog extends Dialog {
	
	private View mDialogView;

	/**
	 * These four fields are reassigned for every row built, so after construction they refer to
	 * the last row's views only.
	 */
	private LinearLayout ll_payment;
	private ImageView img_payment;
	private TextView tv_payment;
	private CheckBox cb_select_payment;
	
	private Button btn_common_dialog_negative;// 取消
	private Button btn_common_dialog_positive;// 确定
	
	private Context context;
	
	private JSONArray paymentJsonArray = new JSONArray();
	
	/**
	 * Starts as the Id passed to the constructor and afterwards always holds the Id of the most
	 * recently checked row.
	 */
	public int payment = 0;//支付方式Id
	
	public PayTypeDialog(Context context, final int payment ,final JSONArray paymentJsonArray ) {
		super(context, R.style.AlertDialogStyle);

		mDialogView = LayoutInflater.from(context).inflate(
				R.layout.dialog_pay_type, null);
		this.setContentView(mDialogView);
		
		this.context = context;
		this.payment = payment;
		this.paymentJsonArray = paymentJsonArray;
		
		Log.i("", "---test==: " + this.payment);
		
		ll_payment = (LinearLayout) mDialogView.findViewById(R.id.ll_payment);
		
		btn_common_dialog_negative = (Button) mDialogView.findViewById(R.id.btn_common_dialog_negative);
		btn_common_dialog_positive = (Button) mDialogView.findViewById(R.id.btn_common_dialog_positive);
		
		addPaymentView();
		
	}
	/**
	 * 添加支付方式
	 */
	private void addPaymentView(){
		
		DisplayImageOptions  options = UILApplication.setOptions();
		ImageLoader mImageLoader = ImageLoader.getInstance();
		
		try {
			for(int i = 0 ; i < paymentJsonArray.length() ; i++){
				View paymentView = LayoutInflater.from(context).inflate(R.layout.list_dialog_pay_type, null);
				int payId = paymentJsonArray.getJSONObject(i).getInt("Id");
				// The row's view id is what refreshPaymentView compares with payment, so two
				// entries sharing an Id would both appear checked.
				paymentView.setId(payId);
				img_payment = (ImageView) paymentView.findViewById(R.id.img_payment);
				tv_payment = (TextView) paymentView.findViewById(R.id.tv_payment);
				cb_select_payment = (CheckBox) paymentView.findViewById(R.id.cb_select_payment);
				
				mImageLoader.displayImage(paymentJsonArray.getJSONObject(i).getString("Img_Url"), img_payment, options);
				tv_payment.setText(paymentJsonArray.getJSONObject(i).getString("Title"));
				// The tag carries the Id into the shared listener code, which otherwise cannot
				// tell which row fired.
				cb_select_payment.setTag(payId);
				cb_select_payment.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						int PayMethodId = (Integer) buttonView.getTag();
						if(isChecked){
							Log.i("", "---test==: " + payment);
							// Example: payment is 1 and the user checks the row with Id 3, so
							// payment becomes 3 and the refresh unchecks row 1.
							if(PayMethodId != payment){
								payment = PayMethodId;
								refreshPaymentView();
							}
						}else{
							// Unchecking the current choice immediately re-checks it, so a tap can
							// never leave nothing selected.
							if(PayMethodId == payment ){
								buttonView.setChecked(true);//最后一个选择操作不可取消
							}
						}
					}
				});
				
				ll_payment.addView(paymentView);
			}
			
			// Applies the preselected Id once all rows exist; if it matches no entry, every box
			// stays unchecked.
			refreshPaymentView();
			
		} catch (JSONException e) {
			// An entry lacking Id, Img_Url or Title ends the loop, keeping the rows already added
			// and skipping the initial refresh.
			e.printStackTrace();
		}
		
		
		
		
		
	}
	
	/**
	 * 检测该包名所对应的应用是否存在
	 * @param context
	 * @param packageName
	 * @return
	 */
	private boolean checkApkExist(Context context, String packageName) {
		// A null or empty package name counts as not installed without asking the PackageManager.
		if (packageName == null || "".equals(packageName))
			return false;
		// Presence is signalled by whether getApplicationInfo throws NameNotFoundException;
		// GET_UNINSTALLED_PACKAGES also matches apps removed with their data kept.
		try {
			context.getPackageManager()
					.getApplicationInfo(packageName,
							PackageManager.GET_UNINSTALLED_PACKAGES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 刷新支付方式界面选择
	 */
	final void  refreshPaymentView(){
		// Assumes child i of ll_payment is the row for array entry i, as addPaymentView adds them
		// in array order.
		for(int i=0; i<paymentJsonArray.length(); i++){
			
			View paymentView = ll_payment.getChildAt(i);
			CheckBox cb_payment = (CheckBox) paymentView.findViewById(R.id.cb_select_payment);
			if(paymentView.getId() == payment){
				cb_payment.setChecked(true);
			}else{
				// Unchecking another row fires its listener with isChecked false, which does
				// nothing because that row's Id differs from payment.
				cb_payment.setChecked(false);
			}
		}
	}

	
	
	/**
	 * Neither button has a listener until the caller sets one, so neither dismisses the dialog on
	 * its own.
	 */
	public void setNegativeBtnListener(View.OnClickListener l){
		btn_common_dialog_negative.setOnClickListener(l);
	}
	
	public void setPositiveBtnListener(View.OnClickListener l){
		btn_common_dialog_positive.setOnClickListener(l);
	}
	

}
