/*
 * Binds the topBar and recyclerView fields of a ThematicActivity to their views, and unbind clears
 * them again.
 */
package com.welretra.hjqs.activity;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welretra.hjqs.R;
import com.welretra.hjqs.widget.TopBar;

public class ThematicActivity_ViewBinding<T extends ThematicActivity> implements Unbinder {
  protected T target;

  public ThematicActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each view is required: the field name is given so that a missing view, or one of another
    // type, fails with that name.
    target.topBar = finder.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", TopBar.class);
    target.recyclerView = finder.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // unbind works only once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topBar = null;
    target.recyclerView = null;

    this.target = null;
  }
}
