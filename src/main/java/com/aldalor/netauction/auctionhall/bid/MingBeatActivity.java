/*
 * Runs the live open-auction bidding screen for one car. It reads the Auction from the intent,
 * loads bid information from the server, and shows the bid history, quick-raise buttons, price
 * hint and service-fee line. Manual and smart bids are checked locally, confirmed in a dialog and
 * then submitted; a successful bid is broadcast and the list is reloaded through the
 * pull-to-refresh control. The base activity's timeCounter counts down from status 501 to the
 * start time, then to the end time under status 502, and shows an end dialog when that expires. A
 * separate request fetches selectable bid-cause tags that the user can submit from a dialog.
 */
package com.aldalor.netauction.auctionhall.bid;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aldalor.framework.view.pullrefresh.PullToRefreshBase;
import com.aldalor.framework.view.pullrefresh.PullToRefreshRecycleView;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.aldalor.netauction.core.common.WebActivity;
import com.aldalor.netauction.core.model.Auction;
import com.aldalor.netauction.core.model.BidInformation;
import com.aldalor.netauction.core.model.BidPriceInfo;
import com.aldalor.netauction.core.model.BidRet;
import com.aldalor.netauction.core.model.BidRule;
import com.aldalor.netauction.core.model.Car;
import com.aldalor.netauction.core.model.FastAddPriceItem;
import com.aldalor.netauction.core.model.ListData;
import com.aldalor.netauction.core.model.ListItem;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.widget.DelFlowLayout;
import com.aldalor.netauction.core.widget.EmptyView;
import com.aldalor.netauction.core.widget.MaxHeightNestedScrollView;
import com.aldalor.netauction.core.widget.ProgressLayout;
import com.aldalor.netauction.core.widget.TimeCount2;
import com.aldalor.netauction.core.widget.tipview.Tooltip;
import com.aldalor.netauction.detection.activity.CarDetailActivityNew;
import com.aldalor.netauction.detection.activity.ReportActivity;
import com.aldalor.netauction.detection.activity.WebCarDetailActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.ApiManager;
import unnamed.ApiUrls;
import unnamed.AppContext;
import unnamed.AppUtils;
import unnamed.BalanceChargeChecker;
import unnamed.BottomDialog;
import unnamed.BuyerApi;
import unnamed.CarAuctionHelper;
import unnamed.ClickTracker;
import unnamed.ErrorHandler;
import unnamed.FastAddPriceAdapter;
import com.aldalor.netauction.core.widget.LoadingDialog;
import unnamed.LocalBroadcastHelper;
import unnamed.RequestCallback;
import unnamed.SpaceItemDecoration;
import unnamed.TimingTracker;
import unnamed.AppDialog;
import unnamed.ToastHelper;

/**
 * Lifecycle order matters here. onCreate reads the intent and registers receivers, finds views and
 * starts the first load, then attaches listeners. onResume and onStop start and stop the
 * countdown. onDestroy detaches the timer listener and cancels pending loads.
 */
public class MingBeatActivity extends BaseActionBarActivity {
    /**
     * useType, scrapTime and scrapMileage are copied from the auction once in initViews. Only
     * buildBidNotice reads them, to prepend the vehicle-use sentence.
     */
    private String useType;
    private String scrapTime;
    private Integer scrapMileage;
    private LoadingDialog loadingDialog;
    private LocalBroadcastHelper broadcastManager;
    private RecyclerView bidListView;
    private RecyclerView fastAddRecyclerView;
    private EmptyView emptyView;
    private EditText priceInput;
    private Button smartBidButton;
    private Auction auction;
    private FastAddPriceAdapter fastAddAdapter;
    /**
     * The activity owns this list and fastAddAdapter holds the same reference. loadBidInfo clears
     * and refills it in place, so notifyDataSetChanged is enough to show new items.
     */
    private ArrayList<FastAddPriceItem> fastAddPriceList;
    /**
     * Shared by reference with bidRecordAdapter in the same way as fastAddPriceList. Index 0 is
     * drawn as the highlighted first record.
     */
    private ArrayList<BidPriceInfo> bidPriceList;
    /**
     * Stays null until the first successful getBidInfo response. Validation, dialogs and the text
     * watcher all check for null, and each later successful load replaces it.
     */
    private BidInformation bidInformation;
    private BidRecordAdapter bidRecordAdapter;
    private String whereFrom;
    /**
     * Defaults to -1 when the caller passes no position. It is only forwarded unchanged in every
     * broadcast from sendBidBroadcast.
     */
    private int position;
    private BalanceChargeChecker rechargeHelper;
    private PullToRefreshRecycleView pullToRefreshList;
    private String savedInputPrice;
    private BottomDialog ruleDialog;

    private TextView serviceFeeRateText;
    private TextView minServiceFeeText;
    private TextView refreshText;
    private TextView smartBidRuleText;
    private LinearLayout feeLayout;
    private TextView feeLabel;
    /**
     * Built in loadBidInfo from the add-price rules. While it is null or empty, tapping the
     * smart-bid rule text does nothing.
     */
    private String bidRuleHtml;
    private View spaceView;
    private TextView filePolicyText;
    /**
     * Set by loadFilePolicy. The policy link is shown, and opens a WebActivity, only when this is
     * non-empty.
     */
    private String filePolicyUrl;
    private TextView bidCauseText;
    private EditText otherCauseEdit;
    /**
     * Filled by notifyActivityFinished only when the server returns a non-empty list.
     * showBidCauseDialog returns early while it is null.
     */
    private List<ListItem> causeItems;
    /**
     * Server-provided text that pre-fills the other-cause input each time the cause dialog opens.
     */
    private String causeBak;
    private TextView fastAddText;
    private LinearLayout bottomLayout;
    private String fromPath; // 上一个界面传过来的
    /**
     * Keeps the caller's path without the appended segment. Only the first getBidInfo request
     * sends it; later loads send an empty path.
     */
    private String originFromPath;
    private ImageView bidStatusIcon;
    private Button directBidButton;
    private ProgressLayout progressLayout;
    /**
     * -1 means no quick-raise item is selected. It changes only when a clickable item at a
     * different index is tapped.
     */
    private int selectedFastAddIndex = -1;
    private boolean firstLoad = true;

    /**
     * Listens on the local broadcast helper, not the system bus. A push with the matching action
     * reloads the bid list the same way the refresh text does.
     */
    private BroadcastReceiver pushReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.rennevel.aldalor.netauction.ming_beat_push".equals(action)) {
                // Requests a list refresh rather than calling loadBidInfo directly, so the
                // refreshing indicator stays consistent with the reload.
                refreshBidList();
            }
        }
    };
    /**
     * Shared between the tag views and the submit button of the cause dialog. It is cleared before
     * each dialog opens, because createCauseTag re-adds every default-selected item; without the
     * clear, a reopened dialog would hold those items twice.
     */
    private List<ListItem> selectedCauses = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The timing pair wraps the whole onCreate body, including the first request being queued
        // in applyRedTheme.
        TimingTracker.startActivityTiming(this, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(com.rennevel.aldalor.netauction.R.layout.acitvity_ming_beat_layout2);
        // Must come first. It reads the Auction that every later step dereferences, and it
        // registers the end-time listener on timeCounter.
        initViews();
        setTitleBar("", 0, "明拍规则", 0);
        showTimeCounter();
        trackPage = false;
        // Despite its name, this finds all views, builds the adapters and starts the first
        // loadBidInfo(true). It must run before setupListeners, which attaches listeners to those
        // views.
        applyRedTheme();
        setupListeners();
        TimingTracker.stopActivityTiming(this, "onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the end-time listener so that counter ticks after destruction no longer call
        // loadBidInfo.
        timeCounter.setOnEndTimeListener(null);
        // Cancels in-flight requests tagged "getBidInfo", the tag that loadBidInfo always uses.
        ApiManager.getInstance().cancelByTags("getBidInfo");
        // Matches the registration in initViews, so a destroyed activity no longer receives push
        // broadcasts.
        LocalBroadcastHelper.getInstance(this).unregisterReceiver(pushReceiver);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The countdown restarts on every resume because onStop cancels it, so it runs only while
        // the screen is visible.
        long millisUntilFinished = getCountdownMillis(auction);
        // Only an exact 0 skips the start. That value comes from a missing auction, missing times
        // or a parse failure. A time already past gives a negative value, which is still passed to
        // start.
        if ((millisUntilFinished == 0L)) {
            return;
        }
        timeCounter.start(millisUntilFinished, 1000L);
    }

    /**
     * Start and end times are epoch-millisecond strings. The clock is corrected by the app's
     * server time offset. Example: status 501, start time = corrected now + 60000 gives 60000; any
     * other status counts to the end time instead.
     */
    private long getCountdownMillis(Auction auction) {
        try {
            if ((auction == null) || (auction.getStartTime() == null) || (auction.getEndTime() == null)) {
                return 0L;
            }
            // A non-numeric time string throws NumberFormatException here, and the catch below
            // turns it into 0.
            final long startTimeStamp = Long.valueOf(auction.getStartTime());
            final long endTimeStamp = Long.valueOf(auction.getEndTime());
            final long now = System.currentTimeMillis() + AppContext.getInstance().getTimeOffset();
            long millisUntilFinished;
            // 501：未开拍，倒计时到开始时间；否则倒计时到结束时间
            if (auction.getStatus() == 501) {
                millisUntilFinished = startTimeStamp - now;
            } else {
                millisUntilFinished = endTimeStamp - now;
            }
            return millisUntilFinished;
        } catch (Exception e) {
            e.printStackTrace();
            return 0L;
        }
    }


    private void initViews() {
        // Example: from_path "3" leaves originFromPath as "3" and fromPath as "3/7". A missing or
        // empty extra becomes "0" and "0/7".
        Intent intent = getIntent();
        fromPath = getIntent().getStringExtra("from_path");
        if (TextUtils.isEmpty(fromPath)) {
            fromPath = "0";
        }
        originFromPath = fromPath;
        fromPath = fromPath + "/7";
        broadcastManager = LocalBroadcastHelper.getInstance(this);
        // The Auction is read under the simple class name of Car as its key. The intent must carry
        // it, because the lines below dereference it without a null check.
        auction = (Auction) intent.getSerializableExtra(Car.class.getSimpleName());
        whereFrom = intent.getStringExtra("where_from");
        // Falls back to -1 when the caller passes no position.
        position = intent.getIntExtra("position", -1);
        rechargeHelper = new BalanceChargeChecker(this, this);
        useType = auction.getUseType();
        scrapTime = auction.getScrapTime();
        scrapMileage = auction.getScrapMileage();

        // Registers for the push action checked in pushReceiver. onDestroy unregisters it.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.rennevel.aldalor.netauction.ming_beat_push");
        LocalBroadcastHelper.getInstance(this).registerReceiver(pushReceiver, filter);
        // Attached here, before any load starts, so the first countdown tick can already trigger a
        // reload.
        setupEndTimeListener();
    }

    private void applyRedTheme() {
        // The loading dialog is shared by the file-policy, cause-submit and bid requests. Each of
        // those shows it on start and dismisses it on every outcome it handles.
        loadingDialog = new LoadingDialog(this, com.rennevel.aldalor.netauction.R.style.CustomProgressDialog, null);
        emptyView = new EmptyView(this);
        emptyView.setText("暂无出价记录");

        progressLayout = (ProgressLayout) findViewById(com.rennevel.aldalor.netauction.R.id.progressLayout);
        refreshText = (TextView) findViewById(com.rennevel.aldalor.netauction.R.id.tv_refresh);
        fastAddText = (TextView) findViewById(com.rennevel.aldalor.netauction.R.id.tv_fast_add);
        serviceFeeRateText = (TextView) findViewById(com.rennevel.aldalor.netauction.R.id.tv_serviceFeeRate);
        feeLabel = (TextView) findViewById(com.rennevel.aldalor.netauction.R.id.tv_fee_label);
        feeLayout = (LinearLayout) findViewById(com.rennevel.aldalor.netauction.R.id.ll_fee);
        spaceView = findViewById(com.rennevel.aldalor.R.id.space);
        minServiceFeeText = (TextView) findViewById(com.rennevel.aldalor.netauction.R.id.tv_minServiceFee);
        fastAddRecyclerView = (RecyclerView) findViewById(com.rennevel.aldalor.netauction.R.id.fast_add_price_rcv);
        bottomLayout = (LinearLayout) findViewById(com.rennevel.aldalor.netauction.R.id.ll_bottom);
        priceInput = (EditText) findViewById(com.rennevel.aldalor.netauction.R.id.input_price_et);
        bidStatusIcon = (ImageView) findViewById(com.rennevel.aldalor.netauction.R.id.iv_bid_status);
        smartBidButton = (Button) findViewById(com.rennevel.aldalor.netauction.R.id.btn_smart_bid);
        directBidButton = (Button) findViewById(com.rennevel.aldalor.netauction.R.id.btn_direct_bid);
        // 智能出价规则
        smartBidRuleText = (TextView) findViewById(com.rennevel.aldalor.netauction.R.id.tv_smart_bid_rule);
        // 提档政策
        filePolicyText = (TextView) findViewById(com.rennevel.aldalor.netauction.R.id.tv_file_policy);
        // 影响出价的因素
        bidCauseText = (TextView) findViewById(com.rennevel.aldalor.netauction.R.id.tv_bid_caurse);

        // The clickable span is driven by LinkMovementMethod. A transparent highlight stops the
        // pressed link from painting a colored background.
        bidCauseText.setHighlightColor(Color.TRANSPARENT);

        // Stays hidden until loadFilePolicy receives a non-empty URL.
        filePolicyText.setVisibility(View.GONE);
        emptyView.setImageResource(com.rennevel.aldalor.netauction.R.drawable.icon_ming_beat);
        pullToRefreshList = (PullToRefreshRecycleView) findViewById(com.rennevel.aldalor.netauction.R.id.bid_list_rcv);
        // The bid history comes back whole from getBidInfo, so paging is disabled. Pull-to-refresh
        // only reloads it.
        pullToRefreshList.setAutoLoadMoreEnable(false);
        pullToRefreshList.setEmptyView(emptyView);
        bidListView = pullToRefreshList.getRefreshableView();
        bidListView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        bidListView.setVerticalScrollBarEnabled(true);
        bidListView.setLayoutManager(mLayoutManager);
        // Quick-raise items sit in a four-column grid with 8dp spacing, converted to pixels for
        // the current density.
        fastAddRecyclerView.addItemDecoration(new SpaceItemDecoration(AppUtils.dpToPx(this.getResources(), 8)));
        GridLayoutManager gridLayoutLayoutManager = new GridLayoutManager(this, 4);
        fastAddRecyclerView.setHasFixedSize(true);
        fastAddRecyclerView.setLayoutManager(gridLayoutLayoutManager);
        // The lists are created before the adapters that wrap them. Both sides then keep the same
        // instances for the activity's lifetime.
        fastAddPriceList = new ArrayList<>();
        bidPriceList = new ArrayList<>();
        fastAddAdapter = new FastAddPriceAdapter(this, fastAddPriceList);
        fastAddRecyclerView.setAdapter(fastAddAdapter);
        bidRecordAdapter = new BidRecordAdapter(this, bidPriceList);
        pullToRefreshList.setAdapter(bidRecordAdapter);

        // Built once and reused. The rules URL is chosen each time the title-bar action opens it,
        // because serviceFeeSwitch can change between loads.
        ruleDialog = new BottomDialog(this);
        ruleDialog.setTitle("明拍规则");
        // The first load uses the origin path and drives the full-screen progress and error states
        // of progressLayout.
        loadBidInfo(true);
    }

    private void setupListeners() {
        // Handles the pre-start to running transition. Status 501 becomes 502, the counter
        // restarts toward the end time, listeners are told the auction started with the current
        // price, and the keyboard closes. When the running countdown expires, the end dialog is
        // shown.
        timeCounter.setOnFinishListener(new TimeCount2.OnFinishListener() {
            @Override
            public void onCountdownFinished() {
                if (auction.getStatus() == 501) {
                    auction.setStatus(502);
                    priceInput.setHint("\u51fa\u4ef7");
                    // The status is set to 502 first, so getCountdownMillis now measures to the
                    // end time rather than the start time.
                    timeCounter.start(getCountdownMillis(auction), 1000L);
                    sendBidBroadcast("auction_already_start", auction.getCurrentPrice());
                    AppUtils.hideKeyboard(MingBeatActivity.this);
                } else if (auction.getStatus() == 502) {
                    AppUtils.hideKeyboard(MingBeatActivity.this);
                    showAuctionEndDialog(bidInformation);
                }
            }
        });
        // Direct bid, type 0. The checks run in order: debounce, empty input, rounding, multiple
        // of 100, starting-price floor, minimum increment. Only then does the confirm dialog open.
        directBidButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                // This debounce key differs from the smart-bid key, so a quick tap on one button
                // does not block the other.
                if (AppUtils.isFastDoubleClick("bid_submit")) {
                    return;
                }
                String priceStr = priceInput.getText().toString().trim();
                if (TextUtils.isEmpty(priceStr)) {
                    ToastHelper.showToast("\u8bf7\u8f93\u5165\u60a8\u7684\u51fa\u4ef7\uff01", getApplicationContext());
                    return;
                }
                // The input is rounded to a whole number first. Example: "12345.6" rounds to
                // 12346, which is then rejected because 12346 % 100 is 46.
                String roundedPrice = String.valueOf(Math.round(AppUtils.parseDouble(priceStr)));
                double price = AppUtils.parseDouble(roundedPrice);
                if (price % 100.0 == 0.0 && price != 0.0) {
                    double currentPrice = auction.getCurrentPrice();
                    // With no current price, the floor is the customer price. Example: customer
                    // price 10000 with no bids rejects 9900 and accepts 10000.
                    if (currentPrice <= 0.0 && auction.getCustomerPrice() > 0.0
                            && price < auction.getCustomerPrice()) {
                        ToastHelper.showToast("\u51fa\u4ef7\u4e0d\u5f97\u4f4e\u4e8e\u8d77\u62cd\u4ef7", getApplicationContext());
                        return;
                    }
                    // Once bids exist, the bid must reach current price plus the server's
                    // addPrice. Example: current 12000 and addPrice 500 reject 12300 and accept
                    // 12500.
                    if (bidInformation != null && currentPrice > 0.0
                            && price < currentPrice + bidInformation.getAddPrice()) {
                        ToastHelper.showToast(String.format("\u6700\u5c0f\u52a0\u4ef7\u5e45\u5ea6\u4e3a%d\u5143",
                                Long.valueOf(Math.round(bidInformation.getAddPrice()))), getApplicationContext());
                        return;
                    }
                    // A null message makes the dialog build its own price summary instead of
                    // showing server text.
                    showConfirmBidDialog(0, null, roundedPrice);
                    return;
                }
                ToastHelper.showToast("\u8bf7\u8f93\u5165100\u7684\u6574\u6570\u500d", getApplicationContext());
            }
        });
        // The adapter is created in applyRedTheme, which runs before this method.
        if (fastAddAdapter != null) {
            fastAddAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<FastAddPriceItem>() {
                @Override
                public void onItemClick(View view, int index, FastAddPriceItem item) {
                    // Only items with status 1 react to taps. Other statuses neither change the
                    // selection nor open a dialog.
                    if (item.getStatus() == 1) {
                        if (index != selectedFastAddIndex) {
                            selectedFastAddIndex = index;
                            fastAddAdapter.setSelectedPosition(selectedFastAddIndex);
                        }
                        // 有当前价按当前价加价，否则按起拍价加价
                        double basePrice = auction.getCurrentPrice() > 0.0
                                ? auction.getCurrentPrice() : auction.getCustomerPrice();
                        // intValue drops any fraction of the configured add price before it is
                        // added.
                        double addPrice = item.getAddPrice().intValue();
                        // Concatenating a double keeps the decimal form, for example "10200.0".
                        // That string is passed unchanged to the confirm dialog and then to
                        // submitBid. Quick-raise prices skip the multiple-of-100 and increment
                        // checks of the buttons.
                        String price = "" + (addPrice + basePrice);
                        showConfirmBidDialog(0, null, price);
                    }
                }

                @Override
                public boolean onItemLongClick(View view, int index, FastAddPriceItem item) {
                    return false;
                }
            });
        }
        pullToRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // A manual pull reloads without the origin path and without the full-screen
                // progress state.
                loadBidInfo(false);
            }
        });
        setActionButtonListeners(null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                AppUtils.hideKeyboard(MingBeatActivity.this);
                ruleDialog.show();
                // When serviceFeeSwitch is 1, the rules page loads the fee-inclusive URL;
                // otherwise it loads the other rules URL. With no bid information loaded yet, it
                // takes the second branch.
                if (bidInformation != null && bidInformation.getServiceFeeSwitch() == 1) {
                    ruleDialog.loadWebUrl(ApiUrls.auctionRulesThreeUrl);
                } else {
                    ruleDialog.loadWebUrl(ApiUrls.auctionRulesLightUrl);
                }
            }
        }, null);
        refreshText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                refreshBidList();
            }
        });
        bidStatusIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                showBidStatusTooltip(v);
            }
        });
        // Smart bid, type 1. It applies the same empty, rounding, multiple-of-100 and
        // starting-price checks as the direct bid. Its minimum step comes from the add-price rule
        // whose range holds the current price, not from addPrice.
        smartBidButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                if (AppUtils.isFastDoubleClick("bid_smart_submit")) {
                    return;
                }
                String priceStr = priceInput.getText().toString().trim();
                if (TextUtils.isEmpty(priceStr)) {
                    ToastHelper.showToast("\u8bf7\u8f93\u5165\u60a8\u7684\u51fa\u4ef7\uff01", getApplicationContext());
                    return;
                }
                String roundedPrice = String.valueOf(Math.round(AppUtils.parseDouble(priceStr)));
                double price = AppUtils.parseDouble(roundedPrice);
                if (price % 100.0 == 0.0 && price != 0.0) {
                    double currentPrice = auction.getCurrentPrice();
                    if (currentPrice <= 0.0 && auction.getCustomerPrice() > 0.0
                            && price < auction.getCustomerPrice()) {
                        ToastHelper.showToast("\u51fa\u4ef7\u4e0d\u5f97\u4f4e\u4e8e\u8d77\u62cd\u4ef7", getApplicationContext());
                        return;
                    }
                    // Example: rules "0-50000"/200 and "50000-0"/500 with current price 60000.
                    // Only the second range matches, so 60400 is rejected and 60500 passes. Every
                    // rule is checked, and the loop returns on the first one whose minimum the bid
                    // misses.
                    if (bidInformation != null && currentPrice > 0.0) {
                        List<BidRule> addPriceRule = bidInformation.getAddPriceRule();
                        if (addPriceRule != null && addPriceRule.size() > 0) {
                            for (int i = 0; i < addPriceRule.size(); i++) {
                                BidRule rule = addPriceRule.get(i);
                                // Each range must be two integers joined by a hyphen, with 0
                                // marking an open end. isInRange reads that 0 as unbounded.
                                String[] range = rule.range.split("-");
                                int lower = Integer.valueOf(range[0]);
                                int upper = Integer.valueOf(range[1]);
                                if (isInRange(currentPrice, lower, upper)) {
                                    double ruleValue = rule.value;
                                    if (price < ruleValue + currentPrice) {
                                        ToastHelper.showToast(String.format("\u6700\u5c0f\u667a\u80fd\u52a0\u4ef7\u5e45\u5ea6\u4e3a%d\u5143",
                                                Integer.valueOf(rule.value)), getApplicationContext());
                                        return;
                                    }
                                }
                            }
                        }
                    }
                    // Type 1 makes submitBid use the smart-bid endpoint and makes the confirm
                    // dialog use its budget wording.
                    showConfirmBidDialog(1, null, roundedPrice);
                    return;
                }
                ToastHelper.showToast("\u8bf7\u8f93\u5165100\u7684\u6574\u6570\u500d", getApplicationContext());
            }
        });
        // Compares the typed amount with the server's expected price. With both ratios at 1.0,
        // comparePrice never returns 0 for an ordinary number, so the icon hides only for empty
        // text or before bid information has loaded.
        priceInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(editable.toString()) || bidInformation == null) {
                    bidStatusIcon.setVisibility(View.GONE);
                    return;
                }
                // The raw text is compared here, not rounded like the bid buttons do, so 9999.6
                // against an expected 10000 shows the lower icon.
                double price = AppUtils.parseDouble(editable.toString());
                int result = comparePrice(price, bidInformation.getExpectPrice(), 1.0, 1.0);
                if (result == 1) {
                    bidStatusIcon.setVisibility(View.VISIBLE);
                    bidStatusIcon.setImageResource(com.rennevel.aldalor.netauction.R.drawable.icon_heigher_bid);
                } else if (result == -1) {
                    bidStatusIcon.setVisibility(View.VISIBLE);
                    bidStatusIcon.setImageResource(com.rennevel.aldalor.netauction.R.drawable.icon_lower_bid);
                } else {
                    bidStatusIcon.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        smartBidRuleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                // Stays inert until loadBidInfo has built the rule HTML from a non-empty rule
                // list.
                if (TextUtils.isEmpty(bidRuleHtml)) {
                    return;
                }
                // A fresh tooltip view is inflated on every tap and filled with the rule HTML.
                // Closing is by touch.
                View contentView = View.inflate(v.getContext(),
                        com.rennevel.aldalor.netauction.R.layout.tooltip_mingbear_rule, null);
                ((TextView) contentView.findViewById(com.rennevel.aldalor.netauction.R.id.tv_rule_content))
                        .setText(Html.fromHtml(bidRuleHtml));
                Tooltip.make(MingBeatActivity.this,
                        new Tooltip.Builder().anchor(v, Tooltip.Gravity.TOP)
                                .closePolicy(Tooltip.ClosePolicy.CLOSE_ON_TOUCH, -1L)
                                .withCustomView(contentView).withArrow(true).withOverlay(false).build()).show();
            }
        });
        filePolicyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                if (!TextUtils.isEmpty(filePolicyUrl)) {
                    WebActivity.startWithTitle(MingBeatActivity.this, filePolicyUrl, "\u63d0\u6863\u653f\u7b56");
                }
            }
        });
        // ClickableSpan receives clicks only when the TextView uses a link movement method.
        bidCauseText.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableStringBuilder causeText = AppUtils.buildClickableText(
                Html.fromHtml("\u60a8\u8ba4\u4e3a\u90a3\u4e9b\u56e0\u7d20<a href='/'>\u5f71\u54cd\u51fa\u4ef7</a>"),
                new ClickableSpan[]{new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // The list is cleared before the tags are rebuilt, so that defaults with
                        // flag 1 are added once.
                        selectedCauses.clear();
                        showBidCauseDialog(causeItems);
                    }

                    @Override
                    public void updateDrawState(TextPaint paint) {
                        super.updateDrawState(paint);
                        paint.setColor(getResources().getColor(com.rennevel.aldalor.netauction.R.color.color_FF00A7EA));
                        paint.setUnderlineText(true);
                    }
                }});
        bidCauseText.setText(causeText);
        // Hidden by default. notifyActivityFinished shows it only when the server returns a
        // non-empty cause list.
        bidCauseText.setVisibility(View.GONE);
        // Starts the cause-list request once the views and listeners are ready.
        notifyActivityFinished();
    }

    /**
     * Despite its name, this fetches the bid-cause tags for the car. It also runs again after a
     * successful cause submission, to refresh them. A non-zero result code goes to the shared
     * handler; transport errors are ignored and leave the link as it was.
     */
    private void notifyActivityFinished() {
        BuyerApi.getInstance().buyerForceList(getClass().getName(), auction.getCarId(), new RequestCallback() {
            @Override
            public void onSuccess(Object o) {
                handleResult((Result) o);
            }

            public void handleResult(Result<ListData<ListItem>> result) {
                if (result.getResultCode() == 0) {
                    // A null payload, null list or empty list all hide the link. causeItems then
                    // keeps whatever an earlier response stored.
                    if (result.getResultData() == null || result.getResultData().getList() == null || result.getResultData().getList().isEmpty()) {
                        bidCauseText.setVisibility(View.GONE);
                        return;
                    }
                    bidCauseText.setVisibility(View.VISIBLE);
                    // 保存数据，供出价原因弹窗使用
                    MingBeatActivity.this.causeItems = result.getResultData().getList();
                    MingBeatActivity.this.causeBak = result.getResultData().getBak();
                } else {
                    AppUtils.handleResult(result, MingBeatActivity.this, false);
                }
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onError(Throwable throwable, int i, String s) {

            }
        });
    }

    /**
     * Builds a new dialog on each call. Tag views, the other-cause input and the submit check all
     * act on the shared selectedCauses list and the otherCauseEdit field.
     */
    private void showBidCauseDialog(List<ListItem> items) {
        if (items == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this)
                .inflate(com.rennevel.aldalor.netauction.R.layout.layout_bid_caurse_dialog, null);
        builder.setView(view);
        ImageView closeIcon = (ImageView) view.findViewById(com.easemob.easeui.R.id.close);
        TextView submitText = (TextView) view.findViewById(com.rennevel.aldalor.netauction.R.id.tv_bid_caurse_submit);
        otherCauseEdit = (EditText) view.findViewById(com.rennevel.aldalor.netauction.R.id.et_other_caurse);
        // Pre-filled from the server text saved by the last cause-list response. A null value
        // leaves the field empty.
        otherCauseEdit.setText(causeBak);
        DelFlowLayout flowLayout = (DelFlowLayout) view.findViewById(com.rennevel.aldalor.netauction.R.id.flowlayout);
        final AlertDialog dialog = builder.create();
        MaxHeightNestedScrollView scrollView = (MaxHeightNestedScrollView) view.findViewById(com.qozix.R.id.scrollView);
        // 测量单个标签高度，最多显示三行半
        View tagItem = View.inflate(this, com.rennevel.aldalor.netauction.R.layout.layout_bid_caurse_tag_item, null);
        // Measuring with 0, 0 (unspecified in both dimensions) gives the tag's natural height
        // before it is attached.
        tagItem.measure(0, 0);
        // Caps the list at three and a half tag rows, three 10dp gaps and the flow padding.
        // Example: 30px tags and 10dp at 30px give 105 + 90 + padding.
        scrollView.setMaxHeight((int) (tagItem.getMeasuredHeight() * 3.5F) + AppUtils.dpToPx(getResources(), 10) * 3
                + flowLayout.getPaddingTop() + flowLayout.getPaddingBottom());
        // Tags are added after selectedCauses was cleared by the caller, so defaults enter the
        // selection once.
        addCauseTags(flowLayout, items);
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                dialog.dismiss();
            }
        });
        submitText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                // Submission needs either typed text or at least one selected tag.
                if (TextUtils.isEmpty(otherCauseEdit.getText().toString())
                        && selectedCauses.isEmpty()) {
                    ToastHelper.showToast("\u8bf7\u9009\u62e9\u539f\u56e0\u9879\u6216\u8f93\u5165\u539f\u56e0\u9879",
                            getApplicationContext());
                    return;
                }
                // Typed text is accepted only when AppUtils.isChinese passes it. An empty field
                // skips this check.
                if (!TextUtils.isEmpty(otherCauseEdit.getText().toString())
                        && !AppUtils.isChinese(otherCauseEdit.getText().toString())) {
                    ToastHelper.showToast("\u8bf7\u8f93\u5165\u4e2d\u6587", getApplicationContext());
                    return;
                }
                // The dialog is passed along so it closes only after the server accepts the
                // submission.
                commitBidCause(dialog);
            }
        });
        dialog.show();
    }

    /**
     * Sends the typed cause with the selected tags for the car. On success it closes the dialog,
     * reloads the cause list and shows the server message. Other result codes and errors leave the
     * dialog open.
     */
    private void commitBidCause(final AlertDialog dialog) {
        String otherCause = otherCauseEdit.getText().toString();
        BuyerApi.getInstance().submitBidCause(getClass().getName(), auction.getCarId(), otherCause, selectedCauses, new RequestCallback() {
            @Override
            public void onSuccess(Object o) {
                handleResult((Result) o);
            }

            public void handleResult(Result<Object> result) {
                loadingDialog.dismiss();
                if (result.getResultCode() == 0) {
                    dialog.dismiss();
                    notifyActivityFinished();
                    ToastHelper.showToast(result.getResultMessage(), getApplicationContext());
                } else {
                    AppUtils.handleResult(result, MingBeatActivity.this, false);
                }
            }

            @Override
            public void onStart() {
                loadingDialog.show();
            }

            @Override
            public void onError(Throwable e, int code, String resultMessage) {
                loadingDialog.dismiss();
                ErrorHandler.handleError(e, code, resultMessage);
            }
        });
    }

    private void addCauseTags(DelFlowLayout flowLayout, List<ListItem> items) {
        for (int i = 0; i < items.size(); i++) {
            // Tags are added in server order. Each one registers its own toggle on selectedCauses.
            flowLayout.addView(createCauseTag(flowLayout, items.get(i)));
        }
    }

    private View createCauseTag(DelFlowLayout flowLayout, ListItem item) {
        View view = LayoutInflater.from(this)
                .inflate(com.rennevel.aldalor.netauction.R.layout.layout_bid_caurse_tag_item, flowLayout, false);
        final TextView tagText = (TextView) view.findViewById(com.rennevel.aldalor.netauction.R.id.tv_tab);
        tagText.setText(item.name);
        // The ListItem is stored on the view, and the click handler reads it back instead of
        // capturing the loop variable.
        tagText.setTag(item);
        // flag 为 1 表示默认选中
        if (item.flag == 1) {
            tagText.setSelected(true);
            // Default-selected items start both highlighted and in selectedCauses, so submitting
            // without touching them still sends them.
            selectedCauses.add(item);
        }
        tagText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                ListItem tag = (ListItem) v.getTag();
                // contains and remove rely on ListItem.equals. Each tap toggles membership and the
                // selected state together.
                if (selectedCauses.contains(tag)) {
                    selectedCauses.remove(tag);
                    tagText.setSelected(false);
                } else {
                    selectedCauses.add(tag);
                    tagText.setSelected(true);
                }
            }
        });
        return view;
    }

    /**
     * Called only on the first successful bid-info load, with the car's city id. The policy link
     * is revealed when a non-empty URL comes back; errors only dismiss the loading dialog.
     */
    private void loadFilePolicy(String cityId) {
        BuyerApi.getInstance().getFilePolicy(getClass().getName(), cityId, new RequestCallback() {
            @Override
            public void onSuccess(Object o) {
                handleResult((Result) o);
            }

            public void handleResult(Result<String> result) {
                loadingDialog.dismiss();
                if (result.getResultCode() == 0) {
                    filePolicyUrl = result.getResultData();
                    if (!TextUtils.isEmpty(filePolicyUrl)) {
                        filePolicyText.setVisibility(View.VISIBLE);
                    }
                } else {
                    AppUtils.handleResult(result, MingBeatActivity.this, false);
                }
            }

            @Override
            public void onStart() {
                loadingDialog.show();
            }

            @Override
            public void onError(Throwable e, int code, String resultMessage) {
                loadingDialog.dismiss();
            }
        });
    }

    private void refreshBidList() {
        // Reload requests go through the list's refreshing state rather than calling loadBidInfo
        // directly.
        pullToRefreshList.setRefreshing(true, 300L);
    }

    /**
     * The parameter shadows the firstLoad field. When true, this call sends originFromPath, drives
     * progressLayout and fetches the file policy. Every call ends the pull-to-refresh state,
     * whether it succeeds or fails.
     */
    private void loadBidInfo(final boolean firstLoad) {
        String path = firstLoad ? originFromPath : "";
        // The "getBidInfo" tag lets onDestroy and the end-time listener cancel a pending load
        // before another starts.
        BuyerApi.getInstance().getBidInfo("getBidInfo", auction.getAuctionCarId(), path, "", new RequestCallback() {
            @Override
            public void onSuccess(Object o) {
                handleResult((Result) o);
            }

            @Override
            public void onStart() {
                super.onStart();
                if (firstLoad) {
                    progressLayout.showProgress();
                }
            }

            @Override
            public void onError(Throwable e, int code, String resultMessage) {
                super.onError(e, code, resultMessage);
                if (firstLoad) {
                    progressLayout.showDefaultError(true);
                }
                pullToRefreshList.onRefreshComplete();
            }

            public void handleResult(Result<BidInformation> result) {
                if (firstLoad) {
                    progressLayout.showContent();
                }
                pullToRefreshList.onRefreshComplete();
                if (result.getResultCode() == 0) {
                    bidInformation = result.getResultData();
                    // The server's prices and times are copied into the auction. Countdown math
                    // and the bid checks read the auction, so they follow each load.
                    auction.setCurrentPrice(bidInformation.getCurrentPrice());
                    auction.setCustomerPrice(bidInformation.getCustomerPrice());
                    auction.setStartTime(bidInformation.getStartTime());
                    auction.setEndTime(bidInformation.getEndTime());
                    String carCityId = bidInformation.getCarCityId();
                    if (firstLoad) {
                        loadFilePolicy(carCityId);
                    }
                    String hint;
                    // Hint choice: a smart price of 15000 with current 12000 shows the smart
                    // price; a smart price of 11000 with current 12000 shows the expired text.
                    // With no smart price, a positive current price is shown, otherwise the
                    // customer price. Amounts are divided by 10000 before formatting.
                    if (bidInformation.getIntellectBidPrice() > 0.0) {
                        if (bidInformation.getIntellectBidPrice() >= bidInformation.getCurrentPrice()) {
                            hint = "\u667a\u80fd\u51fa\u4ef7\uff1a"
                                    + AppUtils.formatNumber(bidInformation.getIntellectBidPrice() / 10000.0, "#.##") + "\u4e07";
                        } else {
                            hint = "\u667a\u80fd\u51fa\u4ef7\u5df2\u5931\u6548";
                        }
                    } else if (bidInformation.getCurrentPrice() > 0.0) {
                        hint = "\u5f53\u524d\uff1a" + AppUtils.formatNumber(bidInformation.getCurrentPrice() / 10000.0, "#.##")
                                + "\u4e07";
                    } else {
                        hint = "\u8d77\u62cd\u4ef7\uff1a"
                                + AppUtils.formatNumber(bidInformation.getCustomerPrice() / 10000.0, "#.##") + "\u4e07";
                    }
                    priceInput.setHint(hint);
                    // Fee line: a rate of 0 or below shows the promotional text with the minimum
                    // hidden. A rate of 0.025 shows 2.5 (rate × 100 with one decimal), and the
                    // minimum fee is rounded to a whole number.
                    if (bidInformation.getServiceFeeSwitch() == 1) {
                        feeLayout.setVisibility(View.VISIBLE);
                        spaceView.setVisibility(View.GONE);
                        if (bidInformation.getServiceFeeRate() <= 0.0) {
                            minServiceFeeText.setVisibility(View.GONE);
                            serviceFeeRateText.setText("\u9650\u65f6\u4fc3\u9500\uff0c\u514d\u6536\u670d\u52a1\u8d39");
                        } else {
                            minServiceFeeText.setVisibility(View.VISIBLE);
                            String rateText = AppUtils.formatNumber(bidInformation.getServiceFeeRate() * 100.0, "#.#") + "%";
                            serviceFeeRateText.setText("\u4e2d\u6807\u4ef7" + rateText);
                            minServiceFeeText.setText(String.format("\u6700\u4f4e%d\u5143\uff0c\u56db\u820d\u4e94\u5165\u53d6\u6574\u5230\u5143",
                                    Long.valueOf(Math.round(bidInformation.getMinServiceFee()))));
                        }
                    } else {
                        feeLayout.setVisibility(View.GONE);
                        spaceView.setVisibility(View.VISIBLE);
                    }
                    // Restarts the countdown from the freshly copied times on every successful
                    // load.
                    timeCounter.start(getCountdownMillis(auction), 1000L);
                    List<BidPriceInfo> priceList = result.getResultData().getPriceList();
                    bidPriceList.clear();
                    // A null list from the server shows as empty instead of keeping the old
                    // records.
                    bidPriceList.addAll(priceList == null ? Collections.<BidPriceInfo>emptyList() : priceList);
                    bidRecordAdapter.notifyDataSetChanged();
                    fastAddPriceList.clear();
                    List<FastAddPriceItem> addPriceList = result.getResultData().getAddPriceList();
                    List<FastAddPriceItem> items = addPriceList == null ? Collections.<FastAddPriceItem>emptyList() : addPriceList;
                    fastAddPriceList.addAll(items);
                    fastAddAdapter.notifyDataSetChanged();
                    // Example rules: "0-50000" has lower 0 and upper 5, so it uses the below-upper
                    // wording. "50000-100000" gives 5-10. "100000-0" uses the above-lower wording.
                    // Integer division truncates, so 12345 becomes 1.
                    List<BidRule> addPriceRule = bidInformation.getAddPriceRule();
                    if (addPriceRule != null && addPriceRule.size() > 0) {
                        StringBuilder builder = new StringBuilder();
                        for (BidRule rule : addPriceRule) {
                            String[] range = rule.range.split("-");
                            int lower = Integer.valueOf(range[0]).intValue() / 10000;
                            int upper = Integer.valueOf(range[1]).intValue() / 10000;
                            String rangeText = lower == 0 ? upper + "\u4e07\u4ee5\u4e0b"
                                    : upper == 0 ? lower + "\u4e07\u4ee5\u4e0a" : lower + "-" + upper + "\u4e07";
                            // The range text is wrapped in a font tag, so Html.fromHtml colors it
                            // when the tooltip is shown.
                            builder.append(String.format("\u51fa\u4ef7%s,\u81ea\u52a8\u52a0\u4ef7%d\u5143",
                                    "<font color=#00A7EA>" + rangeText + "</font>",
                                    Integer.valueOf(rule.value)));
                            builder.append("<br>");
                        }
                        // Removes the final separator so the tooltip does not end with a blank
                        // line.
                        if (builder.length() > 0) {
                            builder.setLength(builder.length() - "<br>".length());
                        }
                        bidRuleHtml = builder.toString();
                    }
                } else {
                    // Non-zero codes go to the shared handler, and bidInformation keeps its
                    // previous value.
                    AppUtils.handleResult(result, MingBeatActivity.this);
                }
            }
        });
    }

    private void showAuctionEndDialog(BidInformation information) {
        // Nothing is shown once the activity is finishing or before any bid information has
        // loaded. Confirming closes the car detail screens and this one.
        if (!isFinishing() && bidInformation != null) {
            AppUtils.showAlertDialog("\u63d0\u793a",
                    "\u5f53\u524d\u8f66\u8f86\u7ade\u62cd\u5df2\u7ed3\u675f\uff0c\u8bf7\u7a0d\u540e\u524d\u5f80\u4e2a\u4eba\u4e2d\u5fc3\u7684\u51fa\u4ef7\u8bb0\u5f55\u4e2d\u67e5\u770b\u7ade\u62cd\u7ed3\u679c\uff01",
                    "\u786e\u5b9a", null, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            closeCarDetailPages();
                        }
                    }, null, this);
            return;
        }
    }

    /**
     * type 1 posts to the smart-bid endpoint and any other value to public bidding. The price
     * string and fromPath are sent as given. bidPrice is parsed only for the success broadcast.
     */
    private void submitBid(final int type, Car car, final String price) {
        final int bidType = type;
        AppUtils.hideKeyboard(this);
        final double bidPrice = AppUtils.parseDouble(price);
        String url = type == 1 ? "/xhttp/auction/setIntellectBid" : "/xhttp/auction/publicBidding";
        BuyerApi.getInstance().bid(getClass().getName(), car, price, url, fromPath, new RequestCallback() {
            @Override
            public void onSuccess(Object o) {
                handleResult((Result) o);
            }

            @Override
            public void onStart() {
                loadingDialog.show();
            }

            @Override
            public void onError(Throwable e, int code, String resultMessage) {
                super.onError(e, code, resultMessage);
                loadingDialog.dismiss();
                ErrorHandler.handleError(e, code, resultMessage);
            }

            public void handleResult(Result<BidRet> result) {
                loadingDialog.dismiss();
                switch (result.getResultCode()) {
                    case 0:
                        // Success shows the server message, broadcasts the parsed price, clears
                        // the input and reloads the list.
                        ToastHelper.showToast(result.getResultData().getMessage(), getApplicationContext(), 1);
                        sendBidBroadcast("e_bid_success", bidPrice);
                        priceInput.setText("");
                        refreshBidList();
                        break;
                    // Reopens the confirm dialog with the server message. Confirming again
                    // resubmits the same type and price.
                    case 20211:
                        showConfirmBidDialog(bidType, result.getResultMessage(), price);
                        break;
                    // Shows the server message; its only button closes the detail screens and this
                    // activity.
                    case 20212:
                        AppUtils.showAlertDialog("\u63d0\u793a", result.getResultMessage(), "\u786e\u5b9a", null,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        closeCarDetailPages();
                                    }
                                }, null, MingBeatActivity.this);
                        break;
                    case 20231:
                    case 20232:
                    case 20233:
                        ToastHelper.showToast(result.getResultMessage(), getApplicationContext(), 1);
                        break;
                    case 20337:
                        showTipDialog(result.getResultMessage());
                        refreshBidList();
                        break;
                    // These codes reload the list and then fall through to the default shared
                    // result handling.
                    case 21000:
                    case 21001:
                        refreshBidList();
                    default:
                        AppUtils.handleResult(result, MingBeatActivity.this);
                        break;
                    // Listed after default but still matched by value. It opens the recharge
                    // prompt instead of the generic handler.
                    case 82400:
                        showRechargeDialog(result.getResultMessage());
                        break;
                }
            }
        });
    }

    private void showRechargeDialog(String message) {
        AppDialog.showTwoButtonDialog(this, "\u6e29\u99a8\u63d0\u793a", message, com.rennevel.aldalor.netauction.R.drawable.selector_btn_blue_bg,
                com.rennevel.aldalor.R.drawable.button_gray_bg, "\u7acb\u5373\u5145\u503c", "\u4e0b\u6b21\u518d\u8bf4",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickTracker.trackClick(v);
                        // The positive button starts the balance check with the shared loading
                        // dialog. The negative button only closes the prompt.
                        rechargeHelper.checkBalance(loadingDialog, 0);
                    }
                }, null, null);
    }

    /**
     * A null message builds a price summary for the bid type. A non-null message hides the summary
     * and shows the server text instead. Either way, confirming calls submitBid with the same type
     * and price string.
     */
    private void showConfirmBidDialog(final int type, String message, final String price) {
        AppUtils.hideKeyboard(this);
        String title = getResources().getString(com.rennevel.aldalor.netauction.R.string.kindly_reminder);
        String confirmText = getResources().getString(com.rennevel.aldalor.netauction.R.string.confirm_bid_price);
        String cancelText = getResources().getString(com.easemob.easeui.R.string.cancel);
        double bidPrice = AppUtils.parseDouble(price);
        // Example: 12300 becomes "1.23" and 10000 becomes "1.0", followed by the unit suffix.
        String priceText = bidPrice / 10000.0 + "\u4e07\u5143";
        View view = LayoutInflater.from(this)
                .inflate(com.rennevel.aldalor.netauction.R.layout.confirm_bid_price_dialog, null);
        TextView priceValueText = (TextView) view.findViewById(com.rennevel.aldalor.netauction.R.id.confirm_bid_price_value);
        TextView hintText = (TextView) view.findViewById(com.rennevel.aldalor.netauction.R.id.tv_hint);
        TextView noticeText = (TextView) view.findViewById(com.rennevel.aldalor.netauction.R.id.confirm_bid_price_notice);
        if (message == null) {
            String format;
            if (type == 0) {
                if (bidInformation != null && bidInformation.getServiceFeeSwitch() == 1) {
                    // With fees on, the highlighted amount becomes the bid plus the fee. Example:
                    // bid 10000, rate 0.02, minimum 300 gives fee max(200, 300) = 300 and total
                    // 10300, shown as 1.03.
                    long serviceFee = Math.round(calcServiceFee(bidPrice));
                    String totalText = (bidPrice + serviceFee) / 10000.0 + "\u4e07\u5143";
                    format = "\u60a8\u7684\u6700\u7ec8\u6210\u4ea4\u4ef7\u4e3a%s";
                    hintText.setText(String.format("%s\uff0b%s\u670d\u52a1\u8d39", priceText, serviceFee + "\u5143"));
                    hintText.setVisibility(View.VISIBLE);
                    priceText = totalText;
                } else {
                    format = getString(com.rennevel.aldalor.netauction.R.string.confirm_bid_price_value);
                    hintText.setVisibility(View.GONE);
                }
            } else if (type == 1) {
                format = bidInformation != null && bidInformation.getServiceFeeSwitch() == 1
                        ? "\u60a8\u7684\u9884\u7b97\u91d1\u989d\u4e3a%s" + "(\u4e0d\u542b\u670d\u52a1\u8d39)"
                        : "\u60a8\u7684\u9884\u7b97\u91d1\u989d\u4e3a%s";
                hintText.setVisibility(View.GONE);
            } else {
                // Types other than 0 and 1 produce empty text.
                format = "";
                priceText = "";
            }
            String content = String.format(format, priceText);
            // Finds where the price sits in the formatted sentence so that only that part is
            // enlarged and colored.
            int start = content.indexOf(priceText);
            SpannableStringBuilder builder = AppUtils.highlightText(content, 1.54F, start, priceText.length() + start,
                    getResources().getColor(com.rennevel.aldalor.netauction.R.color.color_FF00A7EA));
            if (type == 1 && bidInformation != null && bidInformation.getServiceFeeSwitch() == 1) {
                int feeStart = content.indexOf("(\u4e0d\u542b\u670d\u52a1\u8d39)");
                int length = content.length();
                // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE. It shrinks and grays the fee-excluded
                // suffix, from its start to the end of the text.
                builder.setSpan(new RelativeSizeSpan(0.84F), feeStart, length, 33);
                builder.setSpan(new ForegroundColorSpan(getResources()
                        .getColor(com.rennevel.aldalor.netauction.R.color.color_FF999999)), feeStart, length, 33);
            }
            priceValueText.setText(builder);
            noticeText.setText(Html.fromHtml(buildBidNotice()));
        } else {
            priceValueText.setVisibility(View.GONE);
            hintText.setVisibility(View.GONE);
            noticeText.setText(Html.fromHtml(message));
            noticeText.setTextColor(getResources().getColor(com.rennevel.aldalor.netauction.R.color.color_FF999999));
        }
        AppDialog.showCustomTwoButtonDialog(this, title, view, com.rennevel.aldalor.netauction.R.drawable.selector_btn_blue_bg,
                com.rennevel.aldalor.R.drawable.button_gray_bg, confirmText, cancelText, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickTracker.trackClick(v);
                        // Auction is passed where submitBid takes a Car.
                        submitBid(type, auction, price);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickTracker.trackClick(v);
                    }
                }, null);
    }

    // 服务费 = max(出价 * 费率, 最低服务费)
    private double calcServiceFee(double price) {
        // Returns 0 before bid information exists. Example: rate 0.02 on 50000 gives 1000, above a
        // 300 minimum; on 10000 it gives 200, so the 300 minimum applies.
        if (bidInformation != null) {
            return Math.max(bidInformation.getServiceFeeRate() * price, bidInformation.getMinServiceFee());
        }
        return 0.0;
    }

    private void sendBidBroadcast(String action, double bidPrice) {
        // Delegates with a count of 0. The count is attached only for the delete action.
        sendBidBroadcast(action, bidPrice, 0);
    }

    private void sendBidBroadcast(String action, double bidPrice, int remainCancelBidNum) {
        // Every broadcast carries the caller's where_from and position, the price, and a fixed
        // auction type of 2.
        Intent intent = new Intent(action);
        intent.putExtra("where_from", whereFrom);
        intent.putExtra("position", position);
        intent.putExtra("bidprice", bidPrice);
        intent.putExtra("bid_auction_type", 2);
        if ("e_delbid_success".equals(action)) {
            intent.putExtra("remainCancelBidNum", remainCancelBidNum);
        }
        broadcastManager.sendBroadcast(intent);
    }

    private void closeCarDetailPages() {
        // Closes the car detail and report screens wherever they are in the stack, then finishes
        // this activity.
        AppUtils.finishActivity(CarDetailActivityNew.class);
        AppUtils.finishActivity(WebCarDetailActivity.class);
        AppUtils.finishActivity(ReportActivity.class);
        finish();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the start in onResume, so the countdown and its reload ticks stop while
        // hidden.
        timeCounter.cancel();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the typed price across recreation.
        outState.putString("inputPrice", priceInput.getText().toString());
    }

    public void showTipDialog(String message) {
        TextView messageView = AppDialog.createContentTextView(this, 10, 0, 10, 10);
        // The server message may contain HTML and is rendered through Html.fromHtml.
        messageView.setText(Html.fromHtml(message));
        AppDialog.showViewDialog(this, false, "\u6e29\u99a8\u63d0\u793a", messageView, "\u786e\u8ba4", null);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        savedInputPrice = savedInstanceState.getString("inputPrice");
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Assembles the HTML notice in order: an optional use-type sentence, an optional breach-count
     * sentence, a fixed sentence, then the closing sentence. A breach count above zero also
     * switches the closing sentence to the stricter one.
     */
    private String buildBidNotice() {
        String tail = "\u82e5\u4ea7\u751f\u8fdd\u7ea6\u9700\u8981\u6263\u9664\u76f8\u5e94\u7684\u4fdd\u8bc1\u91d1\uff0c\u8bf7\u60a8\u8c28\u614e\u51fa\u4ef7\uff01";
        StringBuilder builder = new StringBuilder();
        // The use-type sentence appears only for special use types. A positive scrap mileage is
        // preferred; otherwise a non-empty scrap date is used, and with neither the sentence is
        // left out.
        if (useType != null && CarAuctionHelper.isSpecialVehicleUse(useType)) {
            if (scrapMileage != null && scrapMileage.intValue() > 0) {
                builder.append("\u8be5\u4f7f\u7528\u6027\u8d28\u4e3a<font color=red>");
                builder.append(useType);
                builder.append("</font>");
                builder.append("\uff0c\u5f3a\u5236\u62a5\u5e9f\u91cc\u7a0b\u4e3a");
                builder.append("<font color=red>");
                builder.append(scrapMileage + "\u4e07\u516c\u91cc");
                builder.append("</font>\u3002");
            } else if (!TextUtils.isEmpty(scrapTime)) {
                builder.append("\u8be5\u4f7f\u7528\u6027\u8d28\u4e3a<font color=red>");
                builder.append(useType);
                builder.append("</font>");
                builder.append("\uff0c\u5f3a\u5236\u62a5\u5e9f\u65e5\u671f\u4e3a");
                builder.append("<font color=red>");
                builder.append(scrapTime);
                builder.append("</font>\u3002");
            }
        }
        if (bidInformation != null && bidInformation.getBreachCount() > 0) {
            builder.append("\u60a8\u8fd1\u671f\u8fdd\u7ea6");
            builder.append("<font color=red>");
            builder.append(bidInformation.getBreachCount());
            builder.append("\u6b21");
            builder.append("</font>\uff0c");
            tail = "\u82e5\u4ea7\u751f\u8fdd\u7ea6\u5c06\u52a0\u500d\u6263\u9664\u76f8\u5e94\u7684\u4fdd\u8bc1\u91d1\uff0c\u8bf7\u60a8\u8c28\u614e\u51fa\u4ef7\uff01";
        }
        return builder.append("\u660e\u62cd\u8f66\u8f86\u4e0d\u5141\u8bb8\u53d6\u6d88\u51fa\u4ef7\u3002<font color=red>\u4e2d\u6807\u540e\u5373\u9ed8\u8ba4\u60a8\u540c\u610f\u8be5\u4ef7\u683c\u6210\u4ea4\uff0c</font>")
                .append(tail).toString();
    }

    private void showBidStatusTooltip(View view) {
        // Floating tooltip anchored above the status icon that closes on touch. Its content comes
        // from a fixed layout.
        Tooltip.make(this,
                new Tooltip.Builder().anchor(view, Tooltip.Gravity.TOP)
                        .closePolicy(Tooltip.ClosePolicy.CLOSE_ON_TOUCH, -1L)
                        .withCustomView(com.rennevel.aldalor.netauction.R.layout.tooltip_imageview_mingbeat)
                        .withArrow(true).withOverlay(false).setFloating(true).build()).show();
    }

    /**
     * On each time-unit change, the pending bid-info request is cancelled before a new one starts,
     * so at most one reload runs at a time.
     */
    private void setupEndTimeListener() {
        timeCounter.setOnEndTimeListener(new TimeCount2.OnEndTimeListener() {
            @Override
            public void onTimeUnitChanged(int time) {
                ApiManager.getInstance().cancelByTags("getBidInfo");
                loadBidInfo(false);
            }
        });
    }

    // 低于 base * lowerRatio 返回 -1，不低于 base * upperRatio 返回 1，否则返回 0
    private int comparePrice(double price, double basePrice, double lowerRatio, double upperRatio) {
        // Example: base 10000 with ratios 0.9 and 1.1 returns -1 for 8999, 0 for 10000 and 1 for
        // 11000. With both ratios at 1.0 there is no 0 band.
        if (price < lowerRatio * basePrice) {
            return -1;
        }
        if (price >= basePrice * upperRatio) {
            return 1;
        }
        return 0;
    }

    // 区间 [lower, upper)，某端为 0 表示该端不限
    private boolean isInRange(double value, int lower, int upper) {
        // Example: lower 0, upper 50000 holds 49999 but not 50000. lower 50000, upper 0 holds
        // 50000 and above. Otherwise the range is lower inclusive and upper exclusive.
        if (lower == 0) {
            return value < upper;
        }
        if (upper == 0) {
            return value >= lower;
        }
        return value >= lower && value < upper;
    }

    /**
     * Binds each bid record's buyer, time and price. The price is divided by 10000 before
     * formatting.
     */
    class BidRecordAdapter extends BaseRecyclerAdapter<BidPriceInfo> {

        public BidRecordAdapter(Context context, List<BidPriceInfo> list) {
            super(context, list);
        }

        @Override
        public void bindItem(RecyclerView.ViewHolder viewHolder, int position, BidPriceInfo info) {
            ViewHolder holder = (ViewHolder) viewHolder;
            holder.nameText.setText(info.buyer);
            holder.timeText.setText(info.bidTimeFormat);
            String priceText = AppUtils.formatNumber(info.bidPrice / 10000.0, "#.##") + "\u4e07";
            holder.priceText.setText(priceText);
            // The line view's layout params must be margin params, because both margins are
            // rewritten on every bind.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.lineView.getLayoutParams();
            // 第一条为最高出价，高亮显示
            if (position == 0) {
                holder.nameText.setTextColor(getResources()
                        .getColor(com.rennevel.aldalor.netauction.R.color.color_FF00A7EA));
                holder.priceText.setTextColor(getResources()
                        .getColor(com.rennevel.aldalor.netauction.R.color.color_FF00A7EA));
                holder.timeText.setTextColor(getResources()
                        .getColor(com.rennevel.aldalor.netauction.R.color.color_FF00A7EA));
                // Recycled views get every color, the icon visibility and the top margin reset in
                // both branches, so no styling carries over from the first row.
                holder.circleIcon.setVisibility(View.VISIBLE);
                layoutParams.topMargin = AppUtils.dpToPx(getResources(), 17);
            } else {
                holder.nameText.setTextColor(getResources()
                        .getColor(com.rennevel.aldalor.netauction.R.color.color_FF999999));
                holder.priceText.setTextColor(getResources()
                        .getColor(com.rennevel.aldalor.netauction.R.color.color_FF999999));
                holder.timeText.setTextColor(getResources()
                        .getColor(com.rennevel.aldalor.netauction.R.color.color_FF999999));
                holder.circleIcon.setVisibility(View.INVISIBLE);
                layoutParams.topMargin = AppUtils.dpToPx(getResources(), 0);
            }
            // Only the last row gets a 14dp bottom margin; all other rows get 0.
            if (position == dataList.size() - 1) {
                layoutParams.bottomMargin = AppUtils.dpToPx(getResources(), 14);
            } else {
                layoutParams.bottomMargin = AppUtils.dpToPx(getResources(), 0);
            }
            holder.lineView.setLayoutParams(layoutParams);
        }

        @Override
        public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            // Inflated against the parent without attaching it, so its layout params come from the
            // parent.
            return new ViewHolder(LayoutInflater.from(MingBeatActivity.this)
                    .inflate(com.rennevel.aldalor.netauction.R.layout.item_ming_beat_list_record, parent, false));
        }

        class ViewHolder extends BaseRecyclerAdapter.BaseViewHolder {
            TextView nameText;
            TextView timeText;
            TextView priceText;
            ImageView circleIcon;
            View lineView;

            public ViewHolder(View itemView) {
                super(itemView);
                nameText = (TextView) itemView.findViewById(com.rennevel.aldalor.R.id.tv_name);
                timeText = (TextView) itemView.findViewById(com.rennevel.aldalor.netauction.R.id.tv_time);
                priceText = (TextView) itemView.findViewById(com.rennevel.aldalor.netauction.R.id.tv_bidprice);
                circleIcon = (ImageView) itemView.findViewById(com.rennevel.aldalor.netauction.R.id.iv_circle);
                lineView = itemView.findViewById(com.rennevel.aldalor.R.id.view_line);
            }
        }
    }
}
