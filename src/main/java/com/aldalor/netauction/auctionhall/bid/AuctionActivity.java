/*
 * Runs the bid screen for one auctioned car. It reads the Auction from the launching intent, loads
 * the bid details through BuyerApi and draws them, and lets the user bid, place a proxy bid before
 * the start, buy at a fixed price in one step, or cancel a bid. The auction status (501 not
 * started, 502 started) and whether myPrice is zero together choose the submit button's label and
 * which request it sends. One shared countdown drives the state changes: when it ends it moves 501
 * to 502 or shows the end dialog, and in quick-sold mode it also re-fetches the bid details
 * through an interval listener. Other screens learn of results through local broadcasts that carry
 * where_from and position, and a successful bid opens BidSuccessActivity.
 */
package com.aldalor.netauction.auctionhall.bid;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.auctionhall.MainActivity;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.aldalor.netauction.core.common.WebActivity;
import com.aldalor.netauction.core.model.Auction;
import com.aldalor.netauction.core.model.BidInformation;
import com.aldalor.netauction.core.model.BidRet;
import com.aldalor.netauction.core.model.Car;
import com.aldalor.netauction.core.model.ConfirmCancelInfo;
import com.aldalor.netauction.core.model.FastAddPriceItem;
import com.aldalor.netauction.core.model.Logistics;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.model.Transaction;
import com.aldalor.netauction.core.widget.ClearEditText;
import com.aldalor.netauction.core.widget.HorizontalListView;
import com.aldalor.netauction.core.widget.ProgressLayout;
import com.aldalor.netauction.core.widget.TimeCount2;
import com.aldalor.netauction.credit.model.DealQuota;
import com.aldalor.netauction.detection.activity.CarDetailActivityNew;
import com.aldalor.netauction.detection.activity.ReportActivity;
import com.aldalor.netauction.detection.activity.WebCarDetailActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.TimingTracker;
import unnamed.RequestCallback;
import unnamed.BaseRecyclerAdapter;
import unnamed.BalanceChargeChecker;
import unnamed.FastAddPriceAdapter;
import unnamed.LogisticsAdapter;
import unnamed.AppContext;
import unnamed.ApiUrls;
import unnamed.ErrorHandler;
import unnamed.BuyerApi;
import unnamed.CarAuctionHelper;
import unnamed.TrackingKeys;
import unnamed.AppUtils;
import unnamed.Constants;
import unnamed.EventParams;
import unnamed.ToastHelper;
import unnamed.BottomDialog;
import unnamed.AppDialog;
import com.aldalor.netauction.core.widget.LoadingDialog;
import unnamed.CreditLoanManager;
import unnamed.SpaceItemDecoration;
import unnamed.StatService2;
import unnamed.LocalBroadcastHelper;

/**
 * 网络拍卖---出价页面
 *
 */
public class AuctionActivity extends BaseActionBarActivity {
    private TextView auctionDescView;
    private ClearEditText inputPriceEdit;
    private Button submitButton;

    private TextView zhijinHintView;
    private TextView logisticsDescView;
    private TextView bidHistoryView;

    private TextView filePolicyView;
    private TextView logisticsView;
    private BottomDialog rulesDialog;

    private LoadingDialog progressDialog;
    private ProgressLayout progressLayout;
    private LocalBroadcastHelper localBroadcastManager;
    /**
     * Fixed price for the one-key deal, copied from bidInfo's params on each fetch where the
     * screen type is restricted. Both the one-key dialog and its submission read it. It starts
     * empty until such a fetch fills it.
     */
    private String expectPrice = "";
    /**
     * Raw from_path of the launching intent, or "0" when it is absent. Only the first fetch sends
     * it (isLoadForPrice true). Bid and cancel requests send fromPath instead, which is this value
     * plus "/7". For example, "3" gives fromPath "3/7".
     */
    private String originPath;
    private ImageView closeTipView;
    private TextView loanLabelView;
    private TextView activityTipView;
    private TextView zhijinArrowView;

    private LinearLayout loanIouLayout;
    private DecimalFormat priceFormat;

    /**
     * Given the car's Transaction in loadDealQuota, before its own deal-quota lookup is started.
     */
    private CreditLoanManager transactionManager;
    /**
     * Starts the balance check when the user chooses to recharge from the deposit dialog.
     */
    private BalanceChargeChecker depositManager;
    private LinearLayout zhijinLogisticsLayout;

    private HorizontalListView logisticsListView;
    private LogisticsAdapter logisticsAdapter;
    /**
     * Owned here and shared with logisticsAdapter. It is cleared and refilled in place, so the
     * adapter sees each new list after notifyDataSetChanged.
     */
    private List<Logistics> logisticsList;
    private View loanLayout;
    private TextView availableQuotaView;
    private TextView integralView;
    private String whereFrom;
    private Auction auction;
    /**
     * List index from the launching intent, -1 when absent. It is echoed in every bid broadcast
     * and passed with bid and fetch requests.
     */
    private int position;
    private String useType;
    /**
     * Together with useType and scrapMileage, read only by buildNoticeText to build the warning
     * for special-use vehicles.
     */
    private String scrapTime;
    private Integer scrapMileage;
    // 出价信息
    private BidInformation bidInfo;
    /**
     * Input text restored from saved state. It is put back into the field only when a visible
     * fetch or a post-cancel fetch finds no own price.
     */
    private String savedInputPrice;

    /**
     * Passed to the CarAuctionHelper consign and urgent-sell posts after a successful cancel.
     */
    private Handler handler = new Handler();
    private String fromPath;
    /**
     * Set by loadDocumentPolicy. The policy link is shown and opens only when this is non-empty.
     */
    private String policyUrl;

    private RecyclerView fastAddRecycler;
    private FastAddPriceAdapter fastAddAdapter;
    /**
     * Shared with fastAddAdapter and refilled in place from each fetch's add-price list.
     */
    private ArrayList<FastAddPriceItem> fastAddPriceList;
    private View fastAddLayout;
    private View bidOtherLayout;
    private TextView bidOneView;
    private TextView bidTwoView;
    /**
     * Separate dialog for the re-bid request, so its show and dismiss do not interfere with
     * progressDialog.
     */
    private LoadingDialog proxyProgressDialog;

    /**
     * Reacts to the end of the countdown. It first drops the interval listener so that no periodic
     * refresh fires once the phase has ended.
     */
    private TimeCount2.OnFinishListener countdownListener = new TimeCount2.OnFinishListener() {

        @Override
        public void onCountdownFinished() {
            // 倒计时结束,取消定时刷新
            timeCounter.setTickListener(30, null);
            if (auction.getStatus() == 501) { // 未开始 -> 开始出价
                // The status must change before getCountdownMillis runs on the next lines, so that
                // the new countdown is measured to endTime rather than startTime.
                auction.setStatus(502);
                submitButton.setText("出价");

                // 开启出价倒计时
                timeCounter.start(getCountdownMillis(auction), 1000);
                // 发送广播
                sendBidEvent("auction_already_start", auction.getMyPrice());
                AppUtils.hideSoftInput(AuctionActivity.this);
            } else if (auction.getStatus() == 502) { // 已开始 -> 已结束
                AppUtils.hideSoftInput(AuctionActivity.this);
                showAuctionEndDialog(bidInfo);
            }
        }
    };

    /**
     * Order matters. initData must set auction, originPath and fromPath before setupViews starts
     * the first fetch and the loan query, and initViews must find the views that setupViews
     * configures. The finish listener is attached last. That is still in time, because the fetch
     * result arrives in a later callback.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        TimingTracker.startActivityTiming(this, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitvity_auction_layout);
        initData();
        loaded = false;

        setTitleBar("出价", 0, "暗拍规则", 0, false); // 设置标题栏
        showTimeCounter();
        initViews();
        setupViews();

        setListeners();
        TimingTracker.stopActivityTiming(this, "onCreate");
    }

    /**
     * Only the interval listener is removed here, so a pending periodic refresh cannot call
     * refreshBidInfo after destruction. The timer itself is cancelled in onStop.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        timeCounter.setTickListener(30, null);
    }

    @Override
    public void onPause() {
        super.onPause();
        AppUtils.onPageEnd(TrackingKeys.PageNames.BID_PAGE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the countdown unless this is a quick-sold car with no end time (empty or "0").
        // That mode shows a plain title and no timer, and onStop uses the same test. Before the
        // first fetch returns, bidInfo is null and the timer starts.
        if (bidInfo == null || bidInfo.getQuickSoldFlag() != 1 || (!TextUtils.isEmpty(auction.getEndTime()) && !"0".equals(auction.getEndTime()))) {
            startCountdown();
        }
        AppUtils.onPageStart(TrackingKeys.PageNames.BID_PAGE);
    }

    // 开启定时器
    private void startCountdown() {
        long countdown = getCountdownMillis(auction); // 倒计时(毫秒)
        if (countdown != 0) {
            timeCounter.start(countdown, 1000);
        }
    }

    /**
     * 获取倒计时数值
     *
     * @return 倒计时数值(毫秒)
     */
    private long getCountdownMillis(Auction auction) {
        try {
            if (auction == null || auction.getStartTime() == null || auction.getEndTime() == null) {
                return 0;
            }
            long startTime = Long.valueOf(auction.getStartTime());
            long endTime = Long.valueOf(auction.getEndTime());
            long now = System.currentTimeMillis() + AppContext.getInstance().getTimeOffset(); // 当前时间(毫秒)
            if (auction.getStatus() == 501) { // 未开始
                return startTime - now; // 倒计时数值
            } else { // 已开始
                return endTime - now; // 倒计时数值
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    private void initData() {
        Intent intent = getIntent(); // 获取启动该Activity的intent
        if (intent == null) {
            return;
        }

        fromPath = getIntent().getStringExtra("from_path");
        if (TextUtils.isEmpty(fromPath)) {
            fromPath = "0";
        }
        originPath = fromPath;
        // 出价页的来源路径后缀
        fromPath = fromPath + "/7";

        localBroadcastManager = LocalBroadcastHelper.getInstance(this);
        // The auction extra is stored under the simple name of Car. Auction is passed where Car is
        // expected elsewhere in this class.
        auction = (Auction) intent.getSerializableExtra(Car.class.getSimpleName());
        whereFrom = intent.getStringExtra("where_from"); // 界面来源
        position = intent.getIntExtra("position", -1);
        priceFormat = new DecimalFormat();
        priceFormat.applyPattern("##,###");
        transactionManager = new CreditLoanManager(this, this);
        depositManager = new BalanceChargeChecker(this, this);
        // The use type and scrap fields are copied once here and are not refreshed by later
        // fetches.
        useType = auction.getUseType();
        scrapTime = auction.getScrapTime();
        scrapMileage = auction.getScrapMileage();
        proxyProgressDialog = LoadingDialog.create(this);
    }

    /**
     * Loan product type "2" only shows the IOU layout and skips the quota queries. For other
     * types, the car's Transaction is handed to transactionManager and the quota is also queried
     * through BuyerApi. Only result code 0 reaches showLoanInfo; other codes, and errors, leave
     * the loan views unchanged.
     */
    private void loadDealQuota() {
        String loanProductType = auction.getLoanProductType();
        if ("2".equals(loanProductType)) {
            loanIouLayout.setVisibility(View.VISIBLE);
            return;
        }

        Transaction t = new Transaction();
        t.setCarId(auction.getCarId());
        transactionManager.setTransaction(t);
        transactionManager.getDealQuota();

        String buyerId = AppUtils.getUser(this).getUserId();
        BuyerApi.getInstance().queryDealQuota(getClass().getName(),
                buyerId, String.valueOf(t.getCarId()),
                "", new RequestCallback() {

                    @Override
                    public void onResult(Object resultObject) {
                        final Result<DealQuota> result = (Result<DealQuota>) resultObject;

                        if (result.getResultCode() == 0) {
                            DealQuota dealQuota = result.getResultData();
                            showLoanInfo(dealQuota);
                        }
                    }
                });
    }

    /**
     * Chooses the label by the quota's product type: "1" gets the general label, "2" shows the IOU
     * layout, and "4" and "5" share the other label. Any other value falls back to the general
     * label, but only when the auction's own product type is empty or "1". A null quota changes
     * nothing.
     */
    private void showLoanInfo(DealQuota dealQuota) {
        if (dealQuota != null) {
            switch (dealQuota.getLoanProductType()) {
                case "1":
                    showLoanRate(dealQuota, getString(R.string.aval_loan_label));
                    break;
                case "2":
                    loanIouLayout.setVisibility(View.VISIBLE); // 爆款IOU
                    break;
                case "5":
                case "4":
                    showLoanRate(dealQuota, getString(R.string.aval_loan_chezhibao_label));
                    break;
                default:
                    if (TextUtils.isEmpty(auction.getLoanProductType()) || "1".equals(auction.getLoanProductType())) {
                        showLoanRate(dealQuota, getString(R.string.aval_loan_label));
                    }
                    break;
            }
        }
    }

    private void showLoanRate(DealQuota dealQuota, String label) {
        // balRate is a fraction cut down to a whole percent. For example, 0.456 gives 45 and shows
        // "45%", while 0.004 gives 0 and leaves the loan layout hidden.
        int percentage = (int) (dealQuota.getBalRate() * 100);
        if (percentage > 0) {
            loanLayout.setVisibility(View.VISIBLE);
            availableQuotaView.setText(percentage + "%");
            loanLabelView.setText(label);
        }
    }

    /**
     * Finds the views of the layout. The document policy link starts hidden until a policy URL
     * arrives.
     */
    private void initViews() {
        progressLayout = (ProgressLayout) this.findViewById(R.id.progressLayout);
        logisticsListView = (HorizontalListView) findViewById(R.id.logistics_list);
        logisticsListView.setOrientation(HorizontalListView.Orientation.VERTICAL);

        integralView = (TextView) findViewById(R.id.intergral);
        auctionDescView = (TextView) findViewById(R.id.auctionDesc);
        inputPriceEdit = (ClearEditText) findViewById(R.id.input_price_et);
        submitButton = (Button) findViewById(R.id.submit);
        loanLayout = findViewById(R.id.loan_layout);
        availableQuotaView = (TextView) findViewById(R.id.avaliableQultaTV);
        zhijinHintView = (TextView) findViewById(R.id.tv_zhijin_hint);
        logisticsDescView = (TextView) findViewById(R.id.tv_logistics_des);
        bidHistoryView = (TextView) findViewById(R.id.tv_bid_history);
        loanLabelView = (TextView) findViewById(R.id.tv_loan_label);
        filePolicyView = (TextView) findViewById(R.id.tv_file_policy);
        logisticsView = (TextView) findViewById(R.id.tv_logistics);
        filePolicyView.setVisibility(View.GONE);

        bidOtherLayout = findViewById(R.id.ll_bid_other);
        bidOneView = (TextView) findViewById(R.id.tv_bid_1);
        bidTwoView = (TextView) findViewById(R.id.tv_bid_2);
    }

    /**
     * Shows the progress overlay until the first fetch answers. It binds the logistics and
     * quick-add adapters to lists owned by this activity and lays out the quick-add grid in 4
     * columns. It then starts the first fetch with the overlay and with originPath, followed by
     * the loan quota query.
     */
    private void setupViews() {
        progressLayout.showProgress();
        progressDialog = new LoadingDialog(this, R.style.CustomProgressDialog, null);

        zhijinLogisticsLayout = (LinearLayout) findViewById(R.id.ll_zhijin_logistics_activity);
        zhijinArrowView = (TextView) findViewById(R.id.iv_see_zhijin_logistics_activity_arrow);
        activityTipView = (TextView) findViewById(R.id.tv_activity_tip);
        closeTipView = (ImageView) findViewById(R.id.iv_close_tip);
        closeTipView.setVisibility(View.VISIBLE); // 显示关闭按钮
        logisticsList = new ArrayList<Logistics>();
        logisticsAdapter = new LogisticsAdapter(logisticsList, this);
        logisticsListView.setAdapter(logisticsAdapter);

        loanIouLayout = (LinearLayout) findViewById(R.id.ll_loan_iou);
        rulesDialog = new BottomDialog(this);
        rulesDialog.setTitle("暗拍规则");

        fastAddLayout = findViewById(R.id.ll_fast_add_price);
        fastAddRecycler = (RecyclerView) findViewById(R.id.fast_add_price_rcv);
        fastAddRecycler.addItemDecoration(new SpaceItemDecoration(AppUtils.dpToPx(getResources(), 8)));
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        fastAddRecycler.setHasFixedSize(true);
        fastAddRecycler.setLayoutManager(gridLayoutManager);
        fastAddPriceList = new ArrayList<>();
        fastAddAdapter = new FastAddPriceAdapter(this, fastAddPriceList);
        fastAddRecycler.setAdapter(fastAddAdapter);

        refreshBidInfo(true, true);
        loadDealQuota();
    }

    /**
     * 设置各事件监听器
     */
    private void setListeners() {
        timeCounter.setOnFinishListener(countdownListener); // 倒计时结束事件

        // The submit button does one of three things: the one-key deal for restricted screen
        // types, a validated new bid when myPrice is 0, or a cancel otherwise. isFastClick with
        // the key "bid_submit" drops repeated taps.
        submitButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                if (AppUtils.isFastClick("bid_submit")) return;

                trackBidClick();

                // Restricted screen types skip the typed input entirely and confirm the fixed
                // price held in expectPrice.
                if (CarAuctionHelper.isScreenTypeRestricted(bidInfo)) {
                    showOneKeyBidDialog();
                    return;
                }

                final String price;
                if (auction.getMyPrice() == 0) {
                    String priceString = inputPriceEdit.getText().toString().trim();
                    if (TextUtils.isEmpty(priceString)) {
                        ToastHelper.showToast("请输入您的出价！", getApplicationContext());
                        return;
                    }
                    // The text is rounded to a whole number and must be a non-zero multiple of
                    // 100. For example, "1250.4" becomes 1250 and is rejected because 1250 % 100
                    // is 50, "1300" passes, and "0" is rejected.
                    price = String.valueOf(Math.round(AppUtils.toDouble(priceString)));
                    double priceFloat = AppUtils.toDouble(price);
                    if ((priceFloat % 100) != 0 || priceFloat == 0) {
                        ToastHelper.showToast("请输入100的整数倍", getApplicationContext());
                        return;
                    }
                } else {
                    price = null;
                }

                if (auction.getMyPrice() == 0) {
                    showConfirmBidDialog("auction.car.easy.bidding", null, price);
                } else if (auction.getMyPrice() != 0) {
                    AppUtils.trackEvent(Constants.Events.CANCEL_BID_SUBMIT);
                    // Quick-sold cars send confirm 0, so the server may first ask for confirmation
                    // (resultCode -1); other cars send 1 straight away. showCancelBidDialog
                    // resends with 1 after the user agrees.
                    if (bidInfo != null && bidInfo.getQuickSoldFlag() == 1) {
                        cancelBid(auction, 0);
                    } else {
                        cancelBid(auction, 1);
                    }
                }
            }
        });

        // Retry from the error view. It shows the overlay again but sends no originPath.
        progressLayout.setOnRefreshListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                refreshBidInfo(true, false);
            }
        });

        // The rules action opens the dark-auction rules URL by default. Quick-sold cars load the
        // server's rule URL instead and offer "不再提示", which sets the flag that stops the automatic
        // display after a fetch.
        setActionButtonListeners(null, new OnClickListener() {

            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                AppUtils.hideSoftInput(AuctionActivity.this);
                rulesDialog.show();
                String url = ApiUrls.auctionRulesDarkUrl;

                if (bidInfo != null && bidInfo.getQuickSoldFlag() == 1) {
                    url = bidInfo.getRuleUrl();
                    rulesDialog.setLeftText("不再提示");
                    rulesDialog.setLeftClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            StatService2.logViewClick(v);
                            AppUtils.setRuleTipDisabled(AuctionActivity.this, true);
                        }
                    });
                }

                rulesDialog.loadWebUrl(url);
            }
        }, null);

        bidHistoryView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                // Does nothing until bid details have loaded. The fetch already hides this view
                // when the history id is empty or "0".
                if (bidInfo != null) {
                    Intent intent = new Intent(AuctionActivity.this, BidHistoryActivity.class);
                    intent.putExtra("auctionCarId", bidInfo.getHisAuctionCarId());
                    startActivity(intent);
                }
            }
        });

        filePolicyView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                if (!TextUtils.isEmpty(policyUrl)) {
                    WebActivity.startWithTitle(AuctionActivity.this, policyUrl, "提档政策");
                }
            }
        });

        // Shows a fixed notice about logistics fees; it has a single "我知道了" button and no action.
        logisticsView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                AppUtils.hideSoftInput(AuctionActivity.this);
                AppDialog.showTwoButtonDialog(AuctionActivity.this,
                        "温馨提示", "物流费用及在途周期仅供参考。过户完成后安排提车配板，实际物流费用及在途周期以配板计划为准。上述物流费用由买家另行支付。",
                        R.drawable.selector_btn_blue_bg,
                        com.rennevel.aldalor.R.drawable.button_gray_bg, "我知道了", null, null, null, null);
            }
        });

        closeTipView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                // Hides the rebate and logistics activity strip for the rest of this screen's
                // life, as nothing shown here makes it visible again.
                zhijinLogisticsLayout.setVisibility(View.GONE);
            }
        });

        // Quick-add buttons bid the current highest price plus the item's step. Only items with
        // status 1 react. The last selected position is kept in this listener, and the adapter is
        // updated only when it changes. These prices go straight to the confirm dialog without the
        // multiple-of-100 check used for typed input.
        fastAddAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<FastAddPriceItem>() {

            private int selectedPosition = -1;

            @Override
            public void onItemClick(View v, int position, FastAddPriceItem item) {
                if (item.getStatus() == 1) {
                    if (selectedPosition != position) {
                        selectedPosition = position;
                        fastAddAdapter.setSelectedPosition(position);
                    }
                    double currentPrice = bidInfo.getCurrentPrice();
                    String bidPrice = currentPrice + item.getAddPrice() + "";
                    showConfirmBidDialog("auction.car.easy.bidding", null, bidPrice);
                }
            }

            @Override
            public boolean onItemLongClick(View v, int position, FastAddPriceItem item) {
                return false;
            }
        });
    }

    /**
     * Runs after every successful fetch, periodic refreshes included, for the car's city. Each
     * call shows progressDialog while it runs. A non-empty URL reveals the policy link, a non-zero
     * result goes to the error handler with the flag false, and a network error only dismisses the
     * dialog.
     */
    private void loadDocumentPolicy(String cityId) {
        BuyerApi.getInstance().getShiftPolicy(getClass().getName(), cityId, new RequestCallback() {
            @Override
            public void onStart() {
                progressDialog.show();
            }

            @Override
            public void onResult(Object resultObject) {
                final Result<String> result = (Result<String>) resultObject;
                progressDialog.dismiss();
                int resultCode = result.getResultCode();
                if (resultCode == 0) {
                    policyUrl = result.getResultData();
                    if (!TextUtils.isEmpty(policyUrl)) {
                        filePolicyView.setVisibility(View.VISIBLE);
                    }
                } else {
                    AppUtils.handleErrorResultWithFlag(result, AuctionActivity.this, false);
                }
            }

            @Override
            public void onError(Throwable arg0, int requestErrorType, String errMsg) {
                progressDialog.dismiss();
            }
        });
    }

    /**
     * 取消出价【已出价->未出价】.
     */
    private void cancelBid(Car car, int confirm) {
        AppUtils.hideSoftInput(this);
        BuyerApi.getInstance().cancelBidding(getClass().getName(), car, fromPath, confirm, new RequestCallback() {

            @Override
            public void onStart() {
                super.onStart();
                progressDialog.show();
            }

            @Override
            public void onError(Throwable arg0, int requestErrorType, String errMsg) {
                super.onError(arg0, requestErrorType, errMsg);
                progressDialog.dismiss();
                ErrorHandler.showError(arg0, requestErrorType, errMsg);
                AppUtils.trackEventResult(Constants.Events.CANCEL_BID_RESULT, "失败");
            }

            @Override
            public void onResult(Object resultObject) {
                final Result<ConfirmCancelInfo> result = (Result<ConfirmCancelInfo>) resultObject;
                progressDialog.dismiss();

                switch (result.getResultCode()) {
                    case 0:
                        ConfirmCancelInfo cancelInfo = result.getResultData();
                        if (cancelInfo != null && cancelInfo.resultCode == -1) {
                            showCancelBidDialog(cancelInfo.resultMessage);
                        } else {
                            ToastHelper.showToast("取消出价成功", getApplicationContext(), 1);
                            AppUtils.trackEventResult(Constants.Events.CANCEL_BID_RESULT, "成功");
                            if (auction != null && bidInfo != null) {
                                // Sent before myPrice is reset, so the broadcast carries the
                                // cancelled price; the remaining count is the old count minus one.
                                // For example, 3 chances left before the cancel gives
                                // remainCancelBidNum 2.
                                sendBidEventWithCancelNum("auction_delbid_success", auction.getMyPrice(), bidInfo.getChanceCancelNum() - 1, cancelInfo != null ? cancelInfo.endTime : null);
                            }

                            // Both auction and bidInfo are reset, because the submit button reads
                            // auction and the quick-add and confirm paths read bidInfo.
                            auction.setMyPrice(0);
                            if (bidInfo != null) {
                                bidInfo.setMyPrice(0);
                            }
                            submitButton.setText("出价");
                            inputPriceEdit.setEnabled(true);
                            inputPriceEdit.setBackgroundResource(R.drawable.edittext_white_bg);
                            logisticsListView.setBackgroundResource(android.R.color.white);
                            logisticsAdapter.setClickable(true);
                            // 取消成功后，重新获取该车辆的出价信息
                            fetchBidInfo(false, false,  true);
                            CarAuctionHelper.postConsignRequest(handler, getContext(), auction.getAuctionCarId(), whereFrom, position, "0", false);
                            CarAuctionHelper.postUrgentSellRequest(handler, getContext(), auction.getAuctionCarId(), whereFrom, position);
                        }
                        break;
                    default:
                        AppUtils.handleErrorResult(result, AuctionActivity.this);
                        AppUtils.trackEventResult(Constants.Events.CANCEL_BID_RESULT, "失败");
                        break;
                }
            }
        });
    }

    /**
     * 获取出价信息
     */
    private void refreshBidInfo(final boolean showProgress, final boolean isLoadForPrice) {
        fetchBidInfo(showProgress, isLoadForPrice, false);
    }

    /**
     * showProgress controls the overlay and decides whether the input is reset and interval
     * refreshes are scheduled. isLoadForPrice sends originPath only on the first load.
     * isFormCancel resets the input like a visible load and triggers the cancel broadcast.
     */
    private void fetchBidInfo(final boolean showProgress, boolean isLoadForPrice, final boolean isFormCancel) {
        String path = isLoadForPrice ? originPath : "";
        BuyerApi.getInstance().getBiddingDetailByTab(getClass().getName(),
                auction.getAuctionCarId(), path, auction.getTabName(), position, new RequestCallback() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        if (showProgress) {
                            progressLayout.showProgress();
                        }
                    }

                    @Override
                    public void onError(Throwable arg0, int requestErrorType, String errMsg) {
                        super.onError(arg0, requestErrorType, errMsg);
                        if (showProgress) {
                            progressLayout.showDefaultError(true);
                        }
                        zhijinHintView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onResult(Object resultObject) {
                        final Result<BidInformation> result = (Result<BidInformation>) resultObject;
                        if (showProgress) {
                            progressLayout.showContent();
                        }

                        switch (result.getResultCode()) {
                            case 0:
                                // The server's own price and cancel chances are copied into
                                // auction, so the submit button and later fetches decide from
                                // server state.
                                bidInfo = result.getResultData();
                                auction.setMyPrice(bidInfo.getMyPrice());
                                auction.setChanceCancelNum(bidInfo.getChanceCancelNum());
                                // Each fetch first restores the plain input layout, and the
                                // quick-add own-bid case below may swap it out again.
                                bidOtherLayout.setVisibility(View.GONE);
                                inputPriceEdit.setVisibility(View.VISIBLE);
                                if (bidInfo != null && bidInfo.getQuickSoldFlag() == 1) {
                                    rulesDialog.setTitle("竞拍规则");
                                    actionText.setText("竞拍规则");
                                }
                                // The history link is offered only when the server returns a real
                                // history id, that is, one that is neither empty nor "0".
                                if (TextUtils.isEmpty(bidInfo.getHisAuctionCarId()) || "0".equals(bidInfo.getHisAuctionCarId())) {
                                    bidHistoryView.setVisibility(View.GONE);
                                } else {
                                    bidHistoryView.setVisibility(View.VISIBLE);
                                }

                                String cityId = bidInfo.getCarCityId();
                                loadDocumentPolicy(cityId);

                                if (isFormCancel) {
                                    sendBidEventWithCancelNum("e_delbid_success", 0, bidInfo.getChanceCancelNum(), bidInfo.getEndTime());
                                }
                                // The button label comes from status and own price: 501 with no
                                // price gives "代理出价", 501 with a price gives "取消代理" and shows the
                                // price, 502 with no price gives "出价", and 502 with a price gives
                                // "取消出价". For example, 502 with myPrice 8000 shows "您的出价为：0.8万元".
                                if (auction.getStatus() == 501 && auction.getMyPrice() == 0) { // 未开始，未代理
                                    submitButton.setText("代理出价");
                                } else if (auction.getStatus() == 501 && auction.getMyPrice() != 0) { // 未开始，已代理
                                    submitButton.setText("取消代理");
                                    inputPriceEdit.setText(Math.round(auction.getMyPrice()) + "");
                                } else if (auction.getStatus() == 502 && auction.getMyPrice() == 0) { // 已开始，未出价
                                    submitButton.setText("出价");
                                    if (isFastAddEnabled()) {
                                        // Prices are shown in units of 10,000 with at most two
                                        // decimals. For example, 125000 becomes "12.5万元".
                                        String price = AppUtils.formatNumber(bidInfo.getCurrentPrice() / 10000.0, "#.##") + "万元";
                                        inputPriceEdit.setHint("当前最高出价" + price);
                                    }
                                } else if (auction.getStatus() == 502 && auction.getMyPrice() != 0) { // 已开始，已出价
                                    inputPriceEdit.setClearIconVisible(false);
                                    submitButton.setText("取消出价");
                                    String price = "您的出价为：" + AppUtils.formatNumber(auction.getMyPrice() / 10000.0, "#.##") + "万元";
                                    inputPriceEdit.setText(price);
                                    // In quick-add mode the own-bid state replaces the input with
                                    // two text lines: the highest price, and the user's price
                                    // (empty when it is 0).
                                    if (isFastAddEnabled()) {
                                        String myPrice = AppUtils.formatNumber(bidInfo.getMyPrice() / 10000.0, "#.##") + "万元";
                                        String realPrice = AppUtils.formatNumber(bidInfo.getCurrentPrice() / 10000.0, "#.##") + "万元";
                                        String myPriceStr;
                                        if (bidInfo.getMyPrice() == 0) {
                                            myPriceStr = "";
                                        } else {
                                            myPriceStr = "您的出价" + myPrice;
                                        }
                                        bidOneView.setText("当前最高出价" + realPrice);
                                        bidTwoView.setText(myPriceStr);
                                        bidOtherLayout.setVisibility(View.VISIBLE);
                                        inputPriceEdit.setVisibility(View.GONE);
                                    }
                                }

                                // The tooltip is updated only for statuses 501 and 502; other
                                // statuses keep whatever was shown before.
                                if (auction.getStatus() == 501 || auction.getStatus() == 502) {
                                    if (!TextUtils.isEmpty(bidInfo.getToolTip())) {
                                        zhijinHintView.setVisibility(View.VISIBLE);
                                        zhijinHintView.setText(bidInfo.getToolTip());
                                    } else {
                                        zhijinHintView.setVisibility(View.GONE);
                                    }
                                }

                                // Refilled in place. The description of the server-selected option
                                // is rendered as HTML, and if no option matches, the previous
                                // description stays.
                                logisticsList.clear();
                                List<Logistics> logistics = bidInfo.getLogistics();
                                if (logistics != null) {
                                    logisticsList.addAll(logistics);
                                    logisticsAdapter.setSelectedId(bidInfo.getLogisticsSelected());
                                    logisticsAdapter.setDescView(logisticsDescView);
                                    logisticsAdapter.notifyDataSetChanged();
                                    for (Logistics l : logistics) {
                                        if (l.getId() == bidInfo.getLogisticsSelected()) {
                                            logisticsDescView.setText(l.getDesc() != null ? Html.fromHtml(l.getDesc()) : "");
                                            break;
                                        }
                                    }
                                }

                                //设置诚意金
                                integralView.setText((int) bidInfo.getIntegral() + "");
                                // Quick-sold and unlimited-bid auctions hide the cancel-chances
                                // text. Otherwise it shows the remaining count, or a red notice
                                // once none are left.
                                if (bidInfo != null && (bidInfo.getQuickSoldFlag() == 1 || bidInfo.getIsBidInfinitely() == 1)) {
                                    auctionDescView.setVisibility(View.GONE);
                                } else {
                                    if (bidInfo.getChanceCancelNum() > 0) {
                                        auctionDescView.setText(Html.fromHtml("您还有<font color=red>" + bidInfo.getChanceCancelNum() + "</font>次取消出价的机会"));
                                    } else {
                                        auctionDescView.setText(Html.fromHtml("<font color=red>您的取消出价次数已用完，本次出价成功后不可取消出价。</font>"));
                                    }
                                }
                                // With no own price, a visible load or a cancel clears the field
                                // and refills it with any price restored from saved state;
                                // background refreshes leave it as typed. The keyboard opens only
                                // for free-typed bids.
                                if (bidInfo.getMyPrice() == 0) {
                                    if (showProgress || isFormCancel) {
                                        inputPriceEdit.requestFocus();
                                        inputPriceEdit.setText("");
                                        if (!TextUtils.isEmpty(savedInputPrice)) {
                                            inputPriceEdit.setText(savedInputPrice);
                                            inputPriceEdit.setSelection(inputPriceEdit.length());
                                        }
                                        // The keyboard opens only when the price is typed by hand,
                                        // meaning neither quick-add nor the one-key deal applies.
                                        if (!isFastAddEnabled() && !CarAuctionHelper.isScreenTypeRestricted(bidInfo)) {
                                            AppUtils.showKeyboardDelayed(new Handler(), inputPriceEdit);
                                        }
                                    }
                                } else {
                                    // An own price locks the input and the logistics choice. A
                                    // successful cancel unlocks both again.
                                    inputPriceEdit.setEnabled(false);
                                    inputPriceEdit.setBackgroundResource(R.drawable.disable_edittext_bg);
                                    logisticsAdapter.setClickable(false);
                                }
                                // Runs after the state table above, so restricted screen types
                                // always end with "一键成交" and the fixed price in a locked field.
                                // expectPrice keeps its old value when params are missing.
                                if (CarAuctionHelper.isScreenTypeRestricted(bidInfo)) {
                                    if (bidInfo.getParams() != null) {
                                        expectPrice = bidInfo.getParams().expectPrice + "";
                                    }
                                    submitButton.setText("一键成交");
                                    inputPriceEdit.setText("一口价：" + AppUtils.formatPrice(AppUtils.toDouble(expectPrice)));
                                    inputPriceEdit.setEnabled(false);
                                    inputPriceEdit.setClearIconVisible(false);
                                }

                                // Quick-sold cars without an end time show a plain title. The
                                // finish listener is removed and the timer cancelled, so
                                // countdownListener cannot fire in this mode.
                                if (bidInfo != null && bidInfo.getQuickSoldFlag() == 1
                                        && (TextUtils.isEmpty(bidInfo.getEndTime()) || "0".equals(bidInfo.getEndTime()))) {
                                    setTitleText("出价");
                                    titleView.setVisibility(View.VISIBLE);
                                    titleLayout.setVisibility(View.GONE);
                                    timeCounter.setOnFinishListener(null);
                                    timeCounter.cancel();
                                } else {
                                    titleView.setVisibility(View.GONE);
                                    titleLayout.setVisibility(View.VISIBLE);
                                    // The server's times replace the auction's before the
                                    // countdown restarts, so every fetch resynchronises the timer.
                                    auction.setStartTime(bidInfo.getStartTime());
                                    auction.setEndTime(bidInfo.getEndTime());
                                    // The interval refresh is registered only on visible loads.
                                    // Background refreshes keep the listener already in place, so
                                    // they do not register it again.
                                    if (bidInfo != null && bidInfo.getQuickSoldFlag() == 1 && showProgress) {
                                        scheduleRefresh();
                                    }
                                    timeCounter.start(getCountdownMillis(auction), 1000);
                                }

                                // Quick-sold rules pop up after each visible load until the user
                                // picks "不再提示".
                                if (showProgress && bidInfo != null && bidInfo.getQuickSoldFlag() == 1 && !AppUtils.isRuleTipDisabled(AuctionActivity.this)) {
                                    rulesDialog.setLeftText("不再提示");
                                    rulesDialog.setLeftClickListener(new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            StatService2.logViewClick(v);
                                            AppUtils.setRuleTipDisabled(AuctionActivity.this, true);
                                        }
                                    });
                                    rulesDialog.show();
                                    rulesDialog.loadWebUrl(bidInfo.getRuleUrl());
                                }

                                // An own price with no cancel chances left disables the button for
                                // good on this screen, because nothing shown here makes it
                                // clickable again.
                                if (bidInfo.getMyPrice() > 0 && bidInfo.getChanceCancelNum() <= 0) {
                                    submitButton.setBackgroundResource(R.drawable.disable_btn_bg);
                                    submitButton.setClickable(false);
                                }

                                CarAuctionHelper.bindBidRebate(getContext(), bidInfo, zhijinLogisticsLayout, activityTipView);

                                // The quick-add strip stays hidden unless quick-add is enabled and
                                // the server sent at least one item. A null list is treated as
                                // empty.
                                fastAddLayout.setVisibility(View.GONE);
                                if (isFastAddEnabled()) {
                                    fastAddPriceList.clear();
                                    List<FastAddPriceItem> dataList = result.getResultData().getAddPriceList();
                                    if (dataList == null) {
                                        dataList = Collections.emptyList();
                                    }
                                    fastAddPriceList.addAll(dataList);
                                    if (fastAddPriceList.size() > 0) {
                                        fastAddLayout.setVisibility(View.VISIBLE);
                                        fastAddAdapter.refreshItems();
                                    }
                                }

                                break;
                            default:
                                AppUtils.handleErrorResult(result, AuctionActivity.this);
                                break;
                        }
                    }
                });
    }

    /**
     * Quick-add applies only to screen type 4 with a positive current price. Before the first
     * fetch, bidInfo is null and the result is false.
     */
    private boolean isFastAddEnabled() {
        return isAuctionScreenType4() && bidInfo.getCurrentPrice() > 0;
    }

    /**
     * Null-checks bidInfo and its params, so it is false before the first fetch and when the
     * params are absent.
     */
    private boolean isAuctionScreenType4() {
        return bidInfo != null && bidInfo.getParams() != null &&
                bidInfo.getParams().auctionScreendType == 4;
    }

    /**
     * Replaces any interval listener with a background refresh. That refresh shows no overlay,
     * sends no originPath and leaves typed input alone.
     */
    private void scheduleRefresh() {
        // 刷新出价信息
        timeCounter.setTickListener(30, new TimeCount2.OnIntervalListener() {

            @Override
            public void onInterval() {
                refreshBidInfo(false, false);
            }
        });
    }

    /**
     * Returns early if the activity is finishing or bid details never loaded. Otherwise it tells
     * the user the auction has ended, and confirming closes the detail pages along with this one.
     */
    private void showAuctionEndDialog(BidInformation bi) {
        if (isFinishing()) {
            return;
        }

        if (bidInfo == null) {
            return;
        }

        if (bi.getMyPrice() == 0) {
            AppUtils.showAlertDialog("提示", "当前车辆竞拍已结束，请稍后前往个人中心的出价记录中查看竞拍结果！", "确定", null, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    closeAuctionPages();
                }
            }, null, this);
        } else {
            AppUtils.showAlertDialog("提示", "当前车辆竞拍已结束，请稍后前往个人中心的出价记录中查看竞拍结果！", "确定", null, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    closeAuctionPages();
                }
            }, null, this);
        }
    }

    /**
     * Closes the car detail, web detail and report screens as well as this one.
     */
    private void closeAuctionPages() {
        AppUtils.finishActivity(CarDetailActivityNew.class);
        AppUtils.finishActivity(WebCarDetailActivity.class);
        AppUtils.finishActivity(ReportActivity.class);
        finish();
    }

    /**
     * Batch listings (non-empty AllAuctionCarIds) report the id list and bid id; single listings
     * report the position. position is read from the intent again here, -1 when absent.
     */
    private void trackBidClick() {
        EventParams eventBuilder = new EventParams()
                .put("EvenType", "5")
                .put("Action", "出价")
                .put("Scope", "出价页面")
                .put("AuctionCarId", auction.getAuctionCarId());
        int position = getIntent().getIntExtra("position", -1);
        if (!TextUtils.isEmpty(auction.getAllAuctionCarIds())) {
            eventBuilder.put("AllAuctionCarIds", auction.getAllAuctionCarIds());
            eventBuilder.put("BidId", auction.getBidId());
        } else {
            eventBuilder.put("Position", position + "");
        }
        if (!TextUtils.isEmpty(auction.getTabName())) {
            eventBuilder.put("TabName", auction.getTabName());
        }
        StatService2.logMessage(this, eventBuilder.toString());
    }

    /**
     * bidPrice is parsed before the request so that the broadcasts report it. On success, the
     * auction status decides which broadcast goes out, and then either the one-key flow returns to
     * the main page or the success page opens. The listed error codes each get their own dialog or
     * toast, and all other codes go to the generic handler.
     */
    private void submitBid(final String action, final Car car, final String price, final Integer logisticsOption) {
        AppUtils.hideSoftInput(this);
        final double bidPrice = AppUtils.toDouble(price);
        AppUtils.trackEvent(Constants.Events.BID_SUBMIT);

        BuyerApi.getInstance().bidding(getClass().getName(), car, price, logisticsOption, fromPath, auction.getTabName(), position, new RequestCallback() {

            @Override
            public void onStart() {
                progressDialog.show();
            }

            @Override
            public void onError(Throwable arg0, int requestErrorType, String errMsg) {
                super.onError(arg0, requestErrorType, errMsg);
                progressDialog.dismiss();
                ErrorHandler.showError(arg0, requestErrorType, errMsg);
            }

            @Override
            public void onResult(Object resultObject) {
                final Result<BidRet> result = (Result<BidRet>) resultObject;
                progressDialog.dismiss();
                switch (result.getResultCode()) {
                    case 0:
                        // 出价或代理出价成功
                        switch (auction.getStatus()) {
                            case 501: // 未开始
                                // While status is 501, a zero own price means this request was a
                                // proxy bid. Otherwise it is handled as the proxy being cancelled,
                                // and the screen is reset to the no-price state.
                                if (auction.getMyPrice() == 0) { // 代理出价成功
                                    auctionDescView.setText(Html.fromHtml(result.getResultData().getMessage()));
                                    auction.setMyPrice(bidPrice);
                                    submitButton.setText("取消代理");
                                    sendBidEvent("e_prebid_success", bidPrice);
                                } else { // 取消代理成功
                                    auction.setMyPrice(0);
                                    bidInfo.setMyPrice(0);
                                    submitButton.setText("代理出价");
                                    inputPriceEdit.setEnabled(true);
                                    inputPriceEdit.setBackgroundResource(R.drawable.edittext_white_bg);
                                    sendBidEvent("e_delprebid_success", 0);
                                    logisticsListView.setBackgroundResource(android.R.color.white);
                                    logisticsAdapter.setClickable(true);
                                }
                                break;
                            case 502: // 已开始
                                if (auction.getMyPrice() == 0) { // 出价成功
                                    // A live bid broadcasts the end time the server returned, not
                                    // "0".
                                    sendBidEventWithEndTime("e_bid_success", bidPrice, result.getResultData().getEndTime());
                                }
                                break;
                        }

                        // One-key deals return to main page 1 and broadcast
                        // "e_bid_success_delete_item" with where_from and position.
                        if (CarAuctionHelper.isScreenTypeRestricted(bidInfo)) { //一键成交的单子出价成功后，返回主页，刷新数据
                            MainActivity.startWithPage(getActivity(), 1);
                            finish();
                            Intent intent = new Intent("e_bid_success_delete_item");
                            intent.putExtra("where_from", whereFrom);
                            intent.putExtra("position", position);
                            localBroadcastManager.sendBroadcast(intent);
                        } else {
                            openBidSuccess(AuctionActivity.this.position, car, price, logisticsOption, result.getResultData().getPath(), result.getResultData().getMessage(), result.getResultData().getBidChanceNum(), result.getResultData().getRecommendType(), result.getResultData().getWinRate(), result.getResultData().getIsFirstBuyer(), result.getResultData().getFirstBid(), result.getResultData().getRankText(), result.getResultData().getRankUrl(), result.getResultData().getEndTime());
                        }

                        AppUtils.trackEventResult(Constants.Events.BID_RESULT, "成功");
                        break;
                    // This code shows the server's message, and confirming closes the detail pages
                    // and this screen.
                    case 20212:
                        AppUtils.showAlertDialog("提示",
                                result.getResultMessage(),
                                "确定",
                                null,
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        dialog.dismiss();
                                        closeAuctionPages();
                                    }
                                }, null, AuctionActivity.this);
                        AppUtils.trackEventResult(Constants.Events.BID_RESULT, "失败");
                        break;
                    // This code offers a recharge. Unlike the other failure codes, it records no
                    // failed BID_RESULT.
                    case 82400:
                        showDepositDialog(result.getResultMessage());
                        break;
                    case 20337:
                        showWarningDialog(result.getResultMessage());
                        AppUtils.trackEventResult(Constants.Events.BID_RESULT, "失败");
                        break;
                    case 20231:
                    case 20232:
                    case 20233:
                        ToastHelper.showToast(result.getResultMessage(), getApplicationContext(), 1);
                        AppUtils.trackEventResult(Constants.Events.BID_RESULT, "失败");
                        break;
                    // This code reopens the confirmation with the server's message and the same
                    // action and price, so confirming submits again.
                    case 20211:
                        showConfirmBidDialog(action, result.getResultMessage(), price);
                        break;
                    default:
                        AppUtils.handleErrorResult(result, AuctionActivity.this);
                        AppUtils.trackEventResult(Constants.Events.BID_RESULT, "失败");
                        break;
                }
            }
        });
    }

    /**
     * Asks the user to confirm the cancel with the server's message. Confirming removes the
     * countdown's finish listener and resends the cancel with confirm 1.
     */
    private void showCancelBidDialog(String message) {
        AppDialog.showTwoButtonDialog(this,
                "温馨提示",
                message,
                R.drawable.selector_btn_blue_bg, com.rennevel.aldalor.R.drawable.button_gray_bg, "确认", "考虑一下", new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        StatService2.logViewClick(v);
                        timeCounter.setOnFinishListener(null);
                        cancelBid(auction, 1);
                    }

                }, null, null);
    }

    /**
     * Passes the bid outcome to BidSuccessActivity as extras. The ids always come from auction,
     * even when car is a different object.
     */
    private void openBidSuccess(int position, Car car, String price, Integer logisticsOption, String path, String message, int bidChange, int recommendType, int winRate, int isFirstBuyer, int firstBid, String rankText, String rankUrl, String endTime) {
        Intent intent = new Intent(AuctionActivity.this, BidSuccessActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("car", car);
        intent.putExtra("price", price);
        intent.putExtra("logistics", logisticsOption);
        intent.putExtra("where_from", whereFrom);
        intent.putExtra("path", path);
        intent.putExtra("message", message);
        intent.putExtra("bidChanceNum", bidChange);
        intent.putExtra("auctionCarId", auction.getAuctionCarId());
        intent.putExtra("carId", auction.getCarId());
        intent.putExtra("recommendType", recommendType);
        intent.putExtra("winRate", winRate);
        intent.putExtra("isFirstBuyer", isFirstBuyer);
        intent.putExtra("firstBid", firstBid);
        intent.putExtra("rankText", rankText);
        intent.putExtra("rankUrl", rankUrl);
        intent.putExtra("endTime", endTime);
        startActivity(intent);
    }

    /**
     * "立即充值" starts the balance check, showing progressDialog and passing 0; "下次再说" has no action.
     */
    private void showDepositDialog(String message) {
        AppDialog.showTwoButtonDialog(this,
                "温馨提示",
                message,
                R.drawable.selector_btn_blue_bg, com.rennevel.aldalor.R.drawable.button_gray_bg, "立即充值", "下次再说", new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        StatService2.logViewClick(v);
                        depositManager.checkBalance(progressDialog, 0);
                    }
                }, null, null);
    }

    /**
     * 提交前确认
     */
    private void showConfirmBidDialog(final String action, String message, final String price) {
        AppUtils.hideSoftInput(this);
        String title = this.getResources().getString(R.string.kindly_reminder);
        String confirmButtonText = this.getResources().getString(
                R.string.confirm_bid_price);
        String cancelButtonText = this.getResources().getString(com.easemob.easeui.R.string.cancel);

        String price_ = (AppUtils.toDouble(price) / 10000) + "万元";

        View v = LayoutInflater.from(this).inflate(R.layout.confirm_bid_price_dialog, null);
        TextView priceValue = (TextView) v.findViewById(R.id.confirm_bid_price_value);
        TextView priceNotice = (TextView) v.findViewById(R.id.confirm_bid_price_notice);

        priceNotice.setText(Html.fromHtml(buildNoticeText()));

        if (message == null) {
            priceValue.setText(Html.fromHtml(String.format(getResources()
                    .getString(R.string.confirm_bid_price_value), "<font color=#fc0200>" + price_ + "</font>")));
        } else {
            priceValue.setVisibility(View.GONE);
            priceNotice.setText(Html.fromHtml(message));
            priceNotice.setTextColor(getResources().getColor(R.color.dialog_content_main_text_color));
        }

        AppDialog.showCustomTwoButtonDialog(this, title, v,
                R.drawable.selector_btn_blue_bg, com.rennevel.aldalor.R.drawable.button_gray_bg, confirmButtonText, cancelButtonText, new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        StatService2.logViewClick(v);

                        if (isAuctionScreenType4()) {
                            if (bidInfo.getMyPrice() > 0) {
                                submitProxyBid(price, logisticsAdapter.getSelectedId());
                            } else {
                                submitBid(action, auction, price, logisticsAdapter.getSelectedId());
                            }
                        } else {
                            submitBid(action, auction, price, logisticsAdapter.getSelectedId());
                        }
                    }
                }, null, null);
    }

    /**
     * States the fixed price, formatted from expectPrice, and explains the penalty. Confirming
     * submits expectPrice as the price with the easy-bidding action.
     */
    private void showOneKeyBidDialog() {
        String format = "您将立刻以一口价%s中标，中标后如果您产生违约将会从您的保证金余额中扣除相应的违约金。您是否确认出价并同意成交？";
        String message = String.format(format, AppUtils.formatPrice(AppUtils.toDouble(expectPrice)));
        AppDialog.showTwoButtonDialog(getContext(), "温馨提示", message, -1, -1, "确认出价", "取消", new OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                submitBid("auction.car.easy.bidding", auction, expectPrice, logisticsAdapter.getSelectedId());
            }
        }, null, null);
    }

    /**
     * Sends a re-bid for the existing own price using bidInfo and its own progress dialog. Any
     * non-zero code goes to the generic handler. On success it opens the success page with bidInfo
     * as the car, and no broadcast or BID_RESULT tracking is done.
     */
    private void submitProxyBid(final String price, int logistics) {
        AppUtils.hideSoftInput(this);
        BuyerApi.getInstance().reBidding("", bidInfo, price, logistics, "", new RequestCallback() {

            @Override
            public void onStart() {
                proxyProgressDialog.show();
            }

            @Override
            public void onResult(Object resultObject) {
                final Result<BidRet> result = (Result<BidRet>) resultObject;
                proxyProgressDialog.dismiss();
                if (result.getResultCode() != 0) {
                    AppUtils.handleErrorResult(result, AuctionActivity.this);
                    return;
                }
                openBidSuccess(position, bidInfo, price, logistics,
                        result.getResultData().getPath(),
                        result.getResultData().getMessage(),
                        result.getResultData().getBidChanceNum(),
                        result.getResultData().getRecommendType(),
                        result.getResultData().getWinRate(),
                        result.getResultData().getIsFirstBuyer(),
                        result.getResultData().getFirstBid(),
                        result.getResultData().getRankText(),
                        result.getResultData().getRankUrl(),
                        result.getResultData().getEndTime());
            }

            @Override
            public void onError(Throwable arg0, int requestErrorType, String errMsg) {
                super.onError(arg0, requestErrorType, errMsg);
                proxyProgressDialog.dismiss();
                ErrorHandler.showError(arg0, requestErrorType, errMsg);
            }
        });
    }

    /**
     * 发送出价相关广播
     */
    private void sendBidEvent(String action, double bidPrice) {
        sendBidEventWithEndTime(action, bidPrice, "0");
    }

    /**
     * The intent action is the event name. where_from, position, bidprice and endtime are always
     * attached.
     */
    private void sendBidEventWithEndTime(String action, double bidPrice, String endTime) {
        Intent intent = new Intent(action);
        intent.putExtra("where_from", whereFrom);
        intent.putExtra("position", position);
        intent.putExtra("bidprice", bidPrice);
        intent.putExtra("endtime", endTime);
        localBroadcastManager.sendBroadcast(intent);
    }

    /**
     * remainCancelBidNum is attached only for the two cancel-success actions; other actions ignore
     * cancelBidNum.
     */
    private void sendBidEventWithCancelNum(String action, double bidPrice, int cancelBidNum, String endTime) {
        Intent intent = new Intent(action);
        intent.putExtra("where_from", whereFrom);
        intent.putExtra("position", position);
        intent.putExtra("bidprice", bidPrice);
        intent.putExtra("endtime", endTime);
        if ("e_delbid_success".equals(action) || "auction_delbid_success".equals(action)) {
            intent.putExtra("remainCancelBidNum", cancelBidNum);
        }
        localBroadcastManager.sendBroadcast(intent);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Same test as onResume, so the timer is cancelled only in the modes where onResume
        // restarts it.
        if (bidInfo == null || bidInfo.getQuickSoldFlag() != 1 || (!TextUtils.isEmpty(auction.getEndTime()) && !"0".equals(auction.getEndTime()))) {
            timeCounter.cancel();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the raw field text, which may be the formatted "您的出价为：…" text. It is restored into
        // the field only when a fetch finds no own price.
        outState.putString("inputPrice", inputPriceEdit.getText().toString());
    }

    public void showWarningDialog(String warning) {
        TextView message = AppDialog.createContentTextView(this, 10, 0, 10, 10);
        message.setText(Html.fromHtml(warning));
        AppDialog.showViewDialog(this, false, "温馨提示", message, "确认", null);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Only stored here; the field is refilled when a later fetch finds no own price.
        savedInputPrice = savedInstanceState.getString("inputPrice");
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Special-use vehicles get a red use type, followed by the scrap mileage when it is positive,
     * else the scrap date, else just a full stop. For example, mileage 60 adds "强制报废里程为60万公里". A
     * positive breach count, such as 2, adds "您近期违约2次，" and switches the closing text to the
     * second notice string.
     */
    private String buildNoticeText() {
        String notice = getString(R.string.confirm_bid_price_notice);

        StringBuilder sb = new StringBuilder();

        if (useType != null) {
            if (CarAuctionHelper.isSpecialVehicleUse(useType)) {
                sb.append("该使用性质为<font color=red>");
                sb.append(useType);
                sb.append("</font>");

                if (scrapMileage != null && scrapMileage > 0) {
                    sb.append("，强制报废里程为");
                    sb.append("<font color=red>");
                    sb.append((scrapMileage + "万公里"));
                    sb.append("</font>");
                    sb.append("。");
                } else if (!TextUtils.isEmpty(scrapTime)) {
                    sb.append("，强制报废日期为");
                    sb.append("<font color=red>");
                    sb.append(scrapTime);
                    sb.append("</font>");
                    sb.append("。");
                } else {
                    sb.append("。");
                }
            }
        }

        if (bidInfo != null && bidInfo.getBreachCount() > 0) {
            sb.append("您近期违约");
            sb.append("<font color=red>");
            sb.append(bidInfo.getBreachCount());
            sb.append("次");
            sb.append("</font>");
            sb.append("，");
            notice = getString(R.string.confirm_bid_price_notice2);
        }

        sb.append(notice);
        return sb.toString();
    }

    /**
     * Keeps the status bar opaque on this screen.
     */
    @Override
    public boolean isStatusBarTranslucent() {
        return false;
    }
}
