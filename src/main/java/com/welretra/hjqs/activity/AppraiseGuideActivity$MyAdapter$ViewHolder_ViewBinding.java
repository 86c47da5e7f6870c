/*
 * Butter Knife binding that, when constructed, finds the row's product image, product name and
 * action button in the given source view and stores them in the holder. unbind clears all three
 * fields and the stored target, and calling it a second time throws IllegalStateException.
 */
package com.welretra.hjqs.activity;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welretra.hjqs.R;

// Generated code from Butter Knife. Do not modify!
public class AppraiseGuideActivity$MyAdapter$ViewHolder_ViewBinding<T extends AppraiseGuideActivity.MyAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public AppraiseGuideActivity$MyAdapter$ViewHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType fails if an id is missing or names a view of another type.
    target.img_product = finder.findRequiredViewAsType(source, R.id.img_product, "field 'img_product'", ImageView.class);
    target.tv_productName = finder.findRequiredViewAsType(source, R.id.tv_productName, "field 'tv_productName'", TextView.class);
    target.tv_btnUp = finder.findRequiredViewAsType(source, R.id.tv_btnUp, "field 'tv_btnUp'", TextView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.img_product = null;
    target.tv_productName = null;
    target.tv_btnUp = null;

    this.target = null;
  }
}
