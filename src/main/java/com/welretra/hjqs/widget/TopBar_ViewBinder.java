/*
 * Hands ButterKnife a factory that creates a TopBar_ViewBinding for the given target and view
 * source.
 */
package com.welretra.hjqs.widget;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TopBar_ViewBinder implements ViewBinder<TopBar> {
  @Override
  public final Unbinder bind(Finder finder, TopBar target, Object source) {
    return new TopBar_ViewBinding<>(target, finder, source);
  }
}
