/*
 * Shows one Screen's auctions as a paged list inside AuctionHallFragment2, fetching each page
 * through AuctionListPresenter with the parent's current condition. Results come back through
 * onAuctionCarsLoaded, which uses the inherited page counter to replace the list on page 1 and
 * append on later pages. It also manages the empty view and the daily banner as adapter headers.
 * Local broadcasts about bids, pre-bids and follows patch the matching row in place. The static
 * hasChange flag is shared with the parent's isSearchMode, and the parent's FAB calls
 * attachScrollListener here.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.auctionhall.MainActivity;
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

public class AuctionListFragment5 extends BaseListFragment implements FollowView, AuctionListLoadView {

    private int fragmentIndex;
    private Screen screen;
    private List<Auction> auctions = new ArrayList<Auction>();
    private  BroadcastReceiver bidReceiver;

    /**
     * Cleared when onCreate receives a preloaded list in the arguments.
     */
    private boolean initialLoadPending = true;
    private SwipeFrameLayout swipeLayout;

    private FollowAction followTracker;
    private AuctionLoader auctionLoader;
    private ImageView adImage;
    private String tabVersion;
    private LocalBroadcastHelper localBroadcastManager;

    /**
     * Reference time passed to AppUtils.getTimeGroup for every loaded item; it is fixed when the
     * fragment is created.
     */
    private Date createdTime;
    private TextView emptyTip;
    // Change flag returned with the last loaded page
    public static int hasChange;

    /**
     * onCreate reads the screen, index and tab version back from this bundle, so getArguments()
     * must not be null there.
     */
    public static AuctionListFragment5 newInstance(Screen screen, int fragmentIndex, String tabVersion) {
        AuctionListFragment5 result = new AuctionListFragment5();
        Bundle bundle = new Bundle();
        bundle.putSerializable("screen", screen);
        bundle.putSerializable("fragmentIndex", fragmentIndex);
        bundle.putString("tabVersion", tabVersion);
        result.setArguments(bundle);
        return result;
    }

    public AuctionListFragment5() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        layoutRes = R.layout.auctoin_pagerlist_layout;
        super.onCreate(savedInstanceState);
        screen = (Screen) getArguments().getSerializable("screen");
        fragmentIndex = getArguments().getInt("fragmentIndex", -1);
        tabVersion = getArguments().getString("tabVersion");
        // A non-empty preloaded list fills auctions and advances page by one. It is then removed
        // from the arguments so it is not applied twice.
        List<Auction> result = ( List<Auction>) getArguments().getSerializable("Auctions");
        if (result != null && result.size() > 0) {
            this.auctions.clear();
            this.auctions.addAll(result);
            page = page + 1;
            initialLoadPending = false;
            getArguments().putSerializable("Auctions", null);
        }
        // loadPage and createAdapter depend on these two presenters.
        followTracker = new FollowPresenter(this);
        auctionLoader = new AuctionListPresenter(this);
        registerBidReceiver();
        createdTime = new Date();
    }

    private void registerBidReceiver(){
        localBroadcastManager = LocalBroadcastHelper.getInstance(getActivity());
        bidReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null) {
                    handleBidBroadcast(intent);
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("e_bid_success");
        intentFilter.addAction("e_prebid_success");
        intentFilter.addAction("e_delprebid_success");
        intentFilter.addAction("e_delbid_success");
        intentFilter.addAction("auction_delbid_success");
        intentFilter.addAction("e_auction_list_follow");
        localBroadcastManager.registerReceiver(bidReceiver, intentFilter);
    }

    /**
     * Patches one row from a bid or follow broadcast. Only broadcasts whose where_from extra
     * equals the tag that onItemClick sets have their position read; all others keep -1 and are
     * dropped.
     */
    public void handleBidBroadcast(Intent intent) {
        if (intent == null) {
            return;
        }

        String sAction = intent.getAction();
        double bprice = intent.getDoubleExtra("bidprice", 0);
        String endTime = intent.getStringExtra("endtime");
        String overdueTime = intent.getStringExtra("overdueTime");
        int chanceCancelNum = intent.getIntExtra("remainCancelBidNum", 0);
        String picType = intent.getStringExtra("where_from");
        String bidInfo = intent.getStringExtra("bidInfo");
        if (picType == null || screen == null) {
            return;
        }

        int position = -1;
        if (picType.equals("寄卖")) {
            position = intent.getIntExtra("position", -1);
        }

        if (auctions == null) {
            return;
        }

        // position is an index into auctions, not an adapter position. notifyDataSetChanged
        // redraws everything, so no header offset is needed here, unlike in setFollowState.
        if (position < 0 || position >= auctions.size()) {
            return;
        }

        // Bid results and bid removals go through CarAuctionHelper.applyBidResult; a removal also
        // stores the remaining cancel count, which is 0 when the extra is absent.
        if ("e_bid_success".equals(sAction)) {
            CarAuctionHelper.applyBidResult(auctions.get(position), false, bprice, endTime, overdueTime, bidInfo);
            adapter.notifyDataSetChanged();
        } else if ("e_delbid_success".equals(sAction)) {
            CarAuctionHelper.applyBidResult(auctions.get(position), false, bprice, endTime, overdueTime, bidInfo);
            auctions.get(position).setChanceCancelNum(chanceCancelNum);
            adapter.notifyDataSetChanged();
        } else if ("auction_delbid_success".equals(sAction)) {
            // Only a non-empty end time overwrites the row, but the list is redrawn either way.
            if (!TextUtils.isEmpty(endTime)) {
                auctions.get(position).setEndTime(endTime);
            }
            adapter.notifyDataSetChanged();
        } else if ("e_prebid_success".equals(sAction) && screen.getStatus() == 501) {
            auctions.get(position).setMyPrice(bprice);
            adapter.notifyDataSetChanged();
        } else if ("e_delprebid_success".equals(sAction) && screen.getStatus() == 501) {
            auctions.get(position).setMyPrice(bprice);
            adapter.notifyDataSetChanged();
        } else if ("e_auction_list_follow".equals(sAction)) {
            // A missing follow extra counts as 0.
            int hasfollow = intent.getIntExtra("has_follow_key", 0);
            auctions.get(position).setHasFollow(hasfollow);
            adapter.notifyDataSetChanged();
        }
    }
    /**
     * Cancels requests tagged "AuctionList", passes "Follow" to the follow presenter and
     * unregisters the bid receiver that onCreate registered.
     */
    @Override
    public void onDestroy(){
        super.onDestroy();
        auctionLoader.cancelRequests("AuctionList");
        followTracker.onInput("Follow");
        if (localBroadcastManager != null && bidReceiver != null) {
            localBroadcastManager.unregisterReceiver(bidReceiver);
        }
    }
    @Override
    protected void initViews(View rootView) {
        emptyViewDisabled = true;
        indicatorEnabled = false;
        super.initViews(rootView);
        // Adds CarAuctionHelper's tip view for this screen as a list header.
        notifyScrollEnd();
        adImage = new ImageView(getContext());
        adImage.setImageResource(R.drawable.zhifenqi_ad);
        progressLayout.setBottomMargin(AppUtils.dpToPx(getResources(), 190));
        refreshLayout.setHeaderHeight(AppUtils.dpToPx(getResources(), 60));
        swipeLayout = (SwipeFrameLayout) rootView.findViewById(R.id.swipe_fl);

        // Tapping the ad image requests a contract URL through notifyScrollStart.
        adImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatService2.logViewClick(view);
                notifyScrollStart();
            }
        });
        // First page of 10 items; onAuctionCarsLoaded uses the same size of 10 to decide when
        // load-more ends.
        loadPage(1, 10, false);
        // Builds the emptyTip banner that onAuctionCarsLoaded later adds or removes as a header.
        getScrollCallback();
    }

    @Override
    protected void initListeners(){
        useLastSecondItemListener = true;
        super.initListeners();
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<Auction>() {
            @Override
            public void onItemClick(View view, int position, Auction item) {
                item.setTabName("寄卖");
                AppUtils.openAuctionDetail(AuctionListFragment5.this.getActivity(), 0, screen.getStatus(), item, "寄卖", position, true, "30",0.0);
            }

            @Override
            public boolean onItemLongClick(View view, int position, Auction item) {
                return false;
            }


        });
        // The adapter must implement SwipeItemView, as this cast requires.
        swipeLayout.setSwipeMenuDismiss((SwipeItemView) adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshSwipeItems();
    }

    /**
     * The host must be MainActivity; the swipe menu translation is reset only when the list is
     * empty.
     */
    private void refreshSwipeItems() {
        MainActivity activity = (MainActivity) getActivity();
        if (activity != null && auctions.size() == 0) {
            activity.resetMenuTranslation();
        }
    }

    /**
     * Requests data only while the inherited loaded flag is false, passing the parent's current
     * condition; the VIP flag is always false.
     */
    @Override
    protected void loadPage(int startPage, int pageSize, boolean firstload) {
        super.loadPage(startPage, pageSize, firstload);

        if (!loaded) {
            boolean needBuyVip = false;
            auctionLoader.loadAuctions(startPage, pageSize, tabVersion, screen, getHallState(), needBuyVip);
        }

    }

    /**
     * Shows the parent's FAB from page 3 onward: page 2 hides it and page 3 shows it.
     */
    @Override
    protected void onPageChanged(int page) {
        if (getActivity() == null) {
            return;
        }
        MainActivity mAct = (MainActivity) getActivity();
        if (getParentFragment() instanceof AuctionHallFragment2) {
            ((AuctionHallFragment2) getParentFragment()).setFabVisibility(page >= 3);
        }
    }


    /**
     * Full-size empty view pushed 100dp down; it is used as a header when the first page comes
     * back empty.
     */
    @Override
    protected View createEmptyView() {
        emptyView = new EmptyView(getActivity());
        if (emptyText != null) {
            ((EmptyView)emptyView).setText(emptyText);
        }

        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT);
        emptyView.setLayoutParams(lp);
        if (emptyView instanceof EmptyView) {
            ((EmptyView)emptyView).setMarginTop(DensityUtils.dip2px(getContext(), 100.0F));
        }
        return emptyView;
    }

    /**
     * Built once, after which the same adapter is returned; it receives the auctions list that
     * loads and broadcasts change.
     */
    @Override
    protected BaseRecyclerAdapter createAdapter() {
        if (adapter == null) {
            adapter = new AuctionSortAdapter2(getActivity(), auctions, followTracker, screen,getHallState());
        }
        return adapter;
    }

    /**
     * A non-null condition is handed to the loader before the refresh starts; a null event only
     * refreshes.
     */
    @Override
    public void onEvent(CarSearchFilter event) {
        if (event != null) {
            auctionLoader.updateCondition(event);
        }
        setRefreshState(true, true);
        refreshLayout.setRefreshing(true, 300L);
    }

    private void notifyScrollEnd() {
        adapter.addHeaderView(CarAuctionHelper.createJimaiTipView(getContext(), screen));
    }

    /**
     * Asks BuyerApi for a signing URL under the "AuctionList" tag. A result code of 0 with a
     * non-empty URL opens it in WebActivity, any other code shows the result error, and request
     * failures show the error.
     */
    private void notifyScrollStart() {
        BuyerApi.getInstance().signZhifenqiContractUrl("AuctionList", AppContext.getInstance().getUserId(), new RequestCallback() {
            @Override
            public void onSuccess(Object data) {
                handleResult((Result<ZhiFenQi>) data);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                ErrorHandler.showError(t, errorNo, strMsg);
            }

            public void handleResult(Result<ZhiFenQi> result) {
                if (result.getResultCode() == 0) {
                    String url = result.getResultData().getAddressUrl();
                    if (!TextUtils.isEmpty(url)) {
                        WebActivity.startWithTitle(getActivity(), url, "置分期");
                    }
                } else {
                    AppUtils.showResultError(result, getActivity());
                }

            }
        });
    }

    private void getScrollCallback() {
        emptyTip = new TextView(getContext());
        int padding = DensityUtils.dip2px(getContext(), 12.0F);
        emptyTip.setPadding(0, padding, 0, padding);
        emptyTip.setGravity(Gravity.CENTER);
        emptyTip.setTextColor(0xff999999);
        emptyTip.setTextSize(12);
        emptyTip.setBackgroundColor(0xfff4f5f7);
        emptyTip.setText("暂无今日新上车辆，看看今日以前更新的吧~");
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        emptyTip.setLayoutParams(lp);
    }

    /**
     * Requires the parent fragment to be AuctionHallFragment2, as the cast demands.
     */
    private CarSearchFilter getHallState(){
        return ((AuctionHallFragment2)getParentFragment()).getCurrentCondition();
    }

    /**
     * Errors that arrive after the fragment is detached are dropped.
     */
    @Override
    public void onError(Throwable error, int errorNo, String strMsg) {
        if (getActivity() == null) {
            return;
        }

        onLoadError(error, errorNo, strMsg);
    }

    /**
     * After showing the loading state, removes the empty view and the banner from the layout
     * manager.
     */
    @Override
    public void hideProgress() {
        showLoading();
        if (recyclerView != null) {
            recyclerView.getLayoutManager().removeView(emptyView);
            recyclerView.getLayoutManager().removeView(emptyTip);
        }
    }

    /**
     * Example: a first page of 4 cars with hasTodayStartCar 0 replaces the list, moves page to 2,
     * adds the first banner text and stops load-more because 4 is below 10. A later page of 10 is
     * appended and page moves on by one.
     */
    @Override
    public void onAuctionCarsLoaded(Result<AuctionCarList> result) {
        adapter.removeHeaderView(emptyView);
        if (page == 1 && recyclerView != null) {
            // Scroll to top of first page load
            ((LinearLayoutManager)recyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
        }
        List<Auction> data = result.getResultData().getList();
        // A null list is treated as empty so the size checks below still work.
        if (data == null) {
            data = new ArrayList<Auction>();
        }
        // Each item gets a time group computed against createdTime; an empty first page shows the
        // empty view as a header instead.
        if (data.size() > 0) {
            for (Auction item : data) {
                item.setTimeGroup(AppUtils.getTimeGroup(item, screen, createdTime));
            }
        } else if (page == 1) {
            refreshSwipeItems();
            adapter.addHeaderView(emptyView);
        }

        boolean isFirstLoad = false;
        if (page == 1) {
            auctions.clear();
            auctions.addAll(data);
            isFirstLoad = true;
            page++;
            Integer hasTodayStart = screen.getHasTodayStartCar();
            Integer hasTodayEnd = screen.getHasTodayEndCar();
            // The start-of-today check wins when both flags are 0, and a banner appears only when
            // the page has data.
            if (data.size() > 0 && hasTodayStart != null && hasTodayStart == 0) {
                emptyTip.setText("暂无今日新上车辆，看看今日以前更新的吧~");
                adapter.addHeaderView(emptyTip);
            } else if (data.size() > 0 && hasTodayEnd != null && hasTodayEnd == 0) {
                emptyTip.setText("暂无今日结束车辆，看看今日以后结束的吧~");
                adapter.addHeaderView(emptyTip);
            } else {
                adapter.removeHeaderView(emptyTip);
            }

            // Fewer than 10 items on the first page means there is no further page, matching the
            // page size used in initViews.
            if (data.size() < 10) {
                refreshLayout.resetLoadingMore(false);
            }
        } else {
            auctions.addAll(data);
            page++;
        }

        // Time-group headers are shown only when the parent's condition has priceMin -1, -2 or 0.
        if (isIdleState(getHallState())) {
            if (adapter instanceof AuctionSortAdapter2) {
                ((AuctionSortAdapter2) adapter).setShowTimeGroup(true);
            }
        } else {
            if (adapter instanceof AuctionSortAdapter2) {
                ((AuctionSortAdapter2) adapter).setShowTimeGroup(false);
            }
        }

        adapter.notifyDataSetChanged();

        AuctionHallFragment2 parent = (AuctionHallFragment2) getParentFragment();
        // The change flag is read only for unfiltered lists; when conditions are set, the previous
        // static value stays.
        if (getHallState() != null && getHallState().hasConditions()) {
            return;
        } else {
            hasChange = result.getResultData().getHasChange();
            // A change reported on the first page makes the parent request page one again. On a
            // later empty page before pageCount, a toast asks the user to refresh.
            if (hasChange == 1) {
                if (isFirstLoad) {
                    parent.requestFirstPage(getHallState());
                } else {
                    if ((data == null || data.size() <= 0) && page < pageCount) {
                        ToastHelper.showToast("场次发生了变化,请刷新列表", getActivity());
                    }
                }
            }

        }

    }

    /**
     * A null condition counts as not idle.
     */
    private boolean isIdleState(CarSearchFilter condition) {
        return condition != null && (condition.getPriceMin() == -1 || condition.getPriceMin() == -2 || condition.getPriceMin() == 0);
    }

    @Override
    public void showLoading(boolean show) {
        if (show) {
            loadingDialog.show();
        } else {
            loadingDialog.dismiss();
        }
    }

    @Override
    public <T> void onResult(Result<T> result) {
        onResultError(result, page);
    }

    @Override
    public void setFollowState(int position) {
        Auction car = auctions.get(position);
        // Toggles between 0 and 1 by integer division: 0 gives -1 / -1 = 1, and 1 gives -1 / -2 =
        // 0.
        car.setHasFollow(-1 / ~car.getHasFollow());
        // Header views shift adapter positions, so the list index is offset by the header count.
        position = position + adapter.getHeaderCount();
        adapter.notifyItemChanged(position);
    }

    @Override
    public void onMoreAuctionCarsLoaded(Result result) {
        hideLoading();
        onListResult(result);
    }

    /**
     * Called by the parent's FAB through updateTopBar; scrolls the list back to its first row.
     */
    public void attachScrollListener() {
        refreshLayout.getRefreshableView().scrollToPosition(0);
    }

}
