/*
 * Supplies the binder for OfflineStoreActivity; each bind call builds a new
 * OfflineStoreActivity_ViewBinding, which is also the Unbinder returned.
 */
package com.welretra.hjqs.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class OfflineStoreActivity_ViewBinder implements ViewBinder<OfflineStoreActivity> {
    public final Unbinder bind(Finder finder, OfflineStoreActivity target, Object source) {
        return new OfflineStoreActivity_ViewBinding<OfflineStoreActivity>(target, finder, source);
    }
}
