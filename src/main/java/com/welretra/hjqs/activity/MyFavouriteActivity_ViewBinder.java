/*
 * Hands the target activity to a MyFavouriteActivity_ViewBinding, which fills its view fields and
 * returns an Unbinder that clears them.
 */
package com.welretra.hjqs.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyFavouriteActivity_ViewBinder implements ViewBinder<MyFavouriteActivity> {
    @Override
    public final Unbinder bind(Finder finder, final MyFavouriteActivity target, Object source) {
        return new MyFavouriteActivity_ViewBinding<>(target, finder, source);
    }
}
