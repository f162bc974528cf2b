/*
 * Connects CheYunBaoBidActivity's annotated fields and its click handler to the views of an
 * inflated layout, and undoes this on unbind. The constructor looks up each required id in source
 * and assigns the view to the matching field on target. It also sets a click listener on the input
 * field and on the submit button, and both forward to onViewClicked. unbind clears the fields and
 * the listeners and may be called only once.
 */
package com.aldalor.netauction.cheyunbao.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.widget.ClearEditText;

import unnamed.ViewClickListener;
import unnamed.ViewFinder2;

public class CheYunBaoBidActivity_ViewBinding implements Unbinder {
    private CheYunBaoBidActivity target;

    /**
     * The two clickable views are kept so that unbind can remove their listeners after the
     * target's fields are cleared.
     */
    private View viewInputPriceEt;
    private View viewSubmit;

    @UiThread
    public CheYunBaoBidActivity_ViewBinding(final CheYunBaoBidActivity target, View source) {
        this.target = target;

        View view;
        target.getCarAdd = ViewFinder2.findRequiredViewAsType(source, R.id.get_car_add, "field 'getCarAdd'", TextView.class);
        target.heartPrice = ViewFinder2.findRequiredViewAsType(source, R.id.heart_price, "field 'heartPrice'", TextView.class);
        target.xieyi = ViewFinder2.findRequiredViewAsType(source, R.id.xieyi, "field 'xieyi'", TextView.class);
        // Found first as a plain View because it is needed both as the field and as the click
        // source. castView then checks that it is a ClearEditText.
        view = ViewFinder2.findRequiredView(source, R.id.input_price_et, "field 'inputPriceEt' and method 'onViewClicked'");
        target.inputPriceEt = ViewFinder2.castView(view, R.id.input_price_et, "field 'inputPriceEt'", ClearEditText.class);
        viewInputPriceEt = view;
        view.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = ViewFinder2.findRequiredView(source, R.id.submit, "field 'submit' and method 'onViewClicked'");
        target.submit = ViewFinder2.castView(view, R.id.submit, "field 'submit'", Button.class);
        viewSubmit = view;
        view.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        target.llBidBottom = ViewFinder2.findRequiredViewAsType(source, R.id.ll_bid_bottom, "field 'llBidBottom'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CheYunBaoBidActivity target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.getCarAdd = null;
        target.heartPrice = null;
        target.xieyi = null;
        target.inputPriceEt = null;
        target.submit = null;
        target.llBidBottom = null;

        // Listeners are detached because each one holds a reference to the activity through
        // target.
        viewInputPriceEt.setOnClickListener(null);
        viewInputPriceEt = null;
        viewSubmit.setOnClickListener(null);
        viewSubmit = null;
    }
}
