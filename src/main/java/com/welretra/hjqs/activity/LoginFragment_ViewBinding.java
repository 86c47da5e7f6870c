/*
 * Connects LoginFragment to its inflated root view: the constructor looks up three text fields and
 * two images and stores them in the fragment. It then routes clicks on the login, register and
 * forgot-password views to login, register and forgetpwd. Each clickable view is kept in a field
 * so unbind can remove its listener, and unbind clears every reference and can run only once.
 */
package com.welretra.hjqs.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.welretra.hjqs.R;

public class LoginFragment_ViewBinding<T extends LoginFragment> implements Unbinder {
  protected T target;

  /**
   * These hold the login, register and forgot-password views, so unbind can detach their
   * listeners.
   */
  private View view2131559089;

  private View view2131559091;

  private View view2131559090;

  public LoginFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Each lookup is required: if the id is missing or the view has another type, binding fails
    // right away instead of leaving a null field.
    target.et_username = finder.findRequiredViewAsType(source, R.id.et_username, "field 'et_username'", EditText.class);
    target.et_password = finder.findRequiredViewAsType(source, R.id.et_password, "field 'et_password'", EditText.class);
    target.edit_VerifyCode = finder.findRequiredViewAsType(source, R.id.edit_VerifyCode, "field 'edit_VerifyCode'", EditText.class);
    target.img_VerifyCode = finder.findRequiredViewAsType(source, R.id.img_VerifyCode, "field 'img_VerifyCode'", ImageView.class);
    target.img_BtnVerifyCode = finder.findRequiredViewAsType(source, R.id.img_BtnVerifyCode, "field 'img_BtnVerifyCode'", ImageView.class);
    view = finder.findRequiredView(source, R.id.btn_login, "method 'login'");
    view2131559089 = view;
    // The debouncing listener drops a quick repeated click, so one double tap does not call login
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_register, "method 'register'");
    view2131559091 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.register(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_forgetpwd, "method 'forgetpwd'");
    view2131559090 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forgetpwd(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call throws, because the first sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.et_username = null;
    target.et_password = null;
    target.edit_VerifyCode = null;
    target.img_VerifyCode = null;
    target.img_BtnVerifyCode = null;

    view2131559089.setOnClickListener(null);
    view2131559089 = null;
    view2131559091.setOnClickListener(null);
    view2131559091 = null;
    view2131559090.setOnClickListener(null);
    view2131559090 = null;

    this.target = null;
  }
}
