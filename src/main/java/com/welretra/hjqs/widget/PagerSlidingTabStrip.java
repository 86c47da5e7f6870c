/*
 * Builds one tab per page of the bound ViewPager, holding the page title and, when the adapter
 * implements TitleIconTabProvider2, a count badge beside it. It draws an indicator bar, an
 * underline and dividers itself in onDraw. PageListener records the pager's scroll position and
 * offset so the indicator slides between tabs, centres the selected tab by scrolling the strip,
 * and forwards every event to the optional delegate. Style fields reach existing tabs through
 * updateTabs, which each style setter and every rebuild call, so the setters work before or after
 * setViewPager.
 */
package com.welretra.hjqs.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs bound to a ViewPager: one tab per page with its title and, for an adapter that is
 * a {@link TitleIconTabProvider2}, a badge with the page's count on the page's icon. Tapping a tab
 * shows its page; an indicator line follows the pager.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /** A pager adapter that gives each page a badge count (hidden when 0) and a badge icon. */
    public interface TitleIconTabProvider2 {
        /**
         * A count of 0 or less hides the badge.
         */
        int getPageBadgeCount(int position);

        int getPageIconResId2(int position);
    }

    private final LinearLayout tabsContainer;
    private final Paint paint = new Paint();
    private ViewPager pager;
    /**
     * The strip registers its own listener on the pager. Callers set theirs here to receive the
     * same events after the strip has handled them.
     */
    private ViewPager.OnPageChangeListener delegateListener;
    /**
     * The page left of the current scroll position, with currentOffset as the 0..1 fraction
     * towards the next page. Both come from onPageScrolled.
     */
    private int currentPosition;
    private float currentOffset;

    private int indicatorColor = 0xFF666666;
    private int dividerColor = 0x1A000000;
    private int indicatorHeight;
    private int underlineHeight;
    private int tabPadding;
    /**
     * A size in pixels, applied with COMPLEX_UNIT_PX.
     */
    private int textSize;
    private int textColor = 0xFF666666;
    /**
     * Drawable resource for each tab. The default 0 leaves tabs without a background.
     */
    private int tabBackground;
    /**
     * True gives every tab an equal share of the width, and false sizes each tab to its content.
     */
    private boolean shouldExpand;
    private boolean textSingleLine = true;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        // Default sizes in dp. On a density 3.0 screen the indicator is 9 px, the underline 6 px,
        // and the padding and text 36 px.
        float density = getResources().getDisplayMetrics().density;
        indicatorHeight = (int) (3 * density);
        underlineHeight = (int) (2 * density);
        tabPadding = (int) (12 * density);
        textSize = (int) (12 * density);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // Adds a listener rather than replacing one, so the pager's other listeners keep working.
        pager.addOnPageChangeListener(new PageListener());
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        delegateListener = listener;
    }

    /** Rebuilds the tabs from the pager's adapter. */
    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // A pager without an adapter leaves the strip empty.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            addTab(i, adapter);
        }
        // Takes the position straight from the pager, so the indicator is right before any scroll
        // event arrives.
        currentPosition = pager.getCurrentItem();
        updateTabs();
    }

    private void addTab(final int position, PagerAdapter adapter) {
        LinearLayout tab = new LinearLayout(getContext());
        tab.setGravity(Gravity.CENTER);
        TextView title = new TextView(getContext());
        // The title stays child 0 of the tab, which updateTabs relies on when styling it.
        title.setText(adapter.getPageTitle(position));
        tab.addView(title);
        if (adapter instanceof TitleIconTabProvider2) {
            TitleIconTabProvider2 provider = (TitleIconTabProvider2) adapter;
            int count = provider.getPageBadgeCount(position);
            TextView badge = new TextView(getContext());
            badge.setText(String.valueOf(count));
            badge.setTextColor(Color.WHITE);
            badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
            badge.setGravity(Gravity.CENTER);
            // The badge's text sits on the provider's icon, which serves as its background.
            badge.setBackgroundResource(provider.getPageIconResId2(position));
            badge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
            tab.addView(badge);
        }
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pager.setCurrentItem(position);
            }
        });
        // Layout params and styling come later, in updateTabs.
        tabsContainer.addView(tab);
    }

    private void updateTabs() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            LinearLayout tab = (LinearLayout) tabsContainer.getChildAt(i);
            tab.setBackgroundResource(tabBackground);
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            // New params on every pass, so changing shouldExpand re-lays out the existing tabs.
            tab.setLayoutParams(shouldExpand
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            TextView title = (TextView) tab.getChildAt(0);
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            title.setTextColor(textColor);
            title.setSingleLine(textSingleLine);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = tabsContainer.getChildCount();
        if (count == 0) {
            return;
        }
        int height = getHeight();
        // min keeps a stale position inside range after a rebuild with fewer tabs.
        View current = tabsContainer.getChildAt(Math.min(currentPosition, count - 1));
        float left = current.getLeft();
        float right = current.getRight();
        if (currentOffset > 0f && currentPosition < count - 1) {
            View next = tabsContainer.getChildAt(currentPosition + 1);
            // Interpolates between this tab and the next. With currentOffset 0.25, tab 1 spanning
            // 100 to 200 and tab 2 spanning 200 to 320, left becomes 125 and right becomes 230.
            left = currentOffset * next.getLeft() + (1f - currentOffset) * left;
            right = currentOffset * next.getRight() + (1f - currentOffset) * right;
        }
        paint.setColor(indicatorColor);
        // The indicator fills the bottom indicatorHeight pixels across the interpolated span.
        canvas.drawRect(left, height - indicatorHeight, right, height, paint);
        paint.setColor(dividerColor);
        // The underline spans the whole container, including parts scrolled out of view.
        canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, paint);
        // Draws a divider on the right edge of every tab except the last, inset by tabPadding at
        // top and bottom. It uses dividerColor because the paint still has the underline's colour.
        for (int i = 0; i < count - 1; i++) {
            View tab = tabsContainer.getChildAt(i);
            canvas.drawLine(tab.getRight(), tabPadding, tab.getRight(), height - tabPadding, paint);
        }
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentPosition = position;
            currentOffset = positionOffset;
            invalidate();
            if (delegateListener != null) {
                delegateListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // getChildAt gives null for a position that has no tab yet.
            View tab = tabsContainer.getChildAt(position);
            if (tab != null) {
                // Centres the tab. With a 400 px strip and a 100 px tab at left 600, the target is
                // 600 - 150 = 450, and smoothScrollTo keeps the target within the scroll range.
                smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
            }
            if (delegateListener != null) {
                delegateListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (delegateListener != null) {
                delegateListener.onPageScrollStateChanged(state);
            }
        }
    }

    /**
     * Values used only for drawing just invalidate, while values that change the tabs themselves
     * go through updateTabs.
     */
    public void setIndicatorColor(int color) {
        indicatorColor = color;
        invalidate();
    }

    public void setDividerColor(int color) {
        dividerColor = color;
        invalidate();
    }

    public void setIndicatorHeight(int px) {
        indicatorHeight = px;
        invalidate();
    }

    public void setUnderlineHeight(int px) {
        underlineHeight = px;
        invalidate();
    }

    public void setShouldExpand(boolean expand) {
        shouldExpand = expand;
        updateTabs();
    }

    public void setTextSize(int px) {
        textSize = px;
        updateTabs();
    }

    public void setTextColor(int color) {
        textColor = color;
        updateTabs();
    }

    public void setTextSingleLine(boolean singleLine) {
        textSingleLine = singleLine;
        updateTabs();
    }

    public void setTabBackground(int resId) {
        tabBackground = resId;
        updateTabs();
    }

    /**
     * Also sets the vertical inset of the dividers drawn in onDraw.
     */
    public void setTabPaddingLeftRight(int px) {
        tabPadding = px;
        updateTabs();
    }
}
