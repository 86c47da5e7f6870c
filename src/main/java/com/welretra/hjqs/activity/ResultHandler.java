/*
 * Handles every completion message from the registration tasks on the thread that built it. It
 * first dismisses the progress dialog and parses msg.obj as JSON when present, then acts on
 * msg.what: 0 and 155 stop all tasks, 5 is an SMS or voice-code request, 216 is registration, and
 * 447 reports whether voice codes are available. Clearing the matching task field is what lets
 * RegActivity2 start that task again.
 */
package com.welretra.hjqs.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.welretra.hjqs.R;
import com.welretra.hjqs.util.ProgressDialogOperate;

import org.json.JSONException;
import org.json.JSONObject;

class ResultHandler extends Handler {

	final RegActivity2 activity;
	
	ResultHandler(RegActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		ProgressDialogOperate.dismissProgressDialog();
		JSONObject object = null;
		try {
			if (msg.obj != null) {
				object = new JSONObject(msg.obj.toString());
			}
			switch (msg.what) {
			case 0: // 网络异常
				activity.stopAllTask();
				Toast.makeText(activity.mContext, activity.getString(R.string.prompt_net_error), Toast.LENGTH_SHORT).show();
				break;
			case 155:
				
				activity.stopAllTask(); // 停止所有异步任务
				break;
			case 5: // 发送验证码
				Toast.makeText(activity.mContext, object.getString("Message"), Toast.LENGTH_SHORT).show();
				// Both code requests report with what 5, so the pending field decides which one
				// this is, and the voice-code resend is checked first.
				if (activity.sendSmsCodeTask != null) {
					activity.sendSmsCodeTask = null;
					
					if(object.getInt("ResultCode") == 1005) {
						
						activity.stopIvrTimer();
						activity.tv_info.setVisibility(View.GONE);
						activity.tv_onclick.setVisibility(View.VISIBLE);
						activity.tv_no_code.setText(activity.getResources().getText(R.string.txt_register_no_get_code));
						activity.tv_onclick.setText(activity.getResources().getText(R.string.txt_reg_get_ivr));
						activity.tv_onclick.setEnabled(true);
					}
				} else if (activity.verifyPhoneNumberTask != null) {
					activity.verifyPhoneNumberTask = null;
					// 1000 starts the SMS countdown and 1005 resets the get-code button; any other
					// code only shows the message.
					if (object.getInt("ResultCode") == 1000) {
						activity.setTimer();
					} else if (object.getInt("ResultCode") == 1005) {
						activity.stopTimer();
						activity.tv_sms_time_warning1.setText("");
						activity.tv_sms_time_warning.setText(activity.getString(R.string.txt_get_sms_agin));
						activity.btn_get_verifycode.setBackgroundResource(R.drawable.black_button);
						activity.btn_get_verifycode.setClickable(true);
					}
				}
				break;
			
			case 216: // 注册
				
				activity.stopAllTask(); // 停止所有异步任务
				
				RegActivity2.IsRegister = true;
				// IsRegister and GetPrizeUrl are set for any response; only ResultCode 1000 goes
				// on to log in.
				RegActivity2.GetPrizeUrl = object.getString("Data");
				Toast.makeText(activity.mContext, object.getString("Message"), Toast.LENGTH_SHORT).show();
				if (object.getInt("ResultCode") == 1000) {
					activity.login();
				}
				break;
			
			
			case 447: {// 语音验证码是否可用

				activity.canUseIvrTask = null;

				String dataString = object.getString("Data");
				if (dataString.equalsIgnoreCase("1")) {
					activity.isCanUseIvr = true;
				}
			}
			
			default:
				break;
			}
		} catch (JSONException e) { 
			e.printStackTrace();

			Toast.makeText(activity.mContext, activity.getString(R.string.prompt_net_error), Toast.LENGTH_SHORT).show();

			activity.stopAllTask();
		}
	}
}
