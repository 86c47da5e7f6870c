/*
 * Binds EditAddressActivity's view fields and click handlers for ButterKnife. The constructor
 * looks up each required view through the Finder, casts it and stores it on the target. The area
 * label, the back row and the save button also get listeners that forward clicks to the activity's
 * methods. Those three views are kept in fields so that unbind can later remove their listeners.
 * unbind clears every field and listener, and a second call throws.
 */
package com.welretra.hjqs.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.welretra.hjqs.R;

public class EditAddressActivity_ViewBinding<T extends EditAddressActivity> implements Unbinder {
  /**
   * Cleared by unbind; null afterwards marks the bindings as gone.
   */
  protected T target;

  /**
   * These three fields hold the views that received click listeners, so unbind can detach them.
   */
  private View view2131558652;

  private View view2131558679;

  private View view2131559833;

  public EditAddressActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // Reused for each view that needs both a field and a listener, so it can be cast once and then
    // given its listener.
    View view;
    target.et_name = finder.findRequiredViewAsType(source, R.id.et_name, "field 'et_name'", EditText.class);
    target.et_phone = finder.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
    view = finder.findRequiredView(source, R.id.et_address, "field 'et_address' and method 'onEditAddress'");
    target.et_address = finder.castView(view, R.id.et_address, "field 'et_address'", TextView.class);
    view2131558679 = view;
    // ButterKnife's debouncing listener ignores rapid repeated clicks, so a double tap does not
    // open two pickers or save twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditAddress(p0);
      }
    });
    target.et_address_detail = finder.findRequiredViewAsType(source, R.id.et_address_detail, "field 'et_address_detail'", EditText.class);
    target.cb_isdefault = finder.findRequiredViewAsType(source, R.id.cb_isdefault, "field 'cb_isdefault'", ToggleButton.class);
    target.tv_top_title = finder.findRequiredViewAsType(source, R.id.tv_top_title, "field 'tv_top_title'", TextView.class);
    view = finder.findRequiredView(source, R.id.ll_back, "field 'll_back' and method 'onLLBackClicked'");
    target.ll_back = finder.castView(view, R.id.ll_back, "field 'll_back'", LinearLayout.class);
    view2131559833 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLLBackClicked(p0);
      }
    });
    target.ll_is_default = finder.findRequiredViewAsType(source, R.id.ll_is_default, "field 'll_is_default'", LinearLayout.class);
    // Bound as a plain View with no cast, matching the field's declared type.
    target.dv_default = finder.findRequiredView(source, R.id.dv_default, "field 'dv_default'");
    // The save button has no field on the activity, only the onClick handler.
    view = finder.findRequiredView(source, R.id.fw_save, "method 'onClick'");
    view2131558652 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind after target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.et_name = null;
    target.et_phone = null;
    target.et_address = null;
    target.et_address_detail = null;
    target.cb_isdefault = null;
    target.tv_top_title = null;
    target.ll_back = null;
    target.ll_is_default = null;
    target.dv_default = null;

    // Removing the listeners drops the anonymous classes' references to the activity.
    view2131558679.setOnClickListener(null);
    view2131558679 = null;
    view2131559833.setOnClickListener(null);
    view2131559833 = null;
    view2131558652.setOnClickListener(null);
    view2131558652 = null;

    this.target = null;
  }
}
