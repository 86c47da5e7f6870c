/*
 * Butter Knife binder for RecommendChildFragment: bind returns a
 * RecommendChildFragment_ViewBinding, which looks up the views and serves as the Unbinder.
 */
package com.welretra.hjqs.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RecommendChildFragment_ViewBinder implements ViewBinder<RecommendChildFragment> {
    @Override
    public final Unbinder bind(Finder finder, RecommendChildFragment target, Object source) {
        return new RecommendChildFragment_ViewBinding<>(target, finder, source);
    }
}
