/*
 * Shows a paged bid-analysis list whose header shows the total count and the over-80% win-rate
 * figure, and reloads page 1 whenever the local broadcasts "e_bid_success" or "e_delbid_success"
 * arrive. It overrides BaseListActivity's hooks: initRecyclerView adds the header and loads the
 * first page, initListeners opens the auction page for a tapped row, and loadPage fills the
 * auctions list that the single adapter wraps. The receiver registered during onCreate is
 * unregistered in onDestroy.
 */
package com.aldalor.netauction.auctionhall.bid;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.base.BaseListActivity;
import com.aldalor.netauction.core.model.Auction;
import com.aldalor.netauction.core.model.BidSuccessAnalysisModel;
import com.aldalor.netauction.core.model.Result;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppUtils;
import unnamed.BaseRecyclerAdapter;
import unnamed.BidSuccessAnalysisAdapter;
import unnamed.BuyerApi;
import unnamed.LocalBroadcastHelper;
import unnamed.RequestCallback;
import unnamed.TimingTracker;

/**
 * 出价分析页面
 **/
public class BidSuccessAnalysisActivity extends BaseListActivity {

    public static final String TAG = BidSuccessAnalysisActivity.class.getSimpleName();
    private BidSuccessAnalysisAdapter analysisAdapter;
    private TextView bidNumberText, bidChanceText;
    private List<Auction> auctions = new ArrayList<>();
    private LocalBroadcastHelper broadcastManager;
    private BroadcastReceiver refreshReceiver;

    /**
     * Starts the page with no extras; nothing else is needed to build it.
     */
    public static void start(Activity context) {
        Intent intent = new Intent(context, BidSuccessAnalysisActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        TimingTracker.startActivityTiming(this, "onCreate");
        showPageIndicator = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_fragment_pagerlist_layout);
        trackPage = false;
        setTitleBar("出价分析", 0, "", 0, true);
        showLoading();
        TimingTracker.stopActivityTiming(this, "onCreate");
    }

    /**
     * Registers the refresh receiver; each of the two actions reloads page 1 with 10 items and
     * refresh set to false.
     */
    private void showLoading() {
        broadcastManager = LocalBroadcastHelper.getInstance(getContext());
        refreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, final Intent intent) {

                loadPage(1, 10, false);
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("e_bid_success");
        intentFilter.addAction("e_delbid_success");
        broadcastManager.registerReceiver(refreshReceiver, intentFilter);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both are checked because onDestroy can run without showLoading ever having registered
        // the receiver.
        if (broadcastManager != null && refreshReceiver != null) {
            broadcastManager.unregisterReceiver(refreshReceiver);
        }
    }


    @Override
    public void initRecyclerView() {
        super.initRecyclerView();
        // Inflated with the refresh view as parent only for layout params; false keeps it detached
        // so the adapter can add it as a header.
        final View headerView = LayoutInflater.from(getContext()).inflate(R.layout.item_bid_success_analysis_header, getRefreshView(), false);
        createListAdapter().addHeaderView(headerView);
        //个数
        bidNumberText = (TextView) headerView.findViewById(R.id.tv_bid_number);
        //中标率
        bidChanceText = (TextView) headerView.findViewById(R.id.tv_bid_success_chance);
        // The first page is requested only after the header text views are bound, since the
        // success callback writes to them.
        loadPage(1, 10, false);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        createListAdapter().setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<BidSuccessAnalysisModel.ListBean>() {
            @Override
            public void onItemClick(final View view, final int position, final BidSuccessAnalysisModel.ListBean analysisModel) {
                // Each row model is passed directly as the auction, with "11" as the last
                // argument.
                AppUtils.openAuctionPage(BidSuccessAnalysisActivity.this, 0, analysisModel.getStatus(), analysisModel, BidSuccessAnalysisActivity.class.getSimpleName(),
                                         -1, true, "11");
            }

            @Override
            public boolean onItemLongClick(final View view, final int position, final BidSuccessAnalysisModel.ListBean data) {
                return false;
            }
        });

    }

    @Override
    public BaseRecyclerAdapter createListAdapter() {
        // Created once so that the header, the click listener and notifyDataChanged all act on the
        // same adapter wrapping auctions.
        if (analysisAdapter == null) {
            analysisAdapter = new BidSuccessAnalysisAdapter(this, auctions);
        }
        return analysisAdapter;
    }

    @Override
    public void loadPage(final int page, final int pageSize, final boolean refresh) {
        // A request for page 1 first scrolls the list back to the top.
        if (page == 1 && refreshView != null) {
            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
        }
        // Set to the requested page, then raised by one after a successful load, e.g. page 1
        // loaded leaves currentPage at 2.
        currentPage = page;
        BuyerApi.getInstance().bidAnalysis(TAG, page, pageSize, new RequestCallback<Result<BidSuccessAnalysisModel>>() {
            @Override
            public void onStart() {
                super.onStart();
                onLoadSuccess(refresh);
            }

            @Override
            public void onSuccess(final Result<BidSuccessAnalysisModel> result) {
                onLoadFinished(refresh);
                if (result.getResultCode() == 0) {
                    // Missing data ends the callback after onLoadFinished, leaving the header and
                    // the list as they were.
                    if (result.getResultData() == null) {
                        return;
                    }
                    // The numbers are converted to strings with + "" so that setText receives
                    // text.
                    bidNumberText.setText(result.getResultData().getTotal() + "");
                    bidChanceText.setText(result.getResultData().getWinRateOver80Percent() + "");
                    // The header count and win-rate texts are shown on every successful load.
                    bidNumberText.setVisibility(View.VISIBLE);
                    bidChanceText.setVisibility(View.VISIBLE);
                    // A null list becomes an empty one so that onListLoaded and addAll below both
                    // get a list.
                    if (result.getResultData().getList() == null) {
                        //设置为空对象
                        result.getResultData().setList(new ArrayList<BidSuccessAnalysisModel.ListBean>());
                    }

                    onListLoaded(result.getResultData().getList());
                    // Page 1 replaces the list and later pages are appended, e.g. 10 rows, then
                    // page 2 with 4 more gives 14.
                    if (page == 1) {
                        auctions.clear();
                    }
                    auctions.addAll(result.getResultData().getList());
                    currentPage += 1;
                    createListAdapter().notifyDataChanged();
                } else {
                    AppUtils.showResultError(result, getContext());
                }
            }

            @Override
            public void onError(final Throwable ex, final int errCode, final String errMsg) {
                super.onError(ex, errCode, errMsg);
                // Errors go to the base class's onLoadError; the list, header and currentPage stay
                // unchanged.
                onLoadError(refresh, ex, errCode, errMsg);
            }

            @Override
            public void onProgress(final long total, final long current) {
                super.onProgress(total, current);

            }
        });
    }
}
