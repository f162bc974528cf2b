/*
 * Lets the user build a car-list filter on one screen and returns it to the caller as an
 * AuctionFilter. The filter's lruCache maps a filter type key to the options chosen for it: 1
 * mileage, 9 price, 10 age, 12 plates, 20 labels, 16 to 18 the shortcut buttons, and so on. Chip
 * taps, range-bar drags and the plate picker all edit that map, and the chip adapters read it back
 * each time they bind. After each change the screen clears the shortcut choices, usually runs
 * collectFilterParams, and calls loadCarList, which asks the matching list endpoint for a total
 * and shows it. The shortcut buttons and single-select labels instead discard the filter, set one
 * choice and finish at once, while confirm collects the filter, saves the range-bar state to
 * preferences and finishes.
 */
package com.aldalor.netauction.auctionhall.filter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.framework.view.rangebar.RangeBar;
import com.aldalor.netauction.core.base.BaseWhiteThemeActivity;
import com.aldalor.netauction.core.model.AuctionCarList;
import com.aldalor.netauction.core.model.Bidden;
import com.aldalor.netauction.core.model.FilterLabel;
import com.aldalor.netauction.core.model.ListData;
import com.aldalor.netauction.core.model.Region;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.model.Screen;
import com.aldalor.netauction.core.widget.CustomGridLayoutManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.TimingTracker;
import unnamed.ResponseCallback;
import unnamed.BaseRecyclerAdapter;
import unnamed.AuctionFilter;
import unnamed.FilterUtils;
import unnamed.FilterOption;
import unnamed.BuyerApi;
import unnamed.AppConfig2;
import unnamed.TextFormatter;
import unnamed.Constants;
import unnamed.SpaceItemDecoration;
import unnamed.ClickTracker;

/**
 * Also serves as the click listener for the confirm button; onClick routes the other ids it may
 * receive.
 */
public class NewFilterActivity extends BaseWhiteThemeActivity implements View.OnClickListener {

    private static final String TAG = "NewFilterActivity";

    /**
     * Container shown opposite commRecycler in initRecyclers: visible outside the isAuctionHall
     * and isShouChe modes, gone inside them.
     */
    private View hasLayout;

    private RecyclerView mileageRecycler;

    private RecyclerView envRecycler;

    private RecyclerView gradeRecycler;

    private RecyclerView seriesRecycler;

    private RecyclerView carTypeRecycler;

    private RecyclerView gearBoxRecycler;

    private RecyclerView propertyRecycler;

    private RecyclerView seatRecycler;

    private RecyclerView carAgeRecycler;

    private RecyclerView priceRecycler;

    /**
     * Starts disabled; loadCarList enables it on every call after the first, and the reset handler
     * enables it directly.
     */
    private TextView confirmButton;

    /**
     * Shows the matching-car count set by showResultCount; it starts invisible and is never made
     * visible in isShouChe mode.
     */
    private TextView carNumText;

    /**
     * Shows the plate-location summary written by setCarNumSummary.
     */
    private TextView carPriceText;

    private TextView hasPriceText;

    private TextView hasAttentionText;

    private TextView recFilterText;


    /**
     * Bar indices run 0..25 for mileage, 0..12 for age and 0..50 for price; these caps recur below
     * as the full-range defaults.
     */
    private RangeBar mileageBar;

    private RangeBar carAgeBar;

    private RangeBar priceBar;

    private TextView mileageRangeText;

    private TextView carAgeRangeText;

    private TextView priceRangeText;

    private RecyclerView commRecycler;

    /**
     * Mode string from the isAuctionHall extra; compared with isAuctionHall, isShouChe and
     * cheyunbao to pick visibility, the label source and the count request.
     */
    private String hallType;

    /**
     * The filter being edited; its lruCache is the only record of chip selection. Reset replaces
     * this field with a new instance.
     */
    private AuctionFilter filterParams;

    /**
     * When it equals the AuctionHistory string resource, counts come from the bid log instead of
     * the hall lists.
     */
    private String pageTag;

    private BuyerApi requestManager;

    /**
     * Passed unchanged to getList for the isAuctionHall and isShouChe counts.
     */
    private Screen screen;

    /**
     * Reset sets this true only when the price and age caches were not both present; any later
     * change clears it, and confirm sends it back as the isReset extra.
     */
    public boolean isReset;

    /**
     * Kept in creation order, so index 0 is the mileage adapter, which the mileage drag listener
     * relies on; the type-20 label adapter is appended only after loadLabels succeeds.
     */
    private List<FilterOptionAdapter> adapters;

    /**
     * Touched flags are loaded in onCreate, set by a drag, cleared when a chip of the same type is
     * tapped, and saved in submitFilter; a saved range goes back onto its bar only when its flag
     * is set.
     */
    private Boolean rangeMileageTouched;

    private Boolean rangeAgeTouched;

    private Boolean rangePriceTouched;

    /**
     * Read from the currentCitys extra and replaced by an empty list when absent.
     */
    private ArrayList<FilterOption> currentCitys;

    //集团单选项label列表
    private List<String> singleSelectLabels;

    //集团多选项label列表
    private List<String> multiSelectLabels;

    /**
     * Private preference file named isRangeTouch, holding the keys isRangeTouch, isRangeTouchAge
     * and isRangeTouchPrice for the three bars.
     */
    private SharedPreferences preferences;

    private RelativeLayout carLocationLayout;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Timing brackets super.onCreate and initViews, so layout inflation and the first count
        // request setup are both measured.
        TimingTracker.startActivityTiming(this, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_filter_layout);

        // Extras are read before initViews because it uses hallType, screen and filterParams;
        // filterParams comes from the extra keyed by the AuctionFilter simple class name.
        currentCitys = (ArrayList<FilterOption>) getIntent().getSerializableExtra("currentCitys");
        hallType = getIntent().getStringExtra("isAuctionHall");
        screen = (Screen) getIntent().getSerializableExtra("screen");

        if (currentCitys == null) {
            currentCitys = new ArrayList<>();
        }
        requestManager = BuyerApi.getInstance();
        filterParams = (AuctionFilter) getIntent().getSerializableExtra(AuctionFilter.class.getSimpleName());
        pageTag = getIntent().getStringExtra("tag");
        adapters = new ArrayList<>();
        // The preference file and the mileage key share one name; each flag defaults to false when
        // nothing has been saved.
        preferences = getSharedPreferences("isRangeTouch", MODE_PRIVATE);
        rangeMileageTouched = preferences.getBoolean("isRangeTouch", false);
        rangeAgeTouched = preferences.getBoolean("isRangeTouchAge", false);
        rangePriceTouched = preferences.getBoolean("isRangeTouchPrice", false);
        // Must come after the fields above, since initViews reads filterParams, the touched flags
        // and adapters.
        initViews();
        TimingTracker.stopActivityTiming(this, "onCreate");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Page end and start are reported under the same page name, pairing each resume with the
        // following pause.
        TextFormatter.trackPageEnd(AppConfig2.PageNames.FILTER_PAGE);
    }

    @Override
    public void onResume() {
        super.onResume();
        TextFormatter.trackPageStart(AppConfig2.PageNames.FILTER_PAGE);
    }

    private void initViews() {

        // Title bar with the reset text on the right; its listener is attached through
        // setActionButtonListeners below.
        setTitleBar("筛选", 0, "重置", 0);

        carLocationLayout = (RelativeLayout) findViewById(R.id.ll_carlocation_select);
        hasPriceText = (TextView) findViewById(R.id.tv_has_price);
        hasAttentionText = (TextView) findViewById(R.id.tv_has_attion);
        recFilterText = (TextView) findViewById(R.id.tv_chezhibao_rec_filter);
        carPriceText = (TextView) findViewById(R.id.tv_car_prince);
        hasLayout = findViewById(R.id.linear_has);
        // Syncs the shortcut buttons' selected state with the flags in the incoming filter.
        refreshSelectedStates();
        // INVISIBLE hides the inspection shortcut in hall and isShouChe modes while keeping its
        // space in the layout.
        if (isAuctionHallMode() || isShouCheMode()) {
            recFilterText.setVisibility(View.INVISIBLE);
        } else {
            recFilterText.setVisibility(View.VISIBLE);
        }
        //检测筛选
        recFilterText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.logViewClick(v);
                // Each shortcut discards every other filter and returns to the caller at once.
                finishWithWheelCheck();
            }
        });
        //已出价
        hasPriceText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.logViewClick(v);
                finishWithSoldPrice();
            }
        });
        //已关注
        hasAttentionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.logViewClick(v);
                finishWithAttention();
            }
        });

        // Reset handler: clears the filter, enables confirm immediately without waiting for the
        // count, and logs the reset event.
        setActionButtonListeners(null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.logViewClick(v);
                resetFilters();
                confirmButton.setEnabled(true);
                TextFormatter.trackEvent(Constants.PreferenceKeys.RESET_FILTER);
            }
        }, null);
        // The chip adapters must exist before the bar listeners below run, because those listeners
        // look adapters up.
        initRecyclers();
        mileageBar = (RangeBar) findViewById(R.id.rb_mileage);
        carAgeBar = (RangeBar) findViewById(R.id.rb_carage);
        priceBar = (RangeBar) findViewById(R.id.rb_price);
        mileageRangeText = (TextView) findViewById(R.id.tv_mileage_range);
        carAgeRangeText = (TextView) findViewById(R.id.tv_carage_range);
        priceRangeText = (TextView) findViewById(R.id.tv_price_range);
        carNumText = (TextView) findViewById(R.id.tv_car_num);
        carNumText.setVisibility(View.INVISIBLE);
        confirmButton = (TextView) findViewById(R.id.tv_confirm);
        // Stays disabled until loadCarList runs a second time, which happens only after the user
        // changes or resets something.
        confirmButton.setEnabled(false);
        // The range restores below run before any bar listener is attached, so moving the pins
        // neither marks a bar touched nor reloads. For example, mileage 3 to 8 with its flag set
        // puts the pins at 3 and 8, while 0 to 25 leaves the bar as it is.
        confirmButton.setOnClickListener(this);
        //里程非默认区间时控制UI回显
        if (!((filterParams.getMileageMin() == 0) && (filterParams.getMileageMax() == 25)) && (rangeMileageTouched)) {
            //里程UI回显
            mileageBar.setRangePinsByIndices(filterParams.getMileageMin(), filterParams.getMileageMax());
        }
        //车龄非默认区间时控制UI回显
        if (!((filterParams.getYearMin() == 0) && (filterParams.getYearMax() == 12)) && (rangeAgeTouched)) {
            //车龄UI回显
            carAgeBar.setRangePinsByIndices(filterParams.getYearMin(), filterParams.getYearMax());
        }
        //价格非默认区间时控制UI回显
        if (!((filterParams.getPriceMin() == 0) && (filterParams.getPriceMax() == 50)) && (rangePriceTouched)) {
            //价格UI回显
            priceBar.setRangePinsByIndices(filterParams.getPriceMin(), filterParams.getPriceMax());
        }
        //里程UI回显
        mileageRangeText.setText(FilterUtils.formatRange(filterParams.getMileageMin(), filterParams.getMileageMax(), 25, "万公里"));
        //车龄UI回显
        carAgeRangeText.setText(FilterUtils.formatRange(filterParams.getYearMin(), filterParams.getYearMax(), 12, "年"));
        //价格UI回显
        priceRangeText.setText(FilterUtils.formatRange(filterParams.getPriceMin(), filterParams.getPriceMax(), 50, "万"));

        //车牌地点筛选入口
        carLocationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.logViewClick(v);
                // Preselected plates are taken by name from cache key 12; the picker's answer
                // comes back through onActivityResult with request code 0.
                Intent intent = new Intent(NewFilterActivity.this, CarNumLocationActivity.class);
                List<FilterOption> carnumlist = filterParams.lruCache.get(12);
                List<String> list = new ArrayList<>();
                if (carnumlist != null) {
                    for (FilterOption bean : carnumlist) {
                        list.add(bean.getName());
                    }
                }
                intent.putExtra("carnumlist", (Serializable) list);
                startActivityForResult(intent, 0);
                TextFormatter.trackEvent(Constants.PreferenceKeys.CAR_NUM_FILTER);
            }
        });


        // Mileage drag: writes min, max and the mileages string straight into filterParams, then
        // replaces cache key 1 with a single mode-1 entry, so the chips show as unselected.
        mileageBar.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {
            @Override
            public void onRangeChanged(RangeBar rangeBar, int lIndex, int rIndex, boolean isUserAction) {
                // Keeps the index inside 0..25: -1 becomes 0 and 30 becomes 25.
                int start = clamp(0, 25, lIndex);
                int end = clamp(0, 25, rIndex);
                // Set even when the drag ends back at 0..25, so the flag records only that the bar
                // was moved.
                rangeMileageTouched = true;
                //记录此时滑动条是否处于默认位置
                if (start == 0 && end == 25) {
                    //恢复默认
                    mileageRangeText.setTextColor(Color.parseColor("#222222"));
                } else {
                    // A non-default range is shown in the accent blue; the full range goes back to
                    // the dark grey.
                    mileageRangeText.setTextColor(Color.parseColor("#00A7EA"));
                }
                String rangeText = FilterUtils.formatRange(start, end, 25, "万公里");
                mileageRangeText.setText(rangeText);
                //拖动提交里程控制请求
                filterParams.setMileageMin(start);
                filterParams.setMileageMax(end);
                String range = AuctionFilter.formatRange(start, end, 25);
                filterParams.setMileages(range);
                // The previous list is emptied in place before a new list replaces it under the
                // same key.
                List<FilterOption> mileageFilter = filterParams.lruCache.get(1);
                if (mileageFilter != null) {
                    mileageFilter.clear();
                }
                isReset = false;
                // Depends on the mileage adapter being first in adapters; the age and price
                // listeners look up their adapters by type and check for null instead.
                FilterOptionAdapter findAdapter = adapters.get(0);
                findAdapter.refresh();
                //拖动增加筛选标签返回
                List<FilterOption> mileageFilterList = new ArrayList<>();
                // mode 1 marks an entry as drag-made; resetRange removes such entries, and
                // bindViewHolder keeps the mileage chips unselected while one heads the list.
                FilterOption searchBrand = new FilterOption(FilterUtils.formatRange(start, end, 25, "万公里"), start, end, 1);
                searchBrand.mode = 1;
                mileageFilterList.add(searchBrand);
                filterParams.lruCache.put(1, mileageFilterList);
                // Every drag clears the bid, follow and inspection shortcuts and the single-select
                // labels before the count reloads.
                clearDependentFilters();
                loadCarList();
                // Only the mileage bar reports a tracking event, with the shown range text as its
                // value.
                trackEvent(Constants.PreferenceKeys.MILEAGE_RANGE_CHANGE, rangeText);
            }
        });


        carAgeBar.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {
            @Override
            public void onRangeChanged(RangeBar rangeBar, int lIndex, int rIndex, boolean isUserAction) {
                // Same flow as the mileage bar, on a 0..12 scale and cache key 10.
                int start = clamp(0, 12, lIndex);
                int end = clamp(0, 12, rIndex);
                rangeAgeTouched = true;
                //记录此时滑动条是否处于默认位置
                if (start == 0 && end == 12) {
                    //恢复默认
                    carAgeRangeText.setTextColor(Color.parseColor("#222222"));
                } else {
                    carAgeRangeText.setTextColor(Color.parseColor("#00A7EA"));
                }
                String rangeText = FilterUtils.formatRange(start, end, 12, "年");
                carAgeRangeText.setText(rangeText);
                //拖动提交车龄控制请求
                filterParams.setYearMin(start);
                filterParams.setYearMax(end);
                String range = AuctionFilter.formatRange(start, end, 12);
                filterParams.setYears(range);
                List<FilterOption> ageFilter = filterParams.lruCache.get(10);
                if (ageFilter != null) {
                    ageFilter.clear();
                }
                isReset = false;
                // findAdapter returns null when no adapter of that type has been created.
                FilterOptionAdapter findAdapter = findAdapter(10);
                if (findAdapter != null) {
                    findAdapter.refresh();
                }
                //拖动增加筛选标签返回
                List<FilterOption> carageFilterList = new ArrayList<>();
                FilterOption searchBrand = new FilterOption(FilterUtils.formatRange(start, end, 12, "年"), start, end, 10);
                searchBrand.mode = 1;
                carageFilterList.add(searchBrand);
                filterParams.lruCache.put(10, carageFilterList);
                clearDependentFilters();
                loadCarList();
            }
        });


        priceBar.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {
            @Override
            public void onRangeChanged(RangeBar rangeBar, int lIndex, int rIndex, boolean isUserAction) {
                // Same flow as the mileage bar, on a 0..50 scale and cache key 9.
                int start = clamp(0, 50, lIndex);
                int end = clamp(0, 50, rIndex);
                rangePriceTouched = true;
                //记录此时滑动条是否处于默认位置
                if (start == 0 && end == 50) {
                    //恢复默认
                    priceRangeText.setTextColor(Color.parseColor("#222222"));
                } else {
                    priceRangeText.setTextColor(Color.parseColor("#00A7EA"));
                }
                String rangeText = FilterUtils.formatRange(start, end, 50, "万");
                priceRangeText.setText(rangeText);
                //拖动提交价格控制请求
                filterParams.setPriceMin(start);
                filterParams.setPriceMax(end);
                String range = AuctionFilter.formatRange(start, end, 50);
                filterParams.setPrices(range);
                List<FilterOption> priceFilter = filterParams.lruCache.get(9);
                if (priceFilter != null) {
                    priceFilter.clear();
                }
                isReset = false;
                FilterOptionAdapter findAdapter = findAdapter(9);
                if (findAdapter != null) {
                    findAdapter.refresh();
                }
                //拖动增加筛选标签返回
                List<FilterOption> priceFilterList = new ArrayList<>();
                FilterOption searchBrand = new FilterOption(FilterUtils.formatRange(start, end, 50, "万"), start, end, 9);
                searchBrand.mode = 1;
                priceFilterList.add(searchBrand);
                filterParams.lruCache.put(9, priceFilterList);
                clearDependentFilters();
                loadCarList();
            }
        });
        //收车页面车龄价格筛选入口
        View includeCarAge = findViewById(R.id.include_carage_filter_layout);
        View includePrice = findViewById(R.id.include_price_filter_layout);
        // The age and price sections appear only in isShouChe mode, where the count text is also
        // removed from the layout.
        if (isShouCheMode()) {
            includePrice.setVisibility(View.VISIBLE);
            includeCarAge.setVisibility(View.VISIBLE);
            carNumText.setVisibility(View.GONE);
        } else {
            includePrice.setVisibility(View.GONE);
            includeCarAge.setVisibility(View.GONE);
        }

        // The first call consumes firstLoad, so confirm stays disabled while the initial count is
        // requested.
        loadCarList();
        // Shows the incoming plate selection from key 12, or 不限 when there is none.
        updateCarNumDisplay();
    }

    /**
     * Inspection shortcut: drops every other filter and all regions, keeps only a key-18 entry
     * with detectedByCzb set to "1", and returns RESULT_OK at once without the isReset extra.
     */
    private void finishWithWheelCheck() {
        filterParams.reset();
        filterParams.setRegions((List<Region>) null);
        filterParams.lruCache.clear();
        //做筛选缓存
        ArrayList<FilterOption> selectionList = new ArrayList<>();
        selectionList.add(new FilterOption("安驰检测", "1", 18));
        filterParams.lruCache.put(18, selectionList);
        //设置响应属性
        filterParams.setDetectedByCzb("1");
        Intent intent = new Intent();
        intent.putExtra(AuctionFilter.class.getSimpleName(), filterParams);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Same pattern for the bid shortcut, using key 17 and hasBid.
     */
    private void finishWithSoldPrice() {
        filterParams.reset();
        filterParams.setRegions((List<Region>) null);
        filterParams.lruCache.clear();
        //做筛选缓存
        ArrayList<FilterOption> selectionList = new ArrayList<>();
        selectionList.add(new FilterOption("已出价", "1", 17));
        filterParams.lruCache.put(17, selectionList);
        //设置响应属性
        filterParams.setHasBid("1");
        Intent intent = new Intent();
        intent.putExtra(AuctionFilter.class.getSimpleName(), filterParams);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Same pattern for the follow shortcut, using key 16 and hasFollow.
     */
    private void finishWithAttention() {
        filterParams.reset();
        filterParams.setRegions((List<Region>) null);
        filterParams.lruCache.clear();
        //做筛选缓存
        ArrayList<FilterOption> selectionList = new ArrayList<>();
        selectionList.add(new FilterOption("已关注", "1", 16));
        filterParams.lruCache.put(16, selectionList);
        //设置响应属性
        filterParams.setHasFollow("1");
        Intent intent = new Intent();
        intent.putExtra(AuctionFilter.class.getSimpleName(), filterParams);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Used for single-select labels: the filter is emptied, the label becomes the only key-20
     * entry with its name as both name and value, labelNames holds that one value, and showAll is
     * set before returning.
     */
    private void finishWithSelection(String selection) {
        filterParams.reset();
        filterParams.setRegions((List<Region>) null);
        filterParams.lruCache.clear();
        //做筛选缓存
        ArrayList<FilterOption> selectionList = new ArrayList<>();
        selectionList.add(new FilterOption(selection, selection, 20));
        filterParams.lruCache.put(20, selectionList);

        //设置响应属性
        List<String> selectionStr = new ArrayList<>();
        for (int i = 0; i < selectionList.size(); i++) {
            selectionStr.add(selectionList.get(i).getValue());
        }
        filterParams.setLabelNames(selectionStr);
        filterParams.setShowAll(true);
        Intent intent = new Intent();
        intent.putExtra(AuctionFilter.class.getSimpleName(), filterParams);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Modes are exact string matches, so a null hallType matches neither mode.
     */
    private boolean isShouCheMode() {
        return "isShouChe".equals(hallType);
    }

    private boolean isAuctionHallMode() {
        return "isAuctionHall".equals(hallType);
    }

    /**
     * Joins plate names with commas. Names A and B first give "A,B," and then "A,B" once the
     * trailing comma is deleted; with no key-12 list the buffer stays empty and the summary reads
     * 不限.
     */
    private void updateCarNumDisplay() {
        List<FilterOption> carnumlist = filterParams.lruCache.get(12);
        StringBuffer sb = new StringBuffer();
        if (carnumlist != null) {
            for (int i = 0; i < carnumlist.size(); i++) {
                sb.append(carnumlist.get(i).getName()).append(",");
            }
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }
        }
        setCarNumSummary(sb);
    }

    /**
     * Passes the key through as given, which may be null for types that have no event.
     */
    private void trackEvent(Constants.Event key, String value) {
        TextFormatter.trackEvent(key, value);
    }

    /**
     * find the adapter of a filter type
     *
     * @param filterType
     * @return the adapter, or null if none
     */
    private FilterOptionAdapter findAdapter(int filterType) {
        // Returns the first adapter whose type matches; each setupFilterList call registers one
        // adapter.
        for (FilterOptionAdapter adapter : adapters) {
            if (adapter.filterType == filterType) {
                return adapter;
            }
        }
        return null;
    }

    /**
     * Builds one chip list per filter type. Types 9 and 10 use built-in options, so the seat
     * arrays passed for them are never read.
     */
    private void initRecyclers() {

        mileageRecycler = (RecyclerView) findViewById(R.id.driver_meters_filter_recycleview);
        envRecycler = (RecyclerView) findViewById(R.id.env_filter_recycleview);
        gradeRecycler = (RecyclerView) findViewById(R.id.grade_filter_recycleview);
        seriesRecycler = (RecyclerView) findViewById(R.id.series_filter_recycleview);
        carTypeRecycler = (RecyclerView) findViewById(R.id.cartype_filter_recycleview);
        gearBoxRecycler = (RecyclerView) findViewById(R.id.gear_box_filter_recycleview);
        propertyRecycler = (RecyclerView) findViewById(R.id.property_filter_recycleview);
        seatRecycler = (RecyclerView) findViewById(R.id.seat_filter_recycleview);
        carAgeRecycler = (RecyclerView) findViewById(R.id.carage_filter_recycleview);
        priceRecycler = (RecyclerView) findViewById(R.id.price_filter_recycleview);
        commRecycler = (RecyclerView) findViewById(R.id.comm_filter_recycleview);

        // This call order fixes adapter indices, with mileage at index 0.
        setupFilterList(mileageRecycler, FilterUtils.mileageNames, FilterUtils.mileageKeys, 1);
        setupFilterList(envRecycler, FilterUtils.emissionNames, FilterUtils.emissionKeys, 2);
        setupFilterList(gradeRecycler, FilterUtils.gradeNames, FilterUtils.gradeKeys, 3);
        setupFilterList(seriesRecycler, FilterUtils.originNames, FilterUtils.originKeys, 4);
        setupFilterList(carTypeRecycler, FilterUtils.bodyNames, FilterUtils.bodyKeys, 5);
        setupFilterList(gearBoxRecycler, FilterUtils.gearboxNames, FilterUtils.gearboxKeys, 6);
        setupFilterList(propertyRecycler, FilterUtils.sourceNames, FilterUtils.sourceKeys, 7);
        setupFilterList(seatRecycler, FilterUtils.seatNames, FilterUtils.seatKeys, 8);
        setupFilterList(carAgeRecycler, FilterUtils.seatNames, FilterUtils.seatKeys, 10);
        setupFilterList(priceRecycler, FilterUtils.seatNames, FilterUtils.seatKeys, 9);

        // Labels are fetched only in hall and isShouChe modes, and their list takes the place of
        // the shortcut container there.
        if (isAuctionHallMode() || isShouCheMode()) {
            hasLayout.setVisibility(View.GONE);
            commRecycler.setVisibility(View.VISIBLE);
            loadLabels();
        } else {
            hasLayout.setVisibility(View.VISIBLE);
            commRecycler.setVisibility(View.GONE);
        }
    }

    /**
     * @param recyclerView
     * @param labels
     * @param values
     * @param filterType   行驶里程 1  排放标准 2   轿车等级 3   车系 4  车型 5  变速箱 6  性质 7  座位定 8  车龄 10 价格 9
     */
    private void setupFilterList(RecyclerView recyclerView, String[] labels, String[] values, final int filterType) {

        // Three-column grid with its own scrolling turned off.
        final CustomGridLayoutManager layoutManager = new CustomGridLayoutManager(this, 3);
        layoutManager.setScrollEnabled(false);
        // Each call adds one spacing decoration to the given RecyclerView.
        recyclerView.addItemDecoration(new SpaceItemDecoration(TextFormatter.dimen(getResources(), 11), TextFormatter.dimen(getResources(), 10), TextFormatter.dimen(getResources(), 11)));
        recyclerView.setLayoutManager(layoutManager);
        final List<FilterOption> items = new ArrayList<FilterOption>();
        // Mileage takes the caller's first seven labels but fixed bounds: the first option spans
        // the whole 0..25 bar, and the rest cover 0-1, 1-3, 3-5, 5-8, 8-10 and 10-25, so labels
        // needs at least seven entries.
        if (filterType == 1) {
            items.add(new FilterOption(labels[0], 0, 25, 1));
            items.add(new FilterOption(labels[1], 0, 1, 1));
            items.add(new FilterOption(labels[2], 1, 3, 1));
            items.add(new FilterOption(labels[3], 3, 5, 1));
            items.add(new FilterOption(labels[4], 5, 8, 1));
            items.add(new FilterOption(labels[5], 8, 10, 1));
            items.add(new FilterOption(labels[6], 10, 25, 1));
        } else if (filterType == 10) {
            // Age and price use built-in names; each first option covers the whole bar (0..12 or
            // 0..50), and each last option ends at the bar maximum.
            items.add(new FilterOption("不限", 0, 12, 10));
            items.add(new FilterOption("1年以内", 0, 1, 10));
            items.add(new FilterOption("1-3年", 1, 3, 10));
            items.add(new FilterOption("3-5年", 3, 5, 10));
            items.add(new FilterOption("5-8年", 5, 8, 10));
            items.add(new FilterOption("8-10年", 8, 10, 10));
            items.add(new FilterOption("10年以上", 10, 12, 10));
        } else if (filterType == 9) {
            items.add(new FilterOption("不限", 0, 50, 9));
            items.add(new FilterOption("3万以下", 0, 3, 9));
            items.add(new FilterOption("3-5万", 3, 5, 9));
            items.add(new FilterOption("5-7万", 5, 7, 9));
            items.add(new FilterOption("7-10万", 7, 10, 9));
            items.add(new FilterOption("10-15万", 10, 15, 9));
            items.add(new FilterOption("15-20万", 15, 20, 9));
            items.add(new FilterOption("20万以上", 20, 50, 9));
        } else {
            // Other types pair labels[i] with values[i], so values must be at least as long as
            // labels.
            for (int i = 0; i < labels.length; i++) {
                items.add(new FilterOption(labels[i], values[i], filterType));
            }
        }
        final FilterOptionAdapter mileageFilterAdapter = new FilterOptionAdapter(this, items, filterType);
        // Registered in adapters so that reset, findAdapter and the mileage listener can reach it.
        adapters.add(mileageFilterAdapter);
        recyclerView.setAdapter(mileageFilterAdapter);
        mileageFilterAdapter.setOnItemClickListener(new BaseRecyclerAdapter.AdapterItemListener<FilterOption>() {

            @Override
            public void onItemClick(View view, int position, FilterOption item) {
                // trackingEventFor returns null for types that have no event; the item name is
                // sent either way.
                trackEvent(trackingEventFor(item.getType()), item.getName());
                // A single-select label ends the screen at once; a multi-select label first
                // removes every single-select label from key 20.
                if (isSingleSelectLabel(item)) {
                    //单选标签同一页面互斥,直接返回列表搜索
                    finishWithSelection(item.getName());
                    return;
                } else if (isMultiSelectLabel(item)) {
                    //多选标签需要将其他单选标签清除
                    removeSelectedLabels(item.getName());
                }
                // For every other tap the shortcuts are cleared, and for mileage, age or price the
                // bar snaps back to full range and its drag entry is removed before the tap is
                // applied.
                isReset = false;
                //所有筛选条件 互斥处理
                clearDependentFilters();
                //item点击时重置里程,车龄,价格滑动条
                resetRange(filterType);
                // The list for the tapped item's own type; null means nothing has been chosen yet,
                // so a new one-item list starts.
                List<FilterOption> priceList = filterParams.lruCache.get(item.getType());
                if (priceList == null) {
                    priceList = new ArrayList<>();
                    priceList.add(item);
                } else {
                    if (isMultiSelectOption(item)) {
                        // Tapping any multi-select label toggles it, so several labels can be
                        // combined.
                        if (priceList.contains(item)) {
                            priceList.remove(item);
                        } else {
                            priceList.add(item);
                        }
                    } else {
                        // Position 0 is the first option, the 不限 or full-range option for the
                        // fixed types, and choosing it replaces the whole selection; any other
                        // pick drops that first option and toggles itself. For example, [不限] plus
                        // a tap on position 2 gives [option 2], and a second tap gives an empty
                        // list that stays cached. contains and remove rely on FilterOption's
                        // equals.
                        if (position == 0) {
                            priceList.clear();
                            priceList.add(item);
                        } else if (priceList.contains(items.get(0))) {
                            priceList.remove(items.get(0));
                            if (priceList.contains(item)) {
                                priceList.remove(item);
                            } else {
                                priceList.add(item);
                            }
                        } else {
                            if (priceList.contains(item)) {
                                priceList.remove(item);
                            } else {
                                priceList.add(item);
                            }
                        }
                    }
                }
                // Stores the list back under its type, which covers the case where a new list was
                // created.
                filterParams.lruCache.put(item.getType(), priceList);
                // The refresh re-binds this list's chips from the cache; collectFilterParams then
                // turns every cached key into filter fields before the count is requested.
                mileageFilterAdapter.refresh();
                collectFilterParams();
                loadCarList();
            }

            @Override
            public boolean onItemLongClick(View view, int position, FilterOption item) {
                return false;
            }
        });

    }

    /**
     * True only for type-20 items whose name is in the multi-select list from loadLabels; false
     * until the labels load.
     */
    private boolean isMultiSelectLabel(FilterOption item) {
        return item.getType() == 20 && multiSelectLabels != null && multiSelectLabels.contains(item.getName());
    }

    /**
     * reset range by filterType
     * 行驶里程 1  排放标准 2   轿车等级 3   车系 4  车型 5  变速箱 6
     * 性质 7  座位定 8  车龄 10 价格 9
     *
     * @param filterType
     */
    private void resetRange(int filterType) {
        // Only types 1, 10 and 9 have a bar; for any other type the method only removes drag
        // entries from that type's own key.
        if (filterType == 1) {
            //item点击时重置里程滑动条
            mileageBar.setIsCallBack(false);
            // Callbacks are off while the pins move, so the bar listener does not add a drag entry
            // or reload. The touched flag is cleared because the chip now sets the range.
            mileageBar.setRangePinsByIndices(0, 25);
            rangeMileageTouched = false;
            mileageBar.setIsCallBack(true);
            mileageRangeText.setText(FilterUtils.formatRange(0, 25, 25, "万公里"));
        } else if (filterType == 10) {
            //item点击时重置车龄滑动条
            carAgeBar.setIsCallBack(false);
            carAgeBar.setRangePinsByIndices(0, 12);
            rangeAgeTouched = false;
            carAgeBar.setIsCallBack(true);
            carAgeRangeText.setText(FilterUtils.formatRange(0, 12, 12, "年"));
        } else if (filterType == 9) {
            //item点击时重置价格滑动条
            priceBar.setIsCallBack(false);
            priceBar.setRangePinsByIndices(0, 50);
            rangePriceTouched = false;
            priceBar.setIsCallBack(true);
            priceRangeText.setText(FilterUtils.formatRange(0, 50, 50, "万"));
        }
        //移除拖动产生的区间标签
        List<FilterOption> rangeNow = filterParams.lruCache.get(filterType);
        if (rangeNow != null) {
            // Scans from the end, removes only the first mode-1 entry it finds, and returns
            // straight away.
            for (int i = rangeNow.size() - 1; i >= 0; i--) {
                if (rangeNow.get(i).mode == 1) {
                    rangeNow.remove(i);
                    return;
                }
            }
        }
    }

    /**
     * Same rule as isMultiSelectLabel; the tap handler uses it to choose toggle behaviour.
     */
    private boolean isMultiSelectOption(FilterOption item) {
        return isMultiSelectLabel(item);
    }


    private void resetFilters() {

        // Regions and the enabled flag survive a reset; everything else starts from a new
        // AuctionFilter.
        List<Region> region = filterParams.getRegions();
        boolean filterEnable = filterParams.isEnabled();
        List<FilterOption> searchBrands9 = filterParams.lruCache.get(9);
        List<FilterOption> searchBrands10 = filterParams.lruCache.get(10);
        // Clears the old map; the saved key-9 and key-10 lists are still referenced and can be
        // carried over.
        filterParams.lruCache.clear();
        filterParams = new AuctionFilter();
        filterParams.setEnabled(filterEnable);
        filterParams.setRegions(region);
        // The price and age lists carry over only when both exist, and clearFilterState later
        // empties them in place, so both keys remain as empty lists. Otherwise isReset is flagged
        // for the caller.
        if (searchBrands9 != null && searchBrands10 != null) {
            filterParams.lruCache.put(9, searchBrands9);
            filterParams.lruCache.put(10, searchBrands10);
        } else {
            isReset = true;//点击重置按钮
        }

        // The adapters read the activity's filterParams field when binding, so after this refresh
        // they bind against the new instance.
        for (int i = 0; i < adapters.size(); i++) {
            FilterOptionAdapter filterOptionAdapter = adapters.get(i);
            filterOptionAdapter.refresh();
        }
        // Puts the plate summary back to grey 不限.
        setCarNumSummary(null);
        clearFilterState();
        loadCarList();
    }

    /**
     * Resets the shortcut states, empties the lists for keys 1, 9 and 10 in place, and returns all
     * three bars to full range.
     */
    private void clearFilterState() {
        refreshSelectedStates();
        //重置里程拖动条
        List<FilterOption> searchBrands = filterParams.lruCache.get(1);
        if (searchBrands != null) {
            searchBrands.clear();
        }
        //重置价格拖动条
        List<FilterOption> searchBrands1 = filterParams.lruCache.get(9);
        if (searchBrands1 != null) {
            searchBrands1.clear();
        }
        //重置车龄拖动条
        List<FilterOption> searchBrands2 = filterParams.lruCache.get(10);
        if (searchBrands2 != null) {
            searchBrands2.clear();
        }
        resetRangeBars();
    }

    private void resetRangeBars() {
        // Callbacks stay off for all three bars while every pin moves and are turned back on
        // afterwards, so the reset does not fire the drag listeners.
        mileageBar.setIsCallBack(false);
        carAgeBar.setIsCallBack(false);
        priceBar.setIsCallBack(false);
        mileageBar.setRangePinsByIndices(0, 25);
        carAgeBar.setRangePinsByIndices(0, 12);
        priceBar.setRangePinsByIndices(0, 50);
        mileageBar.setIsCallBack(true);
        carAgeBar.setIsCallBack(true);
        priceBar.setIsCallBack(true);

        //UI更正
        mileageRangeText.setText(FilterUtils.formatRange(0, 25, 25, "万公里"));
        carAgeRangeText.setText(FilterUtils.formatRange(0, 12, 12, "年"));
        priceRangeText.setText(FilterUtils.formatRange(0, 50, 50, "万"));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is used for every launch from this screen, and any OK result that carries
        // data is read here as a carnumlist extra of plate strings.
        if (resultCode == RESULT_OK && requestCode == 0) {
            if (data != null) {
                ArrayList<String> carnumlist = (ArrayList<String>) data.getSerializableExtra("carnumlist");
                List<FilterOption> carnumlistData = new ArrayList<>();
                StringBuffer sb = new StringBuffer();
                // Each plate becomes a key-12 option whose name and value are the plate; the
                // joined text feeds the summary, for example A and B give "A,B".
                for (int i = 0; i < carnumlist.size(); i++) {
                    String value = carnumlist.get(i);
                    sb.append(value).append(",");
                    carnumlistData.add(new FilterOption(value, value, 12));
                }
                if (sb.length() > 0) {
                    sb.deleteCharAt(sb.length() - 1);
                }
                setCarNumSummary(sb);
                // The shortcuts are cleared before the new plate list is cached, collected and
                // counted.
                clearDependentFilters();
                filterParams.lruCache.put(12, carnumlistData);
                collectFilterParams();
                loadCarList();
            }
        }
    }

    /**
     * Starts from 不限 in grey and switches to the given text in blue only when the buffer is
     * non-null and non-empty; reset passes null.
     */
    private void setCarNumSummary(StringBuffer sb) {
        carPriceText.setText("不限");
        carPriceText.setTextColor(getResources().getColor(R.color.text_gray));
        if ((sb != null) && (!TextUtils.isEmpty(sb.toString()))) {
            carPriceText.setText(sb.toString());
            carPriceText.setTextColor(0xff00a7ea);
        }
    }

    /**
     * Every regular filter change passes through here: keys 16, 17 and 18 and their three flags
     * are cleared, and single-select labels are removed, so the shortcuts and combined filters
     * never stay selected together.
     */
    private void clearDependentFilters() {
        filterParams.lruCache.remove(16);
        filterParams.lruCache.remove(17);
        filterParams.lruCache.remove(18);
        filterParams.hasBid = "";
        filterParams.hasFollow = "";
        filterParams.detectedByCzb = "";
        // Removes every single-select entry from key 20.
        removeSelectedLabels("");
        // The label adapter exists only after loadLabels has succeeded, hence the null check.
        FilterOptionAdapter adapter = findAdapter(20);
        if (adapter != null) {
            adapter.refresh();
        }
        refreshSelectedStates();
    }

    /**
     * Turns each cached key into the filter fields the list requests read; keys with no branch
     * here are ignored.
     */
    private void collectFilterParams() {
        Iterator<Map.Entry<Integer, List<FilterOption>>> iterator =
                filterParams.lruCache.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, List<FilterOption>> next = iterator.next();
            Integer key = next.getKey();
            // Each value is cast to ArrayList; every list this class puts in the cache is an
            // ArrayList.
            ArrayList<FilterOption> value = (ArrayList<FilterOption>) next.getValue();
            if (key.intValue() == 1) {
                //设置里程拖动条筛选
                String label = joinRangeValues(value, 25);
                // Each range option becomes AuctionFilter.formatRange(min, max, cap) using the
                // bar's cap, and the results are joined with commas: two mileage options give two
                // ranges and one comma, and an empty list gives an empty string.
                filterParams.setMileages(label);
            }
            if (key.intValue() == 9) {
                //设置价格拖动筛选
                String label = joinRangeValues(value, 50);
                filterParams.setPrices(label);
            }
            if (key.intValue() == 10) {
                //设置车龄拖动筛选
                String label = joinRangeValues(value, 12);
                filterParams.setYears(label);
            }
            if (key.intValue() == 2) {
                //设置排放标准
                String labels = joinValues(value);
                // An emptied list joins to "", which clears the field, so a type the user has
                // deselected is sent as empty.
                if (!TextUtils.isEmpty(labels)) {
                    filterParams.setEmissions(labels);
                } else {
                    filterParams.setEmissions("");
                }
            }
            if (key.intValue() == 3) {
                //设置轿车等级
                String labels = joinValues(value);
                if (!TextUtils.isEmpty(labels)) {
                    filterParams.setGrades(labels);
                } else {
                    filterParams.setGrades("");
                }
            }
            if (key.intValue() == 4) {
                //设置车系
                String labels = joinValues(value);
                if (!TextUtils.isEmpty(labels)) {
                    filterParams.setSeries(labels);
                } else {
                    filterParams.setSeries("");
                }
            }
            if (key.intValue() == 5) {
                //设置车型
                String labels = joinValues(value);
                if (!TextUtils.isEmpty(labels)) {
                    filterParams.setCarTypes(labels);
                } else {
                    filterParams.setCarTypes("");
                }
            }
            if (key.intValue() == 6) {
                //设置变速箱
                String labels = joinValues(value);
                if (!TextUtils.isEmpty(labels)) {
                    filterParams.setGearboxes(labels);
                } else {
                    filterParams.setGearboxes("");
                }
            }
            if (key.intValue() == 7) {
                //设置性质
                String labels = joinValues(value);
                if (!TextUtils.isEmpty(labels)) {
                    filterParams.setProperties(labels);
                } else {
                    filterParams.setProperties("");
                }
            }
            if (key.intValue() == 8) {
                //设置座位
                String labels = joinValues(value);
                if (!TextUtils.isEmpty(labels)) {
                    filterParams.setSeats(labels);
                } else {
                    filterParams.setSeats("");
                }
            }
            if (key.intValue() == 12) {
                //设置车牌号
                if ((value != null) && (!value.isEmpty())) {
                    // Plates are converted by AuctionFilter.toProvinceIds; a null or empty list
                    // clears provinceIds.
                    filterParams.setProvinceIds(AuctionFilter.toProvinceIds(value));
                } else {
                    filterParams.setProvinceIds("");
                }
            }
            if (key.intValue() == 20) {
                //设置其他标签
                List<String> labels = new ArrayList<>();
                // Label values are passed on as a list rather than as a joined string.
                for (int i = 0; i < value.size(); i++) {
                    labels.add(value.get(i).getValue());
                }
                filterParams.setLabelNames(labels);
            }
        }
    }

    /**
     * Requests the count of cars matching the current filter; sendBatch(TAG) runs first on every
     * call.
     */
    private void loadCarList() {
        requestManager.sendBatch(TAG);
        // The first call, from initViews, leaves confirm disabled; every later call enables it
        // before any response arrives.
        if (firstLoad) {
            firstLoad = false;
        } else {
            confirmButton.setEnabled(true);
        }
        // Branch order matters, because the bid-log tag takes precedence over hallType. Any other
        // hallType sends no request and leaves the count text unchanged.
        if (TextUtils.equals(pageTag, getString(com.rennevel.aldalor.R.string.AuctionHistory))) {
            BuyerApi.getInstance()
                    .bidlog(getClass().getName(), 1, 1,
                            1,
                            filterParams,
                            new ResponseCallback<Result<ListData<Bidden>>>() {
                                @Override
                                public void onSuccess(Result<ListData<Bidden>> result) {
                                    // Responses with a non-zero result code are ignored; only a
                                    // successful response updates the count.
                                    if (result.getResultCode() != 0) {
                                        return;
                                    }
                                    showResultCount(result.getResultData().getTotal());
                                }
                            });
        } else if (TextUtils.equals("isAuctionHall", hallType)) {
            // The hall and isShouChe modes both call getList and pass screen, differing only in
            // the trailing argument (1 versus 2).
            requestManager.getList(TAG, 1,
                    10,
                    filterParams, screen,
                    1,
                    new ResponseCallback<Result<AuctionCarList>>() {
                        @Override
                        public void onSuccess(Result<AuctionCarList> result) {
                            if (result.getResultCode() != 0) {
                                return;
                            }
                            showResultCount(result.getResultData().getTotal());
                        }
                    });
        } else if (TextUtils.equals("cheyunbao", hallType)) {
            // cheyunbao uses getListR2R, which takes no screen.
            requestManager.getListR2R(TAG, 1,
                    10,
                    filterParams,
                    1,
                    null,
                    "",
                    new ResponseCallback<Result<AuctionCarList>>() {
                        @Override
                        public void onSuccess(Result<AuctionCarList> result) {
                            if (result.getResultCode() != 0) {
                                return;
                            }
                            showResultCount(result.getResultData().getTotal());
                        }
                    });
        } else if (TextUtils.equals("isShouChe", hallType)) {
            requestManager.getList(TAG, 1,
                    10,
                    filterParams, screen,
                    2,
                    new ResponseCallback<Result<AuctionCarList>>() {
                        @Override
                        public void onSuccess(Result<AuctionCarList> result) {
                            if (result.getResultCode() != 0) {
                                return;
                            }
                            showResultCount(result.getResultData().getTotal());
                        }
                    });
        }
    }

    /**
     * Removes single-select labels from key 20, scanning backwards so each removal does not shift
     * entries not yet visited.
     */
    private void removeSelectedLabels(String label) {
        List<FilterOption> labelItems = filterParams.lruCache.get(20);
        if (labelItems != null) {
            for (int i = labelItems.size() - 1; i >= 0; i--) {
                if (isSingleSelectLabel(labelItems.get(i))) {
                    labelItems.remove(i);
                }
            }
        }
    }

    /**
     * Returns b held within [min, a]: clamp(0, 25, 30) is 25, clamp(0, 25, -3) is 0, and clamp(0,
     * 25, 7) is 7.
     */
    private static int clamp(int min, int a, int b) {
        return Math.max(min, Math.min(a, b));
    }

    /**
     * An inner class, so binding reads the activity's current filterParams; filterType is how
     * findAdapter identifies it.
     */
    class FilterOptionAdapter extends BaseRecyclerAdapter<FilterOption> {

        public int filterType;

        public FilterOptionAdapter(Context context, List<FilterOption> items, int filterType) {
            super(context, items);
            this.filterType = filterType;
        }

        @Override
        public void bindViewHolder(RecyclerView.ViewHolder holder, int position, FilterOption item) {
            CityViewHolder tempHolder = (CityViewHolder) holder;
            tempHolder.label.setText(item.getName());
            // Selection is worked out from the cache on every bind and is never stored in the
            // adapter.
            List<FilterOption> searchBrands = filterParams.lruCache.get(item.getType());
            if ((searchBrands != null) && (searchBrands.contains(item))) {
                //filterType==1 时拖动产生的标签不显示为选中
                FilterOption searchBrand = searchBrands.get(0);
                // When the first entry under key 1 is a drag entry (mode other than 0), the
                // matching chips stay unselected, so a dragged mileage shows only on the bar.
                if ((searchBrand.getType() == 1) && (searchBrand.mode != 0)) {
                    tempHolder.background.setSelected(false);
                    tempHolder.label.setTextColor(Color.parseColor("#222222"));
                } else {
                    tempHolder.background.setSelected(true);
                    tempHolder.label.setTextColor(Color.parseColor("#00A7EA"));
                }
            } else if ((searchBrands == null) && ("不限".equals(item.getName()))) {
                // With no list for the type, the option named 不限 is shown as the selected default.
                tempHolder.background.setSelected(true);
                tempHolder.label.setTextColor(Color.parseColor("#00A7EA"));
            } else {
                tempHolder.background.setSelected(false);
                tempHolder.label.setTextColor(Color.parseColor("#222222"));
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with a null root, so the layout parameters on the item's root view are not
            // applied.
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_choose_car_price, null);
            return new CityViewHolder(itemView);
        }
    }

    /**
     * Maps a filter type to its click event. Types 5 to 10 have no event and return null, with 7
     * falling through to 8.
     */
    private Constants.Event trackingEventFor(int filterType) {
        switch (filterType) {
            case 1:
                //行驶里程
                return Constants.PreferenceKeys.MILEAGE_FILTER;
            case 2:
                //排放标准
                return Constants.PreferenceKeys.ENV_FILTER;
            case 3:
                //轿车级别
                return Constants.PreferenceKeys.GRADE_FILTER;
            case 4:
                //车系
                return Constants.PreferenceKeys.SERIES_FILTER;
            case 5:
                //车型
                break;
            case 6:
                //变速箱
                break;
            case 7:
                //性质
            case 8:
                //座位数
                break;
            case 9:
                //价格区间
                break;
            case 10:
                //车龄
                break;
            case 12:
                //车牌号
                return Constants.PreferenceKeys.CAR_NUM_FILTER;
            // Type 0 shares the label event with type 20.
            case 0:
            case 20:
                // 其他筛选
                return Constants.PreferenceKeys.LABEL_FILTER;
        }
        return null;
    }

    /**
     * Fetches the label options asynchronously and builds the type-20 chip list when they arrive;
     * until then the label lists are null and no label adapter exists.
     */
    private void loadLabels() {
        if (isAuctionHallMode() || isShouCheMode()) {
            // Type 1 requests the hall labels and type 2 the collect-car labels.
            int type = -1;
            if (isAuctionHallMode()) {
                type = 1;
            } else {
                type = 2;
            }
            final int labelType = type;
            BuyerApi.getInstance().getFilterLabel("", type, new ResponseCallback<Result<FilterLabel>>() {
                @Override
                public void onSuccess(Result<FilterLabel> result) {
                    if (result.getResultCode() != 0) {
                        // On an error code the error is shown and no label list is built.
                        TextFormatter.showError(result, getContext());
                        return;
                    }
                    FilterLabel data = result.getResultData();
                    if (data == null) {
                        return;
                    }
                    // Starts from an empty bean, so a missing section for the current mode leaves
                    // both label lists as whatever that bean returns.
                    FilterLabel.CollectCarLabelsBean temp1 = new FilterLabel.CollectCarLabelsBean();
                    FilterLabel.CollectCarLabelsBean collectCarLabels = data.getCollectCarLabels();
                    FilterLabel.CollectCarLabelsBean hallLabels = data.getHallLabels();
                    if (labelType == 1 && hallLabels != null) {
                        temp1 = hallLabels;
                    }
                    if (labelType == 2 && collectCarLabels != null) {
                        temp1 = collectCarLabels;
                    }
                    ArrayList<String> arrayList = new ArrayList<>();
                    // These fields back isSingleSelectLabel and isMultiSelectLabel.
                    singleSelectLabels = temp1.getSingleSelection();
                    multiSelectLabels = temp1.getMultiSelect();
                    if (singleSelectLabels != null) {
                        arrayList.addAll(singleSelectLabels);
                    }
                    if (multiSelectLabels != null) {
                        arrayList.addAll(multiSelectLabels);
                    }
                    // Single-select names come first, then multi-select names; each label serves
                    // as both name and value.
                    final String[] labels = new String[arrayList.size()];
                    final String[] value = new String[arrayList.size()];
                    for (int i = 0; i < arrayList.size(); i++) {
                        labels[i] = arrayList.get(i);
                        value[i] = arrayList.get(i);
                    }
                    // Appends the label adapter to adapters, after all the fixed types.
                    setupFilterList(commRecycler, labels, value, 20);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        ClickTracker.logViewClick(v);
        // Confirm submits and logs the event; the brand row opens the brand list with the current
        // filter; any other id opens FilterChooserActivity with request code 0.
        switch (v.getId()) {
            case R.id.tv_confirm:
                submitFilter();
                TextFormatter.trackEvent(Constants.PreferenceKeys.CONFIRM_FILTER);
                break;
            case R.id.ll_brand_select:
                //直接取filterParams缓存的品牌车型数据，传入新建的activity
                Intent intent3 = new Intent(NewFilterActivity.this, BrandListActivity.class);
                intent3.putExtra(AuctionFilter.class.getSimpleName(), filterParams);
                startActivityForResult(intent3, 0);
                break;
            default:
                FilterChooserActivity.start(this, 0, v.getId(), filterParams);
                break;
        }
    }

    /**
     * Collects the cache into filterParams, saves the three touched flags, drops keys 15 and 21
     * along with their fields, and returns the filter and isReset with RESULT_OK.
     */
    public void submitFilter() {
        collectFilterParams();
        Intent intent = new Intent();
        intent.putExtra(AuctionFilter.class.getSimpleName(), filterParams);
        // commit writes synchronously, so the flags are stored before finish and the next onCreate
        // can read them.
        preferences.edit().putBoolean("isRangeTouch", rangeMileageTouched).commit();
        preferences.edit().putBoolean("isRangeTouchAge", rangeAgeTouched).commit();
        preferences.edit().putBoolean("isRangeTouchPrice", rangePriceTouched).commit();
        // Key 15 goes together with the search word and key 21 with the label items, so neither is
        // carried back.
        if ((filterParams.lruCache.get(15)) != null) {
            filterParams.lruCache.remove(15);
            filterParams.clearSearchWord();
        }
        if ((filterParams.lruCache.get(21) != null)) {
            filterParams.lruCache.remove(21);
            filterParams.setLabelItems((List<FilterOption>) null);
        }
        intent.putExtra("isReset", isReset);//点击重置按钮
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Each shortcut button is selected exactly when its flag equals "1"; an empty or null flag
     * reads as unselected.
     */
    private void refreshSelectedStates() {
        if ("1".equals(filterParams.hasBid)) {
            hasPriceText.setSelected(true);
        } else {
            hasPriceText.setSelected(false);
        }
        if ("1".equals(filterParams.hasFollow)) {
            hasAttentionText.setSelected(true);
        } else {
            hasAttentionText.setSelected(false);
        }
        if ("1".equals(filterParams.detectedByCzb)) {
            recFilterText.setSelected(true);
        } else {
            recFilterText.setSelected(false);
        }
    }

    /**
     * 拼接区间筛选值
     *
     * @param items
     * @param max
     * @return
     */
    public static String joinRangeValues(List<FilterOption> items, int max) {
        StringBuilder rangeSb = new StringBuilder();
        // Commas go only between entries: one item gives one range, and no items give "".
        for (int i = 0; i < items.size(); i++) {
            FilterOption item = items.get(i);
            String s = AuctionFilter.formatRange(item.getMin(), item.getMax(), max);
            rangeSb.append(s);
            if (i != items.size() - 1) {
                rangeSb.append(",");
            }
        }
        return rangeSb.toString();
    }

    /**
     * Joins option values with commas and no trailing comma: values A, B and C give "A,B,C", and
     * an empty list gives "".
     */
    public static String joinValues(List<FilterOption> items) {
        StringBuilder expStrBuilder = new StringBuilder();
        for (int i = 0; i < items.size(); i++) {
            FilterOption item = items.get(i);
            if (i == items.size() - 1) {
                expStrBuilder.append(item.getValue());
            } else {
                expStrBuilder.append(item.getValue()).append(",");
            }
        }
        return expStrBuilder.toString();
    }

    /**
     * For example, a total of 37 renders the sentence with 37 in accent blue through HTML; in
     * isShouChe mode the text is updated but the view stays hidden.
     */
    private void showResultCount(int total) {
        String formatString = String.format("符合筛选车辆共<font color=#00A7EA>%d</font>辆", total);
        carNumText.setText(Html.fromHtml(formatString));
        if (!isShouCheMode()) {
            carNumText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * True only for type-20 items listed as single-select by loadLabels; false until the labels
     * load.
     */
    private boolean isSingleSelectLabel(FilterOption item) {
        return item.getType() == 20 && singleSelectLabels != null && singleSelectLabels.contains(item.getName());
    }

    /**
     * Holder for one chip: the label text, plus the background whose selected state shows whether
     * the option is chosen.
     */
    class CityViewHolder extends BaseRecyclerAdapter.BaseViewHolder {

        private final TextView label;

        private final LinearLayout background;

        public CityViewHolder(View view) {
            super(view);
            label = (TextView) view.findViewById(R.id.tv_city_name);
            background = (LinearLayout) view.findViewById(R.id.ll_city_bg);
        }
    }

    /**
     * Initialised with the instance, so it is already true when onCreate runs; the first
     * loadCarList call sets it to false.
     */
    private boolean firstLoad = true;
}
