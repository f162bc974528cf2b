/*
 * Shows a tabbed auction list: a ConditionFragment holds the CarSearchFilter, a ScreenManager
 * supplies the tabs (screens) and each tab's list fragment, and removable tag views mirror the
 * filter's lruCache. Filter changes, tag removals, search results and returned activity results
 * all lead to dispatchRequest. That call either passes the filter to the subclass's applyCondition
 * or asks the ScreenManager for page 1 of the screens. Results come back through the
 * SimpleAuctionListView callbacks, where onAuctionCarsLoaded fills the current page's arguments
 * and updates the tab bar. refreshFlags records which screens must reload when the user next
 * switches to them.
 */
package unnamed;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.Fragment;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.appbar.AppBarLayout;
import com.rennevel.aldalor.R;
import com.aldalor.framework.view.tablayout.TabLayout;
import com.aldalor.netauction.account.mycenter.activity.CheYunBaoActivity;
import com.aldalor.netauction.auctionhall.MainActivity;
import com.aldalor.netauction.auctionhall.filter.ConditionFragment;
import com.aldalor.netauction.auctionhall.filter.EditSearchViewActivity;
import com.aldalor.netauction.auctionhall.filter.NewFilterActivity;
import com.aldalor.netauction.core.model.Auction;
import com.aldalor.netauction.core.model.AuctionCarList;
import com.aldalor.netauction.core.model.Brand;
import com.aldalor.netauction.core.model.NewCarModel;
import com.aldalor.netauction.core.model.Region;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.model.Screen;
import com.aldalor.netauction.core.model.User;
import com.aldalor.netauction.core.widget.DelFlowLayout;
import com.aldalor.netauction.core.widget.EmptyView;
import com.aldalor.netauction.core.widget.MaxHeightScrollView;
import com.aldalor.netauction.core.widget.ProgressLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AuctionListFragment4 extends BaseFragment2 implements CityFilterBinder.RegionProvider, SimpleAuctionListView {

    /**
     * Static, so every instance shares it; handlePendingTab reads it once after a load and then
     * clears it.
     */
    public static String pendingTab;
    /**
     * Attached to each tag view with setTag, pairing the label with the FilterOption the tag
     * removes.
     */
    public static class TagHolder {
        TextView tagText;
        FilterOption filter;

        protected TagHolder() {}
    }
    protected User user;

    protected ProgressLayout progressLayout;
    protected TabLayout tabLayout;
    protected ConditionFragment conditionFragment;
    protected ScreenManager screenManager;
    protected ScreenTitlePagerAdapter pagerAdapter;

    protected TextView cityView;
    protected DelFlowLayout tagFlowLayout;
    protected LinearLayout tagContainer;
    protected TextView resetButton;
    protected MaxHeightScrollView scrollView;
    protected FrameLayout contentContainer;
    protected FrameLayout frameLayout;
    protected int tabPosition = 0;
    protected int selectedTab = 0;
    protected LinearLayout editLayout;
    protected List<Screen> screens;
    protected AppBarLayout appBarLayout;
    private TextView pagerIndicator;
    /**
     * When true, the next onTabSelected only resets the indicator and clears the flag, and loads
     * nothing.
     */
    private boolean skipTabSelect;

    /**
     * True from initViews until the first onAuctionCarsLoaded that finds a page; only during that
     * first load can pendingItem suppress a tab selection.
     */
    private boolean firstLoad;
    /**
     * 存储是否刷新的标志
     * key = screenId
     * value = true,刷新
     *         false，不刷新
     */
    private Map<String,Boolean> refreshFlags=new HashMap<>();
    /**
     * Read and cleared in onAuctionCarsLoaded; if it is non-null on the first standard-tab load,
     * the next tab selection skips its load.
     */
    protected FilterOption pendingItem;

    @Override
    protected void initData() {
        // May be null, in which case loadCachedCities leaves the filter's regions untouched.
        user = AppUtils.getUser(getActivity());
    }

    @Override
    protected void initViews(View rootView) {
        firstLoad=true;
        // Looked up by id in the child fragment manager, so the inflated layout must contain the
        // condition fragment; it gets a fresh filter before any code reads it.
        conditionFragment = (ConditionFragment) getChildFragmentManager().findFragmentById(R.id.fragment_condition);
        // The filter page (NewFilterActivity) reads and returns the filter as an AuctionFilter.
        conditionFragment.setFilter(new AuctionFilter());
        progressLayout = (ProgressLayout) rootView.findViewById(R.id.progressLayout);
        pagerIndicator=(TextView) rootView.findViewById(R.id.pagerindiate);
        appBarLayout=(AppBarLayout)rootView.findViewById(R.id.appbar_layout);
        progressLayout.setBottomMargin(AppUtils.dpToPx(getResources(), 190));
        cityView = (TextView) rootView.findViewById(R.id.leftButton1);
        editLayout= (LinearLayout) rootView.findViewById(R.id.edit_ll);
        tabLayout = (TabLayout) rootView.findViewById(R.id.tabs);
        tagContainer = (LinearLayout) rootView.findViewById(R.id.flowlayoutbg);
        scrollView = (MaxHeightScrollView) rootView.findViewById(R.id.scrollView);
        tagFlowLayout = (DelFlowLayout) rootView.findViewById(R.id.flowlayout);
        resetButton = (TextView) rootView.findViewById(R.id.auction_btn_reset);
        contentContainer = (FrameLayout) rootView.findViewById(R.id.fl_auction_container);

        if(CarAuctionHelper.isInPromotionPeriod()) {
            appBarLayout.setBackgroundResource(R.drawable.bg_nav_red);
        }else{
            appBarLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        }

        // screenManager is never assigned in this class, yet the lines after initContent call it,
        // so it must be non-null once initContent returns.
        initContent(rootView);
        // 标签区域最多显示三行
        View tagItem = View.inflate(getActivity(), R.layout.layout_filter_tag_item, null);
        // Passing 0 for both specs means UNSPECIFIED, so the detached item reports its natural
        // height.
        tagItem.measure(0, 0);
        // The height is three tag rows, plus two 10dp gaps, plus the flow layout's vertical
        // padding. For example, a 60px item, 10dp at 30px and padding of 12+12 give 180+60+24 =
        // 264px.
        int maxHeight = tagItem.getMeasuredHeight() * 3 + AppUtils.dpToPx(getResources(), 10) * 2 + tagFlowLayout.getPaddingTop()
                + tagFlowLayout.getPaddingBottom();
        scrollView.setMaxHeight(maxHeight);
        screens = screenManager.getScreens();
        // Hook called after the screens are read and before the adapter is built from them.
        onPrepareTabs();
        pagerAdapter = new ScreenTitlePagerAdapter( screenManager.getScreens(), getActivity(), getFilterType());
        tabLayout.setTabAdapter(pagerAdapter, true);
        // Starts in mode 0; onAuctionCarsLoaded switches to mode 1 only when the auction hall has
        // exactly three screens.
        tabLayout.setTabMode(0);
        // Runs last because it needs both the condition fragment's filter and cityView from above.
        loadCachedCities();
    }


    @Override
    protected void initListeners() {

        // The container has to be set before any filter change can fire, since the condition
        // fragment then works inside it.
        conditionFragment.setContainer(contentContainer, getFilterType());
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatService2.logViewClick(view);
                // Clears the condition fragment's price and age indexes, then resets the filter
                // and requests page 1 of every screen again.
                if (conditionFragment != null) {
                    conditionFragment.setPriceIndex(0);
                    conditionFragment.setAgeIndex(0);
                }
                resetCondition(getCurrentCondition());
                requestFirstPage(getCurrentCondition());
            }
        });
        editLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatService2.logViewClick(view);
                BaseListFragment page = getCurrentListFragment();
                // type is 0 for an AuctionListFragment3 page, 2 for an AuctionListFragment5 page,
                // and -1 otherwise, including when there is no current page.
                int type= -1;
                if(page instanceof AuctionListFragment3){
                    type=0;
                } else if(page instanceof AuctionListFragment5){
                    type=2;
                }
                Intent intent=new Intent(getActivity(), EditSearchViewActivity.class);
                intent.putExtra("type",type);
                // Request code 55 comes back through onActivityResult into applySearchTag.
                startActivityForResult(intent,55);
                AppUtils.trackEvent(PreferenceKeys.Event.SEARCH_CLICK);
            }
        });

        conditionFragment.setChangeListener(new ConditionFragment.FilterChangeListener() {
            @Override
            public void onFilterChanged(CarSearchFilter newCondition, FilterOption filterOption) {

                // The current screen is checked before recordScreenStates runs, so the check sees
                // state from before this change.
                Screen curScreen = screenManager.getCurrentScreen();
                // 屏的状态是否改变
                boolean isScreenChanged=isScreenChanged(curScreen);

                // For an initialized filter, every other screen is marked for reload. Only when
                // isScreenChanged returns true does the call go to requestAuctions and stop there;
                // the base isScreenChanged always returns false.
                if(newCondition.isInitialized()){
                    recordScreenStates();
                    //当屏状态改变时
                    if (isScreenChanged){
                        requestAuctions(newCondition, "",false);
                        return;
                    }
                }
                if(newCondition.isEnabled()){
                    // Tags are rebuilt only when no reset was requested and the lruCache holds
                    // entries; otherwise the tab bar replaces the tag area. Either way the filter
                    // is then dispatched.
                    if(!conditionFragment.resetRequested&&newCondition.lruCache!=null&&newCondition.lruCache.size()>0){
                        refreshTags(newCondition, filterOption);
                    }
                    else{
                        showTabLayout();
                    }
                    dispatchRequest(newCondition);
                } else{

                    // A disabled filter goes straight to the list fragment tagged with the current
                    // screen id, or to the subclass's applyCondition when no such fragment exists.
                    BaseListFragment page=getFragmentByTag(screenManager.getCurrentScreenId());
                    if(page!=null)
                        page.onEvent(newCondition);
                    else
                        applyCondition(newCondition);
                }
            }
        });

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                // Qualified with the outer class because this listener's own onTabSelected has the
                // same name.
                AuctionListFragment4.this.onTabSelected(position);

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        progressLayout.setOnRefreshListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatService2.logViewClick(view);
                // Retry reuses the condition fragment's filter as it stands; a null filter is
                // ignored by dispatchRequest.
                CarSearchFilter condition = conditionFragment.getFilter();
                dispatchRequest(condition);
            }
        });
        conditionFragment.setFilterListener(new ConditionFragment.FilterSelectListener() {
            @Override
            public void onFilterSelected(CarSearchFilter condition) {
                Intent intent = new Intent(getActivity(), NewFilterActivity.class);
                // The filter is stored under the AuctionFilter simple class name. The activity is
                // started from conditionFragment, so the result for request code 1 reaches that
                // child fragment instead of this one.
                intent.putExtra(AuctionFilter.class.getSimpleName(), condition);
                intent.putExtra("isAuctionHall", getHallType());
                intent.putExtra("screen",screenManager.getCurrentScreen());
                conditionFragment.startActivityForResult(intent, 1);
            }
        });
    }


    @Override
    public void refreshData() {
        // Reloads page 1 with 10 items in the fragment tagged with the current screen id, which
        // switchFragment sets. With no such fragment, a full request is made instead.
        BaseListFragment page = getFragmentByTag(screenManager.getCurrentScreenId());
        if (page != null)
            page.loadPage(1, 10, false);
        else
            dispatchRequest(getCurrentCondition());
    }

    /**
     * Returns null when no fragment has the tag; the cast assumes any fragment found is a
     * BaseListFragment.
     */
    protected BaseListFragment getFragmentByTag(String tag) {
        return (BaseListFragment) getChildFragmentManager().findFragmentByTag(tag);
    }

    protected abstract int getFilterType();

    protected abstract boolean isSearchMode();

    protected abstract String getHallType();

    /**
     * A null filter is ignored. A showAll filter is applied by the subclass directly; any other
     * filter starts a fresh request for the screens.
     */
    public void dispatchRequest(CarSearchFilter condition) {
        if (condition == null) {
            return;
        }
        if (condition.isShowAll()) {
            applyCondition(condition);
        } else {
            requestFirstPage(condition);
        }
    }

    public CarSearchFilter getCurrentCondition() {
        return conditionFragment != null ? conditionFragment.getFilter() : null;
    }

    protected abstract void applyCondition(CarSearchFilter condition);

    public void requestFirstPage(CarSearchFilter condition) {

        // onAuctionCarsLoaded reads this marker and clears it to detect the load that follows this
        // call; the condition must be non-null.
        condition.setExtraInfo("getStandardTab");
        // Every screen is fetched again, so no per-screen reload flags are left pending.
        refreshFlags.clear();
        screenManager.requestScreens(1, 10, condition);

    }

    /**
     * Has no body here, so the filter-change and tab-reload paths that call it load nothing unless
     * a subclass overrides it.
     */
    protected void requestAuctions(CarSearchFilter condition, String oldTabId,
                                   boolean current) {
    }

    protected void loadCachedCities() {
        // Cities are stored per user under the key prefix plus the user id and read back as a raw
        // List; with no user, nothing is loaded and the top bar is not bound.
        CarSearchFilter condition = conditionFragment.getFilter();
        PreferenceStore store = new PreferenceStore(getActivity(), "currentCitys");
        if (user != null) {
            condition.setRegions(store.get("currentCitys" + user.getUserId(), List.class));
            updateTopBar();
        }
    }

    private void updateTopBar() {
        // The city view is bound only for the two known host activity types; any other host leaves
        // it unbound.
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).bindStatusView(getFilterType(), cityView);
        } else if (getActivity() != null && getActivity() instanceof CheYunBaoActivity) {
            ((CheYunBaoActivity) getActivity()).bindCityView(cityView);
        }

    }

    protected void onPrepareTabs() {

    }

    public void onTabSelected(int position) {
        // Consumes the skip set on the first standard-tab load, so that one selection changes no
        // data.
        if (skipTabSelect) {
            tabLayout.resetIndicator();
            skipTabSelect = false;
            return;
        }
        setSelectedTab(position);
        // The old screen id must be read before setCurrentPosition changes the current screen;
        // switchFragment needs it.
        String oldTabId = screenManager.getCurrentScreenId();
        screenManager.setCurrentPosition(position);
        // Search mode always reloads every screen on a tab change.
        if (isSearchMode()) {
            requestFirstPage(getCurrentCondition());
        } else {
            BaseListFragment page = getCurrentListFragment();
            // A flagged screen reloads through requestAuctions, and only when at least one screen
            // exists.
            if (isNeedReload()) {
                if (screenManager.getScreens().size() > 0)
                    requestAuctions(getCurrentCondition(), oldTabId, true);
            } else {
                // When the follow or bid field equals "1", the filter is reset and all screens are
                // requested, instead of switching fragments.
                if(isEmptyCondition(getCurrentCondition())){
                    resetCondition(getCurrentCondition());
                    requestFirstPage(getCurrentCondition());
                }
                else{
                    // Without a list fragment for the new screen, nothing is swapped into the
                    // container.
                    if (page != null) {
                        switchFragment(page, oldTabId, screenManager.getCurrentScreenId());
                    }
                }

            }
        }
    }

    protected void setSelectedTab(int position) {
        this.selectedTab = position;
    }

    /**
     * Consumes the flag: a true entry is set to false, so a second call for the same screen
     * returns false. Example: with screens A (current) and B after recordScreenStates, filter type
     * 1 and neither follow nor bid set to "1", switching to B returns true once.
     */
    protected boolean isNeedReload() {
        Boolean needReload = refreshFlags.get(screenManager.getCurrentScreenId());
        boolean isRefresh=false;
        if (needReload != null && needReload) {
            isRefresh=true;
            refreshFlags.put(screenManager.getCurrentScreenId(), Boolean.FALSE);
        }
        //状态是刷新且有条件时才重新加载
        if(1==getFilterType()&&isRefresh){
            return !isEmptyCondition(getCurrentCondition());
        }
        return false;
    }

    /**
     * True only when the follow or bid field equals "1"; a null condition gives false.
     */
    protected boolean isEmptyCondition(CarSearchFilter condition) {
        if(condition==null)
            return false;
        else
            return "1".equals(condition.getHasFollow()) || "1".equals(condition.getHasBid());
    }

    /**
     * The condition and its lruCache must be non-null. Clearing refreshFlags means no screen
     * reloads on its own afterwards.
     */
    protected void resetCondition(CarSearchFilter condition) {
        condition.lruCache.clear();
        condition.reset();
        tagFlowLayout.removeAllViews();
        tagContainer.setVisibility(View.GONE);
        tabLayout.setVisibility(View.VISIBLE);
        refreshFlags.clear();

    }

    /**
     * Example: screens A, B and C with B current give A true, B false and C true. A null screen
     * list leaves the flags as they were.
     */
    protected void recordScreenStates() {
        String curScreenId = screenManager.getCurrentScreenId();
        List<Screen> sms = screenManager.getScreens();
        if (sms != null) {
            for (int i = 0; i < sms.size(); i++) {
                String screenId = sms.get(i).getScreenID();
                if (!TextUtils.equals(curScreenId, screenId)) {
                    refreshFlags.put(screenId, true);
                } else {
                    refreshFlags.put(screenId, false);
                }
            }
        }
    }

    /**
     * Rebuilds every tag from all lruCache groups, in the map's value order. When the lruCache is
     * null, the flow layout is left empty and the visible area does not change.
     */
    protected void buildTagViews(CarSearchFilter condition,FilterOption filterOption) {
        tagFlowLayout.removeAllViews();
        Map<Integer, List<FilterOption>> lruCache=condition.lruCache;
        if(lruCache!=null){
            Object[] tagGroups = lruCache.values().toArray();
            for (int j = 0; j < tagGroups.length; j++) {
                @SuppressWarnings("unchecked")
                List<FilterOption> tags = (List<FilterOption>) tagGroups[j];
                for (int k = 0; k < tags.size(); k++) {
                    final FilterOption tag = tags.get(k);
                    if ("不限".equals(tag.getName())) { // 不限不添加tag
                        continue;
                    }
                    final View view = createTagView(condition,tag);
                    tagFlowLayout.addView(view);
                }
            }
            // If every option was skipped, the tab bar comes back in place of an empty tag area.
            if(tagFlowLayout.getChildCount()<=0){
                showTabLayout();
            }
            else{
                showTagLayout();
            }
        }

    }

    protected void showTagLayout(){
        tabLayout.setVisibility(View.GONE);
        tagContainer.setVisibility(View.VISIBLE);
    }

    protected void showTabLayout(){
        tabLayout.setVisibility(View.VISIBLE);
        tagContainer.setVisibility(View.GONE);
    }

    protected void refreshTags(CarSearchFilter condition,FilterOption filterOption) {

        // The tag area is shown first, but buildTagViews switches back to the tab bar when no tag
        // remains.
        showTagLayout();
        updateCityLabel(condition);
        buildTagViews(condition,filterOption);
    }

    protected void updateCityLabel(CarSearchFilter condition) {
        if(condition!=null){
            // The city text becomes 全国 only when no region is chosen or for an empty condition;
            // otherwise the current text stays.
            if(condition.getRegions()==null||condition.getRegions().isEmpty()||isEmptyCondition(condition)){
                setCityText("全国");
            }
        }
    }

    protected void setCityText(String text) {
      cityView.setText(text);
    }

    protected void removeTagView(View view) {
        if (view == null)
            return;

        // Removing the last remaining tag also hides the tag container.
        if (tagFlowLayout.getChildCount() > 1) {
            tagFlowLayout.removeView(view);
        } else {
            tagFlowLayout.removeView(view);
            tagContainer.setVisibility(View.GONE);
        }
    }

   /**
    * Clicking a tag removes its view, drops its option from the lruCache list for its type, and
    * rewrites the filter field that type controls. The edited filter is then dispatched.
    */
   protected View createTagView(final CarSearchFilter condition, final FilterOption option) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_filter_tag_item, tagFlowLayout, false);
        TextView tagText = (TextView) view.findViewById(R.id.tv_tab);
        tagText.setText(option.getName());
        TagHolder holder = new TagHolder();
        holder.filter = option;
        holder.tagText = tagText;
        view.setTag(holder);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatService2.logViewClick(view);
                removeTagView(view);
                int type=option.getType();
                // lruCache must hold a list for this type, or the click throws; removal goes by
                // the option's equals.
                condition.lruCache.get(type).remove(option);
                // 里程
                if (type==1) {
                    List<FilterOption> mileageLists = condition.lruCache
                            .get(type);
                    // Remaining mileage options are joined with 25 as the upper bound; with none
                    // left, the range falls back to the full 0-25. Price and age below follow the
                    // same rule with 50 and 12.
                    if (mileageLists != null && !mileageLists.isEmpty()) {
                        String mileage = NewFilterActivity.joinRangeValues(
                                mileageLists, 25);
                        condition.setMileageRange(mileage);// 多个拼接字符串
                    } else {
                        condition.setMileageMin(0);
                        condition.setMileageMax(25);
                        condition.setMileageRange("0-25");
                    }
                }
                // 环保标准
                if (type==2) {
                    List<FilterOption> environmentStandardList = condition.lruCache
                            .get(type);
                    if (environmentStandardList != null
                            && !environmentStandardList.isEmpty()) {
                        // Remaining options are joined into the field; once the list is empty, the
                        // field becomes an empty string.
                        String environmentStandards = NewFilterActivity.joinValues(environmentStandardList);
                        condition.setEnv(environmentStandards);
                    } else {
                        condition.setEnv("");
                    }
                }
                // 车评分
                if (type==3) {
                    List<FilterOption> carRatingStandardList = condition.lruCache
                            .get(type);
                    if (carRatingStandardList != null
                            && !carRatingStandardList.isEmpty()) {
                        String carRatings = NewFilterActivity.joinValues(carRatingStandardList);
                        condition.setCarRating(carRatings);
                    } else {
                        condition.setCarRating("");
                    }
                }
                // 车系
                if (type==4) {
                    List<FilterOption> carseriesList = condition.lruCache
                            .get(type);
                    if (carseriesList != null && !carseriesList.isEmpty()) {
                        String carseries = NewFilterActivity.joinValues(carseriesList);
                        condition.setSeries(carseries);
                    } else {
                        condition.setSeries("");
                    }
                }

                // 车型种类
                if (type==5) {
                    List<FilterOption> carseriesList = condition.lruCache
                            .get(type);
                    if (carseriesList != null && !carseriesList.isEmpty()) {
                        String vehicleTypes = NewFilterActivity.joinValues(carseriesList);
                        condition.setVehicleType(vehicleTypes);
                    } else {
                        condition.setVehicleType("");
                    }
                }

                // 变速箱 + 生产人
                if (type==6
                        || type==7) {
                    if(type==6){
                        // Gear box, producer and seat number are comma lists, so removeTagValue
                        // drops only the matching entry.
                        String gearBox=removeTagValue(condition.getGearBox(),option.getValue());
                        condition.setGearBox(gearBox);

                    }
                    else{
                        String producer=removeTagValue(condition.getProducer(),option.getValue());
                        condition.setProducer(producer);

                    }
                }
                //座位数
                if(type==8){
                    String seatNum=removeTagValue(condition.getSeatNum(),option.getValue());
                    condition.setSeatNum(seatNum);
                }
                // 价格
                if (type==9) {
                    List<FilterOption> priceLists = condition.lruCache
                            .get(type);
                    if (priceLists != null && !priceLists.isEmpty()) {
                        String priceStr = NewFilterActivity.joinRangeValues(priceLists, 50);
                        condition.setPriceRange(priceStr);

                    } else {
                        condition.setPriceMin(0);
                        condition.setPriceMax(50);
                        condition.setPriceRange("0-50");
                    }
                }
                // 车龄
                if (type==10) {
                    List<FilterOption> ageLists = condition.lruCache
                            .get(type);
                    if (ageLists != null && !ageLists.isEmpty()) {
                        String ageStr = NewFilterActivity.joinRangeValues(ageLists, 12);
                        condition.setYearRange(ageStr);
                    } else {
                        condition.setYearMin(0);
                        condition.setYearMax(12);
                        condition.setYearRange("0-12");
                    }
                }

                //省份选择
                if(type==12){
                    List<FilterOption> selectProvinceList = condition.lruCache
                            .get(type);
                    if (selectProvinceList != null&&selectProvinceList.size()>0) {
                        // An empty id string from the remaining provinces clears the field, the
                        // same as an empty list does.
                        String provinceIds = CarSearchFilter.toProvinceIds(selectProvinceList);
                        if (!TextUtils.isEmpty(provinceIds))
                            condition.setCarProvince(provinceIds);
                        else
                            condition.setCarProvince("");
                    } else {
                        condition.setCarProvince("");
                    }
                }
                // 品牌 考虑同时存在车系情况
                if (type==13) {
                    String brandId = option.getValue();
                    // Removes the first brand whose id equals the tag value, then breaks, so the
                    // changed list is not walked further.
                    for (int i = 0; i < condition.getBrands().size(); i++) {
                        if (TextUtils.equals(condition.getBrands().get(i).getId(), brandId)) {
                            Brand brand = condition.getBrands().get(i);
                            condition.getBrands().remove(brand);
                            List<FilterOption> models=condition.lruCache.get(14);
                            if(models!=null&&models.size()>0){
                                // Walks backwards so removing by index does not skip the next
                                // model.
                                for(int j=models.size()-1;j>=0;j--){
                                    FilterOption filterOption=models.get(j);
                                    // Only the removed brand's model tags are dropped; models of
                                    // other brands keep their tags.
                                    if(filterOption.getCarModel()!=null&&TextUtils.equals(filterOption.getCarModel().getBrandID(),brand.getId()))
                                        models.remove(j);
                                }
                            }
                            // When the brand had selected models, the tags are rebuilt because
                            // their entries just left the lruCache.
                            if(brand.selectmodelList.size()>0){
                                buildTagViews(getCurrentCondition(),null);
                            }
                            break;
                        }
                    }
                    condition.setBrands(condition.getBrands());
                    // All new car models are cleared here, whichever brand they belong to.
                    condition.setNewCarModels((List<NewCarModel>) null);
                }

                // 车型 考虑同时存在品牌情况
                if (type==14) {
                    String modelId = option.getValue();
                    NewCarModel m = option.getCarModel();
                    if (condition != null && condition.getNewCarModels() != null && condition.getNewCarModels().size() > 0) {
                        for (int i = 0; i < condition.getNewCarModels().size(); i++) {
                            NewCarModel model = condition.getNewCarModels().get(i);
                            // Only the first model with an equal id is removed; getModelId must
                            // not return null.
                            if (model.getModelId().equals(modelId)) {
                                condition.getNewCarModels().remove(model);
                                break;
                            }
                        }
                    }
                    condition.setNewCarModels(condition.getNewCarModels());

                    List<Brand> brands = condition.getBrands();
                    if (brands != null && m != null) {
                        for (int i = 0; i < brands.size(); i++) {
                            Brand brand = brands.get(i);
                            if (TextUtils.equals(brand.getId(), m.getBrandID())) {
                                // Also removes the model from the selection of every brand with
                                // the same brand id, so the brands agree with the model list.
                                brand.selectmodelList.remove(m);
                            }
                        }
                    }
                }
                //搜索词
                if(type==15){
                    condition.setSearchWord("");
                }
                //已关注
                if(type==16){
                    condition.setHasFollow("");
                }
                //已出价
                if(type==17){
                    condition.setHasBid("");
                }
                //已经检测
                if(type==18){
                    condition.setDetectedByCzb("");
                }
                //标签
                if(type==19){
                    condition.setDistanceExpectPrice(null);
                }
                //标签item
                if(type==20){
                    condition.setLabelNames(null);
                    // Turning showAll off sends the dispatch below into a screen request instead
                    // of applyCondition.
                    condition.setShowAll(false);
                }
                dispatchRequest(condition);
            }
        });
        return view;
    }

    /**
     * Splits on commas and keeps every part that does not exactly equal removeValue. For example,
     * "a,b,c" with "b" gives "a,c" and "a,a" with "a" gives "". A null input returns null.
     */
    protected String removeTagValue(String originValue,String removeValue){
        if(originValue==null){
            return null;
        }
        List<String> kept=new ArrayList<>();
        for(String part:originValue.split(",")){
            if(!part.equals(removeValue)){
                kept.add(part);
            }
        }
        return TextUtils.join(",",kept);
    }


    @Override
    public void onError(Throwable e, int code, String message) {
        // Any load failure shows the default error view.
        progressLayout.showDefaultError(true);
    }

    @Override
    public void hideProgress() {
        progressLayout.showProgress();
    }

    @Override
    public void onAuctionCarsLoaded(Result<AuctionCarList> result) {
        // Without a current list fragment, the else branch shows the empty view instead.
        BaseListFragment page = getCurrentListFragment();
        if (page != null) {
            Bundle args=page.getArguments();
            Serializable data = (Serializable) result.getResultData().getList();
            // Only the page at position 0 receives the loaded list; every other position gets
            // null.
            if(screenManager.getCurrentPosition()!=0){
                data=null;
            }
            Screen screen=screenManager.getCurrentScreen();
            // One timestamp is shared so every auction in the batch is grouped against the same
            // moment.
            Date now = new Date();
            if(data!=null&&"isAuctionHall".equals(getHallType())){
                ArrayList<Auction> list=(ArrayList<Auction>)data;
                if(list.size()>0){
                    for(Auction auction:list){
                        auction.setTimeGroup(AppUtils.getTimeGroup(auction,screen,now));
                    }
                }

            }
            args.putSerializable("Auctions", data);
            page.setArguments(args);
            // The total is zeroed first and set from the screen only when a current screen exists.
            page.setTotal(0);
            List<Screen> lists=screenManager.getScreens();
            pagerAdapter.setScreens(lists);
            // Exactly three auction-hall screens use tab mode 1; any other count uses mode 0.
            if(lists!=null&&lists.size()==3&&"isAuctionHall".equals(getHallType())){
                tabLayout.setTabMode(1);
                tabLayout.setShrinkIndicator(false);
            }
            else{
                tabLayout.setTabMode(0);
                tabLayout.setShrinkIndicator(false);
            }
            boolean standardLoaded = false;
            // The marker set by requestFirstPage is consumed here, so standardLoaded is true only
            // for the first result after that call.
            if (getCurrentCondition() != null && "getStandardTab".equals(getCurrentCondition().getExtraInfo())) {
                getCurrentCondition().setExtraInfo(null);
                standardLoaded = true;
            }
            if(screen!=null){
                page.setTotal(screen.getTotal());
                // For a showAll filter on a later load, the tabs are cleared and the page is
                // placed directly in the container; the first load after requestFirstPage skips
                // this.
                if(getCurrentCondition()!=null&&getCurrentCondition().isShowAll()){
                    if (!standardLoaded) {
                        pagerAdapter.setScreens(null);
                        switchFragment(page, "", screenManager.getCurrentScreenId());
                    }
                }
            }
            progressLayout.showContent();

            tabLayout.setSelectedTab(null);
            skipTabSelect = false;
            if (standardLoaded && pendingItem != null&&firstLoad) {
                // The next onTabSelected will only reset the indicator, so restoring the current
                // position does not start another load.
                skipTabSelect = true;
                pendingItem = null;
            }
            firstLoad = false;
            // Selection is cleared and then set back to the current screen position before the
            // adapter is notified.
            tabLayout.setCurItem(screenManager.getCurrentPosition());
            pagerAdapter.notifyDataSetChanged();
        } else {
            tabLayout.setSelectedTab(null);
            tabLayout.setCurItem(screenManager.getCurrentPosition());
            pagerAdapter.notifyDataSetChanged();
            showEmptyView();
            progressLayout.showContent();
        }
        // Runs after both branches, so a pending tab is applied only once the tab bar reflects the
        // new screens.
        handlePendingTab();

    }

    protected BaseListFragment getCurrentListFragment() {
        return (BaseListFragment) screenManager.getCurrentFragment();
    }

    protected void switchFragment(Fragment curFragment, String oldTabId, String curTabId) {
        // A missing or finishing activity skips the transaction entirely.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment oldFragment = fm.findFragmentByTag(oldTabId);
        // The old views are cleared at once; the commit below runs the fragment change
        // asynchronously.
        contentContainer.removeAllViews();
        if (curFragment != null) {
            // The screen id becomes the tag, which is what getFragmentByTag and refreshData look
            // up later.
            ft.replace(R.id.fl_auction_container, curFragment, curTabId);
        } else if (oldFragment != null) {
            ft.remove(oldFragment);
        }
        ft.commit();
    }

    /**
     * Removes every AuctionListFragment3 child, clears the container, and adds an EmptyView 110dp
     * from the top; tapping it dispatches the current filter again.
     */
    protected void showEmptyView() {
        if (getActivity() == null)
            return;
        EmptyView emptyView = new EmptyView(getActivity());
        emptyView.setText("当前没有合适的车辆");
        FragmentManager fm = getChildFragmentManager();
        List<Fragment> fs = fm.getFragments();
        // 删除已经创建的
        FragmentTransaction ft = fm.beginTransaction();
        if (fs != null) {
            for (Fragment f : fs) {
                if (f instanceof AuctionListFragment3)
                    ft.remove(f);
            }
        }
        ft.commit();
        contentContainer.removeAllViews();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        layoutParams.topMargin = DensityUtils.dip2px(getActivity(), 110.0F);
        contentContainer.addView(emptyView, layoutParams);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatService2.logViewClick(view);
                dispatchRequest(getCurrentCondition());
            }
        });
    }

    protected abstract void initContent(View contentView);

    /**
     * Always false here, so the early requestAuctions path in the filter listener is off unless a
     * subclass overrides this.
     */
    protected boolean isScreenChanged(Screen screen) {
        return false;
    }

    public void handlePendingTab() {
        // Cleared after one use, so a pending tab is selected at most once.
        if (!TextUtils.isEmpty(pendingTab)) {
            selectTab(pendingTab);
            pendingTab = null;
        }
    }

    public void selectTab(String tabCode) {
        int index = screenManager.indexOfScreen(tabCode);
        // Only an index above 0 selects a tab, so the first tab is never selected by code.
        if (index > 0) {
            TabLayout.Tab tab = tabLayout.getTabAt(index);
            if (tab != null) {
                tab.select();
            }

        }
    }

    protected Screen getScreen(){
        return screenManager.getCurrentScreen();
    }

    @Override
    public <T> void onResult(Result<T> result) {
        // The shared helper handles the result first; then the progress view always returns to
        // showing content.
        AppUtils.handleResult(result, getActivity());
        progressLayout.showContent();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With RESULT_OK, data must be non-null. Code 100 carries the chosen cities and optionally
        // a filter; code 55 is the search page opened from the edit click.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 100) {
                applyIntentResult(data);
            }
            else if (requestCode == 55) {
                applySearchTag((FilterOption) data.getSerializableExtra("search_content"));
            }
        }
    }

    protected void applyIntentResult(Intent data) {
        // Falls back to the current filter when none is returned, resets it, keeps the returned
        // cities, and hands it back to the condition fragment before dispatching.
        List<Region> currentCitys = (List<Region>) data.getSerializableExtra("currentCitys");
        cityView.setText(CityFilterBinder.formatCityText(currentCitys));
        CarSearchFilter condition = (CarSearchFilter) data.getSerializableExtra(CarSearchFilter.class.getSimpleName());
        if (condition == null) {
            condition = getCurrentCondition();
        }
        resetCondition(condition);
        if (currentCitys != null) {
            condition.setRegions(currentCitys);
        }
        conditionFragment.setFilter(condition);
        dispatchRequest(condition);
    }

    public void applySearchTag(FilterOption option) {
        // The list holds only the chosen option; it becomes both the label items for type 21 and
        // the lruCache entry for the option's type.
        ArrayList<FilterOption> errors=new ArrayList<>();
        errors.add(option);
        showTagLayout();
        CarSearchFilter condition=getCurrentCondition();
        // A search replaces the whole filter: every earlier tag and criterion is cleared before
        // the one option is applied.
        condition.lruCache.clear();
        condition.reset();
        // 搜索词
        if (option.getType()==15) {
            condition.setSearchWord(option.getName());
        }
        else if(option.getType()==21){//标签
            condition.setLabelItems(errors);
        }
        // Stored under the option's type so clicking its tag finds the list to remove it from.
        condition.lruCache.put(option.getType(), errors);
        if (tagFlowLayout.getChildCount() > 0)
            tagFlowLayout.removeAllViews();
        View childview = createTagView(condition,option);
        tagFlowLayout.addView(childview);
        // Other screens are marked for reload, but requestFirstPage in dispatchRequest clears the
        // flags again unless the filter is showAll.
        recordScreenStates();
        dispatchRequest(condition);
    }
    @Override
    public List<Region> getRegions() {
        // Null when the condition fragment or its filter is missing.
        return getCurrentCondition()!=null?getCurrentCondition().getRegions():null;
    }

    public TextView getPagerIndicator() {
        return pagerIndicator;
    }

    public int getSelectedTab() {
        return selectedTab;
    }
}
