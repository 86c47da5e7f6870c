/*
 * Supplies ButterKnife with the binding object that attaches the footer fragment's web view field.
 */
package com.welretra.hjqs.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class GoodsDetailFooterFragment_ViewBinder implements ViewBinder<GoodsDetailFooterFragment> {
  @Override public final Unbinder bind(Finder finder, GoodsDetailFooterFragment target, Object source) {
    return new GoodsDetailFooterFragment_ViewBinding<>(target, finder, source);
  }
}
