/*
 * Scales itself by the factor of a two-finger pinch, kept between 1 and 4, around the point
 * between the fingers.
 */
package com.welretra.hjqs.activity;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that two fingers zoom in (up to 4 times) and back out.
 */
public class ZoomableImageView extends ImageView {

	private final ScaleGestureDetector mScaleDetector;
	private float mScale = 1f;

	public ZoomableImageView(Context context) {
		super(context);
		mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// The factor multiplies the running scale and the result is clamped: 3 times 1.5
				// gives 4, and 1 times 0.8 gives 1.
				mScale = Math.max(1f, Math.min(mScale * detector.getScaleFactor(), 4f));
				setPivotX(detector.getFocusX());
				setPivotY(detector.getFocusY());
				setScaleX(mScale);
				setScaleY(mScale);
				return true;
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mScaleDetector.onTouchEvent(event);
		if (event.getPointerCount() > 1 && getParent() != null) {
			// the pager must not take a pinch for a swipe
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		// Returning true keeps this view the target of the rest of the gesture.
		return true;
	}
}
