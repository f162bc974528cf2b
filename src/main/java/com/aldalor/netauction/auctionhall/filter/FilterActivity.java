/*
 * Lets the user edit a car search filter and shows how many auction cars match it before handing
 * it back. The filter arrives as a serializable extra keyed by CarSearchFilter's simple name.
 * refreshFilterTexts copies it into the summary texts and three range bars, and loadAuctionList
 * asks BuyerApi for a match count, which showResultCount writes onto tvCarNum. Rows open
 * BrandListActivity or FilterChooserActivity for a result, onActivityResult adopts the returned
 * filter, and range bars edit the filter in place. The reset action keeps regions, the enabled
 * flag and the sort index, and tapping tvCarNum returns the filter with RESULT_OK.
 */
package com.aldalor.netauction.auctionhall.filter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.framework.view.rangebar.RangeBar;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.aldalor.netauction.core.model.AuctionCarList;
import com.aldalor.netauction.core.model.Bidden;
import com.aldalor.netauction.core.model.ListData;
import com.aldalor.netauction.core.model.Region;
import com.aldalor.netauction.core.model.Result;

import java.util.List;

import unnamed.BuyerApi;
import unnamed.CarFilterParams;
import unnamed.CarSearchFilter;
import unnamed.FilterUtils;
import unnamed.RequestCallback;
import unnamed.StatService2;
import unnamed.TimingTracker;

public class FilterActivity extends BaseActionBarActivity implements View.OnClickListener,RangeBar.OnRangeBarChangeListener {
    /**
     * Tag passed to BuyerApi.sendBatch and getList when counts are requested.
     */
    private static final String TAG = "FilterActivity";
    /**
     * 标签+选中了的、品牌、环保、等级、座位、变速箱、属性、车辆
     */
    private TextView tvBrandName,tvSeries,tvEnv,tvGrade,tvSeatNum,tvGearBox,tvProperty,tvCarType;
    /**
     * 显示当前选择了的里程区间、车龄区间、价格区间，预设点按钮
     */
    private TextView tvMileageRange,tvAgeRange,tvPriceRange,tvCarNum;
    /**
     * 里程区间选择器、车龄区间选择器、价格区间选择器
     */
    private RangeBar rangeMileage,rangeAge,rangePrice;
    /**
     * The filter being edited: reset or an accepted chooser result replaces it whole, and
     * onRangeChanged changes it in place, so the texts and every count request read from it.
     */
    private CarFilterParams filter;
    /**
     * Read from the isR2R extra, default 0; in history mode 0 selects 1 as bidlog's fourth
     * argument and any other value selects 2.
     */
    private int r2rMode;
    private BuyerApi auctionApi;
    /**
     * Value of the tag extra; when it equals the AuctionHistory string the screen hides several
     * rows and counts through bidlog instead of getList.
     */
    private String sourceTag;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The timing calls bracket all of onCreate, including view setup and the first count
        // request started from applyRedTheme.
        TimingTracker.startActivityTiming(this,"onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_layout);
        auctionApi = BuyerApi.getInstance();
        // The extras are read before applyRedTheme, which uses filter, sourceTag and r2rMode
        // straight away.
        filter = (CarFilterParams) getIntent().getSerializableExtra(CarSearchFilter.class.getSimpleName());
        sourceTag = getIntent().getStringExtra("tag");
        r2rMode = getIntent().getIntExtra("isR2R",0);
        applyRedTheme();
        TimingTracker.stopActivityTiming(this,"onCreate");
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Binds the views, hides rows for history mode, fills the views from filter, attaches
     * listeners and requests the first count; views must be found before refreshFilterTexts writes
     * into them.
     */
    private void applyRedTheme() {
        setTitleBar("筛选",0,"重置",0);
        rangeMileage = (RangeBar) findViewById(R.id.rb_mileage);
        rangeAge = (RangeBar) findViewById(R.id.rb_age);
        rangePrice = (RangeBar) findViewById(R.id.rb_price);
        tvBrandName = (TextView) findViewById(R.id.tv_brand_name);
        tvSeries = (TextView) findViewById(R.id.tv_series);
        tvEnv = (TextView) findViewById(R.id.tv_env);
        tvGrade = (TextView) findViewById(R.id.tv_grade);
        tvSeatNum = (TextView) findViewById(R.id.tv_seat_num);
        tvGearBox = (TextView) findViewById(R.id.tv_gear_box);
        tvProperty = (TextView) findViewById(R.id.tv_property);
        tvCarType = (TextView) findViewById(R.id.tv_car_type);
        tvMileageRange = (TextView) findViewById(R.id.tv_mileage_range);
        tvAgeRange = (TextView) findViewById(R.id.tv_age_range);
        tvPriceRange = (TextView) findViewById(R.id.tv_price_range);
        tvCarNum = (TextView) findViewById(R.id.tv_car_num);
        // History mode hides the series, car type, seat, gear box and property rows and two
        // dividers, leaving brand, emission, grade and the three ranges.
        if(TextUtils.equals(sourceTag,getString(com.rennevel.aldalor.R.string.AuctionHistory))){
            findViewById(R.id.ll_series_select).setVisibility(View.GONE);
            findViewById(R.id.ll_cartype_select).setVisibility(View.GONE);
            findViewById(R.id.ll_seat_select).setVisibility(View.GONE);
            findViewById(R.id.ll_gear_box_select).setVisibility(View.GONE);
            findViewById(R.id.ll_property_select).setVisibility(View.GONE);
            findViewById(R.id.grade_divider).setVisibility(View.GONE);
            findViewById(R.id.brand_divider).setVisibility(View.GONE);
        }
        refreshFilterTexts();
        getPageKey();
        loadAuctionList();
        // loadAuctionList has just enabled tvCarNum, so this leaves the confirm text disabled
        // after the first count; only a later reload (end of a range drag, reset, or an accepted
        // chooser result) enables it again.
        tvCarNum.setEnabled(false);
    }

    /**
     * Attaches click listeners to every selector row and tvCarNum, change listeners to the three
     * range bars, and the title bar action to the reset in notifyActivityFinished.
     */
    private void getPageKey() {
        findViewById(R.id.ll_brand_select).setOnClickListener(this);
        findViewById(R.id.ll_series_select).setOnClickListener(this);
        findViewById(R.id.ll_env_select).setOnClickListener(this);
        findViewById(R.id.ll_grade_select).setOnClickListener(this);
        findViewById(R.id.ll_seat_select).setOnClickListener(this);
        findViewById(R.id.ll_gear_box_select).setOnClickListener(this);
        findViewById(R.id.ll_property_select).setOnClickListener(this);
        findViewById(R.id.ll_cartype_select).setOnClickListener(this);
        rangeMileage.setOnRangeBarChangeListener(this);
        rangeAge.setOnRangeBarChangeListener(this);
        rangePrice.setOnRangeBarChangeListener(this);
        tvCarNum.setOnClickListener(this);
        setActionButtonListeners(null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                notifyActivityFinished();
            }
        }, null);
    }

    /**
     * Resets the filter: regions, the enabled flag and the sort index are copied out first, a
     * fresh CarFilterParams supplies every other field at its defaults, then the texts and count
     * are refreshed.
     */
    private void notifyActivityFinished() {
        List<Region> regions = filter.getRegions();
        boolean acceptAll = filter.isEnabled();
        int findMatch = filter.getSortIndex();
        filter = new CarFilterParams();
        filter.setEnabled(acceptAll);
        filter.setRegions(regions);
        filter.setSortIndex(findMatch);
        refreshFilterTexts();
        loadAuctionList();
    }

    /**
     * Every request from this screen uses code 0, so requestCode is not checked and both
     * BrandListActivity and FilterChooserActivity results land here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK){
            CarFilterParams newFitler = (CarFilterParams) data.getSerializableExtra(CarSearchFilter.class.getSimpleName());
            // The current filter is replaced and a new count requested only when
            // FilterUtils.isFilterChanged reports a difference, so confirming an unchanged choice
            // sends no request.
            if(FilterUtils.isFilterChanged(filter,newFitler)){
                filter = newFitler;
                refreshFilterTexts();
                loadAuctionList();
            }
        }
    }

    /**
     * Pushes every field of filter into the UI: category texts come from FilterUtils and range
     * bars are set by pin index. Range labels use 11 as the top mileage and age index and 51 as
     * the top price index, the same bounds onRangeChanged clamps to.
     */
    private void refreshFilterTexts() {
        tvBrandName.setText(FilterUtils.getBrandText(filter));
        tvSeries.setText(FilterUtils.getCountryText(filter));
        tvEnv.setText(FilterUtils.getEmissionText(filter));
        tvProperty.setText(FilterUtils.getSourceText(filter));
        tvGearBox.setText(FilterUtils.getGearboxText(filter));
        tvSeatNum.setText(FilterUtils.getSeatText(filter));
        tvGrade.setText(FilterUtils.getAccidentText(filter));
        tvCarType.setText(FilterUtils.getBodyText(filter));
        rangeMileage.setRangePinsByIndices(filter.getMileageMin(), filter.getMileageMax());
        rangeAge.setRangePinsByIndices(filter.getYearMin(), filter.getYearMax());
        rangePrice.setRangePinsByIndices(filter.getPriceMin(), filter.getPriceMax());
        tvMileageRange.setText(FilterUtils.formatRange(filter.getMileageMin(), filter.getMileageMax(), 11,"万公里"));
        tvAgeRange.setText(FilterUtils.formatRange(filter.getYearMin(), filter.getYearMax(), 11,"年"));
        tvPriceRange.setText(FilterUtils.formatRange(filter.getPriceMin(), filter.getPriceMax(), 51,"万元"));
    }

    /**
     * Requests only the match count for the current filter; each callback reads getTotal and
     * ignores a non-zero result code, leaving the previous count text in place.
     */
    private void loadAuctionList() {
        auctionApi.sendBatch(TAG);
        tvCarNum.setEnabled(true);
        // History mode counts through bidlog, the other path through getList; in both cases only
        // the total of the result is used.
        if(TextUtils.equals(sourceTag,getString(com.rennevel.aldalor.R.string.AuctionHistory))){
            if(r2rMode == 0){
                BuyerApi.getInstance().bidlog(getClass().getName(),1,1,1,filter, new RequestCallback() {
                    @Override
                    public void onResponse(Object result) {
                        handleResult((Result<ListData<Bidden>>) result);
                    }

                    public void handleResult(Result<ListData<Bidden>> result) {
                        if(result.getResultCode() == 0){
                            showResultCount(result.getResultData().getTotal());
                        }
                    }
                });
            }else {
                BuyerApi.getInstance().bidlog(getClass().getName(),1,1,2,filter, new RequestCallback() {
                    @Override
                    public void onResponse(Object result) {
                        handleResult((Result<ListData<Bidden>>) result);
                    }

                    public void handleResult(Result<ListData<Bidden>> result) {
                        if(result.getResultCode() == 0){
                            showResultCount(result.getResultData().getTotal());
                        }
                    }
                });
            }
        }else {
            auctionApi.getList(TAG, 1, 10, filter, null,1,new RequestCallback() {
                @Override
                public void onResponse(Object result) {
                    handleResult((Result<AuctionCarList>) result);
                }

                public void handleResult(Result<AuctionCarList> result) {
                    if (result.getResultCode() == 0) {
                        showResultCount(result.getResultData().getTotal());
                    }
                }
            });
        }
    }

    /**
     * Example: a total of 23 gives "（符合筛选车辆共23辆）确定选择>".
     */
    private void showResultCount(int total) {
        String text = String.format("（符合筛选车辆共%d辆）确定选择>", total);
        tvCarNum.setText(text);
    }

    /**
     * The brand row opens BrandListActivity and tvCarNum returns the filter through initViews.
     * Every other registered row opens FilterChooserActivity with its own view id as the filter
     * id, which the chooser switches on to pick its options.
     */
    @Override
    public void onClick(View v) {
        StatService2.logViewClick(v);
        Intent chooserIntent;
        switch (v.getId()) {
            case R.id.ll_brand_select:
                chooserIntent = new Intent(this,BrandListActivity.class);
                chooserIntent.putExtra(CarSearchFilter.class.getSimpleName(),filter);
                startActivityForResult(chooserIntent, 0);
                break;
            case R.id.tv_car_num:
                initViews();
                break;
            default:
                FilterChooserActivity.start(this, 0, v.getId(), filter);
                break;
        }

    }

    /**
     * Each move rewrites the range label and the filter fields. Indices are clamped first:
     * clamp(0, 11, 14) is max(min(11, 14), 0) = 11 and clamp(0, 11, -2) is 0.
     */
    @Override
    public void onRangeChanged(RangeBar rangeBar, int leftThumbIndex, int rightThumbIndex, boolean isFinished) {
        int min,max;
        switch (rangeBar.getId()) {
            case R.id.rb_mileage:
                min = clamp(0, 11, leftThumbIndex);
                max = clamp(0, 11, rightThumbIndex);
                tvMileageRange.setText(FilterUtils.formatRange(min,max,11,"万公里"));
                filter.setMileageMin(min);
                filter.setMileageMax(max);
                break;
            case R.id.rb_age:
                min = clamp(0, 11, leftThumbIndex);
                max = clamp(0, 11, rightThumbIndex);
                tvAgeRange.setText(FilterUtils.formatRange(min, max,11,"年"));
                filter.setYearMin(min);
                filter.setYearMax(max);
                break;
            case R.id.rb_price:
                min = clamp(0, 51, leftThumbIndex);
                max = clamp(0, 51, rightThumbIndex);

                tvPriceRange.setText(FilterUtils.formatRange(min, max,51,"万元"));
                filter.setPriceMin(min);
                filter.setPriceMax(max);
                break;
        }
        // The count request waits until the drag finishes, so one drag sends one request rather
        // than one per step.
        if(isFinished){
            loadAuctionList();
        }
    }

    /**
     * Limits input to [min, max]; the argument order is lower bound, upper bound, then value.
     */
    private static int clamp(int min, int max, int input) {
        return Math.max(Math.min(max, input), min);
    }

    /**
     * Returns the edited filter under the CarSearchFilter simple-name key with RESULT_OK and
     * closes this screen.
     */
    public void initViews() {
        Intent intent = new Intent();
        intent.putExtra(CarSearchFilter.class.getSimpleName(), filter);
        setResult(RESULT_OK, intent);
        finish();
    }
}
