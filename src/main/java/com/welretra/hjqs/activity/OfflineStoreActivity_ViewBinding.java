/*
 * Binds OfflineStoreActivity's view fields and its menu click. The constructor finds each required
 * view by id. The ll_menu view is both cast into the field and given a click listener that calls
 * the activity's onClick. unbind clears the fields and that listener, and throws if called twice.
 */
package com.welretra.hjqs.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.welretra.hjqs.R;

public class OfflineStoreActivity_ViewBinding<T extends OfflineStoreActivity> implements Unbinder {
    protected T target;

    /**
     * The ll_menu view is kept here, apart from the target's field, so that unbind can detach its
     * click listener after the field is nulled.
     */
    private View view2131559378;

    public OfflineStoreActivity_ViewBinding(final T target, Finder finder, Object source) {
        this.target = target;

        target.imgTopBackBack = finder.findRequiredViewAsType(source, R.id.img_top_back_back, "field 'imgTopBackBack'", ImageView.class);
        target.tvTopTitle = finder.findRequiredViewAsType(source, R.id.tv_top_title, "field 'tvTopTitle'", TextView.class);
        target.lvOfflineStore = finder.findRequiredViewAsType(source, R.id.lv_offline_store, "field 'lvOfflineStore'", ListView.class);
        view2131559378 = finder.findRequiredView(source, R.id.ll_menu, "field 'll_menu' and method 'onClick'");
        target.ll_menu = finder.castView(view2131559378, R.id.ll_menu, "field 'll_menu'", LinearLayout.class);
        ((View) view2131559378).setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick();
            }
        });
    }

    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.imgTopBackBack = null;
        target.tvTopTitle = null;
        target.lvOfflineStore = null;
        target.ll_menu = null;

        // Removing the listener drops its captured reference to target, so the view no longer
        // holds the activity.
        view2131559378.setOnClickListener(null);
        view2131559378 = null;

        this.target = null;
    }
}
