/*
 * An EditText that intercepts the Back key before the input method sees it. It may hide the view
 * three levels up its parent chain. The hide happens only when that view's converted height is not
 * 196 and its top sits farther above the screen bottom than DensityUtil.dpToPx(context, 57). The
 * event is always passed on to the normal handling afterwards.
 */
package com.welretra.hjqs.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

public class LineEditText extends EditText {
	private Paint linePaint;
	private Context context;

	public LineEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		linePaint = new Paint();
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setColor(0XFFFF0000);
	}
	
	// 按返回键时隐藏外层面板
	@Override
	public boolean dispatchKeyEventPreIme(KeyEvent event) {
		// Assumes at least three ancestors exist; the outer view found here is the one measured
		// and possibly hidden.
		View v = (View)this.getParent().getParent().getParent();
		Log.i("lihe", "高度："+DensityUtil.pxToDp(context, v.getHeight()));
		
		 int[] location = new int[2];
         v.getLocationOnScreen(location);

         // The cast requires the view to have been created with an Activity context.
         Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
         int screenHeight = display.getHeight();
         // location[1] is the outer view's top on screen, so screenHeight minus it is the distance
         // from that top to the screen bottom.
         if((event.getKeyCode() == KeyEvent.KEYCODE_BACK)
        		 && DensityUtil.pxToDp(context, v.getHeight()) != 196
        		 && (screenHeight - location[1]) > DensityUtil.dpToPx(context, 57.0F)){
        	v.setVisibility(View.GONE);
     	}
		// Returns the superclass result whether or not the panel was hidden, so Back still reaches
		// normal processing.
		return super.dispatchKeyEventPreIme(event);
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
}
