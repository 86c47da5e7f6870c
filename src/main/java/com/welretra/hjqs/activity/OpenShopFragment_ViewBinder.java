/*
 * Supplies the Butter Knife view binder for OpenShopFragment, creating a new binding on each bind
 * call.
 */
package com.welretra.hjqs.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class OpenShopFragment_ViewBinder implements ViewBinder<OpenShopFragment> {
    public final Unbinder bind(Finder finder, OpenShopFragment target, Object source) {
        // The new binding is returned as the Unbinder for this target.
        return new OpenShopFragment_ViewBinding<OpenShopFragment>(target, finder, source);
    }
}
