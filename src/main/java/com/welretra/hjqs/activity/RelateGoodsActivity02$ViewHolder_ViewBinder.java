/*
 * ButterKnife calls bind with a finder and the view source. bind builds a ViewHolder_ViewBinding,
 * which fills the holder's fields right away and is returned as the Unbinder that clears them
 * later.
 */
package com.welretra.hjqs.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Hands ButterKnife the binding of the store header's ViewHolder.
 */
public final class RelateGoodsActivity02$ViewHolder_ViewBinder implements ViewBinder<RelateGoodsActivity02.ViewHolder> {
  @Override
  public final Unbinder bind(Finder finder, RelateGoodsActivity02.ViewHolder target, Object source) {
    return new RelateGoodsActivity02$ViewHolder_ViewBinding<>(target, finder, source);
  }
}
