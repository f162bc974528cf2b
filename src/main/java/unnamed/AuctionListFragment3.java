/*
 * Shows one tab of the auction list for a Screen passed in the arguments, and loads its pages
 * through AuctionLoader into a list that it shares with the adapter. When normal results run out,
 * it switches to fallback paging and puts a recommendation message on the first fallback car. A
 * local broadcast receiver keeps single items in step with bid, pre-bid and follow changes made
 * elsewhere. Clicks, idle scrolls and first-page layout feed exposure and click tracking. The
 * parent fragment supplies the current filter, and page, pageCount and fallbackMode decide which
 * page number each request sends.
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
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AuctionListFragment3 extends BaseListFragment implements FollowView, AuctionListLoadView {
    /**
     * Static, so every instance shares it; onAuctionCarsLoaded writes it only for unfiltered
     * lists, and the value 1 means the server reports a change.
     */
    public static int hasChange = 0;
    private Screen screen;
    private int fragmentIndex;
    private String tabVersion;

    private AuctionLoader listPresenter;
    private FollowAction followPresenter;

    //分期入口
    private ImageView adImage;
    /**
     * The same list instance goes to the adapter in createAdapter, so every add, remove or field
     * change shows once the adapter is notified; broadcast positions index into it.
     */
    private List<Auction> auctions = new ArrayList<>();

    private boolean firstLoad = true;
    private SwipeFrameLayout swipeLayout;

    private LocalBroadcastHelper broadcastManager;
    private BroadcastReceiver bidReceiver;
    /**
     * Set once in onCreate and used as the reference time for every car's time group, so pages
     * loaded later are grouped against the same moment.
     */
    private Date currentTime;

    //空布局提示
    private TextView emptyTipView;

    private View shoucheTipView;
    private View jimaiTipView;
    /**
     * Becomes true once a normal page comes back empty; later requests then use fallback page
     * numbers counted from 1. It is reset by each page-1 load.
     */
    private boolean fallbackMode;
    private boolean recommendShown;
    /**
     * Kept from the empty fallback response until the first non-empty fallback page, where it
     * replaces that page's recommendation message, then set to "".
     */
    private String noDataMsg;
    /**
     * Limits the extra fallback page-1 request in onAuctionCarsLoaded to once per page-1 load
     * cycle.
     */
    private boolean fallbackRequested;

    /**
     * resolveIndicator reads these back in onCreate; fragmentIndex is stored as a Serializable
     * Integer and read with getInt.
     */
    public static AuctionListFragment3 newInstance(Screen screen, int fragmentIndex, String tabVersion) {
        AuctionListFragment3 f = new AuctionListFragment3();
        Bundle bundle = new Bundle();
        bundle.putSerializable("screen", screen);
        bundle.putSerializable("fragmentIndex", fragmentIndex);
        bundle.putString("tabVersion",tabVersion);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        layoutRes = R.layout.auctoin_pagerlist_layout;
        super.onCreate(savedInstanceState);
        resolveIndicator();

        // A caller may pre-seed the first page under "Auctions"; then page moves past 1 and
        // firstLoad is false, and the argument is set to null so the same items are not seeded
        // again.
        List<Auction> list = (List<Auction>) getArguments().getSerializable("Auctions");
        if(list!=null && list.size()>0){
            auctions.clear();
            auctions.addAll(list);
            page++;
            firstLoad = false;
            getArguments().putSerializable("Auctions",null);
        }

        followPresenter = new FollowPresenter(this);
        listPresenter = new AuctionPresenter(this);
        // The receiver is registered for the whole span from onCreate to onDestroy, not only while
        // the view is visible.
        refreshSwipeItems();

        currentTime = new Date();
    }

    private void resolveIndicator() {
        screen = (Screen) getArguments().getSerializable("screen");
        fragmentIndex = getArguments().getInt("fragmentIndex",-1);
        tabVersion = getArguments().getString("tabVersion");
    }

    private void refreshSwipeItems() {
        broadcastManager = LocalBroadcastHelper.getInstance(getActivity());
        bidReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null)
                    return;
                handleBroadcast(intent);
            }
        };

        // Each action here has its own branch in handleBroadcast.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("e_bid_success");
        intentFilter.addAction("e_bid_success_delete_item");
        intentFilter.addAction("e_prebid_success");
        intentFilter.addAction("e_delprebid_success");
        intentFilter.addAction("e_delbid_success");
        intentFilter.addAction("e_auction_list_follow");

        broadcastManager.register(bidReceiver, intentFilter);
    }

    /**
     * Applies one bid, pre-bid or follow change to a single item. It acts only when "where_from"
     * equals this screen's name and "position" indexes an existing item, so other tabs ignore the
     * event; missing extras default to 0 or null.
     */
    public void handleBroadcast(Intent intent) {
        if (intent == null)
            return;

        String bidAction = intent.getAction();
        String where_from = intent.getStringExtra("where_from");
        double price = intent.getDoubleExtra("bidprice", 0);
        int remain = intent.getIntExtra("remainCancelBidNum", 0);
        String endtime = intent.getStringExtra("endtime");
        String overdueTime = intent.getStringExtra("overdueTime");
        String bidInfo = intent.getStringExtra("bidInfo");


        if (where_from == null || screen == null)
            return;

        int position = -1;

        if (!where_from.equals(screen.getName()))
            return;

        position = intent.getIntExtra("position", -1);
        if (auctions == null || position < 0 || position >= auctions.size())
            return;

        // Both bid and bid-cancel update the item through applyBidResult; tabs whose name contains
        // "急卖" also take the new end time when one is sent.
        if ("e_bid_success".equals(bidAction)) {
            CarAuctionHelper.applyBidResult(auctions.get(position), true, price, endtime, overdueTime, bidInfo);

            if (!TextUtils.isEmpty(endtime) && screen.getName() != null && screen.getName().contains("急卖")) {
                auctions.get(position).setEndTime(endtime);   //急卖 出价后再次赋值 endTime -> auction
            }
            adapter.notifyDataChanged();
        } else if ("e_delbid_success".equals(bidAction)) {  //取消出价
            CarAuctionHelper.applyBidResult(auctions.get(position), true, price, endtime, overdueTime, bidInfo);
            auctions.get(position).setChanceCancelNum(remain);
            if (screen.getName() != null && screen.getName().contains("急卖")) {
                if (!TextUtils.isEmpty(endtime)) {
                    auctions.get(position).setEndTime(endtime);   //急卖 取消出价后再次赋值 endtime
                }
                String buyoutPriceJM = intent.getStringExtra("buyoutPriceJM");
                if (!TextUtils.isEmpty(buyoutPriceJM))
                    auctions.get(position).setBuyoutPriceJM(buyoutPriceJM);   //急卖 取消出价后再次赋值 buyoutPriceJM
            }
            adapter.notifyDataChanged();
        } else if ("e_bid_success_delete_item".equals(bidAction)) {  //出价的时候删除
            // The position was range-checked above, so the item is always removed; adapter rows
            // include headers, so with 1 header, position 3 is adapter row 4.
            if (position < auctions.size())
                auctions.remove(position);
            adapter.notifyItemRemoved(position + adapter.getHeaderCount());
        } else if ("e_prebid_success".equals(bidAction)) {  //预出价
            // Only the screen with status 501 shows myPrice, so other tabs drop pre-bid prices
            // without refreshing.
            if (screen.getStatus() == 501) {
                auctions.get(position).setMyPrice(price);
                adapter.notifyDataChanged();   //预出价列表才用到myprice
            }
        } else if ("e_delprebid_success".equals(bidAction)) {  //预取消出价
            if (screen.getStatus() == 501) {
                auctions.get(position).setMyPrice(price);
                adapter.notifyDataChanged();    //预出价列表才用到myprice
            }
        } else if ("e_auction_list_follow".equals(bidAction)) {
            // A missing extra sets the follow state to 0.
            int hasFollow = intent.getIntExtra("has_follow_key", 0);
            auctions.get(position).setHasFollow(hasFollow);
            adapter.notifyDataChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Requests tagged "AuctionList" are cancelled so that no result arrives after destruction;
        // the receiver from onCreate is then unregistered.
        listPresenter.cancelRequests("AuctionList");
        followPresenter.onInput("Follow");

        if (broadcastManager != null && bidReceiver != null) {
            broadcastManager.unregister(bidReceiver);
        }
    }

    @Override
    protected void initViews(View view) {
        // These base flags are set before super.initViews so they are in place while it runs.
        emptyViewDisabled = true;
        indicatorEnabled = false;
        super.initViews(view);
        adImage = new ImageView(getContext());
        adImage.setImageResource(R.drawable.zhifenqi_ad);

        // dp values are turned into pixels: a 190dp bottom margin for the progress view and a 60dp
        // refresh header.
        progressLayout.setBottomMargin(AppUtils.dpToPx(getResources(),190));
        refreshLayout.setHeaderHeight(AppUtils.dpToPx(getResources(), 60));
        swipeLayout = (SwipeFrameLayout) view.findViewById(R.id.swipe_fl);

        // A tap logs the click and then requests the installment contract URL.
        adImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                openInstallmentPage();
            }
        });
        // Requests page 1 with a page size of 10, the same size updateTodayTip compares against.
        loadPage(1, 10, false);

        // These build the three header tips that updateTodayTip chooses among.
        initEmptyTipView();
        initShoucheView();
        initJimaiView();
    }

    @Override
    protected void initListeners() {
        useLastSecondItemListener = true;
        super.initListeners();
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<Auction>() {
            @Override
            public void onItemClick(View view, final int position, final Auction item) {
                if (notifyScrollStart()) {
                    String tabName = screen.getName();
                }

                // The tab name and the current loaded count are stamped onto the item so the
                // tracking calls below report them.
                item.setTabName(screen.getName());
                item.setFeedLoadTotalSize(auctions.size());

                AppUtils.trackAuctionClick(getActivity(),position,item,0);

                AppUtils.trackAuctionEvent(getActivity(),0,screen.getStatus(),item,screen.getName(),position,true,"1",0);

                Map<String, String> params = new HashMap<>();
                //埋点记录车辆所在页及页范围
                String[] pageInfo = AppUtils.getPageInfo(position);
                // By their keys, pageInfo[1] is the page range and pageInfo[0] the page that holds
                // the clicked car.
                params.put("车辆所在页范围",pageInfo[1]);
                params.put("车辆所在页",pageInfo[0]);

                AppUtils.onEvent(PreferenceKeys.Event.AUCTION_CLICK,screen.getName(),params);
            }

            @Override
            public boolean onItemLongClick(View view, int position, Auction item) {
                return false;

            }
        });
        // The cast requires the adapter to implement SwipeItemView; createAdapter supplies
        // AuctionSortAdapter2.
        swipeLayout.setSwipeMenuDismiss((SwipeItemView) adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Holds the page value seen at the last idle state and starts at 0.
            private int lastPosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        getScrollCallback();
                        // Only a settled scroll runs exposure tracking, and onPageChanged fires
                        // only if page moved since the last idle; for example, page going from 2
                        // to 3 triggers onPageChanged(3).
                        if (page != lastPosition) {
                            onPageChanged(page);
                        }
                        lastPosition = page;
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
        notifyScrollEnd();
    }

    private void notifyScrollEnd() {
        // 车云宝 hosts the same list outside the main screen, which has no bottom menu to move back
        if (!(getActivity() instanceof MainActivity))
            return;
        MainActivity main = (MainActivity) getActivity();
        // Only an empty list resets the main screen's menu translation.
        if (auctions.size() == 0)
            main.resetMenuTranslation();
    }

    @Override
    protected void loadPage(int page, int pageSize, boolean load) {
        super.loadPage(page, pageSize, load);
        // When the base loaded flag is set, no request is sent.
        if (!loaded) {
            // A page-1 load starts over: it leaves fallback mode and clears pageCount, the
            // recommendation flag and the fallback-request flag.
            if (page == 1) {
                fallbackMode = false;
                pageCount = -1;
                recommendShown = false;
                fallbackRequested = false;
            }
            int pageNo = page;
            // Fallback pages count from 1 as page minus pageCount; if normal results ran out with
            // pageCount 3, loadPage(4) asks for fallback page 1 and loadPage(5) for page 2.
            if (fallbackMode) {
                pageNo = page - pageCount;
            }
            listPresenter.load(pageNo, pageSize, tabVersion, screen, getFilterParams(),fallbackMode);
        }
    }

    @Override
    protected void onPageChanged(int page) {
        if (getActivity() == null)
            return;

        // page names the next page to request, so the FAB appears once two pages have arrived and
        // page reaches 3.
        if (getParentFragment() instanceof AuctionHallFragment) {
            ((AuctionHallFragment) getParentFragment()).setFabVisible(page >= 3);
        }
    }

    @Override
    protected View createEmptyView() {
        // A full-size empty view with a 100dp top margin; emptyText is applied only when it is
        // non-null.
        emptyView = new EmptyView(getActivity());
        if (emptyText != null)
            ((EmptyView) emptyView).setText(emptyText);
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT);
        emptyView.setLayoutParams(layoutParams);
        if(emptyView instanceof EmptyView)
            ((EmptyView)emptyView).setMarginTop(DensityUtils.dpToPx(getContext(),100));
        return emptyView;
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        // Built only once, with the shared auctions list, the follow presenter, the screen and the
        // filter current at creation.
        if (adapter == null)
            adapter = new AuctionSortAdapter2(getActivity(), auctions, followPresenter, screen, getFilterParams());
        return adapter;
    }

    @Override
    public void onEvent(CarSearchFilter params) {
        // A null filter skips applyFilter but still starts a refresh with the presenter's existing
        // filter.
        if (params != null) {
            listPresenter.applyFilter(params);
        }
        setRefreshState(true, true);
        refreshLayout.setRefreshing(true, 300);
    }

    private boolean notifyScrollStart() {
        // True only when the screen's order type is 1 or 2.
        return screen.getOrderByType() == 1 || screen.getOrderByType() == 2;
    }

    private void getScrollCallback() {
        //埋点 当列表滑动稳定之后调用
        //埋点字符串
        String filterConditions = null;
        // Filter conditions are turned into JSON only when some exist; otherwise null is reported.
        if (getFilterParams() != null && getFilterParams().hasConditions()) {
            Map<String, Object> params = getFilterParams().toParams();
            Gson gson = new Gson();
            filterConditions = gson.toJson(params);
        }

        AppUtils.trackAuctionList(recyclerView, auctions, "竞拍大厅页面", screen.getName(), filterConditions, 0, null);
    }

    /**
     * Asks for the installment contract URL for the current user. Result code 0 with a non-empty
     * URL opens it in WebActivity; any other code shows the result error, and a request failure
     * goes to the base callback and then to ErrorHandler.
     */
    private void openInstallmentPage() {
        final RequestCallback<Result<ZhiFenQi>> callback = new SimpleRequestCallback<Result<ZhiFenQi>>() {
            @Override
            public void onSuccess(Result<ZhiFenQi> t) {
                if (t.getResultCode() == 0) {
                    final String url = t.getResultData().getAddressUrl();
                    if (!TextUtils.isEmpty(url)) {
                        WebActivity.startWithTitle(getActivity(), url, "置分期");
                    }
                } else {
                    AppUtils.showResultError(t, getActivity());
                }
            }

            @Override
            public void onFailure(Throwable e, int code, String msg) {
                super.onFailure(e, code, msg);
                ErrorHandler.handleError(e, code, msg);
            }
        };
        BuyerApi.getInstance().signZhifenqiContractUrl("AuctionList", AppContext.getInstance().getUserId(), callback);
    }

    private void initEmptyTipView() {
        emptyTipView = new TextView(getContext());
        // 12dp of vertical padding; updateTodayTip replaces the default text when the tip is
        // shown.
        int ver_padding = DensityUtils.dpToPx(getContext(), 12);
        emptyTipView.setPadding(0, ver_padding, 0, ver_padding);
        emptyTipView.setGravity(Gravity.CENTER);
        emptyTipView.setTextColor(0xff999999);
        emptyTipView.setTextSize(12);
        emptyTipView.setBackgroundColor(0xfff4f5f7);
        emptyTipView.setText("暂无今日新上车辆，看看今日以前更新的吧~");

        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        emptyTipView.setLayoutParams(layoutParams);
    }

    private void initShoucheView() {
        shoucheTipView = CarAuctionHelper.createJimaiTipView(getContext(), screen);
    }

    private void initJimaiView() {
        jimaiTipView = CarAuctionHelper.createJimaiTipView(getContext(), screen);
    }

    private CarSearchFilter getFilterParams() {
        // The parent must be an AuctionListFragment4. Each call reads its current condition, so
        // loads, tracking and result handling always see the latest filter.
        return ((AuctionListFragment4) getParentFragment()).getCurrentCondition();
    }

    @Override
    public void onError(Throwable e, int code, String msg) {
        // Errors that arrive after the fragment is detached are dropped.
        if (getActivity() == null)
            return;
        onLoadError(e, code, msg);
    }

    @Override
    public void hideProgress() {
        showLoading();
        // The empty view and all three tip views are taken off the layout manager.
        recyclerView.getLayoutManager().removeView(emptyView);
        recyclerView.getLayoutManager().removeView(emptyTipView);
        recyclerView.getLayoutManager().removeView(shoucheTipView);
        recyclerView.getLayoutManager().removeView(jimaiTipView);
    }

    @Override
    public void onAuctionCarsLoaded(Result<AuctionCarList> result) {
        boolean isInitData = false;
        // A first-page result scrolls the list to the top before its contents are replaced.
        if (page == 1 && (recyclerView != null)) {
            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
        }
        // resultData must be non-null here, and a null car list counts as empty.
        AuctionCarList list = result.getResultData();
        List<Auction> feeds = list.getList();
        if(feeds == null)
            feeds = new ArrayList<>();
        if (feeds.size() > 0) {
            for (Auction car : feeds) {
                // Each car's time group is computed against the currentTime captured in onCreate.
                car.setTimeGroup(AppUtils.computeTimeGroup(car, screen, currentTime));
            }
        } else if(page==1){
            // An empty first page may reset the main screen's menu.
            notifyScrollEnd();
        }

        // Page 1 replaces the list and picks the header tip, while later pages append. Either way
        // page then advances, so it always names the next page to request.
        if(page == 1){
            auctions.clear();
            auctions.addAll(feeds);
            page ++;
            updateTodayTip(feeds);
            isInitData = true;
            // Waits for layout until both visible positions are non-negative, or the list is empty.
            // It then removes itself so exposure tracking runs at most once per first-page load.
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Reads the visible range after layout; before rows are laid out both
                    // positions are -1.
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
                    int exposureStart = linearLayoutManager.findFirstVisibleItemPosition();
                    int exposureEnd = linearLayoutManager.findLastVisibleItemPosition();
                    if(auctions.isEmpty()){
                        recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }else if(exposureStart >= 0 && exposureEnd >= 0){
                        recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        getScrollCallback();
                    }
                }
            });
        }else{
            auctions.addAll(feeds);
            page ++;
        }

        // An empty result in fallback mode requests fallback page 1 once and keeps its no-data
        // message for the first recommended car.
        if (fallbackMode && feeds.size() <= 0) {
            if (!fallbackRequested) {
                fallbackRequested = true;
                noDataMsg = result.getResultData().getNodatamsg();
                listPresenter.load(1, 10, tabVersion, screen, getFilterParams(), fallbackMode);

            }
        }
        // Time-group headers show only when the filter's minimum price is -1, -2 or 0, and are
        // hidden for a null filter.
        if (isInvalidStatus(getFilterParams())) {
            if(adapter instanceof AuctionSortAdapter2)
                ((AuctionSortAdapter2)adapter).setShowTimeGroup(true);
        }else{
            if(adapter instanceof AuctionSortAdapter2)
                ((AuctionSortAdapter2)adapter).setShowTimeGroup(false);
        }
        adapter.notifyDataChanged();
        AuctionListFragment4 hallFragment = (AuctionListFragment4) getParentFragment();
        // Change detection runs only for an unfiltered list.
        if (getFilterParams() == null || !getFilterParams().hasConditions()) {
            hasChange = result.getResultData().getHasChange();
            if (hasChange == 1) {
                // On a first page the parent reloads page 1; a later non-empty page does nothing;
                // an empty later page shows the toast only while page is below pageCount, which is
                // -1 until fallback starts.
                if (isInitData) {
                   hallFragment.requestFirstPage(getFilterParams());
                } else if (feeds != null && feeds.size() > 0) {
                } else if (page < pageCount) {
                    ToastHelper.showToast("场次发生了变化,请刷新列表", getActivity());
                }
            }
        }
    }

    /**
     * The parameter hides the field and holds the page just loaded. At most one tip is shown, in
     * this order: no new cars today, no cars ending today, the "收车" flag, the "急卖" flag; otherwise
     * all three are hidden.
     */
    private void updateTodayTip(List<Auction> auctions) {
        Integer hasTodayStartCar = screen.getHasTodayStartCar();
        Integer hasTodayEndCar = screen.getHasTodayEndCar();
        //更新空布局文字
        if (auctions.size() > 0 && hasTodayStartCar != null && hasTodayStartCar == 0) {
            emptyTipView.setText("暂无今日新上车辆，看看今日以前更新的吧~");
            adapter.showExtraView(emptyTipView);
        } else if (auctions.size() > 0 && hasTodayEndCar != null && hasTodayEndCar == 0) {
            emptyTipView.setText("暂无今日结束车辆，看看今日以后结束的吧~");
            adapter.showExtraView(emptyTipView);
        } else if (TextUtils.equals(screen.getIsShouche(), "1")) {
            adapter.showExtraView(shoucheTipView);
        } else if (TextUtils.equals(screen.getIsJimai(), "1")) {
            adapter.showExtraView(jimaiTipView);
        } else {
            adapter.hideExtraView(emptyTipView);
            adapter.hideExtraView(shoucheTipView);
            adapter.hideExtraView(jimaiTipView);
        }

        // A first page shorter than the page size of 10 calls resetLoadingMore(false).
        if(auctions.size()<10){
            refreshLayout.resetLoadingMore(false);
        }
    }

    private boolean isInvalidStatus(CarSearchFilter filterParams) {
        // True only for a non-null filter whose minimum price is -1, -2 or 0.
        return filterParams != null && (filterParams.getPriceMin() == -1
                || filterParams.getPriceMin() == -2
                || filterParams.getPriceMin() == 0);
    }

    @Override
    public void showLoading(boolean load) {
        if (load) {
            loadingDialog.show();
        } else {
            loadingDialog.dismiss();
        }
    }

    @Override
    public <T> void onResult(Result<T> t) {
        // Passes the current page along with the result.
        onResultError(t, page);
    }

    @Override
    public void setFollowState(int position) {
        Auction auction = auctions.get(position);
        // ~h is -h-1, so 0 gives -1/-1 = 1, and 1 gives -1/-2 = 0 because integer division
        // truncates; any positive value becomes 0.
        auction.setHasFollow(-1 / ~auction.getHasFollow());
        position += adapter.getHeaderCount();
        adapter.notifyItemChanged(position);
    }

    @Override
    public void onMoreAuctionCarsLoaded(Result<AuctionCarList> result) {
        // The empty view is hidden first and shown again below only when the whole list is still
        // empty in fallback mode.
        adapter.hideExtraView(emptyView);
        hideLoading();
        int itemCount = 0;
        if (result != null && result.getResultData() != null && result.getResultData().getList() != null) {
            List<Auction> auctionList = result.getResultData().getList();
            itemCount = result.getResultData().getList().size();
            if (fallbackMode && itemCount > 0) {
                // On the first non-empty fallback page, the first car gets the recommendation
                // message, with any saved noDataMsg taking priority; recommendShown keeps this to
                // one car per page-1 cycle.
                if (!recommendShown) {
                    String recommendmsg = result.getResultData().getRecommendmsg();
                    if (!TextUtils.isEmpty(noDataMsg)) {
                        recommendmsg = noDataMsg;
                    }
                    auctionList.get(0).setRecommendmsg(recommendmsg);
                    recommendShown = true;
                    noDataMsg = "";
                }
            }
        }
        // Outcomes: fallback with no items gives false; normal mode always gives true, so loading
        // goes on into fallback; fallback with items gives true.
        boolean hasMore = itemCount != 0;
        if (fallbackMode && itemCount <= 0) {//兜底
            //当前列表没有数据才显示空列表
            if (auctions.size() == 0 && itemCount == 0) {
                adapter.showExtraView(emptyView);
            }
            hasMore = false;
        } else if (!fallbackMode) {
            if (itemCount <= 0) {
                // An empty normal page records pageCount as the current page, so a later loadPage
                // with pageCount + 1 requests fallback page 1.
                pageCount = page;
                fallbackMode = true;
            }
            hasMore = true;
        }
        setHasMore(hasMore);
    }

    public void attachScrollListener(){
        // Scrolls the refreshable list back to its first row.
        RecyclerView recyclerView2 = refreshLayout.getRefreshableView();
        recyclerView2.scrollToPosition(0);
    }
}
