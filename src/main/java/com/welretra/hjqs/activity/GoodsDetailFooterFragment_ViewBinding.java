package com.welretra.hjqs.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welretra.hjqs.R;
import com.welretra.hjqs.widget.CustWebView;

/**
 * Binds the footer fragment's single web view field from its layout and clears it on unbind,
 * throwing if unbind is called twice.
 */
public class GoodsDetailFooterFragment_ViewBinding<T extends GoodsDetailFooterFragment> implements Unbinder {
  protected T target;

  public GoodsDetailFooterFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // The activity's back button and its drag listener both reach this field, so it must be bound
    // before either is used.
    target.mWebview = finder.findRequiredViewAsType(source, R.id.content_goods_detail, "field 'mWebview'", CustWebView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mWebview = null;

    this.target = null;
  }
}
