/*
 * Makes a LoginFragment_ViewBinding for the fragment and its root view, which binds at once and is
 * returned as the Unbinder that releases it.
 */
package com.welretra.hjqs.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LoginFragment_ViewBinder implements ViewBinder<LoginFragment> {
  @Override public final Unbinder bind(final Finder finder, final LoginFragment target,
      Object source) {
    return new LoginFragment_ViewBinding<>(target, finder, source);
  }
}
