/*
 * Shows recommended auctions in pages of ten, loaded through `BuyerApi.loadRecommendations` into
 * an in-place `auctions` list that the adapter reads. `bindViews` adds a "find more" footer and
 * requests page 1. A page shorter than ten rows, or an empty later page, turns load-more off; an
 * empty first page shows the recommend empty view. A bid receiver, registered in `initData` and
 * unregistered in `onDestroyView`, updates a row's price when the event names this fragment and an
 * in-range position. Scrolling that comes to rest reports visible rows as exposures.
 */
package com.aldalor.netauction.account.mycenter.myfollows;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.framework.view.pullrefresh.PullToRefreshBase;
import com.aldalor.netauction.core.base.BaseListFragment;
import com.aldalor.netauction.core.model.Auction;
import com.aldalor.netauction.core.model.ListData;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.home.HomeFragment;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiCallback;
import unnamed.BaseRecyclerAdapter;
import unnamed.NewAuctionAdapter;
import unnamed.BuyerApi;
import unnamed.AuctionNavigator;
import unnamed.ClickTracker;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class RecommendFragment extends BaseListFragment {

    /**
     * Shown only when the first page comes back empty, and removed again as soon as any page has
     * rows.
     */
    private View recommendEmptyView;
    private View addRecommendButton;
    /**
     * Added to the adapter once in `bindViews`; it holds the `findMoreButton`.
     */
    private View footerView;
    private View findMoreButton;
    private BroadcastReceiver bidReceiver;
    /**
     * Only cleared and appended to, so the `NewAuctionAdapter` built on it stays in step with it.
     */
    private List<Auction> auctions = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before `super.onCreate` so it is set while the base class's `onCreate` runs.
        layoutResId = R.layout.common_fragment_pagerlist_layout;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        super.initData();
        // The receiver is registered here, not in `onCreate`, and is paired with the unregister in
        // `onDestroyView`.
        setupRefreshListeners();
    }

    @Override
    protected void bindViews(View view) {
        super.bindViews(view);
        // `recyclerView` supplies layout params only; the view stays detached until the adapter
        // shows it.
        recommendEmptyView = getLayoutInflater().inflate(R.layout.home_list_recomend_empty, recyclerView, false);
        addRecommendButton = recommendEmptyView.findViewById(R.id.btn_add_recommend);
        footerView = LayoutInflater.from(getContext()).inflate(R.layout.footer_follow, recyclerView, false);
        findMoreButton = footerView.findViewById(R.id.tv_find_more);
        // Pull-to-refresh is off, so pages load only through `loadPage`.
        refreshView.setMode(PullToRefreshBase.Mode.DISABLED);
        // createAdapter returns the existing adapter if set, otherwise a new NewAuctionAdapter; the
        // footer goes on whichever instance comes back.
        createAdapter().addFooterView(footerView);
        // Page 1 of ten is requested once the footer is attached.
        loadPage(1, 10, false);
    }


    @Override
    protected BaseRecyclerAdapter createAdapter() {
        // Reusing an existing adapter avoids a second adapter over the same list.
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
                // Records the click with the row's position before the detail screen opens.
                AuctionNavigator.trackAuctionClick(getActivity(), position, data, 0);
                AuctionNavigator.trackEvent("car_detail_entrance", "首页好车推荐页面点击");
                // Passes this class's simple name and the row position, the pair the bid receiver
                // matches against.
                AuctionNavigator.openAuctionDetail(getActivity(), 0, data.getStatus(), data, RecommendFragment.class.getSimpleName(), position, true, "5");
            }

            @Override
            public boolean onItemLongClick(View view, int position, Auction data) {
                return false;
            }
        });

        addRecommendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickTracker.track(view);
                // The activity starts only when the parent fragment is a `HomeFragment`; under any
                // other parent the click is only tracked.
                Fragment f = RecommendFragment.this.getParentFragment();
                if (f instanceof HomeFragment) {
                    com.aldalor.netauction.account.mycenter.activity.RecommendCarActivity.start(f.getActivity());
                }

            }
        });
        // Behaves exactly like the empty view's button: track, then open `RecommendCarActivity`
        // under a `HomeFragment` parent.
        findMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickTracker.track(view);
                Fragment f = RecommendFragment.this.getParentFragment();
                if (f instanceof HomeFragment) {
                    com.aldalor.netauction.account.mycenter.activity.RecommendCarActivity.start(f.getActivity());
                }
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    // idle: report the items currently on screen
                    case 0:
                        // Passes the fragment's own `recyclerView` and the full `auctions` list on
                        // each idle state.
                        AuctionNavigator.trackExposure(RecommendFragment.this.recyclerView, auctions, "首页", null, null, 0, null);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    @Override
    public void loadPage(int page, int pageSize, boolean isFirstPage) {
        // Skips overlapping requests and detached states, since the callbacks use `getActivity()`.
        if (loading || getActivity() == null) return;
        super.loadPage(page, pageSize, isFirstPage);

        // Page 1 scrolls back to the top; the layout manager must be a `LinearLayoutManager`.
        if (page == 1) {
            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
        }
        // The callbacks read this field, so they see the increment made after each non-empty page.
        this.page = page;
        // The request tag is the fully qualified class name, whereas clicks and broadcasts use the
        // simple name.
        BuyerApi.getInstance().loadRecommendations(this.getClass().getName(), page, pageSize, new ApiCallback() {
            @Override
            public void onSuccess(Object result) {
                handleResult((Result<ListData<Auction>>) result);
            }

            @Override
            public void onStart() {
                // The load-more start hook runs for every page, including page 1.
                onLoadMoreStart();
            }

            @Override
            public void onError(Throwable error, int errorCode, String msg) {
                onLoadError(error, errorCode, msg);
            }

            public void handleResult(Result<ListData<Auction>> result) {
                onRequestEnd();
                if (result.getResultCode() == 0) {
                    // Total and list are read from the result data before the code checks whether
                    // the list is empty.
                    setTotal(result.getResultData().getTotal());
                    finishPageLoad(result.getResultData().getList());
                    // Only page 1 replaces the rows; later pages append.
                    if (RecommendFragment.this.page == 1) {
                        auctions.clear();
                    }
                    List<Auction> newList = result.getResultData().getList();
                    // Any rows remove the empty view first, so it cannot stay visible above loaded
                    // data.
                    if (newList != null && newList.size() > 0) {
                        adapter.removeEmptyView(recommendEmptyView);
                        auctions.addAll(newList);
                        // A hard-coded 10 marks the last page, e.g. seven rows turn load-more off;
                        // the `pageSize` argument is not consulted here.
                        if (newList.size() < 10) {
                            adapter.setLoadMoreEnabled(false);
                            if (RecommendFragment.this.page == 1) {
                                adapter.notifyDataSetChanged();
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                        // Advances only for non-empty pages, so an empty reply leaves `page` where
                        // it was.
                        RecommendFragment.this.page++;
                    } else if(RecommendFragment.this.page == 1) {
                        adapter.notifyDataSetChanged();
                        adapter.showEmptyView(recommendEmptyView);
                    } else {
                        // An empty later page only ends paging; rows already shown stay.
                        adapter.setLoadMoreEnabled(false);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // Non-zero result codes go to the base handler together with the current page.
                    handleResultError(result, RecommendFragment.this.page);
                }
            }
        });
    }

    protected void setupRefreshListeners() {
        bidReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int position;
                String action = intent.getAction();
                double priceStr = intent.getDoubleExtra("bidprice", 0.0);
                String from = intent.getStringExtra("where_from");
                if (from == null) return;

                // Only broadcasts whose source equals this class's simple name carry a usable
                // position; all others fall to -1 and are ignored.
                if (from.equals(RecommendFragment.class.getSimpleName())) {
                    position = intent.getIntExtra("position", -1);
                } else {
                    position = -1;
                }

                // Each of the four actions stores the broadcast price on the row and redraws;
                // out-of-range positions are dropped.
                if (auctions != null && position >= 0 && position < auctions.size()) {
                    if ("e_bid_success".equals(action)) {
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
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(bidReceiver, intentFilter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters the receiver made in `initData`, using the activity as the manager's
        // context.
        if (bidReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(bidReceiver);
        }
    }

}
