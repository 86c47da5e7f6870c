/*
 * Hands ButterKnife a binder that, given a finder and a source view, creates the binding object
 * that fills a top-brand row holder's view fields.
 */
package com.welretra.hjqs.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RecommendFragmentAdaper$ViewHolder_ViewBinder
implements ViewBinder<RecommendFragmentAdaper.ViewHolder>
{
@Override
public final Unbinder bind(Finder finder, RecommendFragmentAdaper.ViewHolder holder, Object source)
{
return new RecommendFragmentAdaper$ViewHolder_ViewBinding<>(holder, finder, source);
}
}
