/*
 * Binds a StoreSearchAdapter.ViewHolder by creating a binding object that looks up its views from
 * the given source and can later clear them.
 */
package com.welretra.hjqs.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class StoreSearchAdapter$ViewHolder_ViewBinder implements ViewBinder<StoreSearchAdapter.ViewHolder>{
    @Override
    public final Unbinder bind(Finder finder, StoreSearchAdapter.ViewHolder holder, Object source){
        return new StoreSearchAdapter$ViewHolder_ViewBinding<>(holder, finder, source);
    }
}
