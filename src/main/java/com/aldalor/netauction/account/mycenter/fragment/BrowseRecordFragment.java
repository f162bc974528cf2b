/*
 * Lists the auctions the user has browsed, loading them ten per page through BuyerApi, with row
 * removals reported back through the BrowseView callback onItemRemoved. onCreate sets the
 * base-class flags and layout, registers a local broadcast receiver and creates the presenter.
 * bindViews prepares the empty and footer views and loads the first page, and initListeners wires
 * row taps, swipe dismissal and the empty-state button. Broadcasts tagged with this class's simple
 * name update the tapped row's price or, for a follow change, reload from page 1. Page statistics
 * start in onResume and end in onPause.
 */
package com.aldalor.netauction.account.mycenter.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.base.BaseListMoreFragment;
import com.aldalor.netauction.core.model.Auction;
import com.aldalor.netauction.core.widget.SwipeFrameLayout;

import unnamed.BuyerApi;
import unnamed.AuctionNavigator;
import unnamed.BrowsePresenter;
import unnamed.BrowsePresenterImpl;
import unnamed.AuctionFollowAdapter;
import unnamed.BrowseView;
import unnamed.ClickTracker;
import unnamed.BaseRecyclerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import unnamed.UrlRouter;
import unnamed.StatConstants;
import unnamed.SwipeItemView;

public class BrowseRecordFragment extends BaseListMoreFragment implements BrowseView {

    private BrowsePresenter browsePresenter;
    private BroadcastReceiver receiver;
    private View footerView;
    private TextView addRecommendButton;
    private View emptyView;
    private SwipeFrameLayout swipeLayout;

    public static BrowseRecordFragment newInstance() {
        BrowseRecordFragment fragment = new BrowseRecordFragment();
        Bundle bundle = new Bundle();

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Flags and layout are assigned before super.onCreate, so they are already set when the
        // base implementation runs; pagerEnabled is turned off for this list.
        useLastSecondListener = true;
        pagerEnabled = false;
        layoutResId = R.layout.common_fragment_pagerlist_layout;
        super.onCreate(savedInstanceState);
        registerReceiver();
        browsePresenter = new BrowsePresenterImpl(this);
        // Page name passed to StatService in onResume and onPause.
        name = StatConstants.PageNames.BROWSE_RECORD;
    }

    protected void registerReceiver() {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // position stays -1 unless where_from is exactly BrowseRecordFragment, the tag
                // passed when a row is opened; in that case the bounds check skips every action.
                int position = -1;
                String action = intent.getAction();
                double bidPrice = intent.getDoubleExtra("bidprice", 0);
                String where_from = intent.getStringExtra("where_from");
                if (where_from != null) {
                    if (where_from.equals(BrowseRecordFragment.class.getSimpleName())) {
                        position = intent.getIntExtra("position", -1);
                    }
                    if (auctions != null && position >= 0 && position < auctions.size()) {
                        Auction auction = auctions.get(position);
                        if ("e_bid_success".equals(action)) {
                            auction.setMyPrice(bidPrice);
                            adapter.notifyDataSetChanged();
                        } else if ("e_prebid_success".equals(action)) {
                            auction.setMyPrice(bidPrice);
                            adapter.notifyDataSetChanged();
                        } else if ("e_delprebid_success".equals(action) || "e_delbid_success".equals(action)) {
                            auction.setMyPrice(bidPrice);
                            adapter.notifyDataSetChanged();
                        } else if ("e_auction_list_follow".equals(action)) {
                            // A follow change reloads from page 1 instead of patching the single
                            // row.
                            loadData();
                        }
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("e_bid_success");
        filter.addAction("e_prebid_success");
        filter.addAction("e_delprebid_success");
        filter.addAction("e_delbid_success");
        filter.addAction("e_auction_list_follow");
        // Registered here and removed only in onDestroy, so updates also arrive while the fragment
        // is paused.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, filter);
    }

    @Override
    public void showProgress(boolean visible) {

        if (visible) {
            progressDialog.show();
        } else {
            progressDialog.dismiss();
        }
    }

    /**
     * A position of -1 removes all rows. Afterwards pageCount is recomputed as the row count
     * divided by 10 and rounded up: 23 rows give 3, 20 give 2 and 0 give 0.
     */
    @Override
    public void onItemRemoved(int position) {
        if (position == -1) {
            auctions.clear();
            adapter.notifyDataSetChanged();
        } else {
            auctions.remove(position);
            if (auctions.size() == 0) {
                adapter.notifyDataSetChanged();
            }
        }
        int size = auctions.size();
        pageCount = size % 10 == 0 ? size / 10 : size / 10 + 1;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with onPageStart in onResume under the same page name.
        StatService.onPageEnd(getActivity(), name);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void bindViews(View view) {
        // The empty view is built before super.bindViews, so createEmptyView already has a view to
        // return during the base setup.
        emptyView = getLayoutInflater().inflate(R.layout.home_list_myfollow_empty, recyclerView, false);
        addRecommendButton = (TextView) emptyView.findViewById(R.id.btn_add_recommend);
        TextView tvDiscription = (TextView) emptyView.findViewById(R.id.tv_empty_des);
        tvDiscription.setText("暂无浏览记录");
        addRecommendButton.setText("逛逛收车页面");

        super.bindViews(view);
        footerView = LayoutInflater.from(getContext()).inflate(R.layout.footer_loadmore_finish, recyclerView, false);
        BaseRecyclerAdapter adapter = createAdapter();
        adapter.addFooterView(footerView);

        swipeLayout = (SwipeFrameLayout) view.findViewById(R.id.swipe_fl);
        // Loads the first ten rows once the views and footer are in place.
        loadPage(1, 10, false);

    }

    @Override
    protected void initListeners() {
        super.initListeners();

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<Auction>() {
            @Override
            public void onItemClick(View view, int position, Auction item) {
                // Only rows with status 502 open, and taps on rows with any other status are
                // ignored.
                if (item.getStatus() == 502) {
                    AuctionNavigator.trackEvent("car_detail_entrance", "浏览记录页面点击");
                    // The simple class name and position passed here come back as where_from and
                    // position in the broadcasts handled by the receiver.
                    AuctionNavigator.navigateToAuction(getActivity(), 0, item.getStatus(), item, BrowseRecordFragment.class.getSimpleName(), position, true,
                            "32", item.getBuyoutPrice());
                }
            }

            @Override
            public boolean onItemLongClick(View view, int position, Auction item) {
                return false;
            }
        });
        // The adapter has to implement SwipeItemView, otherwise this cast throws.
        swipeLayout.setSwipeMenuDismiss((SwipeItemView) adapter);
        addRecommendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.track(v);
                // Routes to the auction hall's main screen on its first page through the app's URL
                // router.
                UrlRouter.getInstance().navigate(getActivity(), "aldalor://native?aPage=com.aldalor.netauction.auctionhall.MainActivity&page=1");

            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        StatService.onPageStart(getActivity(), name);
    }

    @Override
    public void loadData() {
        // A reload always restarts at page 1 with ten rows.
        loadPage(1, 10, false);
    }

    @Override
    protected void loadPage(int page, int pageSize, boolean ui) {
        super.loadPage(page, pageSize, ui);
        if (loading) {
            return;
        }
        BuyerApi.getInstance().requestAuctions("", page, pageSize, new AuctionCallback());
    }

    @Override
    public View createEmptyView() {
        return emptyView;
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        // Returns the existing adapter when it is set, and otherwise a new one over the shared
        // auctions list that is also given the presenter.
        return adapter == null ? new AuctionFollowAdapter(getActivity(), auctions, browsePresenter) : adapter;
    }
}
