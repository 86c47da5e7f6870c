/*
 * Butter Knife entry point that builds the view binding for a list-row holder of
 * AppraiseGuideActivity and returns it as the Unbinder used to clear those views.
 */
package com.welretra.hjqs.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class AppraiseGuideActivity$MyAdapter$ViewHolder_ViewBinder<T extends AppraiseGuideActivity.MyAdapter.ViewHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new AppraiseGuideActivity$MyAdapter$ViewHolder_ViewBinding<>(target, finder, source);
  }
}
