/*
 * Shows one tab per page of a ViewPager whose adapter implements HBTabProvider. Each tab is a
 * vertical stack of three centred text lines, and all tabs share the strip's width equally.
 * setViewPager must come first: it stores the pager, registers a listener that recolours the tabs
 * on each page change, and builds the tabs. notifyDataSetChanged rebuilds the tabs from the
 * adapter, and updateTabs recolours them from pager.getCurrentItem().
 */
package com.welretra.hjqs.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of three-line tabs (from an adapter that is a {@link HBTabProvider}) bound to a
 * ViewPager: tapping a tab shows its page, the tab of the current page is highlighted.
 */
public class CustomPagerSlidingTabStrip extends HorizontalScrollView {

    /** A pager adapter that gives each page's tab three lines of text. */
    public interface HBTabProvider {
        String getTitle0(int position);

        String getTitle1(int position);

        String getTitle2(int position);
    }

    /**
     * Background of the selected tab, whose lines then turn white.
     */
    private static final int COLOR_SELECTED = 0xFFE8380D;
    /**
     * Text colour of unselected tabs, which have a white background.
     */
    private static final int COLOR_NORMAL = 0xFF333333;

    private final LinearLayout tabsContainer;
    private ViewPager pager;

    public CustomPagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public CustomPagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill-viewport stretches the container to the strip's width, which the weight-1 tabs need
        // in order to share it.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTabs();
            }
        });
        // Builds the tabs at once, so the pager needs its adapter before this call.
        notifyDataSetChanged();
    }

    /** Rebuilds the tabs from the pager's adapter. */
    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // An adapter that is not an HBTabProvider, or no adapter at all, leaves the strip empty.
        for (int i = 0; adapter instanceof HBTabProvider && i < adapter.getCount(); i++) {
            HBTabProvider provider = (HBTabProvider) adapter;
            final int position = i;
            LinearLayout tab = new LinearLayout(getContext());
            tab.setOrientation(LinearLayout.VERTICAL);
            tab.setGravity(Gravity.CENTER);
            // 12 dp of side padding, which is 24 px on a density 2.0 screen.
            int padding = (int) (12 * getResources().getDisplayMetrics().density);
            tab.setPadding(padding, 0, padding, 0);
            for (String line : new String[]{provider.getTitle0(i), provider.getTitle1(i), provider.getTitle2(i)}) {
                TextView text = new TextView(getContext());
                text.setText(line);
                text.setGravity(Gravity.CENTER);
                tab.addView(text);
            }
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // setCurrentItem fires onPageSelected, and that listener does the recolouring,
                    // so the click needs no recolouring of its own.
                    pager.setCurrentItem(position);
                }
            });
            // Zero width with weight 1 gives each tab an equal share: three tabs on a 360 px strip
            // get 120 px each.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
        }
        // Colours the new tabs at once, because no page change may follow.
        updateTabs();
    }

    private void updateTabs() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            LinearLayout tab = (LinearLayout) tabsContainer.getChildAt(i);
            // A child's index equals its page position, because tabs are added in adapter order.
            boolean selected = i == pager.getCurrentItem();
            tab.setBackgroundColor(selected ? COLOR_SELECTED : Color.WHITE);
            for (int j = 0; j < tab.getChildCount(); j++) {
                ((TextView) tab.getChildAt(j)).setTextColor(selected ? Color.WHITE : COLOR_NORMAL);
            }
        }
    }
}
