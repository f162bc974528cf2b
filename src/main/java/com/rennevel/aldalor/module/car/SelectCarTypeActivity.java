/*
 * Lets the user pick a car type within the series whose id arrives in the Intent as "seriesId".
 * onCreate checks the id and asks CarTypePresenter for that series' types. The presenter answers
 * through showTypes, and non-empty results go into the base list. A tap finishes the activity with
 * result code 3 and the chosen type under "CarType".
 */
package com.rennevel.aldalor.module.car;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.rennevel.aldalor.R;
import com.rennevel.aldalor.core.baseui.BaseListActivity;
import com.rennevel.aldalor.core.model.CarBrandBean;
import com.rennevel.aldalor.core.model.CarModeBean;
import com.rennevel.aldalor.core.model.CarTypeBean;
import com.aldalor.framework.view.pullrefresh.PullToRefreshRecycleView;

import java.util.List;

import unnamed.AppGlobals;
import unnamed.BaseRecyclerAdapter;
import unnamed.CarSelectView;
import unnamed.CarTypeAdapter;
import unnamed.CarTypePresenter;
import unnamed.Logger;
import unnamed.ToastUtil;

/**
 * 选择型号
 */
public class SelectCarTypeActivity extends BaseListActivity<CarTypeBean> implements CarSelectView {
    private PullToRefreshRecycleView refreshView;
    private CarTypePresenter presenter;
    private String seriesId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        seriesId = getIntent().getStringExtra("seriesId");
        setContentView(R.layout.layout_pulltorefesh1);
        Logger.debug(className, "seriesId = " + seriesId);

        // Both a missing or empty id and the text "0" stop the load. The screen then stays open
        // with an empty list and a toast asking the user to choose the series again.
        if (TextUtils.isEmpty(seriesId) || "0".equals(seriesId)) {
            ToastUtil.show("请重新选择\"车系\",再选车型!", AppGlobals.getContext());
            return;
        }

        loadData(0, 0, false);
    }

    @Override
    public void loadData(int start, int startPage, boolean forward) {
        // Every call reloads the full list for the same series, because the paging arguments are
        // ignored.
        presenter.loadTypes(className, seriesId);
    }

    @Override
    public void initViews() {
        refreshView = (PullToRefreshRecycleView) findViewById(R.id.pullToRefreshRecycleView);
        autoLoadMore = false;
        super.initViews();
        showTitle("车型");
    }

    @Override
    public PullToRefreshRecycleView createRefreshView() {
        return refreshView;
    }

    @Override
    public BaseRecyclerAdapter createAdapter() {
        return new CarTypeAdapter(this, dataList);
    }

    @Override
    public void initData() {
        presenter = new CarTypePresenter(this);
    }

    @Override
    public void showLoading(String message) {
        beginLoad();
    }

    @Override
    public void showError(int errCode, String errInfo) {
        super.handleLoadError(null, errCode, errInfo); // 这个方法来显示错误信息
        // Passes the error to the base list and also shows it as a toast.
        ToastUtil.show(errInfo, AppGlobals.getContext());
    }

    @Override
    public void showBrands(List<CarBrandBean> data) {
    }

    @Override
    public void showModels(List<CarModeBean> data) {
    }

    @Override
    public void showTypes(List<CarTypeBean> data) {
        // endLoad runs before the emptiness check, so an empty or null result still closes the
        // loading state without touching the list.
        endLoad();
        if (data != null && data.size() > 0) {
            onDataLoaded(data);
        }
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onItemClick(View view, int position, Object var) {
        CarTypeBean bean = dataList.get(position);

        Intent intent = new Intent();
        intent.putExtra("CarType", bean);
        // Result code 3 with "CarType" is the same result that SelectCarTypeWebView returns, so a
        // caller can handle both screens alike.
        setResult(3, intent);
        finish();
    }
}
