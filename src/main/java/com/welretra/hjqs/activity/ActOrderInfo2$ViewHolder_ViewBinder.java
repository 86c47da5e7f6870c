/*
 * ButterKnife entry point for ActOrderInfo2.ViewHolder: bind creates the matching ViewBinding,
 * which fills the holder's fields from the source and serves as the Unbinder that clears them.
 */
package com.welretra.hjqs.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ActOrderInfo2$ViewHolder_ViewBinder implements ViewBinder<ActOrderInfo2.ViewHolder> {
    @Override
    public final Unbinder bind(Finder finder, ActOrderInfo2.ViewHolder target,
                               Object source) {
        return new ActOrderInfo2$ViewHolder_ViewBinding<>(target, finder, source);
    }
}
