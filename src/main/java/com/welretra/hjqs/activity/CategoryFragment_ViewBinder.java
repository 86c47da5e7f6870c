/*
 * Creates a CategoryFragment_ViewBinding for a CategoryFragment and returns it as the Unbinder.
 */
package com.welretra.hjqs.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CategoryFragment_ViewBinder implements ViewBinder<CategoryFragment> {
  @Override
  public final Unbinder bind(Finder finder, CategoryFragment target, Object source) {
    return new CategoryFragment_ViewBinding<>(target, finder, source);
  }
}
