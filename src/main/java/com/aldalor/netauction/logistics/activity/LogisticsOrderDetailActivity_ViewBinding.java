/*
 * Binds LogisticsOrderDetailActivity to its layout. The constructor assigns the status, fee,
 * contact, order-number and time text views, a TimeCount2 widget, a RecyclerView and the bottom
 * button row to the activity's fields. Three of these views, the copy-order-number view and the
 * two operate buttons, also get listeners that forward the clicked view to onViewClicked, and
 * their references are kept here. unbind clears all 25 fields and then detaches those three
 * listeners.
 */
package com.aldalor.netauction.logistics.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.widget.TimeCount2;

import unnamed.ViewClickListener;
import unnamed.ViewFinder2;

public class LogisticsOrderDetailActivity_ViewBinding implements Unbinder {
    /**
     * Cleared first in unbind; the listeners captured the constructor parameter instead, so they
     * keep working until they are detached.
     */
    private LogisticsOrderDetailActivity target;
    /**
     * References to the three clickable views, needed by unbind after the activity's fields have
     * been cleared.
     */
    private View orderNoCopyView;
    private View operate1View;
    private View operate2View;

    @UiThread
    public LogisticsOrderDetailActivity_ViewBinding(LogisticsOrderDetailActivity target, View source) {
        this.target = target;

        // Each lookup types the view to the field's class, so a change of widget type in the
        // layout has to be mirrored here and in the activity.
        target.tvOrderStatus = ViewFinder2.findRequiredViewAsType(source, R.id.tv_order_status, "field 'tvOrderStatus'", TextView.class);
        target.tvPaySum = ViewFinder2.findRequiredViewAsType(source, R.id.tv_pay_sum, "field 'tvPaySum'", TextView.class);
        // TimeCount2 is a project widget, so the layout element must be of that class for this
        // cast to match.
        target.timeCount = ViewFinder2.findRequiredViewAsType(source, R.id.timeCount, "field 'timeCount'", TimeCount2.class);
        target.tvPayDes = ViewFinder2.findRequiredViewAsType(source, R.id.tv_pay_des, "field 'tvPayDes'", TextView.class);
        target.tvExpectTime = ViewFinder2.findRequiredViewAsType(source, R.id.tv_expect_time, "field 'tvExpectTime'", TextView.class);
        target.tvSendVehiclesInfo = ViewFinder2.findRequiredViewAsType(source, R.id.tv_send_vehicles_info, "field 'tvSendVehiclesInfo'", TextView.class);
        target.tvSendConnectPerson = ViewFinder2.findRequiredViewAsType(source, R.id.tv_send_connect_person, "field 'tvSendConnectPerson'", TextView.class);
        target.tvSendConnectNumber = ViewFinder2.findRequiredViewAsType(source, R.id.tv_send_connect_number, "field 'tvSendConnectNumber'", TextView.class);
        target.tvArriveInfo = ViewFinder2.findRequiredViewAsType(source, R.id.tv_arrive_info, "field 'tvArriveInfo'", TextView.class);
        target.tvArriveConnectPerson = ViewFinder2.findRequiredViewAsType(source, R.id.tv_arrive_connect_person, "field 'tvArriveConnectPerson'", TextView.class);
        target.tvArriveConnectNumber = ViewFinder2.findRequiredViewAsType(source, R.id.tv_arrive_connect_number, "field 'tvArriveConnectNumber'", TextView.class);
        // The fee fields run from logistics fee through real payment; none of them is clickable.
        target.tvLogisticsFee = ViewFinder2.findRequiredViewAsType(source, R.id.tv_logistics_fee, "field 'tvLogisticsFee'", TextView.class);
        target.tvPremium = ViewFinder2.findRequiredViewAsType(source, R.id.tv_Premium, "field 'tvPremium'", TextView.class);
        target.tvInsuranceFee = ViewFinder2.findRequiredViewAsType(source, R.id.tv_insurance_fee, "field 'tvInsuranceFee'", TextView.class);
        target.tvGetCarFee = ViewFinder2.findRequiredViewAsType(source, R.id.tv_get_car_fee, "field 'tvGetCarFee'", TextView.class);
        target.tvSendCarFee = ViewFinder2.findRequiredViewAsType(source, R.id.tv_send_car_fee, "field 'tvSendCarFee'", TextView.class);
        target.tvDiscount = ViewFinder2.findRequiredViewAsType(source, R.id.tv_discount, "field 'tvDiscount'", TextView.class);
        target.tvRealPayment = ViewFinder2.findRequiredViewAsType(source, R.id.tv_real_payment, "field 'tvRealPayment'", TextView.class);
        target.tvOrderNo = ViewFinder2.findRequiredViewAsType(source, R.id.tv_order_no, "field 'tvOrderNo'", TextView.class);
        // Fetched once and used for both the field and the listener, so the stored view and the
        // field are the same object.
        View orderNoCopy = ViewFinder2.findRequiredView(source, R.id.tv_order_no_copy, "field 'tvOrderNoCopy' and method 'onViewClicked'");
        target.tvOrderNoCopy = ViewFinder2.castView(orderNoCopy, R.id.tv_order_no_copy, "field 'tvOrderNoCopy'", TextView.class);
        this.orderNoCopyView = orderNoCopy;
        // All three listeners call the same onViewClicked, which must branch on the view's id.
        orderNoCopy.setOnClickListener(new ViewClickListener() {

            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }

        });

        target.tvOrderTime = ViewFinder2.findRequiredViewAsType(source, R.id.tv_order_time, "field 'tvOrderTime'", TextView.class);
        // Both operate buttons are typed as TextView despite their btn prefix; a Button in the
        // layout would still fit this cast, since Button extends TextView.
        View operate1 = ViewFinder2.findRequiredView(source, R.id.btn_operate1, "field 'btnOperate1' and method 'onViewClicked'");
        target.btnOperate1 = ViewFinder2.castView(operate1, R.id.btn_operate1, "field 'btnOperate1'", TextView.class);
        this.operate1View = operate1;
        operate1.setOnClickListener(new ViewClickListener() {

            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }

        });

        View operate2 = ViewFinder2.findRequiredView(source, R.id.btn_operate2, "field 'btnOperate2' and method 'onViewClicked'");
        target.btnOperate2 = ViewFinder2.castView(operate2, R.id.btn_operate2, "field 'btnOperate2'", TextView.class);
        this.operate2View = operate2;
        operate2.setOnClickListener(new ViewClickListener() {

            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }

        });

        // The field is recyleview while the id is recycle_view; renaming one does not rename the
        // other.
        target.recyleview = ViewFinder2.findRequiredViewAsType(source, R.id.recycle_view, "field 'recyleview'", RecyclerView.class);
        // The only field here with an underscore name, and it matches its id exactly.
        target.ll_bottom_btns = ViewFinder2.findRequiredViewAsType(source, R.id.ll_bottom_btns, "field 'll_bottom_btns'", LinearLayout.class);

    }

    /**
     * Runs once only: target is nulled before its local copy is used, so a second call would
     * dereference null.
     */
    @Override
    @CallSuper
    public void unbind() {
        LogisticsOrderDetailActivity target = this.target;
        this.target = null;

        target.tvOrderStatus = null;
        target.tvPaySum = null;
        target.timeCount = null;
        target.tvPayDes = null;
        target.tvExpectTime = null;
        target.tvSendVehiclesInfo = null;
        target.tvSendConnectPerson = null;
        target.tvSendConnectNumber = null;
        target.tvArriveInfo = null;
        target.tvArriveConnectPerson = null;
        target.tvArriveConnectNumber = null;
        target.tvLogisticsFee = null;
        target.tvPremium = null;
        target.tvInsuranceFee = null;
        target.tvGetCarFee = null;
        target.tvSendCarFee = null;
        target.tvDiscount = null;
        target.tvRealPayment = null;
        target.tvOrderNo = null;
        target.tvOrderNoCopy = null;
        target.tvOrderTime = null;
        target.btnOperate1 = null;
        target.btnOperate2 = null;
        target.recyleview = null;
        target.ll_bottom_btns = null;
        // The activity's fields are already null here, so detaching goes through the references
        // kept in this class.
        this.orderNoCopyView.setOnClickListener(null);
        this.orderNoCopyView = null;
        this.operate1View.setOnClickListener(null);
        this.operate1View = null;
        this.operate2View.setOnClickListener(null);
        this.operate2View = null;

    }
}
