/*
 * Lets the user pick a car series from the list passed in the "carSeries" extra. Nothing is
 * fetched: the list is copied into the adapter's rows, and the series from "selectedCarSeries" is
 * highlighted. A tap either returns brand and series straight to the caller (from 2 or 5) or opens
 * CarModelsActivity with brand, series and from, plus the "selectedModel" extra when the tapped
 * series is the already selected one. The static activityRef lets CarModelsActivity close this
 * screen after broadcasting a choice. As in CarModelsActivity, initViews builds the adapter before
 * applyRedTheme attaches its listeners.
 */
package com.aldalor.netauction.core.common;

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
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.aldalor.netauction.core.model.Brand;
import com.aldalor.netauction.core.model.NewCarModel;
import com.aldalor.netauction.home.tools.activity.CheckAuctionPriceActivity;
import com.aldalor.netauction.home.tools.activity.CheckPriceResultActivity;
import com.aldalor.netauction.zhichedai.activity.OutCarRegisterActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppUtils;
import unnamed.BaseRecyclerAdapter;
import unnamed.NewCarSeriesSortAdapter;
import unnamed.StatService2;
import unnamed.TimingTracker;

public class CarSeriesActivity extends BaseActionBarActivity {


    @BindView(R.id.listview_serioes)
    RecyclerView listviewSerioes;
    private NewCarSeriesSortAdapter adapter;
    /**
     * List taken from the intent; it is kept apart from carSeriesItems, which is the list the
     * adapter shows.
     */
    private List<NewCarModel> carSeries;
    private List<NewCarModel> carSeriesItems = new ArrayList<>();
    private Brand brand;
    private NewCarModel selectedCarSeries;
    /**
     * Set on every onCreate to the newest instance. The weak reference lets a destroyed screen be
     * collected while this static field lives on, so readers must check get() for null.
     */
    public static WeakReference<CarSeriesActivity> activityRef;
    private int from;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        TimingTracker.startActivityTiming(this, "onCreate");

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_series);
        activityRef = new WeakReference<CarSeriesActivity>(this);
        ButterKnife.bind(this);

        setTitleBar("选择车系", 0, "取消", 0);
        from = getIntent().getIntExtra("from", 0);
        initViews();
        applyRedTheme();

        TimingTracker.stopActivityTiming(this, "onCreate");
    }

    private void initViews() {
        this.carSeries = (List<NewCarModel>) getIntent().getSerializableExtra("carSeries");
        this.selectedCarSeries = (NewCarModel) getIntent().getSerializableExtra("selectedCarSeries");
        this.brand = (Brand) getIntent().getSerializableExtra("brand");

        PullToRefreshRecycleView.WrapContentLinearLayoutManager layoutManager = new PullToRefreshRecycleView
                .WrapContentLinearLayoutManager(this);
        listviewSerioes = (RecyclerView) findViewById(R.id.listview_serioes);
        adapter = new NewCarSeriesSortAdapter(this, carSeriesItems, this.brand);
        listviewSerioes.setLayoutManager(layoutManager);
        listviewSerioes.setAdapter(adapter);
        getPageKey();
    }

    private void applyRedTheme() {

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<NewCarModel>() {
            @Override
            public void onItemClick(View view, int position, NewCarModel item) {

                Intent intent = new Intent();
                // from 2 and 5 skip the model screen: the caller receives brand and series with
                // CLEAR_TOP and SINGLE_TOP, and this screen closes.
                if (CarSeriesActivity.this.from == 2) {
                    intent.setClass(CarSeriesActivity.this, CheckAuctionPriceActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("brand", CarSeriesActivity.this.brand);
                    intent.putExtra("carSeries", item);
                    startActivity(intent);
                    finish();
                    return;
                } else if (CarSeriesActivity.this.from == 5) {
                    intent.setClass(CarSeriesActivity.this, WaitDetectByCZBActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("brand", CarSeriesActivity.this.brand);
                    intent.putExtra("carSeries", item);
                    startActivity(intent);
                    finish();
                    return;
                }

                intent = new Intent(CarSeriesActivity.this, CarModelsActivity.class);
                intent.putExtra("brand", CarSeriesActivity.this.brand);
                intent.putExtra("carSeries", item);
                intent.putExtra("from", CarSeriesActivity.this.from);
                // The earlier model choice is forwarded only with the series it belonged to, so
                // picking a different series starts CarModelsActivity with no model extra. equals
                // is called on item, so a row must not be null.
                if (item.equals(selectedCarSeries)) {
                    intent.putExtra("selectedModel", getIntent().getSerializableExtra("selectedModel"));
                }
                // This screen stays open beneath CarModelsActivity, so the tapped series is
                // highlighted if the user comes back.
                adapter.setSelectedSeries(item);

                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, int position, NewCarModel item) {
                return false;
            }
        });

        // Works like the cancel path in CarModelsActivity: each from code opens the same caller
        // screen with no extras, 6 only closes this screen, and this screen finishes after any
        // attempted start.
        setActionButtonListeners(null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                Intent intent = new Intent();
                if (CarSeriesActivity.this.from == 2) {
                    intent = new Intent(CarSeriesActivity.this, CheckAuctionPriceActivity.class);
                } else if (CarSeriesActivity.this.from == 3) {
                    intent = new Intent(CarSeriesActivity.this, OutCarRegisterActivity.class);
                } else if (CarSeriesActivity.this.from == 4) {
                    intent.setClass(CarSeriesActivity.this, CheckPriceResultActivity.class);
                } else if (CarSeriesActivity.this.from == 5) {
                    intent = new Intent(CarSeriesActivity.this, WaitDetectByCZBActivity.class);
                } else if (CarSeriesActivity.this.from == 6) {
                    CarSeriesActivity.this.finish();
                    return;
                } else if (CarSeriesActivity.this.from == 7) {
                    intent = new Intent(CarSeriesActivity.this, AddCarActivity.class);
                }

                {
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    if (AppUtils.isIntentAvailable(getContext(), intent))
                        startActivity(intent);
                }
                finish();
            }
        }, null);
    }

    /**
     * Refills carSeriesItems from the intent list; if the "carSeries" extra is missing, addAll
     * throws NullPointerException.
     */
    private void getPageKey() {
        carSeriesItems.clear();
        carSeriesItems.addAll(carSeries);
        adapter.setSelectedSeries(selectedCarSeries);
    }
}
