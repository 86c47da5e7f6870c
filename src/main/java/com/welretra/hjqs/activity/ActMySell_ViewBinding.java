/*
 * Wires the views of an ActMySell screen into its fields and later releases them under the
 * ButterKnife Unbinder contract. The constructor looks up four required views in the source by
 * resource id and assigns them to the target. unbind nulls the same fields and drops the target
 * reference.
 */
package com.welretra.hjqs.activity;

import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welretra.hjqs.R;
import com.welretra.hjqs.widget.PagerSlidingTabStrip;

public class ActMySell_ViewBinding<T extends ActMySell> implements Unbinder {
  protected T target;

  public ActMySell_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mBackBtn = finder.findRequiredViewAsType(source, R.id.btn_back, "field 'mBackBtn'", LinearLayout.class);
    target.mTopTitle = finder.findRequiredViewAsType(source, R.id.title_top, "field 'mTopTitle'", TextView.class);
    target.mTabStrip = finder.findRequiredViewAsType(source, R.id.tabs, "field 'mTabStrip'", PagerSlidingTabStrip.class);
    target.mPager = finder.findRequiredViewAsType(source, R.id.viewpager, "field 'mPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBackBtn = null;
    target.mTopTitle = null;
    target.mTabStrip = null;
    target.mPager = null;

    this.target = null;
  }
}
