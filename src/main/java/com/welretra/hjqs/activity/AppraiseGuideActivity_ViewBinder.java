/*
 * Butter Knife entry point that creates the view binding for AppraiseGuideActivity and returns it
 * as the Unbinder for its views.
 */
package com.welretra.hjqs.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class AppraiseGuideActivity_ViewBinder<T extends AppraiseGuideActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new AppraiseGuideActivity_ViewBinding<>(target, finder, source);
  }
}
