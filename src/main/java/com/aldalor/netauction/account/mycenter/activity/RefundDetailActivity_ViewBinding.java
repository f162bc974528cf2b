/*
 * Connects RefundDetailActivity's view fields to the views of a source layout, routes next_button
 * clicks to onViewClicked, and detaches all of it again in unbind. The constructor looks up each
 * view by id and expected class and keeps the next button's view for later. unbind nulls every
 * field, removes the click listener, and may run only once per binding.
 */
package com.aldalor.netauction.account.mycenter.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.rennevel.aldalor.netauction.R;

import unnamed.ViewClickListener;
import unnamed.ViewFinder2;

public class RefundDetailActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind and set to null there; a null value is how a second unbind is detected.
     */
    private RefundDetailActivity target;

    /**
     * Kept in its own field so unbind can still reach the button and remove its listener after the
     * target's nextButton field has been cleared.
     */
    private View nextButtonView;

    @UiThread
    public RefundDetailActivity_ViewBinding(final RefundDetailActivity target, View source) {
        this.target = target;

        View view;
        target.approving = ViewFinder2.findRequiredViewAsType(source, R.id.approving, "field 'approving'", TextView.class);
        target.refunding = ViewFinder2.findRequiredViewAsType(source, R.id.refunding, "field 'refunding'", TextView.class);
        target.approveDriver = ViewFinder2.findRequiredViewAsType(source, R.id.approve_driver, "field 'approveDriver'", ImageView.class);
        target.ivRefunding = ViewFinder2.findRequiredViewAsType(source, R.id.iv_refunding, "field 'ivRefunding'", ImageView.class);
        target.refundDriver = ViewFinder2.findRequiredViewAsType(source, R.id.refund_driver, "field 'refundDriver'", ImageView.class);
        target.refundFinish = ViewFinder2.findRequiredViewAsType(source, R.id.refund_finish, "field 'refundFinish'", ImageView.class);
        target.refuseReason = ViewFinder2.findRequiredViewAsType(source, R.id.refuse_reason, "field 'refuseReason'", TextView.class);
        target.refundMoney = ViewFinder2.findRequiredViewAsType(source, R.id.refund_money, "field 'refundMoney'", TextView.class);
        target.refundType = ViewFinder2.findRequiredViewAsType(source, R.id.refund_type, "field 'refundType'", TextView.class);
        target.refundReason = ViewFinder2.findRequiredViewAsType(source, R.id.refund_reason, "field 'refundReason'", TextView.class);
        target.refundMoney2 = ViewFinder2.findRequiredViewAsType(source, R.id.refund_money2, "field 'refundMoney2'", TextView.class);
        target.applyTime = ViewFinder2.findRequiredViewAsType(source, R.id.apply_time, "field 'applyTime'", TextView.class);
        target.bak = ViewFinder2.findRequiredViewAsType(source, R.id.bak, "field 'bak'", TextView.class);
        // The button is looked up once as a plain View and then cast, because the same view
        // receives both the field assignment and the click listener.
        view = ViewFinder2.findRequiredView(source, R.id.next_button, "field 'nextButton' and method 'onViewClicked'");
        target.nextButton = ViewFinder2.castView(view, R.id.next_button, "field 'nextButton'", Button.class);
        nextButtonView = view;
        // The listener calls the final constructor parameter target, not this.target, so clearing
        // the field in unbind does not affect a click that is already in progress.
        view.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        target.tvRefunding = ViewFinder2.findRequiredViewAsType(source, R.id.tv_refunding, "field 'tvRefunding'", TextView.class);
        target.tvRefundSuccess = ViewFinder2.findRequiredViewAsType(source, R.id.tv_refund_success, "field 'tvRefundSuccess'", TextView.class);
        target.refundAccountName = ViewFinder2.findRequiredViewAsType(source, R.id.refund_account_name, "field 'refundAccountName'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RefundDetailActivity target = this.target;
        // A second call finds target already null and throws, so unbind must be called at most
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.approving = null;
        target.refunding = null;
        target.approveDriver = null;
        target.ivRefunding = null;
        target.refundDriver = null;
        target.refundFinish = null;
        target.refuseReason = null;
        target.refundMoney = null;
        target.refundType = null;
        target.refundReason = null;
        target.refundMoney2 = null;
        target.applyTime = null;
        target.bak = null;
        target.nextButton = null;
        target.tvRefunding = null;
        target.tvRefundSuccess = null;
        target.refundAccountName = null;

        // Clearing the listener drops the anonymous listener's reference to the activity, so the
        // view no longer keeps it reachable.
        nextButtonView.setOnClickListener(null);
        nextButtonView = null;
    }
}
