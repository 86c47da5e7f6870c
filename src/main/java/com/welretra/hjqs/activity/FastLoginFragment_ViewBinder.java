/*
 * Tells ButterKnife how to bind a FastLoginFragment: each bind call returns a new
 * FastLoginFragment_ViewBinding, which does the binding and acts as the Unbinder.
 */
package com.welretra.hjqs.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FastLoginFragment_ViewBinder implements ViewBinder<FastLoginFragment> {
    @Override
    public Unbinder bind(Finder finder, final FastLoginFragment target, Object source) {
        return new FastLoginFragment_ViewBinding<>(target, finder, source);
    }
}
