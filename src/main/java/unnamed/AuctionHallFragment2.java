/*
 * Hosts the auction hall screen: a tab bar that switches between two halls, a condition panel
 * (conditionFragment) and a child AuctionListFragment5 that shows the cars. Filter changes arrive
 * through applyCondition, local broadcasts or launch arguments, and all of them end in
 * requestAuctions. From there, showScreenPage decides whether to build a new list page, reuse a
 * cached one or refresh the current one. In multi-hall mode each hall keeps its own
 * CarSearchFilter and condition-panel indices, which are swapped on every tab change. The child
 * list calls back into setFabVisibility and getCurrentCondition, and the FAB here scrolls that
 * child back to the top.
 */
package unnamed;

import com.aldalor.netauction.core.model.Brand;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.model.AuctionCarList;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.model.Screen;

import java.util.List;

public class AuctionHallFragment2 extends AuctionListFragment4 {

    /**
     * Saved filter state for each hall. setSelectedTab stores the outgoing hall's condition here
     * and restores the incoming one, and resetCondition checks both caches to decide whether the
     * tags stay visible.
     */
    private CarSearchFilter receiveCarState = new CarSearchFilter(),cheYunBaoState = new CarSearchFilter();
    /**
     * Saved condition-panel indices for each hall, as read in setSelectedTab: the *Index fields
     * hold the price index, *Top the age index and *Flag the sort index.
     */
    private int receiveCarIndex = 0,cheYunBaoIndex = 0;
    private int receiveCarTop = 0,cheYunBaoTop = 0;
    private int receiveCarFlag = 0,cheYunBaoFlag = 0;
    /**
     * Copied from screenManager's search key on every showScreenPage call and passed to each new
     * AuctionListFragment5.
     */
    private String tabVersion;

    private View fabButton,floatBidView;
    private LocalBroadcastHelper localBroadcastManager;
    private BroadcastReceiver refreshReceiver;
    /**
     * Per-user store: both its name and the key read in showReceiveCarTip include the user id, so
     * the tip is tracked separately for each user.
     */
    private PreferenceStore hallPrefs;

    public AuctionHallFragment2() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        layoutRes = R.layout.fragment_auction_hall;
        super.onCreate(savedInstanceState);
        screenManager = new ScreenManager(this);
        fragmentTag = TrackingKeys.PageNames.COLLECT_CAR;
        // getUser() must return a user here, because its id is appended to build the store name.
        hallPrefs=new PreferenceStore(getContext(), "isShowReceiveCarDialog"+AppContext.getInstance().getUser().getUserId());
    }

    /**
     * Listens on the local broadcast channel for two actions and routes them back into the filter
     * flow; onDestroy unregisters this receiver.
     */
    private void registerRefreshReceiver() {
        localBroadcastManager = LocalBroadcastHelper.getInstance(getActivity());
        refreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null) {
                    switch (intent.getAction()) {
                        case "com.aldalor.netauction.auction_list_refresh":
                            // A list-refresh broadcast that carries a FilterOption applies it as a
                            // search tag; without one, the current condition is simply dispatched
                            // again.
                            pendingItem = (FilterOption) intent.getSerializableExtra("search_content");
                            if (pendingItem != null) {
                                applySearchTag(pendingItem);
                            } else {
                                dispatchRequest(getCurrentCondition());
                            }
                            break;
                        case "auction_cheyunbao_update_list_after_set_current_cities":
                            applyIntentResult(intent);
                            break;
                    }
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.aldalor.netauction.auction_list_refresh");
        intentFilter.addAction("auction_cheyunbao_update_list_after_set_current_cities");
        localBroadcastManager.registerReceiver(refreshReceiver, intentFilter);
    }

    /**
     * Called by the child list's onPageChanged, which shows the FAB once the list has reached page
     * 3 or later.
     */
    public void setFabVisibility(boolean isVisible) {
        fabButton.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * In multi-hall mode, swaps the condition panel between the two halls' saved states after the
     * base class has changed selectedTab.
     */
    @Override
    protected void setSelectedTab(int tabPosition) {
        super.setSelectedTab(tabPosition);
        if (AppUtils.isMultiHallEnabled()) {
            // These values are read before the setType and setFilter calls below, so they still
            // belong to the hall being left.
            CarSearchFilter curState = getCurrentCondition();

            int currentFlag = conditionFragment.getPriceIndex();
            int topDistance = conditionFragment.getAgeIndex();
            int firstPos = conditionFragment.getSortIndex();
            // getFilterType already reflects the new tab here: tab 0 gives 3 and tab 1 gives 2.
            int filterTag = getFilterType();
            conditionFragment.setType(filterTag);
            conditionFragment.setPageTag(filterTag == 3 ? "ReceiveCarHallFragment" : "CheYunBaoFragment");

            // The outgoing state is saved only when the screen index and the new filter type
            // disagree. Example: moving to tab 1 (filterTag 2) while the screen index is 0 stores
            // the panel values in the receiveCar fields, then the cheYunBao fields are pushed back
            // into the panel.
            int currentDisplayPage = screenManager.getCurrentIndex();
            if (currentDisplayPage == 1 && filterTag == 3) {
                cheYunBaoState = curState;
                cheYunBaoTop = topDistance;
                cheYunBaoIndex = currentFlag;
                cheYunBaoFlag = firstPos;
            } else if (currentDisplayPage == 0 && filterTag == 2) {
                receiveCarState = curState;
                receiveCarTop = topDistance;
                receiveCarIndex = currentFlag;
                receiveCarFlag = firstPos;
            }

            // Loads the incoming hall's saved filter and indices, then redraws the radios, the
            // tags and the city text from them.
            conditionFragment.setFilter(filterTag == 3 ? receiveCarState : cheYunBaoState);
            conditionFragment.setAgeIndex(filterTag == 3 ? receiveCarTop : cheYunBaoTop);
            conditionFragment.setPriceIndex(filterTag == 3 ? receiveCarIndex : cheYunBaoIndex);
            conditionFragment.setSortIndex(filterTag == 3 ? receiveCarFlag : cheYunBaoFlag);
            conditionFragment.refreshRadios();
            buildTagViews(getCurrentCondition(), null);
            setCityText(CityFilterBinder.formatCityText(getRegions()));
        }
    }

    @Override protected void initContent(View rootView){
    }

    @Override
    protected void initData(){
        super.initData();
    }

    /**
     * Registers the refresh receiver first and hides both floating views until onPageChanged
     * reveals the FAB. It then loads data and may show the one-time tip dialog.
     */
    @Override
    protected void initViews(View rootView){
        super.initViews(rootView);
        registerRefreshReceiver();

        if (AppUtils.isMultiHallEnabled()) {
            tabLayout.setTabMode(1);
            tabLayout.setVisibility(View.VISIBLE);
        } else {
            tabLayout.setVisibility(View.GONE);
        }
        fabButton =  rootView.findViewById(com.rennevel.aldalor.R.id.fabBtn);
        floatBidView = rootView.findViewById(R.id.ivfloatBid);
        fabButton.setVisibility(View.GONE);
        floatBidView.setVisibility(View.GONE);
        //默认第一个fragment为收车大厅
        conditionFragment.setPageTag("ReceiveCarHallFragment");
        View view = rootView.findViewById(com.rennevel.aldalor.R.id.coordinatorLayout);
        view.setTag("ReceiveCarHallFragment");
        refreshData();
        showReceiveCarTip();
    }

    @Override
    protected void initListeners(){
        super.initListeners();

        // The FAB scrolls the current child list back to position 0 through updateTopBar.
        fabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                updateTopBar();
            }
        });
    }

    /**
     * Launch arguments take priority: when applyArguments handled them it has already dispatched a
     * request, so the base refresh is skipped.
     */
    @Override public void refreshData(){
        if (applyArguments()) {
            return;
        }
        super.refreshData();
    }

    /**
     * Condition changes from the panel go through requestAuctions with no option text and
     * isTagClick false, which lands in the reset or plain-refresh branch of showScreenPage.
     */
    @Override
    public void applyCondition(CarSearchFilter condition) {
        requestAuctions(condition, "",false);
    }

    /**
     * Branches are checked in the order reset, tag click, hall change, plain refresh. An empty
     * condition therefore always rebuilds the list, even on a tag click.
     */
    private void showScreenPage(CarSearchFilter condition,String option, Screen screen,boolean isChangeHall, boolean isTagClick,boolean isReset) {
        tabVersion = screenManager.getSearchKey();
        if (isReset) {
            // Builds a placeholder screen whose start and end times are both the current time in
            // milliseconds; it is shown at index 0 under that screen's id.
            Screen mScreen = new Screen();
            mScreen.setName("合并场次");
            mScreen.setStartTime("" + System.currentTimeMillis());
            mScreen.setEndTime("" + System.currentTimeMillis());
            switchFragment(AuctionListFragment5.newInstance(mScreen, 0, tabVersion), "", mScreen.getScreenID());
        }else if (isTagClick) {
            // Reuses the list page cached under the current key; only the first tag click for a
            // given key creates and caches a new page.
            BaseListFragment fragment = getFragmentByTag(screenManager.getCurrentKey());
            if (fragment == null) {
                AuctionListFragment5 target = AuctionListFragment5.newInstance(screen, screenManager.getCurrentIndex(), tabVersion);
                screenManager.putFragment(screenManager.getCurrentKey(), target);
                switchFragment(target, option, screenManager.getCurrentKey());
            } else if (fragment instanceof AuctionListFragment5) {
               ((AuctionListFragment5) fragment).refreshData();
            }
        } else if (isChangeHall) {
            AuctionListFragment5 target = AuctionListFragment5.newInstance(screen, 0, tabVersion);
            switchFragment(target, "", screen.getScreenID());
        } else {
            // Neither reset nor hall change applies, so whatever page is shown is refreshed,
            // whichever of the two list types it is.
            BaseListFragment fragment = getFragmentByTag(screenManager.getCurrentKey());
            if (fragment instanceof AuctionListFragment5) {
                ((AuctionListFragment5) fragment).refreshData();
            } else if (fragment instanceof BaseListFragmentImpl) {
                ((BaseListFragmentImpl) fragment).refreshData();
            }

        }

    }

    @Override
    protected void onPrepareTabs() {
        tabLayout.setCustomView(true);
        // Fixes the tab bar height at 40dp and selects the first tab; visibility then follows the
        // multi-hall flag.
        tabLayout.getLayoutParams().height = DensityUtils.dip2px(getContext(), 40.0F);
        tabLayout.setCurItem(0);

        if (AppUtils.isMultiHallEnabled()) {
            tabLayout.setVisibility(View.VISIBLE);
        } else {
            tabLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Maps the selected tab to a filter type and sets the panel title as a side effect. Tab 0 and
     * any unknown tab give 3; tab 1 gives 2.
     */
    @Override
    protected int getFilterType() {
        if (selectedTab == 0) {
            conditionFragment.setTitle(getResources().getString(com.rennevel.aldalor.R.string.AuctionHall));
            return 3;
        } else if (selectedTab == 1) {
            conditionFragment.setTitle(getResources().getString(com.rennevel.aldalor.R.string.Cheyunbao));
            return 2;
        }
        return 3;
    }

    /**
     * isScreenChanged in this class always returns false, so the local isScreenChanged stays
     * false. Tabs are therefore reset only when the condition is empty, and an empty condition
     * also becomes isReset for showScreenPage.
     */
    @Override
    public void requestAuctions(CarSearchFilter condition, String option, boolean isTagClick) {
        Screen curScreen = getScreen();
        boolean isChangeHall = isScreenChanged(screenManager.getCurrentScreen());
        boolean isScreenChanged = false;
        if (isChangeHall && condition.isInitialized()) {
            isScreenChanged = true;
        }

        boolean isAllEmpty = isEmptyCondition(condition);
        if (isAllEmpty || isScreenChanged) {
            tabLayout.resetTabs();
        }

        showScreenPage(condition, option, curScreen,isScreenChanged, isTagClick,isAllEmpty);
    }

    @Override
    protected boolean isSearchMode() {
        // True when the last page loaded by any AuctionListFragment5 reported a change flag of 1;
        // the flag is static, so all instances share it.
        return AuctionListFragment5.hasChange==1;
    }

    @Override
    protected boolean isScreenChanged(Screen currentScreen) {
        return false;
    }

    /**
     * Unlike showTabLayout, this shows the tag container; it does nothing before the tab layout
     * exists.
     */
    @Override
    protected void showTagLayout() {
        if (tabLayout == null) {
            return;
        }

        if (AppUtils.isMultiHallEnabled()) {
            tabLayout.setVisibility(View.VISIBLE);
        } else {
         tabLayout.setVisibility(View.GONE);
        }
         tagContainer.setVisibility(View.VISIBLE);
    }

    @Override
    protected void showTabLayout() {
        if (AppUtils.isMultiHallEnabled()) {
            tabLayout.setVisibility(View.VISIBLE);
        } else {
            tabLayout.setVisibility(View.GONE);
        }

        tagContainer.setVisibility(View.GONE);
    }

    @Override
    public void onAuctionCarsLoaded(Result<AuctionCarList> result) {
        super.onAuctionCarsLoaded(result);
        tabLayout.setTabMode(1);
    }

    @Override
    protected String getHallType() {
        // The hall type follows the class of the visible list page; an empty string means there is
        // no page or its type is unknown.
        BaseListFragment fragment = getCurrentListFragment();
        if (fragment instanceof AuctionListFragment5) {
            return "isShouChe";
        } else if (fragment instanceof BaseListFragmentImpl) {
            return "cheyunbao";
        }
        return "";
    }

    @Override
    protected void resetCondition(CarSearchFilter condition) {
        // Clears the given condition, then keeps the tags visible only if either hall's saved
        // cache still has entries.
        condition.lruCache.clear();
        condition.reset();
        if (AppUtils.isNotEmpty(receiveCarState.lruCache) || AppUtils.isNotEmpty(cheYunBaoState.lruCache)) {
            buildTagViews(getCurrentCondition(), null);
        } else {
            tagContainer.setVisibility(View.GONE);
        }

        if (AppUtils.isMultiHallEnabled()) {
            tabLayout.setVisibility(View.VISIBLE);
        } else {
            tabLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Treats the page under the current key as an AuctionListFragment5; nothing happens when no
     * page is cached under that key.
     */
    public void updateTopBar() {
        AuctionListFragment5 fragment = (AuctionListFragment5)getFragmentByTag(screenManager.getCurrentKey());
        if (fragment != null) {
            fragment.attachScrollListener();
        }
    }

    private void showReceiveCarTip(){
       // Any stored value other than "1", including no value at all, shows the dialog.
       String ifShow=hallPrefs.get("isShowReceiveCarDialog"+AppContext.getInstance().getUser().getUserId(),String.class);
        if(!TextUtils.equals(ifShow,"1")){
            TextView textView=new TextView(getContext());
            textView.setText("1.竞拍车辆“无限多”，随时随地收你所想；\n" +
                    "2.竞拍时间“无限长”，当最高出价达到车主心理价时，竞拍开始10分钟倒计时；\n" +
                    "3.倒计时期间，当有出价超过当前最高价，倒计时顺延10分钟；\n"+"4.倒计时结束后，出价最高者中标。");
            textView.setTextColor(Color.parseColor("#333333"));
            textView.setTextSize(14);
            textView.setLineSpacing(AppUtils.dpToPx(this.getResources(),10),1);

            textView.setPadding(AppUtils.dpToPx(this.getResources(),20),0,AppUtils.dpToPx(this.getResources(),20),0);
            AppDialog. showOneButtonDialog(getContext(), true, false, "收车攻略", textView, "立即收车", "#0AB4FF", "#FFFFFF", true, null);
            // Written right after the dialog is shown, so it appears once per user.
            hallPrefs.put("isShowReceiveCarDialog"+AppContext.getInstance().getUser().getUserId(),"1");
        }
    }

    /**
     * Returns true only when the "from" argument is 1 or 2. Those cases dispatch a request and
     * clear the arguments, so a later refreshData does not apply them again.
     */
    private boolean applyArguments() {
        // Applies the brand filter or sort field passed in through the arguments
        Bundle bundle = getArguments();
        if (bundle != null) {
            List<FilterOption> searchBrandlist = (List<FilterOption>) bundle.getSerializable("searchBrandlist");
            List<Brand> brandchecklist = (List<Brand>) bundle.getSerializable("brandchecklist");

            Object from = bundle.get("from");
            int param = 0;
            if (from != null) {
                // When present, "from" must hold an Integer because of this unboxing cast.
                param = (int) from;
            }

            CarSearchFilter currentCondition = getCurrentCondition();
            if (param == 1 || param == 2) {
                if (param == 1) {
                    if (searchBrandlist != null && searchBrandlist.size() > 0 && currentCondition != null) {
                        // Brand selections go under cache key 13, keys 14 to 17 are dropped, and
                        // the first selection is passed to refreshTags.
                        currentCondition.lruCache.put(13, searchBrandlist);
                        currentCondition.lruCache.remove(15);
                        currentCondition.lruCache.remove(14);
                        currentCondition.lruCache.remove(16);
                        currentCondition.lruCache.remove(17);
                        currentCondition.setBrands(brandchecklist);
                        refreshTags(currentCondition, searchBrandlist.get(0));
                    } else if (currentCondition != null) {
                        currentCondition.lruCache.clear();
                        currentCondition.reset();
                        currentCondition.setBrands((List<Brand>) null);
                        refreshTags(currentCondition, null);
                    }

                } else if (param == 2) {
                    // When "from" is 2, only the sort field changes, read from the "DAUID"
                    // argument.
                    currentCondition.setSortField(bundle.getString("DAUID"));
                }

                dispatchRequest(currentCondition);
                setArguments(null);
                return true;
            }
        }
            return false;
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Detaches from screenManager, releases the tab layout and unregisters the refresh receiver
     * before the base class tears down.
     */
    @Override
    public void onDestroy() {
        screenManager.detach("AuctionHall");
        if (tabLayout != null) {
            tabLayout.release();
        }

        if (refreshReceiver != null) {
            localBroadcastManager.unregisterReceiver(refreshReceiver);
        }

        super.onDestroy();
    }

    @Override
    public void showLoading(boolean promptDialog) {

    }

}
