/*
 * Lets the user pick a car model within one series: the models are fetched with
 * BuyerApi.getCarType for the series passed in the "carSeries" extra. They are shown through
 * CarModelSortAdapter with the current choice highlighted, and a tap hands that choice back. The
 * int extra "from" decides where the choice goes: from 6 broadcasts brand, series and model
 * locally and closes this screen, CarSeriesActivity and AuctionBrandListActivity, while other
 * codes open a caller screen with CLEAR_TOP and SINGLE_TOP. initViews must run before
 * applyRedTheme, because it creates the adapter that the listeners attach to. A failed load can be
 * retried through the progress layout.
 */
package com.aldalor.netauction.core.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.framework.view.pullrefresh.PullToRefreshRecycleView;
import com.aldalor.netauction.account.mycenter.managevehicles.activity.AddCarActivity;
import com.aldalor.netauction.account.mycenter.managevehicles.activity.WaitDetectByCZBActivity;
import com.aldalor.netauction.auctionhall.filter.AuctionBrandListActivity;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.aldalor.netauction.core.model.Brand;
import com.aldalor.netauction.core.model.CarModel;
import com.aldalor.netauction.core.model.NewCarModel;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.widget.ProgressLayout;
import com.aldalor.netauction.home.tools.activity.CheckAuctionPriceActivity;
import com.aldalor.netauction.home.tools.activity.CheckPriceResultActivity;
import com.aldalor.netauction.zhichedai.activity.OutCarRegisterActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppUtils;
import unnamed.BaseRecyclerAdapter;
import unnamed.BuyerApi;
import unnamed.CarModelSortAdapter;
import unnamed.LocalBroadcastHelper;
import unnamed.RequestCallback;
import unnamed.StatService2;
import unnamed.TimingTracker;

public class CarModelsActivity extends BaseActionBarActivity {

    @BindView(R.id.listview_serioes)
    RecyclerView listviewSerioes;
    @BindView(R.id.progressLayout)
    ProgressLayout progressLayout;

    /**
     * Rows for the adapter: handed to it once at construction, then cleared and refilled in place
     * on each successful load, with adapter.refresh() called afterwards.
     */
    private List<CarModel> carModels = new ArrayList<>();
    private CarModelSortAdapter adapter;

    private Brand brand;
    /**
     * Series whose models are listed; the request uses its getModelExtCode(), so the "carSeries"
     * extra must be present.
     */
    private NewCarModel carSeries;
    /**
     * Model to highlight; onCreate replaces it with a new CarModel named "不限车型" for from 5 always,
     * and for from 4 only when no "selectedModel" extra came in.
     */
    private CarModel selectedModel;
    /**
     * Caller code from the "from" extra, 0 when absent; codes 2, 3, 4, 5, 6 and 7 get their own
     * handling in the tap and cancel paths.
     */
    private int from;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        TimingTracker.startActivityTiming(this, "onCreate");

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_series);
        ButterKnife.bind(this);

        setTitleBar("选择车型", 0, "取消", 0);

        brand = (Brand) getIntent().getSerializableExtra("brand");
        carSeries = (NewCarModel) getIntent().getSerializableExtra("carSeries");

        // 当前选中车型
        selectedModel = (CarModel) getIntent().getSerializableExtra("selectedModel");
        from = getIntent().getIntExtra("from", 0);
        // 默认选中不限车型
        if ((selectedModel == null && from == 4) || from == 5) {
            selectedModel = new CarModel();
            selectedModel.setName("不限车型");
        }
        initViews();
        applyRedTheme();

        TimingTracker.stopActivityTiming(this, "onCreate");
    }


    private void initViews() {
        PullToRefreshRecycleView.WrapContentLinearLayoutManager layoutManager = new PullToRefreshRecycleView
                .WrapContentLinearLayoutManager(this);
        // Assigns the same view id that ButterKnife.bind has already filled, so both values are
        // the list view from activity_car_series.
        listviewSerioes = (RecyclerView) findViewById(R.id.listview_serioes);
        adapter = new CarModelSortAdapter(this, carModels);
        listviewSerioes.setLayoutManager(layoutManager);
        listviewSerioes.setAdapter(adapter);
        getPageKey();
    }

    /**
     * Installs the three listeners: a row tap returns that model through finishWithModel, the
     * second action-button listener returns to the caller screen without a model, and the progress
     * layout's refresh retries the load.
     */
    private void applyRedTheme() {


        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<CarModel>() {
            @Override
            public void onItemClick(View view, int position, CarModel item) {
                finishWithModel(item);
            }

            @Override
            public boolean onItemLongClick(View view, int position, CarModel item) {
                return false;
            }
        });

        // Maps from to the screen to return to: 4 to CheckPriceResultActivity, 2 to
        // CheckAuctionPriceActivity, 3 to OutCarRegisterActivity, 5 to WaitDetectByCZBActivity and
        // 7 to AddCarActivity, while 6 only closes this screen. Unlike a row tap, this path
        // attaches no brand, series or model extras.
        setActionButtonListeners(null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                Intent intent = new Intent();

                if (CarModelsActivity.this.from == 4) {
                    intent.setClass(CarModelsActivity.this, CheckPriceResultActivity.class);
                } else if (CarModelsActivity.this.from == 2) {
                    intent = new Intent(CarModelsActivity.this, CheckAuctionPriceActivity.class);
                } else if (CarModelsActivity.this.from == 3) {
                    intent = new Intent(CarModelsActivity.this, OutCarRegisterActivity.class);
                } else if (CarModelsActivity.this.from == 5) {
                    intent = new Intent(CarModelsActivity.this, WaitDetectByCZBActivity.class);
                } else if (CarModelsActivity.this.from == 6) {
                    CarModelsActivity.this.finish();
                    return;
                } else if (CarModelsActivity.this.from == 7) {
                    intent = new Intent(CarModelsActivity.this, AddCarActivity.class);
                }
                {
                    // With CLEAR_TOP and SINGLE_TOP, a running instance of the target in this task
                    // is brought back to the top and the screens above it are closed, instead of a
                    // new copy being stacked. For an unlisted from the intent has no class, so
                    // whether it starts rests on AppUtils.isIntentAvailable. This screen finishes
                    // in every case.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    if (AppUtils.isIntentAvailable(getContext(), intent))
                        startActivity(intent);
                }
                finish();
            }
        }, null);

        // Retries from the error state that onError shows; the old rows stay in carModels until a
        // later load succeeds.
        progressLayout.setOnRefreshListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                getPageKey();
            }
        });
    }

    /**
     * Passes item to whoever asked for it; item is null when the series has no models. from 6 uses
     * a local broadcast and every other code uses an activity intent.
     */
    private void finishWithModel(CarModel item) {
        if (from == 6) {
            Intent intent = new Intent();
            StringBuilder sb = new StringBuilder();

            // Builds the display label. If the series name already begins with the brand name it
            // stands alone; otherwise brand and series are joined with no space. A model name
            // follows after one space. Example: brand "Ab", series "Ab 3" and model "M" give "Ab 3
            // M", while series "Cd" gives "AbCd M".
            if (carSeries.getModelName() != null && brand.getName() != null &&
                    carSeries.getModelName().startsWith(brand.getName())) {
                sb.append(carSeries.getModelName());
            } else {
                sb.append(brand.getName());
                sb.append(carSeries.getModelName());
            }
            if (item != null)
                sb.append(" " + item.getName());

            intent.putExtra("brand", brand);
            intent.putExtra("carSeries", carSeries);
            intent.putExtra("model", item);
            intent.putExtra("selectBrand", sb.toString());
            // Receivers of the "select_car_brand" action read brand, carSeries, model and the
            // "selectBrand" label from this intent.
            intent.setAction("select_car_brand");
            LocalBroadcastHelper.getInstance(this).sendBroadcast(intent);

            // Closes the earlier picker screens through their static references, so the whole
            // selection flow goes away in one step; a reference whose get() yields null is
            // skipped.
            Activity seriesActivity = CarSeriesActivity.activityRef.get();
            if (seriesActivity != null)
                seriesActivity.finish();
            Activity brandActivity = AuctionBrandListActivity.instance.get();
            if (brandActivity != null)
                brandActivity.finish();
            finish();

        } else {
            // The target receives brand, carSeries and model, where model may be null. For from
            // values other than 2, 3, 4, 5 and 7 no class is set.
            Intent intent = new Intent();
            // These flags reuse an existing caller instance and close the picker screens above it,
            // so the caller receives brand, series and model instead of a fresh copy being opened.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("brand", brand);
            intent.putExtra("carSeries", carSeries);
            intent.putExtra("model", item);
            if (from == 3) {
                intent.setClass(CarModelsActivity.this, OutCarRegisterActivity.class);
            } else if (from == 4) {
                intent.setClass(CarModelsActivity.this, CheckPriceResultActivity.class);
            } else if (from == 7) {
                intent.setClass(CarModelsActivity.this, AddCarActivity.class);
            } else if (from == 2) {
                intent.setClass(CarModelsActivity.this, CheckAuctionPriceActivity.class);
            } else if (from == 5) {
                intent.setClass(CarModelsActivity.this, WaitDetectByCZBActivity.class);
            }

            if (AppUtils.isIntentAvailable(getContext(), intent))
                startActivity(intent);

            finish();
        }
    }

    private void getPageKey() {

        // The first argument is this activity's class name, and the series's model ext code
        // selects which models come back. A null carSeries throws here before any request is made.
        BuyerApi.getInstance().getCarType(getClass().getName(), this.carSeries.getModelExtCode(),
                new RequestCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResult((Result) result);
                    }

                    @Override
                    public void onStart() {
                        progressLayout.showProgress();
                    }

                    @Override
                    public void onError(Throwable throwable, int code, String message) {
                        progressLayout.showDefaultError(true);
                    }

                    public void handleResult(Result<List<CarModel>> carModelList) {
                        progressLayout.showContent();
                        // A result code of 0 counts as success. Any other code goes to
                        // AppUtils.handleErrorResult and leaves carModels untouched; the progress
                        // layout has already switched to content.
                        if (carModelList.getResultCode() == 0) {
                            List<CarModel> data = carModelList.getResultData();
                            carModels.clear();

                            if (AppUtils.isNotEmpty(data)) {
                                carModels.addAll(data);
                                // For from 4 a "不限车型" row is inserted at index 0, so it always
                                // comes first: three fetched models show as four rows.
                                if (from == 4) {
                                    CarModel tempModel = new CarModel();
                                    tempModel.setName("不限车型");
                                    carModels.add(0, tempModel);
                                }
                                adapter.setSelectedModel(selectedModel);
                                adapter.refresh();
                            } else {
                                // When the series has no models, the empty state is shown and
                                // finishWithModel(null) returns brand and series to the caller at
                                // once without a model, closing this screen.
                                progressLayout.showEmpty("暂无数据");
                                adapter.refresh();
                                finishWithModel(null);
                            }

                        } else {
                            AppUtils.handleErrorResult(carModelList, getContext());
                        }
                    }
                });

    }
}
