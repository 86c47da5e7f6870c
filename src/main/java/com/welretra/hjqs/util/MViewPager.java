/*
 * ViewPager whose swiping can be switched off. While the flag is false, both touch hooks return
 * false without calling the parent, so drags neither get intercepted nor turn pages.
 * setCurrentItem still changes pages from code.
 */
package com.welretra.hjqs.util;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 
 * 滚动类
 */
public class MViewPager extends ViewPager {
	/**
	 * Starts false, so touch paging stays off until setScanScroll(true) is called.
	 */
	private boolean isCanScroll = false;

	public MViewPager(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public MViewPager(Context paramContext)
	{
		super(paramContext);
	}
	
	public void setScanScroll(boolean isCanScroll) {
		this.isCanScroll = isCanScroll;
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if(isCanScroll) {
			return super.onInterceptTouchEvent(ev);
		}
		return false;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if(isCanScroll) {
			return super.onTouchEvent(ev);
		}
		return false;
	}

	@Override
	public void scrollTo(int x, int y) {
		super.scrollTo(x, y);
	}


	@Override
	public void setCurrentItem(int item) {
		super.setCurrentItem(item);
	}

	@Override
	public void setCurrentItem(int item, boolean smoothScroll) {
		super.setCurrentItem(item, smoothScroll);
	}

}
