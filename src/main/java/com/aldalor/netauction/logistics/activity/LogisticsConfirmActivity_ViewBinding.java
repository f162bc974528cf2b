/*
 * Connects LogisticsConfirmActivity to its layout. The constructor looks up every view the
 * activity uses by id in source, assigns each to an activity field with the expected widget type,
 * and attaches click listeners that all forward to the single onViewClicked(View). Nine views get
 * listeners. Five of them are also stored in activity fields, while the service, LM tip,
 * expected-time and destination views are only clickable and keep no field. The nine listener
 * views are kept here so unbind can detach them after clearing all of the activity's bound fields.
 */
package com.aldalor.netauction.logistics.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.widget.ToggleImageButton;

import unnamed.ViewClickListener;
import unnamed.ViewFinder2;

public class LogisticsConfirmActivity_ViewBinding implements Unbinder {
    /**
     * Cleared at the start of unbind; the listeners do not read it, because they capture the
     * constructor parameter instead.
     */
    private LogisticsConfirmActivity target;
    /**
     * Each of these nine View fields records one view that got a listener, so unbind can detach
     * exactly those.
     */
    private View insuranceLabelView;
    private View reduceView;
    private View addView;
    private View submitView;
    private View preTimeView;
    private View serviceView;
    private View lmTipView;
    private View expectTimeView;
    private View destinationView;

    @UiThread
    public LogisticsConfirmActivity_ViewBinding(LogisticsConfirmActivity target, View source) {
        this.target = target;

        // Plain lookups: each id is resolved and typed to the field's widget class, and the quoted
        // field name is passed along to describe the lookup. A change of widget type in the layout
        // must be matched here and in the activity field.
        target.tvStartLoc = ViewFinder2.findRequiredViewAsType(source, R.id.tv_start_loc, "field 'tvStartLoc'", TextView.class);
        target.ivStartLocArrow = ViewFinder2.findRequiredViewAsType(source, R.id.iv_start_loc_arrow, "field 'ivStartLocArrow'", ImageView.class);
        target.tvEndLocLabel = ViewFinder2.findRequiredViewAsType(source, R.id.tv_end_loc_label, "field 'tvEndLocLabel'", TextView.class);
        target.tvEndLoc = ViewFinder2.findRequiredViewAsType(source, R.id.tv_end_loc, "field 'tvEndLoc'", TextView.class);
        target.tvExpectTimeLabel = ViewFinder2.findRequiredViewAsType(source, R.id.tv_expect_time_label, "field 'tvExpectTimeLabel'", TextView.class);
        target.tvExpectTimeDes = ViewFinder2.findRequiredViewAsType(source, R.id.tv_expect_time_des, "field 'tvExpectTimeDes'", TextView.class);
        target.toggleBtn = ViewFinder2.findRequiredViewAsType(source, R.id.toggle_btn, "field 'toggleBtn'", ToggleImageButton.class);
        target.itemImage = ViewFinder2.findRequiredViewAsType(source, R.id.item_image, "field 'itemImage'", ImageView.class);
        target.itemTitle = ViewFinder2.findRequiredViewAsType(source, R.id.item_title, "field 'itemTitle'", TextView.class);
        target.itemSub = ViewFinder2.findRequiredViewAsType(source, R.id.item_sub, "field 'itemSub'", TextView.class);
        target.tvErrorTip = ViewFinder2.findRequiredViewAsType(source, R.id.tvErrorTip, "field 'tvErrorTip'", TextView.class);
        target.itemSub2 = ViewFinder2.findRequiredViewAsType(source, R.id.item_sub2, "field 'itemSub2'", TextView.class);
        // The field and the id share the same spelling, recyleview, so both must be renamed
        // together.
        target.recyleview = ViewFinder2.findRequiredViewAsType(source, R.id.recyleview, "field 'recyleview'", RecyclerView.class);
        // The view is fetched once, stored in the field through castView and kept in
        // insuranceLabelView, so a single object serves both the field and the listener.
        View insuranceLabel = ViewFinder2.findRequiredView(source, R.id.tv_insurance_label, "field 'tvInsuranceLabel' and method 'onViewClicked'");
        target.tvInsuranceLabel = ViewFinder2.castView(insuranceLabel, R.id.tv_insurance_label, "field 'tvInsuranceLabel'", TextView.class);
        this.insuranceLabelView = insuranceLabel;
        // Forwards the view itself; onViewClicked has to switch on its id because all nine
        // listeners call the same method.
        insuranceLabel.setOnClickListener(new ViewClickListener() {

            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }

        });

        target.tvInsurance = ViewFinder2.findRequiredViewAsType(source, R.id.tv_insurance, "field 'tvInsurance'", TextView.class);
        // Same pattern for the reduce and add icons; both share onViewClicked with every other
        // control here.
        View reduce = ViewFinder2.findRequiredView(source, R.id.iv_reduce, "field 'ivReduce' and method 'onViewClicked'");
        target.ivReduce = ViewFinder2.castView(reduce, R.id.iv_reduce, "field 'ivReduce'", ImageView.class);
        this.reduceView = reduce;
        reduce.setOnClickListener(new ViewClickListener() {

            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }

        });

        // The fee, per-car fee, car count and fee-sum views are display-only here; none of them
        // gets a listener.
        target.tvLogisticsFee = ViewFinder2.findRequiredViewAsType(source, R.id.tv_logistics_fee, "field 'tvLogisticsFee'", TextView.class);
        View add = ViewFinder2.findRequiredView(source, R.id.iv_add, "field 'ivAdd' and method 'onViewClicked'");
        target.ivAdd = ViewFinder2.castView(add, R.id.iv_add, "field 'ivAdd'", ImageView.class);
        this.addView = add;
        add.setOnClickListener(new ViewClickListener() {

            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }

        });

        target.tvPerLogiticsFee = ViewFinder2.findRequiredViewAsType(source, R.id.tv_per_logitics_fee, "field 'tvPerLogiticsFee'", TextView.class);
        target.tvCarNum = ViewFinder2.findRequiredViewAsType(source, R.id.tv_car_num, "field 'tvCarNum'", TextView.class);
        target.tvLogisticsFeeSum = ViewFinder2.findRequiredViewAsType(source, R.id.tv_logistics_fee_sum, "field 'tvLogisticsFeeSum'", TextView.class);
        // The id is tv_submit and the field is tvSubmit, while the reference kept for unbind is
        // named submitView.
        View submit = ViewFinder2.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onViewClicked'");
        target.tvSubmit = ViewFinder2.castView(submit, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
        this.submitView = submit;
        submit.setOnClickListener(new ViewClickListener() {

            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }

        });

        target.llBidBottom = ViewFinder2.findRequiredViewAsType(source, R.id.ll_bid_bottom, "field 'llBidBottom'", LinearLayout.class);
        target.tvCarHint = ViewFinder2.findRequiredViewAsType(source, R.id.tv_car_hint, "field 'tvCarHint'", TextView.class);
        // Bound with no cast, so the field is a plain View; the same applies to lineTop and
        // lineBottom below.
        target.viewDividerCar = ViewFinder2.findRequiredView(source, R.id.view_divider_car, "field 'viewDividerCar'");
        // Three radio buttons followed by the RadioGroup rbTop that holds them; the rb_bottom
        // block repeats that shape.
        target.rbTopdray = ViewFinder2.findRequiredViewAsType(source, R.id.rb_topdray, "field 'rbTopdray'", RadioButton.class);
        target.rbTopsubdrive = ViewFinder2.findRequiredViewAsType(source, R.id.rb_topsubdrive, "field 'rbTopsubdrive'", RadioButton.class);
        target.rbTopno = ViewFinder2.findRequiredViewAsType(source, R.id.rb_topno, "field 'rbTopno'", RadioButton.class);
        target.rbTop = ViewFinder2.findRequiredViewAsType(source, R.id.rb_top, "field 'rbTop'", RadioGroup.class);
        target.rbBottomdray = ViewFinder2.findRequiredViewAsType(source, R.id.rb_bottomdray, "field 'rbBottomdray'", RadioButton.class);
        target.rbBottomsubdrive = ViewFinder2.findRequiredViewAsType(source, R.id.rb_bottomsubdrive, "field 'rbBottomsubdrive'", RadioButton.class);
        target.rbBottomno = ViewFinder2.findRequiredViewAsType(source, R.id.rb_bottomno, "field 'rbBottomno'", RadioButton.class);
        target.rbBottom = ViewFinder2.findRequiredViewAsType(source, R.id.rb_bottom, "field 'rbBottom'", RadioGroup.class);
        // The only editable widget bound in this class.
        target.etSongcheadd = ViewFinder2.findRequiredViewAsType(source, R.id.et_songcheadd, "field 'etSongcheadd'", EditText.class);
        target.llBottom = ViewFinder2.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
        target.lineTop = ViewFinder2.findRequiredView(source, R.id.line_top, "field 'lineTop'");
        target.lineBottom = ViewFinder2.findRequiredView(source, R.id.line_bottom, "field 'lineBottom'");
        target.llActivity = ViewFinder2.findRequiredViewAsType(source, R.id.ll_activity, "field 'llActivity'", LinearLayout.class);
        target.tvDiscountCoupon = ViewFinder2.findRequiredViewAsType(source, R.id.tvDiscountCoupon, "field 'tvDiscountCoupon'", TextView.class);
        target.tvActName = ViewFinder2.findRequiredViewAsType(source, R.id.tvActName, "field 'tvActName'", TextView.class);
        // The field name and the id differ (llDiscountPrice and ll_discountsprice); a rename in
        // the layout must follow the id, not the field.
        target.llDiscountPrice = ViewFinder2.findRequiredViewAsType(source, R.id.ll_discountsprice, "field 'llDiscountPrice'", LinearLayout.class);
        target.tvActPrice = ViewFinder2.findRequiredViewAsType(source, R.id.tvActPrice, "field 'tvActPrice'", TextView.class);
        target.tvActcontent = ViewFinder2.findRequiredViewAsType(source, R.id.tvActcontent, "field 'tvActcontent'", TextView.class);
        target.tvTip = ViewFinder2.findRequiredViewAsType(source, R.id.tvTip, "field 'tvTip'", TextView.class);
        target.rlService = ViewFinder2.findRequiredViewAsType(source, R.id.rl_service, "field 'rlService'", RelativeLayout.class);
        target.llTopSelect = ViewFinder2.findRequiredViewAsType(source, R.id.ll_top_select, "field 'llTopSelect'", LinearLayout.class);
        target.llBottomSelect = ViewFinder2.findRequiredViewAsType(source, R.id.ll_bottom_select, "field 'llBottomSelect'", LinearLayout.class);
        target.ivArrow = ViewFinder2.findRequiredViewAsType(source, R.id.ivArrow, "field 'ivArrow'", ImageView.class);
        // The last clickable view here that is also stored in an activity field.
        View preTime = ViewFinder2.findRequiredView(source, R.id.iv_pre_time, "field 'ivPreTime' and method 'onViewClicked'");
        target.ivPreTime = ViewFinder2.castView(preTime, R.id.iv_pre_time, "field 'ivPreTime'", ImageView.class);
        this.preTimeView = preTime;
        preTime.setOnClickListener(new ViewClickListener() {

            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }

        });

        // Two radio buttons and their group, rbTransportationMode.
        target.rbBanche = ViewFinder2.findRequiredViewAsType(source, R.id.rb_banche, "field 'rbBanche'", RadioButton.class);
        target.rbDaijia = ViewFinder2.findRequiredViewAsType(source, R.id.rb_daijia, "field 'rbDaijia'", RadioButton.class);
        target.rbTransportationMode = ViewFinder2.findRequiredViewAsType(source, R.id.rbTransportationMode, "field 'rbTransportationMode'", RadioGroup.class);

        // From here on, views get only a listener. The description names just the method and no
        // activity field is assigned, so the activity cannot reach these views through a bound
        // field.
        View service = ViewFinder2.findRequiredView(source, R.id.tvService, "method 'onViewClicked'");
        this.serviceView = service;
        service.setOnClickListener(new ViewClickListener() {

            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }

        });

        View lmTip = ViewFinder2.findRequiredView(source, R.id.tvLMTip, "method 'onViewClicked'");
        this.lmTipView = lmTip;
        lmTip.setOnClickListener(new ViewClickListener() {

            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }

        });

        // The listener goes on the expected-time row as a whole, separate from the
        // tvExpectTimeLabel and tvExpectTimeDes fields.
        View expectTime = ViewFinder2.findRequiredView(source, R.id.rl_expect_time, "method 'onViewClicked'");
        this.expectTimeView = expectTime;
        expectTime.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }

        });

        View destination = ViewFinder2.findRequiredView(source, R.id.rl_destination, "method 'onViewClicked'");
        this.destinationView = destination;
        destination.setOnClickListener(new ViewClickListener() {

            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }

        });
    }

    /**
     * Must run at most once: target is nulled before the local copy is used, so a second call
     * would dereference null. All 52 bound fields are cleared first, then each of the nine
     * listener views is detached and forgotten. Detaching is what stops the forwarding, since the
     * listeners captured the original target.
     */
    @Override
    @CallSuper
    public void unbind() {
        LogisticsConfirmActivity target = this.target;
        this.target = null;

        target.tvStartLoc = null;
        target.ivStartLocArrow = null;
        target.tvEndLocLabel = null;
        target.tvEndLoc = null;
        target.tvExpectTimeLabel = null;
        target.tvExpectTimeDes = null;
        target.toggleBtn = null;
        target.itemImage = null;
        target.itemTitle = null;
        target.itemSub = null;
        target.tvErrorTip = null;
        target.itemSub2 = null;
        target.recyleview = null;
        target.tvInsuranceLabel = null;
        target.tvInsurance = null;
        target.ivReduce = null;
        target.tvLogisticsFee = null;
        target.ivAdd = null;
        target.tvPerLogiticsFee = null;
        target.tvCarNum = null;
        target.tvLogisticsFeeSum = null;
        target.tvSubmit = null;
        target.llBidBottom = null;
        target.tvCarHint = null;
        target.viewDividerCar = null;
        target.rbTopdray = null;
        target.rbTopsubdrive = null;
        target.rbTopno = null;
        target.rbTop = null;
        target.rbBottomdray = null;
        target.rbBottomsubdrive = null;
        target.rbBottomno = null;
        target.rbBottom = null;
        target.etSongcheadd = null;
        target.llBottom = null;
        target.lineTop = null;
        target.lineBottom = null;
        target.llActivity = null;
        target.tvDiscountCoupon = null;
        target.tvActName = null;
        target.llDiscountPrice = null;
        target.tvActPrice = null;
        target.tvActcontent = null;
        target.tvTip = null;
        target.rlService = null;
        target.llTopSelect = null;
        target.llBottomSelect = null;
        target.ivArrow = null;
        target.ivPreTime = null;
        target.rbBanche = null;
        target.rbDaijia = null;
        target.rbTransportationMode = null;
        // Detaching uses the references kept in this class, because the activity's fields are
        // already null by now, and the four listener-only views never had an activity field at
        // all.
        this.insuranceLabelView.setOnClickListener(null);
        this.insuranceLabelView = null;
        this.reduceView.setOnClickListener(null);
        this.reduceView = null;
        this.addView.setOnClickListener(null);
        this.addView = null;
        this.submitView.setOnClickListener(null);
        this.submitView = null;
        this.preTimeView.setOnClickListener(null);
        this.preTimeView = null;
        this.serviceView.setOnClickListener(null);
        this.serviceView = null;
        this.lmTipView.setOnClickListener(null);
        this.lmTipView = null;
        this.expectTimeView.setOnClickListener(null);
        this.expectTimeView = null;
        this.destinationView.setOnClickListener(null);
        this.destinationView = null;

    }
}
