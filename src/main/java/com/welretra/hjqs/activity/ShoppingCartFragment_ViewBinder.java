/*
 * Factory that ButterKnife uses to bind a ShoppingCartFragment, creating the binding that assigns
 * its views and click handlers.
 */
package com.welretra.hjqs.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ShoppingCartFragment_ViewBinder implements ViewBinder<ShoppingCartFragment> {
  @Override
  public final Unbinder bind(Finder finder, ShoppingCartFragment target, Object source) {
    return new ShoppingCartFragment_ViewBinding<>(target, finder, source);
  }
}
