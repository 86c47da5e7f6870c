/*
 * Gives ButterKnife a factory that binds an ActMySell's views by building an ActMySell_ViewBinding
 * from the activity and its view source.
 */
package com.welretra.hjqs.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ActMySell_ViewBinder implements ViewBinder<ActMySell> {
  @Override
  public final Unbinder bind(Finder finder, ActMySell activity, Object object) {
    return new ActMySell_ViewBinding<>(activity, finder, object);
  }
}
