/*
 * Factory that ButterKnife uses to bind a StoreSearchActivity, creating a
 * StoreSearchActivity_ViewBinding from the target, finder and source.
 */
package com.welretra.hjqs.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class StoreSearchActivity_ViewBinder implements ViewBinder<StoreSearchActivity> {
  @Override
  public final Unbinder bind(Finder finder, StoreSearchActivity target, Object source) {
    return new StoreSearchActivity_ViewBinding<>(target, finder, source);
  }
}
