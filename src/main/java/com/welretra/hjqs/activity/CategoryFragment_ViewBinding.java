package com.welretra.hjqs.activity;

import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welretra.hjqs.R;

/**
 * Fills the fragment's list, grid and top-button fields from their view ids on creation. unbind
 * clears the fields and the target reference, and a second unbind throws IllegalStateException.
 */
public class CategoryFragment_ViewBinding<T extends CategoryFragment> implements Unbinder {
  protected T target;

  public CategoryFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup is required: a missing view or one of a different type fails here, naming the
    // field in the message.
    target.lv_left = finder.findRequiredViewAsType(source, R.id.lv_left, "field 'lv_left'", ListView.class);
    target.gv_right = finder.findRequiredViewAsType(source, R.id.gv_right, "field 'gv_right'", GridView.class);
    target.img_top = finder.findRequiredViewAsType(source, R.id.img_top, "field 'img_top'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The target is cleared at the end of unbind, so a repeated call is detected here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lv_left = null;
    target.gv_right = null;
    target.img_top = null;

    this.target = null;
  }
}
