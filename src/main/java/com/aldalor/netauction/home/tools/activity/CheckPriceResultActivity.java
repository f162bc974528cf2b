/*
 * Shows the result of a used-car price check. It reads the car, city, mileage, age and an optional
 * price result from the launching Intent, shows the price tiers in a ViewPager linked to tabs, and
 * fills two auction lists fetched from BuyerApi. onCreate binds views first, then initViews loads
 * the Intent state, applyRedTheme builds the screen and starts the requests, and
 * notifyActivityFinished attaches listeners. That order matters because the listeners go onto
 * adapters and a fragment created in the step before. Changes from the filter fragment or a new
 * Intent rerun the check through AuctionPriceChecker, and its result redraws the tabs and reloads
 * both lists.
 */
package com.aldalor.netauction.home.tools.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.framework.view.tablayout.TabLayout;
import com.aldalor.netauction.auctionhall.MainActivity;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.aldalor.netauction.core.model.Auction;
import com.aldalor.netauction.core.model.AuctionPriceResult;
import com.aldalor.netauction.core.model.Brand;
import com.aldalor.netauction.core.model.CarModel;
import com.aldalor.netauction.core.model.ListData;
import com.aldalor.netauction.core.model.NewCarModel;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.widget.CustomLineLayoutManager;
import com.aldalor.netauction.home.tools.adapter.AuctionHistoryAdapter;
import com.aldalor.netauction.home.tools.view.CheckPriceFilterFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.BaseRecyclerAdapter;
import unnamed.ProgressResultCallback;
import unnamed.BuyerApi;
import unnamed.AppUtils;
import unnamed.AuctionPriceChecker;
import unnamed.CarSearchFilter;
import unnamed.DividerDecoration;
import unnamed.FilterOption;
import unnamed.NewAuctionAdapter;
import unnamed.PriceRangePagerAdapter;
import unnamed.RequestCallback;
import unnamed.StatService2;
import unnamed.TimingTracker;
import unnamed.TrackingKeys;
import unnamed.ZoomPageTransformer;

/**
 * The private fields hold the current query. The filter listener and onNewIntent overwrite them,
 * and every request reads them when it is built, so a request always uses the latest values.
 */
public class CheckPriceResultActivity extends BaseActionBarActivity {
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.tv_date_label)
    TextView tvDateLabel;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_mileage)
    TextView tvMileage;
    @BindView(R.id.tab)
    TabLayout tab;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.tv_brand)
    TextView tvBrand;
    @BindView(R.id.tv_brand_more)
    TextView tvBrandMore;
    @BindView(R.id.recyleview_same_model)
    RecyclerView recyleviewSameModel;
    @BindView(R.id.ll_to_auctoin)
    LinearLayout mToAuctoinLl;
    @BindView(R.id.tv_to_auctoin)
    TextView tvToAuctoin;
    @BindView(R.id.recyleview_recommend)
    RecyclerView recyleviewRecommend;
    @BindView(R.id.tv_to_auction2)
    TextView tvToAuction2;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.nestedScrollView)
    NestedScrollView nestedScrollView;
    @BindView(R.id.ll_layer)
    FrameLayout ll_layer;
    @BindView(R.id.include_price_check_result)
    View include_price_check_result;
    @BindView(R.id.inlcude_price_result_empty)
    View inlcude_price_result_empty;
    @BindView(R.id.ll_same_model)
    View ll_same_model;
    @BindView(R.id.view_bid_success_divider)
    View mBidSuccessDivider;
    private String listingDate;   //上牌日期
    private String mileage;       //里程
    private String city;          //查询的城市名称
    private String cityId;        //查询的城市id，用于接口请求

    /**
     * Backing lists handed to PriceRangePagerAdapter. updatePriceTabs clears and refills both on
     * each call. Normally each gets three entries in the same tier order; when sourceFrom is 2
     * only one price is added.
     */
    private List<String> priceValues = new ArrayList<>();
    private List<String> tabTitles = new ArrayList<>();
    @BindView(R.id.tv_auction_label)
    TextView tv_auction_label;
    @BindView(R.id.tv_auction_label2)
    View tv_auction_label2;

    private CheckPriceFilterFragment filterFragment;
    private AuctionHistoryAdapter sameModelAdapter;
    /**
     * Replaced with a new map on every requestSameModelAuctions call. The tv_brand_more click
     * reuses it, so the history screen opens with the query that filled the same-model list.
     */
    private Map<String, String> requestParams;
    private List<Auction> sameModelAuctions = new ArrayList<>();
    private List<Auction> recommendAuctions = new ArrayList<>();
    private NewAuctionAdapter recommendAdapter;
    private AuctionPriceChecker priceCheckLoader;
    /**
     * Car age from the Intent or the filter. When non-empty it takes precedence over listingDate
     * in updateDateLabel, and it is the only date value sent with a price check.
     */
    private String carAge;

    /**
     * Launch source from the "from" extra, defaulting to 0. A value of 1 or 2 blanks the title
     * bar's history text; 2 also hides the filter fragment and the tabs and shows a single price
     * page.
     */
    private int sourceFrom;

    private Brand brand;
    private NewCarModel newCarModel;
    private CarModel carModel;
    /**
     * Starts as the Intent's result and is replaced only when a new check returns non-null data.
     */
    private AuctionPriceResult auctionPriceResult;
    private String color;
    private String useType;
    private String carRating;

    @Override
    public void onCreate(Bundle bundle) {
        TimingTracker.startActivityTiming(this, "onCreate");
        super.onCreate(bundle);
        setContentView(R.layout.activity_check_price_result);
        // Read before setTitleBar because the right-hand title text depends on it.
        sourceFrom = this.getIntent().getIntExtra("from", 0);
        setTitleBar("查询结果", 0, sourceFrom == 1 || sourceFrom == 2 ? "" : "查询历史", 0);
        // Binding must follow setContentView and come before initViews and applyRedTheme, which
        // use the bound views.
        ButterKnife.bind(this);

        initViews();
        applyRedTheme();
        notifyActivityFinished();
        TimingTracker.stopActivityTiming(this, "onCreate");
    }

    private void initViews() {
        Intent intent = getIntent();
        city = intent.getStringExtra("city");
        cityId = intent.getStringExtra("cityId");
        listingDate = intent.getStringExtra("dj");
        mileage = intent.getStringExtra("miles");
        carAge = intent.getStringExtra("carAge");
        color = intent.getStringExtra("color");
        useType = intent.getStringExtra("useType");
        carRating = intent.getStringExtra("carRating");
        brand = (Brand) intent.getSerializableExtra("brand");
        newCarModel = (NewCarModel) intent.getSerializableExtra("carSeries");
        carModel = (CarModel) intent.getSerializableExtra("model");
        auctionPriceResult = (AuctionPriceResult) intent.getSerializableExtra("auctionPriceResult");

        // Created once and reused by requestPriceResult for every rerun of the check.
        priceCheckLoader = new AuctionPriceChecker(this, this);
    }

    /**
     * Draws the header and price tabs synchronously, creates both adapters, then seeds the filter
     * fragment. loadRemoteData must come after the adapters exist because its callbacks notify
     * them.
     */
    private void applyRedTheme() {
        updateHeader();
        updatePriceTabs();
        initSameModelList();
        initRecommendList();
        getPageKey();
        loadRemoteData();
    }

    /**
     * Finds the filter fragment declared in the layout and seeds it with the current brand,
     * series, model and city, passing ll_layer with index 0. When sourceFrom is 2, the fragment's
     * view is hidden so no filter bar shows.
     */
    private void getPageKey() {
        filterFragment = (CheckPriceFilterFragment) getSupportFragmentManager().findFragmentById(com.rennevel.aldalor.R.id.fragment_condition);
        filterFragment.setFilterData(brand, newCarModel, carModel, city);
        filterFragment.setMaskAndIndex(ll_layer, 0);
        if (sourceFrom == 2)
            filterFragment.getView().setVisibility(View.GONE);
    }


    /**
     * Must run after applyRedTheme, because it uses recommendAdapter, sameModelAdapter and
     * filterFragment, which are null before that.
     */
    private void notifyActivityFinished() {
        // Only the middle action slot gets a handler, and it opens the price history screen.
        setActionButtonListeners(null, this::openPriceHistory, null);

        // A global layout listener fires on every layout pass. firstLayout is cleared only when
        // the guide is shown, so the guide overlay, keyed by the class's simple name, appears at
        // most once per activity instance and only if AppUtils.shouldShowGuide allows it.
        nestedScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            boolean firstLayout = true;

            @Override
            public void onGlobalLayout() {


                String pageKey = CheckPriceResultActivity.class.getSimpleName();
                if (firstLayout && AppUtils.shouldShowGuide(getContext(), pageKey)) {
                    firstLayout = false;
                    AppUtils.showGuide(getContext(), R.drawable.bg_guide_03, pageKey, (ViewGroup) getWindow().getDecorView());
                }
            }
        });
        // Recommended items open the auction detail with true and "14". The same-model items below
        // pass false and an empty string, so the two lists call openAuctionDetail with different
        // arguments.
        recommendAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<Auction>() {
            @Override
            public void onItemClick(View itemView, int position, Auction data) {
                AppUtils.openAuctionDetail(CheckPriceResultActivity.this, 0, data.getStatus(), data, "", position, true, "14", 0.0);
            }

            @Override
            public boolean onItemLongClick(View itemView, int position, Auction data) {
                return false;
            }
        });
        sameModelAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<Auction>() {
            @Override
            public void onItemClick(View itemView, int position, Auction data) {
                AppUtils.openAuctionDetail(CheckPriceResultActivity.this, 0, data.getStatus(), data, "", position, false, "", 0.0);
            }

            @Override
            public boolean onItemLongClick(View itemView, int position, Auction data) {
                return false;
            }
        });
        filterFragment.setPriceSelectListener(new CheckPriceFilterFragment.PriceSelectListener() {
            /**
             * 筛选监听器
             */
            @Override
            public void onFilterChanged(CarSearchFilter filterFrom, FilterOption filterOption) {
                // The option type says which field changed: 0 sets city name and id, 1 sets the
                // car model and rebuilds the header, 2 sets mileage, and 3 sets car age and
                // switches the date label. A null option or any other type changes nothing but
                // still reaches the check below.
                if (filterOption != null) {
                    switch (filterOption.getType()) {
                        case 0:
                            city = filterOption.getName();
                            cityId = filterOption.getValue();
                            // Unlike updateHeader, this shows the name as given, without removing
                            // "市".
                            tvCity.setText(city);
                            break;
                        case 1:
                            carModel = (CarModel) filterOption.getData();
                            tvHeaderTitle.setText(buildHeaderTitle(brand, newCarModel, carModel));
                            break;
                        case 2:
                            mileage = filterOption.getValue();
                            tvMileage.setText(mileage);
                            break;
                        case 3:
                            carAge = filterOption.getValue();
                            updateDateLabel();
                            break;
                    }
                }
                // The check reruns when at least one of city, mileage, car age or model is set,
                // and no request is sent only when all are empty. For example, clearing mileage
                // while city is still set still triggers a request.
                if (!TextUtils.isEmpty(city) || !TextUtils.isEmpty(mileage) ||
                        !TextUtils.isEmpty(carAge) || carModel != null) {
                    requestPriceResult();
                }
            }
        });
    }

    private void openPriceHistory(View v) {
        CheckPriceHistoryActivity.start(this);
    }

    /**
     * Every "市" is removed from the displayed city, while the field keeps the full name for
     * requests. A null city leaves tvCity unchanged.
     */
    private void updateHeader() {
        tvHeaderTitle.setText(buildHeaderTitle(brand, newCarModel, carModel));
        if (city != null) {
            tvCity.setText(city.replace("市", ""));
        }
        updateDateLabel();
        tvMileage.setText(mileage);
    }

    /**
     * Car age wins over the listing date. If both are empty, the label and value keep whatever
     * they showed before.
     */
    private void updateDateLabel() {
        if (!TextUtils.isEmpty(carAge)) {
            tvDate.setText(carAge);
            tvDateLabel.setText("车龄");
        } else if (!TextUtils.isEmpty(listingDate)) {
            tvDate.setText(listingDate);
            tvDateLabel.setText("上牌日期");
        }
    }

    /**
     * All three tiers (commonly, good, fine) must be non-null for the result view to show.
     * Otherwise the empty view shows and the pager is left as it was. A new adapter is built on
     * each call, so calling again after a fresh result replaces the pages.
     */
    private void updatePriceTabs() {
        if (auctionPriceResult == null || auctionPriceResult.getCommonly() == null
                || auctionPriceResult.getGood() == null || auctionPriceResult.getFine() == null) {
            inlcude_price_result_empty.setVisibility(View.VISIBLE);
            include_price_check_result.setVisibility(View.GONE);
        } else {
            inlcude_price_result_empty.setVisibility(View.GONE);
            include_price_check_result.setVisibility(View.VISIBLE);
            AuctionPriceResult.CommonlyBean commonly = auctionPriceResult.getCommonly();
            AuctionPriceResult.GoodBean good = auctionPriceResult.getGood();
            AuctionPriceResult.FineBean fine = auctionPriceResult.getFine();
            tabTitles.clear();
            tabTitles.add("一/二级车况");
            tabTitles.add("三/四级车况");
            tabTitles.add("五级车况");
            priceValues.clear();
            // The values are added below, before the adapter is attached with setAdapter.
            PriceRangePagerAdapter priceRangePagerAdapter = new PriceRangePagerAdapter(this, priceValues, tabTitles);
            // Single-price mode: the label comes from the result's carRating plus "车况". The price
            // text is getPrice, or, when that is empty, "￥" + formatted priceMin + "~" + formatted
            // priceMax.
            if (sourceFrom == 2) {
                tv_auction_label.setText("竞拍估价（单位：万元）");
                tv_auction_label2.setVisibility(View.GONE);
                priceRangePagerAdapter.setLabel(auctionPriceResult.getCarRating() + "车况");
                String price = auctionPriceResult.getPrice();
                if (TextUtils.isEmpty(price)) {
                    price = "￥" + AppUtils.formatPrice(auctionPriceResult.getPriceMin())
                            + "~" + AppUtils.formatPrice(auctionPriceResult.getPriceMax());
                }
                priceValues.add(price);
            } else {
                // Normal mode: one value per tier, in the same order as tabTitles, each built by
                // formatPriceRange.
                String fev = formatPriceRange(commonly);
                priceValues.add(fev);
                String good1 = formatPriceRange(good);
                priceValues.add(good1);
                String fine1 = formatPriceRange(fine);
                priceValues.add(fine1);

            }

            viewpager.setPageTransformer(false, new ZoomPageTransformer(this));
            viewpager.setAdapter(priceRangePagerAdapter);
            tab.setCustomView(false);
            tab.setIndicatorWidth(true);
            tab.setTabMode(1);
            tab.setupWithViewPager(viewpager);
            // Selecting a tab moves the pager to the page with the same index.
            tab.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    viewpager.setCurrentItem(tab.getPosition());
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
            // In single-price mode the tabs are hidden. Otherwise the pager opens on index 1, the
            // second tier "三/四级车况".
            if (sourceFrom == 2) {
                tab.setVisibility(View.GONE);
            } else
                viewpager.setCurrentItem(1);
        }

    }

    /**
     * Prefers the tier's preset price text. Only when that is empty does it build "￥" + formatted
     * min + "~" + formatted max.
     */
    private String formatPriceRange(AuctionPriceResult.BasePriceBean basePriceBean) {
        String price = basePriceBean.getPrice();
        if (!TextUtils.isEmpty(price)) {
            return price;
        } else {
            return "￥" + AppUtils.formatPrice(basePriceBean.getMinPrice())
                    + "~" + AppUtils.formatPrice(basePriceBean.getMaxPrice());
        }
    }

    private void initSameModelList() {
        CustomLineLayoutManager customLineLayoutManager = new CustomLineLayoutManager(this);
        // Scrolling is turned off on this list's layout manager; the list sits inside
        // nestedScrollView.
        customLineLayoutManager.setScrollEnabled(false);
        recyleviewSameModel.setLayoutManager(customLineLayoutManager);
        // The request callback clears and refills this same sameModelAuctions list, then notifies
        // the adapter.
        sameModelAdapter = new AuctionHistoryAdapter(this, sameModelAuctions);
        recyleviewSameModel.setAdapter(sameModelAdapter);
    }

    private void initRecommendList() {
        CustomLineLayoutManager customLineLayoutManager = new CustomLineLayoutManager(this);
        customLineLayoutManager.setScrollEnabled(false);
        recyleviewRecommend.setLayoutManager(customLineLayoutManager);
        DividerDecoration dividerItemDecoration
                = new DividerDecoration(this, 1, 1, 0xFFEEEEEE);
        recyleviewRecommend.addItemDecoration(dividerItemDecoration);
        recommendAdapter = new NewAuctionAdapter(this, recommendAuctions);
        recyleviewRecommend.setAdapter(recommendAdapter);
    }

    /**
     * Starts two independent requests whose results arrive through separate callbacks. This also
     * runs after each new price result, because the same-model query depends on its minimum price.
     */
    private void loadRemoteData() {
        requestSameModelAuctions();
        requestRecommendAuctions();
    }

    /**
     * Returns "" unless both brand and series are present. The series name is used alone when it
     * already starts with the brand name; otherwise the brand name is prepended with no space. A
     * model other than "不限车型" is appended after a space. E.g. brand "X" with series "X5" gives
     * "X5", and with series "5" gives "X5".
     */
    private String buildHeaderTitle(Brand brand, NewCarModel newCarModel, CarModel carModel) {
        if (brand != null && newCarModel != null) {
            StringBuilder builder = new StringBuilder();
            if (newCarModel.getModelName() != null && newCarModel.getModelName().startsWith(brand.getName())) {
                builder.append(newCarModel.getModelName());
            } else {
                builder.append(brand.getName());
                builder.append(newCarModel.getModelName());
            }


            if (carModel != null && !carModel.getName().equals("不限车型")) {
                builder.append(" " + carModel.getName());
            }
            return builder.toString();
        } else {
            return "";
        }
    }

    private void requestSameModelAuctions() {
        requestParams = new HashMap<>();
        requestParams.put("brand", brand.getId());
        requestParams.put("model", newCarModel.getModelId());
        // carType is sent only for a model with a positive id.
        if (carModel != null && carModel.getId() > 0)
            requestParams.put("carType", carModel.getId() + "");
        requestParams.put("citys", cityId);

        // minWinPrice comes from the result's priceMin when it is non-empty and converts to
        // non-zero. Otherwise it is the smallest of the three tier minimums, where a missing tier
        // counts as 0. E.g. tiers "3.5", "5.2" and "8.0" give 3.5, sent as 35000; with the
        // commonly tier missing the value is 0.
        if (auctionPriceResult != null) {
            String priceMin = auctionPriceResult.getPriceMin();
            double fev = 0, good = 0, fine = 0;
            if (!TextUtils.isEmpty(priceMin))
                good = AppUtils.toDouble(priceMin);
            if (good == 0) {
                AuctionPriceResult.CommonlyBean commonly = auctionPriceResult.getCommonly();
                AuctionPriceResult.GoodBean good1 = auctionPriceResult.getGood();
                AuctionPriceResult.FineBean fine1 = auctionPriceResult.getFine();
                if (commonly != null)
                    if (!TextUtils.isEmpty(commonly.getMinPrice()))
                        fev = AppUtils.toDouble(commonly.getMinPrice());
                if (good1 != null)
                    if (!TextUtils.isEmpty(good1.getMinPrice()))
                        good = AppUtils.toDouble(good1.getMinPrice());
                if (fine1 != null)
                    if (!TextUtils.isEmpty(fine1.getMinPrice()))
                        fine = AppUtils.toDouble(fine1.getMinPrice());
                good = Math.min(fev, good);
                good = Math.min(fine, good);
            }
            // Prices are in units of 10,000 (the 万元 unit in the label above), so multiplying sends
            // the plain amount.
            requestParams.put("minWinPrice", AppUtils.doubleToString(good * 10000));
        }

        // "市" is appended unless the name already ends with it or is "全国". E.g. "上海" becomes
        // "上海市", and a null city stays null.
        String city1 = (city != null && !city.endsWith("市") && !city.equals("全国")) ? city + "市" : city;
        BuyerApi.getInstance().getHisWinList(this.getClass().getName(), requestParams, city1
                , 1, 0, new RequestCallback() {

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onResponse(Object o) {
                        handleResult((Result) o);
                    }

                    // On success with null data, it returns without touching the list or the
                    // section's visibility. A null list counts as empty, which clears the list and
                    // hides the section. An error code reports the error and keeps the previous
                    // items.
                    public void handleResult(Result<ListData<Auction>> result) {
                        if (result.getResultCode() == 0) {
                            ListData<Auction> data = result.getResultData();
                            if (data == null) {
                                return;
                            }
                            List<Auction> auctions = data.getList();
                            if (auctions == null) {
                                auctions = new ArrayList<>();
                            }
                            sameModelAuctions.clear();
                            sameModelAuctions.addAll(auctions);
                            sameModelAdapter.notifyDataSetChanged();
                            updateSameModelVisibility();
                        } else {
                            AppUtils.handleResultError(result, getContext(), false);
                            updateSameModelVisibility();
                        }
                    }

                    @Override
                    public void onError(Throwable t, int resultCode, String resultMsg) {
                        // A failed request keeps the old list and only recomputes visibility.
                        updateSameModelVisibility();
                    }
                });
    }

    /**
     * 没有数据时，隐藏同车型成交区域
     */
    private void updateSameModelVisibility() {
        // The divider and the section are both tied to the list size, so an empty list hides both.
        mBidSuccessDivider.setVisibility(sameModelAuctions.size() == 0 ? View.GONE : View.VISIBLE);
        ll_same_model.setVisibility(sameModelAuctions.size() == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Unlike the same-model query, this sends only brand, series and model, with no city or price.
     */
    private void requestRecommendAuctions() {
        Map params = new HashMap<>();
        params.put("brand", brand.getId());
        params.put("model", newCarModel.getModelId());
        if (carModel != null && carModel.getId() > 0)
            params.put("carType", carModel.getId() + "");
        BuyerApi.getInstance().getFavList(this.getClass().getName(), params, new RequestCallback() {

            @Override
            public void onResponse(Object o) {
                handleResult((Result) o);
            }

            public void handleResult(Result<ListData<Auction>> result) {
                if (result.getResultCode() == 0) {
                    ListData<Auction> data = result.getResultData();
                    // Null data or an empty list hides the container and returns without clearing
                    // recommendAuctions, so the adapter keeps its old items.
                    if (data == null) {
                        mToAuctoinLl.setVisibility(View.GONE);
                        return;
                    }
                    List<Auction> auctions = data.getList();
                    if (auctions == null || auctions.isEmpty()) {
                        mToAuctoinLl.setVisibility(View.GONE);
                        return;
                    }
                    recommendAuctions.clear();
                    recommendAuctions.addAll(auctions);
                    recommendAdapter.notifyDataSetChanged();
                    if (recommendAuctions.size() > 0) {
                        mToAuctoinLl.setVisibility(View.VISIBLE);
                    } else {
                        mToAuctoinLl.setVisibility(View.GONE);
                    }
                    // tvToAuction2 is shown only after a non-empty successful result. Errors and
                    // failures leave all views unchanged.
                    tvToAuction2.setVisibility(View.VISIBLE);
                } else {
                    AppUtils.handleResultError(result, getContext(), false);
                }
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onError(Throwable t, int resultCode, String resultMsg) {

            }
        });
    }

    /**
     * Logs the click first. tv_brand_more opens the history list with the last requestParams and
     * the raw city, without "市" appended. Both auction buttons open MainActivity on page 1.
     */
    @OnClick({R.id.tv_brand_more, R.id.tv_to_auctoin, R.id.tv_to_auction2})
    public void onViewClicked(View view) {
        StatService2.logViewClick(view);
        switch (view.getId()) {
            case R.id.tv_brand_more:
                AuctionHistoryActivity.start(this, requestParams, city);
                break;
            case R.id.tv_to_auctoin:
            case R.id.tv_to_auction2:
                MainActivity.startWithPage(this, Integer.valueOf(1));
                break;
        }
    }

    /**
     * Sends the current fields; listingDate is not passed, only carAge. Non-null data replaces the
     * stored result, redraws the tabs and reloads both lists. Null data leaves everything as it
     * was.
     */
    private void requestPriceResult() {
        priceCheckLoader.checkPriceWithCallback(brand, newCarModel, carModel, city, cityId, mileage, carAge, color, useType, new ProgressResultCallback<Result<AuctionPriceResult>>(this, false, true) {
            @Override
            public void onSuccess(Result<AuctionPriceResult> result) {
                AuctionPriceResult auctionPriceResult1 = result.getResultData();
                if (auctionPriceResult1 != null) {
                    auctionPriceResult = auctionPriceResult1;
                    updatePriceTabs();
                    loadRemoteData();
                }
            }
        });
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Brand tempBrand = (Brand) intent.getSerializableExtra("brand");
        NewCarModel tempNewCarModel = (NewCarModel) intent.getSerializableExtra("carSeries");
        CarModel tempCarModel = (CarModel) intent.getSerializableExtra("model");
        // Acts only when the new Intent carries all three of brand, series and model; otherwise it
        // returns with no change. City, mileage and the other fields keep their values.
        if (tempBrand != null && tempNewCarModel != null && tempCarModel != null)
            ;
        else return;
        if (tempBrand != null) {
            brand = tempBrand;
        }
        if (tempNewCarModel != null) {
            newCarModel = tempNewCarModel;
        }
        if (tempCarModel != null) {
            carModel = tempCarModel;
        }
        // The fragment and header are refreshed before the check, so they show the new car while
        // the request runs.
        filterFragment.setFilterData(brand, newCarModel, carModel, city);
        tvHeaderTitle.setText(buildHeaderTitle(brand, newCarModel, carModel));
        if (!(brand == null && newCarModel == null && carModel == null)) {
            requestPriceResult();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking starts here and ends in onPause, so each visible period is recorded as a
        // pair.
        AppUtils.onPageStart(TrackingKeys.PageNames.HISTORY_PRICE_RESULT_PAGE);
    }

    @Override
    public void onPause() {
        super.onPause();
        AppUtils.onPageEnd(TrackingKeys.PageNames.HISTORY_PRICE_RESULT_PAGE);
    }
}
