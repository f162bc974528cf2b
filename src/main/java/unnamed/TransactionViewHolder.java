/*
 * Holds references to the views of one transaction row, filled in one of two ways. In pool mode, a
 * group of display fields gets new views that are not attached to the row. Otherwise those fields
 * are looked up by id in itemView. After either branch, the top and bottom layouts, every action
 * button and the state-specific tips and sections are looked up by id in itemView. Any id missing
 * from the row's layout leaves its field null, so binding code has to check before use.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.widget.CountView;

public class TransactionViewHolder extends RecyclerView.ViewHolder {
    public CheckBox checkBox;
    /**
     * Set only in pool mode, as a new detached View; it stays null when views come from the
     * layout.
     */
    public View placeholderView;//占位View
    /**
     * Pool mode creates this and the following display fields as new views, so they are non-null
     * but not on screen; otherwise they come from findViewById.
     */
    public ImageView itemImage;//车辆缩略图
    public ImageView installmentImage;//是否分期还款
    public ImageView finishFlagImage;//已完成标记
    public TextView titleText;//标题
    public TextView subtitleText;//子标题
    public TextView gradeText;//排量、排放
    public TextView envText;//环保小标签
    public TextView startTimeText;//开拍时间
    public TextView endTimeText;//结束时间
    public TextView bidTimeText;//竞价时间
    public LinearLayout startTimeLayout;//开拍时间
    public LinearLayout endTimeLayout;//结束时间
    public LinearLayout bidTimeLayout;//竞价时间
    /**
     * The three price texts and the settle-price label follow the same rule: detached views in
     * pool mode, layout lookups otherwise.
     */
    public TextView yourPriceText;//我的出价
    public TextView dealPriceText;//起拍价
    public TextView extraPriceText;//当前价
    public TextView settlePriceLabelText;
    public TextView increasePriceText;//加价幅度
    /**
     * Assigned in both branches, from the order_state_tv id in layout mode.
     */
    public TextView orderStateText;//交易状态
    public View transBtnsTopDivider;// 按钮分割线
    /**
     * In pool mode this is a plain View, not a layout, so only View methods are safe on it in
     * either mode.
     */
    public View dealPriceLayout;// 起拍价 item

    public TextView dealPriceLabelText;// 起拍价/成交价 lable

    /**
     * Assigned only in layout mode; it stays null in pool mode.
     */
    public View transBtnsView;//交易的按钮

    /**
     * This field and those down to transItemDivider are assigned only in layout mode, so they are
     * always null in pool mode.
     */
    public TextView issgText;//是否审购车
    public TextView bidLabelText;//出价lable
    public LinearLayout timeCountLayout;//时间倒计时lable
    public TextView countDescText;//倒计时描述
    /**
     * Uses the project's CountView widget and is found by the cv_count_down id.
     */
    public CountView countDownView;//倒计时view
    public ImageView aodi4sImage;//奥迪4s店展示
    /**
     * When present, it is set up in the constructor with a horizontal LinearLayoutManager and made
     * non-focusable.
     */
    public RecyclerView recommendRecyclerView;
    public LinearLayout transItemDivider;

    /**
     * In layout mode this is a new empty LinearLayout that is not placed in the row; in pool mode
     * it stays null.
     */
    public LinearLayout contentLayout;//内容成上下两个

    //top
    public LinearLayout topPartLayout;//顶部部分
    /**
     * Looked up in itemView in both modes, like the top-part and bottom layouts.
     */
    public LinearLayout vehiclesInfoLayout;//车辆信息布局
    //bottom
    public LinearLayout bottomLayout;//底部布局

    /**
     * All buttons and sections from here down are looked up in itemView whatever isPool is, so in
     * pool mode they are non-null only if the row contains the ids.
     */
    public Button cancelTransButton;//取消交易
    public Button tranProofButton;
    public Button logisticsEnterButton;//物流入口
    public Button myLogisticsButton;//物流
    public Button sureOrderButton;//确认收车
    public Button undoApplyButton;
    public Button loanButton;
    public Button payButton;

    // 待签合同
    public Button signContractButton;//签合同

    // 待付款
    public Button quitAddPriceButton;//放弃加价
    public Button addPriceButton;//加价

    // 待提车
    public Button applyRefundButton;//申请退款
    public Button carToCompleteButton;//车辆到位

    //待过户
    public Button transferToCompleteButton;

    //待报价
    public Button acceptQuoteButton;// 接受报价
    public Button rejectQuoteButton;// 不接受报价

    //申请退款
    public Button agreeRefundButton;// 同意退款
    public Button rejectRefundButton;// 不同意退款

    // 暂存
    public Button freeMailButton;//免费邮寄
    public Button addToStoreButton;//加入店铺
    public Button adjustFeeButton;//调整费用
    //费用调整待处理
    public Button feeAdjustHandleButton;//费用调整待处理
    /**
     * Found by the btn_fee_refund id next to the fee-adjust handle button.
     */
    public Button feeRefundButton;
    /**
     * The tip texts below belong with this labels layout and are each looked up separately.
     */
    public LinearLayout zhijinLogisticsFeeLabelsLayout;//买家违约布局
    public TextView returnZhijinTipText;//退还保证金tip
    public TextView reduceLogisticsFeeTipText;//砍掉物流费用tip

    //出价失败
    public TextView bidTipText;//出价失败tip
    public Button increasePriceButton;//提价
    public TextView returnPlacePriceText;//出价失败退还场次服务费
    //待提检
    public LinearLayout detectInfoLayout;
    public TextView waitDetectAddressText;
    public TextView waitDetectTimeText;
    //已注销
    public Button vehiclesSoldOutButton;//车辆已售出
    public Button resellButton;//重新上架
    public Button stopSellButton;//停售车辆

    public TextView resellTipText;//重新上架tip
    //待付款（一般处于申请退款状态）--不同意退款后
    public Button uploadTransferMoneyButton;//上传转账凭证
    public Button refundProgressButton;//退款进度

    /**
     * Found by the btn_reschedule id.
     */
    public Button rescheduleButton;//调度
    //违约处理
    public View redectionDiffView;//违约处理界面


    /**
     * isPool chooses between creating detached views and looking up layout views for the display
     * fields; every field after the if-else is filled by id lookups either way.
     */
    public TransactionViewHolder(View itemView, boolean isPool) {
        super(itemView);
        // This context is used for every view created in pool mode and for the recommend list's
        // layout manager.
        Context context = itemView.getContext();
        // In pool mode, these fields get fresh views that are never added to itemView, so calls on
        // them succeed but change nothing shown.
        if (itemView != null && isPool) {
            //for pooling
            placeholderView = new View(context);
            itemImage = new ImageView(context);
            installmentImage = new ImageView(context);
            finishFlagImage = new ImageView(context);
            titleText = new TextView(context);
            subtitleText = new TextView(context);
            gradeText = new TextView(context);
            envText = new TextView(context);
            startTimeText = new TextView(context);
            endTimeText = new TextView(context);
            bidTimeText = new TextView(context);
            startTimeLayout = new LinearLayout(context);
            endTimeLayout = new LinearLayout(context);
            bidTimeLayout = new LinearLayout(context);
            yourPriceText = new TextView(context);
            dealPriceText = new TextView(context);
            extraPriceText = new TextView(context);
            settlePriceLabelText = new TextView(context);
            increasePriceText = new TextView(context);
            orderStateText = new TextView(context);
            transBtnsTopDivider = new View(context);
            dealPriceLayout = new View(context);
            dealPriceLabelText = new TextView(context);
        } else {
            // findViewById returns null for ids that the inflated row does not contain.
            installmentImage = itemView.findViewById(R.id.item_image_zhifenqi);
            finishFlagImage = itemView.findViewById(R.id.transaction_finish_flag);

            transBtnsView = itemView.findViewById(R.id.item_car_trans_btns);

            titleText = itemView.findViewById(R.id.item_title);
            subtitleText = itemView.findViewById(R.id.item_sub);
            envText = itemView.findViewById(R.id.item_env);
            issgText = itemView.findViewById(R.id.item_issg);
            startTimeText = itemView.findViewById(R.id.item_starttime);
            endTimeText = itemView.findViewById(R.id.item_endtime);
            bidTimeText = itemView.findViewById(R.id.item_bid_time);
            startTimeLayout = itemView.findViewById(R.id.ll_item_starttime);
            endTimeLayout = itemView.findViewById(R.id.ll_item_endtime);
            bidTimeLayout = itemView.findViewById(R.id.ll_bid_time);
            yourPriceText = itemView.findViewById(R.id.item_yourprice);
            bidLabelText = itemView.findViewById(R.id.tv_bid_label); // 我的出价lable

            dealPriceText = itemView.findViewById(R.id.item_dealprice);
            extraPriceText = itemView.findViewById(R.id.jsj1);
            settlePriceLabelText = itemView.findViewById(R.id.settle_price_label);

            increasePriceText = itemView.findViewById(R.id.tv_increase_price);
            itemImage = itemView.findViewById(R.id.item_image);
            timeCountLayout = itemView.findViewById(R.id.ll_time_count);
            countDescText = itemView.findViewById(R.id.tv_count_desc);
            countDownView = itemView.findViewById(R.id.cv_count_down);
            dealPriceLabelText = itemView.findViewById(R.id.tv_dealprice_label);//起拍价/成交价lable？
            orderStateText = itemView.findViewById(R.id.order_state_tv);
            transItemDivider = itemView.findViewById(R.id.ll_trans_item_divider);
            gradeText = itemView.findViewById(R.id.item_grade);
            transBtnsTopDivider = itemView.findViewById(R.id.trans_btns_top_divider);
            aodi4sImage = (ImageView) itemView.findViewById(R.id.item_image_aodi_4s);
            recommendRecyclerView = itemView.findViewById(R.id.rv_recommend_car);
            dealPriceLayout = itemView.findViewById(R.id.ll_dealprice);
            // The recommend list is optional in the layout; it is set up only when found.
            if (recommendRecyclerView != null) {
                recommendRecyclerView.setFocusable(false);
                recommendRecyclerView.setLayoutManager(new LinearLayoutManager(context,
                        LinearLayoutManager.HORIZONTAL, false));
            }

            // Created only in this branch; it is not added to itemView.
            contentLayout = new LinearLayout(context);
        }

        //topPartLayout
        topPartLayout = itemView.findViewById(R.id.item_car_trans_top_part);
        vehiclesInfoLayout = itemView.findViewById(R.id.ll_vehicles_info_item);

        bottomLayout = itemView.findViewById(R.id.ll_item_car_trans_bottom);

        cancelTransButton = itemView.findViewById(R.id.cancel_trans);//取消交易
        tranProofButton = itemView.findViewById(R.id.btn_tran_proof);
        logisticsEnterButton = itemView.findViewById(R.id.logistics_enter);//物流入口
        myLogisticsButton = itemView.findViewById(R.id.btn_my_logistics);
        sureOrderButton = itemView.findViewById(R.id.btn_sure_order);
        undoApplyButton = itemView.findViewById(R.id.undo_apply);
        loanButton = itemView.findViewById(R.id.loan);
        payButton = itemView.findViewById(R.id.pay);

        //待签合同
        signContractButton = itemView.findViewById(R.id.btn_sign_contract);//签合同

        // 待付款
        quitAddPriceButton = itemView.findViewById(R.id.quit_add_price);
        addPriceButton = itemView.findViewById(R.id.add_price);

        // 待提车
        applyRefundButton = itemView.findViewById(R.id.btn_apply_refund);
        carToCompleteButton = itemView.findViewById(R.id.btn_car_to_complete);

        //待过户
        transferToCompleteButton = itemView.findViewById(R.id.btn_transfer_to_complete);

        //待报价
        acceptQuoteButton = itemView.findViewById(R.id.btn_accept_quote);
        rejectQuoteButton = itemView.findViewById(R.id.btn_reject_quote);

        //申请退款
        agreeRefundButton = itemView.findViewById(R.id.btn_agree_refund);
        rejectRefundButton = itemView.findViewById(R.id.btn_reject_refund);

        // 暂存
        freeMailButton = itemView.findViewById(R.id.btn_free_mail);
        addToStoreButton = itemView.findViewById(R.id.btn_add_to_store);
        adjustFeeButton = itemView.findViewById(R.id.btn_adjust_fee);

        //费用调整待处理
        feeAdjustHandleButton = itemView.findViewById(R.id.btn_fee_adjust_handle);
        feeRefundButton = itemView.findViewById(R.id.btn_fee_refund);
        zhijinLogisticsFeeLabelsLayout = itemView.findViewById(R.id.ll_zhijin_logistics_fee_labels);
        returnZhijinTipText = itemView.findViewById(R.id.tv_return_zhijin_tip);
        reduceLogisticsFeeTipText = itemView.findViewById(R.id.tv_reduce_logistics_fee_tip);

        //出价失败
        bidTipText = itemView.findViewById(R.id.tv_bid_tip);
        increasePriceButton = itemView.findViewById(R.id.btn_increase_price);
        returnPlacePriceText = itemView.findViewById(R.id.tv_return_place_price);
        //待提检
        detectInfoLayout = itemView.findViewById(R.id.ll_detect_info);
        waitDetectAddressText = itemView.findViewById(R.id.tv_wait_detect_address);
        waitDetectTimeText = itemView.findViewById(R.id.tv_wait_detect_time);
        //已注销
        vehiclesSoldOutButton = itemView.findViewById(R.id.btn_vehicles_sold_out);
        resellButton = itemView.findViewById(R.id.btn_resell);
        stopSellButton = itemView.findViewById(R.id.btn_stop_sell);
        resellTipText = itemView.findViewById(R.id.tv_resell_tip);

        //待付款（一般处于申请退款状态）--不同意退款后
        uploadTransferMoneyButton = itemView.findViewById(R.id.btn_upload_transfer_money);
        refundProgressButton = itemView.findViewById(R.id.btn_refund_progress);

        rescheduleButton = itemView.findViewById(R.id.btn_reschedule);

        //违约处理
        redectionDiffView = itemView.findViewById(R.id.btn_redection_diff);

    }
}
