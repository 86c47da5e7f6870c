/*
 * Fills the three view fields of a CreditsHelpActivity on construction and clears them again in
 * unbind.
 */
package com.welretra.hjqs.activity;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.welretra.hjqs.R;

import butterknife.Unbinder;
import butterknife.internal.Finder;

public class CreditsHelpActivity_ViewBinding<T extends CreditsHelpActivity> implements Unbinder {
  protected T target;

  public CreditsHelpActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup is required: a missing view, or one of another class, throws, with the quoted
    // text naming the field.
    target.llBack = finder.findRequiredViewAsType(source, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    target.tvTopTitle = finder.findRequiredViewAsType(source, R.id.tv_top_title, "field 'tvTopTitle'", TextView.class);
    target.tv_content = finder.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llBack = null;
    target.tvTopTitle = null;
    target.tv_content = null;

    this.target = null;
  }
}
