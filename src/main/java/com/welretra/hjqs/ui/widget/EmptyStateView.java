/*
 * A centered vertical column with an image above a text, shown when a list is empty; both children
 * are created once and changed only through the two setters.
 */
package com.welretra.hjqs.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 列表为空时显示的图片和提示文字
 */
public class EmptyStateView extends LinearLayout {
    private final ImageView imageView;
    private final TextView textView;

    public EmptyStateView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        imageView = new ImageView(context);
        textView = new TextView(context);
        addView(imageView);
        addView(textView);
    }

    public void setEmptyTexe(String text) {
        textView.setText(text);
    }

    public void setEmptyImageView(int resId) {
        imageView.setImageResource(resId);
    }
}
