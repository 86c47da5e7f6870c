/*
 * Gives ButterKnife a factory that binds an ActMyBuy's views by creating an ActMyBuy_ViewBinding,
 * whose unbind later releases them.
 */
package com.welretra.hjqs.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ActMyBuy_ViewBinder implements ViewBinder<ActMyBuy> {
  @Override
  public final Unbinder bind(Finder finder, ActMyBuy activity, Object object) {
    return new ActMyBuy_ViewBinding<>(activity, finder, object);
  }
}
