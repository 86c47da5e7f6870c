/*
 * Fills the four view fields of an ActMyBuy from source through the Finder and nulls them again in
 * unbind. Every lookup is required, so a layout that lacks one of these ids, or holds a different
 * view type under it, fails at bind time. No listeners are attached here, so unbind only has to
 * clear the fields and mark the binding as spent.
 */
package com.welretra.hjqs.activity;

import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welretra.hjqs.R;
import com.welretra.hjqs.widget.PagerSlidingTabStrip;

public class ActMyBuy_ViewBinding<T extends ActMyBuy> implements Unbinder {
  protected T target;

  public ActMyBuy_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mBackBtn = finder.findRequiredViewAsType(source, R.id.btn_back, "field 'mBackBtn'", LinearLayout.class);
    
    
    target.mTopTitle = finder.findRequiredViewAsType(source, R.id.title_top, "field 'mTopTitle'", TextView.class);
    
    
    target.mTabStrip = finder.findRequiredViewAsType(source, R.id.tabs, "field 'mTabStrip'", PagerSlidingTabStrip.class);
    
    
    target.mPager = finder.findRequiredViewAsType(source, R.id.viewpager, "field 'mPager'", ViewPager.class);
    
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means an earlier unbind already cleared the bindings, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBackBtn = null;
    target.mTopTitle = null;
    target.mTabStrip = null;
    target.mPager = null;

    this.target = null;
  }
}
