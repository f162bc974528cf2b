/*
 * Shows one paged list of auction cars for a parent hall fragment, which supplies the current
 * filter, and keeps that list in step with bid and follow events sent through a local broadcast
 * manager. Load requests go through the list presenter. Its callbacks then fill or extend the
 * shared auctions list, add or remove header views, and can ask the parent hall to reload when the
 * server reports that sessions changed. Broadcast handlers edit entries of that same list in place
 * and then notify the adapter. The parent must be a ReceiveCarHallFragment and the host a
 * MainActivity, because both are cast without a check.
 */
package com.aldalor.netauction.receivecar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.auctionhall.MainActivity;
import com.aldalor.netauction.core.base.BaseListFragment;
import com.aldalor.netauction.core.common.WebActivity;
import com.aldalor.netauction.core.model.Auction;
import com.aldalor.netauction.core.model.AuctionCarList;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.model.Screen;
import com.aldalor.netauction.core.model.ZhiFenQi;
import com.aldalor.netauction.core.widget.EmptyView;
import com.aldalor.netauction.core.widget.SwipeFrameLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.ApiCallback;
import unnamed.BaseRecyclerAdapter;
import unnamed.BrowsePresenter;
import unnamed.BrowsePresenterImpl;
import unnamed.AuctionListLoadView;
import unnamed.AuctionCarAdapter;
import unnamed.AuctionFilter;
import unnamed.AuctionListPresenter;
import unnamed.AuctionFilterListener;
import unnamed.AccountManager;
import unnamed.SwipeItemView;
import unnamed.ErrorHandler;
import unnamed.BuyerApi;
import unnamed.CarAuctionHelper;
import unnamed.AuctionNavigator;
import unnamed.DensityUtils;
import unnamed.ToastUtils;
import unnamed.AuctionListPresenterImpl;
import unnamed.ClickTracker;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * 收车列表
 */
public class ReceiveCarListFragment extends BaseListFragment implements AuctionListLoadView,
        AuctionFilterListener {
    private SwipeFrameLayout swipeLayout;
    private Screen screen;
    /**
     * Backing list shared with the adapter from createAdapter; broadcast handlers, first-page
     * reloads and appended pages all edit it in place.
     */
    private List<Auction> auctions = new ArrayList<Auction>();
    private TextView todayHintView;

    private LocalBroadcastManager localBroadcastManager;
    private BroadcastReceiver auctionReceiver;
    private BrowsePresenter followManager;
    private AuctionListPresenter carListPresenter;
    private String tabVersion;
    private ImageView adImageView;
    private int fragmentIndex;
    /**
     * Becomes false only when onCreate seeds the list from the "Auctions" argument.
     */
    private boolean initialLoad = true;
    /**
     * Captured once in onCreate, so every time group computed in onAuctionCarsLoaded is measured
     * against the moment the fragment was created, not the moment of each load.
     */
    private Date loadTime;
    /**
     * Static, so the last hasChange value from any instance is visible to all instances and to
     * other classes.
     */
    public static int hasChange = 0;

    public static ReceiveCarListFragment newInstance(Screen screen, int index, String tabVersion) {
        ReceiveCarListFragment fragment = new ReceiveCarListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("screen", screen);
        // The index is stored as a boxed Integer, and onCreate reads it back with getInt, which
        // accepts that Integer value.
        bundle.putSerializable("fragmentIndex", index);
        bundle.putString("tabVersion", tabVersion);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Assigned before super.onCreate so the base class already has the layout when its own
        // setup runs.
        layoutResId = R.layout.auctoin_pagerlist_layout;
        super.onCreate(savedInstanceState);
        screen = (Screen) getArguments().getSerializable("screen");
        fragmentIndex = getArguments().getInt("fragmentIndex", -1);
        tabVersion = getArguments().getString("tabVersion");

        // When the arguments carry a non-empty "Auctions" list, it fills the list at once and page
        // moves forward, so the next load fetches the following page. The argument is then set to
        // null so a recreated fragment does not reuse it.
        List<Auction> serializableAuctions = (List<Auction>) getArguments().getSerializable(
                "Auctions");
        if (serializableAuctions != null && serializableAuctions.size() > 0) {
            auctions.clear();
            auctions.addAll(serializableAuctions);
            page++;
            initialLoad = false;
            getArguments().putSerializable("Auctions", null);
        }

        followManager = new BrowsePresenterImpl(this);
        carListPresenter = new AuctionListPresenterImpl(this);
        registerAuctionReceiver();
        loadTime = new Date();
    }

    /**
     * Listens for six bid and follow actions. The receiver stays registered until onDestroy
     * unregisters it.
     */
    private void registerAuctionReceiver() {
        localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        auctionReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null) {
                    handleAuctionBroadcast(intent);
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("e_bid_success");
        filter.addAction("e_prebid_success");
        filter.addAction("e_delprebid_success");
        filter.addAction("e_delbid_success");
        filter.addAction("auction_delbid_success");
        filter.addAction("e_auction_list_follow");
        localBroadcastManager.registerReceiver(auctionReceiver, filter);
    }

    /**
     * Changes one cached auction in place. The row index comes from the "position" extra, which is
     * read only when "where_from" is "寄卖". Any other source leaves position at -1, so the method
     * returns, as it does for an index outside the list. Both bid-success and bid-cancel actions
     * apply the bid result through the helper, and cancel also stores the remaining cancel count.
     * Pre-bid set and delete only change my price when the screen status is 501. A follow event
     * copies "has_follow_key", which defaults to 0.
     */
    public void handleAuctionBroadcast(Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        double bidPrice = intent.getDoubleExtra("bidprice", 0);
        String endtimeStr = intent.getStringExtra("endtime");
        String overdueTime = intent.getStringExtra("overdueTime");
        int remainCancelBidNum = intent.getIntExtra("remainCancelBidNum", 0);
        String where_from = intent.getStringExtra("where_from");
        String bidinfo = intent.getStringExtra("bidInfo");

        if (where_from == null || screen == null) {
            return;
        }

        int position = -1;
        if (where_from.equals("寄卖")) {
            position = intent.getIntExtra("position", -1);
        }
        if (auctions == null || position < 0 || position >= auctions.size()) {
            return;
        }
        if ("e_bid_success".equals(action)) {
            CarAuctionHelper.applyBidResult(auctions.get(position), false, bidPrice, endtimeStr, overdueTime, bidinfo);
            adapter.notifyDataSetChanged();
        } else if ("e_delbid_success".equals(action)) {
            CarAuctionHelper.applyBidResult(auctions.get(position), false, bidPrice, endtimeStr, overdueTime, bidinfo);
            auctions.get(position).setChanceCancelNum(remainCancelBidNum);
            adapter.notifyDataSetChanged();
        } else if ("auction_delbid_success".equals(action)) { // 取消竞价时，更新界面
            if (!TextUtils.isEmpty(endtimeStr)) {
                auctions.get(position).setEndTime(endtimeStr);
            }
            adapter.notifyDataSetChanged();
        } else if ("e_prebid_success".equals(action)
                && screen.getStatus() == 501) {
            auctions.get(position).setMyPrice(bidPrice);
            adapter.notifyDataSetChanged();
        } else if ("e_delprebid_success".equals(action)
                && screen.getStatus() == 501) {
            auctions.get(position).setMyPrice(bidPrice);
            adapter.notifyDataSetChanged();
        } else if ("e_auction_list_follow".equals(action)) {
            int hasFollow = intent.getIntExtra("has_follow_key", 0);
            auctions.get(position).setHasFollow(hasFollow);
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Requests are cancelled by tag so no presenter callback arrives after the fragment is
        // destroyed.
        carListPresenter.cancelRequest("AuctionList");
        followManager.cancelRequest("Follow");
        if (localBroadcastManager != null && auctionReceiver != null) {
            localBroadcastManager.unregisterReceiver(auctionReceiver);
        }
    }

    @Override
    protected void bindViews(View view) {
        // These flags are set before super.bindViews so they are in place during the base setup.
        emptyViewDisabled = true;
        pagerEnabled = false;
        super.bindViews(view);
        setAdapterHeader();
        adImageView = new ImageView(getContext());
        adImageView.setImageResource(R.drawable.zhifenqi_ad);
        progressLayout.setBottomMargin(AuctionNavigator.getPixelSize(getResources(), 190));
        refreshView.setExtraBottomMargin(AuctionNavigator.getPixelSize(getResources(), 60));

        swipeLayout = (SwipeFrameLayout) view.findViewById(R.id.swipe_fl);
        adImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                openInstallmentPage();
            }
        });

        // Requests the first page with a size of 10. onAuctionCarsLoaded uses the same 10 to tell
        // whether more pages exist.
        loadPage(1, 10, false);
        initTodayHintView();
    }

    @Override
    protected void initListeners() {
        // Set before super.initListeners so the base setup sees it.
        useLastSecondListener = true;
        super.initListeners();
        adapter.setItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<Auction>() {
            @Override
            public void onItemClick(View v, int adapterPosition, final Auction model) {
                model.setTabName("寄卖");
                AuctionNavigator.trackEvent("car_detail_entrance", "收车" + "寄卖" + "页面点击");
                // Every row click opens the detail screen for the "寄卖" tab. It passes the screen
                // status and the adapter position, which is the same position that
                // handleAuctionBroadcast later reads from its intent.
                AuctionNavigator.openDetail(getActivity(), 0, screen.getStatus(), model, "寄卖",
                        adapterPosition, true, "30", 0);
            }

            @Override
            public boolean onItemLongClick(View view, int adapterPosition, final Auction model) {
                return false;
            }
        });
        // The adapter is cast to SwipeItemView, so the adapter from createAdapter must implement
        // it.
        swipeLayout.setSwipeMenuDismiss((SwipeItemView) adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshHallIfEmpty();
    }

    /**
     * The host activity must be a MainActivity, otherwise the cast throws; while this list holds
     * no cars (it cannot scroll the bottom menu back) the main page shows its bottom menu again.
     */
    private void refreshHallIfEmpty() {
        MainActivity activity = (MainActivity) getActivity();
        if (activity != null && auctions.size() == 0) {
            activity.resetMenuTranslation();
        }
    }

    @Override
    protected void loadPage(int page, int size, boolean userAction) {
        super.loadPage(page, size, userAction);
        if (!loading) {
            carListPresenter.loadAuctions(page, size, tabVersion, screen, getHallState(), false);
        }
    }

    @Override
    protected void onPageChanged(int offset) {
        if (getActivity() != null) {
            MainActivity activity = (MainActivity) getActivity();

            // The parent's back-to-top button is shown once the list offset reaches 3. For
            // example, offset 2 hides it and offset 3 shows it.
            boolean showTopBtn = offset >= 3;
            if (getParentFragment() instanceof ReceiveCarHallFragment) {
                ((ReceiveCarHallFragment) getParentFragment()).setFabVisible(showTopBtn);
            }
        }
    }

    @Override
    protected View createEmptyView() {
        emptyView = new EmptyView(getActivity());
        if (emptyText != null) {
            ((EmptyView) emptyView).setText(emptyText);
        }

        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT);
        emptyView.setLayoutParams(layoutParams);

        if (emptyView instanceof EmptyView) {
            ((EmptyView) emptyView).setMarginTop(DensityUtils.dipToPx(getContext(), 100));
        }

        return emptyView;
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        // Built once and then reused. It gets this fragment's auctions list, the follow presenter,
        // the screen and the filter in force at creation time.
        if (adapter == null) {
            adapter = new AuctionCarAdapter(getActivity(), auctions, followManager, screen, getHallState());
        }
        return adapter;
    }

    @Override
    public void onEventReceived(AuctionFilter filter) {
        if (filter != null) {
            carListPresenter.updateHallState(filter);
        }
        startRefresh(true, true);
        refreshView.setRefreshing(true, 300);
    }

    private void setAdapterHeader() {
        // Needs adapter to exist, so it must run after the adapter is set.
        adapter.addHeaderView(CarAuctionHelper.createJimaiTipView(getContext(), screen));
    }

    private void openInstallmentPage() {
        // On success, a result code of 0 opens the returned address in a web page titled "置分期",
        // and an empty address does nothing. Any other code shows the result error. A failed
        // request goes to the shared error handler.
        BuyerApi.getInstance()
                .requestInstallment("AuctionList",
                        AccountManager.getInstance().getUserId(),
                        new ApiCallback() {

                            @Override
                            public void onSuccess(Object o) {
                                onInstallmentResult((Result) o);
                            }

                            @Override
                            public void onStart() {
                                super.onStart();
                            }

                            @Override
                            public void onFailure(Throwable error, int statusCode, String strContent) {
                                super.onFailure(error, statusCode, strContent);
                                ErrorHandler.handleError(error, statusCode, strContent);
                            }

                            public void onInstallmentResult(Result<ZhiFenQi> result) {
                                if (result.getResultCode() == 0) {
                                    String addressUrl = result.getResultData().getAddressUrl();
                                    if (!TextUtils.isEmpty(addressUrl)) {
                                        WebActivity.startWithTitle(ReceiveCarListFragment.this.getActivity(), addressUrl, "置分期");
                                    }
                                } else {
                                    AuctionNavigator.showResultError(result, ReceiveCarListFragment.this.getActivity());
                                }
                            }
                        });
    }

    /**
     * Builds the header that onAuctionCarsLoaded adds on the first page. The default text set here
     * is replaced there before each use.
     */
    private void initTodayHintView() {
        todayHintView = new TextView(getContext());
        int padding = DensityUtils.dipToPx(getContext(), 12);
        todayHintView.setPadding(0, padding, 0, padding);
        todayHintView.setGravity(Gravity.CENTER);
        todayHintView.setTextColor(0xFF999999);
        todayHintView.setTextSize(12);
        todayHintView.setBackgroundColor(0xFFF4F5F7);
        todayHintView.setText("暂无今日新上车辆，看看今日以前更新的吧~");
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
        todayHintView.setLayoutParams(layoutParams);
    }

    private AuctionFilter getHallState() {
        // Casts the parent without a check, and createAdapter and load requests call this too.
        return ((ReceiveCarHallFragment) getParentFragment()).getCurrentFilter();
    }

    @Override
    public void onError(Throwable error, int errorCode, String errorMessage) {
        if (getActivity() != null) {
            onLoadError(error, errorCode, errorMessage);
        }
    }

    @Override
    public void hideProgress() {
        onRequestStart();
        if (recyclerView != null) {
            recyclerView.getLayoutManager().removeView(emptyView);
            recyclerView.getLayoutManager().removeView(todayHintView);
        }
    }

    @Override
    public void onAuctionCarsLoaded(Result<AuctionCarList> result) {
        adapter.removeHeaderView(emptyView);
        // scroll to top if load first page
        if (page == 1 && recyclerView != null) {
            ((LinearLayoutManager) recyclerView.getLayoutManager())
                    .scrollToPositionWithOffset(0, 0);
        }
        List<Auction> list = result.getResultData().getList();
        if (list == null) {
            list = new ArrayList<>();
        }
        // 设置dateGroup
        if (list.size() > 0) {
            for (Auction auction : list) {
                auction.setTimeGroup(AuctionNavigator.getTimeGroup(auction, screen, loadTime));
            }
        } else if (page == 1) {
            refreshHallIfEmpty();
            adapter.addHeaderView(emptyView);
        }

        // first page load, clear all existing cars and reload
        boolean reload = false;
        if (page == 1) {
            reload = true;
            auctions.clear();
            auctions.addAll(list);
            page++;
            Integer hasTodayStartCar = screen.getHasTodayStartCar();
            Integer hasTodayEndCar = screen.getHasTodayEndCar();
            if (list.size() > 0 && hasTodayStartCar != null && hasTodayStartCar == 0) {
                todayHintView.setText("暂无今日新上车辆，看看今日以前更新的吧~");
                adapter.addHeaderView(todayHintView);
            } else if (list.size() > 0 && hasTodayEndCar != null && hasTodayEndCar == 0) {
                todayHintView.setText("暂无今日结束车辆，看看今日以后结束的吧~");
                adapter.addHeaderView(todayHintView);
            } else {
                adapter.removeHeaderView(todayHintView);
            }
            // A first page shorter than the request size of 10 stops further paging. For example,
            // 7 cars turn load-more off, while exactly 10 keep it on.
            if (list.size() < 10) {
                refreshView.resetLoadingMore(false);
            }
        } else {
            auctions.addAll(list);
            page++;
        }

        // The adapter's empty mode depends only on the filter status, not on how many cars came
        // back.
        if (isHallStateEmpty(getHallState())) {
            if (adapter instanceof AuctionCarAdapter) {
                ((AuctionCarAdapter) adapter).setEmpty(true);
            }
        } else {
            if (adapter instanceof AuctionCarAdapter) {
                ((AuctionCarAdapter) adapter).setEmpty(false);
            }
        }
        adapter.notifyDataSetChanged();

        ReceiveCarHallFragment parentFragment = (ReceiveCarHallFragment) getParentFragment();
        // The change flag is read only when there is no filter or the filter is not loading. A
        // change on a first-page reload asks the parent to reload the hall. A change on a later
        // page that brought no cars only shows a toast, and only while page is still below
        // pageCount.
        if (getHallState() == null || !getHallState().isLoading()) {
            //场次发生了变化,是否刷新大厅
            hasChange = result.getResultData().getHasChange();
            if (hasChange == 1) {
                if (reload) {
                    parentFragment.requestAuctionList(getHallState());
                } else if (list == null || list.size() <= 0) {
                    if (page < pageCount) {
                        ToastUtils.show("场次发生了变化,请刷新列表", getActivity());
                    }
                }

            }
        }
    }

    private boolean isHallStateEmpty(AuctionFilter filter) {
        // True for status -1, -2 or 0. A null filter counts as not empty.
        return filter != null
                && (filter.getStatus() == -1
                || filter.getStatus() == -2
                || filter.getStatus() == 0);
    }


    @Override
    public void showLoading(boolean show) {
        if (show) {
            progressDialog.show();
        } else {
            progressDialog.dismiss();
        }
    }

    @Override
    public <T> void onResult(Result<T> result) {
        // Passes the current page so the base class can handle the error for that page.
        handleResultError(result, page);
    }

    public void toggleFollow(int position) {
        Auction auction = auctions.get(position);
        // swaps 0 and 1
        auction.setHasFollow(-1 / ~auction.getHasFollow());
        // Adds the header count because the adapter positions include headers and the list index
        // does not.
        int positionItem = position + adapter.getHeaderCount();
        adapter.notifyItemChanged(positionItem);
    }

    @Override
    public void onMoreAuctionCarsLoaded(Result result) {
        // Ends the request state before the base class takes in the page.
        onRequestEnd();
        onDataLoaded(result);
    }

    public void scrollToTop() {
        // Position 0 is the first adapter row, which is a header whenever one is attached.
        refreshView.getRefreshableView().scrollToPosition(0);
    }
}
