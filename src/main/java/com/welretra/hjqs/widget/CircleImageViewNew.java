/*
 * Draws its picture clipped to the largest circle centred in the view. The clip path is rebuilt on
 * every draw, so size changes need no extra handling.
 */
package com.welretra.hjqs.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose picture is cut to the largest circle that fits the view.
 */
public class CircleImageViewNew extends ImageView {

    private final Path circle = new Path();

    public CircleImageViewNew(Context context) {
        super(context);
    }

    public CircleImageViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageViewNew(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        circle.reset();
        // The radius is half the shorter side: a 200×120 view gets a circle of radius 60 centred
        // at (100, 60), which cuts off the sides.
        circle.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        // The clip sits between save and restore, so it applies only to the picture and not to
        // what the canvas draws after this view.
        canvas.save();
        canvas.clipPath(circle);
        super.onDraw(canvas);
        canvas.restore();
    }
}
