/*
 * Gives ButterKnife a binder for ManageAddressActivity: bind creates a
 * ManageAddressActivity_ViewBinding that wires the views and returns it as the Unbinder.
 */
package com.welretra.hjqs.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ManageAddressActivity_ViewBinder implements ViewBinder<ManageAddressActivity> {
  @Override
  public Unbinder bind(Finder finder, ManageAddressActivity target, Object source) {
    return new ManageAddressActivity_ViewBinding<>(target, finder, source);
  }
}
