/*
 * Shows one auction order to its buyer or seller. It loads the order by auction car id,
 * transaction id and auction type, then fills the car header, three price lists, pickup address,
 * contract link and action buttons from the result. Launch extras are read once in onCreate and
 * reused for every reload. Reloads come from the error view's retry, from local broadcasts after
 * payment, loan, cancel or transfer, from onActivityResult and from TransactionPresenter's refresh
 * callback. The balance check box and the gold input feed refreshPrices, which recomputes the
 * settlement and to-pay rows in place. A second request decides whether the insurance banner
 * appears, and the detection report can be sized, confirmed and downloaded.
 */
package com.aldalor.netauction.account.mycenter.mytransaction.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.Formatter;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.account.mycenter.mytransaction.activity.trans.TranCancelLogActivity;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.aldalor.netauction.core.common.RecommendCarFragment;
import com.aldalor.netauction.core.common.WebActivity;
import com.aldalor.netauction.core.jsbridge.JSBridgeActivity;
import com.aldalor.netauction.core.model.Ids;
import com.aldalor.netauction.core.model.OrderDetail;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.widget.ClearEditText;
import com.aldalor.netauction.core.widget.CountView;
import com.aldalor.netauction.core.widget.InputMethodScrollView;
import com.aldalor.netauction.core.widget.ProgressLayout;
import com.aldalor.netauction.othercarsource.model.DiscountCouponModel;
import com.aldalor.netauction.yanbao.data.YanBaoCarData;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppConfig2;
import unnamed.ApiUrls;
import unnamed.AppContext;
import unnamed.AppUtils;
import unnamed.BuyerApi;
import unnamed.CancelRequestHelper;
import unnamed.CarAuctionHelper;
import unnamed.ClickTracker;
import unnamed.AddPriceDialogs;
import unnamed.CouponSelectionAdapter;
import unnamed.AppDialog;
import unnamed.DownloadInfo;
import unnamed.DownloadProgressDialog;
import unnamed.ErrorHandler;
import unnamed.ImageLoader2;
import com.aldalor.netauction.core.widget.LoadingDialog;
import unnamed.PushRouteHandler;
import unnamed.RequestCallback;
import unnamed.TimingTracker;
import unnamed.ToastUtils2;
import unnamed.TransactionPresenter;
import unnamed.TransactionViewHolder;

/**
 * Acts as its own click, check-change and refresh listener. The public getters near the end expose
 * the current order, adapters, row lists and balance box to other code.
 */
public class OrderDetailActivity extends BaseActionBarActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, TransactionPresenter.RefreshListener {
    public static final String TAG = "OrderDetailActivity";
    /**
     * Reads as -1 when the launch intent carries no status. Only 0 and 1 add the recommended-cars
     * fragment, and the value is passed unchanged to balancePresenter.bind on each load.
     */
    private int transStatusValue;
    /**
     * Defaults to 1. It is replaced by the server's transType whenever that is positive, and is
     * sent as a string in the next order request.
     */
    private int auctionTypeValue;
    /**
     * These are the ids from the launch intent. A push holder overrides the auction car and
     * transaction ids, and the values are copied onto each loaded OrderDetail.
     */
    private String auctionCarIdValue;
    private String carIdValue;
    private String transactionIdValue;
    private String orderIdValue;
    private String detectionIdValue;
    /**
     * Built with a null third argument; each successful load gives it the transaction id.
     */
    private CancelRequestHelper detailPresenter;
    /**
     * Holder wired to this screen's buttons in initViews and handed to balancePresenter.bind on
     * each load.
     */
    private TransactionViewHolder actionButtons;
    private TransactionPresenter balancePresenter;
    /**
     * Row lists owned by this screen. bindPriceItems clears and refills all three on each load,
     * and the price-refresh methods change row values in place before notifying the adapters.
     */
    private List<CouponSelectionAdapter.RowItem> priceItems = new ArrayList<>();
    private List<CouponSelectionAdapter.RowItem> payItems = new ArrayList<>();
    private List<CouponSelectionAdapter.RowItem> transferBondItems = new ArrayList<>();
    /**
     * The adapters are recreated on every bind, so they stay null until the first successful load.
     * updatePayAmount and refreshPrices both call payAdapter without a null check.
     */
    private CouponSelectionAdapter priceAdapter;
    private CouponSelectionAdapter payAdapter;
    private CouponSelectionAdapter transferBondAdapter;
    /**
     * Holds the result of the ifCanShowEw request, which is passed to the web page when the
     * insurance banner is tapped.
     */
    private YanBaoCarData yanbaoCar;
    // 延保模块
    private View insuranceBannerLayout;

    private TextView zhifenqiText;
    private LinearLayout zhifenqiRecLayout;
    private ImageView itemImageZhifenqi;
    private CountView countView;
    private TextView countDesc;
    private RelativeLayout countLayout;
    private LoadingDialog loadingDialog;

    /**
     * Set only when the activity is launched through the PushRouteHandler overload. It is cleared
     * after a successful load, so later error handling receives null login extras.
     */
    private PushRouteHandler idsHolder;
    /**
     * Both default to 0 and are copied onto every loaded order.
     */
    private int isBuyerAddPriceValue;
    private int replaceMoneyValue;

    private ProgressLayout progressLayout;
    private BroadcastReceiver actionReceiver;
    private TextView itemTitle;
    private TextView itemSub;
    private TextView itemCkdj;
    private TextView gradeText;
    private TextView itemEnv;
    private TextView itemFollow;

    private InputMethodScrollView scrollView;
    private ImageView itemStatus;
    private ListView priceListView;
    private ListView payListView;
    private ImageView itemImage;
    private ListView transferBondListView;
    private TextView carContractText;
    private TextView priceExplainText;
    private TextView activityTipText;
    private ImageView showPriceExplainButton;
    private ImageView closePriceExplainButton;
    private RelativeLayout priceExplainLayout;
    private TextView orderStatusText;
    private TextView logisticsText;
    private TextView returnZhijinTipText;
    private LinearLayout zhijinFeeLabelsLayout;
    private TextView reduceLogisticsFeeTipText;
    private RelativeLayout mentionWayLayout;
    private TextView mentionWayText;
    private TextView availableBalanceText;
    private ClearEditText returnGoldInput;
    private LinearLayout transButtons;
    private Button cancelTransButton;
    private Button undoApplyButton;
    private Button loanButton;
    private Button payButton;
    private Button signContractButton;
    private Button tranProofButton;
    private RelativeLayout balanceLayout;
    private RelativeLayout returnGoldLayout;
    private RelativeLayout logisticsLayout;
    private CheckBox useBalanceBox;
    private RelativeLayout carBaseInfoLayout;
    private TextView payEndTimeText;
    private TextView reportDownloadText;
    private RelativeLayout mentionCarLayout;
    private TextView mentionLabelText;
    private TextView mentionAddressText;

    /**
     * Holds the latest successfully loaded order and is null until then. Every case in onClick
     * that reads it checks for null first.
     */
    private OrderDetail orderDetail;
    /**
     * Kept so the watcher from a previous load can be removed before a new one is added; otherwise
     * each reload would stack another watcher on the same input.
     */
    private TextWatcher goldWatcher;

    /**
     * Starts for a result and passes a serialized PushRouteHandler under its simple class name.
     * readIntent takes the auction car and transaction ids from it, and since transStatus is
     * absent it reads as -1.
     */
    public static void start(Activity activity, int requestCode, PushRouteHandler holder) {
        Intent intent = new Intent(activity, OrderDetailActivity.class);
        intent.putExtra(PushRouteHandler.class.getSimpleName(), holder);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Passes carId but no orderId, transStatus, isBuyerAddPrice or replaceMoney. Those read as
     * null, -1, 0 and 0 in readIntent.
     */
    public static void start(Context context, String carId, String detectionId,
                             String auctionCarId, String transactionId, int auctionType) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra("carId", carId);
        intent.putExtra("detectionId", detectionId);
        intent.putExtra("auctionCarId", auctionCarId);
        intent.putExtra("transactionId", transactionId);
        intent.putExtra("auctionType", auctionType);
        context.startActivity(intent);
    }

    /**
     * carIdValue stays null with this overload, and isBuyerAddPrice and replaceMoney read as 0.
     */
    public static void start(Context context, Ids ids, int auctionType, int transStatus) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra("auctionCarId", ids.getAuctionCarId());
        intent.putExtra("transactionId", ids.getTransactionId());
        intent.putExtra("orderId", ids.getOrderId());
        intent.putExtra("detectionId", ids.getDetectionId());
        intent.putExtra("auctionType", auctionType);
        intent.putExtra("transStatus", transStatus);
        context.startActivity(intent);
    }

    /**
     * The fullest overload: it sends every id from Ids, including carId, plus the add-price flag
     * and replace-money value that are copied onto the loaded order.
     */
    public static void start(Context context, Ids ids, int auctionType, int isBuyerAddPrice, int replaceMoney, int transStatus) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra("auctionCarId", ids.getAuctionCarId());
        intent.putExtra("transactionId", ids.getTransactionId());
        intent.putExtra("orderId", ids.getOrderId());
        intent.putExtra("detectionId", ids.getDetectionId());
        intent.putExtra("auctionType", auctionType);
        intent.putExtra("isBuyerAddPrice", isBuyerAddPrice);
        intent.putExtra("replaceMoney", replaceMoney);
        intent.putExtra("transStatus", transStatus);
        intent.putExtra("carId", ids.getCarId());
        context.startActivity(intent);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        TimingTracker.startActivityTiming(this, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_detail);
        setTitleBar("订单详情", 0, null, 0);
        // Order matters here. initPresenters reads the intent and starts the first load,
        // initViews then finds the views that the load binds, and the receiver is registered
        // last.
        initPresenters();
        initViews();
        registerReceiver();
        TimingTracker.stopActivityTiming(this, "onCreate");
    }

    @Override
    public void onDestroy() {
        // The null check covers the case where onCreate did not reach registerReceiver.
        super.onDestroy();
        if (actionReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(actionReceiver);
        }
    }

    private void registerReceiver() {
        // For pay_success and loan_success, a payKind of 27 reloads the order in place. Any other
        // value closes the screen, including the -1 used when the extra is missing. The three
        // cancel and transfer actions reload, and no other action arrives because the filter below
        // lists only these five.
        actionReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (!"pay_success".equals(action) && !"loan_success".equals(action)) {
                    if ("com.aldalor.netauction.trancancelapplyok".equals(action) ||
                            "com.aldalor.netauction.cancelapplyok".equals(action) ||
                            "com.aldalor.netauction.transfersubmitok".equals(action)
                            ) {
                        loadOrderData();
                    }

                } else {
                    int payKind = intent.getIntExtra("payKind", -1);
                    if (27 != payKind) {
                        finish();
                    } else {
                        loadOrderData();
                    }

                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("pay_success");
        filter.addAction("loan_success");
        filter.addAction("com.aldalor.netauction.trancancelapplyok");
        filter.addAction("com.aldalor.netauction.cancelapplyok");
        filter.addAction("com.aldalor.netauction.transfersubmitok");
        // Because it is registered with LocalBroadcastManager, only broadcasts sent through that
        // manager in this process reach it. onDestroy unregisters it.
        LocalBroadcastManager.getInstance(this).registerReceiver(actionReceiver, filter);
    }

    /**
     * Missing extras fall back to null for the ids, -1 for transStatus, 1 for auctionType and 0
     * for the two add-price values.
     */
    private void readIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        auctionCarIdValue = intent.getStringExtra("auctionCarId");
        carIdValue = intent.getStringExtra("carId");
        transactionIdValue = intent.getStringExtra("transactionId");
        orderIdValue = intent.getStringExtra("orderId");
        detectionIdValue = intent.getStringExtra("detectionId");
        transStatusValue = intent.getIntExtra("transStatus", -1);
        auctionTypeValue = intent.getIntExtra("auctionType", 1);
        isBuyerAddPriceValue = intent.getIntExtra("isBuyerAddPrice", 0);
        replaceMoneyValue = intent.getIntExtra("replaceMoney", 0);
        // Read after the plain extras, so the holder's ids take precedence over any auctionCarId
        // or transactionId passed directly.
        idsHolder = (PushRouteHandler) intent.getSerializableExtra(PushRouteHandler.class.getSimpleName());
        if (idsHolder != null) {
            auctionCarIdValue = idsHolder.getIds().getAuctionCarId();
            transactionIdValue = idsHolder.getIds().getTransactionId();
        }
    }

    /**
     * readIntent must run first, because loadOrderData sends the ids it reads. progressLayout is
     * looked up here, ahead of initViews, because loadOrderData uses it in onStart and in its
     * callbacks.
     */
    private void initPresenters() {
        readIntent();
        // setRefreshListener makes refresh below the presenter's way to request a full reload
        // after an action.
        balancePresenter = new TransactionPresenter(this, this);
        detailPresenter = new CancelRequestHelper(this, this, null);
        balancePresenter.setRefreshListener(this);

        progressLayout = (ProgressLayout) findViewById(R.id.progressLayout);
        // The retry button on the error view issues a full reload. initViews sets an equivalent
        // listener again later.
        progressLayout.setOnRefreshListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.logViewClick(v);
                loadOrderData();
            }
        });
        loadOrderData();
    }

    /**
     * Finds every view the binders write to and wires the click targets. bindDetail and
     * bindPriceItems use these fields without null checks, so this must have run before a load
     * result is bound.
     */
    private void initViews() {
        loadingDialog = LoadingDialog.create(this);
        findViewById(R.id.bottom_divider).setVisibility(View.GONE);
        countLayout = (RelativeLayout) findViewById(R.id.rl_count);
        countLayout.setVisibility(View.GONE);
        countDesc = (TextView) findViewById(R.id.count_desc);
        countView = (CountView) findViewById(R.id.cv_count_down);
        itemTitle = (TextView) findViewById(R.id.item_title);
        zhifenqiText = (TextView) findViewById(R.id.order_detail_zhifenqi_tv);
        itemSub = (TextView) findViewById(R.id.item_sub);
        itemCkdj = (TextView) findViewById(R.id.item_ckdj);
        gradeText = (TextView) findViewById(R.id.item_grade_issg);
        itemEnv = (TextView) findViewById(R.id.item_env);
        itemFollow = (TextView) findViewById(R.id.item_follow);
        scrollView = (InputMethodScrollView) findViewById(R.id.sv_order_detail);
        zhifenqiRecLayout = (LinearLayout) findViewById(R.id.order_detail_zhifenqi_rec);
        itemStatus = (ImageView) findViewById(R.id.item_status);
        // The status icon is turned into a right arrow, with left and right margins of 5 and 14 dp
        // converted by dp2px.
        itemStatus.setVisibility(View.VISIBLE);
        itemStatus.setImageResource(R.drawable.ic_multiple_line_right_arrow);
        RelativeLayout.LayoutParams statusItemLayoutParams= (RelativeLayout.LayoutParams) itemStatus.getLayoutParams();
        statusItemLayoutParams.leftMargin= AppUtils.dp2px(getResources(),5);
        statusItemLayoutParams.rightMargin= AppUtils.dp2px(getResources(),14);
        itemStatus.setLayoutParams(statusItemLayoutParams);
        showPriceExplainButton = (ImageView) findViewById(R.id.iv_show_price_explain);
        showPriceExplainButton.setOnClickListener(this);
        priceExplainLayout = (RelativeLayout) findViewById(R.id.rl_price_explain);
        closePriceExplainButton = (ImageView) findViewById(R.id.iv_close_price_explain);
        closePriceExplainButton.setOnClickListener(this);
        orderStatusText = (TextView) findViewById(R.id.tv_order_status);
        priceListView = (ListView) findViewById(R.id.lv_price_detail);
        payListView = (ListView) findViewById(R.id.lv_pay_detail);
        transferBondListView = (ListView) findViewById(R.id.lv_transfer_bond);
        logisticsText = (TextView) findViewById(R.id.tv_logistics);
        mentionWayLayout = (RelativeLayout) findViewById(R.id.rl_mention_car_way);
        mentionWayText = (TextView) findViewById(R.id.tv_mention_way);
        availableBalanceText = (TextView) findViewById(R.id.tv_avaliable_balance);
        returnGoldInput = (ClearEditText) findViewById(R.id.et_return_gold);
        transButtons = (LinearLayout) findViewById(R.id.ll_trans_btns);
        cancelTransButton = (Button) findViewById(R.id.cancel_trans);
        undoApplyButton = (Button) findViewById(R.id.undo_apply);
        loanButton = (Button) findViewById(R.id.loan);
        payButton = (Button) findViewById(R.id.pay);
        signContractButton = (Button) findViewById(R.id.btn_sign_contract);
        tranProofButton = (Button) findViewById(R.id.btn_tran_proof);
        balanceLayout = (RelativeLayout) findViewById(R.id.rl_balance);
        returnGoldLayout = (RelativeLayout) findViewById(R.id.rl_return_gold);
        logisticsLayout = (RelativeLayout) findViewById(R.id.rl_logistics);
        useBalanceBox = (CheckBox) findViewById(R.id.cb_use_balance);
        // Toggling the box reaches onCheckedChanged, which recomputes the settlement and to-pay
        // rows.
        useBalanceBox.setOnCheckedChangeListener(this);
        carBaseInfoLayout = (RelativeLayout) findViewById(R.id.rl_car_base_info);
        carBaseInfoLayout.setOnClickListener(this);
        payEndTimeText = (TextView) findViewById(R.id.tv_pay_end_time);
        itemImage = (ImageView) findViewById(R.id.item_image);
        priceExplainText = (TextView) findViewById(R.id.tv_price_explain);
        carContractText = (TextView) findViewById(R.id.tv_car_contract);
        reportDownloadText = (TextView) findViewById(R.id.tv_report_download);
        mentionCarLayout = (RelativeLayout) findViewById(R.id.rl_mention_car);
        mentionLabelText = (TextView) findViewById(R.id.tv_mention_label);
        mentionAddressText = (TextView) findViewById(R.id.tv_mention_address);
        itemImageZhifenqi = (ImageView) findViewById(R.id.item_image_zhifenqi);
        activityTipText = (TextView) findViewById(R.id.tv_activity_tip);
        zhijinFeeLabelsLayout = (LinearLayout) findViewById(R.id.ll_zhijin_logistics_fee_labels);
        returnZhijinTipText = (TextView) findViewById(R.id.tv_return_zhijin_tip);
        reduceLogisticsFeeTipText = (TextView) findViewById(R.id.tv_reduce_logistics_fee_tip);

        insuranceBannerLayout = findViewById(R.id.insurance_banner_layout);
        insuranceBannerLayout.setOnClickListener(this);

        // The holder is given these fields directly instead of looking them up itself, so the
        // holder and this activity share the same button instances.
        actionButtons = new TransactionViewHolder(rootView, true);
        actionButtons.transBtnsView = transButtons;
        actionButtons.cancelTransButton = cancelTransButton;
        actionButtons.undoApplyButton = undoApplyButton;
        actionButtons.loanButton = loanButton;
        actionButtons.payButton = payButton;
        actionButtons.signContractButton = signContractButton;

        actionButtons.checkBox = useBalanceBox;
        actionButtons.tranProofButton = tranProofButton;
        actionButtons.addToStoreButton = (Button) findViewById(R.id.btn_add_to_store);
        actionButtons.vehiclesSoldOutButton = (Button) findViewById(R.id.btn_vehicles_sold_out);
        actionButtons.resellTipText = (TextView) findViewById(R.id.tv_resell_tip);
        actionButtons.contentLayout = (LinearLayout) findViewById(R.id.ll_resell_tip);
        actionButtons.increasePriceButton = (Button) findViewById(R.id.btn_increase_price);
        actionButtons.returnPlacePriceText = (TextView) findViewById(R.id.tv_return_place_price);

        progressLayout.setOnRefreshListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.logViewClick(v);
                loadOrderData();
            }
        });
        orderStatusText.setOnClickListener(this);
        reportDownloadText.setOnClickListener(this);
        // Recommendations are added only for status 0 or 1, so the -1 default from launches that
        // omit transStatus adds nothing. The fragment's second argument is, for example,
        // orderDetail_0. commitAllowingStateLoss lets the add proceed even after state has been
        // saved.
        if (transStatusValue == 0 || transStatusValue == 1) {
            RecommendCarFragment fragment = RecommendCarFragment
                    .newInstance(auctionCarIdValue, "orderDetail_" + transStatusValue);
            getSupportFragmentManager().beginTransaction()
                    .add(com.rennevel.aldalor.R.id.fl_container, fragment).commitAllowingStateLoss();
        }
    }

    /**
     * Request 100 reloads only on RESULT_OK. Request 301 starts the credit application when the
     * result is -1, the value of RESULT_OK, and both the presenter and the loan button exist.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                loadOrderData();
            }
        } else if (requestCode == 301) {
            if (resultCode == -1 && balancePresenter != null && loanButton != null) {
                balancePresenter.startCreditApply();
            }
        }
    }

    /**
     * Sends two independent requests. The order detail request drives all binding and the progress
     * layout, and the banner check only reveals the insurance banner. Each call rebinds everything
     * from scratch.
     */
    private void loadOrderData() {
        int auctionType = auctionTypeValue;
        BuyerApi.getInstance().getOrderDetail(this.getClass().getName(), auctionCarIdValue,
                transactionIdValue, auctionType + "", new RequestCallback<Result<OrderDetail>>() {
                    @Override
                    public void onSuccess(Result<OrderDetail> result) {
                        // The result is dropped if the activity has finished meanwhile, so no view
                        // of a closing screen is touched.
                        if (AppUtils.isActivityFinished(OrderDetailActivity.this)) {
                            return;
                        }
                        if (result.getResultCode() == 0) {
                            progressLayout.showContent();
                            orderDetail = result.getResultData();
                            if (orderDetail == null) {
                                // A success with no data shows the content and binds nothing.
                                // orderDetail becomes null, so the click handlers that check it do
                                // nothing.
                                return;
                            } else {
                                // A positive transType from the server replaces the launch auction
                                // type for this request and every later one.
                                if (orderDetail.getTransType() > 0) {
                                    auctionTypeValue = orderDetail.getTransType();
                                }

                                // Type 2 is stored on the order as 4 and other types pass through,
                                // e.g. 2 gives 4 and 3 stays 3. The launch ids and add-price
                                // values then overwrite whatever the server returned for those
                                // fields.
                                int authp = auctionTypeValue == 2 ? 4 : auctionTypeValue;
                                orderDetail.setAuctionType(authp);
                                orderDetail.setDetectionId(detectionIdValue);
                                orderDetail.setTransactionId(transactionIdValue);
                                orderDetail.setAuctionCarId(auctionCarIdValue);
                                orderDetail.setIsBuyerAddPrice(isBuyerAddPriceValue);
                                orderDetail.setReplaceMoney(replaceMoneyValue);

                                // 价格说明
                                if (!TextUtils.isEmpty(orderDetail.getDeductionInformation())) {
                                    priceExplainLayout.setVisibility(View.VISIBLE);
                                    priceExplainText.setText(orderDetail.getDeductionInformation());
                                } else {
                                    priceExplainLayout.setVisibility(View.GONE);
                                }

                                // The report link appears only for users of kind 3 when the order
                                // has a PDF url.
                                if (AppContext.getInstance().getUser().getKind() == 3
                                        && !TextUtils.isEmpty(orderDetail.getDetectionPdfUrl())) {
                                    reportDownloadText.setVisibility(View.VISIBLE);
                                }

                                // Binding runs in this order: header, price rows, address,
                                // contract, then the presenter's buttons. bindContract reads the
                                // orderDetail field assigned above rather than taking a parameter.
                                bindDetail(orderDetail);
                                bindPriceItems(orderDetail);
                                bindMentionInfo(orderDetail);
                                bindContract();
                                balancePresenter.bind(orderDetail, actionButtons, null, transStatusValue);
                                detailPresenter.setRequestId(transactionIdValue);
                                // Clearing the holder means a later failed reload passes null
                                // login extras to handleResultError.
                                idsHolder = null;
                                if (orderDetail.getIsShowZhiFenQi() == 1) {
                                    zhifenqiRecLayout.setVisibility(View.VISIBLE);
                                    itemImageZhifenqi.setVisibility(View.VISIBLE);
                                    // getIncome is inserted as is before the unit, e.g. an income
                                    // of 1.5 reads 帮您卖车能赚 1.5万元(含返佣).
                                    zhifenqiText.setText("帮您卖车能赚 " + orderDetail.getIncome() + "万元(含返佣)");
                                } else {
                                    zhifenqiRecLayout.setVisibility(View.GONE);
                                    itemImageZhifenqi.setVisibility(View.GONE);
                                }

                                // Copied after the presenter has bound, so only code that reads
                                // the order later sees the copied flag.
                                orderDetail.setIsZhiFenQi(orderDetail.getIsShowZhiFenQi());
                            }
                        } else {
                            // A non-zero result code shows the retry view and leaves error
                            // handling to AppUtils. Login extras are passed only while the push
                            // holder is still set.
                            progressLayout.showDefaultError(true);
                            AppUtils.handleResultError(result, OrderDetailActivity.this, true,
                                    idsHolder != null ? idsHolder.buildLoginExtras() : null);

                        }
                    }

                    @Override
                    public void onStart() {
                        // Shows the progress state for every load, including reloads triggered by
                        // broadcasts and by the presenter.
                        progressLayout.showProgress();
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        progressLayout.showDefaultError(true);
                        ErrorHandler.showError(t, errorNo, strMsg);
                    }
                });
        BuyerApi
                .getInstance()
                .ifCanShowEw(TAG, carIdValue, orderIdValue, transactionIdValue,
                        new RequestCallback<Result<YanBaoCarData>>() {

                            @Override
                            public void onSuccess(
                                    Result<YanBaoCarData> result) {
                                if (result.getResultCode() == 0 && result.getResultData() != null) {
                                    yanbaoCar = result.getResultData();
                                    // The banner is only ever made visible here. Any tag other
                                    // than "1" leaves its visibility as it was.
                                    if (yanbaoCar.getShowEwTag().equals("1")) {
                                        insuranceBannerLayout.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    // A non-zero code or empty data shows the server message as a
                                    // toast.
                                    ToastUtils2.showToast(result.getResultMessage());
                                }
                            }

                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onFailure(Throwable t, int errorNo, String strMsg) {
                                ErrorHandler.showError(t, errorNo, strMsg);
                            }
                        });
    }

    /**
     * Fills the car header, pay deadline, status text, image, countdown, rebate labels and
     * activity tips. It returns early on a null order.
     */
    private void bindDetail(OrderDetail trans) {
        if (trans == null) {
            return;
        }
        // A deadline of "0" is treated like an empty one and hides the line.
        if (!TextUtils.isEmpty(trans.getPayEndTime()) && !"0".equals(trans.getPayEndTime())) {
            payEndTimeText.setVisibility(View.VISIBLE);
            payEndTimeText.setText(getString(R.string.pay_end_time, trans.getPayEndTime()));
        } else {
            payEndTimeText.setVisibility(View.GONE);
        }
        itemTitle.setText(AppUtils.getCarTitle(trans));
        itemSub.setText(Html.fromHtml(AppUtils.getCarSubtitleHtml(trans)));
        itemCkdj.setText(trans.getCarRating());
        AddPriceDialogs.bindAccidentLabel(gradeText, trans.getAccidentCar(), trans.getAccidentDes(), false);
        itemEnv.setText(trans.getCarEnv());
        itemFollow.setVisibility(View.GONE);
        String statusName = trans.getStatusName();
        // The arrow is set first and then removed unless rpStatus is 1 or 2, so it shows only for
        // those two values.
        orderStatusText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_car_gray, 0);
        if (trans.getRpStatus() == 1 || trans.getRpStatus() == 2) {

        } else {
            orderStatusText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        orderStatusText.setText(statusName);
        String imgUrl = "";
        // Type 2 uses the special image url builder, and every other type uses the default one.
        // The image is loaded only while the context is valid.
        if (trans.getAuctionType() == 2) {
            imgUrl = AppUtils.getSpecialImageUrl(trans.getDefaultImg());
        } else {
            imgUrl = AppUtils.getDefaultImageUrl(trans.getDefaultImg());
        }
        if (AppUtils.isContextValid(getContext())) {
            ImageLoader2.create(getContext()).loadImage(
                    imgUrl, itemImage, R.drawable.default_item,
                    R.drawable.default_item);
        }
        if (!TextUtils.isEmpty(trans.getCountDownTime())) {
            countLayout.setVisibility(View.VISIBLE);
            countDesc.setText("确认剩余：");
            // The countdown string is started together with the time offset held by AppContext.
            countView.start(trans.getCountDownTime(), AppContext.getInstance().getTimeOffset());
        }
        else {
            countLayout.setVisibility(View.GONE);
        }

        // 返佣
        CarAuctionHelper.bindActivityRebate(trans, zhijinFeeLabelsLayout,
                returnZhijinTipText, reduceLogisticsFeeTipText);
        // 活动信息
        if (AppUtils.isNotEmpty(trans.getActivityInfo())) {
            // setText resets the text on each bind before one line is appended per tip. For
            // example, two tips give a header line and two tip lines, each ending in a newline.
            activityTipText.setText("优惠活动\n");
            for (String tip : trans.getActivityInfo()) {
                activityTipText.append(tip + "\n");
            }
        } else {
            activityTipText.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the three row lists from scratch and replaces the adapters, so a reload never
     * yields duplicate rows. Amounts are in cents and pass through formatPrice. Rows appear only
     * for positive amounts, except the three coupon rows, which are always added.
     */
    private void bindPriceItems(OrderDetail trans) {
        if (trans == null) {
            return;
        }
        priceItems.clear();
        payItems.clear();
        transferBondItems.clear();
        String title = "您的出价";
        // When the signed-in buyer id equals the order's seller id, the viewer is the seller, and
        // the first row is labelled as the buyer's bid.
        if (TextUtils.equals(AppContext.getInstance().getUser().getBuyerId(),
                trans.getSellerId())) {
            title = "买家出价";
        }
        if (trans.getMyPrice() > 0) {
            priceItems.add(new CouponSelectionAdapter.RowItem(title, 0, formatPrice(trans.getMyPrice()), com.rennevel.aldalor.R.color.blue));
        }
        if (trans.getTransactionPrice() > 0) {
            priceItems.add(new CouponSelectionAdapter.RowItem("成交价", 0, formatPrice(trans.getTransactionPrice()), R.color.pure_red));
        }
        if (trans.getLoanFee() > 0) {
            String feeName = "贷款手续费";
            // The fee label changes when CarAuctionHelper reports the loan product applies. It
            // checks the orderDetail field, which is the same object as trans when reached from
            // loadOrderData.
            if (CarAuctionHelper.isLoanProductEligible(orderDetail)) {
                feeName = "服务费";
            }
            transferBondItems.add(new CouponSelectionAdapter.RowItem(feeName, 0, "+ " + formatPrice(trans.getLoanFee()), com.welvarex.card.R.color.black).setSmallDividerVisible(true).setBoldValue(false));
        }
        if (trans.getNegotiatePrice() > 0) {
            transferBondItems.add(new CouponSelectionAdapter.RowItem("现金议价", 0, "+ " + formatPrice(trans.getNegotiatePrice()), com.welvarex.card.R.color.black));
        }
        if (trans.getOwnershipDeposit() > 0) {
            transferBondItems.add(new CouponSelectionAdapter.RowItem("过户保证金", R.color.text_darker_gray, "+ " + formatPrice(trans.getOwnershipDeposit()), com.welvarex.card.R.color.black));
        }
        if (trans.getAgencyFee() > 0) {
            transferBondItems.add(new CouponSelectionAdapter.RowItem("代办费用", 0, "+ " + formatPrice(trans.getAgencyFee()), com.welvarex.card.R.color.black));
        }
        if (trans.getLogisticFee() > 0) {
            transferBondItems.add(new CouponSelectionAdapter.RowItem("物流费用", 0, "+ " + formatPrice(trans.getLogisticFee()), com.welvarex.card.R.color.black));
        }
        if (trans.getCreditCardPaymentsTotalFee() > 0) {
            transferBondItems.add(new CouponSelectionAdapter.RowItem("信用卡费用", 0, "+ " + formatPrice(trans.getCreditCardPaymentsTotalFee()), com.welvarex.card.R.color.black));
        }

        // Deductions carry a minus prefix and additions in the transfer list a plus. For example,
        // 250000 cents of balance shows as "- " followed by formatAmount(2500.0) and 元.
        if (trans.getUsedBalance() > 0) {
            payItems.add(new CouponSelectionAdapter.RowItem("抵置金", 0, "- " + formatPrice(trans.getUsedBalance()), com.welvarex.card.R.color.black));
        }

        // 抵返点金
        if (trans.getBuyerGoldCan() > 0) {
            CouponSelectionAdapter.RowItem reduceGoldPriceLine = new CouponSelectionAdapter.RowItem("抵返点金", 0, "- " + formatPrice(trans.getBuyerGoldCan()), com.welvarex.card.R.color.black);
            payItems.add(reduceGoldPriceLine);
        }
        // 现金优惠
        if (trans.getAllowancePrice() > 0) {
            CouponSelectionAdapter.RowItem reduceAllowancePriceLine = new CouponSelectionAdapter.RowItem("现金优惠", 0, "- " + formatPrice(trans.getAllowancePrice()), com.welvarex.card.R.color.black);
            payItems.add(reduceAllowancePriceLine);
        }

        // One scratch list is reused for the three coupon groups in turn. Meanwhile, selected
        // collects every coupon whose status is 2 across all groups and is handed to payAdapter as
        // the preselected set.
        List<DiscountCouponModel.CouponsBean> data = new ArrayList<>();

        boolean selectCoupon = trans.getCanUseCoupons() == 1 ? true : false;
        data.clear();
        if (trans.getCouponList() != null) {
            if (trans.getCouponList().getGetCarDeductionCoupon() != null) {
                data.addAll(trans.getCouponList().getGetCarDeductionCoupon());
            }
        }

        ArrayList<DiscountCouponModel.CouponsBean> selected = new ArrayList<>();
        for (DiscountCouponModel.CouponsBean bean : data) {
            // Status 2 marks a coupon as already chosen, and the flag is written onto the bean
            // itself.
            boolean isSelect = bean.getStatus() == 2;
            bean.setSelect(isSelect);
            if (bean.isSelect()) {
                selected.add(bean);
            }
        }

        boolean hasTiCheCoupon = AppUtils.isNotEmpty(data);
        double ticheDiKou = AppUtils.toDouble(trans.getTiCheDiKou());
        int buttonColor = com.welvarex.card.R.color.black;
        String ticheRightText = null;
        String ticheActionText = null;
        boolean enabled;
        boolean arrowVisible;
        // The pickup coupon row has four outcomes. If already used, it shows the deducted amount
        // and is enabled only if coupons may be used and exist. If usable with coupons, it shows
        // 请选择 and is enabled. If usable without coupons, it shows a purchase prompt in gray, with
        // no arrow and an action text. Otherwise it shows 无 and is disabled.
        if (trans.getTiCheDiKouUsed() == 1) {
            // TiCheDiKou is a cent string. For example, "3000" becomes 3000.0, then 30.0 after
            // dividing by 100, and shows as "-" then formatAmount(30.0) then 元.
            ticheRightText = "-" + AppUtils.formatAmount(ticheDiKou / 100d) + "元";
            enabled = selectCoupon && hasTiCheCoupon;
            arrowVisible = true;
        } else if (selectCoupon) {
            if (hasTiCheCoupon) {
                enabled = true;
                arrowVisible = true;
                ticheRightText = "请选择";
            } else {
                ticheRightText = "购买提车券更划算";
                enabled = false;
                arrowVisible = false;
                buttonColor = R.color.gray_annotation_des_text;
                ticheActionText = getResources().getString(R.string.to_buy_order_detail);
            }
        } else {
            enabled = false;
            arrowVisible = true;
            ticheRightText = "无";
        }

        CouponSelectionAdapter.RowItem ticheItem = new CouponSelectionAdapter
                .RowItem("提车抵扣券", 0, ticheRightText, buttonColor)
                .setSmallDividerVisible(true)
                .setArrowVisible(arrowVisible)
                .addCoupons(data)
                .setEnabled(enabled)
                .setActionText(ticheActionText);
        payItems.add(ticheItem);


        data.clear();
        if (trans.getCouponList() != null) {
            if (trans.getCouponList().getImsDeductionCoupon() != null) {
                data.addAll(trans.getCouponList().getImsDeductionCoupon());
            }
        }
        for (DiscountCouponModel.CouponsBean bean : data) {
            boolean isSelect = bean.getStatus() == 2;
            bean.setSelect(isSelect);
            if (bean.isSelect()) {
                selected.add(bean);
            }
        }

        boolean hasWuliuCoupon = AppUtils.isNotEmpty(data);
        double wuLiuDiKou = AppUtils.toDouble(trans.getWuLiuDiKou());
        boolean wuLiuUsed = trans.getWuLiuDiKouUsed() == 1;
        // A used coupon shows the deducted amount; otherwise the row shows 请选择 when coupons may be
        // used and this group has any, else 无. The row is enabled whenever coupons may be used and
        // the group is non-empty, even when already used.
        CouponSelectionAdapter.RowItem wuliuItem = new CouponSelectionAdapter
                .RowItem("物流优惠券", 0,
                wuLiuUsed ? "-" + AppUtils.formatAmount(wuLiuDiKou / 100d) + "元" : selectCoupon && hasWuliuCoupon ? "请选择" : "无", com.welvarex.card.R.color.black)
                .setSmallDividerVisible(true).setArrowVisible(true)
                .addCoupons(data)
                .setEnabled(selectCoupon && hasWuliuCoupon);
        payItems.add(wuliuItem);

        data.clear();
        if (trans.getCouponList() != null) {
            if (trans.getCouponList().getAgentsCoupon() != null) {
                data.addAll(trans.getCouponList().getAgentsCoupon());
            }
        }
        for (DiscountCouponModel.CouponsBean bean : data) {
            boolean isSelect = bean.getStatus() == 2;
            bean.setSelect(isSelect);
            if (bean.isSelect()) {
                selected.add(bean);
            }
        }
        boolean hasDaibanCoupon = AppUtils.isNotEmpty(data);
        double daibanDiKou = AppUtils.toDouble(trans.getDaiBanDiKou());
        boolean daibanUsed = trans.getDaiBanDiKouUsed() == 1;
        // Agency coupons follow the same label and enable rule as the logistics coupon row.
        CouponSelectionAdapter.RowItem daibanItem = new CouponSelectionAdapter
                .RowItem("代办优惠券", 0,
                daibanUsed ? "-" + AppUtils.formatAmount(daibanDiKou / 100d) + "元" : selectCoupon && hasDaibanCoupon ? "请选择" : "无", com.welvarex.card.R.color.black)
                .setSmallDividerVisible(true).setArrowVisible(true)
                .addCoupons(data).setEnabled(selectCoupon && hasDaibanCoupon);
        payItems.add(daibanItem);

        if (trans.getFinalPrice() > 0) {
            CouponSelectionAdapter.RowItem jiesuanjiaLine = new CouponSelectionAdapter.RowItem("结算价", 0, formatPrice(trans.getFinalPrice()), com.welvarex.card.R.color.black).setSmallDividerVisible(true)
                    .setBigDividerVisible(true).setBoldValue(false);
            payItems.add(jiesuanjiaLine);
        }

        if (trans.getPaidAmount() > 0) {
            CouponSelectionAdapter.RowItem yizhifuLine = new CouponSelectionAdapter.RowItem("已支付", 0, "- " + formatPrice(trans.getPaidAmount()), R.color.pure_red).setSmallDividerVisible(true);
            payItems.add(yizhifuLine);
        }
        if (trans.getBackDeposit() > 0) {
            int valueColor = R.color.pure_red;
            // A refund at least as large as the ownership deposit is shown in green, otherwise in
            // red. For example, 50000 returned against a 50000 deposit is green.
            if (trans.getBackDeposit() >= trans.getOwnershipDeposit()) {
                valueColor = com.rennevel.aldalor.R.color.green;
            }
            CouponSelectionAdapter.RowItem yituiLine = new CouponSelectionAdapter.RowItem("已退", R.color.text_gray, "- " + formatPrice(trans.getBackDeposit()), valueColor);
            payItems.add(yituiLine);
        }
        if (trans.getToPayAmount() > 0) {
            CouponSelectionAdapter.RowItem daizhifuLine = new CouponSelectionAdapter.RowItem("待支付", 0, formatPrice(trans.getToPayAmount()), R.color.pure_red).setSmallDividerVisible(true);
            payItems.add(daizhifuLine);
        }

        // Each adapter gets balancePresenter as its third argument, and only payAdapter receives
        // the preselected coupons.
        priceAdapter = new CouponSelectionAdapter(getContext(), priceItems, balancePresenter);
        priceListView.setAdapter(priceAdapter);
        payAdapter = new CouponSelectionAdapter(getContext(), payItems, balancePresenter);
        payAdapter.setCoupons(selected);
        payListView.setAdapter(payAdapter);
        transferBondAdapter = new CouponSelectionAdapter(getContext(), transferBondItems, balancePresenter);
        transferBondListView.setAdapter(transferBondAdapter);

        // Resets the 待支付 row to the server amount with no balance and no deduction applied.
        updatePayAmount(false, 0);

        // Runs after the adapters are set, so the heights are fixed from the new rows.
        AppUtils.fixListViewHeight(priceListView);
        AppUtils.fixListViewHeight(payListView);
        AppUtils.fixListViewHeight(transferBondListView);
        if (!TextUtils.isEmpty(trans.getLogistic())) {
            logisticsText.setText(trans.getLogistic());

        } else {
            logisticsLayout.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(trans.getTidang())) {
            mentionWayText.setText(trans.getTidang());

        } else {
            mentionWayLayout.setVisibility(View.GONE);
        }
        // Status 603 hides both the balance row and the gold input, whatever the amounts.
        if (trans.getAvailableBalance() <= 0 || trans.getStatus() == 603) {
            balanceLayout.setVisibility(View.GONE);
        } else {
            balanceLayout.setVisibility(View.VISIBLE);
            availableBalanceText.setText(formatPrice(trans.getAvailableBalance()));
        }
        final int buyerGoldCan = trans.getBuyerGoldCan();
        final String goldHint = String
                .format("最多可用%s", formatPrice(buyerGoldCan));
        if (buyerGoldCan > 0 && trans.getStatus() != 603) {
            returnGoldInput.setHint(goldHint);
            scrollView
                    .setOnSizeChangedListener(new InputMethodScrollView.OnSizeChangedListener() {

                        @Override
                        public void onViewSizeChanged(int w, int h, int oldw,
                                                      int oldh) {
                            // When the scroll view shrinks, a scroll is posted to the content end
                            // minus 80 dp. Posting makes it run after the current layout pass.
                            if (h < oldh) {
                                new Handler().postDelayed(new Runnable() {

                                    @Override
                                    @SuppressLint("RestrictedApi")
                                    public void run() {
                                        int mScreenMarginBottom = AppUtils.dp2px(getResources(), 80);
                                        scrollView
                                                .scrollTo(
                                                        0,
                                                        scrollView
                                                                .computeVerticalScrollRange()
                                                                - scrollView
                                                                .getHeight()
                                                                - mScreenMarginBottom);

                                    }

                                }, 0);
                            }
                            // 保证失去焦点的时候才检查结算金额
                            if (h >= oldh) {
                                checkGoldInput(buyerGoldCan, goldHint);
                            }
                        }
                    });
            // Removing the previous watcher first keeps a single watcher on the input across
            // reloads.
            if (goldWatcher != null) {
                returnGoldInput.removeTextChangedListener(goldWatcher);
            }
            goldWatcher = new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {

                }

                // Every edit is clamped by checkGoldInput, which then refreshes the prices. When
                // checkGoldInput rewrites the text, this watcher fires once more. The rewritten
                // value no longer exceeds the limit, so the repeat stops there.
                @Override
                public void afterTextChanged(Editable s) {
                    if (s != null) {
                        checkGoldInput(buyerGoldCan, goldHint);
                    }

                }
            };
            returnGoldInput.addTextChangedListener(goldWatcher);

        } else {
            returnGoldLayout.setVisibility(View.GONE);
        }
        // When both the balance row and the gold row are shown, the divider under the balance row
        // is hidden.
        if (trans.getAvailableBalance() > 0 && buyerGoldCan > 0 && trans.getStatus() != 603) {
            findViewById(R.id.line_usebalance).setVisibility(View.GONE);
        }
    }

    /**
     * Hidden only when both the store name and the address are empty. The label depends on whether
     * the viewer is the seller, and the text puts the store name on the line above the address.
     */
    private void bindMentionInfo(OrderDetail trans) {
        if (TextUtils.isEmpty(trans.getStoreName()) && TextUtils.isEmpty(trans.getDetailAddress())) {
            mentionCarLayout.setVisibility(View.GONE);
        } else {
            mentionCarLayout.setVisibility(View.VISIBLE);
            if (TextUtils.equals(AppContext.getInstance().getUser().getBuyerId(), trans.getSellerId())) {
                mentionLabelText.setText("交车地址");
            } else {
                mentionLabelText.setText("提车地址");
            }
            mentionAddressText.setText(trans.getStoreName() + "\n" + trans.getDetailAddress());
        }
    }

    /**
     * Reads the orderDetail field, so it must run after that field is set. LinkMovementMethod lets
     * the clickable span receive taps, and the span opens the contract in WebActivity.
     */
    private void bindContract() {
        if (TextUtils.isEmpty(orderDetail.getViewContract())) {
            carContractText.setVisibility(View.GONE);
        } else {
            carContractText.setVisibility(View.VISIBLE);
            carContractText.setMovementMethod(LinkMovementMethod.getInstance());
            SpannableStringBuilder contractText = AppUtils.applyClickableSpans(
                    Html.fromHtml("点击查看<a href='/'>《车辆买卖事宜代理合同》</a>"),
                    new ClickableSpan[]{new ClickableSpan() {
                        @Override
                        public void onClick(View view) {
                            openContract();
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            // Colours the link with linkcolor and underlines it, on top of the
                            // default styling applied by the parent call.
                            ds.setColor(getResources().getColor(R.color.linkcolor));
                            ds.setUnderlineText(true);
                        }
                    }});
            carContractText.setText(contractText);
        }
    }

    /**
     * Converts cents to yuan before formatting. For example, 12345 becomes 123.45, and the result
     * is formatAmount(123.45) followed by 元.
     */
    private String formatPrice(double priceCent) {
        return AppUtils.formatAmount(priceCent / 100d) + "元";
    }

    /**
     * Takes the server's to-pay amount, subtracts the balance when it is used, then subtracts the
     * deduction. For example, 100000 - 20000 - 5000 = 75000, shown as 750 yuan. A result of zero
     * or less blanks the 待支付 row instead of showing a negative amount.
     */
    private void updatePayAmount(boolean balanceUsed, int deduction) {
        int newFinal = orderDetail.getToPayAmount();
        if (balanceUsed) {
            newFinal = newFinal - orderDetail.getAvailableBalance();
        }
        newFinal = newFinal - deduction;
        String valueText = "";
        if (newFinal > 0) {
            valueText = formatPrice(newFinal);
        }
        if (AppUtils.isNotEmpty(payItems)) {
            for (CouponSelectionAdapter.RowItem row : payItems) {
                // Rows are matched by their title text, so the title here must stay identical to
                // the one used in bindPriceItems.
                if (TextUtils.equals(row.title, "待支付")) {
                    row.value = valueText;
                    break;
                }
            }
        }
        payAdapter.notifyDataSetChanged();
    }

    /**
     * The input is in whole yuan while maxGold is in cents. For example, maxGold 5050 allows up to
     * 50.5, so 60 is replaced by 50 (integer division) with a toast, while 50 is kept. Text that
     * does not parse as an integer is cleared with the same toast. Either way the prices are
     * refreshed afterwards.
     */
    private void checkGoldInput(int maxGold, String toastMsg) {
        try {
            String goldInputStr = returnGoldInput.getText().toString();
            int gold = Integer.valueOf(TextUtils.isEmpty(goldInputStr) ? "0"
                    : goldInputStr);
            if (gold > maxGold / 100d) {
                returnGoldInput
                        .setText("" + (maxGold / 100));
                returnGoldInput.setSelection(returnGoldInput
                        .getText().length());
                ToastUtils2
                        .showToast(toastMsg, getApplicationContext());
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            ToastUtils2.showToast(toastMsg, getApplicationContext());
            returnGoldInput.setText("");
        }
        refreshPrices();
    }

    private void openContract() {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("title", "签署合同");
        intent.putExtra(URL.class.getSimpleName(), orderDetail.getViewContract());
        startActivity(intent);
    }

    /**
     * Recomputes every row that depends on the balance box and the gold input. It also passes the
     * balance in cents and the gold deduction to the presenter.
     */
    private void refreshPrices() {
        if (orderDetail == null || balancePresenter == null) {
            return;
        }
        boolean balanceUsed = useBalanceBox.isChecked();
        int balance = balanceUsed ? orderDetail.getAvailableBalance() : 0;
        balancePresenter.setBalanceUsed(balance);
        int goldDeduction = 0;
        if (!TextUtils.isEmpty(returnGoldInput.getText().toString())) {
            // The yuan input is scaled to cents and capped at buyerGoldCan. For example, 50
            // becomes 5000, and with buyerGoldCan at 4000 it is cut to 4000.
            goldDeduction = Integer.valueOf(returnGoldInput.getText()
                    .toString())
                    * 100;
        }
        if (goldDeduction > orderDetail.getBuyerGoldCan()) {
            goldDeduction = orderDetail.getBuyerGoldCan();
        }
        balancePresenter.setCouponDeduction(goldDeduction);

        if (AppUtils.isNotEmpty(payItems)) {
            for (CouponSelectionAdapter.RowItem row : payItems) {
                if (TextUtils.equals("结算价", row.title)) {
                    // The settlement row shows the final price minus the balance and the gold
                    // deduction. For example, 300000 - 20000 - 5000 = 275000, shown in red while
                    // the balance is used and in gray otherwise.
                    double newFinal = orderDetail.getFinalPrice();
                    newFinal = newFinal - balance - goldDeduction;
                    row.value = formatPrice(newFinal);
                    if (balanceUsed) {
                        row.valueColor = com.rennevel.aldalor.R.color.red;
                    } else {
                        row.valueColor = R.color.text_darker_gray;

                    }
                    break;
                }
            }
        }
        payAdapter.notifyDataSetChanged();
        updatePayAmount(balanceUsed, goldDeduction);
        updateTransactionPrice(balanceUsed, goldDeduction);
        // When the balance is used, the pickup coupon that payAdapter finds is reported to the
        // presenter with a false checked flag.
        if (balanceUsed) {
            balancePresenter.onCouponChecked(false, payAdapter.findTicheCoupon());
        }
    }

    /**
     * Rewrites the 成交价 row from the order's transaction price, leaving it blank when that price is
     * zero or less.
     */
    private void updateTransactionPrice(boolean balanceUsed, int goldDeduction) {
        double transactionPrice = orderDetail.getTransactionPrice();
        String valueText = "";
        if (transactionPrice > 0) {
            valueText = formatPrice(transactionPrice);
        }
        if (AppUtils.isNotEmpty(priceItems)) {
            for (CouponSelectionAdapter.RowItem row : priceItems) {
                if (TextUtils.equals(row.title, "成交价")) {
                    row.value = valueText;
                    break;
                }
            }
        }
        priceAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the balance box is registered with this listener, and the id check keeps any other
        // button from recomputing prices.
        if (buttonView.getId() == R.id.cb_use_balance) {
            refreshPrices();
        }
    }

    /**
     * Called by TransactionPresenter after an action; reloads the whole order.
     */
    @Override
    public void refresh() {
        loadOrderData();
    }

    /**
     * Returns null until the first successful load.
     */
    public OrderDetail getOrderDetail() {
        return orderDetail;
    }

    /**
     * Returns payAdapter, which is null until the first successful bind.
     */
    public CouponSelectionAdapter applyRedTheme() {
        return payAdapter;
    }

    /**
     * Returns priceAdapter, which is null until the first successful bind.
     */
    public CouponSelectionAdapter getPageKey() {
        return priceAdapter;
    }

    /**
     * Returns the live priceItems list that priceAdapter displays, and bindPriceItems refills it
     * on each load.
     */
    public List<CouponSelectionAdapter.RowItem> notifyActivityFinished() {
        return priceItems;
    }

    /**
     * Returns the live payItems list, which bindPriceItems refills and refreshPrices edits in
     * place.
     */
    public List<CouponSelectionAdapter.RowItem> getPayItems() {
        return payItems;
    }

    public CheckBox getUseBalanceBox() {
        return useBalanceBox;
    }

    @Override
    public void onClick(View v) {
        ClickTracker.logViewClick(v);
        switch (v.getId()) {
            case R.id.iv_show_price_explain:
                // Showing the explanation posts a scroll to the bottom, so it runs after the newly
                // visible layout has been laid out.
                showPriceExplainButton.setVisibility(View.GONE);
                priceExplainLayout.setVisibility(View.VISIBLE);
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.fullScroll(View.FOCUS_DOWN);
                    }
                });
                break;
            case R.id.iv_close_price_explain:
                showPriceExplainButton.setVisibility(View.VISIBLE);
                priceExplainLayout.setVisibility(View.GONE);
                break;
            case R.id.rl_car_base_info:
                openCarDetail();
                break;
            case R.id.insurance_banner_layout:
                if (orderDetail == null) {
                    break;
                }
                // The page url carries the loaded order's car and order ids, and the banner data
                // from ifCanShowEw goes along with it.
                JSBridgeActivity.startWithCarData(this, ApiUrls.businessHost + "/index?pageType=2&carId=" + orderDetail.getCarId() + "&orderId=" + orderDetail.getOrderId(), yanbaoCar);
                break;
            case R.id.tv_order_status:
                if (orderDetail == null) {
                    return;
                }

                // An rpStatus of 0 opens nothing. Any other value opens TranCancelLogActivity,
                // including values for which bindDetail removed the arrow.
                if (orderDetail.getRpStatus() != 0) {
                    TranCancelLogActivity.start(this, orderDetail.getTransactionId(), orderDetail.getRpStatus());

                }
                break;

            case R.id.tv_report_download:
                if (orderDetail != null && !TextUtils.isEmpty(orderDetail.getDetectionPdfUrl())) {
                    final String url = orderDetail.getDetectionPdfUrl();
                    downloadReport(url);
                }

                break;
            default:
                break;
        }

    }

    /**
     * Downloading takes three steps. appSpread fetches the file info behind a loading dialog,
     * confirmDownload shows the size and asks for confirmation, and downloadFile opens a
     * DownloadProgressDialog with the url and file name. A failed info request only closes the
     * loading dialog.
     */
    private void downloadReport(final String orderDetailPdfUrl) {
        BuyerApi.getInstance().appSpread(TAG, orderDetailPdfUrl, new RequestCallback<DownloadInfo>() {
            @Override
            public void onSuccess(DownloadInfo fileSize) {
                loadingDialog.dismiss();
                confirmDownload(orderDetailPdfUrl, fileSize);
            }

            @Override
            public void onStart() {
                loadingDialog.show();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                loadingDialog.dismiss();
            }
        });
    }

    private void confirmDownload(final String url, final DownloadInfo fileSize) {
        // Formatter.formatFileSize turns the byte count into a size string with units suited to
        // the current locale.
        AppDialog.showTwoButtonDialog(this, "温馨提示",
                String.format("　　本检测报告大小为%s，确认下载？　　",
                        Formatter.formatFileSize(this, fileSize.size)),
                R.drawable.selector_btn_blue_bg, com.rennevel.aldalor.R.drawable.button_gray_bg,
                "确定", "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickTracker.logViewClick(v);
                        downloadFile(url, fileSize);
                    }
                }, null, null);
    }

    private void downloadFile(String url, DownloadInfo fileSize) {
        DownloadProgressDialog dialog = new DownloadProgressDialog(OrderDetailActivity.this, url, fileSize.fileName);
        dialog.show();
    }



    private void openCarDetail() {
        if (orderDetail == null) {
            return;
        }
        // Opens the car detail for the loaded order with fixed arguments and this class's simple
        // name as the source.
        AppUtils.openCarDetail(this, 1, 0, orderDetail,
                this.getClass().getSimpleName(), -1, false, "", 0.0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and page end are reported in pairs, in onResume and onPause, under the same
        // page name.
        AppUtils.onPageStart(AppConfig2.PageNames.ORDER_DETAIL_PAGE);
    }

    @Override
    public void onPause() {
        super.onPause();
        AppUtils.onPageEnd(AppConfig2.PageNames.ORDER_DETAIL_PAGE);
    }


}
