/*
 * Treats its first two children as full-height pages laid out one below the other, and switches
 * between them by scrolling this view by one height. onInterceptTouchEvent takes a gesture only
 * when startsDrag finds that the inner content cannot scroll further in that direction.
 * onTouchEvent then follows the finger and, on release, settles on a page, calling the notifier
 * when page 2 is reached. mPage, mDownY and mDragging are shared by the two touch methods.
 */
package com.welretra.hjqs.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Two pages stacked vertically, each as tall as this layout: the first child (the goods header),
 * then the second (the detail page). Dragging up at the end of the first page shows the second and
 * tells the listener; dragging down at the top of the second goes back.
 */
public class DragDetailsLayout extends ViewGroup {

    public interface ShowNextPageNotifier {
        void onDragNext();
    }

    private ShowNextPageNotifier mNotifier;
    private final int mTouchSlop;
    /**
     * 0 for the header page and 1 for the detail page. onLayout and every release scroll to mPage
     * times the height.
     */
    private int mPage = 0;
    private float mDownY;
    private boolean mDragging;

    public DragDetailsLayout(Context context) {
        this(context, null);
    }

    public DragDetailsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setNextPageListener(ShowNextPageNotifier notifier) {
        mNotifier = notifier;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            // Child i occupies i*height to (i+1)*height: with a height of 800 the second child
            // spans 800 to 1600.
            getChildAt(i).layout(0, i * height, r - l, (i + 1) * height);
        }
        // Keeps the shown page in place after a relayout such as a size change.
        scrollTo(0, mPage * height);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once a drag starts it stays on until the next down event, and returning true
                // hands the rest of the gesture to onTouchEvent.
                mDragging = mDragging || startsDrag(ev.getY() - mDownY);
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - mDownY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                // Returning true keeps this view receiving the gesture when no child took the down
                // event.
                return true;
            case MotionEvent.ACTION_MOVE:
                mDragging = mDragging || startsDrag(dy);
                if (mDragging) {
                    // Follows the finger, clamped to 0..height. On page 0 with a height of 1200, a
                    // 300 px upward drag gives dy -300 and scrolls to 300.
                    scrollTo(0, (int) Math.max(0, Math.min(getHeight(), mPage * getHeight() - dy)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A release beyond a sixth of the height switches page: 200 px for a height of
                // 1200, using integer division. A shorter drag snaps back to mPage.
                if (mDragging && Math.abs(dy) > getHeight() / 6) {
                    mPage = dy < 0 ? 1 : 0;
                    if (mPage == 1 && mNotifier != null) {
                        mNotifier.onDragNext();
                    }
                }
                mDragging = false;
                scrollTo(0, mPage * getHeight());
                return true;
            default:
                return false;
        }
    }

    /** A drag starts upwards at the end of page 1, or downwards at the top of page 2. */
    private boolean startsDrag(float dy) {
        if (getChildCount() < 2) {
            return false;
        }
        if (mPage == 0) {
            // Page 1 starts a drag upward only when its content, and every view inside it, can
            // scroll no further down.
            return dy < -mTouchSlop && !canScroll(getChildAt(0), 1);
        }
        return dy > mTouchSlop && !canScroll(getChildAt(1), -1);
    }

    /**
     * Checks the view and, recursively, all its descendants, so a scrollable view nested in the
     * page blocks the drag.
     */
    private static boolean canScroll(View view, int direction) {
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScroll(group.getChildAt(i), direction)) {
                    return true;
                }
            }
        }
        return false;
    }
}
