/*
 * Lists the cars with receivable funds, with a header row showing the received amount and the
 * vehicle balance. It builds on BaseListActivity: initRecyclerView adds the header and a divider,
 * then loads page 1. loadPage fetches one page and updates both the header texts and the shared
 * cars list that the adapter reads. The title action opens CarFundsDetailsActivity.
 */
package com.aldalor.netauction.account.mycenter.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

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

public class CarFundsActivity extends BaseListActivity implements View.OnClickListener {

    /**
     * These header views are created in initRecyclerView and overwritten by every successful page.
     */
    private TextView receivedAmountView;
    private TextView carBalanceView;
    private View headerView;

    /**
     * The adapter reads this list directly. It is mutated in place, cleared on page 1 and appended
     * to afterwards, and never replaced.
     */
    private List<FundsCar> cars = new ArrayList<>();

    public static void start(Context activity) {
        Intent intent = new Intent(activity, CarFundsActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        TimingTracker.startActivityTiming(this, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_fragment_pagerlist_layout);
        trackPage = false;
        setTitleBar("车款管理", 0, "历史明细", 0);
        TimingTracker.stopActivityTiming(this, "onCreate");
    }

    @Override
    public void initExtraViews() {
        super.initExtraViews();
        showPageIndicator = false;
    }


    @Override
    public void initRecyclerView() {
        super.initRecyclerView();
        // Inflated against the refresh view's parameters but not attached. The view is placed only
        // through adapter.addHeaderView.
        headerView = LayoutInflater.from(this).inflate(R.layout.item_car_funds_header, getRefreshView(), false);
        receivedAmountView = (TextView) headerView.findViewById(R.id.text_received_amount);
        carBalanceView = (TextView) headerView.findViewById(R.id.text_car_balance);
        // The divider height is 0.5dp converted to pixels for this screen's density.
        DividerDecoration dividerDecoration = new DividerDecoration(this, 1,
                DensityUtils.dip2px(this, 0.5f), 0xFFDDDDDD);
        recyclerView.addItemDecoration(dividerDecoration);
        adapter.addHeaderView(headerView);
        // The first load runs after the header is in place, so the first page's totals have views
        // to fill.
        loadPage(1, 10, false);
    }


    @Override
    public void initListeners() {
        super.initListeners();
        setActionButtonListeners(null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                CarFundsDetailsActivity.start(CarFundsActivity.this);
            }
        }, null);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public BaseRecyclerAdapter createListAdapter() {
        // Returns the existing adapter if there is one, so repeated calls keep a single adapter
        // bound to cars. Mode 0 here differs from the 1 used by the details screen.
        return adapter != null ? adapter : new CarFundsAdapter(this, cars, 0);
    }


    @Override
    public void loadPage(int page, int pageSize, final boolean refresh) {
        // currentPage is set to the requested page and incremented on success, so it points at the
        // next page. loadPage(1, 10, false) succeeding leaves it at 2.
        currentPage = page;
        BuyerApi.getInstance().getReceivablesCarsInfo(getClass().getName(), page, pageSize, new RequestCallback<Result<CarFundList>>() {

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
                // A null resultData ends the load here and hands any error code on.
                if (data.getResultData() == null) {
                    onLoadFinished(refresh);
                    if (data.getResultCode() != 0) {
                        onResultReceived(data, page);
                    }
                    return;
                }
                // A null car list becomes empty, so onListLoaded and addAll get a list. A result
                // with totals but no cars still updates the header.
                if (data.getResultData().carIdLists == null) data.getResultData().carIdLists = new ArrayList<>();
                onLoadFinished(refresh);
                if (data.getResultCode() == 0) {
                    onListLoaded(data.getResultData().carIdLists);
                    // Page 1 replaces the list; later pages append. The clear comes after
                    // onListLoaded and before addAll.
                    if (page == 1) {
                        cars.clear();
                    }
                    // Each page overwrites the header totals, so the values from the most recently
                    // loaded page are shown.
                    receivedAmountView.setText(data.getResultData().amountOfReceivables);
                    carBalanceView.setText(data.getResultData().vehicleSurplus);
                    cars.addAll(data.getResultData().carIdLists);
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
        // A RESULT_OK with request code 0 reloads from page 1. Other results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 0) {
                loadPage(1, 10, false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are only logged; no action follows.
        StatService2.logViewClick(v);
    }
}
