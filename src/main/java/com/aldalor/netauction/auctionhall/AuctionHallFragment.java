/*
 * Shows the auction hall: a filter bar over tabbed AuctionListFragment pages, plus a floating
 * scroll-to-top button and a bid analysis button. onCreate sets the layout, FilterManager and
 * local broadcast receiver, then bindViews binds the views, hides both buttons and calls loadData.
 * loadData applies any launch arguments once and otherwise defers to the base class. Filter
 * changes run through onFilterUpdated, loadFilteredList and loadFragment, which create, replace or
 * reload the list page under the FilterManager's current tab key. onResume re-checks bid info to
 * toggle the analysis button, and onDestroy clears the filter session, releases the tabs and
 * unregisters the receiver.
 */
package com.aldalor.netauction.auctionhall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;

import com.baidu.mobstat.StatService;
import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.auctionhall.bid.BidSuccessAnalysisActivity;
import com.aldalor.netauction.core.base.BaseFilterFragment;
import com.aldalor.netauction.core.base.BaseListFragment;
import com.aldalor.netauction.core.model.HomeData;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.model.Screen;
import com.aldalor.netauction.home.HomeFragment;

import java.util.List;

import unnamed.ApiCallback;
import unnamed.AuctionFilter;
import unnamed.FilterManager;
import unnamed.GuideHelper;
import unnamed.FilterOption;
import unnamed.BuyerApi;
import unnamed.PageNames;
import unnamed.AuctionNavigator;
import unnamed.DensityUtils;
import unnamed.ClickTracker;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class AuctionHallFragment extends BaseFilterFragment {

    /**
     * Last sort value other than 0, -1 or -2, saved in setTabIndex before a screen overwrites the
     * sort with its own negative order type.
     */
    private int lastSortValue;
    /**
     * Replaced on every loadFragment call and handed to each newly created list fragment.
     */
    private String sessionId;
    private BroadcastReceiver refreshReceiver;
    private LocalBroadcastManager broadcastManager;

    private View fabButton;
    private View bidAnalysisButton;

    private boolean initialized;

    /**
     * The empty Bundle keeps getArguments non-null, but with no "from" key applyArguments treats
     * it as source type 0 and returns false.
     */
    public static AuctionHallFragment newInstance() {
        AuctionHallFragment fragment = new AuctionHallFragment();

        Bundle arguments = new Bundle();
        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        layoutResId = R.layout.fragment_auction_hall;
        super.onCreate(savedInstanceState);

        filterManager = new FilterManager(this);

        name = PageNames.Stat.AUCTION_HALL;

        // Registered here and unregistered in onDestroy, so the receiver spans the fragment's
        // whole lifetime, not just one view.
        registerReceivers();

        // The guide is keyed by the class simple name, the same key initListeners passes to
        // hasShownGuide.
        AuctionNavigator.showGuide(getActivity(), AuctionHallFragment.class.getSimpleName(),
                new int[]{R.drawable.bg_guide_auction_0,
                        R.drawable.bg_guide_auction_1,
                        R.drawable.bg_guide_auction_2});
    }

    private void registerReceivers() {
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());

        // A refresh broadcast carrying a "search_content" filter option adds it as a search tag;
        // without one, pendingFilter becomes null and the current filter is simply re-applied. The
        // city-update broadcast is handed to applyResultIntent.
        refreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null) {
                    switch (intent.getAction()) {
                        case "com.aldalor.netauction.auction_list_refresh":
                            pendingFilter = (FilterOption) intent.getSerializableExtra("search_content");
                            if (pendingFilter != null) {
                                addSearchTag(pendingFilter);
                            } else {
                                applyFilter(getCurrentFilter());

                            }
                            break;

                        case "auction_cheyunbao_update_list_after_set_current_cities":
                            applyResultIntent(intent);
                            break;
                    }
                }
            }
        };

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.aldalor.netauction.auction_list_refresh");
        intentFilter.addAction("auction_cheyunbao_update_list_after_set_current_cities");
        broadcastManager.registerReceiver(refreshReceiver, intentFilter);
    }

    /**
     * fabButton is assigned in bindViews, so this must not be called before the view is bound.
     */
    public void setFabVisible(boolean visible) {
        fabButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initData() {

        super.initData();
    }

    @Override
    protected void bindViews(View v) {
        super.bindViews(v);
        fabButton = v.findViewById(com.rennevel.aldalor.R.id.fabBtn);
        bidAnalysisButton = v.findViewById(R.id.ivfloatBid);
        // Both buttons start hidden; only loadBidInfo can show the bid analysis button.
        fabButton.setVisibility(View.GONE);
        bidAnalysisButton.setVisibility(View.GONE);
        conditionFragment.setPageTag("AuctionHallFragment");
        v.findViewById(com.rennevel.aldalor.R.id.coordinatorLayout).setTag("AuctionHallFragment");
        initialized = true;

        GuideHelper mGuid = new GuideHelper(getActivity(),getActivity());

         mGuid.loadSettings();

        // Loading starts only after the views and the condition fragment's page tag are set.
        loadData();
    }

    @Override
    protected void initPageViews(View v) {



    }

    @Override
    protected void initListeners() {
        super.initListeners();
        progressLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            boolean firstLayout = true;
            @Override
            public void onGlobalLayout() {
                String simpleName = AuctionHallFragment.class.getSimpleName();
                if (getActivity() == null || !firstLayout || !AuctionNavigator.hasShownGuide(getActivity(),simpleName)) {
                    return;
                }
                firstLayout = false;
            }
        });

        // The floating button scrolls the current tab's list back to the top.
        fabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                updateTitleCity();
            }
        });
        // Logs the click as an event, then opens the bid success analysis screen.
        bidAnalysisButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                AuctionNavigator.trackEvent("main_clicked", "竞拍大厅出价分析按钮");
                BidSuccessAnalysisActivity.start(getActivity());
            }
        });
    }

    /**
     * (Re)load data for this fragment.
     */
    @Override
    public void loadData() {

        // Launch arguments win: if they were applied, the list is already loaded through
        // applyFilter and the base load is skipped.
        if (!applyArguments()) {
            super.loadData();
        }
    }



    /**
     * Respond to filter changed.
     *
     * @param filter defined filter
     */
    @Override
    public void onFilterUpdated(AuctionFilter filter) {

        // Loads directly when the filter needs no request or has a selection; only an empty filter
        // that needs a request goes through requestAuctionList.
        boolean isFilterEmpty = !hasSelectedFilter(filter);
        if (!filter.needsRequest() || !isFilterEmpty) {
            loadFilteredList(filter, "", false);
        } else {
            requestAuctionList(filter);
        }
    }

    /**
     * Load the list fragment for the defined.
     *
     * @param filter              fragment filter
     * @param name                tab name
     * @param screen              screen of the list
     * @param shouldCreateNewPage should create a new page
     * @param isScreenChanged     is screen changed
     * @param hasSelectFilter     whether a filter is selected
     */
    private void loadFragment(AuctionFilter filter, String name, Screen screen, boolean shouldCreateNewPage, boolean isScreenChanged, boolean hasSelectFilter) {

        // Regenerate the session id for the tab fragments.
        sessionId = filterManager.newSessionId();

        // The branch order matters: a selected filter beats a screen change, which beats a new
        // page; otherwise the existing tab is just reloaded.
        if (hasSelectFilter) {
            // The passed screen is discarded and a merged one with start and end time both set to
            // now is shown as a single page.
            screen = new Screen();
            screen.setName("合并场次");
            screen.setStartTime(System.currentTimeMillis() + "");
            screen.setEndTime(System.currentTimeMillis() + "");
            showListFragment(AuctionListFragment.newInstance(screen, 0, sessionId), "", screen.getScreenID());
        } else if (isScreenChanged) {

            // If isScreenChanged, reuse the original tab to load
            BaseListFragment fragment = findListFragment(filterManager.getCurrentTabKey());
            // With no fragment under the current tab key, a new one is built for the current tab
            // index and registered with filterManager under that key before being shown.
            if (fragment == null) {
                AuctionListFragment listFragment = AuctionListFragment.newInstance(screen, filterManager.getCurrentTabIndex(), sessionId);
                filterManager.putFragment(filterManager.getCurrentTabKey(), listFragment);
                showListFragment(listFragment, name, filterManager.getCurrentTabKey());
            } else if (fragment instanceof AuctionListFragment) {
                AuctionListFragment auctionFragment = (AuctionListFragment) fragment;
                auctionFragment.loadData();
            }
        } else if (shouldCreateNewPage) {
            // A new page always starts at index 0 and is shown under the screen's own id, with no
            // tab name.
            showListFragment(AuctionListFragment.newInstance(screen, 0, sessionId), "", screen.getScreenID());
        } else {

            BaseListFragment fragment = findListFragment(filterManager.getCurrentTabKey());
            if (fragment == null) {
                // No fragment for the current tab means nothing to reload, so the tab strip is
                // hidden.
                tabLayout.setVisibility(View.GONE);
            } else if (fragment instanceof AuctionListFragment) {
                AuctionListFragment auctionFragment = (AuctionListFragment) fragment;
                auctionFragment.loadData();
            }

        }

    }

    @Override
    protected void initFilterData() {
        tabLayout.setCustomView(true);
        // Fixes the tab strip at 40 dp, converted to pixels for the current density.
        tabLayout.getLayoutParams().height = DensityUtils.toPixels(getContext(), 40.0F);
        tabLayout.setCurItem(0);

    }

    @Override
    public int getFilterType() {
        return 1;
    }

    @Override
    protected void setTabIndex(int selectTabIndex) {
        // Example: with sort 5 and a screen of order type 2, lastSortValue becomes 5 and the sort
        // becomes -2. Switching then to a screen of order type 0 resets the sort to 0, and because
        // lastSortValue is 5, markOtherScreens runs.
        Screen screen = screens.get(selectTabIndex);

        AuctionFilter filter = getCurrentFilter();
        int sortValue = filter.getSortValue();

        // 0 and the screen-driven values -1 and -2 are not user sorts, so they never overwrite the
        // remembered value.
        if (sortValue != 0 && sortValue != -1 && sortValue != -2) {
            lastSortValue = sortValue;
        }

        if (screen.getOrderByType() == 1 || screen.getOrderByType() == 2) {
            int value = -screen.getOrderByType();

            filter.setSortValue(value);
            conditionFragment.refreshRadios();
        } else if (sortValue == -1 || sortValue == -2) {
            filter.setSortValue(0);
            if (lastSortValue != 0) {
                markOtherScreens();
            }
        }
    }

    @Override
    protected boolean isStandalone() {
        // Standalone only while AuctionListFragment.hasChange equals 1.
        return AuctionListFragment.hasChange == 1;
    }

    @Override
    protected void loadFilteredList(AuctionFilter filter, String fragmentName, boolean isScreenChanged) {

        Screen screen = getScreen();
        // A new page is needed only when the hall screen orders by type 1 or 2 and the filter is
        // empty.
        boolean shouldCreateNewPage = isScreenChanged(filterManager.getHallScreen()) && filter.isEmptyFilter();
        boolean hasSelectFilter = hasSelectedFilter(filter);

        // Both the merged page and the new page replace all existing tabs with a single one.
        if (hasSelectFilter || shouldCreateNewPage) {
            tabLayout.clearTabs();
        }

        if (shouldCreateNewPage) {
            // Placeholder screen with id "0" and an empty name for the new page.
            screen = new Screen();
            screen.setId("0");
            screen.setName("");
        }
        loadFragment(filter, fragmentName, screen, shouldCreateNewPage, isScreenChanged, hasSelectFilter);
    }

    @Override
    protected boolean isScreenChanged(Screen screen) {
        // A null screen counts as unchanged; only order types 1 and 2 count as changed.
        return screen != null && (screen.getOrderByType() == 1 || screen.getOrderByType() == 2);
    }

    @Override
    protected void showFlowLayout() {
        tabLayout.setVisibility(View.VISIBLE);
        flowLayoutBg.setVisibility(View.VISIBLE);
    }

    @Override
    protected String getListType() {
        return "isAuctionHall";
    }

    public void onLoadingChanged(boolean isLoading) {
    }

    public void updateTitleCity() {
        // Does nothing when no fragment is registered under the current tab key.
        AuctionListFragment frg = (AuctionListFragment) findListFragment(filterManager.getCurrentTabKey());
        if (frg != null) {
            frg.scrollToTop();
        }
    }

    /**
     * Apply the request params from arguments.
     *
     * @return true if the arguments were applied and the list was loaded, false otherwise.
     */
    private boolean applyArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {

            // Source type 1 comes with a brand list. If it is non-empty, condition 13 holds the
            // brands, 14 to 17 are dropped, and the first brand becomes the tag. If it is empty or
            // missing, the whole filter is reset. Source type 2 only sets the "DAUID" value.
            List<FilterOption> brands = (List<FilterOption>) arguments.getSerializable("searchBrandlist");
            List brandBeanList = (List) arguments.getSerializable("brandchecklist");
            Object objSrcType = arguments.get("from");
            // A missing "from" value yields 0, which leaves the arguments untouched and returns
            // false.
            int srcType = objSrcType == null ? 0 : (int) objSrcType;
            AuctionFilter filter = getCurrentFilter();
            if (srcType == 1 || srcType == 2) {
                if (srcType == 1) {
                    if (brands != null && brands.size() > 0) {
                        if (filter != null) {
                            filter.conditions.put(13, brands);
                            filter.conditions.remove(15);
                            filter.conditions.remove(14);
                            filter.conditions.remove(16);
                            filter.conditions.remove(17);
                            filter.setBrands(brandBeanList);
                            applyTagFilter(filter, brands.get(0));
                        }
                    } else {
                        if (filter != null) {
                            filter.conditions.clear();
                            filter.reset();
                            filter.setBrands(null);
                            applyTagFilter(filter, null);
                        }
                    }
                } else if (srcType == 2) {
                    String dauId = arguments.getString("DAUID");
                    filter.setDauId(dauId);
                }

                applyFilter(filter);

                // Arguments are cleared so they apply once; later loadData calls go straight to
                // the base load.
                setArguments(null);
                return true;
            }
        }

        return false;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Paired with onPageEnd in onPause under the same page name.
        StatService.onPageStart(getActivity(), PageNames.Stat.AUCTION_HALL);

        // Bid info is re-queried on every resume, so the button follows the latest count.
        loadBidInfo();
    }

    private void loadBidInfo() {
        // Runs only when HomeFragment.hasBidInfo is set. The button shows when bidCarNum is
        // above 0 and hides when it is 0 or less. A failed request, a non-zero result code or
        // missing bid info leaves the button as it was.
        if(HomeFragment.hasBidInfo) {
            AuctionFilter filter = new AuctionFilter();
            filter.setFrom("1");
            BuyerApi.getInstance().getHomeData(getActivity().getClass().getName(), new ApiCallback() {
                @Override
                public void onStart() {

                }

                public void handleResult(Result<HomeData> result) {
                    if (result.getResultCode() == 0 && result.getResultData() != null) {
                        if (result.getResultData().getBidInfo() != null) {
                            if (result.getResultData().getBidInfo().bidCarNum > 0) {
                                bidAnalysisButton.setVisibility(View.VISIBLE);
                            } else {
                                bidAnalysisButton.setVisibility(View.GONE);
                            }
                        }
                    }
                }

                @Override
                public void onSuccess(Object result) {
                    // The callback result is treated as Result<HomeData> for the visibility check.
                    handleResult((Result<HomeData>) result);
                }

                @Override
                public void onError(Throwable throwable, int errorNo, String strMsg) {
                }
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        StatService.onPageEnd(getActivity(), PageNames.Stat.AUCTION_HALL);
    }

    @Override
    public void onDestroy() {

        // Ends the "AuctionHall" filter session before the tab layout and receiver are torn down.
        filterManager.clearSession("AuctionHall");

        if (tabLayout != null) {
            tabLayout.release();
        }
        // Skipped when onCreate never registered the receiver.
        if (refreshReceiver != null) {
            broadcastManager.unregisterReceiver(refreshReceiver);
        }
        super.onDestroy();
    }
}
