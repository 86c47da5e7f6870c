/*
 * Cycles its child views upward: each flip slides the next child in from the bottom and the
 * current one out to the top, every interval milliseconds. setViews replaces the children and
 * starts flipping. A null or empty list leaves the current children and flipping state unchanged.
 */
package com.welretra.hjqs.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import com.welretra.hjqs.R;

import java.util.List;

/**
 * 向上滚动的view
 */
public class UPMarqueeView extends ViewFlipper {
    private Context mContext;
    private boolean isSetAnimDuration = false;
    /**
     * 2000 ms between flips, passed to setFlipInterval in init.
     */
    private int interval = 2000;
    private int animDuration = 500;

    public UPMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    /**
     * 初始化控件资源
     */
    private void init(final Context context, AttributeSet attrs, int defStyle) {
        mContext = context;
        setFlipInterval(interval);
        Animation animIn = AnimationUtils.loadAnimation(mContext, R.anim.slide_in_from_bottom);
        // The duration is overridden only when isSetAnimDuration is true; otherwise the animation
        // resource's own duration applies.
        if (isSetAnimDuration) animIn.setDuration(animDuration);
        setInAnimation(animIn);
        Animation animOut = AnimationUtils.loadAnimation(mContext, R.anim.slide_out_to_top);
        if (isSetAnimDuration) animOut.setDuration(animDuration);
        setOutAnimation(animOut);
    }

    /**
     * 设置循环滚动的View数组
     */
    public void setViews(List<View> views) {
        if (views == null || views.size() == 0) return;
        // Clearing first means a repeated call replaces the children instead of appending to them.
        removeAllViews();
        // Each view must not already have a parent, or addView throws.
        for (int i = 0; i < views.size(); i++) {
            final int position = i;
            //设置滚动的单个布局
            addView(views.get(position));
        }
        /** 开始轮播 */
        startFlipping();
    }
}
