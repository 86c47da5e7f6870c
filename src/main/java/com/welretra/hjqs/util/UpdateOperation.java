/*
 * Checks the server for a newer app version and drives the user through updating. checkUpdateNow
 * or checkUpdateOnceADay starts an UpdateVersionAsyncTask that reports back through handler. The
 * response status then picks one of three outcomes: already latest, an optional update shown at
 * most once a day, or a forced update. The update dialog builds apk from the same JSON, so apk
 * must be set before goUpdate runs. On confirm, goUpdate either installs a downloaded file whose
 * stored version and size match, or registers a notifier and hands apk to DownloadExcutor.
 */
package com.welretra.hjqs.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.view.View;
import android.widget.Toast;

import com.welretra.hjqs.R;
import com.welretra.hjqs.download.DownloadController;
import com.welretra.hjqs.download.DownloadExcutor;
import com.welretra.hjqs.download.DownloadNotifier;
import com.welretra.hjqs.download.DownloadSharedPreferences;
import com.welretra.hjqs.task.UpdateVersionAsyncTask;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateOperation {
	Context mContext = null;
	Apk apk = null;
	/**
	 * True only when checkUpdateNow found the "usercheck" flag; it shows the latest-version dialog
	 * and bypasses the daily limit.
	 */
	private boolean isManualUpdate = false;
	/**
	 * Set for status 2; the negative button then ends the process instead of just closing.
	 */
	boolean isUpdateNow = false;
	private UpdateVersionAsyncTask task = null;

	public UpdateOperation(Context mContext) {
		this.mContext = mContext;
	}

	final void goUpdate() {
		// 如果已经下载过相同apk，则直接取出文件，安装
		String downloadedversion = DownloadSharedPreferences.getInstance(
				mContext).getStringValue("downloadedversion");
		String downloadedsize = DownloadSharedPreferences.getInstance(mContext)
				.getStringValue("downloadedsize");
		// The stored file is reused only when both the stored version and size match apk. A
		// mismatch, a missing value or a failed installAPK falls through to a fresh download.
		if (downloadedversion != null
				&& downloadedsize != null
				&& downloadedversion.equals(apk.vcode)
				&& downloadedsize.equals(String.valueOf(apk.size))) {
			if (this.installAPK(DownloadSharedPreferences.getInstance(mContext)
					.getStringValue("installurl"))) {
				return;
			}
		}
		try {
			DownloadNotifier notifier = new DownloadNotifier(apk, mContext);
			DownloadController.getController().registController(notifier,
					apk.url);
			boolean isSuccess = DownloadExcutor.getInstance().execute(apk,
					mContext);
			if (isSuccess) {
				DownloadSharedPreferences.getInstance(mContext).putBooleanValue(
						"shownotify", true);
				Toast.makeText(mContext,
						mContext.getString(R.string.downback_tip),
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(mContext,
						mContext.getString(R.string.has_manager_tip),
						Toast.LENGTH_SHORT).show();
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * Returns true only if the file exists and the install activity starts. NEW_TASK is set
	 * because mContext need not be an Activity.
	 */
	private boolean installAPK(String filename) {
		File apkfile = new File(filename);
		if (!apkfile.exists()) {
			return false;
		}
		try {
			Uri uri = Uri.parse("file://" + filename);
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setDataAndType(uri, "application/vnd.android.package-archive");
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(i);
		} catch (Exception exception) {
			Log.i("zhangyao", "exception=" + exception.getMessage());
			return false;
		}
		return true;
	}

	final void onVersionUpdateSuccess(Message msg) {
		int VERSION_UPDATE_STATE = 0;
		SharedPreferencesHelper helper = SharedPreferencesHelper
				.getInstance(mContext);
		try {
			JSONObject obj = new JSONObject(msg.obj.toString());
			JSONObject dataObj = obj.getJSONObject("Data");
			// If parsing fails, the state stays 0 and the response is treated as up to date.
			VERSION_UPDATE_STATE = dataObj.getInt("status");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		switch (VERSION_UPDATE_STATE) {
		// 已经是最新版本
		case 0:
			// 若是手动检查则弹
			this.showLatesversion();
			break;
		// 重要更新
		case 2:
			isUpdateNow = true;
			break;
		// 版本有更新
		case 1:
		default:
			isUpdateNow = false;
			break;
		}
		// Status 0 ends here. A forced update always shows the dialog. An optional one shows it
		// when the stored time is 1, when more than 86,400,000 ms have passed, or when the check
		// is manual; for example, 25 hours gives 90,000,000 ms and passes. Either way the time is
		// restamped.
		if (VERSION_UPDATE_STATE != 0) {
			if (!isUpdateNow) {
				long checkVersionTime = helper.getLongValue("versiontime");
				if (checkVersionTime == 1
						|| System.currentTimeMillis() - checkVersionTime > 24 * 60 * 60 * 1000
						|| isManualUpdate) {
					// 更新提示框
					this.showUpdateDiaolg(msg.obj.toString());
					helper.putLongValue("versiontime", System.currentTimeMillis());
				}
			} else {
				this.showUpdateDiaolg(msg.obj.toString());
				helper.putLongValue("versiontime", System.currentTimeMillis());
			}
		}
	}

	final void showLatesversion() {
		// Only a manual check tells the user they are already up to date; the daily check stays
		// silent.
		if (isManualUpdate) {
			final CommonTipDialog dialog = new CommonTipDialog(mContext);
			dialog.setContainHeadVisi(View.GONE);
			dialog.setOneContentViewVisi(View.VISIBLE);
			dialog.setOneContentViewText(mContext
					.getString(R.string.has_latesVersion_txt)
					+ GSApplication.getInstance().getVersionName(mContext));
			dialog.setButtonNum(1);
			dialog.setPositiveBtnListener(new android.view.View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.show();
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			// Dismissed first for every result, because checkUpdateNow shows the progress dialog
			// before the task starts.
			ProgressDialogOperate.dismissProgressDialog();
			try {
				// Invalid JSON throws before the switch, so no dialog appears for that response.
				if(msg.obj != null)
				{
					System.out.println("update return content ="
							+ msg.obj.toString());
					// 校验返回内容是否为合法JSON
					new JSONObject(msg.obj.toString());
				}
				switch (msg.what) {
				case 64:
					onVersionUpdateSuccess(msg);
					break;
				// 155 cancels the task; any other code than 64 or 155 is handled as up to date.
				case 155:
					stopTask();
					break;
				default:
					showLatesversion();
					break;
				}
			} catch (JSONException exception) {
				
				exception.printStackTrace();
			}
		}
	};

	private void showUpdateDiaolg(String msg) {
		try {
			this.apk = new Apk(msg);
			final CommonTipDialog dialog = new CommonTipDialog(mContext);
			dialog.setContainHeadVisi(View.GONE);
			dialog.setOneContentViewVisi(View.VISIBLE);
			dialog.setOneContentViewText(apk.des);
			dialog.setTitleTxt(mContext.getString(R.string.personal_version));
			dialog.setNegativeBtnListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					if (isUpdateNow) {
						if (DownloadExcutor.getInstance().hasThread()) {
							DownloadExcutor.getInstance().shutdown();
						}
						// Declining a forced update stops any running download and ends the app's
						// process.
						Process.killProcess(Process.myPid());
					}
				};
			});
			dialog.setPositiveBtnListener(new android.view.View.OnClickListener() {
				public void onClick(View v) {
					// If a background download of this apk is already queued, only the
					// notification flag is set, so the file is not fetched twice.
					if (DownloadSharedPreferences.getInstance(mContext)
							.getBooleanValue("backgrouddown")
							&& DownloadExcutor.getInstance().hasTask(apk)) {
						DownloadSharedPreferences.getInstance(mContext)
								.putBooleanValue(
										"shownotify",
										true);
					} else {
						goUpdate();
					}
					dialog.dismiss();
				}
			});
			dialog.show();
		} catch (Exception exception) {
		}
	}

	/**
	 * Same reuse check as goUpdate, but a match just returns without installing, and no toast
	 * reports the outcome.
	 */
	private void startBackgroundDownload(String msg) {
		this.apk = new Apk(msg);
		String downloadedversion = DownloadSharedPreferences.getInstance(
				mContext).getStringValue("downloadedversion");
		String downloadedsize = DownloadSharedPreferences.getInstance(mContext)
				.getStringValue("downloadedsize");
		if (downloadedversion != null
				&& downloadedsize != null
				&& downloadedversion.equals(apk.vcode)
				&& downloadedsize.equals(String.valueOf(apk.size))) {
			return;
		}

		try {
			DownloadNotifier notifier = new DownloadNotifier(apk, mContext);
			DownloadController.getController().registController(notifier,
					apk.url);
			DownloadExcutor.getInstance().execute(apk, mContext);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	public void checkUpdateNow() {
		if (DownloadSharedPreferences.getInstance(mContext).getBooleanValue(
				"usercheck")) {
			isManualUpdate = true;
		}
		ProgressDialogOperate.showProgressDialog(mContext);
		task = new UpdateVersionAsyncTask(mContext, handler, GSApplication.getInstance().getVersionCode(mContext));
		task.execute();
	}

	public void checkUpdateOnceADay() {
		isManualUpdate = false;
		task = new UpdateVersionAsyncTask(mContext, handler, GSApplication.getInstance().getVersionCode(mContext));
		task.execute();
	}

	/**
	 * Cancels with interruption allowed and clears the reference, so a second call does nothing.
	 */
	public void stopTask() {
		if (task != null) {
			task.cancel(true);
			task = null;
		}
	}
}
