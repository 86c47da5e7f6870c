/*
 * Fills the seven view fields of ActOrderInfo2.ViewHolder from a source view and clears them on
 * unbind. The constructor resolves each id with findRequiredViewAsType, so a missing view or a
 * wrong type fails during construction instead of leaving a null field. unbind reverses every
 * assignment and drops the target.
 */
package com.welretra.hjqs.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welretra.hjqs.R;

public class ActOrderInfo2$ViewHolder_ViewBinding<T extends ActOrderInfo2.ViewHolder> implements Unbinder {
    protected T target;

    public ActOrderInfo2$ViewHolder_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;

        // ll_noOffline and ll_yesOffline are the two blocks that ActOrderInfo2 switches between
        // when an order is a store pickup.
        target.ll_noOffline = finder.findRequiredViewAsType(source, R.id.ll_noOffline, "field 'll_noOffline'", LinearLayout.class);
        target.tv_consigneePhone = finder.findRequiredViewAsType(source, R.id.tv_consigneePhone, "field 'tv_consigneePhone'", TextView.class);
        target.img_offlineLogo = finder.findRequiredViewAsType(source, R.id.img_offlineLogo, "field 'img_offlineLogo'", ImageView.class);
        target.tv_offlineName = finder.findRequiredViewAsType(source, R.id.tv_offlineName, "field 'tv_offlineName'", TextView.class);
        target.tv_offlineAddress = finder.findRequiredViewAsType(source, R.id.tv_offlineAddress, "field 'tv_offlineAddress'", TextView.class);
        target.img_offlinePhone = finder.findRequiredViewAsType(source, R.id.img_offlinePhone, "field 'img_offlinePhone'", ImageView.class);
        target.ll_yesOffline = finder.findRequiredViewAsType(source, R.id.ll_yesOffline, "field 'll_yesOffline'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Guards against a double unbind: after the first call target is null, so a repeat throws
        // instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ll_noOffline = null;
        target.tv_consigneePhone = null;
        target.img_offlineLogo = null;
        target.tv_offlineName = null;
        target.tv_offlineAddress = null;
        target.img_offlinePhone = null;
        target.ll_yesOffline = null;

        this.target = null;
    }
}
