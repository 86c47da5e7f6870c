/*
 * Fills each view field of a StoreSearchAdapter.ViewHolder by id and type at construction, and
 * clears them again in unbind. The target is kept only so that unbind can null its fields, after
 * which the binding is spent.
 */
package com.welretra.hjqs.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welretra.hjqs.R;

public class StoreSearchAdapter$ViewHolder_ViewBinding<T extends StoreSearchAdapter.ViewHolder> implements Unbinder {
    protected T target;

    public StoreSearchAdapter$ViewHolder_ViewBinding(T target,Finder finder,Object source){
        this.target = target;
        // findRequiredViewAsType fails when a view is missing or has another type, using the
        // quoted field name in its message, so the layout must contain all six ids.
        target.iv_product = finder.findRequiredViewAsType(source, R.id.iv_product, "field 'iv_product'", ImageView.class);
        target.img_quan = finder.findRequiredViewAsType(source, R.id.img_e_quan, "field 'img_quan'", ImageView.class);
        target.tv_des = finder.findRequiredViewAsType(source, R.id.tv_des, "field 'tv_des'", TextView.class);
        target.tv_price = finder.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
        target.tv_sale = finder.findRequiredViewAsType(source, R.id.tv_sale, "field 'tv_sale'", TextView.class);
        target.ll_searchResult = finder.findRequiredViewAsType(source, R.id.ll_sr, "field 'll_searchResult'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws rather than passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.iv_product = null;
        target.img_quan = null;
        target.tv_des = null;
        target.tv_price = null;
        target.tv_sale = null;
        target.ll_searchResult = null;
        this.target = null;
    }
}
