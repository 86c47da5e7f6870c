/*
 * Fills MyFavouriteActivity's three view fields from the inflated layout and clears them again in
 * unbind. The fields are package-private, so this class must stay in the same package as the
 * activity. Each lookup is required and typed, so a missing id or a view of the wrong type fails
 * at bind time rather than later.
 */
package com.welretra.hjqs.activity;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welretra.hjqs.R;

public class MyFavouriteActivity_ViewBinding<T extends MyFavouriteActivity> implements Unbinder {
    protected T target;

    public MyFavouriteActivity_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;

        target.ll_back = finder.findRequiredViewAsType(source, R.id.ll_back, "field 'll_back'", LinearLayout.class);
        target.tvTopTitle = finder.findRequiredViewAsType(source, R.id.tv_top_title, "field 'tvTopTitle'", TextView.class);
        target.pull_list = finder.findRequiredViewAsType(source, R.id.pull_list, "field 'pull_list'", PullToRefreshListView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // unbind works only once. A second call finds target already null and throws
        // IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ll_back = null;
        target.tvTopTitle = null;
        target.pull_list = null;

        // Dropping the target last keeps the activity from being held by this binding after
        // unbind.
        this.target = null;
    }
}
