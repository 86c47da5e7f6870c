/*
 * Lets ButterKnife bind ThematicActivity by creating a ThematicActivity_ViewBinding for target and
 * source, returned as its Unbinder.
 */
package com.welretra.hjqs.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ThematicActivity_ViewBinder implements ViewBinder<ThematicActivity> {
  @Override
  public final Unbinder bind(Finder finder, ThematicActivity target, Object source) {
    return new ThematicActivity_ViewBinding<>(target, finder, source);
  }
}
