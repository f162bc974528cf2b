/*
 * Hosts the auction hall with two tabs, a receive-car hall (filter type 3) and a cheyunbao list
 * (type 2). Both tabs share one condition panel, and each tab's filter plus its price, age and
 * sort indexes are saved and restored when tabs switch. Filter changes go through loadFilteredList
 * into loadListFragment, which builds a merged-session list, creates and caches a list fragment by
 * screen id, or reloads the list already shown. Launch arguments and local broadcasts can inject a
 * filter before or after the first load. A one-time tip dialog is shown per user when views are
 * bound.
 */
package com.aldalor.netauction.receivecar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.cheyunbao.CheYunBaoListFragment;
import com.aldalor.netauction.core.base.BaseFilterFragment;
import com.aldalor.netauction.core.base.BaseListFragment;
import com.aldalor.netauction.core.model.AuctionCarList;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.model.Screen;

import java.util.List;

import unnamed.AccountManager;
import unnamed.AuctionFilter;
import unnamed.AuctionNavigator;
import unnamed.AuctionRequestFactory;
import unnamed.ClickTracker;
import unnamed.DensityUtils;
import unnamed.AppDialog;
import unnamed.FilterManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import unnamed.PageNames;
import unnamed.PreferenceStore;
import unnamed.FilterOption;

/**
 * 拍车大厅
 */
public class ReceiveCarHallFragment extends BaseFilterFragment {
    /**
     * Saved condition state per tab. Each filter is paired with three indexes: first holds the
     * price index, second the age index and third the sort index, as captured in setTabIndex.
     */
    private AuctionFilter cheYunBaoFilters = new AuctionFilter();
    private AuctionFilter receiveCarFilters = new AuctionFilter();
    private int cheYunBaoFirst = 0;
    private int receiveCarFirst = 0;
    private int cheYunBaoSecond = 0;
    private int receiveCarSecond = 0;
    private int cheYunBaoThird = 0;
    private int receiveCarThird = 0;
    private View fabButton;
    private View floatBidButton;
    private BroadcastReceiver refreshReceiver;
    private LocalBroadcastManager localBroadcast;
    /**
     * Taken from filterManager on each loadListFragment call and passed to every list fragment
     * that method creates.
     */
    private String listKey;
    private PreferenceStore receiveCarDialogPrefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the layout id is already in place for the base class
        // during creation.
        layoutResId = R.layout.fragment_auction_hall;
        super.onCreate(savedInstanceState);

        filterManager = new FilterManager(this);
        name = PageNames.Page.HALL;

        // The store name carries the user id, so the tip flag is kept separately for each
        // logged-in user.
        receiveCarDialogPrefs = new PreferenceStore(getContext(), "isShowReceiveCarDialog" + AccountManager.getInstance().getUser().getUserId());
    }

    private void registerRefreshReceiver() {
        localBroadcast = LocalBroadcastManager.getInstance(getActivity());
        refreshReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // The refresh action with a serialized search option adds that option as a tag;
                // without one, the current filter is reapplied. The city-update action hands the
                // whole intent to applyResultIntent.
                if (null != intent) {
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

        // Registered on the local broadcast manager, so only broadcasts sent within this app reach
        // it; onDestroy unregisters it.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.aldalor.netauction.auction_list_refresh");
        filter.addAction("auction_cheyunbao_update_list_after_set_current_cities");
        localBroadcast.registerReceiver(refreshReceiver, filter);
    }

    public void setFabVisible(boolean flag) {
        // fabButton is found in bindViews, so this needs the views to exist first.
        fabButton.setVisibility(flag ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void setTabIndex(int index) {
        super.setTabIndex(index);
        // Filters are reconciled only when tabs are enabled; otherwise only the base index update
        // happens.
        if (AuctionNavigator.isTabEnabled()) {
            AuctionFilter currentFilter = getCurrentFilter();
            // The indexes of the tab being left are read before setType switches the panel to the
            // new type.
            int cheyunbaoricetype = conditionFragment.getPriceIndex();
            int loadtype = conditionFragment.getAgeIndex();
            int membertype = conditionFragment.getSortIndex();
            int filterType = getFilterType();
            conditionFragment.setType(filterType);
            conditionFragment.setPageTag(filterType == 3 ? "ReceiveCarHallFragment" : "CheYunBaoFragment");

            // Saving happens only for these two pairings. For example, current type 1 with new
            // type 3 stores into the receiveCar fields. Any other combination leaves both saved
            // sets untouched.
            if (filterManager.getCurrentType() == 1 && filterType == 3) {
                receiveCarFilters = currentFilter;
                receiveCarFirst = cheyunbaoricetype;
                receiveCarSecond = loadtype;
                receiveCarThird = membertype;
            } else if (filterManager.getCurrentType() == 0 && filterType == 2) {
                cheYunBaoFilters = currentFilter;
                cheYunBaoFirst = cheyunbaoricetype;
                cheYunBaoSecond = loadtype;
                cheYunBaoThird = membertype;
            }
            // Restore picks the cheYunBao set when the new type is 3 and the receiveCar set
            // otherwise. refreshRadios then redraws the panel from those indexes.
            conditionFragment.setFilter(filterType == 3 ? cheYunBaoFilters : receiveCarFilters);
            conditionFragment.setAgeIndex(filterType == 3 ? cheYunBaoSecond : receiveCarSecond);
            conditionFragment.setPriceIndex(filterType == 3 ? cheYunBaoFirst : receiveCarFirst);
            conditionFragment.setSortIndex(filterType == 3 ? cheYunBaoThird : receiveCarThird);
            conditionFragment.refreshRadios();
            showFilterTags(getCurrentFilter(), null);
            // The list is loaded with a fresh filter named by getListType, not with the
            // restored one.
            AuctionFilter filter = AuctionRequestFactory.createFilter(getListType());
            applyFilter(filter);
        }
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void bindViews(View view) {
        super.bindViews(view);
        // Registered here rather than in onCreate; it stays registered until onDestroy.
        registerRefreshReceiver();
        if (AuctionNavigator.isTabEnabled()) {
            tabLayout.setTabMode(1);
            tabLayout.setVisibility(View.VISIBLE);
        } else {
            tabLayout.setVisibility(View.GONE);
        }

        fabButton = view.findViewById(com.rennevel.aldalor.R.id.fabBtn);
        floatBidButton = view.findViewById(R.id.ivfloatBid);
        // Both floating buttons start hidden; setFabVisible is what shows the fab again.
        fabButton.setVisibility(View.GONE);
        floatBidButton.setVisibility(View.GONE);
        conditionFragment.setPageTag("ReceiveCarHallFragment");
        View coordinatorLayout = view.findViewById(com.rennevel.aldalor.R.id.coordinatorLayout);
        coordinatorLayout.setTag("ReceiveCarHallFragment");
        // The initial load runs after all views are found, and the one-time tip may then open over
        // the list.
        loadData();
        showReceiveCarTip();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        fabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fab click scrolls the current list to the top through updateTitleCity.
                ClickTracker.trackClick(v);
                updateTitleCity();
            }
        });
    }

    @Override
    public void loadData() {
        // Launch arguments take precedence: the base load runs only when applyLaunchArguments
        // applied nothing.
        if (!applyLaunchArguments()) {
            super.loadData();
        }
    }

    @Override
    public void onFilterUpdated(AuctionFilter filter) {
        // Passing refresh false means loadListFragment reloads the list already shown, or builds a
        // merged one, instead of creating a list per screen.
        loadFilteredList(filter, "", false);
    }

    /**
     * 负责显示拍卖列表
     *
     * @param filter       过滤条件
     * @param errorMsg     错误消息
     * @param screen       当前场次
     * @param needRefresh  是否需要刷新
     * @param useCache     是否使用缓存
     * @param needCombined 是否需要合并
     */
    private void loadListFragment(AuctionFilter filter, String errorMsg, Screen screen, boolean needRefresh, boolean useCache, boolean needCombined) {
        // Branch order: a merged list wins over everything. Next, useCache looks up or creates a
        // list keyed by screen id, then needRefresh builds a new list for the given screen.
        // Otherwise the existing list, if any, is reloaded.
        listKey = filterManager.getListKey();
        if (needCombined) {
            // The merged session is built locally, with its start and end both set to the current
            // time in milliseconds. It is shown with list type 0 and no error message.
            Screen combineScreen = new Screen();
            combineScreen.setName("合并场次");
            combineScreen.setStartTime(System.currentTimeMillis() + "");
            combineScreen.setEndTime(System.currentTimeMillis() + "");
            showListFragment(ReceiveCarListFragment.newInstance(combineScreen, 0, listKey), "", combineScreen.getScreenID());
        } else {
            if (useCache) {
                // On a cache miss the new fragment is stored under the screen id before being
                // shown, so a later call with useCache finds and reloads it instead of creating
                // another.
                BaseListFragment currentList = findListFragment(filterManager.getScreenId());
                if (null == currentList) {
                    ReceiveCarListFragment listFragment = ReceiveCarListFragment.newInstance(screen, filterManager.getCurrentType(), listKey);
                    filterManager.putFragment(filterManager.getScreenId(), listFragment);
                    showListFragment(listFragment, errorMsg, filterManager.getScreenId());
                } else if (currentList instanceof ReceiveCarListFragment) {
                    ((ReceiveCarListFragment) currentList).loadData();
                } else if (currentList instanceof CheYunBaoListFragment) {
                    ((CheYunBaoListFragment) currentList).loadData();
                }
            } else if (needRefresh) {
                showListFragment(ReceiveCarListFragment.newInstance(screen, 0, listKey), "", screen.getScreenID());
            } else {
                // If no list is registered for the screen id, nothing is loaded here.
                BaseListFragment currentList = findListFragment(filterManager.getScreenId());
                if (currentList instanceof ReceiveCarListFragment) {
                    ((ReceiveCarListFragment) currentList).loadData();
                } else if (currentList instanceof CheYunBaoListFragment) {
                    ((CheYunBaoListFragment) currentList).loadData();
                }
            }
        }
    }

    @Override
    protected void initPageViews(View view) {
    }

    @Override
    protected void initFilterData() {
        tabLayout.setCustomView(true);
        // The tab strip height is fixed at 40 dp, converted to pixels for the current density.
        tabLayout.getLayoutParams().height = DensityUtils.dpToPx(getContext(),
                40.0F);
        tabLayout.setCurItem(0);
        if (AuctionNavigator.isTabEnabled()) {
            tabLayout.setVisibility(View.VISIBLE);
        } else {
            tabLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public int getFilterType() {
        // 3: 收车大厅, 2: 车云宝
        int filterType = 3;
        // Besides choosing the type, this sets the panel title. Tab 0 gives 3 with the hall title,
        // tab 1 gives 2 with the cheyunbao title, and any other index gives 3 and leaves the title
        // unchanged.
        if (currentTabIndex == 0) {
            conditionFragment.setTitle(getResources().getString(com.rennevel.aldalor.R.string.AuctionHall));
        } else if (currentTabIndex == 1) {
            conditionFragment.setTitle(getResources().getString(com.rennevel.aldalor.R.string.Cheyunbao));
            filterType = 2;
        }
        return filterType;
    }

    @Override
    protected boolean isScreenChanged(Screen newScreen) {
        // With this returning false, needRefresh in loadFilteredList stays false, so lists are not
        // rebuilt just for a new screen.
        return false;
    }

    @Override
    public void loadFilteredList(AuctionFilter filter, String errorMsg, boolean refresh) {
        Screen currentScreen = getScreen();
        boolean isScreenChanged = isScreenChanged(filterManager.getCurrentScreen());
        boolean needRefresh = isScreenChanged && filter.isDefault();

        // Any selected filter forces a merged-session list. The tab indicator is reset whenever a
        // merged or refreshed list is about to replace the current one.
        boolean needCombined = hasSelectedFilter(filter);
        if (needCombined || needRefresh) {
            tabLayout.resetIndicator();
        }

        loadListFragment(filter, errorMsg, currentScreen, needRefresh, refresh, needCombined);
    }

    @Override
    protected boolean isStandalone() {
        // Depends on a static flag of ReceiveCarListFragment, so the value is shared across every
        // instance.
        return ReceiveCarListFragment.hasChange == 1;
    }

    @Override
    protected void showFlowLayout() {
        // Nothing changes while tabLayout is not available.
        if (null != tabLayout) {
            if (AuctionNavigator.isTabEnabled()) {
                tabLayout.setVisibility(View.VISIBLE);
            } else {
                tabLayout.setVisibility(View.GONE);
            }
            flowLayoutBg.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void showTabLayout() {
        if (AuctionNavigator.isTabEnabled()) {
            tabLayout.setVisibility(View.VISIBLE);
        } else {
            tabLayout.setVisibility(View.GONE);
        }
        flowLayoutBg.setVisibility(View.GONE);
    }

    public void setTimeRunning(boolean isTimeRunning) {
    }

    @Override
    public void onLoadSuccess(Result<AuctionCarList> result) {
        super.onLoadSuccess(result);
        tabLayout.setTabMode(1);
    }

    @Override
    protected String getListType() {
        // Derived from the list fragment currently shown. A receive-car list maps to isShouChe and
        // a cheyunbao list to cheyunbao; anything else, including no list, gives an empty string.
        BaseListFragment curListFragment = getCurrentListFragment();
        String originName = "";
        if (curListFragment instanceof ReceiveCarListFragment) {
            originName = "isShouChe";
        } else if (curListFragment instanceof CheYunBaoListFragment) {
            originName = "cheyunbao";
        }
        return originName;
    }

    /**
     * 清除所有选项数据
     */
    @Override
    protected void clearFilter(AuctionFilter filter) {
        filter.conditions.clear();
        filter.clearSelections();
        // Tags stay visible while either saved tab filter still holds conditions. The tag area is
        // hidden only when both are empty.
        if (AuctionNavigator.isNotEmpty(cheYunBaoFilters.conditions) || AuctionNavigator.isNotEmpty(receiveCarFilters.conditions)) {
            showFilterTags(getCurrentFilter(), null);
        } else {
            flowLayoutBg.setVisibility(View.GONE);
        }
        if (AuctionNavigator.isTabEnabled()) {
            tabLayout.setVisibility(View.VISIBLE);
        } else {
            tabLayout.setVisibility(View.GONE);
        }
    }

    public void updateTitleCity() {
        // Finds the list for the current screen id and scrolls it up; a null result does nothing.
        ReceiveCarListFragment listFragment = (ReceiveCarListFragment) findListFragment(filterManager.getScreenId());

        if (listFragment != null) {
            listFragment.scrollToTop();
        }
    }

    private void showReceiveCarTip() {
        // The flag is stored as the string 1 under a per-user key. Any other value, including
        // none, shows the dialog, and the flag is written right after, so the tip opens once.
        String hasShownReceiveCarTip = receiveCarDialogPrefs.get("isShowReceiveCarDialog" + AccountManager.getInstance().getUser().getUserId(), String.class);
        if (!TextUtils.equals(hasShownReceiveCarTip, "1")) {
            TextView view = new TextView(getContext());
            view.setText("1.竞拍车辆“无限多”，随时随地收你所想；\n" +
                    "2.竞拍时间“无限长”，当最高出价达到车主心理价时，竞拍开始10分钟倒计时；\n" +
                    "3.倒计时期间，当有出价超过当前最高价，倒计时顺延10分钟；\n" +
                    "4.倒计时结束后，出价最高者中标。");
            view.setTextColor(Color.parseColor("#333333"));
            view.setTextSize(14);
            view.setLineSpacing(AuctionNavigator.dpToPx(getResources(), 10), 1);
            view.setPadding(AuctionNavigator.dpToPx(getResources(), 20), 0, AuctionNavigator.dpToPx(getResources(), 20), 0);
            AppDialog.showOneButtonDialog(getContext(), true, false, "收车攻略", view, "立即收车", "#0AB4FF",
                    "#FFFFFF", true, null);
            receiveCarDialogPrefs.put("isShowReceiveCarDialog" + AccountManager.getInstance().getUser().getUserId(), "1");
        }
    }

    /**
     * Returns true only when the from argument is 1 or 2. A missing from counts as 0 and leaves
     * loading to the base class.
     */
    private boolean applyLaunchArguments() {
        boolean isFinished = false;
        Bundle arguments = getArguments();
        if (arguments != null) {
            List<FilterOption> searchTags = (List<FilterOption>) arguments.getSerializable("searchBrandlist");
            List<String> brandChecks = (List<String>) arguments.getSerializable("brandchecklist");
            Object fromObj = arguments.get("from");
            int from;
            if (fromObj != null) {
                from = (int) fromObj;
            } else {
                from = 0;
            }
            AuctionFilter newFilter = getCurrentFilter();
            // from 1 applies brand search tags. A non-empty list is stored under condition key 13,
            // keys 14 to 17 are dropped, and the first tag drives applyTagFilter. An empty or
            // missing list clears all conditions and brand checks instead. from 2 sets the DAUID
            // argument on the filter.
            if (from == 1 || from == 2) {
                if (from == 1) {
                    if (searchTags != null && searchTags.size() > 0 && newFilter != null) {
                        newFilter.conditions.put(13, searchTags);
                        newFilter.conditions.remove(Integer.valueOf(15));
                        newFilter.conditions.remove(Integer.valueOf(14));
                        newFilter.conditions.remove(Integer.valueOf(16));
                        newFilter.conditions.remove(Integer.valueOf(17));
                        newFilter.setBrandChecks(brandChecks);

                        applyTagFilter(newFilter, searchTags.get(0));
                    } else if (newFilter != null) {
                        newFilter.conditions.clear();
                        newFilter.clearSelections();
                        newFilter.setBrandChecks(null);
                        applyTagFilter(newFilter, null);
                    }
                } else if (from == 2) {
                    newFilter.setDauId(arguments.getString("DAUID"));
                }
                applyFilter(newFilter);
                // Arguments are cleared after use so a later loadData call does not reapply the
                // same launch filter.
                setArguments(null);
                isFinished = true;
            }
        }
        return isFinished;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and end use the same page name so the statistics service can pair each resume
        // with its pause.
        StatService.onPageStart(getActivity(), PageNames.Page.HALL);
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPageEnd(getActivity(), PageNames.Page.HALL);
    }

    @Override
    public void onDestroy() {
        filterManager.clear("AuctionHall");
        if (tabLayout != null) tabLayout.release();
        // The receiver exists only once bindViews has run, hence the null check.
        if (null != refreshReceiver) {
            localBroadcast.unregisterReceiver(refreshReceiver);
        }
        super.onDestroy();
    }
}
