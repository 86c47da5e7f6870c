/*
 * Lets ButterKnife bind SetActivity by creating a SetActivity_ViewBinding for the given target,
 * finder and source.
 */
package com.welretra.hjqs.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SetActivity_ViewBinder implements ViewBinder<SetActivity> {
  @Override
  public final Unbinder bind(Finder finder, final SetActivity target, Object source) {
    return new SetActivity_ViewBinding<>(target, finder, source);
  }
}
