/*
 * Drives a filter bar of five radio tabs (sort, brand, price or distance, age, and a full filter
 * page), all of which edit one shared CarSearchFilter. Tapping a tab opens a drop-down popup,
 * starts the brand list activity, or hands the filter to FilterSelectListener. Each popup choice
 * writes into the filter, records the chosen FilterOption in filter.lruCache, clears some other
 * cached criteria and then reports through FilterChangeListener. Styling and click handling depend
 * on pageTag (the title, else the fragment tag), while fragmentName picks the labels and the sort
 * list. Every popup dims maskLayout, so the host must call setContainer before any tab is tapped.
 */
package com.aldalor.netauction.auctionhall.filter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.framework.view.rangebar.RangeBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppUtils;
import unnamed.BaseFragment2;
import unnamed.BaseRecyclerAdapter;
import unnamed.CarAuctionHelper;
import unnamed.AuctionFilter;
import unnamed.CarSearchFilter;
import unnamed.DividerDecoration;
import unnamed.FilterOption;
import unnamed.FilterUtils;
import unnamed.PreferenceKeys;
import unnamed.SpaceItemDecoration;
import unnamed.StatService2;

/**
 * Index positions 0 to 4 in radioButtons, normalIcons and selectedIcons refer to the time, age,
 * mileage, score and filter radios in that order. The popups and both tab helpers address radios
 * only by these indices.
 */
public class ConditionFragment extends BaseFragment2 implements View.OnClickListener{
    private RadioButton timeRadio;
    private RadioButton ageRadio;
    private RadioButton mileageRadio;
    private RadioButton scoreRadio;
    private RadioButton filterRadio;
    /**
     * 车龄侧边条
     */
    private TextView ageRangeText;
    private RangeBar ageRangeBar;
    /**
     * 车价侧边条
     */
    private TextView priceRangeText;
    private RangeBar priceRangeBar;
    /**
     * Set true by selectTab and highlightTab. It is also set from FilterUtils.isFilterChanged when
     * the filter page returns a new filter.
     */
    private boolean filterChanged;
    /**
     * 灰色遮罩层
     */
    private FrameLayout maskLayout;

    /**
     * Built in initViews in the fixed order time, age, mileage, score, filter, so radioButtons[2]
     * is the mileage radio and radioButtons[3] the score radio.
     */
    private RadioButton[] radioButtons;
    /**
     * Has four entries, one per sort-style tab. The filter radio at index 4 has no toggle state,
     * and the loops in selectTab and highlightTab stop before it.
     */
    private boolean[] radioToggled;
    /**
     * Icon sets chosen by refreshRadios for the current page: normalIcons for an idle tab,
     * selectedIcons for an active one. Both stay null until refreshRadios has run.
     */
    private int[] normalIcons;
    private int[] selectedIcons;
    /**
     * The single filter instance every popup writes into and every listener receives. setFilter
     * and a result from the filter page replace it outright.
     */
    private CarSearchFilter filter = new CarSearchFilter();
    /**
     * Compared against the AuctionHall and AuctionHistory strings in refreshRadios, onResume,
     * onClick and selectTab. It must be non-null before those run, and refreshRadios fills it from
     * the fragment tag when setTitle was not called.
     */
    private String pageTag;
    /**
     * This field, together with activeIcon, filterIcon and filterBlueIcon, is reassigned by
     * refreshRadios on pages that are neither the hall nor the history. Later clicks and popup
     * dismissals read these fields, so on those pages they show the arrow and header icons.
     */
    private int defaultIcon = R.drawable.auction_radio_icon_right_filter;
    private int activeIcon = R.drawable.auction_icon_filter_up_blue;
    private int arrowDownIcon = R.drawable.auction_header_arrow_down;
    private int arrowUpIcon = R.drawable.auction_header_arrow_up;
    private int rightFilterIcon = R.drawable.radio_icon_right_filter;
    private int upBlueIcon = R.drawable.icon_filter_up_blue;
    private int rightFilter2Icon = R.drawable.radio_icon_right_filter2;
    private int newRightFilter2Icon = R.drawable.new_radio_icon_right_filter2;
    private int filterBlueIcon = R.drawable.filter_blue;
    private int headerFilterIcon = R.drawable.auction_header_filter;
    private int filterIcon = R.drawable.filter;
    private FilterChangeListener changeListener;
    private FilterSelectListener filterListener;
    private PopupWindow sortPopup;
    /**
     * Last position passed to selectTab. Only a tap on the same position again flips that tab's
     * radioToggled entry.
     */
    private int selectedIndex = 0;
    /**
     * Row of sortOptions picked last. Row 0 is the default or smart sort, and updateRadioTexts
     * relabels the time radio only when this is above 0.
     */
    private int sortIndex = 0;
    /**
     * Shared by the price popup and the distance popup, which both hang off the mileage radio. A
     * pick in one therefore moves the highlight in the other.
     */
    private int priceIndex = 0;
    /**
     * Highlighted row in the age popup. Dragging the age range bar resets it to 0 so the
     * unrestricted chip is shown.
     */
    private int ageIndex = 0;
    /**
     * Forwarded as the "type" extra when the brand list activity is started.
     */
    private int type;
    /**
     * Rebuilt by setFragmentName from buildSortOptions. The sort popup's adapter binds directly to
     * this list.
     */
    private ArrayList<FilterOption> sortOptions = new ArrayList<>();
    private String fragmentName;
    /**
     * Copied from the "isReset" boolean extra of a filter page result. It defaults to false when
     * that extra is absent.
     */
    public boolean resetRequested;

    /**
     * Bounds value to the closed range min..max; for example clamp(0, 12, 15) gives 12 and
     * clamp(0, 12, -3) gives 0.
     */
    private static int clamp(int min, int max, int value) {
        return Math.max(Math.min(max, value), min);
    }

    public int getPriceIndex() {
        return priceIndex;
    }

    /**
     * Only stores the row index. The price and distance adapters read it when they bind, so it
     * takes effect the next time one of those popups opens.
     */
    public void setPriceIndex(int priceIndex) {
        this.priceIndex = priceIndex;
    }

    public int getAgeIndex() {
        return ageIndex;
    }

    public void setAgeIndex(int ageIndex) {
        this.ageIndex = ageIndex;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    /**
     * updateRadioTexts shows this row's name on the time radio only when the index is above 0 and
     * inside sortOptions; any other value leaves the default label.
     */
    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    /**
     * Stores the value in fragmentName, not pageTag, through setFragmentName. That call relabels
     * the radios and rebuilds sortOptions, so the radios from initViews must already exist.
     */
    public void setPageTag(String type) {
        setFragmentName(type);
    }

    /**
     * The page title (拍卖大厅/拍卖记录/…) that refreshRadios styles the radios for; without one the
     * fragment's XML tag is used.
     */
    public void setTitle(String title) {
        pageTag = title;
    }

    /**
     * Both listener setters may be skipped; every call site checks the listener for null before
     * invoking it.
     */
    public void setChangeListener(FilterChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    public void setFilterListener(FilterSelectListener filterListener) {
        this.filterListener = filterListener;
    }

    @Override
    public void initViews(View rootView) {
        // Uses the promotion drawable while the promotion period is active, otherwise the primary
        // colour. On pages that are neither hall nor history, refreshRadios later paints the root
        // white.
        if (CarAuctionHelper.isInPromotionPeriod()) {
            rootView.setBackgroundResource(com.rennevel.aldalor.R.drawable.bg_nav_red);
        } else {
            rootView.setBackgroundColor(getResources().getColor(com.easemob.easeui.R.color.colorPrimary));
        }
        timeRadio = (RadioButton) rootView.findViewById(R.id.radio_time);
        ageRadio = (RadioButton) rootView.findViewById(R.id.radio_age);
        mileageRadio = (RadioButton) rootView.findViewById(R.id.radio_mileage);
        scoreRadio = (RadioButton) rootView.findViewById(R.id.radio_score);
        filterRadio = (RadioButton) rootView.findViewById(R.id.radio_filter);
        radioButtons = new RadioButton[]{timeRadio, ageRadio, mileageRadio, scoreRadio, filterRadio};
        // Every tab starts toggled. The first repeat tap on a tab in selectTab therefore flips it
        // to false.
        radioToggled = new boolean[]{true, true, true, true};
        // Must run after the radios are found, because refreshRadios styles them and fills
        // normalIcons and selectedIcons.
        refreshRadios();
    }

    @Override
    public void initListeners() {
        // All five radios share onClick, which switches on the view id.
        timeRadio.setOnClickListener(this);
        ageRadio.setOnClickListener(this);
        mileageRadio.setOnClickListener(this);
        scoreRadio.setOnClickListener(this);
        filterRadio.setOnClickListener(this);
    }


    @Override
    public void onResume()
    {
        super.onResume();
        // On the hall page this restores the filter and age radio icons when the fragment resumes.
        // It undoes the active icon that onClick puts on ageRadio just before the brand list
        // opens.
        if (pageTag.equals(getString(com.rennevel.aldalor.R.string.AuctionHall)))
        {
            filterRadio.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(filterIcon), null);
            ageRadio.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(defaultIcon), null);
        }
    }

    @Override
    public void initData() {

    }

    /**
     * Styles the radios and chooses the icon sets for one of three page kinds: history, hall, or
     * any other title. Taps in selectTab, highlightTab and the popups depend on normalIcons and
     * selectedIcons being set here.
     */
    public void refreshRadios() {
        // pageTag is the title set with setTitle, else the fragment tag.
        if (pageTag == null) {
            pageTag = getTag();
        }
        // On the history page only the time radio is relabelled. Taps there go through selectTab
        // instead of popups.
        if (pageTag.equals(getString(com.rennevel.aldalor.R.string.AuctionHistory))) {
            timeRadio.setText("发布时间");
            timeRadio.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(rightFilterIcon), null);
            timeRadio.setPadding(0, 0, AppUtils.dpToPx(getResources(), 10), 0);
            timeRadio.setGravity(Gravity.CENTER);
            ageRadio.setTextColor(Color.parseColor("#FFFFFF"));
            filterRadio.setTextColor(Color.parseColor("#FFFFFF"));
            // In the history page set the filter slot keeps the same icon in both states; only the
            // four sort tabs switch between the right-filter and up-blue icons.
            normalIcons = new int[]{rightFilterIcon, rightFilterIcon, rightFilterIcon, rightFilterIcon, rightFilter2Icon};
            selectedIcons = new int[]{upBlueIcon, upBlueIcon, upBlueIcon, upBlueIcon, rightFilter2Icon};
        } else {
            // Labels come from fragmentName, not from pageTag, so this call does not depend on
            // which page branch follows.
            updateRadioTexts();
            if (pageTag.equals(getString(com.rennevel.aldalor.R.string.AuctionHall)))
            {
                timeRadio.setTextColor(Color.parseColor("#FFFFFF"));
                ageRadio.setTextColor(Color.parseColor("#FFFFFF"));
                scoreRadio.setTextColor(Color.parseColor("#FFFFFF"));
                mileageRadio.setTextColor(Color.parseColor("#FFFFFF"));
                filterRadio.setTextColor(Color.parseColor("#FFFFFF"));

                timeRadio.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(defaultIcon), null);
                ageRadio.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(defaultIcon), null);
                mileageRadio.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(defaultIcon), null);
                scoreRadio.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(defaultIcon), null);
                filterRadio.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(filterIcon), null);
                timeRadio.setPadding(AppUtils.dpToPx(getResources(), 15), 0, AppUtils.dpToPx(getResources(), 5), 0);

                // The filter slot uses the same icon in both sets, so highlightTab and selectTab
                // never change the filter radio's icon on the hall page.
                normalIcons = new int[]{defaultIcon, defaultIcon, defaultIcon, defaultIcon, newRightFilter2Icon};
                selectedIcons = new int[]{activeIcon, activeIcon, activeIcon, activeIcon, newRightFilter2Icon};
            }
            else
            {
                // These reassignments change fields read by later code, so onClick, onResume and
                // each popup's dismiss listener use the header and arrow icons from this point on.
                filterIcon = headerFilterIcon;
                filterBlueIcon = headerFilterIcon;
                defaultIcon = arrowDownIcon;
                activeIcon = arrowUpIcon;
                timeRadio.setTextColor(getResources().getColor(com.welvarex.card.R.color.black));
                ageRadio.setTextColor(getResources().getColor(com.welvarex.card.R.color.black));
                scoreRadio.setTextColor(getResources().getColor(com.welvarex.card.R.color.black));
                mileageRadio.setTextColor(getResources().getColor(com.welvarex.card.R.color.black));
                filterRadio.setTextColor(getResources().getColor(com.welvarex.card.R.color.black));
                if (rootView != null)
                {
                    rootView.setBackgroundColor(getResources().getColor(com.welvarex.card.R.color.white));
                }
                timeRadio.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(defaultIcon), null);
                ageRadio.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(defaultIcon), null);
                mileageRadio.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(defaultIcon), null);
                scoreRadio.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(defaultIcon), null);
                filterRadio.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(filterIcon), null);
                timeRadio.setPadding(AppUtils.dpToPx(getResources(), 15), 0, AppUtils.dpToPx(getResources(), 5), 0);

                normalIcons = new int[]{defaultIcon, defaultIcon, defaultIcon, defaultIcon, filterIcon};
                // Every slot of selectedIcons, including the filter slot, uses the up-arrow icon
                // on these pages.
                selectedIcons = new int[]{arrowUpIcon, arrowUpIcon, arrowUpIcon, arrowUpIcon, arrowUpIcon};
            }
        }
    }

    /**
     * Chooses the time, age, mileage and score labels from fragmentName. The receive-car hall
     * relabels mileage as a distance-to-expected-price tab and hides the score radio's parent. The
     * last step puts a picked sort name back on the time radio.
     */
    private void updateRadioTexts()
    {
        if (isAuctionHallFragment())
        {
            timeRadio.setText("默认排序");
            ageRadio.setText("品牌");
            mileageRadio.setText("价格");
            scoreRadio.setText("车龄");
        }
        else if (isReceiveCarHallFragment())
        {
            timeRadio.setText("默认排序");
            ageRadio.setText("品牌");
            mileageRadio.setText("距离心理价");
            ((ViewGroup)scoreRadio.getParent()).setVisibility(View.GONE);
        }
        else
        {
            timeRadio.setText("智能排序");
            ageRadio.setText("品牌");
            mileageRadio.setText("车价");
            scoreRadio.setText("车龄");
            ((ViewGroup)scoreRadio.getParent()).setVisibility(View.VISIBLE);
        }
        // The bounds check keeps a stale sortIndex from a longer list out of range. Index 0 is
        // skipped so the branch-specific default label stays.
        if (sortIndex > 0 && sortIndex < sortOptions.size())
        {
            timeRadio.setText(sortOptions.get(sortIndex).getName());
        }
    }

    private boolean isAuctionHallFragment() {
        // Compares with the constant first, so a null fragmentName simply gives false.
        return "AuctionHallFragment".equals(fragmentName);
    }

    private boolean isReceiveCarHallFragment() {
        return "ReceiveCarHallFragment".equals(fragmentName);
    }

    /**
     * True for either hall name. buildSortOptions, updateRadioTexts and the sort callback use it
     * to switch between the hall and non-hall variants.
     */
    private boolean isHallFragment() {
        return isAuctionHallFragment() || isReceiveCarHallFragment();
    }

    /**
     * Resets only the time label and sortIndex. The sort value already stored in the filter
     * through setPriceMin is left as it is.
     */
    public void resetSort() {
        timeRadio.setText("默认排序");
        sortIndex = 0;
    }

    /**
     * Routes a tap by page: on the history page the four sort tabs go through selectTab. On every
     * other page they open popups or the brand list. In both cases the filter tab passes the
     * filter to filterListener.
     */
    @Override
    public void onClick(final View v) {
        StatService2.logViewClick(v);
        if (pageTag.equals(getString(com.rennevel.aldalor.R.string.AuctionHistory))) {
            // Disabling first means only branches that re-enable it leave the filter enabled. On
            // the history page that is only the filter tab.
            filter.setEnabled(false);
            switch (v.getId()) {
                case R.id.radio_time:
                    if (pageTag.equals(getString(com.rennevel.aldalor.R.string.AuctionHistory)))
                    {
                        selectTab(0);
                    }
                    break;
                case R.id.radio_age:
                    selectTab(1);
                    break;
                case R.id.radio_mileage:
                    selectTab(2);
                    break;
                case R.id.radio_score:
                    selectTab(3);
                    break;
                case R.id.radio_filter:
                    filter.setEnabled(true);
                    // The radio is shown checked only while the filter differs from its default
                    // state.
                    filterRadio.setChecked(!filter.isDefault());
                    if (filterListener != null) {
                        filterListener.onFilterSelected(filter);
                    }
                    break;
            }
        } else {
            filter.setEnabled(false);
            switch (v.getId()) {
                case R.id.radio_time:
                    if (pageTag.equals(getString(com.rennevel.aldalor.R.string.AuctionHistory)))
                    {
                        selectTab(0);
                    }
                    else
                    {
                        // The popup and the highlight are applied together. The popup's dismiss
                        // listener later puts the time radio back to defaultIcon.
                        showSortPopup(v);
                        highlightTab(0);
                    }
                    break;
                case R.id.radio_age:
                    // The active icon stays until onResume or refreshRadios resets ageRadio.
                    ageRadio.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            getResources().getDrawable(activeIcon), null);
                    AppUtils.trackEvent(PreferenceKeys.Event.BRAND_CLICK);
                    Intent intent = new Intent(getActivity(), AuctionBrandListActivity.class);
                    intent.putExtra("type", type);
                    // The current filter travels under the CarSearchFilter simple class name so
                    // the brand list can start from the current choices.
                    intent.putExtra(CarSearchFilter.class.getSimpleName(), filter);
                    // Request code 0 is what onActivityResult treats as a brand list result; every
                    // other code is read as a filter page result.
                    startActivityForResult(intent, 0);
                    filter.setEnabled(true);
                    break;

                case R.id.radio_mileage:
                    // The receive-car hall shows the distance options here; other pages show the
                    // price options. Both popups use priceIndex for their highlight.
                    if (isReceiveCarHallFragment())
                    {
                        showDistancePopup(mileageRadio);
                    }
                    else
                    {
                        showPricePopup(mileageRadio);
                    }
                    highlightTab(2);
                    filter.setEnabled(true);
                    break;
                case R.id.radio_score:
                    showAgePopup(scoreRadio);
                    highlightTab(3);
                    filter.setEnabled(true);
                    break;
                case R.id.radio_filter:
                    AppUtils.trackEvent(PreferenceKeys.Event.FILTER_CLICK);
                    // Enabled before the checked state is computed and before the listener
                    // receives the filter.
                    filter.setEnabled(true);
                    filterRadio.setChecked(!filter.isDefault());
                    filterRadio.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(filterBlueIcon), null);
                    if (filterListener != null) {
                        filterListener.onFilterSelected(filter);
                    }
                    break;
            }
        }
    }

    /**
     * Shows the age choices as a grid of preset chips plus a 0 to 12 range bar inside a drop-down
     * under v. A chip applies at once, while the bar only writes into the filter and unlocks
     * confirm. Confirm then records a mode 1 option and reports it. onClick passes scoreRadio,
     * which makes AgeOptionAdapter highlight by ageIndex.
     */
    private void showAgePopup(View v) {
        ArrayList<FilterOption> options = new ArrayList<>();
        // Each preset is name, min, max and type 10. The unrestricted chip spans the whole 0..12
        // range, and the last chip also ends at 12.
        options.add(new FilterOption("不限", 0, 12, 10));
        options.add(new FilterOption("1年以内", 0, 1, 10));
        options.add(new FilterOption("1-3年", 1, 3, 10));
        options.add(new FilterOption("3-5年", 3, 5, 10));
        options.add(new FilterOption("5-8年", 5, 8, 10));
        options.add(new FilterOption("8-10年", 8, 10, 10));
        options.add(new FilterOption("10年以上", 10, 12, 10));

        // Inflated without a parent because the view becomes the PopupWindow's content.
        final View content = LayoutInflater.from(getContext()).inflate(R.layout.choose_car_age, null);
        RecyclerView rvPrice = content.findViewById(R.id.recycle_view_price);
        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(AppUtils.dpToPx(getResources(), 11), AppUtils.dpToPx(getResources(), 10), AppUtils.dpToPx(getResources(), 11));
        rvPrice.addItemDecoration(spaceItemDecoration);
        ageRangeText = content.findViewById(R.id.tv_age_range);
        ageRangeBar = content.findViewById(R.id.rb_age);
        final PopupWindow popupWindow = new PopupWindow();
        final TextView btnConfirm = content.findViewById(R.id.confim);
        // Confirm stays disabled until the range bar reports a change.
        btnConfirm.setEnabled(false);
        GridLayoutManager manager = new GridLayoutManager(getContext(), 3);
        rvPrice.setLayoutManager(manager);
        // Comparing the anchor with scoreRadio inside the adapter selects ageIndex for the
        // highlight.
        final AgeOptionAdapter adapter = new AgeOptionAdapter(getActivity(), options, v);
        rvPrice.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<FilterOption>() {

            @Override
            public void onItemClick(View view, int position, FilterOption filterOption) {
                // Puts the score radio back to its idle icon while keeping its checked state.
                setRadioIcon(radioButtons[3], normalIcons[3]);
                ageIndex = position;
                adapter.notifyDataSetChanged();
                // The preset's bounds are formatted against the bar's upper bound of 12. The same
                // string goes to setYearRange and to the tracked event.
                String range = CarSearchFilter.formatRange(filterOption.getMin(), filterOption.getMax(), 12);
                filter.setYearRange(range);
                // Mode 0 marks a preset pick. On the next open the restore code then resets the
                // bar to the full range instead of custom pins.
                filterOption.mode = 0;
                // applyOption makes this option the only entry for type 10 and clears the car and
                // extra filters before the listener runs.
                applyOption(filterOption);                if (changeListener != null) {
                    changeListener.onFilterChanged(filter, filterOption);
                }
                popupWindow.dismiss();
                AppUtils.trackEventValue(PreferenceKeys.Event.AGE_SELECT, range);
            }

            @Override
            public boolean onItemLongClick(View view, int position, FilterOption filterOption) {
                return false;
            }
        });
        // Restores the bar from the last recorded age option; nothing is restored when no age
        // option has been recorded yet. The pins are set before the change listener is attached,
        // so this restore cannot reach the handler below.
        List<FilterOption> yearOptions = filter.lruCache.get(10);
        if (!(yearOptions == null || yearOptions.isEmpty()))
        {
            FilterOption option = yearOptions.get(0);
            if (option.mode == 0)
            {
                ageRangeBar.setRangePinsByIndices(0, 12);
                ageRangeText.setText(FilterUtils.formatRange(0, 12, 12, "年"));
            }
            else
            {
                // A mode 1 option came from confirm, so the pins come from the two filter fields
                // that the range handler writes.
                ageRangeBar.setRangePinsByIndices(filter.getMileageMin(), filter.getYearMax());
                ageRangeText.setText(FilterUtils.formatRange(filter.getMileageMin(), filter.getYearMax(), 12, "年"));
            }
        }
        ageRangeBar.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {

            @Override
            public void onRangeChanged(RangeBar rangeBar, int leftPinIndex, int rightPinIndex, boolean isDragged) {
                // The id check ties the handler to the age bar only.
                if (rangeBar.getId() == R.id.rb_age)
                {
                    // Pin indices are clamped into 0..12 before use. An out-of-range index, for
                    // example 13, is stored and displayed as 12.
                    leftPinIndex = clamp(0, 12, leftPinIndex);
                    rightPinIndex = clamp(0, 12, rightPinIndex);
                    // The full 0..12 span is shown in the neutral colour and any narrower span in
                    // the highlight colour.
                    if (leftPinIndex == 0 && rightPinIndex == 12)
                    {
                        ageRangeText.setTextColor(Color.parseColor("#222222"));
                    }
                    else
                    {
                        ageRangeText.setTextColor(Color.parseColor("#00A7EA"));
                    }
                    ageRangeText.setText(FilterUtils.formatRange(leftPinIndex, rightPinIndex, 12, "年"));
                    String range = CarSearchFilter.formatRange(leftPinIndex, rightPinIndex, 12);
                    // The left and right pins go to setMileageMin and setYearMax. The restore
                    // branch and confirm read the same pair, so all three places must change
                    // together.
                    filter.setMileageMin(leftPinIndex);
                    filter.setYearMax(rightPinIndex);
                    filter.setYearRange(range);
                    btnConfirm.setBackgroundResource(R.drawable.bg_button_sure_blue);
                    btnConfirm.setEnabled(true);
                    // Moving the bar returns the grid highlight to row 0, the unrestricted chip,
                    // because a custom span matches no preset.
                    ageIndex = 0;
                    adapter.notifyDataSetChanged();
                    AppUtils.trackEventValue(PreferenceKeys.Event.AGE_RANGE_CHANGE, range);
                }
            }});
        btnConfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                // The option's name is the formatted range. Its min and max are the stored pins,
                // and it has type 10. For example, pins 2 and 6 give min 2 and max 6.
                FilterOption option = new FilterOption(FilterUtils.formatRange(filter.getMileageMin(),
                        filter.getYearMax(), 12, "年"),
                        filter.getMileageMin(), filter.getYearMax(), 10);
                // Mode 1 tells the next open to restore the custom pins instead of the full range.
                option.mode = 1;
                applyOption(option);
                if (changeListener != null)
                {
                    changeListener.onFilterChanged(filter, option);
                }
                popupWindow.dismiss();
                setRadioIcon(radioButtons[3], normalIcons[3]);
                // applyOption has already cleared these; calling it again here follows the
                // dismissal.
                clearCarFilters();
            }
        });

        // The popup spans the full width and wraps the content height.
        popupWindow.setContentView(content);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // A focusable popup with outside touch and a background drawable closes on touches outside
        // it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(com.easemob.easeui.R.style.AnimTop2);
        // ACTION_OUTSIDE also dismisses explicitly and consumes the event; every other event goes
        // on to the popup's normal handling.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popupWindow.dismiss();
                    return true;
                }
                return false;
            }
        });
        // Clears the dim first and skips the icon reset once the fragment has no context.
        // getResources needs an attached fragment.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                maskLayout.setForeground(new ColorDrawable(Color.TRANSPARENT));
                if (getContext() == null)
                {
                    return;
                }
                scoreRadio.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(defaultIcon), null);
            }
        });
        // Half-transparent black foreground over the host container while the popup is open; the
        // dismiss listener sets it back to transparent.
        maskLayout.setForeground(new ColorDrawable(0x80000000));
        popupWindow.showAsDropDown(v, 0, 0);
    }

    /**
     * Works like showAgePopup, with type 9 and an upper bound of 50. It reads and writes the
     * setYearMin and setPriceMax pair, and priceIndex drives the highlight.
     */
    private void showPricePopup(View anchor) {
        ArrayList<FilterOption> options = new ArrayList<>();
        // Each preset is name, min, max and type 9. The unrestricted chip and the top chip both
        // end at the bar's maximum of 50.
        options.add(new FilterOption("不限", 0, 50, 9));
        options.add(new FilterOption("3万以下", 0, 3, 9));
        options.add(new FilterOption("3-5万", 3, 5, 9));
        options.add(new FilterOption("5-7万", 5, 7, 9));
        options.add(new FilterOption("7-10万", 7, 10, 9));
        options.add(new FilterOption("10-15万", 10, 15, 9));
        options.add(new FilterOption("15-20万", 15, 20, 9));
        options.add(new FilterOption("20万以上", 20, 50, 9));

        final View content = LayoutInflater.from(getContext()).inflate(R.layout.choose_car_price, null);
        RecyclerView rvPrice = content.findViewById(R.id.recycle_view_price);
        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(AppUtils.dpToPx(getResources(), 11), AppUtils.dpToPx(getResources(), 10), AppUtils.dpToPx(getResources(), 11));
        rvPrice.addItemDecoration(spaceItemDecoration);
        priceRangeText = content.findViewById(R.id.tv_price_range);
        priceRangeBar = content.findViewById(R.id.rb_price);
        final TextView btnConfirm = content.findViewById(R.id.confim);
        btnConfirm.setEnabled(false);
        GridLayoutManager manager = new GridLayoutManager(getContext(), 3);
        rvPrice.setLayoutManager(manager);
        // The anchor is mileageRadio, not scoreRadio, so the shared adapter highlights by
        // priceIndex.
        final AgeOptionAdapter adapter = new AgeOptionAdapter(getActivity(), options, anchor);
        rvPrice.setAdapter(adapter);
        // As in the age popup, the pins are restored before the change listener below is attached.
        List<FilterOption> priceOptions = filter.lruCache.get(9);
        if (!(priceOptions == null || priceOptions.isEmpty()))
        {
            FilterOption option = priceOptions.get(0);
            if (option.mode == 0)
            {
                priceRangeBar.setRangePinsByIndices(0, 50);
                priceRangeText.setText(FilterUtils.formatRange(0, 50, 50, "万元"));
            }
            else
            {
                priceRangeBar.setRangePinsByIndices(filter.getYearMin(), filter.getPriceMax());
                priceRangeText.setText(FilterUtils.formatRange(filter.getYearMin(), filter.getPriceMax(), 50, "万元"));
            }
        }
        // Created before the item listener so the listener can dismiss it.
        final PopupWindow popupWindow = new PopupWindow();
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<FilterOption>() {

            @Override
            public void onItemClick(View view, int position, FilterOption filterOption) {
                setRadioIcon(radioButtons[2], normalIcons[2]);
                priceIndex = position;
                adapter.notifyDataSetChanged();
                String range = CarSearchFilter.formatRange(filterOption.getMin(), filterOption.getMax(), 50);
                filter.setPriceRange(range);
                filterOption.mode = 0;
                applyOption(filterOption);                if (changeListener != null) {
                    changeListener.onFilterChanged(filter, filterOption);
                }
                popupWindow.dismiss();
                AppUtils.trackEventValue(PreferenceKeys.Event.PRICE_SELECT, range);
            }

            @Override
            public boolean onItemLongClick(View view, int position, FilterOption filterOption) {
                return false;
            }
        });
        priceRangeBar.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {
            @Override
            public void onRangeChanged(RangeBar rangeBar, int leftPinIndex, int rightPinIndex, boolean isDragged) {
                // Pins are clamped into 0..50, and the full span keeps the neutral text colour.
                if(rangeBar.getId()==R.id.rb_price){
                    leftPinIndex = clamp(0, 50, leftPinIndex);
                    rightPinIndex = clamp(0, 50, rightPinIndex);
                    if (leftPinIndex == 0 && rightPinIndex == 50)
                    {
                        priceRangeText.setTextColor(Color.parseColor("#222222"));
                    }
                    else
                    {
                        priceRangeText.setTextColor(Color.parseColor("#00A7EA"));
                    }
                    priceRangeText.setText(FilterUtils.formatRange(leftPinIndex, rightPinIndex, 50, "万元"));
                    String range = CarSearchFilter.formatRange(leftPinIndex, rightPinIndex, 50);
                    // The range string, left pin and right pin are written here, but the option is
                    // only recorded when confirm is tapped.
                    filter.setPriceRange(range);
                    filter.setYearMin(leftPinIndex);
                    filter.setPriceMax(rightPinIndex);
                    btnConfirm.setBackgroundResource(R.drawable.bg_button_sure_blue);
                    btnConfirm.setEnabled(true);
                    // Resets the highlight to the unrestricted chip because a dragged span matches
                    // no preset.
                    priceIndex = 0;
                    adapter.notifyDataSetChanged();
                    AppUtils.trackEventValue(PreferenceKeys.Event.PRICE_RANGE_CHANGE, range);
                }
            }});
        btnConfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                // Rebuilds the option from the stored pins with mode 1 and type 9. For example,
                // pins 5 and 20 give min 5 and max 20.
                FilterOption option = new FilterOption(FilterUtils.formatRange(filter.getYearMin(),
                        filter.getPriceMax(), 50, "万元"),
                        filter.getYearMin(), filter.getPriceMax(), 9);
                option.mode = 1;
                applyOption(option);
                if (changeListener != null)
                {
                    changeListener.onFilterChanged(filter, option);
                }
                popupWindow.dismiss();
                setRadioIcon(radioButtons[2], normalIcons[2]);
                clearCarFilters();
            }
        });
        popupWindow.setContentView(content);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(com.easemob.easeui.R.style.AnimTop2);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popupWindow.dismiss();
                    return true;
                }
                return false;
            }
        });
        // As in the age popup, the dim is cleared before the context check and the mileage radio
        // icon is reset after it.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                maskLayout.setForeground(new ColorDrawable(Color.TRANSPARENT));
                if (getContext() == null)
                {
                    return;
                }
                mileageRadio.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(defaultIcon), null);
            }
        });
        maskLayout.setForeground(new ColorDrawable(0x80000000));
        popupWindow.showAsDropDown(anchor, 0, 0);
    }


    /**
     * Shows a single-column list of four distance choices under anchor. A tap writes the choice's
     * value into the filter, records it under type 19 and reports it. There is no range bar or
     * confirm button.
     */
    private void showDistancePopup(View anchor)
    {
        ArrayList<FilterOption> options = new ArrayList<>();
        // The unrestricted row carries a null value, so picking it passes null to
        // setDistanceExpectPrice.
        options.add(new FilterOption("不限", null, 19));
        options.add(new FilterOption("接近心理价", "1", 19));
        options.add(new FilterOption("低于心理价", "0", 19));
        options.add(new FilterOption("达到心理价", "2", 19));

        final View content = LayoutInflater.from(getContext()).inflate(R.layout.choose_distance_price, null);
        RecyclerView rvPrice = content.findViewById(R.id.recycle_view_price);
        DividerDecoration dividerDecoration = new DividerDecoration(getActivity(), 1, 1, 0xFFEEEEEE);
        rvPrice.addItemDecoration(dividerDecoration);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        rvPrice.setLayoutManager(manager);
        // DistanceOptionAdapter highlights by priceIndex, the same index the price popup uses.
        final DistanceOptionAdapter adapter = new DistanceOptionAdapter(getActivity(), options, anchor);
        rvPrice.setAdapter(adapter);
        final PopupWindow popupWindow = new PopupWindow();
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<FilterOption>() {

            @Override
            public void onItemClick(View view, int position, final FilterOption filterOption) {
                setRadioIcon(radioButtons[2], normalIcons[2]);
                priceIndex = position;
                adapter.notifyDataSetChanged();
                filter.setDistanceExpectPrice(filterOption.getValue());
                // No mode is set here. Only the age and price popups read a recorded option's
                // mode.
                applyOption(filterOption);
                if (changeListener != null) {
                    changeListener.onFilterChanged(filter, filterOption);
                }
                popupWindow.dismiss();
            }

            @Override
            public boolean onItemLongClick(View view, int position, FilterOption filterOption) {
                return false;
            }
        });
        popupWindow.setContentView(content);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(com.easemob.easeui.R.style.AnimTop2);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popupWindow.dismiss();
                    return true;
                }
                return false;
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                maskLayout.setForeground(new ColorDrawable(Color.TRANSPARENT));
                if (getContext() == null)
                {
                    return;
                }
                mileageRadio.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(defaultIcon), null);
            }
        });
        maskLayout.setForeground(new ColorDrawable(0x80000000));
        popupWindow.showAsDropDown(anchor, 0, 0);
    }

    /**
     * Keeps exactly one recorded option per type: the list under option.getType() is created or
     * emptied, then filled with this option. For example, picking the second price chip leaves
     * lruCache[9] holding only that chip. The car and extra filters are then cleared.
     */
    private void applyOption(FilterOption option) {
        List<FilterOption> lruList = filter.lruCache.get(option.getType());
        if (lruList == null)
        {
            lruList = new ArrayList<>();
            filter.lruCache.put(option.getType(), lruList);
        }
        else
        {
            lruList.clear();
        }
        lruList.add(option);
        clearCarFilters();
        clearExtraFilters();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null) {
            // Request 0 is the brand list started from the ageRadio tap. Any other request code
            // carries a complete replacement filter from the filter page, under AuctionFilter.
            if (requestCode == 0)
            {
                boolean isHall = pageTag.equals(getString(com.rennevel.aldalor.R.string.AuctionHall));
                // The four lists are read as raw ArrayLists from fixed extra names. A missing
                // extra stores null.
                ArrayList brandlist = (ArrayList) data.getSerializableExtra("brandlist");
                ArrayList serieslist = (ArrayList) data.getSerializableExtra("serieslist");
                ArrayList checklist = (ArrayList) data.getSerializableExtra("checklist");
                ArrayList serieschecklist = (ArrayList) data.getSerializableExtra("serieschecklist");
                // The full brand and series lists are cached under keys 13 and 14. The checked
                // entries go into the filter itself.
                filter.lruCache.put(13, brandlist);
                filter.lruCache.put(14, serieslist);
                // The car filters are cleared before the new brands are set, so the new brand
                // selection survives the clear.
                clearCarFilters();
                filter.setBrands(checklist);
                filter.setNewCarModels(serieschecklist);
                clearExtraFilters();
                if (changeListener != null)
                {
                    changeListener.onFilterChanged(filter, new FilterOption());
                }
            }
            else {
                CarSearchFilter newFilter = (CarSearchFilter) data.getSerializableExtra(AuctionFilter.class.getSimpleName());
                resetRequested = data.getBooleanExtra("isReset", false);
                // Compared before the field is replaced, so the result reflects the old filter
                // against the new one.
                filterChanged = FilterUtils.isFilterChanged(filter, newFilter);
                // Replaces the shared instance. Popups opened later write into this new object.
                filter = newFilter;
                filterRadio.setChecked(!newFilter.isDefault());
                if (changeListener != null) {
                    changeListener.onFilterChanged(filter, new FilterOption());
                }
            }

        }
    }

    /**
     * Drops cached entries 15 and 21, empties the search word and clears the label items.
     * applyOption, both confirm buttons and the brand result all call it.
     */
    private void clearCarFilters()
    {
        filter.lruCache.remove(15);
        filter.lruCache.remove(21);
        filter.setSearchWord("");
        filter.setLabelItems((List) null);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the inherited layoutRes for this bar; the fragment lifecycle runs onCreate before
        // the view is created.
        layoutRes = R.layout.fragment_condition2;
    }

    /**
     * Drops cached entries 16, 17 and 18 and resets three string fields to empty. It runs after
     * every recorded option and after a brand result.
     */
    private void clearExtraFilters()
    {
        filter.lruCache.remove(16);
        filter.lruCache.remove(17);
        filter.lruCache.remove(18);
        filter.hasBid = "";
        filter.hasFollow = "";
        filter.detectedByCzb = "";
    }

    @Override
    public void refreshData() {

    }

    /**
     * Lists sortOptions in a drop-down under anchor. A pick relabels the time radio, stores the
     * parsed value through setPriceMin, reports the change and records sortIndex. The popup is
     * kept in sortPopup because the item and touch callbacks dismiss it through that field.
     */
    private void showSortPopup(View anchor) {
        final View content = LayoutInflater.from(getContext()).inflate(R.layout.auction_inteagent_recycle, null);
        RecyclerView rvPrice = content.findViewById(R.id.auction_recycle);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        rvPrice.setLayoutManager(manager);
        // The adapter holds the sortOptions list in place when the popup opens. A later
        // setFragmentName swaps the field but not this popup's list.
        final SmartSortAdapter adapter = new SmartSortAdapter(getActivity(), sortOptions);
        rvPrice.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<FilterOption>() {

            @Override
            public void onItemClick(View view, int position, FilterOption filterOption) {
                timeRadio.setText(filterOption.getName());
                setRadioIcon(radioButtons[0], normalIcons[0]);
                // Every sort value is an integer string, for example "20" for the second age sort,
                // and it is stored with setPriceMin.
                filter.setPriceMin(Integer.parseInt(filterOption.getValue()));
                if (changeListener != null) {
                    if (isHallFragment())
                    {
                        // For hall fragments, initialized is true only during the listener call
                        // and is set back to false right after.
                        filter.setInitialized(true);
                        changeListener.onFilterChanged(filter, filterOption);
                        filter.setInitialized(false);
                    }
                    else
                    {
                        changeListener.onFilterChanged(filter, filterOption);
                    }
                }
                // The rebind runs on the next layout pass, after sortIndex below is updated, so
                // the new row gets the highlight.
                if (position != sortIndex) {
                    adapter.notifyDataSetChanged();
                }
                sortIndex = position;
                sortPopup.dismiss();
                AppUtils.trackEventValue(PreferenceKeys.Event.SORT_SELECT, filterOption.getName());
            }

            @Override
            public boolean onItemLongClick(View view, int position, FilterOption filterOption) {
                return false;
            }
        });
        // Assigned after the item listener is registered but before the popup is shown, so
        // sortPopup is set before any row can be tapped.
        sortPopup = new PopupWindow();
        sortPopup.setContentView(content);
        sortPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        sortPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        sortPopup.setFocusable(true);
        sortPopup.setOutsideTouchable(true);
        sortPopup.setBackgroundDrawable(new BitmapDrawable());
        sortPopup.setAnimationStyle(com.easemob.easeui.R.style.AnimTop2);
        sortPopup.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    sortPopup.dismiss();
                    return true;
                }
                return false;
            }
        });
        sortPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Skips clearing the mask and resetting the icon once the activity is finished.
                if (AppUtils.isActivityFinished(getActivity()))
                {
                    return;
                }
                maskLayout.setForeground(new ColorDrawable(Color.TRANSPARENT));
                timeRadio.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(defaultIcon), null);
            }
        });
        maskLayout.setForeground(new ColorDrawable(0x80000000));
        sortPopup.showAsDropDown(anchor, 0, 0);
    }

    @NonNull
    private ArrayList<FilterOption> buildSortOptions() {
        ArrayList<FilterOption> options = new ArrayList<FilterOption>();
        if (isHallFragment())
        {
            options.add(new FilterOption("默认排序", "0"));
        }
        else
        {
            options.add(new FilterOption("智能排序", "0"));
        }
        options.add(new FilterOption("车龄最短", "2"));
        options.add(new FilterOption("车龄最长", "20"));
        options.add(new FilterOption("里程最少", "3"));
        options.add(new FilterOption("里程最多", "30"));
        // The else-if is reached only for hall pages, and only the receive-car hall adds the two
        // negative-valued rows.
        if (!isHallFragment())
        {
            options.add(new FilterOption("最近发布", "1"));
        }
        else if (isReceiveCarHallFragment())
        {
            options.add(new FilterOption("发布最短", "-1"));
            options.add(new FilterOption("发布最长", "-2"));
        }

        return options;
    }

    /**
     * Holder for one sort row: its label and the icon shown only on the selected row.
     */
    class SmartSortHolder extends BaseRecyclerAdapter.BaseViewHolder {
        private final ImageView smartSortIcon;
        private final TextView smartSortText;

        public SmartSortHolder(View itemView) {
            super(itemView);
            smartSortIcon = itemView.findViewById(R.id.smart_sort_img);
            smartSortText = itemView.findViewById(R.id.smart_sort_text);
        }
    }

    /**
     * Shared by the chip grid and the distance list. selectedImage is used only by
     * DistanceOptionAdapter.
     */
    class OptionViewHolder extends BaseRecyclerAdapter.BaseViewHolder {
        private final TextView optionText;
        private final LinearLayout optionLayout;
        private final ImageView selectedImage;

        public OptionViewHolder(View itemView) {
            super(itemView);
            optionText = itemView.findViewById(R.id.tv_city_name);
            optionLayout = itemView.findViewById(R.id.ll_city_bg);
            selectedImage = itemView.findViewById(R.id.iv_selected);
        }
    }

    /**
     * Binds sortOptions rows and reads the outer sortIndex to pick the highlighted row.
     */
    class SmartSortAdapter extends BaseRecyclerAdapter<FilterOption> {
        public SmartSortAdapter(Context mContext, List<FilterOption> options) {
            super(mContext, options);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, FilterOption item) {
            SmartSortHolder smartSortHolder = (SmartSortHolder) holder;
            smartSortHolder.smartSortText.setText(item.getName());
            // Exactly one row is highlighted: the sortIndex row gets the highlight colour and a
            // visible icon, and every other row gets the grey text and a hidden icon.
            if (position == sortIndex) {
                smartSortHolder.smartSortText.setTextColor(Color.parseColor("#00A7EA"));
                smartSortHolder.smartSortIcon.setVisibility(View.VISIBLE);
            } else {
                smartSortHolder.smartSortText.setTextColor(Color.parseColor("#333333"));
                smartSortHolder.smartSortIcon.setVisibility(View.GONE);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent, so layout params from the row XML are not applied against
            // the RecyclerView.
            View view = LayoutInflater.from(ConditionFragment.this.getContext()).inflate(R.layout.auction_intelligence_sort, null);
            return new SmartSortHolder(view);
        }
    }

    /**
     * One adapter serves both the age and price grids. The anchor view passed in picks which outer
     * index marks the selected chip.
     */
    class AgeOptionAdapter extends BaseRecyclerAdapter<FilterOption> {
        private View anchorView;

        public AgeOptionAdapter(Context mContext, List<FilterOption> options, View view) {
            super(mContext, options);
            anchorView = view;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, FilterOption item) {
            OptionViewHolder priceHolder = (OptionViewHolder) holder;
            priceHolder.optionText.setText(item.getName());
            // Reading ageIndex or priceIndex at bind time means notifyDataSetChanged after an
            // index change moves the highlight.
            int selectedIndex = anchorView == scoreRadio ? ageIndex : priceIndex;
            if (position == selectedIndex) {
                priceHolder.optionLayout.setSelected(true);
                priceHolder.optionText.setTextColor(Color.parseColor("#00A7EA"));
            } else {
                priceHolder.optionLayout.setSelected(false);
                priceHolder.optionText.setTextColor(Color.parseColor("#666666"));
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Returns no holder once the fragment has lost its context.
            if (ConditionFragment.this.getContext() == null)
            {
                return null;
            }
            View view = LayoutInflater.from(ConditionFragment.this.getContext()).inflate(R.layout.item_choose_car_price, parent, false);
            return new OptionViewHolder(view);
        }
    }

    /**
     * Binds the four distance rows with a tick image on the selected row. The highlight follows
     * priceIndex, so it shares state with the price grid.
     */
    class DistanceOptionAdapter extends BaseRecyclerAdapter<FilterOption> {
        private View anchorView;

        public DistanceOptionAdapter(Context mContext, List<FilterOption> options, View view) {
            super(mContext, options);
            anchorView = view;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, FilterOption item) {
            OptionViewHolder priceHolder = (OptionViewHolder) holder;
            priceHolder.optionText.setText(item.getName());
            // The selected row shows the image, while other rows use INVISIBLE, not GONE, so their
            // layout width stays the same.
            if (position == priceIndex) {
                priceHolder.optionText.setTextColor(Color.parseColor("#00A7EA"));
                priceHolder.selectedImage.setVisibility(View.VISIBLE);
            } else {
                priceHolder.optionText.setTextColor(Color.parseColor("#FF333333"));
                priceHolder.selectedImage.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(ConditionFragment.this.getContext()).inflate(R.layout.item_choose_distance_price, parent, false);
            return new OptionViewHolder(view);
        }
    }

    /**
     * Must be called before any popup opens: every popup and every dismiss listener sets
     * maskLayout's foreground. It also sets type for the brand list.
     */
    public void setContainer(FrameLayout container, int type) {
        maskLayout = container;
        this.type = type;
    }

    /**
     * Relabels the radios first and then rebuilds sortOptions. A nonzero sortIndex is therefore
     * labelled from the list that was in place before this call.
     */
    public void setFragmentName(String fragmentName)
    {
        this.fragmentName = fragmentName;
        updateRadioTexts();
        sortOptions = buildSortOptions();
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Changes only the end drawable and passes the radio's current checked state back unchanged.
     */
    private void setRadioIcon(RadioButton radio, int resId) {
        setRadioIconChecked(radio, resId, radio.isChecked());
    }

    /**
     * Sets checked first, then places resId as the end (right) compound drawable with no other
     * drawables.
     */
    private void setRadioIconChecked(RadioButton radio, int resId, boolean isChecked) {
        radio.setChecked(isChecked);
        radio.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
    }

    /**
     * History-page tab logic. Tapping the current tab again flips its toggle and swaps its icon,
     * while every other tab is reset to toggled and idle. The tab index and toggle are then
     * encoded with setPriceMin and reported. For example, starting from index 0, tapping tab 1
     * leaves it toggled and gives 2; tapping it again untoggles it and gives 20.
     */
    private void selectTab(int position)
    {
        filterChanged = true;

        // The loop is bounded by radioToggled, so it covers indices 0 to 3 and leaves the filter
        // radio alone.
        for (int i = 0, length = radioToggled.length; i < length; i++)
        {
            if (i == position)
            {
                if (selectedIndex == position)
                {
                    // Reached only when this tab was already the selected one. A first tap on a
                    // new tab keeps its toggle and icon.
                    radioToggled[i] = !radioToggled[position];
                    if (radioToggled[i])
                    {
                        setRadioIcon(radioButtons[i], selectedIcons[i]);
                    }
                    else
                    {
                        setRadioIcon(radioButtons[i], normalIcons[i]);
                    }
                }
            }
            else
            {
                radioToggled[i] = true;
                setRadioIcon(radioButtons[i], normalIcons[i]);
            }
        }
        selectedIndex = position;
        // the sort value encodes the tab index and its toggle state
        if (position == 0)
        {
            if (pageTag.equals(getString(com.rennevel.aldalor.R.string.AuctionHall)))
            {
                // On the hall page tab 0 always stores 0, whatever its toggle state.
                filter.setPriceMin(0);
            }
            else if (pageTag.equals(getString(com.rennevel.aldalor.R.string.AuctionHistory)))
            {
                // On the history page tab 0 stores 10 while toggled and 1 after a repeat tap flips
                // it.
                filter.setPriceMin(radioToggled[position] ? (position + 1) * 10 : position + 1);
            }
        }
        else
        {
            // Tabs 1 to 3 store position + 1 while toggled and ten times that value otherwise. For
            // example, tab 3 gives 4 or 40.
            filter.setPriceMin(radioToggled[position] ? position + 1 : (position + 1) * 10);
        }
        if (changeListener != null)
        {
            changeListener.onFilterChanged(filter, new FilterOption());
        }
    }

    /**
     * Shows the selected icon on position and resets every other sort tab to toggled and idle.
     * Unlike selectTab, it neither changes selectedIndex nor writes to the filter.
     */
    private void highlightTab(int position)
    {
        filterChanged = true;

        for (int i = 0, length = radioToggled.length; i < length; i++)
        {
            if (i == position)
            {
                setRadioIcon(radioButtons[i], selectedIcons[i]);
            }
            else
            {
                radioToggled[i] = true;
                setRadioIcon(radioButtons[i], normalIcons[i]);
            }
        }
    }

    /**
     * Returns the live instance that the popups keep changing, not a snapshot.
     */
    public CarSearchFilter getFilter() {
        return filter;
    }

    /**
     * Replaces the instance that later popups and listener calls use. Options already cached in
     * the old filter's lruCache are not carried over.
     */
    public void setFilter(CarSearchFilter filter) {
        this.filter = filter;
    }

    /**
     * Called after each applied change with the filter and the option behind it. Brand results,
     * filter page results and selectTab pass a new empty FilterOption.
     */
    public interface FilterChangeListener {
        public void onFilterChanged(CarSearchFilter filter, FilterOption option);
    }

    /**
     * Called when the filter tab is tapped, after the filter has been enabled and the radio's
     * checked state updated.
     */
    public interface FilterSelectListener {
        public void onFilterSelected(CarSearchFilter filter);
    }
}
