/*
 * Lets ButterKnife bind ChildThematicActivity: bind builds a ChildThematicActivity_ViewBinding,
 * which fills the activity's view fields and clears them again on unbind.
 */
package com.welretra.hjqs.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ChildThematicActivity_ViewBinder implements ViewBinder<ChildThematicActivity> {
    public ChildThematicActivity_ViewBinder() {
    }
    @Override
    public final Unbinder bind(Finder finder, ChildThematicActivity target, Object source) {
        return new ChildThematicActivity_ViewBinding<>(target, finder, source);
    }
}
