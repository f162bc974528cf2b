/*
 * Binds the views of ApplilcationBalanceRefundActivity to its fields and sends clicks on nine of
 * those views to the activity's onViewClicked. The constructor looks up each view by id in the
 * source view and assigns it to the matching field on the target. For clickable views, it also
 * keeps the untyped view in a field of this class and attaches a listener. unbind reverses this:
 * it clears the target's fields, then detaches and drops each kept view. A null target marks the
 * binding as already released, so a second unbind throws.
 */
package com.aldalor.netauction.account.mycenter.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.rennevel.aldalor.netauction.R;

import unnamed.ViewClickListener;
import unnamed.ViewFinder2;

public class ApplilcationBalanceRefundActivity_ViewBinding implements Unbinder {
    /**
     * The activity being filled. unbind sets it to null, and that null is the only guard against
     * releasing twice.
     */
    private ApplilcationBalanceRefundActivity target;

    /**
     * This field and the eight like it below keep the clickable views. unbind clears the target's
     * own fields first, so these are the only handles left for detaching the listeners.
     */
    private View refundResaonLlView;

    private View selectRefundTypeView;

    private View refundTypeLlView;

    private View selectRefundMoneyView;

    private View refundMoneyLlView;

    private View selectRefundAccountView;

    private View refundAccountLlView;

    private View finishView;

    private View allRefundView;

    @UiThread
    public ApplilcationBalanceRefundActivity_ViewBinding(ApplilcationBalanceRefundActivity target, View source) {
        this.target = target;

        // Display-only views use findRequiredViewAsType, which finds and casts in one call. No
        // listener is attached, so nothing is kept for unbind.
        target.selectRefundResaon = ViewFinder2.findRequiredViewAsType(source, R.id.select_refund_resaon, "field 'selectRefundResaon'", TextView.class);
        View view;
        // Clickable views use two steps: findRequiredView, then castView. The untyped view can
        // then be kept for unbind, while the typed one goes into the target field. The description
        // string names both the field and the method that depend on this id.
        view = ViewFinder2.findRequiredView(source, R.id.refund_resaon_ll, "field 'refundResaonLl' and method 'onViewClicked'");
        target.refundResaonLl = ViewFinder2.castView(view, R.id.refund_resaon_ll, "field 'refundResaonLl'", LinearLayout.class);
        refundResaonLlView = view;
        // Every listener in this constructor forwards to the same onViewClicked(v). The activity
        // must tell the sources apart by the view passed in.
        view.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = ViewFinder2.findRequiredView(source, R.id.select_refund_type, "field 'selectRefundType' and method 'onViewClicked'");
        target.selectRefundType = ViewFinder2.castView(view, R.id.select_refund_type, "field 'selectRefundType'", TextView.class);
        selectRefundTypeView = view;
        view.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = ViewFinder2.findRequiredView(source, R.id.refund_type_ll, "field 'refundTypeLl' and method 'onViewClicked'");
        target.refundTypeLl = ViewFinder2.castView(view, R.id.refund_type_ll, "field 'refundTypeLl'", LinearLayout.class);
        refundTypeLlView = view;
        view.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = ViewFinder2.findRequiredView(source, R.id.select_refund_money, "field 'selectRefundMoney' and method 'onViewClicked'");
        // selectRefundMoney is an EditText, yet it still gets a click listener. Taps on the field
        // reach onViewClicked as well as starting text entry.
        target.selectRefundMoney = ViewFinder2.castView(view, R.id.select_refund_money, "field 'selectRefundMoney'", EditText.class);
        selectRefundMoneyView = view;
        view.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = ViewFinder2.findRequiredView(source, R.id.refund_money_ll, "field 'refundMoneyLl' and method 'onViewClicked'");
        target.refundMoneyLl = ViewFinder2.castView(view, R.id.refund_money_ll, "field 'refundMoneyLl'", LinearLayout.class);
        refundMoneyLlView = view;
        view.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = ViewFinder2.findRequiredView(source, R.id.select_refund_account, "field 'selectRefundAccount' and method 'onViewClicked'");
        target.selectRefundAccount = ViewFinder2.castView(view, R.id.select_refund_account, "field 'selectRefundAccount'", TextView.class);
        selectRefundAccountView = view;
        view.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = ViewFinder2.findRequiredView(source, R.id.refund_account_ll, "field 'refundAccountLl' and method 'onViewClicked'");
        target.refundAccountLl = ViewFinder2.castView(view, R.id.refund_account_ll, "field 'refundAccountLl'", LinearLayout.class);
        refundAccountLlView = view;
        view.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // selectRegion and registerCityLl are bound without listeners, so their clicks are not
        // forwarded.
        target.selectRegion = ViewFinder2.findRequiredViewAsType(source, R.id.select_region, "field 'selectRegion'", EditText.class);
        target.registerCityLl = ViewFinder2.findRequiredViewAsType(source, R.id.register_city_ll, "field 'registerCityLl'", LinearLayout.class);
        view = ViewFinder2.findRequiredView(source, R.id.finish, "field 'finish' and method 'onViewClicked'");
        target.finish = ViewFinder2.castView(view, R.id.finish, "field 'finish'", Button.class);
        finishView = view;
        view.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // allRefund is the last of the nine clickable views. Its handle is cleared last in unbind.
        view = ViewFinder2.findRequiredView(source, R.id.all_refund, "field 'allRefund' and method 'onViewClicked'");
        target.allRefund = ViewFinder2.castView(view, R.id.all_refund, "field 'allRefund'", TextView.class);
        allRefundView = view;
        view.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // These three lookups end the constructor. Like the others, they are required, and they
        // have no click handling.
        target.count = ViewFinder2.findRequiredViewAsType(source, R.id.count, "field 'count'", TextView.class);
        target.tvArrowReason = ViewFinder2.findRequiredViewAsType(source, R.id.tv_arrow_reason, "field 'tvArrowReason'", TextView.class);
        target.tvArrowType = ViewFinder2.findRequiredViewAsType(source, R.id.tv_arrow_type, "field 'tvArrowType'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied to a local and this.target is nulled before any clearing. A
        // repeated call then reaches the exception instead of clearing fields a second time.
        ApplilcationBalanceRefundActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling every bound field leaves the activity holding no references to the released
        // views.
        target.selectRefundResaon = null;
        target.refundResaonLl = null;
        target.selectRefundType = null;
        target.refundTypeLl = null;
        target.selectRefundMoney = null;
        target.refundMoneyLl = null;
        target.selectRefundAccount = null;
        target.refundAccountLl = null;
        target.selectRegion = null;
        target.registerCityLl = null;
        target.finish = null;
        target.allRefund = null;
        target.count = null;
        target.tvArrowReason = null;
        target.tvArrowType = null;

        // Each anonymous listener captures target. Removing the listeners breaks the
        // view-to-activity references before the handles are dropped.
        refundResaonLlView.setOnClickListener(null);
        refundResaonLlView = null;
        selectRefundTypeView.setOnClickListener(null);
        selectRefundTypeView = null;
        refundTypeLlView.setOnClickListener(null);
        refundTypeLlView = null;
        selectRefundMoneyView.setOnClickListener(null);
        selectRefundMoneyView = null;
        refundMoneyLlView.setOnClickListener(null);
        refundMoneyLlView = null;
        selectRefundAccountView.setOnClickListener(null);
        selectRefundAccountView = null;
        refundAccountLlView.setOnClickListener(null);
        refundAccountLlView = null;
        finishView.setOnClickListener(null);
        finishView = null;
        allRefundView.setOnClickListener(null);
        allRefundView = null;
    }
}
