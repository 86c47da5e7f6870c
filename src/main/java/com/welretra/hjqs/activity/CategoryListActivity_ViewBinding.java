/*
 * Attaches two views from the inflated layout to fields of a CategoryListActivity when
 * constructed, and detaches them on unbind so the activity no longer holds them.
 */
package com.welretra.hjqs.activity;

import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welretra.hjqs.R;

public class CategoryListActivity_ViewBinding<T extends CategoryListActivity> implements Unbinder {
  protected T target;

  public CategoryListActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.img_categoryBack = finder.findRequiredViewAsType(source, R.id.img_categoryBack, "field 'img_categoryBack'", ImageView.class);
    target.lv_category = finder.findRequiredViewAsType(source, R.id.lv_category, "field 'lv_category'", ListView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind, or one after the target was cleared, fails here instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.img_categoryBack = null;
    target.lv_category = null;

    this.target = null;
  }
}
