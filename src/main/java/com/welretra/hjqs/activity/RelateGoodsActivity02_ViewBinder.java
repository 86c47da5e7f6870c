/*
 * Lets the binding library create a RelateGoodsActivity02_ViewBinding for the target and source,
 * and returns it as the Unbinder that later clears those fields.
 */
package com.welretra.hjqs.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RelateGoodsActivity02_ViewBinder
    implements ViewBinder<RelateGoodsActivity02> {
  @Override
  public final Unbinder bind(Finder finder, RelateGoodsActivity02 target, Object source) {
    return new RelateGoodsActivity02_ViewBinding<>(target, finder, source);
  }
}
