/*
 * Binds the views of an OpenShopFragment to its fields, ButterKnife-style. The constructor looks
 * up twelve required views under the given source and stores each one in the matching field of the
 * target. The finder fails when a view is missing or has the wrong type, and the quoted field name
 * is used in that error. unbind() sets the same fields back to null and then drops the target, so
 * a binding can be cleared only once.
 */
package com.welretra.hjqs.activity;

import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welretra.hjqs.R;

public class OpenShopFragment_ViewBinding<T extends OpenShopFragment> implements Unbinder {
  /**
   * Holds the fragment from construction until unbind(). A null value marks the binding as already
   * cleared.
   */
  protected T target;

  public OpenShopFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.view_top = finder.findRequiredViewAsType(source, R.id.view_top, "field 'view_top'", LinearLayout.class);
    target.ll_get_verifycode = finder.findRequiredViewAsType(source, R.id.ll_get_verifycode, "field 'll_get_verifycode'", LinearLayout.class);
    target.ll_voice = finder.findRequiredViewAsType(source, R.id.ll_voice, "field 'll_voice'", LinearLayout.class);
    target.et_shop_name = finder.findRequiredViewAsType(source, R.id.et_shop_name, "field 'et_shop_name'", EditText.class);
    target.et_mobile = finder.findRequiredViewAsType(source, R.id.et_mobile, "field 'et_mobile'", EditText.class);
    target.et_code = finder.findRequiredViewAsType(source, R.id.et_code, "field 'et_code'", EditText.class);
    target.tv_get_code = finder.findRequiredViewAsType(source, R.id.tv_get_code, "field 'tv_get_code'", TextView.class);
    target.tv_countdown_time = finder.findRequiredViewAsType(source, R.id.tv_countdown_time, "field 'tv_countdown_time'", TextView.class);
    target.tv_no_code = finder.findRequiredViewAsType(source, R.id.tv_no_code, "field 'tv_no_code'", TextView.class);
    target.tv_info = finder.findRequiredViewAsType(source, R.id.tv_info, "field 'tv_info'", TextView.class);
    target.tv_onclick = finder.findRequiredViewAsType(source, R.id.tv_onclick, "field 'tv_onclick'", TextView.class);
    target.btn_open_shop = finder.findRequiredViewAsType(source, R.id.btn_open_shop, "field 'btn_open_shop'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind() call finds the target already null and throws rather than clearing
    // anything.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.view_top = null;
    target.ll_get_verifycode = null;
    target.ll_voice = null;
    target.et_shop_name = null;
    target.et_mobile = null;
    target.et_code = null;
    target.tv_get_code = null;
    target.tv_countdown_time = null;
    target.tv_no_code = null;
    target.tv_info = null;
    target.tv_onclick = null;
    target.btn_open_shop = null;

    // Dropping the target after the fields are cleared is what makes a repeated unbind() fail
    // fast.
    this.target = null;
  }
}
