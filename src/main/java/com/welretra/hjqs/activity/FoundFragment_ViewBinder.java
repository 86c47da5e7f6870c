/*
 * Lets ButterKnife bind FoundFragment by creating a FoundFragment_ViewBinding for the target,
 * finder and source.
 */
package com.welretra.hjqs.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FoundFragment_ViewBinder implements ViewBinder<FoundFragment> {
  @Override public final Unbinder bind(Finder finder, FoundFragment target, Object source) {
    return new FoundFragment_ViewBinding<>(target, finder, source);
  }
}
