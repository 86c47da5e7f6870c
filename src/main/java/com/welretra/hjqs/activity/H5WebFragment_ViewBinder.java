/*
 * Entry point for H5WebFragment: bind returns a new H5WebFragment_ViewBinding for the target as
 * its Unbinder.
 */
package com.welretra.hjqs.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Generated class from Butter Knife. Do not modify!
 */
public final class H5WebFragment_ViewBinder implements ViewBinder<H5WebFragment> {
  @Override
  public final Unbinder bind(final Finder finder, final H5WebFragment target, Object source) {
    return new H5WebFragment_ViewBinding<>(target, finder, source);
  }
}
