/*
 * Looks up ll_pullview and iv_top in the source when constructed and stores them in the target's
 * fields. unbind clears both fields and drops the target reference.
 */
package com.welretra.hjqs.activity;

import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welretra.hjqs.R;

public class FoundFragment_ViewBinding<T extends FoundFragment> implements Unbinder {
  protected T target;

  public FoundFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.ll_pullview = finder.findRequiredViewAsType(source, R.id.ll_pullview, "field 'll_pullview'", PullToRefreshListView.class);
    target.iv_top = finder.findRequiredViewAsType(source, R.id.iv_top, "field 'iv_top'", ImageView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ll_pullview = null;
    target.iv_top = null;

    this.target = null;
  }
}
