/*
 * Wires the views of CheckAuctionPriceActivity's layout into that activity's fields, and sends
 * clicks on the submit view and seven selector rows to the activity's onViewClicked. The
 * constructor finds each view by id in source and stores it on target. For the eight clickable
 * views it also keeps its own reference, so unbind can detach their listeners after the target's
 * fields are cleared. unbind nulls every bound field and listener. It works only once per
 * instance: a second call throws IllegalStateException, because the first call cleared target.
 */
package com.aldalor.netauction.home.tools.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import unnamed.ViewClickListener;
import unnamed.ViewFinder2;

public class CheckAuctionPriceActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind uses null here as its already-unbound
     * marker.
     */
    private CheckAuctionPriceActivity target;

    /**
     * Must run on the UI thread. Each lookup passes ViewFinder2 a description naming the field,
     * and for clickable views also onViewClicked, alongside the id.
     */
    @UiThread
    public CheckAuctionPriceActivity_ViewBinding(final CheckAuctionPriceActivity target, View source) {
        this.target = target;

        target.tvLocation = ViewFinder2.findRequiredViewAsType(source, com.rennevel.aldalor.netauction.R.id.tv_location, "field 'tvLocation'", TextView.class);
        target.tvTitle = ViewFinder2.findRequiredViewAsType(source, com.rennevel.aldalor.netauction.R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvQueryModels = ViewFinder2.findRequiredViewAsType(source, com.rennevel.aldalor.netauction.R.id.tv_query_models, "field 'tvQueryModels'", TextView.class);
        target.ivQueryTime = ViewFinder2.findRequiredViewAsType(source, com.rennevel.aldalor.netauction.R.id.iv_query_time, "field 'ivQueryTime'", ImageView.class);
        target.tvQueryTime = ViewFinder2.findRequiredViewAsType(source, com.rennevel.aldalor.netauction.R.id.tv_query_time, "field 'tvQueryTime'", TextView.class);
        // Clickable views are found as a plain View first and then cast to the field's type. The
        // same object therefore serves as both the typed field and the holder of the click
        // listener.
        View view = ViewFinder2.findRequiredView(source, com.rennevel.aldalor.netauction.R.id.tv_submit, "field 'tvSubmit' and method 'onViewClicked'");
        target.tvSubmit = ViewFinder2.castView(view, com.rennevel.aldalor.netauction.R.id.tv_submit, "field 'tvSubmit'", TextView.class);
        // This reference is separate from the target's field, so the listener can still be removed
        // after unbind has nulled tvSubmit.
        submitView = view;
        // All eight listeners call the same onViewClicked, so that method can tell the views apart
        // only through the clickedView it receives.
        view.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // The local view is reused for each clickable view. The listeners capture only the final
        // target, never this variable, so reassigning it does not change earlier listeners.
        view = ViewFinder2.findRequiredView(source, com.rennevel.aldalor.netauction.R.id.rl_select_city, "field 'rlSelectCity' and method 'onViewClicked'");
        target.rlSelectCity = ViewFinder2.castView(view, com.rennevel.aldalor.netauction.R.id.rl_select_city, "field 'rlSelectCity'", RelativeLayout.class);
        selectCityView = view;
        view.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = ViewFinder2.findRequiredView(source, com.rennevel.aldalor.netauction.R.id.rl_select_carmodel, "field 'rlSelectCarmodel' and method 'onViewClicked'");
        target.rlSelectCarmodel = ViewFinder2.castView(view, com.rennevel.aldalor.netauction.R.id.rl_select_carmodel, "field 'rlSelectCarmodel'", RelativeLayout.class);
        selectCarmodelView = view;
        view.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = ViewFinder2.findRequiredView(source, com.rennevel.aldalor.netauction.R.id.rl_select_time, "field 'rlSelectTime' and method 'onViewClicked'");
        target.rlSelectTime = ViewFinder2.castView(view, com.rennevel.aldalor.netauction.R.id.rl_select_time, "field 'rlSelectTime'", RelativeLayout.class);
        selectTimeView = view;
        view.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // llRoot and flContainer are typed as ViewGroup rather than as a concrete layout class.
        target.llRoot = ViewFinder2.findRequiredViewAsType(source, com.rennevel.aldalor.netauction.R.id.ll_root, "field 'llRoot'", ViewGroup.class);
        // This id comes from com.rennevel.aldalor.R, not the netauction R used for the other views,
        // so the lookup depends on that package.
        target.flContainer = ViewFinder2.findRequiredViewAsType(source, com.rennevel.aldalor.R.id.fl_container, "field 'flContainer'", ViewGroup.class);
        target.tvQueryCarage = ViewFinder2.findRequiredViewAsType(source, com.rennevel.aldalor.netauction.R.id.tv_query_carage, "field 'tvQueryCarage'", TextView.class);
        view = ViewFinder2.findRequiredView(source, com.rennevel.aldalor.netauction.R.id.rl_select_carage, "field 'rlSelectCarage' and method 'onViewClicked'");
        target.rlSelectCarage = ViewFinder2.castView(view, com.rennevel.aldalor.netauction.R.id.rl_select_carage, "field 'rlSelectCarage'", RelativeLayout.class);
        selectCarageView = view;
        view.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.tvQueryCarmillege = ViewFinder2.findRequiredViewAsType(source, com.rennevel.aldalor.netauction.R.id.tv_query_carmillege, "field 'tvQueryCarmillege'", TextView.class);
        view = ViewFinder2.findRequiredView(source, com.rennevel.aldalor.netauction.R.id.rl_select_carmillege, "field 'rlSelectCarmillege' and method 'onViewClicked'");
        target.rlSelectCarmillege = ViewFinder2.castView(view, com.rennevel.aldalor.netauction.R.id.rl_select_carmillege, "field 'rlSelectCarmillege'", RelativeLayout.class);
        selectCarmillegeView = view;
        view.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.tvQueryCarcolor = ViewFinder2.findRequiredViewAsType(source, com.rennevel.aldalor.netauction.R.id.tv_query_carcolor, "field 'tvQueryCarcolor'", TextView.class);
        view = ViewFinder2.findRequiredView(source, com.rennevel.aldalor.netauction.R.id.rl_select_carcolor, "field 'rlSelectCarcolor' and method 'onViewClicked'");
        target.rlSelectCarcolor = ViewFinder2.castView(view, com.rennevel.aldalor.netauction.R.id.rl_select_carcolor, "field 'rlSelectCarcolor'", RelativeLayout.class);
        selectCarcolorView = view;
        view.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.tvQueryCaruse = ViewFinder2.findRequiredViewAsType(source, com.rennevel.aldalor.netauction.R.id.tv_query_caruse, "field 'tvQueryCaruse'", TextView.class);
        view = ViewFinder2.findRequiredView(source, com.rennevel.aldalor.netauction.R.id.rl_select_caruse, "field 'rlSelectCaruse' and method 'onViewClicked'");
        target.rlSelectCaruse = ViewFinder2.castView(view, com.rennevel.aldalor.netauction.R.id.rl_select_caruse, "field 'rlSelectCaruse'", RelativeLayout.class);
        selectCaruseView = view;
        view.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    /**
     * Clears the target's view fields first, then removes and drops the listeners held in this
     * binding's own fields.
     */
    public void unbind() {
        CheckAuctionPriceActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // target is nulled before anything else, so any later call takes the exception branch
            // above instead of clearing fields twice.
            this.target = null;
            target.tvLocation = null;
            target.tvTitle = null;
            target.tvQueryModels = null;
            target.ivQueryTime = null;
            target.tvQueryTime = null;
            target.tvSubmit = null;
            target.rlSelectCity = null;
            target.rlSelectCarmodel = null;
            target.rlSelectTime = null;
            target.llRoot = null;
            target.flContainer = null;
            target.tvQueryCarage = null;
            target.rlSelectCarage = null;
            target.tvQueryCarmillege = null;
            target.rlSelectCarmillege = null;
            target.tvQueryCarcolor = null;
            target.rlSelectCarcolor = null;
            target.tvQueryCaruse = null;
            target.rlSelectCaruse = null;
            // Listeners are removed through the stored views, not through the target's fields,
            // because those fields were just set to null.
            this.submitView.setOnClickListener(null);
            this.submitView = null;
            this.selectCityView.setOnClickListener(null);
            this.selectCityView = null;
            this.selectCarmodelView.setOnClickListener(null);
            this.selectCarmodelView = null;
            this.selectTimeView.setOnClickListener(null);
            this.selectTimeView = null;
            this.selectCarageView.setOnClickListener(null);
            this.selectCarageView = null;
            this.selectCarmillegeView.setOnClickListener(null);
            this.selectCarmillegeView = null;
            this.selectCarcolorView.setOnClickListener(null);
            this.selectCarcolorView = null;
            this.selectCaruseView.setOnClickListener(null);
            this.selectCaruseView = null;
        }
    }

    /**
     * Kept only so unbind can detach each click listener; each one is assigned in the constructor
     * and cleared in unbind.
     */
    private View selectCityView;

    private View selectCarmodelView;

    private View selectTimeView;

    private View submitView;

    private View selectCarageView;

    private View selectCarmillegeView;

    private View selectCarcolorView;

    private View selectCaruseView;


}
