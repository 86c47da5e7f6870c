package com.welretra.hjqs.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/** <p>An implementation of {@link ViewBinder} which handles resolving bindings against a Target.</p>
 *
*/
public final class RecommendFragment_ViewBinder implements ViewBinder<RecommendFragment> {
    /**
     * Generated binder that hands the target and view source to RecommendFragment_ViewBinding for
     * field injection.
     */
    @Override public final Unbinder bind(final Finder finder, final RecommendFragment target,
        Object source) {
        return new RecommendFragment_ViewBinding<>(target, finder, source);
    }
}
