/*
 * Looks up the five FlashSaleItemView fields by id in the source and assigns them, failing if a
 * view is absent or of the wrong type.
 */
package com.welretra.hjqs.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.welretra.hjqs.R;

import butterknife.Unbinder;
import butterknife.internal.Finder;

public class FlashSaleItemView_ViewBinding<T extends FlashSaleItemView> implements Unbinder {
  protected T target;

  public FlashSaleItemView_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.iv_pic = finder.findRequiredViewAsType(source, R.id.img_pic, "field 'iv_pic'", ImageView.class);
    target.tv_name = finder.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_stock = finder.findRequiredViewAsType(source, R.id.tv_stock, "field 'tv_stock'", TextView.class);
    target.tv_price = finder.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
    target.tv_buy = finder.findRequiredViewAsType(source, R.id.tv_tbuy, "field 'tv_buy'", TextView.class);
  }

  /**
   * Clears the holder's view references, and then the stored target too. For that reason a second
   * call throws IllegalStateException.
   */
  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_pic = null;
    target.tv_name = null;
    target.tv_stock = null;
    target.tv_price = null;
    target.tv_buy = null;

    this.target = null;
  }
}
