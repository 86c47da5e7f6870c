/*
 * Makes a LoginActivity_ViewBinding, which binds the activity's views at once and is returned as
 * the Unbinder that later releases them.
 */
package com.welretra.hjqs.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LoginActivity_ViewBinder implements ViewBinder<LoginActivity> {
  @Override public final Unbinder bind(final Finder finder, final LoginActivity target,
      Object source) {
    return new LoginActivity_ViewBinding<>(target, finder, source);
  }
}
