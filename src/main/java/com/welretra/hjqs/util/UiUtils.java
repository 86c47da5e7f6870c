/*
 * Static helpers for the UI layer. They format money text with the yuan prefix and two decimals,
 * convert ASCII to full-width characters, convert between dp and px by screen density, show short
 * toasts against the application context, and open the call confirmation dialog.
 */
package com.welretra.hjqs.util;

import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

import com.welretra.hjqs.R;

import java.text.DecimalFormat;

public class UiUtils {

	/**
	 * The pattern drops the integer zero, so 0.5 formats as ".50". The branch for values below one
	 * prepends "0" to give "0.50", and zero itself is written literally as "0.00".
	 */
	public static void DataShowWithTwoPoints(TextView tv, double data) {
		DecimalFormat mDecimalFormat = new DecimalFormat("########.00");
		if (data == 0) {
			tv.setText(MyApplication.getInstance().getString(R.string.yuan)
					+ "0.00");
		} else if (data < 1) {
			tv.setText(MyApplication.getInstance().getString(R.string.yuan)
					+ "0" + mDecimalFormat.format(data));
		} else {
			tv.setText(MyApplication.getInstance().getString(R.string.yuan)
					+ mDecimalFormat.format(data));
		}
	}

	public static String ToSBC(String input) {  
        char[] c = input.toCharArray();  
        for (int i = 0; i < c.length; i++) {  
            // Space maps to 12288, the full-width ideographic space. Other characters below 127
            // shift by 65248, so 'A' (65) becomes 65313, full-width A.
            if (c[i] == 32) {  
                c[i] = (char) 12288;  
                continue;  
            }  
            if (c[i] < 127)  
                c[i] = (char) (c[i] + 65248);  
        }  
        return new String(c);  
    }

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel: 3dp at density 1.5 gives 4.5 +
		// 0.5 = 5.
		return (int) (dpValue * scale + 0.5f);
	}

	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * show toast
	 * 
	 * @param stringId
	 */
	public static void ToastMessage(int stringId) {
		Toast.makeText(MyApplication.getInstance(), stringId, Toast.LENGTH_SHORT).show();
	}

	/**
	 * show toast
	 * 
	 * @param msg
	 */
	public static void ToastMessage(String msg) {
		Toast.makeText(MyApplication.getInstance(), msg, Toast.LENGTH_SHORT)
				.show();
	}
	
	/**
	 * show toast
	 * 
	 * @param msg
	 * @param length
	 */
	public static void ToastMessage(String msg,int length) {
		Toast.makeText(MyApplication.getInstance(), msg, length)
				.show();
	}

	/**
	 * 确认后拨打电话
	 */
	public static void showCallDialog(Context context, String phone) {
		new AffirmCallDialog(context, phone).show();
	}

}
