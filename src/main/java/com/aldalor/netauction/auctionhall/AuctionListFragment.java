/*
 * Shows one auction screen's car list inside a parent AuctionHallFragment. It pages through
 * AuctionListPresenter and switches to a recommendation feed once the regular results run short.
 * The presenter calls back into onAuctionCarsLoaded, onMoreAuctionCarsLoaded and onError, which
 * fill the auctions list that AuctionCarAdapter displays. The page, pageCount and recommend flags
 * tie those loading steps together. Local broadcasts from bid, pre-bid and follow actions patch
 * single items in place. Header views (a day hint, two tip views and an empty view) are chosen on
 * each first-page load, and the current filter is read from the parent fragment.
 */
package com.aldalor.netauction.auctionhall;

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
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.rennevel.aldalor.netauction.R;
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
import java.util.Map;

import unnamed.AccountManager;
import unnamed.BuyerApi;
import unnamed.ApiCallback;
import unnamed.CarAuctionHelper;
import unnamed.AuctionCarAdapter;
import unnamed.AuctionFilter;
import unnamed.AuctionFilterListener;
import unnamed.AuctionListPresenter;
import unnamed.AuctionListPresenterImpl;
import unnamed.AuctionListLoadView;
import unnamed.AuctionNavigator;
import unnamed.BrowsePresenter;
import unnamed.BrowsePresenterImpl;
import unnamed.ClickTracker;
import unnamed.DensityUtils;
import unnamed.ErrorHandler;
import unnamed.BaseRecyclerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import unnamed.SwipeItemView;
import unnamed.ToastUtils;

public class AuctionListFragment extends BaseListFragment implements AuctionListLoadView, AuctionFilterListener {
    private boolean needLoad = true;
    private LocalBroadcastManager broadcastManager;
    private String tabVersion;
    private Screen screen;
    private BroadcastReceiver receiver;
    private AuctionListPresenter listPresenter;
    private BrowsePresenter followManager;
    /**
     * The same list instance is handed to AuctionCarAdapter in createAdapter, so every change here
     * must be followed by an adapter notify call.
     */
    private List<Auction> auctions = new ArrayList<>();
    /**
     * Reference time fixed in onCreate, passed to AuctionNavigator.getTimeGroup for every loaded
     * item so all pages are grouped against the same moment.
     */
    private Date loadTime;
    private int fragmentIndex;
    private TextView todayHintText;
    private ImageView adImage;
    /**
     * Guards the recommendation request in onAuctionCarsLoaded so it is sent at most once between
     * first-page loads.
     */
    private boolean recommendRequested;
    private View shoucheView;
    private View jimaiView;
    /**
     * True once the regular feed has returned a short page; loadPage then asks for recommendation
     * pages instead.
     */
    private boolean recommendMode;
    /**
     * Ensures the recommendation message is attached only to the first recommended item after each
     * first-page load.
     */
    private boolean recommendShown;
    /**
     * No-data message from the last regular page; it is preferred over the server's recommendation
     * message and is cleared after use.
     */
    private String noDataMsg;
    /**
     * 场次是否发生变化，1 表示有变化
     */
    public static int hasChange = 0;
    private SwipeFrameLayout swipeLayout;

    /**
     * Builds the fragment with its screen, tab index and tab version in the arguments;
     * findPagerIndicator reads them back in onCreate.
     */
    public static AuctionListFragment newInstance(Screen screen, int fragmentIndex, String tabVersion) {
        AuctionListFragment fragment = new AuctionListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("screen", screen);
        bundle.putSerializable("fragmentIndex", fragmentIndex);
        bundle.putString("tabVersion", tabVersion);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout id must be assigned before super.onCreate, so it is already set when the base
        // class runs.
        layoutResId = R.layout.auctoin_pagerlist_layout;
        super.onCreate(savedInstanceState);
        findPagerIndicator();
        // An optional pre-filled list under the "Auctions" key lets the fragment show items
        // without a first request; page is advanced as if page 1 had loaded.
        List<Auction> cachedAuctions = (List<Auction>) getArguments().getSerializable("Auctions");
        if ((cachedAuctions != null) && cachedAuctions.size() > 0) {
            auctions.clear();
            auctions.addAll(cachedAuctions);
            page++;
            needLoad = false;
            // Clearing the argument makes the prefill happen only once, even if the fragment is
            // created again from the same arguments.
            getArguments().putSerializable("Auctions", null);
        }
        followManager = new BrowsePresenterImpl(this);
        listPresenter = new AuctionListPresenterImpl(this);
        notifyLoadingState();
        // Taken after the presenters exist, so time groups are relative to when this fragment was
        // created.
        loadTime = new Date();
    }

    private void findPagerIndicator() {
        screen = (Screen) getArguments().getSerializable("screen");
        // A missing index falls back to -1.
        fragmentIndex = getArguments().getInt("fragmentIndex", -1);
        tabVersion = getArguments().getString("tabVersion");
    }

    /**
     * Despite its name, this registers the local receiver for the six bid, pre-bid and follow
     * actions; onDestroy unregisters it.
     */
    private void notifyLoadingState() {
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent data) {
                if (data != null) {
                    handleBroadcast(data);
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("e_bid_success");
        filter.addAction("e_bid_success_delete_item");
        filter.addAction("e_prebid_success");
        filter.addAction("e_delprebid_success");
        filter.addAction("e_delbid_success");
        filter.addAction("e_auction_list_follow");
        broadcastManager.registerReceiver(receiver, filter);
    }

    // 根据广播更新当前场次列表中对应位置的拍品
    public void handleBroadcast(Intent data) {
        if (data != null) {
            String action = data.getAction();
            String from = data.getStringExtra("where_from");
            double bidPrice = data.getDoubleExtra("bidprice", 0.0);
            int remainCancelBidNum = data.getIntExtra("remainCancelBidNum", 0);
            String endtime = data.getStringExtra("endtime");
            String overdueTime = data.getStringExtra("overdueTime");
            String bidInfo = data.getStringExtra("bidInfo");
            if (from != null && screen != null) {
                // A broadcast applies only when its where_from extra equals this screen's name;
                // otherwise position becomes -1 and the bounds check below ignores it.
                int position = from.equals(screen.getName()) ? data.getIntExtra("position", -1) : -1;
                if (auctions != null && position >= 0 && position < auctions.size()) {
                    if ("e_bid_success".equals(action)) {
                        CarAuctionHelper.applyBidResult(auctions.get(position), true, bidPrice, endtime, overdueTime, bidInfo);
                        // The end time is overwritten only for screens whose name contains this
                        // fixed substring and only when the broadcast carries a non-empty end
                        // time.
                        if (!TextUtils.isEmpty(endtime) && (screen.getName() != null) && screen.getName().contains("\u6025\u5356")) {
                            auctions.get(position).setEndTime(endtime);
                        }
                        adapter.notifyDataSetChanged();
                    } else if ("e_delbid_success".equals(action)) {
                        CarAuctionHelper.applyBidResult(auctions.get(position), true, bidPrice, endtime, overdueTime, bidInfo);
                        auctions.get(position).setChanceCancelNum(remainCancelBidNum);
                        if (screen.getName() != null && screen.getName().contains("\u6025\u5356")) {
                            if (!TextUtils.isEmpty(endtime)) {
                                auctions.get(position).setEndTime(endtime);
                            }
                            // The buyout price is updated only under the same screen-name
                            // condition and only when the extra is non-empty.
                            String buyoutJM = data.getStringExtra("buyoutPriceJM");
                            if (!TextUtils.isEmpty(buyoutJM)) {
                                auctions.get(position).setBuyoutPriceJM(buyoutJM);
                            }
                        }
                        adapter.notifyDataSetChanged();
                    } else if ("e_bid_success_delete_item".equals(action)) {
                        if (position < auctions.size()) {
                            auctions.remove(position);
                        }
                        // Adapter positions include header views, so the removed index is shifted
                        // by the header count; with one header, item 3 is removed at adapter
                        // position 4.
                        adapter.notifyItemRemoved(position + adapter.getHeaderCount());
                    } else if ("e_prebid_success".equals(action) && (screen.getStatus() == 501)) {
                        auctions.get(position).setMyPrice(bidPrice);
                        adapter.notifyDataSetChanged();
                    } else if ("e_delprebid_success".equals(action) && (screen.getStatus() == 501)) {
                        auctions.get(position).setMyPrice(bidPrice);
                        adapter.notifyDataSetChanged();
                    } else if ("e_auction_list_follow".equals(action)) {
                        // A missing extra sets the follow state to 0.
                        int hasFollow = data.getIntExtra("has_follow_key", 0);
                        auctions.get(position).setHasFollow(hasFollow);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending list and follow requests are cancelled by their tags, so late responses do not
        // reach this fragment after destruction.
        listPresenter.cancelRequest("AuctionList");
        followManager.cancelRequest("Follow");
        if (broadcastManager != null && receiver != null) {
            broadcastManager.unregisterReceiver(receiver);
        }
    }

    @Override
    protected void bindViews(View view) {
        // These flags are set before super.bindViews(view), so they already hold while it runs.
        emptyViewDisabled = true;
        pagerEnabled = false;
        super.bindViews(view);
        adImage = new ImageView(getContext());
        adImage.setImageResource(R.drawable.zhifenqi_ad);
        // Margins are converted from dp (190 and 60) to pixels for the current screen density.
        progressLayout.setBottomMargin(AuctionNavigator.dp2px(getResources(), 190));
        refreshView.setExtraBottomMargin(AuctionNavigator.dp2px(getResources(), 60));
        swipeLayout = (SwipeFrameLayout) view.findViewById(R.id.swipe_fl);
        adImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                openInstallmentPage();
            }
        });
        // Starts the first page of 10 items as soon as the views are bound.
        loadPage(1, 10, false);
        createTodayHint();
        createShoucheView();
        createJimaiView();
    }

    @Override
    protected void initListeners() {
        // Set before super.initListeners() so it is already in place when the base listeners are
        // set up.
        useLastSecondListener = true;
        super.initListeners();
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<Auction>() {
            @Override
            public void onItemClick(View view, int position, Auction model) {
                // Screens sorted by order type 1 or 2 report their own name in tracking; every
                // other screen reports a fixed label.
                String tabName = notifyScrollIdle() ? screen.getName() : "\u666e\u901a\u6216\u8005\u7b5b\u9009\u573a\u6b21";
                model.setTabName(screen.getName());//将场次名称传入
                model.setFeedLoadTotalSize(auctions.size());//拍卖列表总数
                AuctionNavigator.openAuctionDetail(getActivity(), position, model, 0);
                AuctionNavigator.trackEvent("car_detail_entrance", "\u7ade\u62cd\u5927\u5385" + tabName + "\u9875\u9762\u70b9\u51fb");
                AuctionNavigator.trackAuctionClick(getActivity(), 0, screen.getStatus(), model, screen.getName(), position, true, "1", 0D);
            }

            @Override
            public boolean onItemLongClick(View view, int position, Auction model) {
                return false;
            }
        });
        // The adapter is cast to SwipeItemView, so AuctionCarAdapter must implement it or binding
        // the listeners throws.
        swipeLayout.setSwipeMenuDismiss((SwipeItemView) adapter);
        // Sends an event for tracking
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastPage;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    //recycleview滚动动作停止
                    case RecyclerView.SCROLL_STATE_IDLE:
                        getScrollCallback();
                        // onPageChanged fires only when the scroll stops on a page different from
                        // the one recorded at the last stop, so repeated small scrolls on the same
                        // page do not repeat it.
                        if (page != lastPage) {
                            onPageChanged(page);
                        }
                        lastPage = page;
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                    case RecyclerView.SCROLL_STATE_SETTLING:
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
    public void onResume() {
        super.onResume();
        // Runs each time the fragment resumes, so an empty list resets the activity's menu
        // translation again.
        notifyScrollMoving();
    }

    /**
     * 列表为空时通知主页面
     */
    private void notifyScrollMoving() {
        // Requires the host to be a MainActivity; the cast throws otherwise.
        MainActivity act = (MainActivity) getActivity();
        if ((act != null) && (auctions.size() == 0)) {
            act.resetMenuTranslation();
        }
    }


    @Override
    protected void loadPage(final int page, final int pageSize, final boolean notifyLoading) {
        super.loadPage(page, pageSize, notifyLoading);
        // Returns early when a load is already running, so a second request is not sent.
        if (loading) {
            return;
        }
        // A first-page load resets all recommendation state: pageCount -1 and the flags false.
        if (page == 1) {
            recommendMode = false;
            pageCount = -1;
            recommendShown = false;
            recommendRequested = false;
        }
        // In recommend mode pages are renumbered from where the regular feed stopped; with
        // pageCount 4, page 5 requests recommendation page 1.
        int actualPage = recommendMode ? page - pageCount : page;
        listPresenter.loadAuctions(actualPage, pageSize, tabVersion, screen, getHallFilter(), recommendMode);

    }

    @Override
    protected void onPageChanged(int page) {
        if (getActivity() != null) {
            MainActivity mainActivity = (MainActivity) getActivity();
            if (getParentFragment() instanceof AuctionHallFragment) {
                ((AuctionHallFragment) getParentFragment()).setFabVisible(page >= 3);
            }
        }
    }

    @Override
    protected View createEmptyView() {
        emptyView = new EmptyView(getActivity());
        if (emptyText != null) {
            ((EmptyView) emptyView).setText(emptyText);
        }
        RecyclerView.LayoutParams layoutparams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        emptyView.setLayoutParams(layoutparams);
        if (emptyView instanceof EmptyView) {
            ((EmptyView) emptyView).setMarginTop(DensityUtils.dip2px(getContext(), 100.0F));
        }
        return emptyView;
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        // Reuses the existing adapter, so repeated calls keep the same instance bound to the
        // auctions list.
        return (adapter != null) ? adapter : (adapter = new AuctionCarAdapter(getActivity(), auctions, followManager, screen, getHallFilter()));
    }

    @Override
    public void onEventReceived(AuctionFilter filter) {
        if (filter != null) {
            listPresenter.setFilter(filter);
        }
        // Any filter event restarts from the first page, even a null one that leaves the
        // presenter's filter unchanged.
        startRefresh(true, true);
        refreshView.setRefreshing(true, 300);
    }

    private boolean notifyScrollIdle() {
        // True only for order types 1 and 2; the item click uses it to pick the tracking label.
        return screen.getOrderByType() == 1 || screen.getOrderByType() == 2;
    }

    /**
     * Reports the currently visible items for exposure tracking; when a filter is active, its
     * parameters are serialized to JSON and sent along.
     */
    private void getScrollCallback() {
        String p = null;
        if (getHallFilter().hasFilter()) {
            Map<String, Object> params = getHallFilter().getParams();
            p = new Gson().toJson(params);
        }
        AuctionNavigator.trackExposure(recyclerView, auctions, "\u7ade\u62cd\u5927\u5385\u9875\u9762", screen.getName(), p, 0, null);
    }

    private void openInstallmentPage() {
        // Requests the installment page address with the current account token, tagged with the
        // same "AuctionList" tag that onDestroy cancels.
        BuyerApi.getInstance().getZhiFenQi("AuctionList", AccountManager.getInstance().getToken(), new ApiCallback() {
            @Override
            public void onSuccess(Object response) {
                handleResponse((Result) response);
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }

            @Override
            public void onError(Throwable t, int code, String msg) {
                super.onError(t, code, msg);
                ErrorHandler.handleError(t, code, msg);
            }

            public void handleResponse(Result<ZhiFenQi> response) {
                // Result code 0 opens the returned address in a web page, unless it is empty; any
                // other code shows the result error.
                if (response.getResultCode() == 0) {
                    String url = response.getResultData().getAddressUrl();
                    if (!TextUtils.isEmpty(url)) {
                        WebActivity.startWithTitle(getActivity(), url, "置分期");
                    }
                } else {
                    AuctionNavigator.showResultError(response, getActivity());
                }
            }
        });
    }


    /**
     * Builds the day-hint header once; updateTodayHints later sets its text and decides whether it
     * is added to the adapter.
     */
    private void createTodayHint() {
        todayHintText = new TextView(getContext());
        int paddingVertical = DensityUtils.dip2px(getContext(), 12);
        todayHintText.setPadding(0, paddingVertical, 0, paddingVertical);
        todayHintText.setGravity(Gravity.CENTER);
        todayHintText.setTextColor(0xff999999);
        todayHintText.setTextSize(12);
        todayHintText.setBackgroundColor(0xfff4f5f7);
        todayHintText.setText("\u6682\u65e0\u4eca\u65e5\u65b0\u4e0a\u8f66\u8f86\uff0c\u770b\u770b\u4eca\u65e5\u4ee5\u524d\u66f4\u65b0\u7684\u5427~");
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        todayHintText.setLayoutParams(layoutParams);
    }

    private void createShoucheView() {
        shoucheView = CarAuctionHelper.createJimaiTipView(getContext(), screen);
    }

    private void createJimaiView() {
        jimaiView = CarAuctionHelper.createJimaiTipView(getContext(), screen);
    }


    private AuctionFilter getHallFilter() {
        // Requires the parent fragment to be an AuctionHallFragment; otherwise the cast throws.
        return ((AuctionHallFragment) getParentFragment()).getCurrentFilter();
    }

    @Override
    public void onError(Throwable error, final int code, final String msg) {
        // Errors that arrive after the fragment has detached are ignored, because the error
        // display needs an activity.
        if (getActivity() != null) {
            onLoadError(error, code, msg);
        }
    }

    @Override
    public void hideProgress() {
        onRequestStart();
        // Removes all possible header views from the layout manager before a request starts.
        recyclerView.getLayoutManager().removeView(emptyView);
        recyclerView.getLayoutManager().removeView(todayHintText);
        recyclerView.getLayoutManager().removeView(shoucheView);
        recyclerView.getLayoutManager().removeView(jimaiView);
    }

    @Override
    public void onAuctionCarsLoaded(Result<AuctionCarList> response) {
        // A first-page result scrolls the list back to the top so the refreshed items start in
        // view.
        if ((page == 1) && (recyclerView != null)) {
            //返回位置0
            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
        }
        AuctionCarList auctionCarList = response.getResultData();
        List<Auction> items = auctionCarList.getList();
        if (items == null) {
            items = new ArrayList<>();
        }
        boolean refresh = false;
        if (items.size() > 0) {
            for (Auction item : items) {
                // Each item gets a time group computed from the screen and the fragment's fixed
                // loadTime.
                item.setTimeGroup(AuctionNavigator.getTimeGroup(item, screen, loadTime));
            }
        } else if (page == 1) {
            notifyScrollMoving();
        }
        if (page == 1) {
            auctions.clear();
            auctions.addAll(items);
            page++;
            refresh = true;
            updateTodayHints(items);
            // Exposure tracking waits until layout has produced visible positions; the listener
            // then removes itself, so it reports only once per first-page load.
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    LinearLayoutManager llm = ((LinearLayoutManager) recyclerView.getLayoutManager());
                    int itemCount = llm.findFirstVisibleItemPosition();
                    if ((llm.findLastVisibleItemPosition() >= 0) && (itemCount >= 0)) {
                        recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        getScrollCallback();
                    }
                }
            });
        } else {
            auctions.addAll(items);
            page++;
        }

        // The recommend request is sent at most once per refresh, guarded by recommendRequested.
        // The no-data message is kept so onMoreAuctionCarsLoaded can show it on the first recommended item.
        if (recommendMode && (items.size() < 10) && !recommendRequested) {
            recommendRequested = true;
            noDataMsg = auctionCarList.getNodatamsg();
            listPresenter.loadAuctions(1, 10, tabVersion, screen, getHallFilter(), recommendMode);
        }

        // Filter statuses -1, -2 and 0 count as default; a null filter does not.
        if (isDefaultStatus(getHallFilter())) {
            if (adapter instanceof AuctionCarAdapter) {
                ((AuctionCarAdapter) adapter).setDefaultStatus(true);
            }
        } else {
            if (adapter instanceof AuctionCarAdapter) {
                ((AuctionCarAdapter) adapter).setDefaultStatus(false);
            }
        }
        adapter.notifyDataSetChanged();
        AuctionHallFragment parentFragment = ((AuctionHallFragment) getParentFragment());
        // Change detection runs only on unfiltered lists and stores its flag in the shared static
        // hasChange.
        if (getHallFilter() == null || !getHallFilter().hasFilter()) {//非筛选页
            hasChange = response.getResultData().getHasChange();
            if (hasChange == 1) {
                // On a first-page load a change makes the parent reload its screen list; on a
                // later, empty page a toast is shown only while page is still below pageCount.
                if (refresh) {
                    parentFragment.requestAuctionList(getHallFilter());
                } else {
                    if (items == null || items.size() <= 0) {
                        if (page < pageCount) {
                            ToastUtils.show("\u573a\u6b21\u53d1\u751f\u4e86\u53d8\u5316,\u8bf7\u5237\u65b0\u5217\u8868", getActivity());
                        }
                    }
                }
            }
        }
    }

    /**
     * At most one header is added per call, in priority order: the new-today hint, the
     * ending-today hint, the shouche tip view, then the jimai tip view; if none apply, all three
     * headers are removed.
     */
    private void updateTodayHints(List<Auction> items) {
        Integer hasTodayStartCar = screen.getHasTodayStartCar();
        Integer hasTodayEndCar = screen.getHasTodayEndCar();
        // Example: 8 items with hasTodayStartCar 0 shows the first hint text; with null counters
        // the choice falls through to the screen's tip flags.
        if ((items.size() > 0) && (hasTodayStartCar != null) && (hasTodayStartCar == 0)) {
            todayHintText.setText("\u6682\u65e0\u4eca\u65e5\u65b0\u4e0a\u8f66\u8f86\uff0c\u770b\u770b\u4eca\u65e5\u4ee5\u524d\u66f4\u65b0\u7684\u5427~");
            adapter.addHeaderView(todayHintText);
        } else if ((items.size() > 0) && (hasTodayEndCar != null) && (hasTodayEndCar == 0)) {
            todayHintText.setText("\u6682\u65e0\u4eca\u65e5\u7ed3\u675f\u8f66\u8f86\uff0c\u770b\u770b\u4eca\u65e5\u4ee5\u540e\u7ed3\u675f\u7684\u5427~");
            adapter.addHeaderView(todayHintText);
        } else if (TextUtils.equals(screen.getIsShouche(), "1")) {
            adapter.addHeaderView(shoucheView);
        } else if (TextUtils.equals(screen.getIsJimai(), "1")) {
            adapter.addHeaderView(jimaiView);
        } else {
            adapter.removeHeaderView(todayHintText);
            adapter.removeHeaderView(shoucheView);
            adapter.removeHeaderView(jimaiView);
        }
        // Fewer than 10 first-page items is treated as a short page, so the load-more state is
        // reset.
        if (items.size() < 10) {
            refreshView.resetLoadingMore(false);
        }
    }

    private boolean isDefaultStatus(AuctionFilter filter) {
        return filter != null && (filter.getStatus() == -1 || filter.getStatus() == -2 || filter.getStatus() == 0);
    }

    @Override
    public void showLoading(boolean loading) {
        if (loading) {
            progressDialog.show();
        } else {
            progressDialog.dismiss();
        }
    }

    @Override
    public <T> void onResult(Result<T> result) {
        handleResultError(result, page);
    }

    public void toggleFollow(int position) {
        Auction item = auctions.get(position);
        // Toggles the follow flag through integer arithmetic: 0 gives -1 / ~0 = -1 / -1 = 1, and 1
        // gives -1 / ~1 = -1 / -2 = 0.
        item.setHasFollow(-1 / ~item.getHasFollow());
        // The change is shifted by the header count so the notified adapter position matches the
        // list index.
        int translation = adapter.getHeaderCount();
        int adapterPosition = position + translation;
        adapter.notifyItemChanged(adapterPosition);
    }

    public void scrollToTop() {
        refreshView.getRefreshableView().scrollToPosition(0);
    }

    @Override
    public void onMoreAuctionCarsLoaded(Result<AuctionCarList> result) {
        // Any empty view from an earlier empty result is removed before this result is judged
        // again.
        adapter.removeHeaderView(emptyView);
        int count = 0;
        onRequestEnd();

        if (result != null && result.getResultData() != null && result.getResultData().getList() != null) {
            // This local list shadows the field; the recommendation message is written onto the
            // first item of this result.
            List<Auction> auctions = result.getResultData().getList();
            count = result.getResultData().getList().size();
            if (recommendMode && count > 0 && !recommendShown) {
                String recommendmsg = result.getResultData().getRecommendmsg();
                // A non-empty no-data message from the regular feed takes priority over the
                // server's recommendation message.
                String msg = !TextUtils.isEmpty(noDataMsg) ? noDataMsg : recommendmsg;
                auctions.get(0).setRecommendmsg(msg);
                recommendShown = true;
                noDataMsg = "";
            }
        }
        // A full page of 10 means more may follow; in recommend mode a short page ends loading,
        // and if nothing was ever loaded the empty view is shown.
        boolean hasMore = count == 10;
        if (recommendMode && count < 10) {
            if (AuctionListFragment.this.auctions.size() == 0 && count == 0) {
                adapter.addHeaderView(emptyView);
            }
        } else if (!recommendMode) {
            // A regular page shorter than 10 records the current page as pageCount and switches to
            // recommend mode; hasMore stays true so loading continues into recommendations.
            if (count < 10) {
                pageCount = page;
                recommendMode = true;
            }
            hasMore = true;
        }
        this.finishLoadMore(hasMore);
    }
}
