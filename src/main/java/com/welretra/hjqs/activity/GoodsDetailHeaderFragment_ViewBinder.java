/*
 * Entry point for GoodsDetailHeaderFragment: bind only creates a
 * GoodsDetailHeaderFragment_ViewBinding, whose constructor does all lookups and listener setup,
 * and returns it as the Unbinder.
 */
package com.welretra.hjqs.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Generated class from Butter Knife. Do not modify!
 */
public final class GoodsDetailHeaderFragment_ViewBinder implements ViewBinder<GoodsDetailHeaderFragment> {
  @Override
  public final Unbinder bind(final Finder finder, final GoodsDetailHeaderFragment target,
      Object source) {
    return new GoodsDetailHeaderFragment_ViewBinding<>(target, finder, source);
  }
}
