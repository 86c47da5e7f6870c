/*
 * Draws an ImageView through a mask bitmap supplied by a subclass for the view's current size. The
 * mask is built lazily on the first draw at a non-zero size, kept until the size changes, and
 * applied with DST_IN so only its opaque pixels show.
 */
package com.welretra.hjqs.ui.widget.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view drawn through a mask: only the opaque part of getBitmap() (made for the view's
 * size) shows the image. No mask draws the image as it is.
 */
public abstract class BaseImageView extends ImageView {

	private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Bitmap mask;

	public BaseImageView(Context context) {
		super(context);
	}

	public BaseImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaseImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** The mask for the current size. */
	public abstract Bitmap getBitmap();

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Drops the mask so the next onDraw asks getBitmap for one that matches the new width and
		// height.
		mask = null;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// A zero-sized view never asks for a mask; when getBitmap returns null, this is asked
		// again on every draw.
		if (mask == null && getWidth() > 0 && getHeight() > 0) {
			mask = getBitmap();
		}
		if (mask == null) {
			super.onDraw(canvas);
			return;
		}
		// The offscreen layer holds only this view's pixels, so DST_IN cuts the image alone and
		// not whatever the parent drew below.
		int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
		super.onDraw(canvas);
		maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		canvas.drawBitmap(mask, 0, 0, maskPaint);
		// The paint is reused across draws, so its transfer mode is reset for the next call.
		maskPaint.setXfermode(null);
		canvas.restoreToCount(layer);
	}
}
