/*
 * Binds FastLoginFragment's views. The constructor looks up each required view by id, casts it
 * into the fragment's fields, and attaches debouncing click listeners that forward to the
 * fragment's onClick. Each clickable view is also kept here, so unbind can later detach its
 * listener and clear the fragment's fields. After that, a second unbind is refused.
 */
package com.welretra.hjqs.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.welretra.hjqs.R;

public class FastLoginFragment_ViewBinding<T extends FastLoginFragment> implements Unbinder {
    /**
     * Null once unbind has run; unbind checks it to tell that the bindings are already cleared.
     */
    protected T target;

    private View tvGetCodeView;
    private View tvOnclickView;
    private View loginView;
    private View registerView;
    private View registerView2;

    public FastLoginFragment_ViewBinding(final T target, Finder finder, Object source) {
        this.target = target;

        target.et_username = finder.findRequiredViewAsType(source, R.id.et_username, "field 'et_username'", EditText.class);
        target.et_password = finder.findRequiredViewAsType(source, R.id.et_password, "field 'et_password'", EditText.class);
        // A required lookup fails when the id is missing from the layout. The description string
        // names the field and method for that error message.
        View viewTvGetCode = finder.findRequiredView(source, R.id.tv_get_code, "field 'tv_get_code' and method 'onClick'");
        target.tv_get_code = finder.castView(viewTvGetCode, R.id.tv_get_code, "field 'tv_get_code'", TextView.class);
        tvGetCodeView = viewTvGetCode;
        // DebouncingOnClickListener ignores repeat clicks that arrive in quick succession, so a
        // fast double tap on the code button sends one request.
        viewTvGetCode.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.ll_voice = finder.findRequiredViewAsType(source, R.id.ll_voice, "field 'll_voice'", LinearLayout.class);
        target.tv_hint = finder.findRequiredViewAsType(source, R.id.tv_hint, "field 'tv_hint'", TextView.class);
        View view = finder.findRequiredView(source, R.id.tv_onclick, "field 'tv_onclick' and method 'onClick'");
        target.tv_onclick = finder.castView(view, R.id.tv_onclick, "field 'tv_onclick'", TextView.class);
        tvOnclickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The login and register views are only listened to, not stored on the fragment, so only
        // this class holds references to them.
        loginView = finder.findRequiredView(source, R.id.btn_register, "method 'onClick'");
        loginView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        registerView = finder.findRequiredView(source, R.id.tv_register, "method 'onClick'");
        registerView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        registerView2 = finder.findRequiredView(source, R.id.tv_register_2, "method 'onClick'");
        registerView2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.et_username = null;
        target.et_password = null;
        target.tv_get_code = null;
        target.ll_voice = null;
        target.tv_hint = null;
        target.tv_onclick = null;

        // Each listener is removed before its reference is dropped, so the view no longer calls
        // back into the fragment.
        tvGetCodeView.setOnClickListener(null);
        tvGetCodeView = null;

        tvOnclickView.setOnClickListener(null);
        tvOnclickView = null;

        loginView.setOnClickListener(null);
        loginView = null;

        registerView.setOnClickListener(null);
        registerView = null;

        registerView2.setOnClickListener(null);
        registerView2 = null;

        this.target = null;
    }
}
