/*
 * Drives the auction hall screen. It registers a local broadcast receiver for list refreshes and
 * city changes, and chooses which AuctionListFragment3 page to show for the current search filter
 * and screen tab. Filter changes reach requestAuctions from applyCondition or the receiver.
 * requestAuctions works out whether the filter is empty or a sorted-screen search, then hands off
 * to loadAuctionList, which switches to or refreshes the child list. refreshData consumes launch
 * arguments from the fragment's Bundle once, before any normal refresh. The floating bid button
 * appears only when the server reports bid cars on resume, and onDestroy removes the receiver that
 * onCreate registers.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.auctionhall.bid.BidSuccessAnalysisActivity;
import com.aldalor.netauction.core.model.Brand;
import com.aldalor.netauction.core.model.HomeData;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.model.Screen;
import com.aldalor.netauction.home.HomeFragment;

import java.util.List;

/**
 * 拍卖大厅
 */
public class AuctionHallFragment extends AuctionListFragment4 {

    //浮标控件
    private View floatBidView;
    /**
     * Hidden in initViews and toggled by setFabVisible; tapping it re-attaches the scroll listener
     * of the current list page through updateTopBar.
     */
    private View fabButton;
    private BroadcastReceiver refreshReceiver;
    private LocalBroadcastHelper localBroadcast;

    /**
     * Refreshed from screenManager on each loadAuctionList call and handed to every
     * AuctionListFragment3 created there.
     */
    private String searchKey;
    /**
     * Last price-type value that was not 0, -1 or -2; setSelectedTab checks whether it is non-zero
     * when leaving a sorted tab.
     */
    private int lastFilterType;
    private boolean viewReady = false;

    /**
     * The argument Bundle starts empty, so "from" reads as 0 and applyLaunchArguments returns
     * false until a caller puts launch keys into it.
     */
    public static AuctionHallFragment newInstance() {
        AuctionHallFragment fragment = new AuctionHallFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate runs, so any use of layoutRes inside the base class's
        // onCreate already sees this layout.
        layoutRes = R.layout.fragment_auction_hall;
        super.onCreate(savedInstanceState);
        // Created after super.onCreate; loadAuctionList, requestAuctions and onDestroy all rely on
        // this instance.
        screenManager = new ScreenManager(this);
        fragmentTag = TrackingKeys.PageNames.COLLECT_CAR_PAGE;
        // Registered here and unregistered in onDestroy, so list refreshes can arrive before the
        // views exist.
        registerRefreshReceiver();
        //新手引导
        AppUtils.showGuide(getActivity(), AuctionHallFragment.class.getSimpleName(),
                new int[] { R.drawable.bg_guide_auction_0, R.drawable.bg_guide_auction_1,
                        R.drawable.bg_guide_auction_2 });
    }

    private void registerRefreshReceiver() {
        localBroadcast = LocalBroadcastHelper.getInstance(getActivity());

        refreshReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // A null intent is ignored rather than dispatched.
                if (intent == null) {
                    return;
                }

                String action = intent.getAction();

                switch (action) {
                    case "auction_cheyunbao_update_list_after_set_current_cities":
                        applyIntentResult(intent);
                        break;

                    case "com.aldalor.netauction.auction_list_refresh":
                        // A FilterOption in "search_content" is applied as a search tag. Without
                        // one, the current filter is dispatched again unchanged.
                        pendingItem = (FilterOption) intent.getSerializableExtra("search_content");

                        if (pendingItem != null) {
                            applySearchTag(pendingItem);
                        } else {
                            CarSearchFilter carSearch = getCurrentCondition();
                            dispatchRequest(carSearch);
                        }
                        break;

                    default:
                        break;
                }
            }
        };

        // The receiver only sees these two actions, matching the two cases handled in onReceive.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.aldalor.netauction.auction_list_refresh");
        intentFilter.addAction("auction_cheyunbao_update_list_after_set_current_cities");
        localBroadcast.registerReceiver(refreshReceiver, intentFilter);
    }

    /**
     * update fab visibility
     */
    public void setFabVisible(boolean isVisible) {
        // GONE, not INVISIBLE, so the hidden button frees its layout space.
        fabButton.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initContent(View rootView) {

    }

    @Override
    protected void initViews(View rootView) {
        super.initViews(rootView);
        fabButton = rootView.findViewById(com.rennevel.aldalor.R.id.fabBtn);
        floatBidView = rootView.findViewById(R.id.ivfloatBid);

        // Both floating views start hidden. Only setFabVisible and loadBidCount make them visible
        // later.
        fabButton.setVisibility(View.GONE);
        floatBidView.setVisibility(View.GONE);
        conditionFragment.setPageTag("AuctionHallFragment");
        rootView.findViewById(com.rennevel.aldalor.R.id.coordinatorLayout).setTag("AuctionHallFragment");
        // viewReady is set after the views are bound and before the first refreshData call below.
        viewReady = true;
        new GuideHelper(getActivity(), getActivity()).loadSettings();
        // Called here so launch arguments are applied only after the tab layout and condition
        // fragment exist.
        refreshData();
    }

    @Override
    protected void initListeners() {
        super.initListeners();

        progressLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Flips to false once tryShowGuide reports success. The listener stays attached and
            // fires on every layout pass, but after that it no longer tries the guide.
            boolean isTrue = true;

            @Override
            public void onGlobalLayout() {
                String fragmentName = AuctionHallFragment.class.getSimpleName();
                // Layout passes after the fragment detaches are skipped.
                if (getActivity() == null) { return; }

                if (isTrue && AppUtils.tryShowGuide(getActivity(), fragmentName)) {
                    isTrue = false;
                }
            }
        });
        fabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                updateTopBar();
            }
        });

        floatBidView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                BidSuccessAnalysisActivity.start(getActivity());
            }
        });
    }

    @Override
    public void refreshData() {

        // True means the arguments already dispatched a request, so the base refresh is skipped to
        // avoid a second load.
        if (applyLaunchArguments()) {
            return;
        }

        super.refreshData();
    }

    @Override
    public void applyCondition(CarSearchFilter carSearch) {
        boolean emptyCondition = isEmptyCondition(carSearch);

        // A filter with no conditions, or one judged empty, goes through requestAuctions with an
        // empty label and load=false. Any other filter starts at the first page.
        if (!carSearch.hasConditions() || emptyCondition) {
            requestAuctions(carSearch, "", false);
        } else {
            requestFirstPage(carSearch);
        }
    }

    /**
     * Load Auction List
     */
    private void loadAuctionList(CarSearchFilter carSearch, String content, Screen screen, boolean isSearch,
                                 boolean hasChanged, boolean emptyCondition) {

        searchKey = screenManager.getSearchKey();

        // Branches are checked in order, and emptyCondition wins over the other flags. It shows a
        // merged-screen page whose start and end times are both the current millis, at index 0.
        if (emptyCondition) {
            Screen emptySearchScreen = new Screen();
            emptySearchScreen.setName("合并场次");
            emptySearchScreen.setStartTime(System.currentTimeMillis() + "");
            emptySearchScreen.setEndTime(System.currentTimeMillis() + "");
            switchFragment(AuctionListFragment3.newInstance(emptySearchScreen, 0, searchKey), "",
                    emptySearchScreen.getScreenID());
        } else if (hasChanged) {
            // hasChanged here carries the load flag from requestAuctions. An existing page under
            // the current key is refreshed; otherwise a new page is stored in screenManager under
            // that key and shown with content as its label.
            BaseListFragment fragment = this.getFragmentByTag(screenManager.getCurrentKey());
            if (fragment == null) {
                AuctionListFragment3 auctionListFragment3 = AuctionListFragment3.newInstance(screen,
                        screenManager.getCurrentIndex(), searchKey);
                screenManager.putFragment(screenManager.getCurrentKey(), auctionListFragment3);
                switchFragment(auctionListFragment3, content, screenManager.getCurrentKey());
            } else {
                if (fragment instanceof AuctionListFragment3) {
                    ((AuctionListFragment3) fragment).refreshData();
                }
            }
        } else if (isSearch) {
            //contains search condition
            switchFragment(AuctionListFragment3.newInstance(screen, 0, searchKey), "",
                    screen.getScreenID());
        } else {
            // With no page cached for the current key, the tab layout is hidden instead of
            // creating one.
            BaseListFragment fragment = this.getFragmentByTag(screenManager.getCurrentKey());
            if (fragment == null) {
                tabLayout.setVisibility(View.GONE);
            } else {
                if (fragment instanceof AuctionListFragment3) {
                    ((AuctionListFragment3) fragment).refreshData();
                }
            }
        }
    }

    @Override
    protected void onPrepareTabs() {
        tabLayout.setCustomView(true);

        // 40dp is converted to pixels for the fixed tab height.
        int tabHeight = DensityUtils.dp2px(getContext(), 40f);
        tabLayout.getLayoutParams().height = tabHeight;

        tabLayout.setCurItem(0);
    }

    @Override
    protected void setSelectedTab(int position) {
        Screen screen = screens.get(position);

        CarSearchFilter searchFilter = getCurrentCondition();
        // priceMin also marks sorting: -1 and -2 mean the list follows the screen's order type,
        // and 0 means neither.
        int priceType = searchFilter.getPriceMin();
        boolean hasChange = false;

        if (priceType != 0 && priceType != -1 && priceType != -2) {
            lastFilterType = priceType;
        }

        if (screen.getOrderByType() == 1 || screen.getOrderByType() == 2) {
            // ~x + 1 equals -x, so order type 1 stores -1 and type 2 stores -2. The radios are
            // then redrawn to match.
            searchFilter.setPriceMin(~screen.getOrderByType() + 1);
            conditionFragment.refreshRadios();
        } else if (priceType == -1 || priceType == -2) {
            searchFilter.setPriceMin(0);
            if (lastFilterType != 0) {
                hasChange = true;
            }
        }

        if (hasChange) {
            recordScreenStates();
        }
        AppUtils.trackEventWithLabel(PreferenceKeys.Event.SCREEN_TAB, screen.getName());
    }

    @Override
    protected boolean isSearchMode() {
        // Reads a static flag shared by all AuctionListFragment3 pages rather than state of this
        // fragment.
        return AuctionListFragment3.hasChange == 1;
    }

    @Override
    protected void requestAuctions(CarSearchFilter carSearch, String label, boolean load) {
        Screen screen = getScreen();
        boolean hasChanged = isScreenChanged(screenManager.getCurrentScreen());
        // A search needs both a sorted current screen (order type 1 or 2) and an initialized
        // filter.
        boolean isSearch = hasChanged && carSearch.isInitialized();
        boolean emptyCondition = isEmptyCondition(carSearch);

        // Tabs are cleared because both of these paths show a single page that is not tied to a
        // tab.
        if (emptyCondition || isSearch) {
            tabLayout.clearTabs();
        }

        if (isSearch) {
            // A search page uses a blank screen with id "0" instead of the selected tab's screen.
            screen = new Screen();
            screen.setId("0");
            screen.setName("");
        }

        // load is passed in the hasChanged slot, so loadAuctionList's hasChanged branch follows
        // the caller's load flag, not the screen check above.
        loadAuctionList(carSearch, label, screen, isSearch, load, emptyCondition);
    }

    @Override
    protected boolean isScreenChanged(Screen screen) {
        // A null screen counts as unchanged.
        return screen != null && (screen.getOrderByType() == 1 || screen.getOrderByType() == 2);
    }

    @Override
    protected void showTagLayout() {
        tabLayout.setVisibility(View.VISIBLE);
        tagContainer.setVisibility(View.VISIBLE);
    }

    public void updateTopBar() {
        // Uses the page stored under screenManager's current key; when none exists, nothing
        // happens.
        AuctionListFragment3 fragment = (AuctionListFragment3) getFragmentByTag(screenManager.getCurrentKey());
        if (fragment != null) {
            fragment.attachScrollListener();
        }
    }

    public void setUserVisible(boolean isUserVisible) {
    }

    private boolean applyLaunchArguments() {
        Bundle args = getArguments();

        if (args != null) {
            List<FilterOption> selectedBrands = (List<FilterOption>) args.getSerializable("searchBrandlist");
            List<Brand> selectedBrandIds = (List<Brand>) args.getSerializable("brandchecklist");
            Object fromObj = args.get("from");
            // Any value stored under "from" must be an Integer. A missing key counts as 0, which
            // handles nothing.
            int from = fromObj != null ? (Integer) fromObj : 0;
            CarSearchFilter searchFilter = getCurrentCondition();

            if (from == 1 || from == 2) {
                if (from == 1) {
                    // A non-empty brand list is stored under key 13, keys 14 to 17 are dropped,
                    // and the first brand becomes the shown tag. A missing or empty list clears
                    // every cached tag and resets the filter.
                    if (selectedBrands != null && selectedBrands.size() > 0 && searchFilter != null) {
                        // 添加品牌的 tag
                        searchFilter.lruCache.put(13, selectedBrands);
                        searchFilter.lruCache.remove(Integer.valueOf(15));
                        searchFilter.lruCache.remove(Integer.valueOf(14));
                        searchFilter.lruCache.remove(Integer.valueOf(16));
                        searchFilter.lruCache.remove(Integer.valueOf(17));
                        // set brands
                        searchFilter.setBrands(selectedBrandIds);
                        refreshTags(searchFilter, selectedBrands.get(0));
                    } else {
                        if (searchFilter != null) {
                            searchFilter.lruCache.clear();
                            searchFilter.reset();
                            searchFilter.setBrands((List<Brand>) null);
                            refreshTags(searchFilter, null);
                        }
                    }

                } else if (from == 2) {
                    // "DAUID" from the arguments becomes the sort field.
                    searchFilter.setSortField(args.getString("DAUID"));
                }

                dispatchRequest(searchFilter);
                // Clearing the arguments makes later refreshData calls take the normal path.
                setArguments(null); // 清空掉，不要影响下次进入

                return true;
            }
        }

        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        AppUtils.onPageStart(TrackingKeys.PageNames.COLLECT_CAR_PAGE);

        // Runs on every resume, so the floating bid button follows the latest server count.
        loadBidCount();
    }

    /**
     * 请求用户出价的竞价车辆数
     */
    private void loadBidCount() {
        // No request is made unless HomeFragment has set hasBidInfo.
        if (!HomeFragment.hasBidInfo) { return; }

        new CarSearchFilter().setHasBid("1");

        BuyerApi.getInstance().pageHomeByC2R(getActivity().getClass().getName(), new RequestCallback() {

            @Override
            public void onStart() {

            }

            @Override
            public void onError(Throwable error, int resultCode, String exceptionMsg) {

            }

            @Override
            public void onSuccess(Object data) {
                handleResult((Result) data);
            }

            public void handleResult(Result<HomeData> result) {
                // A non-zero result code, or missing bid info, leaves floatBidView as it was;
                // errors are ignored too.
                if (result.getResultCode() == 0) {
                    if (result.getResultData() == null || result.getResultData().getBidInfo() == null) {
                        return;
                    }
                    if (result.getResultData().getBidInfo().bidCarNum > 0) {
                        floatBidView.setVisibility(View.VISIBLE);
                    } else {
                        floatBidView.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        AppUtils.onPageEnd(TrackingKeys.PageNames.COLLECT_CAR_PAGE);
    }

    @Override
    public void onDestroy() {
        // The screen manager is detached and the tab layout released before super.onDestroy. The
        // receiver is removed only if onCreate created it.
        screenManager.detach("AuctionHall");
        if (tabLayout != null) {
            tabLayout.release();
        }

        if (refreshReceiver != null) {
            localBroadcast.unregisterReceiver(refreshReceiver);
        }
        super.onDestroy();
    }

    @Override
    protected int getFilterType() {
        return 1;
    }

    @Override
    public void showLoading(boolean promptDialog) {

    }

    @Override
    protected String getHallType() {
        return "isAuctionHall";
    }
}
