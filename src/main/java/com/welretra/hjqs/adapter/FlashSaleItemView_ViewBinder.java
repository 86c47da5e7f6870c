/*
 * Lets ButterKnife bind a FlashSaleItemView by creating a FlashSaleItemView_ViewBinding for the
 * given source.
 */
package com.welretra.hjqs.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FlashSaleItemView_ViewBinder implements ViewBinder<FlashSaleItemView> {
  @Override public final Unbinder bind(Finder finder, FlashSaleItemView target, Object source) {
    return new FlashSaleItemView_ViewBinding<>(target, finder, source);
  }
}
