/*
 * Assigns RecommendChildFragment's pull-to-refresh list and top image from the source view tree on
 * construction, and clears both on unbind.
 */
package com.welretra.hjqs.activity;

import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welretra.hjqs.R;

public class RecommendChildFragment_ViewBinding<T extends RecommendChildFragment> implements Unbinder {
  protected T target;

  public RecommendChildFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view has another type, so binding
    // needs both views in the layout.
    target.ll_pullview = finder.findRequiredViewAsType(source, R.id.ll_pullview, "field 'll_pullview'", PullToRefreshListView.class);
    target.img_top = finder.findRequiredViewAsType(source, R.id.img_top, "field 'img_top'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // unbind may run only once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ll_pullview = null;
    target.img_top = null;

    this.target = null;
  }
}
