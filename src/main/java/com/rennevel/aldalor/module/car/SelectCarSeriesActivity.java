/*
 * Lets the user pick a car series for the brand whose id arrives in the Intent as "brandId".
 * onCreate reads the id and asks CarModelPresenter for that brand's series. The presenter answers
 * through showModels, and non-empty results go into the base list. A tap finishes the activity
 * with result code 2 and the chosen series under "CarSeries".
 */
package com.rennevel.aldalor.module.car;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.rennevel.aldalor.R;
import com.rennevel.aldalor.core.baseui.BaseListActivity;
import com.rennevel.aldalor.core.model.CarBrandBean;
import com.rennevel.aldalor.core.model.CarModeBean;
import com.rennevel.aldalor.core.model.CarTypeBean;
import com.aldalor.framework.view.pullrefresh.PullToRefreshRecycleView;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.CarModelPresenter;
import unnamed.CarSelectView;
import unnamed.CarSeriesAdapter;
import unnamed.Logger;

/**
 * 选择车系界面
 */
public class SelectCarSeriesActivity extends BaseListActivity<CarModeBean> implements CarSelectView {
    private PullToRefreshRecycleView refreshView;
    private CarModelPresenter presenter;
    /**
     * The value is -1 when the Intent carries no "brandId".
     */
    private int brandId;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        brandId = getIntent().getIntExtra("brandId", -1);
        setContentView(R.layout.layout_pulltorefesh1);

        Logger.info(className, "brandId = " + brandId);
        // Also the entry point for reloads from the base list, since loadData ignores its paging
        // arguments.
        loadData(0, 0, false);
    }

    @Override
    public void loadData(int start, int startPage, boolean forward) {
        // The id goes to the presenter as text. For example, 12 becomes "12", and a missing id
        // becomes "-1".
        presenter.loadModels(className, brandId + "");
    }

    @Override
    public void initViews() {
        refreshView = (PullToRefreshRecycleView) findViewById(R.id.pullToRefreshRecycleView);
        autoLoadMore = false;
        super.initViews();
        showTitle("车系");
    }

    @Override
    public PullToRefreshRecycleView createRefreshView() {
        return refreshView;
    }

    @Override
    public BaseRecyclerAdapter createAdapter() {
        return new CarSeriesAdapter(this, dataList);
    }


    @Override
    public void initData() {
        presenter = new CarModelPresenter(this);
    }

    @Override
    public void showLoading(String message) {
        beginLoad();
    }

    @Override
    public void showError(int errCode, String errInfo) {
        // Unlike the brand and type screens, this screen shows no extra toast here.
        super.handleLoadError(null, errCode, errInfo); // 这个方法来显示错误信息
    }

    @Override
    public void showBrands(List<CarBrandBean> data) {
    }

    @Override
    public void showModels(List<CarModeBean> data) {
        // Empty or null results are dropped, so onDataLoaded never sees an empty page.
        if (data != null && data.size() > 0) {
            onDataLoaded(data);
        }
    }

    @Override
    public void showTypes(List<CarTypeBean> data) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onItemClick(View view, int position, Object var) {
        Intent intent = new Intent();
        intent.putExtra("CarSeries", dataList.get(position));
        // Result code 2 lets the caller tell a series result apart from brand (1) and type (3)
        // results.
        setResult(2, intent); // 存储的是车系
        finish();
    }
}
