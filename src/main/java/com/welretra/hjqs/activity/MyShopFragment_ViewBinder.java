/*
 * Butter Knife entry point for MyShopFragment: bind returns a new MyShopFragment_ViewBinding built
 * from the target, finder and source.
 */
package com.welretra.hjqs.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyShopFragment_ViewBinder implements ViewBinder<MyShopFragment> {
  @Override
  public final Unbinder bind(Finder finder, MyShopFragment target, Object source) {
    return new MyShopFragment_ViewBinding<>(target, finder, source);
  }
}
