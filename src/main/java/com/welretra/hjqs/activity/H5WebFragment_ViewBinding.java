/*
 * ButterKnife binding for H5WebFragment. The constructor sets target.webview, and unbind clears
 * both that field and the target, so each binder can unbind only once.
 */
package com.welretra.hjqs.activity;

import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welretra.hjqs.R;

/**
 * Binds H5WebFragment's web view.
 */
public class H5WebFragment_ViewBinding<T extends H5WebFragment> implements Unbinder {
  protected T target;

  public H5WebFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Throws if the layout has no R.id.webview or that view is not a WebView.
    target.webview = finder.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.webview = null;

    this.target = null;
  }
}
