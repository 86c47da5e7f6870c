/*
 * Binds MyShopFragment's view fields to views found in a source view, and later clears them. The
 * constructor looks up each field by id through the Finder and fails if a required view is missing
 * or has the wrong type. unbind sets every field back to null and releases the target, so it can
 * run only once per binding.
 */
package com.welretra.hjqs.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welretra.hjqs.R;

public class MyShopFragment_ViewBinding<T extends MyShopFragment> implements Unbinder {
    /**
     * Fragment whose fields this binding fills; it becomes null after unbind, which is how a
     * second unbind is detected.
     */
    protected T target;

    public MyShopFragment_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;

        target.view_top = finder.findRequiredViewAsType(source, R.id.view_top, "field 'view_top'", LinearLayout.class);
        target.img_share = finder.findRequiredViewAsType(source, R.id.img_share, "field 'img_share'", LinearLayout.class);
        target.tv_top_title = finder.findRequiredViewAsType(source, R.id.tv_top_title, "field 'tv_top_title'", TextView.class);
        target.view_line = finder.findRequiredView(source, R.id.view_line, "field 'view_line'");
        target.ll_pullview = finder.findRequiredViewAsType(source, R.id.ll_pullview, "field 'll_pullview'", PullToRefreshListView.class);
        target.img_top = finder.findRequiredViewAsType(source, R.id.img_top, "field 'img_top'", ImageView.class);
    }

    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.view_top = null;
        target.img_share = null;
        target.tv_top_title = null;
        target.view_line = null;
        target.ll_pullview = null;
        target.img_top = null;

        this.target = null;
    }
}
