/*
 * Connects ConfirmClosedcarActivity to its layout. The constructor looks up the three rating views
 * and the submit button in source, stores them in the activity's fields and gives each one a click
 * listener that forwards to onViewClicked. It keeps its own references to the four views so that
 * unbind can detach those listeners and clear the activity's fields. The constructor must run
 * before the activity touches any bound field.
 */
package com.aldalor.netauction.logistics.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.rennevel.aldalor.netauction.R;

import unnamed.ViewClickListener;
import unnamed.ViewFinder2;

public class ConfirmClosedcarActivity_ViewBinding implements Unbinder {
    private ConfirmClosedcarActivity target;
    /**
     * Held only so unbind can remove this view's listener; the same holds for the three view
     * fields below.
     */
    private View veryGoodView;
    private View sosoView;
    private View displeasureView;
    private View submitView;

    @UiThread
    public ConfirmClosedcarActivity_ViewBinding(ConfirmClosedcarActivity target, View source) {
        this.target = target;
        View veryGood = ViewFinder2.findRequiredView(source, R.id.btn_very_good, "field 'btnVeryGood' and method 'onViewClicked'");
        target.btnVeryGood = ViewFinder2.castView(veryGood, R.id.btn_very_good, "field 'btnVeryGood'", TextView.class);
        this.veryGoodView = veryGood;
        // Passes the clicked view through so that onViewClicked can tell the four controls apart
        // by id.
        veryGood.setOnClickListener(new ViewClickListener() {

            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }

        });

        View soso = ViewFinder2.findRequiredView(source, R.id.btn_soso, "field 'btnSoso' and method 'onViewClicked'");
        target.btnSoso = ViewFinder2.castView(soso, R.id.btn_soso, "field 'btnSoso'", TextView.class);
        this.sosoView = soso;
        soso.setOnClickListener(new ViewClickListener() {

            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }

        });

        View displeasure = ViewFinder2.findRequiredView(source, R.id.btn_displeasure, "field 'btnDispleasure' and method 'onViewClicked'");
        target.btnDispleasure = ViewFinder2.castView(displeasure, R.id.btn_displeasure, "field 'btnDispleasure'", TextView.class);
        this.displeasureView = displeasure;
        displeasure.setOnClickListener(new ViewClickListener() {

            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }

        });

        View submit = ViewFinder2.findRequiredView(source, R.id.submit, "field 'submit' and method 'onViewClicked'");
        target.submit = ViewFinder2.castView(submit, R.id.submit, "field 'submit'", Button.class);
        this.submitView = submit;
        submit.setOnClickListener(new ViewClickListener() {

            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }

        });

    }

    /**
     * Call this once only: it nulls target first and then dereferences the local copy, so a second
     * call would find target null. The listeners capture the constructor's target parameter, not
     * this field, so clearing the field alone would not stop them; detaching each listener is what
     * ends the forwarding.
     */
    @Override
    @CallSuper
    public void unbind() {
        ConfirmClosedcarActivity target = this.target;
        this.target = null;
        target.btnVeryGood = null;
        target.btnSoso = null;
        target.btnDispleasure = null;
        target.submit = null;
        this.veryGoodView.setOnClickListener(null);
        this.veryGoodView = null;
        this.sosoView.setOnClickListener(null);
        this.sosoView = null;
        this.displeasureView.setOnClickListener(null);
        this.displeasureView = null;
        this.submitView.setOnClickListener(null);
        this.submitView = null;
    }
}
