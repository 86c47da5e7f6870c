/*
 * Creates the binding object that fills CreditsHelpActivity's annotated view fields from the given
 * source through the finder.
 */
package com.welretra.hjqs.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CreditsHelpActivity_ViewBinder implements ViewBinder<CreditsHelpActivity> {
  @Override
  public final Unbinder bind(Finder finder, CreditsHelpActivity target, Object source) {
    return new CreditsHelpActivity_ViewBinding<>(target, finder, source);
  }
}
