/*
 * An image view whose getBitmap returns a freshly created shape bitmap sized to the view's current
 * width and height, picked by shapeType. A value of 1 gives a rounded rectangle from
 * RoundRectBitmaps and 2 gives a circle from CircleBitmaps. The type comes from the first styled
 * attribute when inflated from XML, or from the width argument of the resource constructor.
 */
package com.welretra.hjqs.ui.widget.image;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.welretra.hjqs.StyleableAttrs;

public class CustomShapeImageView extends BaseImageView {

    // 1：圆角矩形，2：圆形
    private int shapeType = 1;

    /**
     * Without attributes nothing is read, so the shape stays the default rounded rectangle (1).
     */
    public CustomShapeImageView(Context context) {
        super(context);
    }

    public CustomShapeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public CustomShapeImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    public CustomShapeImageView(Context context, int resid, int width, int height) {
        this(context);
        setImageResource(resid);
        // The width argument is what sets the shape type, so passing 2 produces a circle.
        shapeType = width;
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray params = context.obtainStyledAttributes(attrs, StyleableAttrs.CustomShapeImageView);
        // Index 0 of the styleable array; falls back to 1 when the attribute is absent, and the
        // array is recycled once read.
        shapeType = params.getInt(0, 1);
        params.recycle();
    }

    @Override
    public Bitmap getBitmap() {
        Bitmap shapeBitmap = null;
        // Any shapeType other than 1 or 2 matches no case and returns null.
        switch (shapeType) {
            case 1:
                shapeBitmap = RoundRectBitmaps.create(getWidth(), getHeight());
                break;
            case 2:
                shapeBitmap = CircleBitmaps.create(getWidth(), getHeight());
                break;
        }
        return shapeBitmap;
    }
}
