/*
 * Creates a CategoryListActivity_ViewBinding for the activity and returns it as the Unbinder.
 */
package com.welretra.hjqs.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CategoryListActivity_ViewBinder implements ViewBinder<CategoryListActivity> {
  @Override
  public final Unbinder bind(Finder finder, CategoryListActivity target, Object source) {
    return new CategoryListActivity_ViewBinding<>(target, finder, source);
  }
}
