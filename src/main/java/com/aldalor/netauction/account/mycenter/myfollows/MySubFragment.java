/*
 * Shows the user's subscribed auctions as a paged list. `bindViews` requests page 1 through
 * `BuyerApi.loadSubscriptions`. Each successful page is appended in place to `auctions`, the list
 * the adapter reads, and the page counter advances only when rows arrive. A local broadcast
 * receiver, registered in `onCreate` and unregistered in `onDestroy`, rewrites one row's price
 * when a bid event names this fragment as its source and carries an in-range position. The
 * empty-state button opens `CarSubscriptionListActivity`, and `onResume`/`onPause` report page
 * start and end to StatService.
 */
package com.aldalor.netauction.account.mycenter.myfollows;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.View;

import com.baidu.mobstat.StatService;
import com.rennevel.aldalor.netauction.R;
import com.aldalor.framework.view.pullrefresh.PullToRefreshBase;
import com.aldalor.netauction.account.mycenter.carsource.CarSubscriptionListActivity;
import com.aldalor.netauction.core.base.BaseListFragment;
import com.aldalor.netauction.core.model.Auction;
import com.aldalor.netauction.core.model.ListData;
import com.aldalor.netauction.core.model.Result;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiCallback;
import unnamed.BaseRecyclerAdapter;
import unnamed.NewAuctionAdapter;
import unnamed.ErrorHandler;
import unnamed.BuyerApi;
import unnamed.AuctionNavigator;
import unnamed.ClickTracker;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * List fragment for the subscription tab. NewAuctionAdapter is built on this instance's auctions list,
 * so rows change only when this list changes and notifyDataSetChanged runs.
 */
public class MySubFragment extends BaseListFragment {
    /**
     * Inflated in `bindViews` but never attached; the adapter receives it through `showEmptyView`
     * and `removeEmptyView`.
     */
    private View subEmptyView;
    /**
     * Assigned both in `bindViews` and in `createEmptyView`, so it holds whichever button was
     * looked up last when `initListeners` attaches its click listener.
     */
    private View addSubButton;
    private BroadcastReceiver bidReceiver;
    /**
     * Only cleared and appended to, never reassigned, so the adapter built on it in
     * `createAdapter` keeps seeing every change.
     */
    private List<Auction> auctions = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before `super.onCreate` so the value is already set while the base class's
        // `onCreate` runs.
        layoutResId = R.layout.common_fragment_pagerlist_layout;
        super.onCreate(savedInstanceState);
        // The receiver is registered here, so it stays live from `onCreate` until `onDestroy`.
        setupRefreshListeners();
    }

    @Override
    protected void loadPage(int page, int pageSize, boolean isFirstPage) {
        // Skips overlapping requests and detached states, since the callbacks use `getActivity()`
        // and shared list state.
        if (loading || getActivity() == null) return;
        super.loadPage(page, pageSize, isFirstPage);
        // Loading page 1 scrolls back to the top; the layout manager must be a
        // `LinearLayoutManager` for this cast.
        if (page == 1 && refreshView != null) {
            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
        }
        // The callbacks read this field rather than the parameter, so they see the increment made
        // after a non-empty page.
        this.page = page;

        // The empty view is shown before each request; a page-1 error or an empty page 1 removes
        // it again.
        adapter.showEmptyView(subEmptyView);

        // The same tag is passed to `sendBatch` in `onDestroy`.
        BuyerApi.getInstance().loadSubscriptions("MySubFragment", page, pageSize, new ApiCallback() {
            @Override
            public void onSuccess(Object result) {
                handleResult((Result<ListData<Auction>>) result);
            }

            @Override
            public void onStart() {
                onRequestStart();
            }

            @Override
            public void onError(Throwable error, int errorCode, String msg) {
                // The error path resets the loading flag and ends the refresh and progress states
                // itself.
                loading = false;
                refreshView.onRefreshComplete();
                progressLayout.showContent();
                // A failed first page clears the rows without a notify; a failed later page calls
                // `startRefresh(true, true)` instead.
                if (MySubFragment.this.page == 1) {
                    auctions.clear();
                    adapter.removeEmptyView(subEmptyView);
                    ErrorHandler.handleError(error, errorCode, msg);
                } else {
                    startRefresh(true, true);
                    ErrorHandler.handleError(error, errorCode, msg);
                }
            }

            public void handleResult(Result<ListData<Auction>> result) {
                onRequestEnd();
                // Result code 0 is the only success case; any other code goes to
                // `showResultError`.
                if (result.getResultCode() == 0) {
                    onDataLoaded(result);
                    // Clearing only on page 1 makes later pages append, e.g. page 2 adds rows
                    // 11–20 after the first ten.
                    if (MySubFragment.this.page == 1) {
                        auctions.clear();
                    }
                    // The page advances only when rows arrive: a full page 1 leaves `page` at 2,
                    // while an empty page 2 leaves it at 2.
                    if (result.getResultData() != null && result.getResultData().getList().size() > 0) {
                        auctions.addAll(result.getResultData().getList());
                        MySubFragment.this.page ++;
                        adapter.notifyDataSetChanged();
                    } else if (MySubFragment.this.page == 1) {
                        adapter.removeEmptyView(subEmptyView);
                    }
                } else {
                    AuctionNavigator.showResultError(result, getActivity());
                }
            }
        });
    }



    @Override
    protected void initData() {
        super.initData();
    }

    protected void setupRefreshListeners() {
        bidReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int position;
                String action = intent.getAction();
                // A missing `bidprice` extra yields 0.0, and that value is still written to the
                // row.
                double priceStr = intent.getDoubleExtra("bidprice", 0.0);
                String from = intent.getStringExtra("where_from");
                // Broadcasts without a `where_from` extra are ignored entirely.
                if (from == null) return;

                // Only a source equal to this class's simple name (the same string passed to
                // `openAuctionDetail` on item click) makes the position usable; any other source
                // leaves it at -1.
                if (from.equals(MySubFragment.class.getSimpleName())) {
                    position = intent.getIntExtra("position", -1);
                } else {
                    position = -1;
                }

                // Out-of-range positions are dropped, e.g. position 3 with three rows loaded.
                if (auctions != null && position >= 0 && position < auctions.size()) {
                    // All four accepted actions do the same thing: store the price on the row and
                    // refresh the list.
                    if("e_bid_success".equals(action)) {
                        auctions.get(position).setMyPrice(priceStr);
                        adapter.notifyDataSetChanged();
                    } else if ("e_prebid_success".equals(action)) {
                        auctions.get(position).setMyPrice(priceStr);    // 预出价
                        adapter.notifyDataSetChanged();
                    } else if ("e_delprebid_success".equals(action)
                            || "e_delbid_success".equals(action)) {  // 取消预出价，取消出价
                        auctions.get(position).setMyPrice(priceStr);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("e_bid_success");
        intentFilter.addAction("e_prebid_success");
        intentFilter.addAction("e_delprebid_success");
        intentFilter.addAction("e_delbid_success");
        // `LocalBroadcastManager` delivers only intents sent through it within this app process.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(bidReceiver, intentFilter);
    }

    @Override
    protected void bindViews(View view) {
        super.bindViews(view);
        // `recyclerView` supplies layout params only; passing `false` leaves the view unattached.
        subEmptyView = getLayoutInflater().inflate(R.layout.home_list_sub_empty, recyclerView, false);
        addSubButton = subEmptyView.findViewById(R.id.btn_add_sub);
        // Pull-to-refresh is switched off, so only `loadPage` calls fetch data.
        refreshView.setMode(PullToRefreshBase.Mode.DISABLED);

        // The first page of ten is requested as soon as the views exist.
        loadPage(1, 10, false);
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        // Reusing an existing adapter keeps a single adapter over the shared `auctions` list.
        if (adapter == null) {
            return new NewAuctionAdapter(getActivity(), auctions);
        }
        return adapter;
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        adapter.setItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<Auction>() {
            @Override
            public void onItemClick(View view, int position, Auction data) {
                // 统计车辆详情入口数量
                AuctionNavigator.trackEvent("car_detail_entrance", "我的订阅页面点击");
                // The row position and this class's simple name travel with the detail request;
                // the receiver checks them when a bid event comes back.
                AuctionNavigator.openAuctionDetail(getActivity(), 0, data.getStatus(), data, MySubFragment.class.getSimpleName(), position, true, "2");
            }

            @Override
            public boolean onItemLongClick(View view, int position, Auction data) {
                return false;
            }
        });

        addSubButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickTracker.track(view);
                Intent myIntent = new Intent(getActivity(), CarSubscriptionListActivity.class);
                startActivity(myIntent);
            }
        });
        // addSubButton is the list footer's button by now; the empty page's button does the same
        emptyView.findViewById(R.id.btn_add_sub).setOnClickListener(v -> addSubButton.performClick());
    }

    @Override
    public void onDestroy() {
        // Skipped when detached, because `LocalBroadcastManager` needs the activity as its
        // context.
        if (bidReceiver != null && getActivity() != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(bidReceiver);
        }
        BuyerApi.getInstance().sendBatch("MySubFragment");
        super.onDestroy();
    }

    @Override
    protected View createEmptyView() {
        // Inflated only once, and this path also re-points `addSubButton` at the empty page's
        // button.
        if (emptyView == null) {
            emptyView = View.inflate(getActivity(), R.layout.car_sub_follow_empty, null);
            addSubButton = emptyView.findViewById(R.id.btn_add_sub);
        }
        return emptyView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Uses the same page name as the subscription tab's statistics in `SubFollowFragment`.
        StatService.onPageEnd(getActivity(), "订阅与关注-我的订阅列表");
    }

    @Override
    public void onResume() {
        super.onResume();
        StatService.onPageStart(getActivity(), "订阅与关注-我的订阅列表");
    }
}
