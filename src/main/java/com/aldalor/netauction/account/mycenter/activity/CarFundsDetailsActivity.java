/*
 * Shows the paged history of car-fund entries on a BaseListActivity, with no header and its own
 * empty text. initRecyclerView adds a divider and loads page 1. loadPage fetches the history,
 * clearing detailList on page 1 and appending otherwise, then notifies the adapter.
 */
package com.aldalor.netauction.account.mycenter.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.account.mycenter.adapter.CarFundsAdapter;
import com.aldalor.netauction.account.mycenter.model.CarFundList;
import com.aldalor.netauction.account.mycenter.model.FundsCar;
import com.aldalor.netauction.core.base.BaseListActivity;
import com.aldalor.netauction.core.model.Result;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.BuyerApi;
import unnamed.DensityUtils;
import unnamed.DividerDecoration;
import unnamed.RequestCallback;
import unnamed.StatService2;
import unnamed.TimingTracker;

public class CarFundsDetailsActivity extends BaseListActivity implements View.OnClickListener {


    /**
     * The adapter reads this list directly, so it is changed in place.
     */
    private List<FundsCar> detailList = new ArrayList<>();

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        TimingTracker.startActivityTiming(this, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_pagerlist_layout);
        trackPage = false;
        setTitleBar("历史明细", 0, "", 0);
        TimingTracker.stopActivityTiming(this, "onCreate");
    }

    @Override
    public void initExtraViews() {
        // Set before super.initExtraViews, so the value is in place when the base class runs.
        emptyText = "当前数据为空";
        super.initExtraViews();
        showPageIndicator = false;
    }

    public static void start(Context activity) {
        Intent intent = new Intent(activity, CarFundsDetailsActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public BaseRecyclerAdapter createListAdapter() {
        // Reuses the existing adapter. Mode 1 distinguishes this list from the car list, which
        // uses 0.
        return adapter != null ? adapter : new CarFundsAdapter(this, detailList, 1);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void initRecyclerView() {
        super.initRecyclerView();
        DividerDecoration dividerDecoration = new DividerDecoration(this, 1,
                DensityUtils.dip2px(this, 0.5f), 0xFFDDDDDD);
        recyclerView.addItemDecoration(dividerDecoration);
        // The first load runs once the recycler view and divider are set up.
        loadPage(1, 10, false);
    }

    @Override
    public void loadPage(int page, int pageSize, final boolean refresh) {
        currentPage = page;
        BuyerApi.getInstance().getHistoryDetail(getClass().getName(), page, pageSize, new RequestCallback<Result<CarFundList>>() {

            @Override
            public void onStart() {
                onLoadSuccess(refresh);
            }

            @Override
            public void onFailure(Throwable error, int code, String msg) {
                onLoadError(refresh, error, code, msg);
            }

            @Override
            public void onSuccess(Result<CarFundList> data) {
                // Loading ends before the result code is checked, so both branches leave the
                // loading state.
                onLoadFinished(refresh);
                if (data.getResultCode() == 0) {
                    onListLoaded(data.getResultData().historyDetailList);
                    if (page == 1) {
                        detailList.clear();
                    }
                    // A null history list adds nothing, but currentPage still increments. For
                    // example, page 2 with a null list leaves currentPage at 3.
                    if (data.getResultData().historyDetailList != null) {
                        detailList.addAll(data.getResultData().historyDetailList);
                    }
                    adapter.notifyDataSetChanged();
                    currentPage++;
                } else {
                    onResultReceived(data, page);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null intent returns early, so RESULT_OK without data does not reload here, unlike in
        // CarFundsActivity.
        if (data == null) {
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 0) {
                loadPage(1, 10, false);
            }
        }
    }


    @Override
    public void onClick(View v) {
        // Clicks are only logged.
        StatService2.logViewClick(v);
    }

}
