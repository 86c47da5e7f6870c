/*
 * Binds the settings screen's views into a SetActivity. The constructor looks up each required
 * view through the Finder and casts it into the matching field on the target. For seven of those
 * views it also attaches a DebouncingOnClickListener that forwards the click to target.OnClick,
 * and keeps the view in a private field. unbind() clears the eight target fields, detaches the
 * seven listeners and nulls target, so it can succeed only once after construction.
 */
package com.welretra.hjqs.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welretra.hjqs.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

public class SetActivity_ViewBinding<T extends SetActivity> implements Unbinder {
  /**
   * Activity receiving the bound views. It is set by the constructor, and unbind() resets it to
   * null, which marks the binding as already cleared.
   */
  protected T target;

  /**
   * Keeps the ll_back view so unbind() can remove its listener. Each view field below does the
   * same for one of the other clickable views.
   */
  private View view2131559833;

  private View view2131558937;

  private View view2131558939;

  private View view2131558941;

  private View view2131558943;

  private View view2131558944;

  private View view2131558945;

  public SetActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredView fails instead of returning null when the id is absent from source, so every
    // view bound here must exist in the layout. The description string goes into that failure
    // message.
    view = finder.findRequiredView(source, R.id.ll_back, "field 'll_back' and method 'OnClick'");
    target.ll_back = finder.castView(view, R.id.ll_back, "field 'll_back'", LinearLayout.class);
    view2131559833 = view;
    // The debouncing listener ignores clicks posted in quick succession. The clicked view is
    // passed on, so the single OnClick method can tell which item was tapped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // tv_top_title gets no listener, so it has no saved view field, and unbind() only nulls it on
    // the target.
    target.tv_top_title = finder.findRequiredViewAsType(source, R.id.tv_top_title, "field 'tv_top_title'", TextView.class);
    view = finder.findRequiredView(source, R.id.ll_feedback, "field 'll_feedback' and method 'OnClick'");
    target.ll_feedback = finder.castView(view, R.id.ll_feedback, "field 'll_feedback'", LinearLayout.class);
    view2131558937 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_changepw, "field 'll_changepw' and method 'OnClick'");
    target.ll_changepw = finder.castView(view, R.id.ll_changepw, "field 'll_changepw'", LinearLayout.class);
    view2131558939 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_update, "field 'll_update' and method 'OnClick'");
    target.ll_update = finder.castView(view, R.id.ll_update, "field 'll_update'", LinearLayout.class);
    view2131558941 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_cleancache, "field 'tv_cleancache' and method 'OnClick'");
    target.tv_cleancache = finder.castView(view, R.id.tv_cleancache, "field 'tv_cleancache'", TextView.class);
    view2131558943 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_logout, "field 'tv_logout' and method 'OnClick'");
    target.tv_logout = finder.castView(view, R.id.tv_logout, "field 'tv_logout'", TextView.class);
    view2131558944 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_exit, "field 'tv_exit' and method 'OnClick'");
    target.tv_exit = finder.castView(view, R.id.tv_exit, "field 'tv_exit'", TextView.class);
    view2131558945 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind() already ran. This turns a second call into an explicit error
    // instead of a NullPointerException on the cleared view fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ll_back = null;
    target.tv_top_title = null;
    target.ll_feedback = null;
    target.ll_changepw = null;
    target.ll_update = null;
    target.tv_cleancache = null;
    target.tv_logout = null;
    target.tv_exit = null;

    // Each listener is detached before its reference is dropped, so the views stop holding
    // anonymous listeners that capture the target activity.
    view2131559833.setOnClickListener(null);
    view2131559833 = null;
    view2131558937.setOnClickListener(null);
    view2131558937 = null;
    view2131558939.setOnClickListener(null);
    view2131558939 = null;
    view2131558941.setOnClickListener(null);
    view2131558941 = null;
    view2131558943.setOnClickListener(null);
    view2131558943 = null;
    view2131558944.setOnClickListener(null);
    view2131558944 = null;
    view2131558945.setOnClickListener(null);
    view2131558945 = null;

    // Cleared last; this is the value the guard above checks on any later call.
    this.target = null;
  }
}
