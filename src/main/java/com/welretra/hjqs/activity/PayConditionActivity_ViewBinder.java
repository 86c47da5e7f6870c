/*
 * Gives ButterKnife a new PayConditionActivity_ViewBinding for the given activity, finder and
 * source.
 */
package com.welretra.hjqs.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PayConditionActivity_ViewBinder implements ViewBinder<PayConditionActivity> {

    @Override
    public final Unbinder bind(Finder paramFinder, PayConditionActivity paramT, Object paramObject) {
        return new PayConditionActivity_ViewBinding<>(paramT, paramFinder, paramObject);
    }
}
