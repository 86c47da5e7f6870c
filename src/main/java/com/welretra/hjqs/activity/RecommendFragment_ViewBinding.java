/*
 * Binds five views of a RecommendFragment into its fields when constructed, and clears them again
 * in unbind. The constructor looks up each view by id in the source through the Finder, and it
 * fails if a view is missing or of the wrong type. unbind may be called only once, after which the
 * target reference is dropped.
 */
package com.welretra.hjqs.activity;

import android.support.v4.view.ViewPager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welretra.hjqs.R;

public class RecommendFragment_ViewBinding<T extends RecommendFragment> implements Unbinder {
  protected T target;

  public RecommendFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.sl_llTab = finder.findRequiredViewAsType(source, R.id.sl_ll_tab, "field 'sl_llTab'", LinearLayout.class);
    target.vp_Recommend = finder.findRequiredViewAsType(source, R.id.vp_recommend, "field 'vp_Recommend'", ViewPager.class);
    // The field is typed TextView but is read from R.id.tv_reload, so that view must be a
    // TextView or the cast check fails at bind time.
    target.tvReload = finder.findRequiredViewAsType(source, R.id.tv_reload, "field 'tvReload'", TextView.class);
    target.ll_empty = finder.findRequiredViewAsType(source, R.id.ll_empty, "field 'll_empty'", LinearLayout.class);
    target.scrollView = finder.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", HorizontalScrollView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.sl_llTab = null;
    target.vp_Recommend = null;
    target.tvReload = null;
    target.ll_empty = null;
    target.scrollView = null;

    // Dropping the reference here is what lets a repeated unbind be detected.
    this.target = null;
  }
}
