/*
 * Hands ButterKnife a new FirstPageActivity_ViewBinding to fill the activity's bound view fields.
 */
package com.welretra.hjqs.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FirstPageActivity_ViewBinder implements ViewBinder<FirstPageActivity> {
  @Override 
  public final Unbinder bind(Finder finder, FirstPageActivity target, Object source) {
    return new FirstPageActivity_ViewBinding<>(target, finder, source);
  }
}
