/*
 * Lets ButterKnife bind a RelateGoodsAdapter02 ViewHolder: bind builds a ViewHolder_ViewBinding,
 * which fills the holder's view fields from source at once and is returned as the Unbinder.
 */
package com.welretra.hjqs.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Hands ButterKnife the binding of a RelateGoodsAdapter02 row's ViewHolder.
 */
public final class RelateGoodsAdapter02$ViewHolder_ViewBinder implements ViewBinder<RelateGoodsAdapter02.ViewHolder> {
  @Override
  public final Unbinder bind(Finder finder, RelateGoodsAdapter02.ViewHolder target, Object source) {
    return new RelateGoodsAdapter02$ViewHolder_ViewBinding<>(target, finder, source);
  }
}
