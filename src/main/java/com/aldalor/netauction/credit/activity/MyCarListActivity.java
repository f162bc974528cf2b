/*
 * Lists the user's cars as a paged list loaded through BuyerApi.queryCarsForApp. The base class's
 * currentPage acts as the page cursor. addCarPage appends each non-empty page to cars, the list
 * the adapter displays, and advances the cursor. Tapping a row opens OutCarRegisterActivity with
 * that car's id. The "上架" action opens the same screen with an empty id.
 */
package com.aldalor.netauction.credit.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.base.BaseListActivity;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.credit.model.CarListBean;
import com.aldalor.netauction.credit.model.MyCar;
import com.aldalor.netauction.zhichedai.activity.OutCarRegisterActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.BuyerApi;
import unnamed.MyCarListAdapter;
import unnamed.RequestCallback;
import unnamed.StatService2;
import unnamed.TimingTracker;

public class MyCarListActivity extends BaseListActivity {
    private Context activityContext;
    private List<MyCar> cars = new ArrayList<>();

    public static void launch(Context ctx) {
        Intent intent = new Intent(ctx, MyCarListActivity.class);
        ctx.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        TimingTracker.startActivityTiming(this, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_car_list);
        activityContext = this;

        TimingTracker.stopActivityTiming(this, "onCreate");
    }

    @Override
    public void initExtraViews() {
        emptyText = "没有车辆记录";
        showPageIndicator = false;
    }

    @Override
    public void initRecyclerView() {
        super.initRecyclerView();
        // The size of 10 is not forwarded to the API; only currentPage is sent.
        loadPage(1, 10, false);

        setTitleBar("我的车库", 0, "上架", 0);

        setActionButtonListeners(null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                // An empty car id is passed when opening the register screen with no existing car.
                OutCarRegisterActivity.start(MyCarListActivity.this, "");
            }
        }, null);
    }

    @Override
    public BaseRecyclerAdapter createListAdapter() {
        return adapter!=null ? adapter : new MyCarListAdapter(this, cars, 0);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<MyCar>(){
            @Override
            public boolean onItemLongClick(View v, int position, MyCar id) {
                return false;
            }

            @Override
            public void onItemClick(View v, int position, MyCar car) {
                // The car is looked up in cars by position, which matches the adapter because the
                // adapter holds this same list.
                OutCarRegisterActivity.start(MyCarListActivity.this, cars.get(position).getCarId());
            }
        });
    }

    @Override
    public void loadPage(final int page, int size, final boolean refresh) {
        // The request sends currentPage, not the page argument. page is only used afterwards, to
        // decide about load-more and for onResultReceived.
        BuyerApi.getInstance().queryCarsForApp(getClass().getName(), currentPage, new RequestCallback() {
            @Override
            public void onSuccess(Object result) {
                // This is an unchecked cast, so the callback assumes every success payload is a
                // Result of CarListBean.
                handleResult((Result<CarListBean>) result);
            }

            @Override
            public void onStart() {
                MyCarListActivity.this.onLoadSuccess(refresh);
            }

            @Override
            public void onFailure(Throwable error, int resultCode, String resultMessage) {
                MyCarListActivity.this.onLoadError(refresh, error, resultCode, resultMessage);
            }

            public void handleResult(Result<CarListBean> result) {
                MyCarListActivity.this.onLoadFinished(refresh);
                // Only result code 0 with non-null data counts as a page of cars. Anything else is
                // passed to onResultReceived with the requested page number.
                if (result.getResultCode() == 0 && result.getResultData() != null) {
                    MyCarListActivity.this.addCarPage(page, result.getResultData());
                } else {
                    MyCarListActivity.this.onResultReceived(result, page);
                }

            }
        });
    }

    private void addCarPage(int page, CarListBean data) {
        // While currentPage is still 1, old rows are cleared first, so the first page replaces the
        // list instead of appending to it.
        if(this.currentPage == 1) {
            this.cars.clear();
            this.adapter.notifyDataChanged();
        }

        // An empty page turns load-more off only when page is above 1. For example, if page 3
        // comes back with no cars, paging stops. An empty first page leaves the setting unchanged.
        if(data == null || data.getList() == null || data.getList().size() <= 0) {
            if(page > 1) {
                this.setLoadMoreEnabled(false);
            }
        } else {
            this.setLoadMoreEnabled(true);
        }

        if(data != null && data.getList() != null && data.getList().size() > 0) {
            this.cars.addAll(data.getList());
            this.adapter.notifyDataChanged();
            // The cursor advances only after a non-empty page. After page 1 returns ten cars,
            // currentPage becomes 2, and the next request asks for page 2.
            ++this.currentPage;
        }


    }
}
