/*
 * Lets ButterKnife bind AwardHintDialog by creating an AwardHintDialog_ViewBinding for the target,
 * using the finder to locate views in source.
 */
package com.welretra.hjqs.util;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AwardHintDialog_ViewBinder implements ViewBinder<AwardHintDialog> {
  @Override
  public Unbinder bind(Finder finder, AwardHintDialog target, Object source) {
    return new AwardHintDialog_ViewBinding<>(target, finder, source);
  }
}
