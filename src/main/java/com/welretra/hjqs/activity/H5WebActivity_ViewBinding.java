/*
 * Assigns the four views of H5WebActivity (back row, delete row, title text and web view) from
 * source to the activity's fields, failing if any view is absent or of another class. unbind nulls
 * these fields and the target, so a second unbind throws IllegalStateException.
 */
package com.welretra.hjqs.activity;

import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welretra.hjqs.R;

/**
 * Generated class from Butter Knife. Do not modify!
 */
public class H5WebActivity_ViewBinding<T extends H5WebActivity> implements Unbinder {
  protected T target;

  public H5WebActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.ll_back = finder.findRequiredViewAsType(source, R.id.ll_back, "field 'll_back'", LinearLayout.class);
    target.ll_delete = finder.findRequiredViewAsType(source, R.id.ll_delete, "field 'll_delete'", LinearLayout.class);
    target.tv_top_title = finder.findRequiredViewAsType(source, R.id.tv_top_title, "field 'tv_top_title'", TextView.class);
    target.webview = finder.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ll_back = null;
    target.ll_delete = null;
    target.tv_top_title = null;
    target.webview = null;

    this.target = null;
  }
}
