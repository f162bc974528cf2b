/*
 * Fills the four view fields of CarFundsAcountActivity from a source view and nulls them on
 * unbind. No listeners are attached, so unbind only clears fields. A null target marks the binding
 * as released, and a second unbind throws IllegalStateException.
 */
package com.aldalor.netauction.account.mycenter.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.framework.view.tablayout.TabLayout;
import com.aldalor.netauction.core.widget.ProgressLayout;

import unnamed.ViewFinder2;

public class CarFundsAcountActivity_ViewBinding implements Unbinder {
    private CarFundsAcountActivity target;

    @UiThread
    public CarFundsAcountActivity_ViewBinding(CarFundsAcountActivity target, View source) {
        this.target = target;

        target.tvMoney = ViewFinder2.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
        // The tabs id comes from com.rennevel.aldalor.R, unlike the others, matching the activity's
        // @BindView annotation.
        target.mTabLayout = ViewFinder2.findRequiredViewAsType(source, com.rennevel.aldalor.R.id.tabs, "field 'mTabLayout'", TabLayout.class);
        target.vp = ViewFinder2.findRequiredViewAsType(source, R.id.vp, "field 'vp'", ViewPager.class);
        target.progressLayout = ViewFinder2.findRequiredViewAsType(source, R.id.progressLayout, "field 'progressLayout'", ProgressLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CarFundsAcountActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is nulled before the fields are cleared, so a repeated call fails at the check
        // above.
        this.target = null;

        // After this point, any use of these fields in the activity, such as in a load callback,
        // sees null.
        target.tvMoney = null;
        target.mTabLayout = null;
        target.vp = null;
        target.progressLayout = null;
    }
}
