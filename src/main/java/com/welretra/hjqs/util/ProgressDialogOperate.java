/*
 * Shows and hides one shared loading dialog with an animated image, all through static state. The
 * show and dismiss calls only post messages to a static Handler, bound to the looper of the thread
 * that initializes the class, so dialog work runs there in the order requested. An optional caller
 * Handler receives message 155 when the user cancels the dialog, and a dismiss clears that Handler
 * and the stored context.
 */
package com.welretra.hjqs.util;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welretra.hjqs.R;

/**
 * 进度
 */
public class ProgressDialogOperate {

	private static ProgressDialog mProgressDialog = null;
	
	/**
	 * Set on every show and cleared on dismiss, but creation uses the context carried in the show
	 * message instead.
	 */
	static Context context = null;
	
	/**
	 * A call to the single-argument showProgressDialog leaves this untouched, so a handler
	 * registered earlier keeps receiving cancels until a dismiss is processed.
	 */
	static Handler mHandler = null;
	
	static Dialog mdialog = null;
	
	private static final int SHOW_PROGRESS_DIALOG = 1;
	
	private static final int DISMISS_PROGRESS_DIALOG = 2;
	
	/**
	 * Changes only when the handler processes a message, so right after showProgressDialog returns
	 * it can still read false.
	 */
	static boolean isShowing = false;
	
	/**
	 * Initialization Dialog
	 */
	public static Dialog createLoadingDialog(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.loading_dialog, null);
        v.findViewById(R.id.dialog_view);
        ImageView spaceshipImage = (ImageView) v.findViewById(R.id.img);
        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(context, R.anim.loading_aim);
        spaceshipImage.startAnimation(hyperspaceJumpAnimation);
 
        Dialog loadingDialog = new Dialog(context, R.style.dialog_theme);
        try {
        	// The back key cancels the dialog and triggers the 155 notification, while touches
        	// outside it are ignored.
        	loadingDialog.setCancelable(true);
        	loadingDialog.setCanceledOnTouchOutside(false);
        	loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				
				@Override
				public void onCancel(DialogInterface dialog) {
					// Reads the static handler at cancel time, so it notifies whichever handler is
					// registered then, not the one present when the dialog was built.
					if(mHandler != null){
						mHandler.sendEmptyMessage(155);
					}
				}
			});
        	
        	loadingDialog.setContentView(v, new LinearLayout.LayoutParams(
        			LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        } catch (Exception e) {
        	e.printStackTrace();
        }
        
        return loadingDialog;
    }
	
	private static final Handler handler = new Handler(){
		@Override
		public final void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				switch (msg.what){
				// A new show first dismisses any dialog already up, so at most one exists.
				case SHOW_PROGRESS_DIALOG :
					if (mdialog != null) {
						if (mdialog.isShowing()) {
							mdialog.dismiss();
						}
						mdialog = null;
					}
					// Uses the context carried by this show message, so an earlier queued dismiss
					// clearing the stored context does not affect it.
					mdialog = createLoadingDialog((Context) msg.obj);
					mdialog.show();
					isShowing = true;
					break;
				case DISMISS_PROGRESS_DIALOG :
					// Even without a dialog, a dismiss still clears the stored context and cancel
					// handler.
					if(mdialog != null){
						mdialog.dismiss();
						mdialog = null;
						isShowing = false;
					}
					context = null;
					mHandler = null;
					break;
				default:
					break;
				}
			} catch (Exception e) {
			}
		}
	};
	
	public static void showProgressDialog(Context context,Handler mHandler){
		ProgressDialogOperate.mHandler = mHandler;
		showProgressDialog(context);
	}
	
	
	public static void showProgressDialog(Context context){
		try {
			ProgressDialogOperate.context = context;
			handler.sendMessage(handler.obtainMessage(SHOW_PROGRESS_DIALOG, context));
		} catch (Exception e) {
		}
	}
	
	public static void dismissProgressDialog(){
		try {
			// Queued after any pending show, so a show followed at once by a dismiss ends with no
			// dialog.
			handler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		} catch (Exception e) {
		}
	}
	
	public static boolean isShowing(){
		return isShowing;
	}
	public static void setShowing(boolean isShowing){
		ProgressDialogOperate.isShowing = isShowing;
	}
}
