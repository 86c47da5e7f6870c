/*
 * Lets the view binding library attach ActAppraise2's annotated fields and click handlers by
 * creating an ActAppraise2_ViewBinding and returning it as the Unbinder.
 */
package com.welretra.hjqs.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ActAppraise2_ViewBinder implements ViewBinder<ActAppraise2> {
    @Override
    public final Unbinder bind(Finder finder, ActAppraise2 target, Object source) {
        return new ActAppraise2_ViewBinding<>(target, finder, source);
    }
}
