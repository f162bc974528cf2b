/*
 * Binds one Transaction to a TransactionViewHolder, decides from the transaction's fields and the
 * caller's mode which action buttons, labels and countdown the row shows, and runs each button's
 * action. bind() stores the transaction and mode, wires one ButtonClickListener to every button,
 * then goes through showActionButtons (status 603) or updateMainButtons, updateButtons and
 * applyButtonVisibility, and ends with updateWarehouseButton. A click is dispatched by view id to
 * a confirm dialog, a BuyerApi request or a new screen, and most successful requests end in
 * refreshData, which reloads the list fragment and notifies the RefreshListener. Shared fields
 * carry state between steps: balanceUsed and couponDeduction feed payment and price screens,
 * selectedCoupon feeds the cancel request, and userFlag is set on a loan click and read later in
 * asynchronous credit callbacks. bind must run before any click or payment method, because they
 * all read transaction and binding.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.rennevel.aldalor.netauction.R;
import com.rennevel.aldalor.App;
import com.aldalor.netauction.account.login.ContractChangeActivity;
import com.aldalor.netauction.account.mycenter.ApplyReceiveFundsActivity;
import com.aldalor.netauction.account.mycenter.managevehicles.activity.ImportCarDetailActivity;
import com.aldalor.netauction.account.mycenter.managevehicles.activity.PublishActivity;
import com.aldalor.netauction.account.mycenter.model.BuyerBreach;
import com.aldalor.netauction.account.mycenter.mytransaction.activity.OrderDetailActivity;
import com.aldalor.netauction.account.mycenter.mytransaction.activity.price.PriceAdjustActivity;
import com.aldalor.netauction.account.mycenter.mytransaction.activity.price.PriceAdjustHandleActivity;
import com.aldalor.netauction.account.mycenter.mytransaction.activity.trans.CheckTransferInfoActivity2;
import com.aldalor.netauction.account.mycenter.mytransaction.activity.trans.RefundProgressActivity;
import com.aldalor.netauction.account.mycenter.mytransaction.activity.trans.TranCancelApplyActivity;
import com.aldalor.netauction.account.mycenter.mytransaction.activity.transfer.TransferActivity;
import com.aldalor.netauction.core.common.WebActivity;
import com.aldalor.netauction.core.jsbridge.JSBridgeActivity;
import com.aldalor.netauction.core.model.AccountListModel;
import com.aldalor.netauction.core.model.AccountModelList;
import com.aldalor.netauction.core.model.ManageVehicles;
import com.aldalor.netauction.core.model.OrderDetail;
import com.aldalor.netauction.core.model.PayOrderRequest;
import com.aldalor.netauction.core.model.QueryResultData;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.model.Transaction;
import com.aldalor.netauction.core.widget.ToggleImageButton;
import com.aldalor.netauction.credit.activity.SelectContactActivity;
import com.aldalor.netauction.credit.model.ContractChangeInfo;
import com.aldalor.netauction.detection.activity.RedetectionDiffActivity;
import com.aldalor.netauction.logistics.activity.LogisticsConfirmActivity;
import com.aldalor.netauction.logistics.activity.LogisticsOrderDetailActivity;
import com.aldalor.netauction.othercarsource.model.DiscountCouponModel;
import com.aldalor.netauction.pay.activity.PayMethodActivity;
import com.aldalor.netauction.zhichedai.activity.ApplyCreditActivity;
import com.aldalor.netauction.zhichedai.activity.CreditProductsActivity;
import com.aldalor.netauction.zhichedai.activity.IDCardAuthActivity;
import com.aldalor.netauction.zhichedai.activity.ProtocolsActivity;
import com.aldalor.netauction.zhichedai.data.CreditStatusDO;
import com.aldalor.netauction.zhichedai.data.CreditStatusData;
import com.aldalor.netauction.zhichedai.data.ProtocolData;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Uses context, activity and loadingDialog from BaseUserContext; showLoading and hideLoading come
 * from LoadingCallback, and onCouponSelected comes from AddPriceDialogs.CouponSelectListener and
 * updates the cancel-transaction dialog.
 */
public class TransactionPresenter extends BaseUserContext implements LoadingCallback, AddPriceDialogs.CouponSelectListener {

    /**
     * Fallback request tag that getClassName returns when context is null.
     */
    public static final String className = "azq";
    /**
     * Set on every bind call. The code reads 0 and 1 as the buyer side (isBuyerSide); 2 switches
     * applyButtonVisibility to its own button set; 3 enables the warehouse and detection-icon
     * rules; 6 changes isBuyerAddingPrice and the loading callbacks; 7 is checked by
     * isPendingStock.
     */
    private int mode;

    /**
     * transient keeps these fragment, listener, view and context references out of Java
     * serialization of the presenter, which checkSupplementaryInfo puts into an Intent extra.
     */
    private transient TransactionListFragment fragment;
    private transient RefreshListener refreshListener;

    private transient TransactionViewHolder binding;
    private Transaction transaction;
    private transient SimpleDialogFragment dialog;
    // 提车券和置金不能同时使用
    private int balanceUsed = 0;
    // 卡券抵扣的金额
    private int couponDeduction = 0;

    /**
     * Cancels a pending application; bind gives it the current transaction id, and the undo_apply
     * click asks it to confirm, then refreshes.
     */
    private CancelRequestHelper undoHelper;
    /**
     * Coupon picked in the cancel dialog; set only by onCouponSelected when the coupon is marked
     * selected, and read by cancelTransaction(true) for the coupon id and deduction.
     */
    private DiscountCouponModel.CouponsBean selectedCoupon;
    /**
     * Holds the open cancel dialog's views so onCouponSelected can rebind them; set to null when
     * that dialog closes so later coupon callbacks skip the update.
     */
    private transient BreachViewHolder breachViewHolder;
    /**
     * Passed unchanged to the price-adjust screens, the payment screens and the credit parameters.
     */
    private PayOrderRequest payOrderRequest;
    /**
     * Coupons given through setCoupons; startCreditApply stores them under "couponList" and
     * submitCreditCoupon sends them with the pre-check request.
     */
    private List<DiscountCouponModel.CouponsBean> coupons = new ArrayList<>();
    /**
     * Collects the transaction, balance, payment request and repay type before the credit product
     * screen opens.
     */
    private CreditLoanManager creditParams;
    /**
     * Set by the loan click before checkSupplementaryInfo and read in its asynchronous callbacks:
     * true sends the flow to submitCreditCoupon, false to the contract check; it is also handed to
     * the web credit pages.
     */
    private boolean userFlag;
    /**
     * The private "credit" preference file; checkSupplementaryInfo reads a per-user flag from it
     * and checkCreditStatus clears it.
     */
    private transient SharedPreferences preferences;
    /**
     * The context given to the constructor; stopSell, the credit status checks and some error
     * messages use it directly instead of context.
     */
    private transient Context initialContext;

    /**
     * Builds the credit helper and the undo helper once per presenter, so their state lasts across
     * repeated bind calls; the request id is only set later, in bind.
     */
    public TransactionPresenter(Context context, Activity activity) {
        super(context, activity);
        this.creditParams = new CreditLoanManager(context, activity);
        this.undoHelper = new CancelRequestHelper(this.activity, this.activity, null);
        preferences = context.getSharedPreferences("credit", Activity.MODE_PRIVATE);
        this.initialContext = context;
    }

    /**
     * The lmsType test applies only on the buyer side; in modes other than 0 and 1 this is false
     * whatever the transaction says.
     */
    public boolean isLmsTypeOne() {
        if (isBuyerSide()) {
            return transaction.getLmsType() == 1;
        } else {
            return false;
        }
    }

    /**
     * Each button gets its own ButtonClickListener, but all of them dispatch on the view id, so
     * one shared switch handles every button. Layouts without the logistics, my-logistics,
     * confirm-order or add-to-store views are allowed and are skipped.
     */
    private void bindClickListeners() {
        binding.cancelTransButton.setOnClickListener(new ButtonClickListener());
        binding.undoApplyButton.setOnClickListener(new ButtonClickListener());
        binding.loanButton.setOnClickListener(new ButtonClickListener());
        binding.payButton.setOnClickListener(new ButtonClickListener());
        binding.quitAddPriceButton.setOnClickListener(new ButtonClickListener());
        binding.addPriceButton.setOnClickListener(new ButtonClickListener());
        binding.tranProofButton.setOnClickListener(new ButtonClickListener());
        binding.signContractButton.setOnClickListener(new ButtonClickListener());
        if (binding.logisticsEnterButton != null) {
            binding.logisticsEnterButton.setOnClickListener(new ButtonClickListener());
        }
        if (binding.myLogisticsButton != null) {
            binding.myLogisticsButton.setOnClickListener(new ButtonClickListener());
        }
        if (binding.sureOrderButton != null)
            binding.sureOrderButton.setOnClickListener(new ButtonClickListener());
        binding.applyRefundButton.setOnClickListener(new ButtonClickListener());
        binding.carToCompleteButton.setOnClickListener(new ButtonClickListener());
        binding.transferToCompleteButton.setOnClickListener(new ButtonClickListener());
        binding.acceptQuoteButton.setOnClickListener(new ButtonClickListener());
        binding.rejectQuoteButton.setOnClickListener(new ButtonClickListener());
        binding.agreeRefundButton.setOnClickListener(new ButtonClickListener());
        binding.rejectRefundButton.setOnClickListener(new ButtonClickListener());

        binding.freeMailButton.setOnClickListener(new ButtonClickListener());
        binding.adjustFeeButton.setOnClickListener(new ButtonClickListener());
        binding.feeAdjustHandleButton.setOnClickListener(new ButtonClickListener());
        binding.feeRefundButton.setOnClickListener(new ButtonClickListener());
        binding.uploadTransferMoneyButton.setOnClickListener(new ButtonClickListener());
        binding.refundProgressButton.setOnClickListener(new ButtonClickListener());

        binding.rescheduleButton.setOnClickListener(new ButtonClickListener());
        binding.redectionDiffView.setOnClickListener(new ButtonClickListener());
        if (binding.addToStoreButton != null)
            binding.addToStoreButton.setOnClickListener(new ButtonClickListener());
        binding.resellButton.setOnClickListener(new ButtonClickListener());
        binding.stopSellButton.setOnClickListener(new ButtonClickListener());
    }

    /**
     * Entry point for each row or detail view. transaction and mode are stored before the null
     * check, so a call with a null binding still replaces them but leaves the views and listeners
     * untouched.
     */
    public void bind(Transaction transaction, TransactionViewHolder binding,
                     TransactionListFragment fragment, int mode) {
        this.transaction = transaction;
        this.mode = mode;
        if (this.transaction == null || binding == null) {
            return;
        }

        this.binding = binding;
        this.fragment = fragment;
        // Done before any click can fire, because undo_apply reads this id through undoHelper.
        undoHelper.setRequestId(this.transaction.getTransactionId());
        bindClickListeners();
        showTimeInfo();
        // When the buyer is raising the price, the row shows the increase and the price after it
        // in place of the settlement price; the label text changes with it.
        if (isBuyerAddingPrice()) {
            this.binding.increasePriceText.setText("加价金额:" + Html.fromHtml(getAddPriceText()));
            this.binding.increasePriceText.setVisibility(View.VISIBLE);
            this.binding.settlePriceLabelText.setText("加价后成交价");
            this.binding.extraPriceText.setText(Html.fromHtml(getAddPriceAfterText()));
        } else {
            if (this.binding.increasePriceText != null)
                this.binding.increasePriceText.setVisibility(View.GONE);
            if (this.binding.settlePriceLabelText != null)
                this.binding.settlePriceLabelText.setText("结算价");
            if (this.binding.extraPriceText != null)
                this.binding.extraPriceText.setText(Html.fromHtml(getFinalPriceText()));
        }
        // The countdown is stopped and hidden first so a view reused for another transaction keeps
        // no timer; applyButtonVisibility restarts it only when getConfirmOrderFlag is 1.
        if (this.binding.timeCountLayout != null &&
                this.binding.countDownView != null) {
            this.binding.timeCountLayout.setVisibility(View.GONE);
            this.binding.countDownView.stop();
        }
        // The state label is hidden while the buyer is adding price; updateMainButtons may set it
        // again from getStatusName later in this same call.
        if (isBuyerAddingPrice()) {
            this.binding.orderStateText.setVisibility(View.GONE);
        } else {
            if (this.binding.orderStateText != null) {
                this.binding.orderStateText.setVisibility(View.VISIBLE);
            }
        }
        // Status 603 uses the reduced action set in showActionButtons; every other status goes
        // through the full button logic.
        if (isPendingConfirm()) {
            showActionButtons();
        } else {
            updateMainButtons();
        }
        // Runs after the branches above so its resell and stop-sell settings are applied last.
        updateWarehouseButton();
    }

    /**
     * Does nothing when no fragment is attached, so the detail screen, which has none, keeps
     * whatever its time views already show.
     */
    private void showTimeInfo() {
        if (getFragment() != null) {
            if (isBuyerAddingPrice()) {
                this.binding.bidTimeText.setText(AppUtils.formatTime(transaction.getStartTime()));
                this.binding.startTimeLayout.setVisibility(View.GONE);
                this.binding.endTimeLayout.setVisibility(View.GONE);
                this.binding.bidTimeLayout.setVisibility(View.VISIBLE);
            } else {
                showStartEndTime();
            }
        }
    }

    /**
     * With a fragment, the flag counts only when getFragment().bindRefreshListeners() returns 6;
     * without a fragment, getIsBuyerAddPrice() == 1 alone decides.
     */
    private boolean isBuyerAddingPrice() {
        if (getFragment() != null) {
            return getFragment().bindRefreshListeners() == 6
                    && transaction.getIsBuyerAddPrice() == 1;
        } else {
            return transaction.getIsBuyerAddPrice() == 1;
        }
    }

    /**
     * Each text is set only if that view exists in the layout, and the single bid-time row is
     * hidden in favour of the start and end rows.
     */
    private void showStartEndTime() {
        if (this.binding.startTimeText != null) {
            this.binding.startTimeText.setText(AppUtils.formatTime(transaction.getStartTime()));
            this.binding.startTimeLayout.setVisibility(View.VISIBLE);
        }
        if (this.binding.endTimeText != null) {
            this.binding.endTimeText.setText(AppUtils.formatTime(transaction.getEndTime()));
            this.binding.endTimeLayout.setVisibility(View.VISIBLE);
        }
        if (this.binding.bidTimeLayout != null) {
            this.binding.bidTimeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the button row, divider and state label, then shows the row again if any buyer
     * logistics, warehouse or resell condition applies; the item image is made visible and
     * updateDetectionIcon picks its drawable.
     */
    private void showActionButtons() {
        this.binding.transBtnsView.setVisibility(View.GONE);
        this.binding.itemImage.setVisibility(View.VISIBLE);
        this.binding.transBtnsTopDivider.setVisibility(View.GONE);
        this.binding.orderStateText.setVisibility(View.GONE);
        if (this.binding.logisticsEnterButton != null) {
            this.binding.logisticsEnterButton.setVisibility(isLmsTypeOne() ? View.VISIBLE : View.GONE);
        }
        // Any one of these conditions is enough to bring back the row and its divider.
        if (isLmsTypeOne() || isLmsTypeTwo() || isAddableToStock() || isInStock() || isPendingStock()
                || CarAuctionHelper.isResellShown(transaction)) {
            this.binding.transBtnsView.setVisibility(View.VISIBLE);
            this.binding.transBtnsTopDivider.setVisibility(View.VISIBLE);
        }
        updateDetectionIcon();
        updateResellButtons();
    }

    /**
     * Only in mode 3 with an add-to-store button: hidden first, then shown as an enabled blue
     * action when the car is not in the warehouse, or as a disabled gray label when it is.
     */
    private void updateResellButtons() {
        if (getMode() == 3 && binding.addToStoreButton != null) {
            binding.addToStoreButton.setVisibility(View.GONE);
            if (isAddableToStock() || isInStock()) {
                binding.addToStoreButton.setVisibility(View.VISIBLE);
                if (isAddableToStock()) {
                    binding.addToStoreButton.setText("添加到库存");
                    binding.addToStoreButton.setEnabled(true);
                    binding.addToStoreButton.setBackgroundResource(R.drawable.selector_btn_blue_bg);
                } else if (isInStock()) {
                    binding.addToStoreButton.setText("已在库存中");
                    binding.addToStoreButton.setEnabled(false);
                    // 0xFF999999 is an opaque gray in ARGB, used here and for the rejected-quote
                    // state.
                    binding.addToStoreButton.setBackgroundColor(0xFF999999);
                }
            }
        }
    }

    /**
     * The mode 3 getIsDetectedByCZB() == 1 check wins over transaction type 2. When neither
     * applies, the image keeps the visibility its caller gave it.
     */
    private void updateDetectionIcon() {
        if (getMode() == 3 && transaction.getIsDetectedByCZB() == 1) {
            binding.itemImage.setImageResource(R.drawable.icon_chezhibao_auth);
            binding.itemImage.setVisibility(View.VISIBLE);
        } else if (isCheyunbaoTrans()) {
            binding.itemImage.setImageResource(R.drawable.icon_cheyunbao);
            binding.itemImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Exits early if the layout lacks any of the three resell views; otherwise everything is reset
     * to hidden before the state is applied, so a reused view does not keep an earlier row's
     * resell controls.
     */
    private void updateWarehouseButton() {//在库中才有
        if (binding.resellButton == null
                || binding.stopSellButton == null
                || binding.resellTipText == null) {
            return;
        }
        binding.resellButton.setVisibility(View.GONE);
        binding.stopSellButton.setVisibility(View.GONE);
        binding.contentLayout.setVisibility(View.GONE);
        binding.resellTipText.setVisibility(View.GONE);
        if (!CarAuctionHelper.isResellShown(transaction)) {
            return;
        }
        // On the detail screen the stop-sell button is resized to 345×40 dp with 10 dp vertical
        // margins; dpToPx converts using the context's display metrics.
        if (getActivity() instanceof OrderDetailActivity) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) binding.stopSellButton.getLayoutParams();
            lp.width = AppUtils.dpToPx(getContext(), 345);
            lp.height = AppUtils.dpToPx(getContext(), 40);
            // 17 is Gravity.CENTER.
            lp.gravity = 17;
            lp.setMargins(AppUtils.dpToPx(getContext(), 0), AppUtils.dpToPx(getContext(), 10), AppUtils.dpToPx(getContext(), 0), AppUtils.dpToPx(getContext(), 10));
        }
        // getIsShowResell is a string code: "1" shows only the resell button, "2" shows stop-sell
        // plus a tip, "3" shows only the tip, and any other value leaves everything hidden.
        switch (transaction.getIsShowResell()) {
            case "1"://展示转卖操作
                binding.resellButton.setVisibility(View.VISIBLE);
                break;
            case "2"://转卖中 展示停止转卖
                binding.stopSellButton.setVisibility(View.VISIBLE);
                binding.resellTipText.setText("正在转卖");
                binding.resellTipText.setVisibility(View.VISIBLE);
                binding.contentLayout.setVisibility(View.VISIBLE);
                break;
            case "3"://已转卖
                binding.resellTipText.setText("已转卖");
                binding.resellTipText.setVisibility(View.VISIBLE);
                binding.contentLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Mode 3 with getIsInWarehouse() == 0: the car can still be added to stock.
     */
    private boolean isAddableToStock() {
        return getMode() == 3 && transaction.getIsInWarehouse() == 0;
    }

    /**
     * Mode 3 with getIsInWarehouse() == 1: the car is already in stock.
     */
    private boolean isInStock() {
        return getMode() == 3 && transaction.getIsInWarehouse() == 1;
    }

    /**
     * Mode 7 with getIsInWarehouse() == 0.
     */
    private boolean isPendingStock() {
        return getMode() == 7 && transaction.getIsInWarehouse() == 0;
    }

    /**
     * Hides the item image first; applyButtonVisibility may show it again through
     * updateDetectionIcon. Finished transactions hide the whole button row, and the others get the
     * full button pass.
     */
    private void updateMainButtons() {
        this.binding.itemImage.setVisibility(View.GONE);
        if (isFinished()) {
            this.binding.transBtnsView.setVisibility(View.GONE);
            this.binding.transBtnsTopDivider.setVisibility(View.GONE);
        } else {
            this.binding.transBtnsView.setVisibility(View.VISIBLE);
            this.binding.transBtnsTopDivider.setVisibility(View.VISIBLE);
            updateButtons();
        }
        // The refund-progress button follows its own flag even when the row is finished, and it
        // brings back the divider that the finished branch hid.
        this.binding.refundProgressButton.setVisibility(transaction.isShowRefundQueryFlag() == 1 ? View.VISIBLE : View.GONE);
        this.binding.uploadTransferMoneyButton.setVisibility(View.GONE);
        if (this.binding.refundProgressButton.getVisibility() == View.VISIBLE) {
            this.binding.transBtnsTopDivider.setVisibility(View.VISIBLE);
        }
        this.binding.rescheduleButton.setVisibility(transaction.getIsBuyerRePromise() == 1 ? View.VISIBLE : View.GONE);
        // An empty status name hides the label rather than showing blank text.
        if (!TextUtils.isEmpty(transaction.getStatusName())) {
            this.binding.orderStateText.setText(transaction.getStatusName());
            this.binding.orderStateText.setVisibility(View.VISIBLE);
        } else {
            this.binding.orderStateText.setVisibility(View.GONE);
        }
    }

    /**
     * Builds red HTML markup around the formatted amount plus the yuan sign; bind turns it into
     * styled text with Html.fromHtml.
     */
    private String getFinalPriceText() {
        return AppUtils.colorText(AppUtils.formatMoney(transaction.getFinalPrice()) + "元", "red");
    }

    private String getAddPriceText() {
        return AppUtils.colorText(AppUtils.formatMoney(transaction.getAddPrice()) + "元", "red");
    }

    /**
     * The price after the increase goes through formatSignedPrice before formatMoney, so the sign
     * handling happens before money formatting.
     */
    private String getAddPriceAfterText() {
        return AppUtils.colorText(AppUtils.formatMoney(AppUtils.formatSignedPrice(transaction.getAddPriceAfter())) + "元", "red");
    }

    /**
     * adjustPrice is true only outside mode 2 while isPriceAdjusting holds; in that case the
     * cancel button is also turned off. Mode 2 and the plain case pass the same arguments.
     */
    private void updateButtons() {
        if (this.getMode() == 2) {
            applyButtonVisibility(isOfferPending(), false);
        } else if (isPriceAdjusting()) {
            applyButtonVisibility(false, true);
        } else {
            applyButtonVisibility(isOfferPending(), false);
        }
    }

    /**
     * The pay click is ignored once payStatus is "2".
     */
    private boolean isPaid() {
        return "2".equals(transaction.getPayStatus());
    }

    /**
     * loanStatus "2"; applyButtonVisibility uses it to pick the loan button text and tag.
     */
    private boolean isLoanPaid() {
        return "2".equals(transaction.getLoanStatus());
    }

    /**
     * Cancelling is offered only with rpStatus 0 and one of the four status codes 503, 601, 602 or
     * 620.
     */
    private boolean isOfferPending() {
        return transaction.getRpStatus() == 0
                && (503 == transaction.getStatus()
                || 601 == transaction.getStatus()
                || 602 == transaction.getStatus()
                || 620 == transaction.getStatus());
    }

    /**
     * Public so callers can test for status 603, the only status that bind sends to
     * showActionButtons.
     */
    public boolean isPendingConfirm() {
        return 603 == transaction.getStatus();
    }

    /**
     * Any of these eight status codes hides the whole button row in updateMainButtons.
     */
    public boolean isFinished() {
        return 604 == transaction.getStatus()
                || 605 == transaction.getStatus()
                || 606 == transaction.getStatus()
                || 607 == transaction.getStatus()
                || 608 == transaction.getStatus()
                || 609 == transaction.getStatus()
                || 610 == transaction.getStatus()
                || 680 == transaction.getStatus();
    }

    /**
     * True for status 630 or when the buyer is adding price; it is checked only outside mode 2.
     */
    private boolean isPriceAdjusting() {
        return 630 == transaction.getStatus() ||
                1 == transaction.getIsBuyerAddPrice();
    }

    /**
     * Sets up the buttons in three steps: fee-change buttons and the cancel button first, then a
     * mode-2 set or the default set, and last, when adjustPrice is true, hides most of the default
     * set again. That last block must stay at the end or it would be overwritten.
     */
    private void applyButtonVisibility(boolean cancelVisible, boolean adjustPrice) {
        // Fee buttons are set before the adjustPrice block so that block can still hide them.
        updateFeeChangeButtons();

        this.binding.cancelTransButton.setVisibility(cancelVisible
                ? View.VISIBLE : View.GONE);

        // Mode 2 gets its own button set (refund agree/reject, quote accept/reject, free mail);
        // every other mode takes the default branch.
        switch (this.getMode()) {
            case 2:
                this.binding.agreeRefundButton.setVisibility(isRefundButtonVisible()
                        ? View.VISIBLE : View.GONE);
                this.binding.rejectRefundButton.setVisibility(isRefundButtonVisible()
                        ? View.VISIBLE : View.GONE);
                this.binding.acceptQuoteButton.setVisibility(isOfferButtonVisible()
                        ? View.VISIBLE : View.GONE);
                this.binding.rejectQuoteButton.setVisibility(isOfferButtonVisible()
                        ? View.VISIBLE : View.GONE);
                // The reject-quote button is returned to its normal look on every bind, so a view
                // reused from an already rejected row does not stay gray and disabled.
                this.binding.rejectQuoteButton.setBackgroundResource(R.drawable.bg_gray_round_btn);
                this.binding.rejectQuoteButton.setText("拒绝报价");
                this.binding.rejectQuoteButton.setEnabled(true);
                // getIsShowButtonForOffer() == 11 forces the reject button visible as a disabled
                // gray label even when isOfferButtonVisible is false.
                if (transaction.getIsShowButtonForOffer() == 11){
                    this.binding.rejectQuoteButton.setVisibility(View.VISIBLE);
                    this.binding.rejectQuoteButton.setText("已拒绝");
                    this.binding.rejectQuoteButton.setBackgroundColor(0xFF999999);
                    this.binding.rejectQuoteButton.setEnabled(false);
                }
                this.binding.freeMailButton.setVisibility(transaction.getLmsType() == 1 ? View.VISIBLE : View.GONE);
                break;
            default:
                // The undo-application button follows getRpStatus() == 1.
                this.binding.undoApplyButton.setVisibility(transaction.getRpStatus() == 1 ? View.VISIBLE : View.GONE);
                // Proof status 1 shows the button with the normal title and status 4 with the
                // update title; any other status hides it.
                if (isProofSubmitted() || isProofRejected()) {
                    this.binding.tranProofButton.setVisibility(View.VISIBLE);
                    String title = isProofSubmitted()
                            ? activity.getString(R.string.trans_btns_tran_proof)
                            : activity.getString(R.string.trans_btns_tran_proof_update);
                    this.binding.tranProofButton.setText(title);
                } else {
                    this.binding.tranProofButton.setVisibility(View.GONE);
                }
                if (this.binding.logisticsEnterButton != null) {
                    this.binding.logisticsEnterButton.setVisibility(isLmsTypeOne() ? View.VISIBLE : View.GONE);
                }
                // Confirm-order flag 1 shows the confirm button and starts the countdown from
                // getCountDownTime with the app's time offset; the else branch hides both, which
                // matters when the view is reused.
                if (transaction.getConfirmOrderFlag() == 1) {
                    if (this.binding.sureOrderButton != null)
                        binding.sureOrderButton.setVisibility(View.VISIBLE);

                    if (this.binding.timeCountLayout != null &&
                            this.binding.countDescText != null &&
                            this.binding.countDownView != null) {
                        this.binding.timeCountLayout.setVisibility(View.VISIBLE);
                        this.binding.countDescText.setText("确认剩余：");
                        // Only started when all three countdown views exist in this layout.
                        this.binding.countDownView.start(transaction.getCountDownTime(),
                                AppContext.getInstance().getTimeOffset());
                    }
                } else {
                    if (this.binding.sureOrderButton != null)
                        binding.sureOrderButton.setVisibility(View.GONE);
                    if (this.binding.timeCountLayout != null)
                        this.binding.timeCountLayout.setVisibility(View.GONE);
                }
                this.binding.signContractButton.setVisibility(transaction.getIsSigned() == 1 ? View.VISIBLE : View.GONE);
                this.binding.applyRefundButton.setVisibility(isCheyunbaoTrans() && transaction.getIsShowApplyRefund() == 1 ? View.VISIBLE : View.GONE);
                this.binding.transferToCompleteButton.setVisibility(transaction.getIsShowCompleteTransfer() == 1 ? View.VISIBLE : View.GONE);
                this.binding.carToCompleteButton.setVisibility(transaction.getIsShowFinishPickCar() == 1 ? View.VISIBLE : View.GONE);
                this.binding.redectionDiffView.setVisibility(transaction.getIsReCheckDiff() == 1 ? View.VISIBLE : View.GONE);
                updateDetectionIcon();
                // AddPriceDialogs decides the increase-price button and return text from the
                // transaction and mode, and gets its own ButtonClickListener so its clicks use the
                // same dispatch.
                AddPriceDialogs.bindAddPriceButton(transaction, this.binding.increasePriceButton,
                        this.binding.returnPlacePriceText, mode, new ButtonClickListener());
                // Loan button rule: btnType "1", "2" or "3" shows a credit action; otherwise the
                // button shows only after repayment (loanStatus "2") on a loan product of type 1,
                // 4 or 6. The tag stored on the button picks the click action in
                // ButtonClickListener.
                int isShowButton = 0;
                String btnType = transaction.getCreditButtonType();
                boolean isLoanPaid = isLoanPaid(); //是否已还款
                int isShowCredit = 0;//0,不展示 //1,展示
                // Any other value, null included, leaves isShowCredit at 0.
                if ("1".equals(btnType) || "2".equals(btnType) || "3".equals(btnType)) {
                    isShowCredit = 1;
                }
                boolean isOrder = "2".equals(transaction.getLoanProductType());
                boolean isCzb = "1".equals(transaction.getLoanProductType());
                boolean isCxb = "4".equals(transaction.getLoanProductType());
                boolean isLoanCKYN = "6".equals(transaction.getLoanProductType());
                boolean isICBC = "5".equals(transaction.getLoanProductType());//是否工行
                boolean isMoma = "7".equals(transaction.getLoanProductType());

                // isOrder is set again here as any of product types 1, 4 or 6; this new value, not
                // the product type "2" test above, is what the rules below and the pay button use.
                isOrder = isCzb || isCxb || isLoanCKYN;
                //展示规则
                if ((isLoanPaid && isOrder) || isShowCredit == 1) {
                    isShowButton = 1;
                }
                this.binding.loanButton.setVisibility(isShowButton == 1 ? View.VISIBLE : View.GONE);
                int btnTextValue = R.string.trans_btns_iou;
                int tagValue = -1;
                // Not repaid: "1" keeps the default IOU text with tag 2, "3" uses the apply-loan
                // text with tag 4, "2" the other apply text with tag 5. Repaid: an order product
                // gets the pay-first text with tag 1.
                if (isShowButton == 1) {//显示
                    if (!isLoanPaid) {//未提前还款
                        if ("1".equals(btnType)) {
                            tagValue = 2;
                        } else if ("3".equals(btnType)) {
                            btnTextValue = R.string.trans_btns_appply_loan;
                            tagValue = 4;
                        } else if ("2".equals(btnType)) {
                            btnTextValue = R.string.trans_btns_appply_chezhibao_loan;
                            tagValue = 5;
                        } else {
                            if (isICBC) {
                                tagValue = 3;
                            } else if (isLoanCKYN) {
                                btnTextValue = R.string.trans_btns_appply_loan;
                                tagValue = 6;
                            } else if (isMoma) {
                                tagValue = 7;
                            } else {
                                tagValue = -1;
                                btnTextValue = 0;
                            }
                        }
                    } else {//已提前还款
                        // Example: loanStatus "2" and product "4" gives the pay-first text and tag
                        // 1, which the click handler turns into showPaymentDialog(2).
                        if (isOrder) {
                            btnTextValue = R.string.trans_btns_pay_first;
                            tagValue = 1;
                        } else {
                            tagValue = -1;
                            btnTextValue = 0;
                        }
                    }
                } else {//不显示
                    btnTextValue = 0;
                    tagValue = -1;
                }
                // Text id 0 means no text, and an empty text hides the button whatever was decided
                // above, so the text, not isShowButton, has the final say on visibility.
                String btnText = btnTextValue == 0 ? "" : context.getResources().getString(btnTextValue);
                if (TextUtils.isEmpty(btnText)) {
                    this.binding.loanButton.setVisibility(View.GONE);
                } else {
                    this.binding.loanButton.setVisibility(View.VISIBLE);
                    this.binding.loanButton.setText(btnText);
                    this.binding.loanButton.setTag(tagValue);
                }

                // payStatus "1" means waiting and "2" means paid. The pay button shows for "1"
                // unless the car is on a repaid order loan; with "2" it gets the done text and is
                // disabled, then hidden.
                boolean isPayDone = "2".equals(transaction.getPayStatus());//首付是否已支付
                boolean isWaitPay = "1".equals(transaction.getPayStatus());
                boolean isShowPay = (!(isOrder && isLoanPaid) && isWaitPay) || isPayDone;
                this.binding.payButton.setVisibility(isShowPay ? View.VISIBLE : View.GONE);
                if (isPayDone) {
                    this.binding.payButton.setText(R.string.trans_btns_pay_done);
                    this.binding.payButton.setEnabled(false);
                    this.binding.payButton.setVisibility(View.GONE);
                } else {
                    this.binding.payButton.setText(R.string.trans_btns_pay);
                    this.binding.payButton.setEnabled(true);
                }
        }
        // Runs after the switch, so during a price adjustment these buttons stay hidden whatever
        // the mode branch set.
        if (adjustPrice) {
            this.binding.feeAdjustHandleButton.setVisibility(View.GONE);
            this.binding.adjustFeeButton.setVisibility(View.GONE);
            this.binding.feeRefundButton.setVisibility(View.GONE);
            this.binding.cancelTransButton.setVisibility(View.GONE);
            this.binding.undoApplyButton.setVisibility(View.GONE);
            this.binding.tranProofButton.setVisibility(View.GONE);
            if (this.binding.logisticsEnterButton != null)
                this.binding.logisticsEnterButton.setVisibility(View.GONE);
            if (this.binding.sureOrderButton != null)
                this.binding.sureOrderButton.setVisibility(View.GONE);

            if (this.binding.timeCountLayout != null)
                this.binding.timeCountLayout.setVisibility(View.GONE);

            this.binding.signContractButton.setVisibility(View.GONE);
            this.binding.applyRefundButton.setVisibility(View.GONE);
            this.binding.transferToCompleteButton.setVisibility(View.GONE);
            this.binding.carToCompleteButton.setVisibility(View.GONE);
            this.binding.itemImage.setVisibility(View.GONE);
            this.binding.loanButton.setVisibility(View.GONE);
            this.binding.payButton.setVisibility(View.GONE);
        }
    }

    /**
     * getFeeChangeButtonStatus picks at most one of three buttons: 1 the adjust-handle button, 2
     * the adjust-fee button, 3 the fee-refund button; any other value hides all three.
     */
    private void updateFeeChangeButtons() {
        this.binding.feeAdjustHandleButton.setVisibility(transaction.getFeeChangeButtonStatus()
                == 1 ? View.VISIBLE : View.GONE);
        this.binding.adjustFeeButton.setVisibility(transaction.getFeeChangeButtonStatus()
                == 2 ? View.VISIBLE : View.GONE);
        this.binding.feeRefundButton.setVisibility(transaction.getFeeChangeButtonStatus()
                == 3 ? View.VISIBLE : View.GONE);
    }

    /**
     * Like isLmsTypeOne but for lmsType 2, and also false off the buyer side.
     */
    private boolean isLmsTypeTwo() {
        if (isBuyerSide()) {
            return transaction.getLmsType() == 2;
        } else {
            return false;
        }
    }

    /**
     * Modes 0 and 1 count as the buyer side for the lmsType checks.
     */
    private boolean isBuyerSide() {
        return getMode() == 0 ||
                getMode() == 1;
    }

    /**
     * Needs both mode 2 and the refund flag, so the refund buttons never show in other modes.
     */
    private boolean isRefundButtonVisible() {
        return getMode() == 2
                && transaction.getIsShowButtonForRefund() == 1;
    }

    /**
     * Needs mode 2 and getIsShowButtonForOffer() == 1; the value 11 is handled separately in
     * applyButtonVisibility.
     */
    private boolean isOfferButtonVisible() {
        return getMode() == 2
                && transaction.getIsShowButtonForOffer() == 1;
    }

    /**
     * Status 1 shows the proof button with its normal title.
     */
    private boolean isProofSubmitted() {
        return transaction.getProofStatus() == 1;
    }

    /**
     * Status 4 shows the proof button with the update title.
     */
    private boolean isProofRejected() {
        return transaction.getProofStatus() == 4;
    }

    //-----------------------Business Logic--------------------------
    private boolean isCheyunbaoTrans() {
        // Transaction type 2 decides the cancel path (bond-money dialog first), the apply-refund
        // button and the item icon.
        return transaction.getTransType() == 2;
    }

    /**
     * First step of cancelling a type-2 transaction: asks for the bond money by car id and shows
     * the warning only on result code 0; other codes show nothing here.
     */
    private void fetchBuyerBreach() {
        String carId = transaction.getCarId();

        BuyerApi.getInstance().cancelTransBondMoney(getClassName(), carId,
                new ProgressResultCallback<Result<BuyerBreach>>(getActivity(), false, true) {
                    @Override
                    protected void onSuccess(Result<BuyerBreach> result) {
                        if (result.getResultCode() == 0) {
                            BuyerBreach breach = result.getResultData();
                            showBreachDialog(breach);
                        }
                    }
                }
        );
    }

    /**
     * The bond amount goes into the message as HTML red font markup; the party named as the one
     * compensated is "卖家" in mode 2 and "买家" otherwise. Confirming goes straight to
     * cancelTransaction(true).
     */
    private void showBreachDialog(final BuyerBreach breach) {
        final String titleStr = context.getResources().getString(R.string.kindly_reminder);
        final String cancelStr = context.getResources().getString(com.easemob.easeui.R.string.cancel);
        final String sureStr = context.getResources().getString(R.string.confirm);
        String whoStrRed;
        if (getMode() == 2) {
            whoStrRed = "卖家";
        } else {
            whoStrRed = "买家";
        }
        String whoStr = whoStrRed;

        // The bond money is cast to int before formatting, so any fractional part is dropped; for
        // example 1500.8 is shown from 1500.
        String dynamicMoney = "<font color=red>" + AppUtils.formatPrice(((int) breach.getBondMoney())) + "</font>";
        String msg = String.format("您确定要取消交易？此阶段取消交易将扣除您%s保证金给予%s作为补偿。", dynamicMoney, whoStr);

        AppDialog.showTwoButtonDialogWithSpannable(context, titleStr, msg,
                null, R.drawable.selector_btn_blue_bg,
                com.rennevel.aldalor.R.drawable.button_gray_bg, sureStr, cancelStr,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatService2.logViewClick(v);
                        cancelTransaction(true);
                    }
                }, null, null);
    }

    /**
     * Two request variants. With false, the request carries empty coupon fields and 0 as the agree
     * flag, and the server answer decides whether to open the cancel application screen or the
     * cancel dialog. With true, the selected coupon goes along and success ends the flow.
     */
    private void cancelTransaction(final boolean breachAgree) {
        if (!breachAgree) {
            // The status goes along with the transaction id; the server's BuyerBreach reply picks
            // the next step.
            BuyerApi.getInstance().buyerBreach(getClassName(), transaction.getTransactionId(), "", "", breachAgree ? 1 : 0, transaction.getStatus(), "", "", new RequestCallback() {
                @Override
                public void onResponse(Object result) {
                    handleResult((Result) result);
                }

                @Override
                public void onStart() {
                    loadingDialog.show();
                }

                public void handleResult(Result<BuyerBreach> result) {
                    loadingDialog.dismiss();
                    // Checked after the loading dialog is dismissed and before any screen is
                    // opened, so a reply arriving after the activity has gone opens nothing.
                    if (AppUtils.isActivityInvalid(activity)) {
                        return;
                    }
                    if (result.getResultCode() == 0) {
                        BuyerBreach buyerBreach = result.getResultData();
                        // Type 1 opens the cancel application screen: from the activity with
                        // request code 303 on the detail screen (OrderDetail), or from the
                        // fragment with 302 in the list. Any other reply, including null data,
                        // goes to showCancelDialog, which ignores null.
                        if (buyerBreach != null && buyerBreach.getType() == 1) {//1.跳转取消申请页
                            if (transaction instanceof OrderDetail) {
                                TranCancelApplyActivity.start(activity, 303, transaction, buyerBreach);
                            } else {
                                TranCancelApplyActivity.startFromFragment(fragment, 302, transaction, buyerBreach);
                            }
                        } else {//2.正常走下面的逻辑
                            showCancelDialog(result.getResultData());
                        }
                    } else {
                        AppUtils.showResultError(result, context);
                    }
                }

                @Override
                public void onError(Throwable ex, int errorFlag, String errorPrompt) {
                    loadingDialog.dismiss();
                    ErrorHandler.showError(ex, errorFlag, errorPrompt);
                }
            });
        } else {//协商取消交易
            // Without a selected coupon both fields stay empty strings; with one, its id and
            // deduction are sent as strings.
            String couponId = "";
            String offsetPrice = "";
            if (selectedCoupon != null) {
                couponId = selectedCoupon.getCouponId() + "";
                offsetPrice = selectedCoupon.getDiKouPrice() + "";
            }
            BuyerApi.getInstance().buyerBreach(getClassName(), transaction.getTransactionId(), couponId, offsetPrice, breachAgree ? 1 : 0, transaction.getStatus(), "", "", new RequestCallback() {
                @Override
                public void onStart() {
                    loadingDialog.show();
                }

                @Override
                public void onResponse(Object result) {
                    handleResult((Result) result);
                }

                public void handleResult(Result result) {
                    loadingDialog.dismiss();
                    // Success shows a toast and reloads the list and detail through refreshData.
                    if (result.getResultCode() == 0) {
                        ToastHelper.showToast("取消交易成功", context);
                        refreshData();
                    } else {
                        AppUtils.showResultError(result, context);
                    }
                }

                @Override
                public void onError(Throwable ex, int errorFlag, String errorPrompt) {
                    loadingDialog.dismiss();
                    ErrorHandler.showError(ex, errorFlag, errorPrompt);
                }
            });
        }
    }

    /**
     * Builds the deduction dialog with a custom view; breachViewHolder is kept in a field so the
     * coupon picker's callback can redraw the amounts while the dialog is open.
     */
    private void showCancelDialog(final BuyerBreach breach) {
        if (breach == null) return;
        dialog = SimpleDialogFragment.newInstance(activity, new SimpleDialogFragment.ContentFactory() {
            @Override
            public View createContentView(Context context) {
                View v = LayoutInflater.from(context).inflate(R.layout.dialog_cancel_not_r2r_order, null);
                // Kept in a field, not a local, because onCouponSelected rebinds it later with the
                // chosen coupon.
                breachViewHolder = new BreachViewHolder(v);
                TextView confirm = (TextView) v.findViewById(R.id.tv_confirm);
                TextView cancel = (TextView) v.findViewById(R.id.tv_cancel);
                // First draw with no coupon and autoDeduct true, so the full deduction shows and
                // the coupon row reads "请选择" when the breach has no getToPunishCoupon list.
                breachViewHolder.bind(breach, null, true);
                breachViewHolder.couponText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatService2.logViewClick(v);
                        // The picker reports back through onCouponSelected on this presenter.
                        AddPriceDialogs.showCouponPicker(activity, TransactionPresenter.this, breach, breach.getToPunishCoupon());
                    }
                });
                confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatService2.logViewClick(v);
                        cancelTransaction(true);
                        // Cleared before dismissing so a late coupon callback finds no holder and
                        // changes nothing.
                        breachViewHolder = null;
                        dialog.dismiss();
                    }
                });
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatService2.logViewClick(v);
                        breachViewHolder = null;
                        dialog.dismiss();
                    }
                });
                return v;
            }
        }, false);
        dialog.show();
    }


    /**
     * Fee refund uses fromType 1 in the receive-funds screen.
     */
    private void refundFee() {
        applyReceiveFunds(1);
    }


    /**
     * Loads the user's bank accounts, then opens ApplyReceiveFundsActivity from the fragment with
     * request code 304, the account list, the total payment amount, the car id and fromType (1 for
     * fee refund, 2 for the refund application).
     */
    private void applyReceiveFunds(final int fromType) {
        BuyerApi.getInstance().getBankAccountList(getClassName(),
                new RequestCallback() {
                    @Override
                    public void onStart() {
                        loadingDialog.show();
                    }

                    @Override
                    public void onResponse(Object result) {
                        handleResult((Result) result);
                    }

                    public void handleResult(Result<AccountModelList> result) {
                        loadingDialog.dismiss();
                        if (result.getResultCode() == 0) {
                            // Reads accountList directly from the result data once the code is 0.
                            List<AccountListModel> list = result.getResultData().accountList;
                            ApplyReceiveFundsActivity.start(fragment, 304, list,
                                    transaction.getTotalPaymentAmount(), transaction.getCarId(), fromType);
                        } else {
                            AppUtils.showResultError(result, activity);
                        }
                    }

                    @Override
                    public void onError(Throwable ex, int errorFlag, String errorPrompt) {
                        loadingDialog.dismiss();
                        ErrorHandler.showError(ex, errorFlag, errorPrompt);
                    }
                });
    }

    /**
     * Request tag for BuyerApi calls: the context's simple class name, or the className constant
     * when context is null.
     */
    private String getClassName() {
        return context != null ? context.getClass().getSimpleName() : className;
    }

    /**
     * Both price screens get the current coupon deduction and balance in use, so they match what
     * the payment dialog would subtract.
     */
    private void openPriceAdjustHandle() {
        PriceAdjustHandleActivity.start(getActivity(), transaction,
                couponDeduction, balanceUsed, getMode(), payOrderRequest);
    }

    private int getMode() {
        return mode;
    }

    private void openPriceAdjust() {
        PriceAdjustActivity.start(getActivity(), transaction,
                couponDeduction, balanceUsed, getMode(), payOrderRequest);
    }

    /**
     * Wrapper with no extra checks; the add-to-store click comes here.
     */
    private void addToStock() {
        doAddToStock();
    }

    private void doAddToStock() {

        // After a successful insert into the warehouse list, the publish screen may open and the
        // list is reloaded.
        BuyerApi.getInstance().insertWarehouseCars(getClassName(), transaction,
                new ProgressResultCallback<Result<Object>>(context) {
                    @Override
                    protected void onSuccess(Result<Object> result) {
                        // Only when the hosting activity was launched with extra "from" equal to
                        // "from_cheyunbao" does the publish screen open next.
                        if (activity != null && activity.getIntent() != null) {
                            String from = activity.getIntent().getStringExtra("from");
                            if ("from_cheyunbao".equals(from)) {
                                publishVehicle();
                            }
                        }
                        refreshData();
                    }
                });
    }

    /**
     * Passes only the car id to the publish screen, inside a ManageVehicles held in a Bundle under
     * "publishBundle".
     */
    private void publishVehicle() {
        ManageVehicles vehicles = new ManageVehicles();
        vehicles.setCarId(transaction.getCarId());

        Bundle publishBundle = new Bundle();
        publishBundle.putSerializable("ManageVehicles", vehicles);
        Intent intent = new Intent(getActivity(), PublishActivity.class);
        intent.putExtra("publishBundle", publishBundle);
        getActivity().startActivity(intent);
    }

    /**
     * Reloads the list and the detail after every successful action that calls this. The fragment
     * reload asks for page 1 with 10 items.
     */
    private void refreshData() {
        // The fragment is null on the detail screen, so there only the listener runs.
        if (fragment != null) {
            fragment.loadPage(1, 10, false);
        }
        if (this.refreshListener != null) {
            this.refreshListener.refresh();
        }
    }

    /**
     * Refusal sends the car id; success reloads, failures are left to ProgressResultCallback.
     */
    private void rejectRefund() {
        BuyerApi.getInstance().refuseRefund(getClassName(), transaction.getCarId(), new ProgressResultCallback<Result<Object>>(context) {
            @Override
            protected void onSuccess(Result<Object> result) {
                refreshData();
            }
        });
    }

    /**
     * Same shape as rejectRefund, with the agree request.
     */
    private void agreeRefund() {
        BuyerApi.getInstance().agreeRefund(getClassName(), transaction.getCarId(), new ProgressResultCallback<Result<Object>>(context) {
            @Override
            protected void onSuccess(Result<Object> result) {
                refreshData();
            }
        });
    }

    /**
     * Asks for confirmation, then sends the stop request with type "2", the new car id and the
     * detection id. Success is reported through a local broadcast and a direct detail-screen
     * refresh, not through refreshData.
     */
    private void stopSell() {
        AppDialog.showTwoButtonDialog(initialContext, "温馨提醒",
                "您确认该车辆已经出售？确认后，将不会在“我要卖车”列表展示。",
                -1, -1, "确认", "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatService2.logViewClick(v);
                        // Uses initialContext's class name as the request tag instead of
                        // getClassName.
                        BuyerApi.getInstance().ceaseSell3(initialContext.getClass().getSimpleName(), "2", "",
                                transaction.getNewCarId(), transaction.getDetectionId(),
                                (List) null, new RequestCallback() {
                                    @Override
                                    public void onResponse(Object result) {
                                        handleResult((Result) result);
                                    }

                                    @Override
                                    public void onStart() {
                                        super.onStart();
                                        loadingDialog.show();
                                    }

                                    public void handleResult(Result<Object> result) {
                                        loadingDialog.dismiss();
                                        if (result.getResultCode() == 0) {
                                            // Listeners for this action string reload their order
                                            // lists; the detail screen is refreshed directly as
                                            // well because it may not be one of them.
                                            LocalBroadcastHelper.getInstance(activity).sendBroadcast(new Intent("com.rennevel.aldalor.netauction.order_list_refresh"));
                                            if (getActivity() instanceof OrderDetailActivity) {
                                                ((OrderDetailActivity) getActivity()).refresh();
                                            }
                                        } else {
                                            AppUtils.showResultError(result, initialContext);
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable ex, int errorFlag, String errorPrompt) {
                                        super.onError(ex, errorFlag, errorPrompt);
                                        loadingDialog.dismiss();
                                    }
                                });
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatService2.logViewClick(v);
                    }
                }, null);
    }

    /**
     * Only confirming the dialog sends the acceptance; cancel just closes it.
     */
    private void acceptQuote() {
        String titleStr = context.getResources().getString(R.string.kindly_reminder);
        String cancelStr = context.getResources().getString(com.easemob.easeui.R.string.cancel);

        String msg = "同意报价即代表您已认可了交易。之后如果您取消交易将会支付相应的违约金。在提车前买家需要先支付车款到优拍通，交易成功后会转给您，交易不成功将会退还给买家。是否同意出价？";
        AppDialog.showTwoButtonDialogWithSpannable(context, titleStr, msg,
                null, R.drawable.selector_btn_blue_bg,
                com.rennevel.aldalor.R.drawable.button_gray_bg, "确定同意", cancelStr,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatService2.logViewClick(v);
                        submitAcceptQuote();
                    }
                }, null, null);
    }

    /**
     * Accepts the offer for the auction car id and bidding buyer id, then reloads.
     */
    private void submitAcceptQuote() {
        BuyerApi.getInstance().acceptOffer(getClassName(), transaction.getAuctionCarId(),
                transaction.getBidBuyerId(), new ProgressResultCallback<Result<Object>>(context) {
                    @Override
                    protected void onSuccess(Result<Object> result) {
                        refreshData();
                    }
                });
    }

    /**
     * Rejection goes out at once with no confirmation dialog, through the onShelves request with
     * the same ids as acceptance.
     */
    private void rejectQuote() {
        BuyerApi.getInstance().onShelves(getClassName(), transaction.getAuctionCarId(),
                transaction.getBidBuyerId(), new ProgressResultCallback<Result<Object>>(context) {
                    @Override
                    protected void onSuccess(Result<Object> result) {
                        refreshData();
                    }
                });
    }

    /**
     * Confirmation dialog; only the confirm button reaches submitCarComplete.
     */
    private void confirmCarToComplete() {
        String titleStr = context.getResources().getString(R.string.kindly_reminder);
        String cancelStr = context.getResources().getString(com.easemob.easeui.R.string.cancel);
        String sureStr = context.getResources().getString(R.string.confirm);

        String msg = "  您是否确认车况无误？ ";
        AppDialog.showTwoButtonDialogWithSpannable(context, titleStr, msg,
                null, R.drawable.selector_btn_blue_bg,
                com.rennevel.aldalor.R.drawable.button_gray_bg, sureStr, cancelStr,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatService2.logViewClick(v);
                        submitCarComplete();
                    }
                }, null, null);
    }

    /**
     * Sends pick-up completion by car id and reloads on success.
     */
    private void submitCarComplete() {
        BuyerApi.getInstance().buyerPickComplete(getClassName(), transaction.getCarId(),
                new ProgressResultCallback<Result<Object>>(context) {
                    @Override
                    protected void onSuccess(Result<Object> result) {
                        refreshData();
                    }
                });
    }

    /**
     * Confirmation dialog; per its message, confirming releases the payment to the seller, so
     * nothing is sent without it.
     */
    private void confirmTransferComplete() {
        String titleStr = context.getResources().getString(R.string.kindly_reminder);
        String cancelStr = context.getResources().getString(com.easemob.easeui.R.string.cancel);
        String sureStr = context.getResources().getString(R.string.confirm);

        String msg = "是否确认过户完成？确认后，车款将支付给卖家。";
        AppDialog.showTwoButtonDialogWithSpannable(context, titleStr, msg,
                null, R.drawable.selector_btn_blue_bg,
                com.rennevel.aldalor.R.drawable.button_gray_bg, sureStr, cancelStr,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatService2.logViewClick(v);
                        submitTransferComplete();
                    }
                }, null, null);
    }

    /**
     * Sends transfer completion by car id and reloads on success.
     */
    private void submitTransferComplete() {
        BuyerApi.getInstance().completeTransfer(getClassName(), transaction.getCarId(),
                new ProgressResultCallback<Result<Object>>(context) {
                    @Override
                    protected void onSuccess(Result<Object> result) {
                        refreshData();
                    }
                });
    }

    /**
     * Asks first, then submitRefund opens the receive-funds flow instead of calling a refund
     * request directly.
     */
    private void applyRefund() {
        String titleStr = context.getResources().getString(R.string.kindly_reminder);
        String cancelStr = context.getResources().getString(com.easemob.easeui.R.string.cancel);
        String sureStr = context.getResources().getString(R.string.confirm);

        String msg = "优拍通建议您在退款前主动与卖家协商，申请退款请谨慎操作。是否确定申请退款？";
        AppDialog.showTwoButtonDialogWithSpannable(context, titleStr, msg,
                null, R.drawable.selector_btn_blue_bg,
                com.rennevel.aldalor.R.drawable.button_gray_bg, sureStr, cancelStr,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatService2.logViewClick(v);
                        submitRefund();
                    }
                }, null, null);
    }

    /**
     * fromType 2 marks a refund application, unlike refundFee's 1.
     */
    private void submitRefund() {
        applyReceiveFunds(2);
    }

    /**
     * Opens the logistics order detail by car id only; the other arguments are null.
     */
    private void openLogistics() {
        LogisticsOrderDetailActivity.start(getActivity(), null, transaction.getCarId(), null);
    }

    /**
     * Both the free-mail button and the logistics entry button open this screen, tagged with this
     * class name as the source.
     */
    private void openFreeMail() {
        LogisticsConfirmActivity.start(getActivity(), transaction, "TransactionPresenter");
    }

    /**
     * Opens the signing page URL from the transaction in the in-app web screen; the URL extra's
     * key is "URL", from URL.class.getSimpleName().
     */
    private void signContract() {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("title", "签署合同");
        intent.putExtra(URL.class.getSimpleName(), transaction.getSignUrl());
        context.startActivity(intent);
    }

    /**
     * Guards cancelLoan with a confirmation dialog.
     */
    private void promptLoanCancel() {
        AppDialog.showTwoButtonDialog(activity, "温馨提示", "　　　　　是否确认取消白条　　　　　", R.drawable.selector_btn_blue_bg,
                com.rennevel.aldalor.R.drawable.button_gray_bg, "确定", "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatService2.logViewClick(v);
                        cancelLoan();
                    }
                }, null, null);
    }

    /**
     * Public so other screens can cancel the loan; the order id is sent as the loan id, and
     * success shows a toast and reloads.
     */
    public void cancelLoan() {
        String userId = AppUtils.getUser(activity).getUserId() + "";
        String carId = transaction.getCarId();
        // Converted to a string by concatenation, so a numeric id becomes its decimal text.
        String loanId = transaction.getOrderId() + "";
        BuyerApi.getInstance().cancelLoan(getClassName(), userId, loanId, carId,
                new RequestCallback() {
                    @Override
                    public void onResponse(final Object result) {
                        handleResult((Result) result);
                    }

                    @Override
                    public void onStart() {
                        loadingDialog.show();
                    }

                    @Override
                    public void onError(final Throwable ex, final int errorFlag, final String errorPrompt) {
                        loadingDialog.dismiss();
                        ErrorHandler.showError(ex, errorFlag, errorPrompt);
                    }

                    public void handleResult(final Result result) {
                        loadingDialog.dismiss();
                        if (result.getResultCode() == 0) {
                            ToastHelper.showToast("取消贷款成功", activity);
                            refreshData();
                        } else {
                            AppUtils.showResultError(result, context);
                        }
                    }
                });
    }

    /**
     * Lets the user choose a payment between the minimum and the amount due, both in yuan after
     * dividing the hundredths-based fields by 100. The dialog stays open until the amount passes
     * validation, then pay runs with loaTag; the loan tag 1 click calls it with 2.
     */
    private void showPaymentDialog(final int loaTag) {

        // Inflated with the application context rather than the activity.
        final View v = LayoutInflater.from(App.getApp()).inflate(R.layout.dialog_intput_pay_layout, null);
        if (v == null) return;

        ToggleImageButton carContractToggle = (ToggleImageButton) v.findViewById(R.id.toggle_car_contract);
        TextView tvPayContractDes = (TextView) v.findViewById(R.id.tv_pay_contract_des);
        tvPayContractDes.setText(Html.fromHtml("我已同意<a href='/'>《车辆买卖事宜代理合同》</a>"));
        tvPayContractDes.setMovementMethod(LinkMovementMethod.getInstance());
        // The agreement text is built with its clickable span even though it is hidden.
        tvPayContractDes.setVisibility(View.GONE);
        CharSequence text = tvPayContractDes.getText();

        // Html.fromHtml returns a Spannable here, so the anchor is replaced by ContractLinkSpan,
        // which loads the contract page instead of following the link address.
        if (text instanceof Spannable) {
            tvPayContractDes.setText(
                    AppUtils.applyClickSpans(text, new ClickableSpan[]{new ContractLinkSpan()})
            );
        }

        final EditText payAmountEdit = (EditText) v.findViewById(R.id.et_pay_sum);
        ImageView ivMinusAddAmount = (ImageView) v.findViewById(R.id.iv_minus_pay_amount);
        ImageView ivAddAmount = (ImageView) v.findViewById(R.id.iv_add_pay_amount);

        // Balance and coupon deduction lower both limits. Example: toPayAmount 1,250,000,
        // minPayAmount 300,000, couponDeduction 50,000, balanceUsed 0 gives minimum 2500.0 and due
        // 12000.0.
        final double minPaymentAmount = (double) (transaction.getMinPayAmount() - balanceUsed - couponDeduction) / 100.0;
        final double toPayAmount = (double) (transaction.getToPayAmount() - balanceUsed - couponDeduction) / 100.0;

        ivMinusAddAmount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                // An empty or non-numeric field counts as 0 before the step is applied.
                double amount = 0;
                try {
                    amount = Double.valueOf(payAmountEdit.getText().toString());
                } catch (NumberFormatException e) {
                    // 输入无效时按 0 处理
                }
                // Steps down by 500 and clamps to the minimum: with a 2500.0 minimum, 2800 becomes
                // 2500.00.
                amount -= 500;
                amount = Math.max(amount, minPaymentAmount);
                payAmountEdit.setText(AppUtils.formatDecimal(amount, 2));
                Selection.setSelection(payAmountEdit.getText(), payAmountEdit.length());
            }
        });

        ivAddAmount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                double amount = 0;
                try {
                    amount = Double.valueOf(payAmountEdit.getText().toString());
                } catch (NumberFormatException e) {
                    // 输入无效时按 0 处理
                }
                // Steps up by 500 and clamps to the amount due: with 12000.0 due, 11800 becomes
                // 12000.00.
                amount += 500;
                amount = Math.min(amount, toPayAmount);
                payAmountEdit.setText(AppUtils.formatDecimal(amount, 2));
                Selection.setSelection(payAmountEdit.getText(), payAmountEdit.length());
            }
        });

        // Starts at the full amount due, with the cursor moved to the end of the text.
        payAmountEdit.setText(AppUtils.formatDecimal(toPayAmount, 2));
        Selection.setSelection(payAmountEdit.getText(), payAmountEdit.length());
        // Built from raw doubles, so the toasts read like "12000.0元" rather than using the
        // two-decimal field format.
        final String[] msg = {"待支付金额为" + toPayAmount + "元", "最低支付金额为" + minPaymentAmount + "元"};
        String title = "选择支付金额";
        final String sureStr = "确认付款";
        String cancelStr = "取消";
        AppDialog.showCustomTwoButtonDialog(this.activity, title, v,
                R.drawable.selector_btn_blue_bg, com.rennevel.aldalor.R.drawable.button_gray_bg, sureStr, cancelStr,
                new AppDialog.ClickAction() {
                    @Override
                    public boolean shouldDismiss(View view) {
                        // Returning false keeps the dialog open; only a valid amount reaches pay
                        // and closes it.
                        double paymentAmount = 0;
                        try {
                            paymentAmount = Double.valueOf(payAmountEdit.getText().toString());
                        } catch (NumberFormatException e) {
                            // 输入无效时按 0 处理
                        }
                        // Zero, negative or unparsable input is rejected with a prompt.
                        if (paymentAmount <= 0) {
                            ToastHelper.showToast("请输入支付金额", activity);
                            return false;
                        }
                        // The minimum applies only when nothing has been paid yet (getPaidAmount()
                        // <= 0); later payments may be below it.
                        if (transaction.getPaidAmount() <= 0
                                && paymentAmount < minPaymentAmount
                                && !TextUtils.isEmpty(msg[1])) {
                            ToastHelper.showToast(msg[1], activity);
                            return false;
                        }
                        // Upper limit is the due amount after balance and coupon, e.g. 12000.5
                        // against 12000.0 is refused.
                        if (paymentAmount > toPayAmount) {
                            ToastHelper.showToast(msg[0], activity);
                            return false;
                        }
                        pay(paymentAmount, loaTag);
                        return true;
                    }

                    @Override
                    public void onClick(View view) {
                        AppUtils.hideKeyboard(activity);
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatService2.logViewClick(v);
                        AppUtils.hideKeyboard(activity);
                    }
                }, null);
    }

    /**
     * loaTag 0 (the pay button) ignores inputAmount and charges the whole due amount; loaTag 2
     * (the loan dialog) starts a first payment of the chosen amount.
     */
    private void pay(double inputAmount, int loaTag) {
        if (loaTag == 0) {
            // Still in hundredths until divided by 100.0: 1,250,000 − 0 − 50,000 becomes 12000.0.
            double fee = transaction.getToPayAmount() - balanceUsed - couponDeduction;
            PayMethodActivity.startWithTransaction(context, transaction.getCarId(),
                    transaction.getCarType(),
                    fee / 100.0,
                    transaction, balanceUsed, couponDeduction, false,
                    transaction.getOrderId(), payOrderRequest, 1);
        } else if (2 == loaTag) {
            // inputAmount is already in yuan from the dialog, so no division happens here.
            PayMethodActivity.startFirstPayment(context, transaction.getCarId(),
                    transaction.getCarType(), inputAmount,
                    balanceUsed, couponDeduction, transaction.getOrderId(), payOrderRequest);
        }
    }

    /**
     * Link span for the agreement text; clicking loads the contract page and the span draws in
     * link color with an underline.
     */
    class ContractLinkSpan extends ClickableSpan {
        private ContractLinkSpan() {
        }

        @Override
        public void onClick(View widget) {
            openPaymentContract();
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Sets the link color from resources after the default link styling from
            // ClickableSpan.
            ds.setColor(context.getResources().getColor(R.color.linkcolor));
            ds.setUnderlineText(true);
        }
    }

    /**
     * Requests the address of the "paymentContract" page for this order and opens it in
     * WebActivity with request code 300.
     */
    public void openPaymentContract() {
        BuyerApi.getInstance().appStaticHtml(getClassName(), "paymentContract",
                transaction.getOrderId(), new RequestCallback() {

                    @Override
                    public void onStart() {
                        loadingDialog.show();
                    }

                    @Override
                    public void onError(Throwable ex, int errorFlag, String errorPrompt) {
                        loadingDialog.dismiss();
                        ErrorHandler.showError(ex, errorFlag, errorPrompt);

                    }

                    @Override
                    public void onResponse(Object result) {
                        handleResult((Result) result);
                    }

                    public void handleResult(Result<String> result) {
                        loadingDialog.dismiss();
                        if (result.getResultCode() == 0) {
                            // The order id is joined with "&", so it is added as a further query
                            // parameter after those in the returned address.
                            WebActivity.startForResult(activity, 300,
                                    result.getResultData() + "&orderId=" + transaction.getOrderId(),
                                    "车辆买卖事宜代理合同");
                        } else {
                            AppUtils.showResultError(result, context);
                        }
                    }
                });
    }

    /**
     * Checks whether agreement type "3" must be signed first; if so opens ContractChangeActivity
     * with request code 301, otherwise goes on to startCreditApply.
     */
    private void fetchContractChange() {
        BuyerApi.getInstance().isSignAgreement(getClassName(), "3", new RequestCallback() {
            @Override
            public void onStart() {
                super.onStart();
                loadingDialog.show();
            }

            @Override
            public void onError(Throwable ex, int errorFlag, String errorPrompt) {
                super.onError(ex, errorFlag, errorPrompt);
                loadingDialog.dismiss();
                ErrorHandler.showError(ex, errorFlag, errorPrompt);
            }

            @Override
            public void onResponse(Object result) {
                handleResult((Result) result);
            }

            public void handleResult(Result<ContractChangeInfo> result) {
                loadingDialog.dismiss();
                if (result.getResultCode() == 0) {
                    // Only "1" requires signing; any other value goes straight on.
                    if ("1".equals(result.getResultData().getIsNeedSign())) {
                        String dynamicUrl = result.getResultData().getDynamicUrl();
                        // The detail screen starts the signing screen from the activity without a
                        // presenter; the list passes the fragment and this presenter.
                        if (transaction instanceof OrderDetail) {
                            ContractChangeActivity.start(activity, 301, dynamicUrl, "3", null);
                        } else {
                            ContractChangeActivity.start(fragment, 301, dynamicUrl, "3", TransactionPresenter.this);
                        }
                    } else {
                        startCreditApply();
                    }
                } else {
                    AppUtils.showResultError(result, activity);
                }
            }
        });
    }

    /**
     * Public so the signing flow can resume here. Stores the coupons, fills creditParams, then
     * checks the protocol; the fill must come before checkCreditProtocol because the product
     * screen reads creditParams.
     */
    public void startCreditApply() {
        // Written to local storage so a later credit screen can read the coupon list without it
        // being passed along.
        new PreferenceStore(context, "couponList").put("couponList", coupons);
        creditParams.setTransaction(transaction);
        // setTerm receives balanceUsed as it stands.
        creditParams.setTerm(balanceUsed);
        creditParams.setPayOrderRequest(payOrderRequest);
        creditParams.setRepayType(0);
        checkCreditProtocol();

    }

    /**
     * Code "1" means a protocol must be accepted first: a dialog shows its title and content, one
     * button opens the protocol list and the other records agreement and then opens the products.
     * Any other code opens the products directly.
     */
    private void checkCreditProtocol() {
        BuyerApi.getInstance().queryIsNeedUpLevelCzbProtocol(getClassName(), new RequestCallback() {
            @Override
            public void onResponse(Object result) {
                handleResult((Result) result);
            }

            public void handleResult(Result<ProtocolData> result) {
                if (result.getResultCode() == 0) {
                    // Null data stops the flow without any message.
                    if (result.getResultData() == null) return;
                    if (TextUtils.equals(result.getResultData().getCode(), "1")) {
                        // With code "1" but no protocol content, nothing is shown and the flow
                        // stops.
                        if (result.getResultData().getProtocolTitleAndContent() != null) {
                            AddPriceDialogs.showLoanContractDialog(context, result.getResultData().getProtocolTitleAndContent().getTitle(),
                                    result.getResultData().getProtocolTitleAndContent().getContent(), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            StatService2.logViewClick(v);
                                            ProtocolsActivity.start(activity);
                                        }
                                    }, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            StatService2.logViewClick(v);
                                            // Agreement is recorded on the server before the
                                            // product screen opens; a failed reply shows a message
                                            // and stays put.
                                            BuyerApi.getInstance().agreeServeByAgreementType(getClassName(), new RequestCallback() {
                                                @Override
                                                public void onResponse(Object result) {
                                                    handleResult((Result) result);
                                                }

                                                public void handleResult(Result result) {
                                                    if (result.getResultCode() == 0) {
                                                        // An empty credHostActive falls back to the native product
                                                        // list. Otherwise the balance in use is written onto
                                                        // the transaction before it is handed to the web
                                                        // page.
                                                        if (TextUtils.isEmpty(ApiUrls.credHostActive)) {
                                                            CreditProductsActivity.launch(activity, creditParams);
                                                        } else {
                                                            transaction.setUseBalance(balanceUsed);
                                                            JSBridgeActivity.startWithTransaction(context,
                                                                    ApiUrls.credHostActive + "/crms/productList",
                                                                    "", userFlag, transaction);
                                                        }
                                                    } else {
                                                        AppUtils.showResultMessage(result, context, false);
                                                    }
                                                }
                                            });
                                        }
                                    }, null, null);
                        }
                    } else {
                        // Same product-screen choice as after agreement: an empty credHostActive
                        // opens the native list, otherwise the balance in use is written onto the
                        // transaction and the web page gets it along with userFlag.
                        if (TextUtils.isEmpty(ApiUrls.credHostActive)) {
                            CreditProductsActivity.launch(activity, creditParams);
                        } else {
                            transaction.setUseBalance(balanceUsed);
                            JSBridgeActivity.startWithTransaction(context,
                                    ApiUrls.credHostActive + "/crms/productList",
                                    "", userFlag, transaction);
                        }
                    }
                } else {
                    AppUtils.showResultMessage(result, context, false);
                }
            }
        });
    }

    /**
     * Confirms the winning bid. The first red span starts at index 7, right after the
     * seven-character prefix "您的中标价格为", and runs through the first "元"; the second covers the
     * final price, from after the last "为" through the last "元". Confirming sends confirmOrder and
     * reloads.
     */
    private void showWinBidDialog(final String carId, int winBidPrice, double finalPrice) {
        final String msg = "您的中标价格为" + AppUtils.formatAmount(winBidPrice) + "元，成交出价为" + AppUtils.formatAmount(((int) finalPrice)) + "元，优拍通会在确认车主成交意愿后第一时间通知您！";
        SpannableStringBuilder spannable = new SpannableStringBuilder(msg);
        // If the formatted bid were "80,000", the span covers indexes 7 to 12 plus the "元" at 13
        // (end index 14, exclusive).
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0000")), 7, msg.indexOf("元") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The last "为" and last "元" in the message belong to the final-price part, because the
        // trailing sentence contains neither character.
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0000")), msg.lastIndexOf("为") + 1, msg.lastIndexOf("元") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        AppDialog.showTwoButtonDialogWithSpannable(getActivity(), "温馨提示", null, spannable, R.drawable.selector_btn_blue_bg,
                com.rennevel.aldalor.R.drawable.button_gray_bg, "确定", "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatService2.logViewClick(v);
                        // The carId parameter holds whatever the caller passes; the sure_order
                        // click passes the transaction id.
                        BuyerApi.getInstance().confirmOrder(getClassName(), carId, new ProgressResultCallback<Result<Object>>(getContext(), false, false) {

                            @Override
                            public void onStart() {
                                super.onStart();
                                loadingDialog.show();
                            }

                            @Override
                            public void onError(Throwable ex, int errorFlag, String errorPrompt) {
                                super.onError(ex, errorFlag, errorPrompt);
                                loadingDialog.dismiss();
                            }

                            @Override
                            protected void onSuccess(Result result) {
                                loadingDialog.dismiss();
                                refreshData();
                            }
                        });
                    }
                }, null, null);
    }

    //-----------------------Getters and Setters--------------------------
    public int getBalanceUsed() {
        return balanceUsed;
    }

    /**
     * Amount in the same hundredths unit that the payment dialog and pay subtract from the
     * transaction's amounts.
     */
    public void setBalanceUsed(int balanceUsed) {
        this.balanceUsed = balanceUsed;
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public TransactionListFragment getFragment() {
        return fragment;
    }

    public void setFragment(TransactionListFragment fragment) {
        this.fragment = fragment;
    }

    public Transaction getTransaction() {
        return transaction;
    }

    public void setTransaction(Transaction transaction) {
        this.transaction = transaction;
    }

    public int getCouponDeduction() {
        return couponDeduction;
    }

    /**
     * Also in hundredths; the payment and price-adjust screens subtract or pass it as given.
     */
    public void setCouponDeduction(int couponDeduction) {
        this.couponDeduction = couponDeduction;
    }

    /**
     * Replaces the list reference without copying; startCreditApply and submitCreditCoupon later
     * read this list.
     */
    public void setCoupons(List<DiscountCouponModel.CouponsBean> coupons) {
        this.coupons = coupons;
    }

    //---------------------------Inner Classes--------------------------
    class ButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            StatService2.logViewClick(v);
            // Repeated taps are filtered per view id through AppUtils before any action starts.
            if (AppUtils.isRepeatedClick(String.valueOf(v.getId()))) {
                return;
            }

            // All action buttons, including the increase-price button bound by AddPriceDialogs,
            // arrive here and are told apart only by view id.
            switch (v.getId()) {
                case R.id.pay:
                    // The full-amount payment path (pay with loaTag 0) is skipped once payStatus
                    // is "2".
                    if (!isPaid()) {
                        pay(0, 0);
                    }
                    break;

                case R.id.loan:
                    // Reset on every loan click so a value from an earlier click does not reach
                    // the asynchronous credit callbacks.
                    userFlag = false;
                    // The tag is the tagValue written by applyButtonVisibility; 1 opens the
                    // payment dialog, 2, 4 and 5 start the credit check, 2 with userFlag true.
                    int mTag = (int) binding.loanButton.getTag();
                    if (mTag == 0) {//还款
                        promptLoanCancel();
                    } else if (mTag == 1) {//支付
                        showPaymentDialog(2);
                    } else if (mTag == 2) {
                        // userFlag true makes checkSupplementaryInfo's success path run
                        // submitCreditCoupon instead of the contract check.
                        userFlag = true;
                        checkSupplementaryInfo();
                    } else if (mTag == 4) {//工行
                        userFlag = false;
                        checkSupplementaryInfo();
                    } else if (mTag == 5) {
                        userFlag = false;
                        checkSupplementaryInfo();
                    }
                    break;

                case R.id.cancel_trans:
                    // Type 2 transactions first show the bond-money warning; others send the
                    // cancel request straight away and let the server reply choose the next
                    // screen.
                    if (isCheyunbaoTrans()) {
                        fetchBuyerBreach();
                    } else {
                        cancelTransaction(false);
                    }
                    break;

                case R.id.btn_free_mail:
                    openFreeMail();
                    break;

                case R.id.btn_adjust_fee:
                    openPriceAdjust();
                    break;

                case R.id.btn_add_to_store:
                    addToStock();
                    break;
                case R.id.btn_resell:
                    ImportCarDetailActivity.launch(activity, ImportCarDetailActivity.createParameterBundle(transaction));
                    break;
                case R.id.undo_apply:
                    // Confirmation and the cancel request are handled by CancelRequestHelper; only
                    // a confirmed result reloads.
                    undoHelper.showCancelConfirm(new CancelRequestHelper.CancelCallback() {
                        @Override
                        public void onConfirm() {
                            refreshData();
                        }
                    });
                    break;
                case R.id.btn_accept_quote:
                    acceptQuote();
                    break;
                case R.id.btn_reject_quote:
                    rejectQuote();
                    break;
                case R.id.btn_car_to_complete:
                    confirmCarToComplete();
                    break;
                case R.id.btn_transfer_to_complete:
                    confirmTransferComplete();
                    break;
                case R.id.btn_apply_refund:
                    applyRefund();
                    break;
                case R.id.btn_fee_adjust_handle:
                    openPriceAdjustHandle();
                    break;
                case R.id.btn_fee_refund:
                    refundFee();
                    break;
                case R.id.btn_increase_price:// 加价
                    // The cast assumes the hosting activity is an AppCompatActivity, because the
                    // dialog needs its support fragment manager.
                    AddPriceDialogs.showAddPriceDialog(activity, ((AppCompatActivity) activity).getSupportFragmentManager(),
                            loadingDialog, transaction,
                            TransactionPresenter.this, "increase_price_dialog_from_my_transaction");
                    break;
                case R.id.btn_sure_order:
                    // Sends the transaction id with the buyer's own price and the transaction
                    // price for the dialog text.
                    showWinBidDialog(transaction.getTransactionId(),
                            transaction.getMyPrice(), transaction.getTransactionPrice());
                    break;
                case R.id.btn_my_logistics:
                    openLogistics();
                    break;
                case R.id.btn_sign_contract:
                    signContract();
                    break;
                case R.id.btn_tran_proof:
                    // The detail screen launches the proof screen from the activity, the list from
                    // the fragment so the result returns there.
                    if (transaction instanceof OrderDetail) {
                        TransferActivity.launch(activity, transaction);
                    } else {
                        TransferActivity.launchFromFragment(fragment, transaction);
                    }
                    break;
                case R.id.btn_agree_refund:
                    agreeRefund();
                    break;
                case R.id.btn_reject_refund:
                    rejectRefund();
                    break;
                case R.id.btn_stop_sell:
                    stopSell();
                    break;
                case R.id.btn_refund_progress:
                    // Passes the whole transaction as the "trans" extra.
                    Intent intent = new Intent(activity, RefundProgressActivity.class);
                    intent.putExtra("trans", transaction);
                    activity.startActivity(intent);
                    break;
                case R.id.btn_reschedule:
                    AddPriceDialogs.fetchRescheduleInfo(activity, ((AppCompatActivity) activity).getSupportFragmentManager(), loadingDialog,
                            transaction, TransactionPresenter.this, "increase_price_dialog_from_my_transaction");
                    break;
                case R.id.btn_redection_diff:
                    RedetectionDiffActivity.start(activity, transaction);
                    break;
                case R.id.btn_upload_transfer_money:
                    // Bundles the transaction, order and car ids with the logged-in user's buyer
                    // id for the transfer-info screen.
                    String transactionId = transaction.getTransactionId();
                    String buyerId = AppUtils.getUser(activity).getBuyerId();
                    String orderId = transaction.getOrderId() + "";
                    Intent intent2 = new Intent(activity, CheckTransferInfoActivity2.class);
                    intent2.putExtra("transactionId", transactionId);
                    intent2.putExtra("buyerId", buyerId);
                    intent2.putExtra("orderId", orderId);
                    intent2.putExtra("carId", transaction.getCarId());
                    activity.startActivity(intent2);
                    break;
                // Same target as the free-mail button.
                case R.id.logistics_enter:
                    openFreeMail();
                    break;
                default:
                    break;
            }
        }
    }


    //-----------------------Inner Classes--------------------------
    public static class BreachViewHolder {
        /**
         * Views of the cancel dialog; all stay null when the holder is built from a null view.
         */
        public TextView deductMoney;
        public TextView couponText;
        public TextView deductActually;
        public TextView balanceNow;
        public TextView remainBalance;

        public Context context;

        /**
         * A null view leaves every field null; bind then fails if called, so callers pass the
         * inflated dialog view.
         */
        public BreachViewHolder(View v) {
            if (v == null) {
                return;
            }
            context = v.getContext();
            deductMoney = (TextView) v.findViewById(R.id.tv_deduct_money);
            couponText = (TextView) v.findViewById(R.id.tv_default_card_tickets);
            deductActually = (TextView) v.findViewById(R.id.tv_deduct_actually);
            balanceNow = (TextView) v.findViewById(R.id.tv_bao_zheng_jin_now);
            remainBalance = (TextView) v.findViewById(R.id.tv_remain_bao_zheng_jin);
        }

        private BreachViewHolder() {
        }

        /**
         * Redraws the deduction rows. Nothing changes when breach data is missing or autoDeduct is
         * false, so a null coupon from onCouponSelected keeps the previous amounts.
         */
        public void bind(BuyerBreach buyerBreach, DiscountCouponModel.CouponsBean couponsBean, boolean autoDeduct) {
            if (buyerBreach == null || !autoDeduct) {
                return;
            }

            // The coupon counts only when it is selected and its deduction is positive; otherwise
            // 0 is used.
            int diKouPrice = couponsBean != null && couponsBean.getDiKouPrice() > 0 && couponsBean.isSelect() ? couponsBean.getDiKouPrice() : 0;
            deductMoney.setText(buyerBreach.getDeduction() + "元");
            // Capped at the deduction: a 3000 coupon against a 2000 deduction counts as 2000,
            // leaving 0 to pay.
            diKouPrice = diKouPrice >= buyerBreach.getDeduction() ? buyerBreach.getDeduction() : diKouPrice;
            // With no getToPunishCoupon list the coupon row shows the deduction or a prompt; with
            // a list it shows "无", loses its drawables and is disabled.
            if (AppUtils.isNullOrEmpty(buyerBreach.getToPunishCoupon())) {
                if (couponsBean != null && couponsBean.isSelect()) {
                    couponText.setText("-" + diKouPrice + "元");
                } else {
                    couponText.setText("请选择");
                }
            } else {
                couponText.setText("无");
                couponText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                couponText.setEnabled(false);
            }
            // Example: deduction 2000, coupon 500, balance 5000 gives an actual deduction of 1500
            // and a remaining balance of 3500.
            int remainBalanceL = buyerBreach.getDeduction() - diKouPrice;
            deductActually.setText(remainBalanceL + "元");
            balanceNow.setText(buyerBreach.getCurrentBalance() + "元");
            // Subtraction runs before string concatenation because both operators go left to
            // right, so the number shown is balance minus actual deduction.
            remainBalance.setText(buyerBreach.getCurrentBalance() - remainBalanceL + "元");
        }
    }

    /**
     * Set through setRefreshListener; refreshData calls it after successful actions so a hosting
     * screen can reload.
     */
    public interface RefreshListener {

        void refresh();
    }

    /**
     * Reloads page 1 with 10 items when a fragment is attached; in mode 6 the scroll listener is
     * attached before loading.
     */
    @Override
    public void showLoading() {
        if (fragment != null) {
            if (mode == 6) {
                fragment.attachScrollListener();
            }
            fragment.loadPage(1, 10, false);
        }
    }

    /**
     * Same steps as showLoading: reload page 1 with 10 items, attaching the scroll listener first
     * in mode 6.
     */
    @Override
    public void hideLoading() {
        if (fragment != null) {
            if (mode == 6) {
                fragment.attachScrollListener();
            }
            fragment.loadPage(1, 10, false);
        }
    }

    /**
     * Redraws the open cancel dialog only while its holder exists and its activity is not
     * finishing; a coupon not marked selected clears selectedCoupon so cancelTransaction(true)
     * sends no coupon.
     */
    @Override
    public void onCouponSelected(BuyerBreach o, DiscountCouponModel.CouponsBean couponsBean) {//买卖不协商时选择的卡券回调
        if (o != null && breachViewHolder instanceof BreachViewHolder
                && breachViewHolder.context instanceof Activity
                && !((Activity) breachViewHolder.context).isFinishing()) {
            // A null coupon gives autoDeduct false, so bind returns early and the dialog keeps its
            // current figures.
            boolean isSelect = couponsBean != null;
            selectedCoupon = couponsBean != null && couponsBean.isSelect() ? couponsBean : null;
            breachViewHolder.bind(o, couponsBean, isSelect);
        }
    }

    /**
     * Keeps the coupon and the balance option from being used together on the detail screen; on
     * other screens nothing happens.
     */
    public void onCouponChecked(boolean isChecked, DiscountCouponModel.CouponsBean coupon) {
        if (isChecked) {
            if (activity instanceof OrderDetailActivity) {
                OrderDetailActivity orderDetailActivity = (OrderDetailActivity) activity;
                // Checking a coupon while the balance box is ticked unticks it and tells the user.
                if (orderDetailActivity.getUseBalanceBox().isChecked()) {
                    orderDetailActivity.getUseBalanceBox().setChecked(false);
                    // Called directly so the activity's balance handling runs with false right
                    // away.
                    orderDetailActivity.onCheckedChanged(orderDetailActivity.getUseBalanceBox(), false);
                    ToastHelper.showToast("提车券和置金不可同时选择");
                }
            }
        } else {
            // When the balance box is ticked, the coupon is deselected and the adapter returned by
            // applyRedTheme is told, so the list reflects it.
            if (coupon != null) {
                if (activity instanceof OrderDetailActivity) {
                    OrderDetailActivity orderDetailActivity = (OrderDetailActivity) activity;
                    CouponSelectionAdapter couponSelectionAdapter = orderDetailActivity.applyRedTheme();
                    if ((couponSelectionAdapter != null)) {
                        if (orderDetailActivity.getUseBalanceBox().isChecked()) {
                            coupon.setSelect(false);
                            couponSelectionAdapter.onCouponSelected(null, coupon);
                            ToastHelper.showToast("提车券和置金不可同时选择");
                        }
                    }
                }
            }
        }
    }

    /**
     * Gate before any credit action; does nothing when no credit pre-info is loaded. Value 1
     * without the stored per-user flag asks for more data, 4, 5 and 6 send the user to repayment
     * pages, and any other value queries credit availability.
     */
    private void checkSupplementaryInfo() {


        // Without pre-info the click ends silently.
        if (AppContext.getInstance().getCreditPreInfo() == null) {
            return;
        }

        // The key "commitSupplement" plus the user id makes the flag per user; checkCreditStatus
        // clears the whole preference file, which resets it.
        if (AppContext.getInstance().getCreditPreInfo().getIsSupplementaryInfo() == 1
                && !preferences.getBoolean("commitSupplement" + AppContext.getInstance().getUser().getUserId(), false)) {
            AppDialog.showTwoButtonDialogWithSpannable(getContext(), "提示", "您的基础资料缺失，影响置车贷的支用，请及时完善资料。", null, R.drawable.selector_btn_blue_bg,
                    com.rennevel.aldalor.R.drawable.button_gray_bg, "去完善", "取消",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            StatService2.logViewClick(v);
                            checkCreditStatus();
                        }
                    }, null, null);
        } else if (AppContext.getInstance().getCreditPreInfo().getIsSupplementaryInfo() == 4 ||
                AppContext.getInstance().getCreditPreInfo().getIsSupplementaryInfo() == 5 ||
                AppContext.getInstance().getCreditPreInfo().getIsSupplementaryInfo() == 6) {
            // Same dialog for 4, 5 and 6; the confirm handler reads the value again and opens a
            // different web page under credHostActive for each.
            AppDialog.showTwoButtonDialogWithSpannable(getContext(), "提示", "您当前的巡库结果为异常，请您结清当前贷款后即可恢复。", null, R.drawable.selector_btn_blue_bg,
                    com.rennevel.aldalor.R.drawable.button_gray_bg, "去还款", "取消",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            StatService2.logViewClick(v);
                            // 4 and 5 open loan lists filtered by buyerId, 6 opens the amount
                            // page.
                            if (AppContext.getInstance().getCreditPreInfo().getIsSupplementaryInfo() == 4) {
                                JSBridgeActivity.startWithTransaction(context, ApiUrls.credHostActive + "/crms/outsideLoaningList?buyerId=" + AppContext.getInstance().getUserId(), "", userFlag, transaction);
                            } else if (AppContext.getInstance().getCreditPreInfo().getIsSupplementaryInfo() == 5) {
                                JSBridgeActivity.startWithTransaction(context, ApiUrls.credHostActive + "/crms/loanList?buyerId=" + AppContext.getInstance().getUserId(), "", userFlag, transaction);
                            } else if (AppContext.getInstance().getCreditPreInfo().getIsSupplementaryInfo() == 6) {
                                JSBridgeActivity.startWithTransaction(context, ApiUrls.credHostActive + "/crms/amount", "", userFlag, transaction);
                            }
                        }
                    }, null, null);

        } else {
            // Uses initialContext for the progress callback; codes other than 0 show the error.
            BuyerApi.getInstance().queryHasCredit(getClassName(), new ProgressResultCallback<Result<QueryResultData>>(initialContext, false, true) {
                @Override
                protected void onSuccess(Result<QueryResultData> result) {
                    if (result.getResultCode() == 0) {
                        // Main switch on: the success code picks the path. Main switch off: the
                        // "0001" path runs directly.
                        if (result.getResultData().isMainSwitch()) {
                            String success = result.getResultData().getSuccess();
                            // "0001": userFlag true runs the coupon pre-check, otherwise the
                            // contract check when AppContext is initialized, or the contact
                            // selection screen when it is not.
                            if (TextUtils.equals(success, "0001")) {
                                if (userFlag) {
                                    submitCreditCoupon();
                                } else {
                                    if (AppContext.getInstance().isInitialized()) {
                                        fetchContractChange();
                                    } else {
                                        Intent intent = new Intent();
                                        intent.setClass(activity, SelectContactActivity.class);
                                        activity.startActivity(intent);
                                    }
                                }
                            } else if (TextUtils.equals(success, "0011")) {
                                // "0011" opens the credit application with userFlag false and this
                                // presenter as an extra.
                                Intent intent = new Intent(getActivity(), ApplyCreditActivity.class);
                                intent.putExtra("userFlag", false);
                                intent.putExtra("transPresenter", TransactionPresenter.this);
                                context.startActivity(intent);
                            } else if (TextUtils.equals(success, "0010")) {
                                // "0010" only shows the server message; any other code does
                                // nothing.
                                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                builder.setTitle("温馨提示");
                                builder.setMessage(result.getResultData().getMessage());
                                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                builder.create().show();
                            }
                        } else {
                            if (userFlag) {
                                submitCreditCoupon();
                            } else {
                                if (AppContext.getInstance().isInitialized()) {
                                    fetchContractChange();
                                } else {
                                    Intent intent = new Intent();
                                    intent.setClass(activity, SelectContactActivity.class);
                                    activity.startActivity(intent);
                                }
                            }
                        }
                    } else {
                        AppUtils.showResultError(result, initialContext);
                    }
                }
            });
        }
    }

    /**
     * Pre-checks the car with the stored coupons and goes on to startCreditApply when the code is
     * 0. No loading dialog is shown and onStart is left empty.
     */
    private void submitCreditCoupon() {
        BuyerApi.getInstance().preCheck(getClassName(), transaction.getCarId(), coupons, new RequestCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(Throwable ex, int errorFlag, String errorPrompt) {
                ErrorHandler.showError(ex, errorFlag, errorPrompt);
            }

            @Override
            public void onResponse(Object result) {
                handleResult((Result) result);
            }

            public void handleResult(Result result) {
                if (result.getResultCode() == 0) {
                    startCreditApply();
                } else {
                    AppUtils.showResultError(result, initialContext);
                }
            }
        });
    }

    /**
     * Reads the nested credit status: validation status 1 opens the application screen, anything
     * else the ID check. Both paths then clear the preference file.
     */
    private void checkCreditStatus() {
        BuyerApi.getInstance().getCreditBranchStatus(getClassName(), new RequestCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(Throwable ex, int errorFlag, String errorPrompt) {
                ErrorHandler.showError(ex, errorFlag, errorPrompt);
            }

            @Override
            public void onResponse(Object result) {
                handleResult((Result) result);
            }

            public void handleResult(Result<Result<CreditStatusDO>> result) {

                if (result.getResultCode() == 0) {
                    // Missing inner data or status object gives a retry toast, and the preferences
                    // are kept.
                    if (result.getResultData().getResultData() == null || result.getResultData().getResultData().getCreditStatusDO() == null) {
                        ToastHelper.showToast("获取数据失败，请重试", initialContext);
                    } else {
                        CreditStatusData creditStatusDO = result.getResultData().getResultData().getCreditStatusDO();
                        // Only 1 goes to the application screen; every other value goes to the ID
                        // check.
                        if (creditStatusDO.getValidationStatus() == 1) {//1：通过
                            ApplyCreditActivity.start(activity, true, creditStatusDO);
                        } else {
                            IDCardAuthActivity.start(activity, true, null);
                        }
                        // clear removes every key in the "credit" file, including the
                        // commitSupplement flag for every user; commit writes it synchronously.
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.clear();
                        editor.commit();
                    }
                } else {
                    AppUtils.showResultError(result, initialContext);
                }
            }
        });
    }
}
