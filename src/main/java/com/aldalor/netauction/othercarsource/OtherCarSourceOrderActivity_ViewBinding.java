/*
 * Wires an order-form activity to its inflated layout. The constructor looks up each view by
 * resource id and stores it in the matching activity field. Clickable views also get a listener
 * that forwards the click to the activity's single onClick(View) method. Eleven views get such a
 * listener, and the binding keeps its own reference to each of them: three (tv1, tv2, iv_pre_time)
 * have no activity field, and unbind() nulls the activity fields before it removes the listeners.
 * unbind() undoes this work once per binding, leaving the activity with no bound views and those
 * views with no listener pointing back at it.
 */
package com.aldalor.netauction.othercarsource;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.widget.DrawableCenterTextView;

import unnamed.ViewClickListener;
import unnamed.ViewFinder2;

/**
 * As a ButterKnife Unbinder, this class offers unbind() as the one way to drop everything the
 * constructor attached to the activity and its views.
 */
public class OtherCarSourceOrderActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind(); unbind() treats a null value here as proof that
     * it already ran.
     */
    private OtherCarSourceOrderActivity target;

    /**
     * Each of these holds a view that received a click listener, kept so unbind() can still reach
     * it after the activity's own fields have been nulled.
     */
    private View viewSubmitOrder;
    private View viewArrivetime;
    private View viewDrivecarinfo;
    private View viewAddressinfo;
    private View viewSelectcar;
    private View viewAdd;
    private View viewSubtract;
    private View viewAddcar;
    private View viewTv1;
    private View viewTv2;
    private View viewPreTime;

    /**
     * Must be called on the main thread because it touches views; source is the root in which
     * every resource id below is looked up.
     */
    @UiThread
    public OtherCarSourceOrderActivity_ViewBinding(final OtherCarSourceOrderActivity target, View source) {
        this.target = target;

        // Display-only fields take a single call that finds the view and casts it to the class
        // passed last.
        target.tvPrice = ViewFinder2.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
        target.tvMoney = ViewFinder2.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
        target.tvCarcount = ViewFinder2.findRequiredViewAsType(source, R.id.tv_carcount, "field 'tvCarcount'", TextView.class);
        // A view that is both a field and a click target takes two steps: an untyped lookup, then
        // a cast with the same id. The field and the listener therefore share one View instance,
        // and the description string names both the field and the onClick binding.
        View view = ViewFinder2.findRequiredView(source, R.id.tv_submitorder, "field 'tvSubmitorder' and method 'onClick'");
        target.tvSubmitorder = ViewFinder2.castView(view, R.id.tv_submitorder, "field 'tvSubmitorder'", TextView.class);
        viewSubmitOrder = view;
        // The anonymous listener captures the final target parameter, so the view keeps the
        // activity reachable until unbind() clears it. doClick passes on the clicked view, so the
        // activity's onClick must tell all eleven sources apart by id.
        viewSubmitOrder.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // The local variable view is reused for every click target; only the copy stored in the
        // matching viewX field persists past the constructor.
        view = ViewFinder2.findRequiredView(source, R.id.rl_arrivetime, "field 'rlArrivetime' and method 'onClick'");
        target.rlArrivetime = ViewFinder2.castView(view, R.id.rl_arrivetime, "field 'rlArrivetime'", RelativeLayout.class);
        viewArrivetime = view;
        viewArrivetime.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.tvDrivecarinfo = ViewFinder2.findRequiredViewAsType(source, R.id.tv_drivecarinfo, "field 'tvDrivecarinfo'", TextView.class);
        view = ViewFinder2.findRequiredView(source, R.id.rl_drivecarinfo, "field 'rlDrivecarinfo' and method 'onClick'");
        target.rlDrivecarinfo = ViewFinder2.castView(view, R.id.rl_drivecarinfo, "field 'rlDrivecarinfo'", RelativeLayout.class);
        viewDrivecarinfo = view;
        viewDrivecarinfo.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.tvAddressinfo = ViewFinder2.findRequiredViewAsType(source, R.id.tv_addressinfo, "field 'tvAddressinfo'", TextView.class);
        view = ViewFinder2.findRequiredView(source, R.id.rl_addressinfo, "field 'rlAddressinfo' and method 'onClick'");
        target.rlAddressinfo = ViewFinder2.castView(view, R.id.rl_addressinfo, "field 'rlAddressinfo'", RelativeLayout.class);
        viewAddressinfo = view;
        viewAddressinfo.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = ViewFinder2.findRequiredView(source, R.id.rl_selectcar, "field 'rlSelectcar' and method 'onClick'");
        target.rlSelectcar = ViewFinder2.castView(view, R.id.rl_selectcar, "field 'rlSelectcar'", RelativeLayout.class);
        viewSelectcar = view;
        viewSelectcar.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.tvYunxianprice = ViewFinder2.findRequiredViewAsType(source, R.id.tv_yunxianprice, "field 'tvYunxianprice'", TextView.class);
        view = ViewFinder2.findRequiredView(source, R.id.iv_add, "field 'ivAdd' and method 'onClick'");
        target.ivAdd = ViewFinder2.castView(view, R.id.iv_add, "field 'ivAdd'", ImageView.class);
        viewAdd = view;
        viewAdd.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = ViewFinder2.findRequiredView(source, R.id.iv_subtract, "field 'ivSubtract' and method 'onClick'");
        target.ivSubtract = ViewFinder2.castView(view, R.id.iv_subtract, "field 'ivSubtract'", ImageView.class);
        viewSubtract = view;
        viewSubtract.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.tvLogistics = ViewFinder2.findRequiredViewAsType(source, R.id.tv_logistics, "field 'tvLogistics'", TextView.class);
        // The two line views use findRequiredView without a type, so their fields receive a plain
        // View.
        target.lineTop = ViewFinder2.findRequiredView(source, R.id.line_top, "field 'lineTop'");
        target.lineBottom = ViewFinder2.findRequiredView(source, R.id.line_bottom, "field 'lineBottom'");
        target.rbTopdray = ViewFinder2.findRequiredViewAsType(source, R.id.rb_topdray, "field 'rbTopdray'", RadioButton.class);
        target.rbTopsubdrive = ViewFinder2.findRequiredViewAsType(source, R.id.rb_topsubdrive, "field 'rbTopsubdrive'", RadioButton.class);
        target.rbTopno = ViewFinder2.findRequiredViewAsType(source, R.id.rb_topno, "field 'rbTopno'", RadioButton.class);
        target.rbBottomdray = ViewFinder2.findRequiredViewAsType(source, R.id.rb_bottomdray, "field 'rbBottomdray'", RadioButton.class);
        target.rbBottomsubdrive = ViewFinder2.findRequiredViewAsType(source, R.id.rb_bottomsubdrive, "field 'rbBottomsubdrive'", RadioButton.class);
        target.rbBottomno = ViewFinder2.findRequiredViewAsType(source, R.id.rb_bottomno, "field 'rbBottomno'", RadioButton.class);
        // Despite the rb prefix, rbTop, rbBottom and rbTransportationMode are bound as RadioGroup,
        // not RadioButton, so the layout must hold a RadioGroup at each of these ids.
        target.rbTop = ViewFinder2.findRequiredViewAsType(source, R.id.rb_top, "field 'rbTop'", RadioGroup.class);
        target.rbBottom = ViewFinder2.findRequiredViewAsType(source, R.id.rb_bottom, "field 'rbBottom'", RadioGroup.class);
        target.rvCars = ViewFinder2.findRequiredViewAsType(source, R.id.rv_cars, "field 'rvCars'", RecyclerView.class);
        view = ViewFinder2.findRequiredView(source, R.id.tv_addcar, "field 'tvAddcar' and method 'onClick'");
        // tv_addcar is cast to the project's DrawableCenterTextView, so the layout's view at this
        // id must be compatible with that class.
        target.tvAddcar = ViewFinder2.castView(view, R.id.tv_addcar, "field 'tvAddcar'", DrawableCenterTextView.class);
        viewAddcar = view;
        viewAddcar.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.etTicheadd = ViewFinder2.findRequiredViewAsType(source, R.id.et_ticheadd, "field 'etTicheadd'", EditText.class);
        target.etSongcheadd = ViewFinder2.findRequiredViewAsType(source, R.id.et_songcheadd, "field 'etSongcheadd'", EditText.class);
        target.tvActcontent = ViewFinder2.findRequiredViewAsType(source, R.id.tv_actcontent, "field 'tvActcontent'", TextView.class);
        target.tvService = ViewFinder2.findRequiredViewAsType(source, R.id.tvService, "field 'tvService'", TextView.class);
        target.tvTip = ViewFinder2.findRequiredViewAsType(source, R.id.tvTip, "field 'tvTip'", TextView.class);
        target.llActivity = ViewFinder2.findRequiredViewAsType(source, R.id.ll_activity, "field 'llActivity'", LinearLayout.class);
        target.rlDrivecarname = ViewFinder2.findRequiredViewAsType(source, R.id.rl_drivecarname, "field 'rlDrivecarname'", RelativeLayout.class);
        target.rlDrivecarphone = ViewFinder2.findRequiredViewAsType(source, R.id.rl_drivecarphone, "field 'rlDrivecarphone'", RelativeLayout.class);
        target.rlScrname = ViewFinder2.findRequiredViewAsType(source, R.id.rl_scrname, "field 'rlScrname'", RelativeLayout.class);
        target.rlScrphone = ViewFinder2.findRequiredViewAsType(source, R.id.rl_scrphone, "field 'rlScrphone'", RelativeLayout.class);
        target.rlService = ViewFinder2.findRequiredViewAsType(source, R.id.rl_service, "field 'rlService'", RelativeLayout.class);
        target.llTop = ViewFinder2.findRequiredViewAsType(source, R.id.llTop, "field 'llTop'", LinearLayout.class);
        target.llBottom = ViewFinder2.findRequiredViewAsType(source, R.id.llBottom, "field 'llBottom'", LinearLayout.class);
        target.ivArrow = ViewFinder2.findRequiredViewAsType(source, R.id.ivArrow, "field 'ivArrow'", ImageView.class);
        target.etDrivecarname = ViewFinder2.findRequiredViewAsType(source, R.id.et_drivecarname, "field 'etDrivecarname'", EditText.class);
        target.etDrivecarphone = ViewFinder2.findRequiredViewAsType(source, R.id.et_drivecarphone, "field 'etDrivecarphone'", EditText.class);
        target.etScrname = ViewFinder2.findRequiredViewAsType(source, R.id.et_scrname, "field 'etScrname'", EditText.class);
        target.etScrphone = ViewFinder2.findRequiredViewAsType(source, R.id.et_scrphone, "field 'etScrphone'", EditText.class);
        target.etDrivecarDetailAddress = ViewFinder2.findRequiredViewAsType(source, R.id.et_drivecardetailaddress, "field 'etDrivecarDetailAddress'", EditText.class);
        target.etAddressDetail = ViewFinder2.findRequiredViewAsType(source, R.id.et_detail_address, "field 'etAddressDetail'", EditText.class);
        target.rbBanche = ViewFinder2.findRequiredViewAsType(source, R.id.rb_banche, "field 'rbBanche'", RadioButton.class);
        target.rbDaijia = ViewFinder2.findRequiredViewAsType(source, R.id.rb_daijia, "field 'rbDaijia'", RadioButton.class);
        target.rbTransportationMode = ViewFinder2.findRequiredViewAsType(source, R.id.rbTransportationMode, "field 'rbTransportationMode'", RadioGroup.class);
        // tv1, tv2 and iv_pre_time are bound only for clicks, and the activity has no field for
        // them. These binding fields are therefore the only reference unbind() can use to detach
        // their listeners.
        viewTv1 = ViewFinder2.findRequiredView(source, R.id.tv1, "method 'onClick'");
        viewTv1.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        viewTv2 = ViewFinder2.findRequiredView(source, R.id.tv2, "method 'onClick'");
        viewTv2.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        viewPreTime = ViewFinder2.findRequiredView(source, R.id.iv_pre_time, "method 'onClick'");
        viewPreTime.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    /**
     * Clears in a fixed order: mark the binding spent, null every activity field the constructor
     * set, then detach and drop each listener.
     */
    @Override
    public void unbind() {
        OtherCarSourceOrderActivity target = this.target;
        // A second call finds target already null and throws IllegalStateException instead of
        // working on views that were already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field assigned in the constructor is nulled here. A field added to the constructor
        // must also be added here, or the activity keeps a view reference after unbind().
        target.tvPrice = null;
        target.tvMoney = null;
        target.tvCarcount = null;
        target.tvSubmitorder = null;
        target.rlArrivetime = null;
        target.tvDrivecarinfo = null;
        target.rlDrivecarinfo = null;
        target.tvAddressinfo = null;
        target.rlAddressinfo = null;
        target.rlSelectcar = null;
        target.tvYunxianprice = null;
        target.ivAdd = null;
        target.ivSubtract = null;
        target.tvLogistics = null;
        target.lineTop = null;
        target.lineBottom = null;
        target.rbTopdray = null;
        target.rbTopsubdrive = null;
        target.rbTopno = null;
        target.rbBottomdray = null;
        target.rbBottomsubdrive = null;
        target.rbBottomno = null;
        target.rbTop = null;
        target.rbBottom = null;
        target.rvCars = null;
        target.tvAddcar = null;
        target.etTicheadd = null;
        target.etSongcheadd = null;
        target.tvActcontent = null;
        target.tvService = null;
        target.tvTip = null;
        target.llActivity = null;
        target.rlDrivecarname = null;
        target.rlDrivecarphone = null;
        target.rlScrname = null;
        target.rlScrphone = null;
        target.rlService = null;
        target.llTop = null;
        target.llBottom = null;
        target.ivArrow = null;
        target.etDrivecarname = null;
        target.etDrivecarphone = null;
        target.etScrname = null;
        target.etScrphone = null;
        target.etDrivecarDetailAddress = null;
        target.etAddressDetail = null;
        target.rbBanche = null;
        target.rbDaijia = null;
        target.rbTransportationMode = null;

        // Setting the listener to null removes the anonymous class that captured the activity, so
        // a view that outlives this binding no longer keeps the activity reachable. A null viewX
        // field would throw here, so this relies on the constructor having set all eleven.
        viewSubmitOrder.setOnClickListener(null);
        viewSubmitOrder = null;
        viewArrivetime.setOnClickListener(null);
        viewArrivetime = null;
        viewDrivecarinfo.setOnClickListener(null);
        viewDrivecarinfo = null;
        viewAddressinfo.setOnClickListener(null);
        viewAddressinfo = null;
        viewSelectcar.setOnClickListener(null);
        viewSelectcar = null;
        viewAdd.setOnClickListener(null);
        viewAdd = null;
        viewSubtract.setOnClickListener(null);
        viewSubtract = null;
        viewAddcar.setOnClickListener(null);
        viewAddcar = null;
        viewTv1.setOnClickListener(null);
        viewTv1 = null;
        viewTv2.setOnClickListener(null);
        viewTv2 = null;
        viewPreTime.setOnClickListener(null);
        viewPreTime = null;
    }
}
