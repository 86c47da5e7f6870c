/*
 * Lets the finger drag an image view inside the rectangle from setmaxLocation and performs a click
 * when it is let go with its center inside the wish button rectangle; the limits and the image
 * size come from the setters.
 */
package com.welretra.hjqs.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * A wish button of ArcGiftView that the finger drags around inside the given limits. Let go on
 * the wish button (the anchor) it counts as a click.
 */
public class EditView extends ImageView {

	// minimum x, maximum x, minimum y, maximum y
	private int[] maxLocation = new int[4];
	private int imgWidth;
	private int imgHeight;
	// the wish button's left, top, right, bottom
	private List<Integer> wishButtonLocation = new ArrayList<Integer>();
	private float lastX;
	private float lastY;

	public EditView(Context context) {
		super(context);
	}

	public EditView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setmaxLocation(int[] maxLocation) {
		this.maxLocation = maxLocation;
	}

	public void setImgWidth(int imgWidth) {
		this.imgWidth = imgWidth;
	}

	public void setImgHeight(int imgHeight) {
		this.imgHeight = imgHeight;
	}

	public void setWishButtonLocation(List<Integer> wishButtonLocation) {
		this.wishButtonLocation = wishButtonLocation;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getRawX();
			lastY = event.getRawY();
			// Returning true on down is what makes the view receive the move and up events that
			// follow.
			return true;
		case MotionEvent.ACTION_MOVE:
			// Raw screen coordinates are used because the view itself moves, so view-relative
			// positions would shift under the finger.
			int left = (int) (getLeft() + event.getRawX() - lastX);
			int top = (int) (getTop() + event.getRawY() - lastY);
			// Clamps left to between min x and max x minus the width: with limits 0 and 500 and a
			// width of 100, a left of 450 becomes 400.
			left = Math.max(maxLocation[0], Math.min(left, maxLocation[1] - imgWidth));
			top = Math.max(maxLocation[2], Math.min(top, maxLocation[3] - imgHeight));
			layout(left, top, left + imgWidth, top + imgHeight);
			lastX = event.getRawX();
			lastY = event.getRawY();
			return true;
		case MotionEvent.ACTION_UP:
			// Only the view's center point is tested, with inclusive edges, and only if four
			// bounds were given.
			int x = getLeft() + imgWidth / 2;
			int y = getTop() + imgHeight / 2;
			if (wishButtonLocation.size() >= 4 && x >= wishButtonLocation.get(0) && y >= wishButtonLocation.get(1)
					&& x <= wishButtonLocation.get(2) && y <= wishButtonLocation.get(3)) {
				performClick();
			}
			return true;
		}
		return super.onTouchEvent(event);
	}
}
