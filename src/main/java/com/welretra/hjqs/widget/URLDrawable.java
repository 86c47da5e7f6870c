/*
 * Overrides BitmapDrawable's drawing so that the public bitmap field, not the superclass's bitmap,
 * is drawn.
 */
package com.welretra.hjqs.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

/**
 * Placeholder drawable for an image that is still loading: draws the public bitmap once a loader
 * has set it (and the bounds), nothing before.
 */
public class URLDrawable extends BitmapDrawable {

    /**
     * Read anew on every draw, so a newly set bitmap appears at the next redraw.
     */
    public Bitmap bitmap;

    @Override
    public void draw(Canvas canvas) {
        if (bitmap != null) {
            // A null source rectangle takes the whole bitmap and scales it into the bounds.
            canvas.drawBitmap(bitmap, null, getBounds(), getPaint());
        }
    }
}
