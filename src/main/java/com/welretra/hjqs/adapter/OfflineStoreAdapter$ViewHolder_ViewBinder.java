/*
 * Tells ButterKnife how to bind an OfflineStoreAdapter.ViewHolder: each bind call creates a
 * ViewBinding that looks up the holder's four views in the given source.
 */
package com.welretra.hjqs.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class OfflineStoreAdapter$ViewHolder_ViewBinder implements ViewBinder<OfflineStoreAdapter.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, OfflineStoreAdapter.ViewHolder target, Object source) {
    return new OfflineStoreAdapter$ViewHolder_ViewBinding<>(target, finder, source);
  }
}
