package com.welretra.hjqs.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Generated class from Butter Knife. Do not modify!
 */
public final class H5WebActivity_ViewBinder implements ViewBinder<H5WebActivity> {
  @Override
  public final Unbinder bind(final Finder finder, final H5WebActivity target, Object source) {
    return new H5WebActivity_ViewBinding<>(target, finder, source);
  }
}
