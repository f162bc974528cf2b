/*
 * Runs a two-pane picker where the user chooses car brands on the left and series for each brand
 * in a sliding right-hand panel, then returns the choice through setResult. initViews reads the
 * "from" extra into fromType and builds both adapters and the hot-brand header. setListeners wires
 * every tap to those adapters, and initData then seeds the selection and requests the brand list,
 * so that call order must be kept. The brand adapter's selected-brands list and each Brand's
 * selectmodelList hold the selection; recalcSelectedSeries flattens it into selectedSeriesResult
 * for the "已选" counter. When fromType is 2 through 7, a brand tap opens CarSeriesActivity instead
 * of the panel.
 */
package com.aldalor.netauction.auctionhall.filter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rennevel.aldalor.netauction.R;
import com.aldalor.framework.view.pullrefresh.PullToRefreshRecycleView;
import com.aldalor.netauction.core.base.BaseWhiteThemeActivity;
import com.aldalor.netauction.core.common.CarSeriesActivity;
import com.aldalor.netauction.core.model.Brand;
import com.aldalor.netauction.core.model.CarModelNum;
import com.aldalor.netauction.core.model.NewCarModel;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.widget.FakeAddImageView;
import com.aldalor.netauction.core.widget.HotBrandAnimLayout;
import com.aldalor.netauction.core.widget.ProgressLayout;
import com.aldalor.netauction.core.widget.WaveSideBar;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.BezierEvaluator;
import unnamed.BrandAdapter;
import unnamed.BrandRepository;
import unnamed.CarSearchFilter;
import unnamed.DensityUtils;
import unnamed.ElasticInterpolator;
import unnamed.ErrorHandler;
import unnamed.BuyerApi;
import unnamed.FilterOption;
import unnamed.ImageLoader2;
import com.aldalor.netauction.core.widget.LoadingDialog;
import unnamed.PreferenceKeys;
import unnamed.PreferenceStore;
import unnamed.RequestCallback;
import unnamed.SeriesAdapter;
import unnamed.StatService2;
import unnamed.TimingTracker;
import unnamed.TrackingKeys;
import unnamed.AppUtils;

/**
 * Series counts for the right panel come from BuyerApi per brand, and the brand list comes from
 * BrandRepository; both arrive through RequestCallback, so list contents change after onCreate
 * returns.
 */
public class AuctionBrandListActivity extends BaseWhiteThemeActivity {

    public static final String TAG = "AuctionBrandListActivity";
    /**
     * Points at the most recently created instance; being weak, this static field does not keep a
     * destroyed activity reachable, so callers must handle get() returning null.
     */
    public static WeakReference<AuctionBrandListActivity> instance;

    public static final int[] brandIconResIds = {
        R.drawable.icon_dzh, R.drawable.icon_woerwo, R.drawable.icon_richan, R.drawable.icon_bentian, R.drawable.icon_fengdian, R.drawable.icon_aodi, R.drawable.icon_bieke,
        R.drawable.icon_fute, R.drawable.icon_bm,   R.drawable.icon_benchi,  R.drawable.icon_xuetielong, R.drawable.icon_biaozhi};

    /**
     * Index items for the side bar: "热" jumps to the hot-brand header at position 0, and every
     * other entry is looked up as a section letter by its first character.
     */
    private static final String[] sideBarLetters = new String[]{"热", "#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
            "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    /**
     * Holds the "only see exist cars" flag as the strings "true" or "false"; the toggle writes it
     * and initData reads it back.
     */
    private PreferenceStore prefs;

    /**
     * Request type
     */
    private int selectType;
    /**
     * Call {@link AuctionBrandListActivity} from which activity
     */
    private int fromType;

    /**
     * First {@link Brand} object to start {@link CarSeriesActivity}
     */
    private Brand initialBrand;

    private TextView selectResultView;
    private TextView letterView;

    private View bottomBar;
    private ImageView brandIconView;
    private TextView brandNameView;
    private ImageView onlySeeToggle;

    /**
     * Both animators are kept so a new slide in the same direction is skipped while the previous
     * one is still running.
     */
    private ObjectAnimator slideOutAnimator;
    private ObjectAnimator slideInAnimator;

    private HotBrandAnimLayout hotBrandLayout;

    private View carIconView;
    private LinearLayout seriesPanel;
    private TextView seeResultButton;
    private WaveSideBar sideBar;
    private ProgressLayout progressLayout;
    private ViewGroup rootLayout;

    private RecyclerView brandListView;
    private View brandHeadView;
    private LinearLayoutManager brandLayoutManager;
    private BrandAdapter brandAdapter;

    private RecyclerView seriesListView;
    private View seriesHeadView;
    private LinearLayoutManager seriesLayoutManager;
    private SeriesAdapter seriesAdapter;

    /**
     * Earlier filter passed in by the caller under the CarSearchFilter simple class name; when it
     * carries brands, those become the starting selection.
     */
    private CarSearchFilter preselectedData;

    /**
     * Data source of {@link AuctionBrandListActivity}
     */
    private List<Brand> selectedBrands = new ArrayList<>();
    /**
     * Usually points at the selectmodelList of the brand shown in the panel, or at the series
     * adapter's selected list, so clearing or adding here edits that shared list rather than a
     * copy.
     */
    private List<NewCarModel> selectedModels = new ArrayList<>();
    /**
     * Flattened list of every selected series across all selected brands, rebuilt by
     * recalcSelectedSeries and used only for counting.
     */
    private List<NewCarModel> selectedSeriesResult = new ArrayList<>();

    /**
     * Backing list of brandAdapter: outside special mode it starts with the "不限品牌" placeholder at
     * index 0, and loaded brands are appended after it.
     */
    private List<Brand> brandList = new ArrayList<>();
    /**
     * Handed to the SeriesAdapter constructor and rebuilt on each brand tap as a "不限车系" entry
     * followed by that brand's models.
     */
    private List<NewCarModel> seriesList = new ArrayList<>();
    /**
     * Series of the current brand after server counts have been merged in; the toggle filters this
     * list again without sending a new request.
     */
    private List<NewCarModel> countedSeriesList = new ArrayList<>();
    /**
     * Brand object to start {@link CarSeriesActivity}
     */
    private Brand selectedBrand;

    /**
     * Value of whether to only see exist cars, from {@link #prefs}
     */
    private boolean onlySeeExistCars = true;

    private LoadingDialog loadingDialog;
    private ImageLoader2 imageLoader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Timing brackets the whole setup; initViews must come first because it reads fromType and
        // creates the views and adapters that setListeners and initData use.
        TimingTracker.startActivityTiming(this, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auction_brand_select);
        instance = new WeakReference<AuctionBrandListActivity>(this);
        initViews();
        setListeners();
        initData();
        TimingTracker.stopActivityTiming(this, "onCreate");
    }

    @Override
    public void onDestroy() {
        BuyerApi.getInstance().sendBatch("queryIngCarModelNum");
        super.onDestroy();
    }

    private void initData() {

        // Flag values other than "true" or "false", including a missing one, leave the default of
        // true.
        prefs = new PreferenceStore(this, "isOnlySeeExistCars");

        String str = prefs.get("isOnlySeeExistCars",String.class);
        if (!TextUtils.isEmpty(str)) {
            if (TextUtils.equals(str, "true")) {
                onlySeeExistCars = true;
            } else if (TextUtils.equals(str, "false")) {
                onlySeeExistCars = false;
            }
        }

        imageLoader = ImageLoader2.create(this);

        // Special mode hides the bottom bar and has no placeholder. Otherwise a brand with id "0"
        // under section "#" is prepended so it lands at brand position 0, which the brand click
        // handler treats as "clear everything".
        if (isSpecialMode()){
            bottomBar.setVisibility(View.GONE);
            brandAdapter.setSectionMode(fromType);
        } else {
            brandList.add(new Brand("0", "不限品牌", "#"));
            bottomBar.setVisibility(View.VISIBLE);
        }

        // Reads the caller's previous filter, the request type passed on to the count query, and
        // an optional starting brand.
        preselectedData = (CarSearchFilter) getIntent().getSerializableExtra(CarSearchFilter.class.getSimpleName());
        selectType = getIntent().getIntExtra("type", 0);
        initialBrand = (Brand) getIntent().getSerializableExtra("brand");

        seriesAdapter.setDisplayMode(fromType);

        // With no preselected brands, only fromType 1 and special mode seed the selection, and
        // only with the starting brand and its own selectmodelList; every other case starts empty.
        if (preselectedData == null || preselectedData.getBrands() == null) {
            // 初始化已选结果为起始原始数据或者空

            ArrayList<Brand> initialBrandList = new ArrayList<>();
            ArrayList<NewCarModel> initialModelList = new ArrayList<>();

            if (fromType == 1 || isSpecialMode()) {
                // Add the initial brand to the result list
                if (initialBrand != null) {
                    initialBrandList.add(initialBrand);
                    initialModelList = initialBrand.selectmodelList;
                }
            }

            brandAdapter.setSelectedBrands(initialBrandList);
            seriesAdapter.setSelectedModels(initialModelList);

        } else {
            // 初始化已选结果为起始数据
            brandAdapter.setSelectedBrands(preselectedData.getBrands());
            // Preselected brands carry their own selectmodelList, so the series adapter starts
            // with no picks of its own.
            seriesAdapter.setSelectedModels(new ArrayList<NewCarModel>());

        }

        // Passing true makes the button enabled only when at least one brand is already selected.
        updateResultButton(true);
        recalcSelectedSeries();
        updateResultText(brandAdapter.getSelectedBrands() == null ? 0 : brandAdapter.getSelectedBrands().size(),
                selectedSeriesResult == null ? 0 : selectedSeriesResult.size());

        sideBar.setIndexItems(sideBarLetters);

        // Load brand list
        loadBrandList();
    }

    /**
     * True for fromType 2 to 7 inclusive. For example, 1 (single-choice mode) and 0 (the default
     * when the extra is missing) both give false.
     */
    private boolean isSpecialMode() {
        return  fromType == 2
                || fromType == 3
                || fromType == 4
                || fromType == 5
                || fromType == 6
                || fromType == 7;
    }

    private void setListeners() {

        brandAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<Brand>() {
            @Override
            public void onItemClick(View view, int position, Brand brand) {
                // Special mode hands the tapped brand and its model list to CarSeriesActivity.
                // Only when the tapped brand equals the starting brand does it also forward the
                // caller's original "carSeries" and "model" extras. The selection becomes this
                // single brand, and the panel is never opened.
                if (isSpecialMode()) {
                    Intent intent = new Intent();
                    intent.setClass(AuctionBrandListActivity.this,
                            CarSeriesActivity.class);
                    //品牌名
                    intent.putExtra("brand", brand);
                    //品牌下的车系

                    intent.putExtra("carSeries", brand.getModelList());

                    intent.putExtra("from", fromType);

                    if (brand.equals(initialBrand)) {
                        intent.putExtra("selectedCarSeries", getIntent().getSerializableExtra("carSeries"));
                        intent.putExtra("selectedModel", getIntent().getSerializableExtra("model"));
                    }

                    ArrayList<Brand> initialBrandList = new ArrayList<Brand>();
                    initialBrandList.add(brand);
                    brandAdapter.setSelectedBrands(initialBrandList);
                    startActivity(intent);
                    return;
                }

                // The regular flow switches the title to series selection and enables the result
                // button before the brand's picks are aligned and its series loaded.
                AppUtils.resetRecyclerView(seriesListView);
                setTitleBar("选择车系", 0, "重置", 0);
                updateResultButton(false);
                seeResultButton.setClickable(true);

                selectedBrand = brand;
                selectedBrands = brandAdapter.getSelectedBrands();
                // Must run before seriesList is rebuilt, so that the brand shares the
                // selectmodelList stored in the selected entry, or starts with an empty one.
                syncBrandModels(selectedBrand);

                if (seriesList != null) {
                    seriesList.clear();
                }

                if (selectedBrand.getModelList() != null) {
                    seriesList.addAll(selectedBrand.getModelList());
                }

                // Position 0 is treated as the "不限品牌" placeholder: it drops every brand and series
                // pick, closes the panel and zeroes the counter.
                if (position == 0) {
                    // 监听第一项：不限品牌
                    selectedBrands.clear();
                    selectedSeriesResult.clear();
                    slideOutPanel(seriesPanel);
                    setTitleBar("选择品牌", 0, "重置", 0);
                    brandAdapter.notifyDataSetChanged();
                    updateResultText(0, 0);

                } else {
                    // 监听第1项之后的其他项：具体哪个品牌

                    NewCarModel categoryUnlimitied = new NewCarModel("不限车系");
                    categoryUnlimitied.setBrandID(selectedBrand.getId());
                    categoryUnlimitied.setModelId("-1");// 手动加入不限车系，无意义
                    categoryUnlimitied.setModelExtCode("-1"); // 手动加入不限车系，无意义
                    seriesList.add(0, categoryUnlimitied);

                    //隐藏无数量的车系
                    seriesAdapter.setHideEmpty(onlySeeExistCars);

                    // Shows the panel, fetches per-series counts for this brand, and then fills
                    // the series list through filterSeries.
                    loadModelCounts(selectedBrand);
                }

                HashMap<String, String> extMap = new HashMap<>();
                extMap.put("品牌点击区域", "按字母");
                AppUtils.onEvent(PreferenceKeys.Event.BRAND_CLICK, brand.getName(), extMap);

            }

            @Override
            public boolean onItemLongClick(View view, int position, Brand brand) {
                return false;
            }
        });

        seriesAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<NewCarModel>() {
            @Override
            public void onItemClick(View view, int position, NewCarModel series) {
                // Binds selectedModels to the current brand's selectmodelList, so every change
                // below edits that brand's picks in place.
                selectedModels = selectedBrand.selectmodelList;

                // Tapping "不限车系" toggles it as an exclusive pick. For example, picks [A, B] become
                // [不限车系]; a second tap gives [].
                if (position == 0) {
                    if (AppUtils.isNotEmpty(seriesList)) {
                        if (selectedModels.contains(seriesList.get(0))) {
                            selectedModels.clear();
                        } else {
                            selectedModels.clear();
                            selectedModels.add(seriesList.get(0));
                        }
                    }

                } else {
                    // A specific series and "不限车系" never coexist, so a specific tap first drops
                    // the whole-brand pick.
                    if (AppUtils.isNotEmpty(seriesList)) {
                        if (selectedModels.contains(seriesList.get(0))) {
                            selectedModels.clear();
                        }
                    }

                    // A selected series is removed; an unselected one is added. When fromType is 1
                    // the list is cleared first, keeping one series. Only an add plays the fly-in
                    // dot, which starts from the icon view stored as the item view's tag.
                    if (selectedModels.contains(series)) {
                        // Remove unchecked item on UI
                        selectedModels.remove(series);
                    } else {
                        // Check and add to selected models
                        if (fromType == 1) {
                            //单选：先清空
                            selectedModels.clear();
                        }
                        selectedModels.add(series);
                        View carSeriesModelIcon = (View) view.getTag();
                        //传递car icon的View
                        playAddAnimation(carSeriesModelIcon, position);
                    }

                }

                // The updated picks are pushed to the adapter, the brand is added to or removed
                // from selectedBrands to match, and then the counter is recomputed.
                seriesAdapter.setSelectedModels(selectedModels);
                //这个也是外层list的数据，进行实时同等修改 点击的时候已经修改了
                updateSelectedBrands();


                // 选中某个车系时，更新车系只能：重新统计已选车系个数
                recalcSelectedSeries();

                // 更新已选结果
                updateResultText(brandAdapter.getSelectedBrands() == null ? 0 : brandAdapter.getSelectedBrands().size(),
                        selectedSeriesResult == null ? 0 : selectedSeriesResult.size());
            }

            @Override
            public boolean onItemLongClick(View view, int position, NewCarModel series) {
                return false;
            }
        });

        //点击“查看筛选结果”按钮
        seeResultButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                Intent intent = new Intent();

                List<Brand> selectedBrands = brandAdapter
                        .getSelectedBrands();

                // When fromType is 1, only the first selected brand is returned, under "brand". If
                // its first pick is "不限车系", its selectmodelList is cleared before sending. With no
                // selected brand the intent carries no extra.
                if (fromType == 1) {
                    if (selectedBrands != null && selectedBrands.size() > 0) {
                        Brand theBrand = selectedBrands.get(0);
                        if (theBrand.selectmodelList.size() > 0) {
                            // 处理车系
                            if ("不限车系".equals(theBrand.selectmodelList.get(0).getModelName())) {
                                theBrand.selectmodelList.clear();
                            }
                        }
                        intent.putExtra("brand", theBrand);
                    }

                } else {
                    // Builds four result lists. A brand whose picks include "不限车系" becomes one
                    // option with type code 13 from its name and id, and scanning that brand stops
                    // there. Each other series becomes an option with type code 14 and is also
                    // copied into serieschecklist. Example: X=[不限车系] and Y=[S1, S2] give brandlist
                    // [X], serieslist [S1, S2] and checklist [X, Y]. A brand with no picks adds
                    // nothing.
                    ArrayList<FilterOption> brandlist = new ArrayList<>();
                    ArrayList<FilterOption> serieslist = new ArrayList<>();
                    ArrayList<Brand> checklist = new ArrayList<>();
                    ArrayList<NewCarModel> serieschecklist = new ArrayList<>();

                    if (selectedBrands != null) {
                        for (int i = 0; i < selectedBrands.size(); i++) {
                            Brand brand = selectedBrands.get(i);
                            List<NewCarModel> modelList = brand.selectmodelList;
                            for (int j = 0; j < modelList.size(); j++) {
                                NewCarModel carModel = modelList.get(j);
                                if ("不限车系".equals(carModel.getModelName())) {
                                    FilterOption filterOption = new FilterOption(selectedBrands.get(i).getName(), selectedBrands.get(i).getId(), 13);
                                    brandlist.add(filterOption);
                                    break;
                                } else {
                                    FilterOption filterOption = new FilterOption(carModel.getModelName(), carModel.getModelId(), 14);
                                    filterOption.setCarModel(modelList.get(j));
                                    serieslist.add(filterOption);
                                    serieschecklist.add(carModel);
                                }
                            }
                            if (modelList.size() > 0) {
                                checklist.add(selectedBrands.get(i));
                            }
                        }
                    }

                    intent.putExtra("brandlist", brandlist);
                    intent.putExtra("serieslist", serieslist);
                    intent.putExtra("checklist", checklist);
                    intent.putExtra("serieschecklist", serieschecklist);
                }

                // Logs how many series are selected, using the count from the last
                // recalcSelectedSeries.
                HashMap<String, String> bof = new HashMap<>();
                bof.put("选择的车系数量", (selectedSeriesResult == null ? 0 : selectedSeriesResult.size()) + "");
                AppUtils.onEvent(PreferenceKeys.Event.SEE_RESULT_CLICK, bof);

                setResult(RESULT_OK, intent);
                finish();
            }
        });

        // Flips the flag, swaps the toggle icon and saves the new value, then re-filters the
        // already counted series so no new request is sent.
        onlySeeToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                StatService2.logViewClick(v);

                //重新载入车系数据
                if (onlySeeExistCars) {
                    onlySeeToggle.setImageResource(R.drawable.auction_select_series_not_see_exist_cars);
                    onlySeeExistCars = false;
                    prefs.put("isOnlySeeExistCars", "false");
                } else {
                    onlySeeToggle.setImageResource(R.drawable.auction_select_series_only_see_exist_cars);
                    onlySeeExistCars = true;
                    prefs.put("isOnlySeeExistCars", "true");
                }

                //重新加载车系（进入车系选择界面时。）
                filterSeries(countedSeriesList, onlySeeExistCars);

                //选择车系 “仅看有车/查看全部” 按钮
                AppUtils.onEvent(PreferenceKeys.Event.ONLY_SEE_EXIST_CARS_CLICK, onlySeeExistCars ? "仅看有车" : "查看全部");

            }
        });

        //点击 “重置” 按钮
        setActionButtonListeners(null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);

                // Because selectedModels shares the shown brand's selectmodelList, clearing it
                // also wipes that brand's picks. The adapter's own selected list is cleared as
                // well.
                selectedModels.clear();
                seriesAdapter.getSelectedModels().clear();

                // 清除选中车系,显示品品牌选择界面
                seriesAdapter.notifyDataSetChanged();
                slideOutPanel(seriesPanel);

                // The brand selections are cleared in both places, and updateResultButton(true)
                // then disables the button because the adapter now has no selected brand.
                selectedBrands.clear();
                selectedSeriesResult.clear();
                brandAdapter.getSelectedBrands().clear();
                brandAdapter.notifyDataSetChanged();
                updateResultButton(true);

                // 更新已选结果
                updateResultText(0, 0);
                AppUtils.onEvent(PreferenceKeys.Event.RESET_CLICK);
            }
        }, null);

        sideBar.setOnSelectIndexItemListener(new WaveSideBar.OnSelectIndexItemListener() {
            @Override
            public void onSelectIndexItem(String index) {
                int position;
                // The hot-brand header sits at adapter position 0. Letter positions from
                // getPositionForSection are shifted by one to match the single header added in
                // initViews.
                if (sideBarLetters[0].equals(index)) {
                    position  = 0;
                } else {
                    position = brandAdapter.getPositionForSection(index.charAt(0)) + 1;
                }

                brandLayoutManager.scrollToPositionWithOffset(position, 0);

            }
        });


        brandListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Any vertical scroll of the brand list closes the series panel and restores the
                // brand-selection title.
                if(dy != 0){
                    setTitleBar("选择品牌", 0, "重置", 0);
                    slideOutPanel(seriesPanel);
                }
            }
        });

        progressLayout.setOnRefreshListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                // Retries the brand request after an error; the error view is shown by
                // loadBrandList's failure callback.
                loadBrandList();
            }
        });

    }

    /**
     * Keeps selectedBrands in step with the current brand's picks. With no picks, every entry with
     * the brand's id is removed, iterating backwards so removals don't skip items. Otherwise
     * matching entries are replaced by selectedBrand, or it is appended, and when fromType is 1
     * the list is cleared first so one brand remains.
     */
    private void updateSelectedBrands() {

        //车系都反选中为空的情况
        if (selectedModels == null || selectedModels.size() == 0) {
            //直接移出
            for (int i = selectedBrands.size() - 1; i >= 0; i--) {
                if (TextUtils.equals(selectedBrands.get(i).getId(), selectedBrand.getId())) {
                    selectedBrands.remove(i);
                }
            }
        } else {
            boolean isBrandExist = false;
            for (int i = 0; i < selectedBrands.size(); i++) {
                if (TextUtils.equals(selectedBrands.get(i).getId(), selectedBrand.getId())) {
                    isBrandExist = true;
                    selectedBrands.set(i, selectedBrand);
                }
            }

            if (!isBrandExist) {
                //单选：先清空
                if (fromType == 1) {
                    selectedBrands.clear();
                }
                selectedBrands.add(selectedBrand);
            }
        }

        brandAdapter.setSelectedBrands(selectedBrands);

    }

    private void initViews() {
        // fromType must be read before anything calls isSpecialMode; special mode drops the "重置"
        // action label.
        fromType = getIntent().getIntExtra("from", 0);
        if (isSpecialMode()) {
            setTitleBar("选择品牌", 0, "", 0);
        } else {
            setTitleBar("选择品牌", 0, "重置", 0);
        }

        loadingDialog = new LoadingDialog(getActivity(), R.style.CustomProgressDialog, null);
        progressLayout = (ProgressLayout) findViewById(R.id.progressLayout);
        sideBar = (WaveSideBar) findViewById(R.id.waveSideBar);
        seriesPanel = (LinearLayout) findViewById(R.id.serise_ll);
        letterView = (TextView) findViewById(R.id.textview_letter);
        carIconView = findViewById(R.id.iv_car);
        seeResultButton = (TextView) findViewById(R.id.tv_see_select_result);
        rootLayout = (ViewGroup) findViewById(R.id.ll_main_layout);
        bottomBar = findViewById(com.easemob.easeui.R.id.rl_bottom);

        // 左边品牌列表
        brandListView = (RecyclerView) findViewById(R.id.listview_brand);

        // The header is built before being added because createBrandHeader also sets
        // hotBrandLayout, which both slide methods use.
        brandAdapter = new BrandAdapter(this, brandList);
        brandLayoutManager = new PullToRefreshRecycleView.WrapContentLinearLayoutManager(this);
        brandListView.setLayoutManager(brandLayoutManager);
        brandListView.setAdapter(brandAdapter);
        //add head view
        brandHeadView = createBrandHeader(brandListView);
        brandAdapter.addHeaderView(brandHeadView);
        //add divider view
        brandAdapter.addFooterView(createDividerLayout());

        // 右边车系列表
        seriesLayoutManager = new PullToRefreshRecycleView.WrapContentLinearLayoutManager(this);
        seriesListView = (RecyclerView) findViewById(R.id.listview_serioes);
        seriesAdapter = new SeriesAdapter(this, seriesList);
        seriesListView.setLayoutManager(seriesLayoutManager);
        seriesListView.setAdapter(seriesAdapter);
        // The series header holds the brand icon, the brand name and the only-see toggle, which
        // bindBrandHeader fills for each brand.
        seriesHeadView = LayoutInflater.from(getContext())
                .inflate(R.layout.item_auction_serise_sort_head, seriesListView, false);
        brandIconView = (ImageView) seriesHeadView.findViewById(R.id.iv_brand_icon);
        brandNameView = (TextView) seriesHeadView.findViewById(R.id.tv_brand_name);
        onlySeeToggle = (ImageView) seriesHeadView.findViewById(R.id.iv_is_only_see_exist_cars);
        seriesAdapter.addHeaderView(seriesHeadView);
        seriesAdapter.addFooterView(createDividerLayout());
        seriesPanel.setVisibility(View.VISIBLE);
        selectResultView = (TextView) findViewById(R.id.tv_select_result);

        // The panel's width is 0 until the first layout, so the off-screen shift waits for it. The
        // listener removes itself first so the shift happens only once.
        seriesPanel.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                seriesPanel.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int panelWidth = seriesPanel.getWidth();
                seriesPanel.setTranslationX(panelWidth);
            }
        });

        // Special mode never shows the series panel, so it is hidden after setup.
        if (isSpecialMode()) {
            seriesPanel.setVisibility(View.GONE);
        }
    }

    //车系面板滑出屏幕
    private void slideOutPanel(View panelView) {
        // Do nothing if the previous animation is still running
        if (slideOutAnimator != null && slideOutAnimator.isRunning()) {
            return;
        }

        // Slides from the current offset to the panel's own width, fully off the right edge, in
        // 200 ms, and folds the hot-brand layout.
        slideOutAnimator = ObjectAnimator.ofFloat(panelView, "translationX",
                panelView.getTranslationX(), panelView.getWidth());
        slideOutAnimator.setDuration(200);
        slideOutAnimator.start();
        hotBrandLayout.collapse();
    }

    //车系面板滑进屏幕向左滑动
    private void slideInPanel(View panelView) {

        if (slideInAnimator != null && slideInAnimator.isRunning()) {
            return;
        } else {
            // Slides back to offset 0 over 700 ms with an elastic overshoot, and unfolds the
            // hot-brand layout.
            slideInAnimator = ObjectAnimator.ofFloat(panelView, "translationX",
                    panelView.getTranslationX(), 0);
            slideInAnimator.setDuration(700);
            slideInAnimator.setInterpolator(new ElasticInterpolator(0.58f));
            slideInAnimator.start();
            hotBrandLayout.expand();
        }

    }

    /**
     * Returns the selectmodelList object of the selected entry with this id, so edits reach that
     * entry. When no entry matches, it returns a new empty list tied to no brand.
     */
    private List<NewCarModel> findModelsByBrandId(String brandId) {
        if (selectedBrands != null && selectedBrands.size() > 0) {
            for (int i = 0; i < selectedBrands.size(); i++) {
                if (TextUtils.equals(brandId, selectedBrands.get(i).getId())) {
                    return selectedBrands.get(i).selectmodelList;
                }
            }
        }

        return new ArrayList<>();
    }

    /**
     * The series list is copied before the request, so the counts are written onto those same
     * model objects even if seriesList is rebuilt meanwhile. The panel is cleared, shown and
     * scrolled to the top at once, before the data arrives.
     */
    private void loadModelCounts(final Brand brand) {

        final int searchType = selectType;
        final List<NewCarModel> cameSelectList = new ArrayList<>();
        cameSelectList.addAll(seriesList);

        if (countedSeriesList != null) {
            countedSeriesList.clear();
        }

        bindBrandHeader(brand);

        seriesAdapter.getDataList().clear();
        seriesAdapter.notifyDataSetChanged();
        seriesPanel.setVisibility(View.VISIBLE);
        slideInPanel(seriesPanel);
        seriesLayoutManager.scrollToPositionWithOffset(0, 0);

        BuyerApi.getInstance().sendBatch("queryIngCarModelNum");

        // Counts are queried by the brand's ext code together with the request type from the
        // intent.
        BuyerApi.getInstance().queryIngCarModelNum("queryIngCarModelNum", brand.getExtCode(), searchType, new RequestCallback() {

            @Override
            public void onSuccess(Object model) {
                handleResult((Result<List<CarModelNum>>) model);
            }

            public void handleResult(Result<List<CarModelNum>> result) {

                // Results that arrive after the activity is finishing are ignored.
                if (AppUtils.isActivityFinishing(getActivity())) return;

                loadingDialog.dismiss();

                if (result.getResultCode() == 0) {

                    List<CarModelNum> data = result.getResultData();
                    int totalCarNum = 0;

                    // Series are matched by comparing modelId with the server id as a string, and
                    // sum and hideNum are copied over. totalCarNum ends up holding the hideNum of
                    // the last matched series in list order; for example, matches with hideNum 3
                    // and then 5 leave 5.
                    if (cameSelectList != null && data != null) {
                        for (int i = 0; i < cameSelectList.size(); i++) {
                            NewCarModel car = cameSelectList.get(i);
                            for (CarModelNum carSel : data) {
                                if (TextUtils.equals(car.getModelId(), carSel.getId() + "")) {
                                    car.setSum(carSel.getSum());
                                    totalCarNum = carSel.getHideNum();
                                    car.setHideNum(totalCarNum);
                                    break;
                                }
                            }
                        }
                    }

                    // Set the hidden count on the first ("不限车系") item.
                    if ((cameSelectList != null) && (cameSelectList.size() > 0)) {
                        // That last hideNum is written onto index 0, the "不限车系" entry.
                        cameSelectList.get(0).setHideNum(totalCarNum);
                    }

                    countedSeriesList.addAll(cameSelectList);

                    // Restores the picks already stored for this brand so the reloaded list shows
                    // them as checked.
                    selectedModels = findModelsByBrandId(brand.getId());
                    seriesAdapter.setSelectedModels(selectedModels);

                    bindBrandHeader(selectedBrand);

                    // On a non-zero result code, only the dialog is dismissed and the panel stays
                    // empty.
                    filterSeries(countedSeriesList, onlySeeExistCars);
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                loadingDialog.show();
            }

            @Override
            public void onFailure(Throwable error, int errorCode, String errorMsg) {
                loadingDialog.dismiss();
                ErrorHandler.showError(error, errorCode, errorMsg);
            }
        });
    }

    private View createBrandHeader(ViewGroup parent) {
        // Inflates the hot-brand header and keeps its animated layout in hotBrandLayout; special
        // mode relabels its section as "常用品牌".
        View headView = LayoutInflater.from(this).inflate(R.layout.item_auction_brand_sort_head, parent, false);
        hotBrandLayout = (HotBrandAnimLayout) headView.findViewById(R.id.animLayout);
        if (isSpecialMode()) {
            TextView tvLetter = (TextView) headView.findViewById(com.rennevel.aldalor.R.id.tv_letter);
            tvLetter.setText("常用品牌");
        }

        final List<Brand> hotBrands = loadHotBrands();

        hotBrandLayout.setBrands(hotBrands);
        hotBrandLayout.setOnItemClickListener(new HotBrandAnimLayout.OnItemClickListener() {

            @Override
            public void onItemClick(int position, Brand brand) {

                // Swaps the asset copy of the brand for the entry with the same id in the loaded
                // list, so the model list and selection come from that entry. The tap is ignored
                // while the list is not loaded or has no such brand.
                selectedBrand = findBrandInList(brand);

                if (selectedBrand == null) {
                    return;
                }

                // Same hand-off to CarSeriesActivity as a special-mode tap in the brand list.
                if (isSpecialMode()) {
                    Intent intent = new Intent(AuctionBrandListActivity.this, CarSeriesActivity.class);
                    intent.putExtra("brand", selectedBrand);
                    //品牌下的车系
                    intent.putExtra("carSeries", selectedBrand.getModelList());
                    intent.putExtra("from", fromType);
                    if (selectedBrand.equals(initialBrand)) {
                        intent.putExtra("selectedCarSeries", getIntent().getSerializableExtra("carSeries"));
                        intent.putExtra("selectedModel", getIntent().getSerializableExtra("model"));
                    }
                    ArrayList<Brand> initialBrandList = new ArrayList<>();
                    initialBrandList.add(selectedBrand);
                    brandAdapter.setSelectedBrands(initialBrandList);
                    startActivity(intent);
                    return;
                }

                // Same flow as a regular tap on a brand row except that a hot brand is never the
                // placeholder, so the "不限车系" entry is always added and the counts are always
                // loaded.
                AppUtils.resetRecyclerView(seriesListView);
                setTitleBar("选择车系", 0, "重置", 0);
                updateResultButton(false);
                selectedBrands = brandAdapter.getSelectedBrands();
                syncBrandModels(selectedBrand);

                if (seriesList != null) {
                    seriesList.clear();
                }

                if (selectedBrand.getModelList() != null) {
                    seriesList.addAll(selectedBrand.getModelList());
                }

                NewCarModel categoryUnlimitied = new NewCarModel("不限车系");
                categoryUnlimitied.setBrandID(selectedBrand.getId());

                categoryUnlimitied.setModelId("-1");// 手动加入不限车系，无意义
                categoryUnlimitied.setModelExtCode("-1"); // 手动加入不限车系，无意义

                seriesList.add(0, categoryUnlimitied);

                loadModelCounts(selectedBrand);

                HashMap<String, String> extMap = new HashMap<>();
                extMap.put("品牌点击区域", "热门品牌");
                AppUtils.onEvent(PreferenceKeys.Event.BRAND_CLICK, brand.getName(), extMap);

            }
        });

        return headView;
    }

    /**
     * Linear search by id; returns null for a null argument, an empty list or no match.
     */
    private Brand findBrandInList(Brand brand){
        if(brand == null || brandList == null || brandList.isEmpty()){
            return null;
        }

        for(Brand b : brandList){
            if(TextUtils.equals(b.getId(), brand.getId())){
                return b;
            }
        }

        return null;
    }

    private void bindBrandHeader(Brand brand){
        // Loads the brand logo with the default drawable as both placeholder and error image, and
        // sets the toggle icon to match the current flag.
        imageLoader.loadImage(brand.getUrl(), brandIconView, R.drawable.default_item, R.drawable.default_item);
        brandNameView.setText(brand.getName());

        if (onlySeeExistCars) {
            // 开关状态：仅看有车
            onlySeeToggle.setImageResource(R.drawable.auction_select_series_only_see_exist_cars);
        } else {
            // 开关状态：查看全部
            onlySeeToggle.setImageResource(R.drawable.auction_select_series_not_see_exist_cars);
        }
    }

    //更新“已选”品牌和车系数目
    private void updateResultText(int brandNum, int seriesNum) {
        // Builds HTML with the two numbers colored. For example, (2, 5) renders "已选2个品牌5个车系" with
        // 2 and 5 highlighted.
        String result = "已选<font color=#00C8FA>" + brandNum + "</font>个品牌"
                + "<font color=#00C8FA>" + seriesNum + "</font>个车系";
        selectResultView.setText(Html.fromHtml(result));

    }

    private List<Brand> loadHotBrands() {
        // Reads the hot-brand list from the bundled asset; a missing or empty asset gives an empty
        // list, while malformed JSON makes Gson throw.
        String dongfengAdsJson = AppUtils.readAssetFile("hot_car_new.json");
        if (!TextUtils.isEmpty(dongfengAdsJson)) {
            Gson gson = new Gson();
            return gson.fromJson(dongfengAdsJson, new TypeToken<List<Brand>>() {
            }.getType());
        } else {
            return new ArrayList<>();
        }
    }

    public void playAddAnimation(View carIcon, int itemPos) {
        final int[] start_location = new int[2];
        final int[] end_location = new int[2];
        int[] panelLocation = new int[2];

        // The start point is the tapped series icon. The end point is the center of carIconView.
        // Both y values are measured from the top of the series panel, while x stays in window
        // coordinates.
        carIcon.getLocationInWindow(start_location);
        carIconView.getLocationInWindow(end_location); // 这是第一个购物车的坐标，
        seriesPanel.getLocationInWindow(panelLocation); // 购物车的坐标，
        //itemPos从0开始

        //点的初始位置坐标

        final PointF startP = new PointF();
        //点的结束位置坐标
        final PointF endP = new PointF();
        //贝塞尔曲线的控制点
        final PointF controlP = new PointF();

        startP.x = start_location[0];
        startP.y = start_location[1] - panelLocation[1];

        endP.x = end_location[0] + carIconView.getWidth() / 2;
        endP.y = end_location[1] - panelLocation[1] + carIconView.getHeight() / 2;

        // The control point takes the end's x and the start's y. For example, start (300, 400) and
        // end (40, 60) give control (40, 400).
        controlP.x = endP.x;
        controlP.y = startP.y;

        // A temporary 10 dp blue dot is added to the root layout, moved through its "mPointF"
        // property along the curve over 500 ms with acceleration, and removed when the animation
        // ends.
        final FakeAddImageView fakeView = new FakeAddImageView(this);
        rootLayout.addView(fakeView);
        fakeView.setImageResource(R.drawable.bg_oval_blue);
        fakeView.getLayoutParams().width = DensityUtils.dip2px(getContext(), 10f);
        fakeView.getLayoutParams().height = DensityUtils.dip2px(getContext(), 10f);
        fakeView.setVisibility(View.VISIBLE);
        ObjectAnimator objectAnimator = ObjectAnimator.ofObject(fakeView, "mPointF", new BezierEvaluator(controlP), startP, endP);
        objectAnimator.setInterpolator(new AccelerateInterpolator());
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                fakeView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                fakeView.setVisibility(View.GONE);
                rootLayout.removeView(fakeView);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
        objectAnimator.setDuration(500);
        objectAnimator.start();

    }

    private void loadBrandList() {
        // Shows progress while loading. On result code 0, the brands are appended after any
        // placeholder and the list is refreshed; other codes just show the content.
        BrandRepository.getInstance().loadBrands(new RequestCallback() {

            @Override
            public void onSuccess(Object model) {
                handleResult((Result<List<Brand>>) model);
            }

            @Override
            public void onStart() {
                progressLayout.showProgress();
            }

            public void handleResult(Result<List<Brand>> result) {
                progressLayout.showContent();
                if (result.getResultCode() == 0) {
                    brandList.addAll(result.getResultData());
                    brandAdapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onFailure(Throwable error, int errorCode, String errorMsg) {
                // A failed request shows the error view with refresh enabled, which calls
                // loadBrandList again.
                progressLayout.showDefaultError(true);
            }
        });
    }

    /**
     * 点击车系选择页面的"仅看有车"和"查看全部“按钮
     */
    public void filterSeries(List<NewCarModel> models, boolean isOnlyExists) {
        // Rebuilds the adapter's data from models. With isOnlyExists, "不限车系" is always kept and
        // other series are kept only when their sum parses to more than 0; otherwise every model
        // is kept. When models is null the data is left empty.
        seriesAdapter.getDataList().clear();

        //这个也是外层list的数据，进行实时同等修改。
        selectedModels = seriesAdapter.getSelectedModels();
        selectedBrands = brandAdapter.getSelectedBrands();

        if (models != null) {
            if (isOnlyExists) {
                //仅查看有车的
                seriesAdapter.setHideEmpty(true);
                for (int i = 0; i < models.size(); i++) {
                    if (TextUtils.equals(models.get(i).getModelName(), "不限车系")) {
                        seriesAdapter.getDataList().add(models.get(i));
                    } else if (AppUtils.toInt(models.get(i).getSum()) > 0) {
                        seriesAdapter.getDataList().add(models.get(i));
                    }
                }
            } else {
                //查看全部的
                seriesAdapter.getDataList().addAll(models);
                seriesAdapter.setHideEmpty(false);
            }

            seriesAdapter.notifyDataSetChanged();

            // 重新统计已选车系个数
            recalcSelectedSeries();

            // 更新已选结果
            updateResultText(brandAdapter.getSelectedBrands() == null ? 0 : brandAdapter.getSelectedBrands().size(),
                    selectedSeriesResult == null ? 0 : selectedSeriesResult.size());
        }
    }

    /**
     * Recomputes selectedSeriesResult from the adapter's selected brands and clears it first. An
     * empty or missing selection leaves it empty.
     */
    private void recalcSelectedSeries() {
        List<Brand> brands = brandAdapter.getSelectedBrands();
        if (selectedSeriesResult == null) {
            selectedSeriesResult = new ArrayList<>();
        }
        if (selectedSeriesResult.size() > 0) {
            selectedSeriesResult.clear();
        }

        if (brands == null || brands.size() == 0) return;

        List<NewCarModel> tempA = new ArrayList<>();

        for (Brand brand : brands) {
            // No selected series in current brand if brand.selectmodelList is null or empty
            if (brand.selectmodelList == null || brand.selectmodelList.size() <= 0) {
                continue;
            }

            // A "不限车系" pick adds all of the brand's models, or only those with sum above 0 when
            // the flag is on, without a duplicate check. A specific pick is added once. Example:
            // brand A=[不限车系] with sums 3, 0, 2 and the flag on adds 2; brand B=[S1, S2] adds 2;
            // the total is 4.
            for (NewCarModel seriesModel : brand.selectmodelList) {
                if (TextUtils.equals(seriesModel.getModelName(), "不限车系")) {
                    tempA.clear();
                    tempA.addAll(brand.getModelList());
                    if (onlySeeExistCars && tempA.size() > 0) {
                        for (int i = tempA.size() - 1; i >= 0; i--) {
                            if (AppUtils.toInt(tempA.get(i).getSum()) > 0) {
                                selectedSeriesResult.add(tempA.get(i));
                            }
                        }
                    } else {
                        selectedSeriesResult.addAll(tempA);
                    }
                } else {
                    if (!selectedSeriesResult.contains(seriesModel)) {
                        selectedSeriesResult.add(seriesModel);
                    }
                }
            }
        }
    }

    /**
     * Builds the blank white footer used by both lists: 67 dp high, full width, with a 1 dp left
     * margin.
     */
    private LinearLayout createDividerLayout() {
        LinearLayout dividerLayout = new LinearLayout(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                AppUtils.dpToPx(getResources(), 67),
                1.0f
        );

        layoutParams.setMargins(AppUtils.dpToPx(getResources(), 1), 0, 0, 0);
        dividerLayout.setLayoutParams(layoutParams);
        dividerLayout.setBackgroundResource(com.welvarex.card.R.color.white);

        return dividerLayout;
    }

    /**
     * With true, the state follows whether the adapter has any selected brand; with false, the
     * button is always enabled.
     */
    private void updateResultButton(boolean isInitial) {
        if (isInitial) {
            if (brandAdapter.getSelectedBrands().size() > 0) {
                seeResultButton.setBackgroundResource(R.drawable.bg_auction_brand_select_see_result_frame);
                seeResultButton.setEnabled(true);
            } else {
                seeResultButton.setBackgroundResource(R.drawable.bg_auction_brand_select_see_result_initial_frame);
                seeResultButton.setEnabled(false);
            }
        } else {
            seeResultButton.setBackgroundResource(R.drawable.bg_auction_brand_select_see_result_frame);
            seeResultButton.setEnabled(true);
        }
    }

    /**
     * Makes the tapped brand share the selectmodelList of its entry in selectedBrands, so series
     * picks made in the panel edit that entry directly. When the brand is not selected, the brand's own
     * list is cleared so picks from an earlier session that was reset do not reappear.
     * selectmodelList is expected to be non-null.
     */
    private void syncBrandModels(Brand brand) {
        if (brand == null) return;

        if (selectedBrands != null && selectedBrands.size() > 0) {
            for (int i = 0; i < selectedBrands.size(); i++) {
                if (TextUtils.equals(brand.getId(), selectedBrands.get(i).getId())) {
                    brand.selectmodelList = selectedBrands.get(i).selectmodelList;
                    return;
                }
            }
        }
        brand.selectmodelList.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking is started here and ended in onPause, so each visible period is reported
        // as one pair.
        AppUtils.onPageStart(TrackingKeys.PageNames.BRAND_SELECT_PAGE);
    }

    @Override
    public void onPause() {
        super.onPause();
        AppUtils.onPageEnd(TrackingKeys.PageNames.BRAND_SELECT_PAGE);
    }
}
