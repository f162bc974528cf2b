/*
 * Base fragment for auction list screens that filter a car list and switch between screens shown
 * as tabs. The filter lives in a ConditionFragment and is read through getCurrentFilter. Edits
 * from that fragment, from tag chips, from the reset button and from result screens all end in
 * applyFilter or requestAuctionList: a local filter goes to the subclass, and any other filter
 * asks the FilterManager for page 1 of 10. Load results come back through the LoadListener
 * callbacks, where onLoadSuccess pushes the list into the current list fragment, refreshes the
 * tabs and applies any static pendingCity. Tag chips and the tab row share one slot and are
 * swapped by showFlowLayout and showTabLayout, while a per-screen flag map marks screens to reload
 * on the next tab switch.
 */
package com.aldalor.netauction.core.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import com.google.android.material.appbar.AppBarLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennevel.aldalor.R;
import com.aldalor.framework.view.tablayout.TabLayout;
import com.aldalor.netauction.account.mycenter.activity.CheYunBaoActivity;
import com.aldalor.netauction.auctionhall.AuctionListFragment;
import com.aldalor.netauction.auctionhall.MainActivity;
import com.aldalor.netauction.auctionhall.filter.ConditionFragment;
import com.aldalor.netauction.auctionhall.filter.EditSearchViewActivity;
import com.aldalor.netauction.auctionhall.filter.NewFilterActivity;
import com.aldalor.netauction.core.common.TabAdapter;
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
import com.aldalor.netauction.receivecar.ReceiveCarListFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.CarAuctionHelper;
import unnamed.AppUtils;
import unnamed.PreferenceStore;
import unnamed.AuctionFilter;
import unnamed.CarSearchFilter;
import unnamed.CityFilterBinder;
import unnamed.ClickTracker;
import unnamed.DimenUtils;
import unnamed.FilterOption;
import unnamed.FilterManager;
import unnamed.LoadListener;

/**
 * Subclasses implement these hooks. onFilterUpdated receives local filters, and also filters for a
 * screen that has no list fragment yet. initPageViews binds subclass views partway through
 * bindViews. isStandalone makes every tab switch issue a fresh request. getListType is compared
 * with "isAuctionHall" to turn on time grouping and the three-tab mode.
 */
public abstract class BaseFilterFragment extends BaseFragment implements CityFilterBinder.RegionProvider, LoadListener {

    /**
     * Holds the single active AuctionFilter; getCurrentFilter returns its filter, or null before
     * bindViews looks it up.
     */
    protected ConditionFragment conditionFragment;

    protected int pageIndex = 0;

    protected User user;
    protected TextView leftButton;
    protected LinearLayout editLayout;
    protected List<Screen> screens;
    protected TabLayout tabLayout;
    protected TabAdapter tabAdapter;
    protected AppBarLayout appBarLayout;
    /**
     * Never assigned in this class; only read in onLoadSuccess, where it is cleared once it has
     * caused a tab-selection suppression.
     */
    protected FilterOption pendingFilter;
    protected FilterManager filterManager;
    protected ProgressLayout progressLayout;
    /**
     * Changed only through setTabIndex, which onTabSelected calls for handled selections; a
     * suppressed selection leaves it unchanged.
     */
    protected int currentTabIndex = 0;
    private TextView indicatorText;
    /**
     * Set by onLoadSuccess on the first standard load when a pendingFilter exists; the next
     * onTabSelected then only resets the indicator and clears the flag, without switching screens.
     */
    private boolean tabSelectionSuppressed;
    /**
     * True from bindViews until the end of the first onLoadSuccess that finds a list fragment, so
     * suppression can only happen on that first load.
     */
    private boolean pendingInitialLoad;
    protected DelFlowLayout flowLayout;
    protected LinearLayout flowLayoutBg;
    protected MaxHeightScrollView scrollView;
    protected TextView resetButton;
    protected FrameLayout contentContainer;
    protected FrameLayout listContainer;

    protected abstract void onFilterUpdated(AuctionFilter carState);

    protected abstract void initPageViews(View view);

    public abstract int getFilterType();

    protected abstract boolean isStandalone();

    protected abstract String getListType();

    /**
     * Static, so one value is shared by every instance; flushPendingCity, run at the end of every
     * onLoadSuccess, hands a non-empty value to highlightTab once and then clears it.
     */
    public static String pendingCity;
    /**
     * Maps screen id to a "reload on next visit" flag. markOtherScreens sets the flags,
     * shouldReloadFromList reads and consumes them, and requestAuctionList and clearFilter wipe
     * the whole map.
     */
    private Map<String, Boolean> screenSelected = new HashMap<>();

    /**
     * Lets the host activity fill leftButton: MainActivity binds it together with the filter type,
     * and CheYunBaoActivity binds it as a city view. Any other host, or a detached fragment,
     * leaves the button untouched.
     */
    private void updateTitleCity() {
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).bindStatusView(getFilterType(), leftButton);
        } else if (getActivity() != null && getActivity() instanceof CheYunBaoActivity) {
            ((CheYunBaoActivity) getActivity()).bindCityView(leftButton);
        }
    }

    @Override
    protected void initData() {
        // May be null, in which case loadCachedCities skips restoring cities and the title.
        user = AppUtils.getCurrentUser(getActivity());
    }

    @Override
    protected void bindViews(View view) {
        pendingInitialLoad = true;
        // The condition fragment comes from the layout, so it is looked up by id rather than
        // added. It starts with an empty AuctionFilter that later steps fill, such as the cached
        // cities or a filter returned by a result screen.
        conditionFragment = (ConditionFragment) getChildFragmentManager().findFragmentById(R.id.fragment_condition);
        conditionFragment.setFilter(new AuctionFilter());

        progressLayout = (ProgressLayout) view.findViewById(R.id.progressLayout);
        indicatorText = (TextView) view.findViewById(R.id.pagerindiate);
        appBarLayout = (AppBarLayout) view.findViewById(R.id.appbar_layout);
        // The margin is given in dp and converted to pixels for the current screen density.
        progressLayout.setBottomMargin(AppUtils.dpToPx(getResources(), 190));

        leftButton = (TextView) view.findViewById(R.id.leftButton1);
        editLayout = (LinearLayout) view.findViewById(R.id.edit_ll);
        tabLayout = (TabLayout) view.findViewById(R.id.tabs);

        flowLayoutBg = (LinearLayout) view.findViewById(R.id.flowlayoutbg);
        scrollView = (MaxHeightScrollView) view.findViewById(R.id.scrollView);
        flowLayout = (DelFlowLayout) view.findViewById(R.id.flowlayout);
        resetButton = (TextView) view.findViewById(R.id.auction_btn_reset);
        listContainer = (FrameLayout) view.findViewById(R.id.fl_auction_container);

        // The background is chosen only when views are bound, so a change of promotion period
        // shows only after the next bind.
        if (CarAuctionHelper.isInPromotionPeriod()) {
            appBarLayout.setBackgroundResource(R.drawable.bg_nav_red);
        } else {
            appBarLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        }

        // Runs after the shared views are found, so subclasses can use them here.
        initPageViews(view);

        // Caps the tag area at three rows. One tag item is inflated off-screen and measured with
        // measure(0, 0), which passes UNSPECIFIED specs, to get its natural height. For example, a
        // 30px tag with 10dp = 20px and paddings of 8 + 8 gives 40 + 90 + 16 = 146px, and any
        // further rows scroll.
        View childView = View.inflate(getActivity(), R.layout.layout_filter_tag_item, null);
        childView.measure(0, 0);
        int height1 = childView.getMeasuredHeight();
        int maxHeight = AppUtils.dpToPx(getResources(), 10) * 2 + height1 * 3 + flowLayout.getPaddingTop() + flowLayout.getPaddingBottom();
        scrollView.setMaxHeight(maxHeight);
        // filterManager must be set by this point. This class never assigns it, so a subclass sets
        // it in initData or initPageViews.
        screens = filterManager.getScreens();
        initFilterData();
        // The adapter starts from the manager's screen list; onLoadSuccess later swaps in fresh
        // screens through setScreens.
        tabAdapter = new TabAdapter(filterManager.getScreens(), getActivity(), getFilterType());
        tabLayout.setTabAdapter(tabAdapter, true);
        // Mode 0 is the starting mode; onLoadSuccess switches to mode 1 only for an auction-hall
        // list with exactly three screens.
        tabLayout.setTabMode(0);

        // Must run after the condition fragment has its filter, since the cached cities are
        // written into that filter.
        loadCachedCities();
    }

    @Override
    protected void initListeners() {
        // Gives the condition fragment the list container and filter type before any of the
        // listeners below can fire.
        conditionFragment.setContainer(listContainer, getFilterType());

        // Reset zeroes both index selections in the condition fragment, clears the filter's tags,
        // selections, tag row and reload flags, then requests page one for the emptied filter.
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.track(v);
                if (conditionFragment != null) {
                    conditionFragment.setPriceIndex(0);
                    conditionFragment.setAgeIndex(0);
                }
                clearFilter(getCurrentFilter());
                requestAuctionList(getCurrentFilter());
            }
        });

        editLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickTracker.track(view);
                // The search type sent to EditSearchViewActivity is 0 for an auction list, 2 for a
                // receive-car list, and -1 otherwise, including when no list fragment is current.
                int id = -1;
                BaseListFragment listFragment = getCurrentListFragment();

                if (listFragment instanceof AuctionListFragment) {
                    id = 0;
                } else if (listFragment instanceof ReceiveCarListFragment) {
                    id = 2;
                }

                Intent intent = new Intent(getActivity(), EditSearchViewActivity.class);
                intent.putExtra("type", id);
                // The result returns to onActivityResult under request code 55 and becomes a
                // single search tag.
                startActivityForResult(intent, 55);
            }
        });

        // Central handler for edits made in the condition fragment. It captures the current screen
        // before any branching, because markOtherScreens and the list lookup both key off that
        // screen's id.
        conditionFragment.setChangeListener(new ConditionFragment.FilterChangeListener() {
            @Override
            public void onFilterChanged(CarSearchFilter changedFilter, FilterOption selectedFilter) {
                AuctionFilter filter = (AuctionFilter) changedFilter;
                Screen currentScreen = filterManager.getCurrentScreen();
                boolean isPropertyChanged = isScreenChanged(currentScreen);

                // A screen filter first flags every other screen for reload. If isScreenChanged
                // reports a change, which this base class never does, the list is reloaded through
                // loadFilteredList and nothing else runs.
                if (filter.isScreenFilter()) {
                    markOtherScreens();
                    if (isPropertyChanged) {
                        loadFilteredList(filter, "", false);
                        return;
                    }
                }

                if (filter.isTagMode()) {
                    // resetRequested is read from the condition fragment. When it is set, or the
                    // filter has no tags, the tab row is shown instead of an empty tag row.
                    if (!conditionFragment.resetRequested && filter.tagMap != null && filter.tagMap.size() > 0) {
                        applyTagFilter(filter, selectedFilter);
                    } else {
                        showTabLayout();
                    }
                    applyFilter(filter);
                } else {
                    // Non-tag filters go straight to the list fragment tagged with the current
                    // screen id, or to onFilterUpdated when that screen has no fragment.
                    BaseListFragment fragment = findListFragment(filterManager.getCurrentScreenId());
                    if (fragment != null) {
                        fragment.onEventReceived(filter);
                    } else {
                        onFilterUpdated(filter);
                    }
                }
            }
        });

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int index = tab.getPosition();
                BaseFilterFragment.this.onTabSelected(index);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // not used
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // not used
            }
        });

        // Refresh retries with the condition fragment's current filter, which is applied either
        // locally or as a request.
        progressLayout.setOnRefreshListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.track(v);
                AuctionFilter filter = (AuctionFilter) conditionFragment.getFilter();
                applyFilter(filter);
            }
        });

        // NewFilterActivity receives the filter, the list type and the current screen. Starting it
        // from conditionFragment routes the result for request code 1 to that fragment rather than
        // to this one.
        conditionFragment.setFilterListener(new ConditionFragment.FilterSelectListener() {
            @Override
            public void onFilterSelected(CarSearchFilter filter) {
                Intent intent = new Intent(getActivity(), NewFilterActivity.class);
                intent.putExtra(AuctionFilter.class.getSimpleName(), filter);
                intent.putExtra("isAuctionHall", getListType());
                intent.putExtra("screen", filterManager.getCurrentScreen());
                conditionFragment.startActivityForResult(intent, 1);
            }
        });
    }

    /**
     * When the current screen already has a list fragment, that fragment loads page 1 of 10
     * itself. Otherwise the whole filter is applied, which filters locally or asks filterManager
     * for page 1.
     */
    @Override
    public void loadData() {
        BaseListFragment fragment = findListFragment(filterManager.getCurrentScreenId());
        if (fragment != null) {
            fragment.loadPage(1, 10, false);
        } else {
            applyFilter(getCurrentFilter());
        }
    }

    /**
     * Returns null when no child fragment has that tag.
     */
    protected BaseListFragment findListFragment(String tag) {
        return (BaseListFragment) getChildFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Single dispatch point: a null filter is ignored, a local filter goes to onFilterUpdated
     * without any request, and any other filter triggers requestAuctionList.
     */
    public void applyFilter(AuctionFilter filter) {
        if (null != filter) {
            if (filter.isLocalFilter()) {
                onFilterUpdated(filter);
            } else {
                requestAuctionList(filter);
            }
        }
    }

    public AuctionFilter getCurrentFilter() {
        return conditionFragment != null ? (AuctionFilter) conditionFragment.getFilter() : null;
    }

    /**
     * Tags the filter with "getStandardTab" so that onLoadSuccess can treat the next result as a
     * standard load, which may suppress a tab event. Every reload flag is cleared, so no tab
     * reloads through shouldReloadFromList until markOtherScreens sets flags again. filter must be
     * non-null, because it is used without a check.
     */
    public void requestAuctionList(AuctionFilter filter) {
        filter.setTabName("getStandardTab");
        screenSelected.clear();
        filterManager.loadPage(1, 10, filter);
    }

    /**
     * Hook called before the tab adapter is created.
     */
    protected void initFilterData() {
    }

    /**
     * Cities are stored per user under "currentCitys" followed by the user id, so user 42 reads
     * "currentCitys42". With a null user nothing is read and the title is left as it is.
     */
    protected void loadCachedCities() {
        AuctionFilter carState = (AuctionFilter) conditionFragment.getFilter();
        PreferenceStore cacheStore = new PreferenceStore(getActivity(), "currentCitys");
        if (user != null) {
            carState.setCities(cacheStore.get("currentCitys" + user.getUserId(), List.class));
            updateTitleCity();
        }
    }

    /**
     * Records the index and the previous screen id before letting filterManager select the new
     * screen, so getCurrentScreenId afterwards returns the new id. Standalone pages always request
     * fresh data. Otherwise the first match wins: a screen flagged for reload goes through
     * loadFilteredList if any screens exist; an active selection is cleared and re-requested; or
     * the new screen's existing list fragment replaces the previous one.
     */
    public void onTabSelected(int index) {
        if (tabSelectionSuppressed) {
            // Don't respond to the programmatic tab selection.
            tabLayout.resetIndicator();
            tabSelectionSuppressed = false;
            return;
        }
        setTabIndex(index);
        String preTag = filterManager.getCurrentScreenId();
        filterManager.selectTab(index);
        if (isStandalone()) {
            requestAuctionList(getCurrentFilter());
        } else {
            BaseListFragment currentListFragment = getCurrentListFragment();
            if (shouldReloadFromList()) {
                if (filterManager.getScreens().size() > 0) {
                    loadFilteredList(getCurrentFilter(), preTag, true);
                }
            } else if (hasSelectedFilter(getCurrentFilter())) {
                clearFilter(getCurrentFilter());
                requestAuctionList(getCurrentFilter());
            } else if (currentListFragment != null) {
                showListFragment(currentListFragment, preTag, filterManager.getCurrentScreenId());
            }
        }
    }

    protected void setTabIndex(int index) {
        currentTabIndex = index;
    }

    /**
     * If current screen is selected by filter, should reload the list.
     */
    protected boolean shouldReloadFromList() {
        boolean isSelected = false;
        Boolean selected = screenSelected.get(filterManager.getCurrentScreenId());

        if (null != selected && selected) {
            screenSelected.put(filterManager.getCurrentScreenId(), false);
            isSelected = true;
        }

        if (1 == getFilterType() && isSelected) {
            return !hasSelectedFilter(getCurrentFilter());
        }

        return false;
    }

    /**
     * No-op here, so a flagged screen or a changed screen filter causes no reload unless a
     * subclass overrides this. reuse is true when the call comes from a tab switch.
     */
    protected void loadFilteredList(AuctionFilter filter, String selectedTag, boolean reuse) {
    }

    /**
     * A null filter counts as having no selection.
     */
    protected boolean hasSelectedFilter(AuctionFilter filter) {
        return filter == null ? false : filter.isSelected();
    }

    /**
     * Remove all filters and then reset.
     */
    protected void clearFilter(AuctionFilter filter) {
        // Clears the model first and then the tag row, and brings back the tab row. filter and its
        // tagMap must be non-null.
        filter.tagMap.clear();
        filter.clearSelections();
        flowLayout.removeAllViews();
        flowLayoutBg.setVisibility(View.GONE);
        tabLayout.setVisibility(View.VISIBLE);
        screenSelected.clear();
    }

    /**
     * Always false in this base class, so screen filters only flag the other screens and then
     * continue to the tag or list handling.
     */
    protected boolean isScreenChanged(Screen screen) {
        return false;
    }

    /**
     * With screens A, B and C and B current, the map becomes A=true, B=false, C=true, so a later
     * switch to A or C goes through shouldReloadFromList.
     */
    protected void markOtherScreens() {
        //set selected, so when user selects the tab, will reload the list
        String selectedTag = filterManager.getCurrentScreenId();
        List<Screen> screens = filterManager.getScreens();
        if (screens != null) {
            for (int i = 0; i < screens.size(); i++) {
                String screenId = screens.get(i).getScreenID();
                if (!TextUtils.equals(selectedTag, screenId)) {
                    screenSelected.put(screenId, true);
                } else {
                    screenSelected.put(screenId, false);
                }
            }
        }
    }

    /**
     * Rebuilds the tag row from every list in tagMap, in the map's iteration order, skipping
     * options whose name equals the literal "不限". If every option is skipped, the tab row is shown
     * instead. With a null tagMap the row stays empty and the visibility is not changed.
     */
    protected void showFilterTags(AuctionFilter filter, FilterOption selectedFilter) {
        flowLayout.removeAllViews();
        Map<Integer, List<FilterOption>> tempStrList = filter.tagMap;
        if (tempStrList != null) {
            Object[] values = tempStrList.values().toArray();
            for (int i = 0; i < values.length; i++) {
                List<FilterOption> filterItems = (List<FilterOption>) values[i];
                for (int j = 0; j < filterItems.size(); j++) {
                    FilterOption filterItem = filterItems.get(j);
                    if ("不限".equals(filterItem.getName())) {
                        continue;
                    }
                    flowLayout.addView(createTagView(filter, filterItem));
                }
            }
            if (flowLayout.getChildCount() <= 0) {
                showTabLayout();
            } else {
                showFlowLayout();
            }
        }
    }

    /**
     * The tag row and the tab row occupy the same place; this call and showTabLayout each show one
     * and hide the other.
     */
    protected void showFlowLayout() {
        tabLayout.setVisibility(View.GONE);
        flowLayoutBg.setVisibility(View.VISIBLE);
    }

    protected void showTabLayout() {
        tabLayout.setVisibility(View.VISIBLE);
        flowLayoutBg.setVisibility(View.GONE);
    }

    /**
     * Shows the tag row first; showFilterTags may switch back to the tabs if no tag views end up
     * being added.
     */
    protected void applyTagFilter(AuctionFilter filter, FilterOption selectedFilter) {
        showFlowLayout();
        setDefaultRegion(filter);
        showFilterTags(filter, selectedFilter);
    }

    /**
     * Sets the title to the literal "全国" when the province flag or the city flag is the string
     * "1", or when the filter has any selection. Otherwise the title is left alone.
     */
    protected void setDefaultRegion(AuctionFilter filter) {
        if (filter != null
                && ("1".equals(filter.getProvinceFlag()) || "1".equals(filter.getCityFlag()) || hasSelectedFilter(filter))) {
            setCityText("全国");
        }
    }

    protected void setCityText(String city) {
        leftButton.setText(city);
    }

    /**
     * Removing the last remaining tag also hides the tag row background, but the tab row is not
     * shown again here.
     */
    protected void removeTagView(View view) {
        if (null == view) {
            return;
        }

        if (flowLayout.getChildCount() > 1) {
            flowLayout.removeView(view);
        } else {
            flowLayout.removeView(view);
            flowLayoutBg.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates one chip for tempfilter and stores a TagHolder as the view's tag. A click removes
     * the chip, removes the option from tagMap under its type, rewrites the filter fields for that
     * type, and applies the filter.
     */
    protected View createTagView(final AuctionFilter filter, final FilterOption tempfilter) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_filter_tag_item, flowLayout, false);
        TextView textView = (TextView) view.findViewById(R.id.tv_tab);
        textView.setText(tempfilter.getName());
        TagHolder holder = new TagHolder();
        holder.filter = tempfilter;
        holder.tagView = textView;
        view.setTag(holder);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.track(v);
                removeTagView(v);
                int type = tempfilter.getType();
                // tagMap must hold a list for the option's type; the chip was built from that
                // list.
                filter.tagMap.get(type).remove(tempfilter);
                // Range types 1, 9 and 10 join the remaining options with joinRangeValues, using
                // the bound 25, 50 or 12. When no options remain, min and max reset to 0 and that
                // bound, and the text becomes, for example, "0-25".
                if (type == 1) {
                    List<FilterOption> item = filter.tagMap.get(type);
                    if (item != null && !item.isEmpty()) {
                        String value = NewFilterActivity.joinRangeValues(item, 25);
                        filter.setPriceText(value);
                    } else {
                        filter.setMinPrice(0);
                        filter.setMaxPrice(25);

                        filter.setPriceText("0-25");
                    }
                }

                // Types 2 to 5 rebuild their text from the remaining options with joinValues, or
                // store an empty string when none are left.
                if (type == 2) {
                    List<FilterOption> item = filter.tagMap.get(type);
                    if (item != null && !item.isEmpty()) {
                        String value = NewFilterActivity.joinValues(item);
                        filter.setCategoryText(value);
                    } else {
                        filter.setCategoryText("");
                    }

                }

                if (type == 3) {
                    List<FilterOption> item = filter.tagMap.get(type);
                    if (item != null && !item.isEmpty()) {
                        String value = NewFilterActivity.joinValues(item);
                        filter.setColorText(value);
                    } else {
                        filter.setColorText("");
                    }
                }

                if (type == 4) {
                    List<FilterOption> item = filter.tagMap.get(type);
                    if (item != null && !item.isEmpty()) {
                        String value = NewFilterActivity.joinValues(item);
                        filter.setFuelText(value);
                    } else {
                        filter.setFuelText("");
                    }
                }

                if (type == 5) {
                    List<FilterOption> item = filter.tagMap.get(type);
                    if (item != null && !item.isEmpty()) {
                        String value = NewFilterActivity.joinValues(item);
                        filter.setEquipText(value);
                    } else {
                        filter.setEquipText("");
                    }
                }

                // Types 6 to 8 do not consult tagMap. They drop the tag's value from a
                // comma-joined string read from the filter and store the rest.
                if (type == 6) {
                    String value = removeTagText(filter.getPriceValue(), tempfilter.getValue());
                    filter.setEngineText(value);
                }

                if (type == 7) {
                    String value = removeTagText(filter.getYearValue(), tempfilter.getValue());
                    filter.setTransText(value);
                }

                if (type == 8) {
                    String value = removeTagText(filter.getMileageValue(), tempfilter.getValue());
                    filter.setDriveText(value);
                }

                if (type == 9) {
                    List<FilterOption> item = filter.tagMap.get(type);
                    if (item != null && !item.isEmpty()) {
                        String value = NewFilterActivity.joinRangeValues(item, 50);
                        filter.setYearText(value);
                    } else {
                        filter.setMinYear(0);
                        filter.setMaxYear(50);
                        filter.setYearText("0-50");
                    }
                }

                if (type == 10) {
                    List<FilterOption> item = filter.tagMap.get(type);
                    if (item != null && !item.isEmpty()) {
                        String value = NewFilterActivity.joinRangeValues(item, 12);
                        filter.setMileageText(value);
                    } else {
                        filter.setMinMileage(0);
                        filter.setMaxMileage(12);
                        filter.setMileageText("0-12");
                    }
                }

                // joinNames may return an empty string; both that result and an empty or missing
                // list store "".
                if (type == 12) {
                    List<FilterOption> item = filter.tagMap.get(type);
                    if (item != null && item.size() > 0) {
                        String value = AuctionFilter.joinNames(item);
                        if (TextUtils.isEmpty(value)) {
                            filter.setModelText("");
                        } else {
                            filter.setModelText(value);
                        }
                    } else {
                        filter.setModelText("");
                    }
                }

                // Removes the first brand whose id equals the tag value, then every type-14 model
                // tag belonging to that brand. The tag row is rebuilt only when the brand had
                // selected models, because only then do model chips disappear. The filter's model
                // list is then cleared outright.
                if (type == 13) {
                    String value = tempfilter.getValue();
                    for (int i = 0; i < filter.getBrands().size(); i++) {
                        if (TextUtils.equals(filter.getBrands().get(i).getId(), value)) {
                            Brand brand = filter.getBrands().get(i);
                            filter.getBrands().remove(brand);
                            List<FilterOption> modelList = filter.tagMap.get(14);
                            if (modelList != null && modelList.size() > 0) {
                                // Iterates backwards so that removing an entry does not shift the
                                // indexes still to be visited.
                                for (int k = modelList.size() - 1; k >= 0; k--) {
                                    FilterOption item = modelList.get(k);
                                    if (item.getCarModel() != null && TextUtils.equals(item.getCarModel().getBrandID(), brand.getId())) {
                                        modelList.remove(k);
                                    }
                                }
                            }
                            if (brand.selectmodelList.size() > 0) {
                                showFilterTags(getCurrentFilter(), null);
                            }
                            break;
                        }
                    }
                    filter.setBrands(filter.getBrands());
                    filter.setModels((List<NewCarModel>) null);
                }

                // Removes the first model whose id equals the tag value, then removes the tag's
                // model object from the selected models of every brand with a matching brand id.
                // Each model in the filter must have a non-null id.
                if (type == 14) {
                    String value = tempfilter.getValue();
                    NewCarModel tempmodel = tempfilter.getCarModel();
                    if (null != filter && null != filter.getModels() && filter.getModels().size() > 0) {
                        for (int i = 0; i < filter.getModels().size(); i++) {
                            NewCarModel model = filter.getModels().get(i);
                            if (model.getModelId().equals(value)) {
                                filter.getModels().remove(model);
                                break;
                            }
                        }
                    }
                    filter.setModels(filter.getModels());

                    List<Brand> brands = filter.getBrands();
                    if (null != brands && null != tempmodel) {
                        for (int i = 0; i < brands.size(); i++) {
                            Brand brand = brands.get(i);
                            if (TextUtils.equals(brand.getId(), tempmodel.getBrandID())) {
                                brand.selectmodelList.remove(tempmodel);
                            }
                        }
                    }
                }

                // Types 15 to 18 hold a single text cleared to "", type 19 clears the dealer, and
                // type 20 clears the options and resets the flag.
                if (type == 15) {
                    filter.setTypeText("");
                }

                if (type == 16) {
                    filter.setLevelText("");
                }

                if (type == 17) {
                    filter.setStatusText("");
                }

                if (type == 18) {
                    filter.setSourceText("");
                }

                if (type == 19) {
                    filter.setDealer(null);
                }

                if (type == 20) {
                    filter.setOptions((List) null);
                    filter.setFlag(false);
                }

                // Runs after the change for every type, so the request or local filter sees the
                // updated fields.
                applyFilter(filter);
            }
        });
        return view;
    }

    /**
     * Strips one entry from a comma-joined list. For example, "a,b,c" with value "b" gives "a,c".
     * text must be non-null, because it is split directly.
     */
    protected String removeTagText(String text, String value) {
        // Every part equal to value is removed, not just the first, so "a,b,a" minus "a" gives
        // "b". An empty text gives an empty result.
        List<String> parts = new ArrayList<>();
        for (String part : text.split(",")) {
            if (!part.equals(value)) {
                parts.add(part);
            }
        }
        return TextUtils.join(",", parts);
    }

    /**
     * Attached to each tag view as its tag, so the FilterOption and its TextView can be found from
     * the view.
     */
    public static class TagHolder {
        FilterOption filter;
        TextView tagView;

        protected TagHolder() {
        }
    }

    /**
     * Any load error switches the progress layout to its default error state.
     */
    @Override
    public void onLoadError(Throwable error, int errorType, String msg) {
        progressLayout.showDefaultError(true);
    }

    @Override
    public void removeEmptyViews() {
        progressLayout.showContent();
    }

    /**
     * Handles a page result for the current screen's list fragment. The list reaches the fragment
     * through its arguments under "Auctions", then the tabs are refreshed, the standard-load
     * marker is consumed, and the selected tab is set from filterManager. The fragment must
     * already have an arguments Bundle, because putSerializable is called on it directly.
     */
    @Override
    public void onLoadSuccess(Result<AuctionCarList> result) {
        BaseListFragment fragment = getCurrentListFragment();

        if (fragment != null) {
            Bundle args = fragment.getArguments();

            Serializable list = (Serializable) result.getResultData().getList();

            // Only tab 0 hands the loaded list to the fragment; on any other tab null is stored.
            if (filterManager.getCurrentTab() != 0) {
                list = null;
            }
            Screen screen = filterManager.getCurrentScreen();
            // Time groups are computed against the device clock at the moment the result arrives.
            Date serverDate = new Date();

            if (list != null && "isAuctionHall".equals(getListType())) {
                ArrayList<Auction> auctions = (ArrayList<Auction>) list;

                if (auctions.size() > 0) {
                    for (Auction auction : auctions) {
                        auction.setTimeGroup(AppUtils.getTimeGroup(auction, screen, serverDate));
                    }
                }
            }

            args.putSerializable("Auctions", list);
            fragment.setArguments(args);
            fragment.setTotal(0);

            boolean selectScreen = false;

            List<Screen> list1 = filterManager.getScreens();
            tabAdapter.setScreens(list1);

            // Exactly three screens in an auction-hall list use tab mode 1, and every other case
            // uses mode 0. The indicator never shrinks in either mode.
            if (list1 != null && list1.size() == 3 && "isAuctionHall".equals(getListType())) {
                tabLayout.setTabMode(1);
                tabLayout.setShrinkIndicator(false);
            } else {
                tabLayout.setTabMode(0);
                tabLayout.setShrinkIndicator(false);
            }

            // Consumes the marker set by requestAuctionList, so only the first result after that
            // request counts as a standard load.
            if (getCurrentFilter() != null && "getStandardTab".equals(getCurrentFilter().getTabName())) {
                getCurrentFilter().setTabName(null);
                selectScreen = true;
            }

            // When there is a current screen, the fragment's total comes from that screen. A local
            // filter on a non-standard load empties the tab adapter and shows the list fragment
            // under the current screen id.
            if (screen != null) {
                fragment.setTotal(screen.getTotal());

                if (getCurrentFilter() != null && getCurrentFilter().isLocalFilter() && !selectScreen) {
                    tabAdapter.setScreens(null);
                    showListFragment(fragment, "", filterManager.getCurrentScreenId());
                }
            }

            progressLayout.showContent();
            tabLayout.setSelectedTab(null);
            // The flag is cleared before it may be set again below, so a suppression from an
            // earlier load never survives.
            tabSelectionSuppressed = false;

            // Suppression needs a standard load, a pending filter and the first load since
            // bindViews; the next onTabSelected call is then ignored and pendingFilter is
            // consumed.
            if (selectScreen) {
                if (pendingFilter != null && pendingInitialLoad) {
                    // 初始化时，直接取tab的数据，不选择tab
                    tabSelectionSuppressed = true;
                    pendingFilter = null;
                }
            }

            pendingInitialLoad = false;
            tabLayout.setCurItem(filterManager.getCurrentTab());

            tabAdapter.notifyDataSetChanged();
        } else {
            tabLayout.setSelectedTab(null);
            tabLayout.setCurItem(filterManager.getCurrentTab());
            tabAdapter.notifyDataSetChanged();
            showEmptyView();
            progressLayout.showContent();
        }

        // Runs in both branches, so a pending city is applied after every successful load.
        flushPendingCity();
    }

    protected BaseListFragment getCurrentListFragment() {
        return (BaseListFragment) filterManager.getCurrentFragment();
    }

    /**
     * Does nothing when the activity is gone or finishing. The container's views are removed
     * directly, which also drops an EmptyView. The given fragment then replaces whatever is in the
     * container under newTag; with a null fragment, the fragment tagged preTag is removed instead.
     * commitAllowingStateLoss lets the transaction commit after state is saved, at the risk of
     * losing it on restore.
     */
    protected void showListFragment(Fragment fragment, String preTag, String newTag) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        androidx.fragment.app.FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        Fragment preFragment = fragmentManager.findFragmentByTag(preTag);
        listContainer.removeAllViews();
        if (fragment != null) {
            transaction.replace(R.id.fl_auction_container, fragment, newTag);
        } else if (preFragment != null) {
            transaction.remove(preFragment);
        }

        transaction.commitAllowingStateLoss();
    }

    /**
     * Removes every AuctionListFragment child while other fragment types stay. It then clears the
     * container and adds a clickable EmptyView centered 110dp from the top; a click applies the
     * current filter again. Does nothing when the fragment is detached.
     */
    protected void showEmptyView() {
        if (getActivity() != null) {
            EmptyView emptyView = new EmptyView(getActivity());
            emptyView.setText("当前没有合适的车辆");

            FragmentManager fragmentManager = getChildFragmentManager();
            List<Fragment> fragments = fragmentManager.getFragments();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (fragments != null) {
                for (Fragment fragment : fragments) {
                    if (fragment instanceof AuctionListFragment) {
                        transaction.remove(fragment);
                    }
                }
            }
            transaction.commitAllowingStateLoss();
            listContainer.removeAllViews();
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            params.topMargin = DimenUtils.toPx(getActivity(), 110.0F);
            listContainer.addView(emptyView, params);
            emptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickTracker.track(v);
                    applyFilter(getCurrentFilter());
                }
            });
        }
    }

    /**
     * An empty string counts as nothing pending and is left in place.
     */
    public void flushPendingCity() {
        if (!TextUtils.isEmpty(pendingCity)) {
            highlightTab(pendingCity);
            pendingCity = null;
        }
    }

    /**
     * A missing tab at the found position is ignored.
     */
    public void highlightTab(String filterName) {
        int screenIndex = filterManager.indexOfScreen(filterName);
        // A result of 0 or less selects nothing. Any larger index selects the tab at that position.
        if (screenIndex > 0) {
            TabLayout.Tab tab = tabLayout.getTabAt(screenIndex);

            if (tab != null) {
                tab.select();
            }
        }
    }

    protected Screen getScreen() {
        return filterManager.getCurrentScreen();
    }

    /**
     * Reports the failed result through AppUtils and returns the progress layout to its content
     * state.
     */
    @Override
    public <T> void handleResult(Result<T> result) {
        AppUtils.showResultError(result, getActivity());
        progressLayout.showContent();
    }

    /**
     * Only RESULT_OK results are handled. Code 55 comes from the search screen started in
     * initListeners and becomes a search tag, while code 100 carries cities and possibly a filter.
     * data must be non-null for both.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 55:
                    FilterOption searchItem = (FilterOption) data.getSerializableExtra("search_content");
                    addSearchTag(searchItem);
                    break;
                case 100:
                    applyResultIntent(data);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The title shows the formatted cities. The returned filter, or the current one when the
     * result has none, is cleared of tags and selections and given the cities when present. It is
     * then installed in the condition fragment and applied.
     */
    protected void applyResultIntent(Intent data) {
        List<Region> selectedCitys = (List<Region>) data.getSerializableExtra("currentCitys");
        leftButton.setText(CityFilterBinder.formatCityText(selectedCitys));

        AuctionFilter filter = (AuctionFilter) data.getSerializableExtra(AuctionFilter.class.getSimpleName());
        if (filter == null) {
            filter = getCurrentFilter();
        }

        clearFilter(filter);

        if (selectedCitys != null) {
            filter.setCities(selectedCitys);
        }

        conditionFragment.setFilter(filter);
        applyFilter(filter);
    }

    /**
     * Replaces every existing tag with this one search item. Type 15 sets the type text from the
     * item's name and type 21 sets the item as the selected items. The item is stored in tagMap
     * under its type so its chip can remove it later, and other screens are flagged for reload
     * before the filter is applied.
     */
    public void addSearchTag(final FilterOption item) {
        ArrayList<FilterOption> list = new ArrayList<>();
        list.add(item);
        showFlowLayout();
        AuctionFilter carState = getCurrentFilter();
        carState.tagMap.clear();
        carState.clearSelections();

        if (item.getType() == 15) {
            carState.setTypeText(item.getName());
        } else if (item.getType() == 21) {
            carState.setSelectedItems(list);
        }

        carState.tagMap.put(item.getType(), list);
        if (flowLayout.getChildCount() > 0) {
            flowLayout.removeAllViews();
        }

        flowLayout.addView(createTagView(carState, item));
        markOtherScreens();
        applyFilter(carState);
    }

    public TextView getIndicatorText() {
        return indicatorText;
    }

    public int getTabIndex() {
        return currentTabIndex;
    }

    /**
     * Implements CityFilterBinder.RegionProvider; returns null before the condition fragment
     * exists.
     */
    @Override
    public List<Region> getRegions() {
        return getCurrentFilter() != null ? getCurrentFilter().getRegions() : null;
    }
}
