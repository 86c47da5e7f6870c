/*
 * Binds the views of a pay-condition layout into fields of a PayConditionActivity and sends clicks
 * on the back, succeed and fail controls to the activity's onClick. The constructor uses finder to
 * look up each view by id on source and assigns it to the target's field. For the three clickable
 * views it also keeps the view here and attaches a debouncing listener. unbind may run only once
 * after construction: it nulls the target's view fields, detaches the three listeners and drops
 * the target, so a second call throws.
 */
package com.welretra.hjqs.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welretra.hjqs.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

/**
 * The Class PayConditionActivity_ViewBinding.
 *
 * @param <T> the generic type
 */
public class PayConditionActivity_ViewBinding<T extends PayConditionActivity> implements Unbinder {
    /**
     * Activity that receives the views; it is set to null at the end of unbind, which is how a
     * repeated unbind is detected.
     */
    protected T target;

    /**
     * These three view fields keep the clickable views only so unbind can remove their listeners;
     * nothing else reads them.
     */
    private View view2131559833;

    private View view2131558829;

    private View view2131558830;

    /**
     * Instantiates a new pay condition activity_ view binding.
     *
     * @param target the target
     * @param finder the finder
     * @param source the source
     */
    public PayConditionActivity_ViewBinding(final T target, Finder finder, Object source) {
        this.target = target;

        View view;
        // Clickable views are fetched as a plain View first because the same object needs both the
        // typed field assignment and the listener; the description string only feeds the error
        // raised when the id is missing from source.
        view = finder.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onClick'");
        target.llBack = finder.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
        view2131559833 = view;
        // Debouncing filters rapid repeated taps, and the one shared onClick receives the tapped
        // view, so it must tell the three controls apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Display-only views are found and cast in one call and get no listener.
        target.tvTopTitle = finder.findRequiredViewAsType(source, R.id.tv_top_title, "field 'tvTopTitle'", TextView.class);
        target.imgPayFace = finder.findRequiredViewAsType(source, R.id.img_pay_face, "field 'imgPayFace'", ImageView.class);
        target.tvPayInfo = finder.findRequiredViewAsType(source, R.id.tv_pay_info, "field 'tvPayInfo'", TextView.class);
        target.tvPayPrice = finder.findRequiredViewAsType(source, R.id.tv_pay_price, "field 'tvPayPrice'", TextView.class);
        target.tvPayNumber = finder.findRequiredViewAsType(source, R.id.tv_pay_number, "field 'tvPayNumber'", TextView.class);
        target.tvPayName = finder.findRequiredViewAsType(source, R.id.tv_pay_name, "field 'tvPayName'", TextView.class);
        target.tvPayPhone = finder.findRequiredViewAsType(source, R.id.tv_pay_phone, "field 'tvPayPhone'", TextView.class);
        target.tvPayAddress = finder.findRequiredViewAsType(source, R.id.tv_pay_address, "field 'tvPayAddress'", TextView.class);
        target.llHint = finder.findRequiredViewAsType(source, R.id.ll_hint, "field 'llHint'", LinearLayout.class);
        view = finder.findRequiredView(source, R.id.btn_succeed, "field 'btnSucceed' and method 'onClick'");
        target.btnSucceed = finder.castView(view, R.id.btn_succeed, "field 'btnSucceed'", Button.class);
        view2131558829 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_fail, "field 'btnFail' and method 'onClick'");
        target.btnFail = finder.castView(view, R.id.btn_fail, "field 'btnFail'", Button.class);
        view2131558830 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tv_hint01 = finder.findRequiredViewAsType(source, R.id.tv_hint01, "field 'tv_hint01'", TextView.class);
        target.ll_pay_name = finder.findRequiredViewAsType(source, R.id.ll_pay_name, "field 'll_pay_name'", LinearLayout.class);
        target.tv_addressTag = finder.findRequiredViewAsType(source, R.id.tv_addressTag, "field 'tv_addressTag'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Guards against a second unbind, since target is nulled as the last step.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.llBack = null;
        target.tvTopTitle = null;
        target.imgPayFace = null;
        target.tvPayInfo = null;
        target.tvPayPrice = null;
        target.tvPayNumber = null;
        target.tvPayName = null;
        target.tvPayPhone = null;
        target.tvPayAddress = null;
        target.llHint = null;
        target.btnSucceed = null;
        target.btnFail = null;
        target.tv_hint01 = null;
        target.ll_pay_name = null;
        target.tv_addressTag = null;

        // Each anonymous listener holds the activity through the final target parameter, so
        // clearing the listeners releases that reference from the views.
        view2131559833.setOnClickListener(null);
        view2131559833 = null;
        view2131558829.setOnClickListener(null);
        view2131558829 = null;
        view2131558830.setOnClickListener(null);
        view2131558830 = null;

        this.target = null;
    }
}
