/*
 * Factory that ButterKnife uses to bind a ShoppingCartActivity; it creates the binding object that
 * looks up the activity's header views.
 */
package com.welretra.hjqs.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ShoppingCartActivity_ViewBinder implements ViewBinder<ShoppingCartActivity> {
  @Override
  public final Unbinder bind(Finder finder, ShoppingCartActivity target, Object source) {
    return new ShoppingCartActivity_ViewBinding<>(target, finder, source);
  }
}
