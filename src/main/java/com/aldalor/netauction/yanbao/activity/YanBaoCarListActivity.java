/*
 * Lists the cars that queryEwCars returns, in one request, through a YanBaoCarAdapter built on the
 * activity's cars list. initRecyclerView starts the first load and onNewIntent repeats it.
 * loadPage only sends a request while currentPage is 1, and showCars moves currentPage to 2 once a
 * non-empty list arrives. An empty or missing list opens a two-button dialog instead. Tapping a
 * row opens OrderDetailActivity for that car, and the title bar action opens
 * MyYanBaoOrderActivity.
 */
package com.aldalor.netauction.yanbao.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.aldalor.netauction.core.model.Result;
import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.account.mycenter.mytransaction.activity.OrderDetailActivity;
import com.aldalor.netauction.core.base.BaseListActivity;
import com.aldalor.netauction.core.jsbridge.JSBridgeActivity;
import com.aldalor.netauction.yanbao.data.YanBaoCarData;
import com.aldalor.netauction.yanbao.data.YanBaoCarListBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppUtils;
import unnamed.ApiUrls;
import unnamed.BaseRecyclerAdapter;
import unnamed.BuyerApi;
import unnamed.RequestCallback;
import unnamed.StatService2;
import unnamed.TimingTracker;
import unnamed.YanBaoCarAdapter;
import unnamed.AppDialog;

/**
 * 已中标延保车辆列表
 */
public class YanBaoCarListActivity extends BaseListActivity {

    /**
     * Backing list handed to the adapter in createListAdapter; showCars clears and fills it, and
     * the item click reads rows from it by position.
     */
    private List<YanBaoCarData> cars = new ArrayList<>();

    public static void start(Context context) {
        Intent intent = new Intent(context, YanBaoCarListActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Back to page 1: loadPage sends no request once currentPage is above 1.
        currentPage = 1;
        loadPage(1, 10, false);
    }

    /**
     * Runs only for a result with code 0 and non-null data; currentPage, not the page argument,
     * decides whether rows are replaced.
     */
    private void showCars(int page, YanBaoCarListBean listBean) {
        // On the first page the old rows are removed first, so a reload from onNewIntent replaces
        // the list rather than appending to it.
        if (currentPage == 1) {
            cars.clear();
            adapter.notifyDataSetChanged();
        }

        // A null or empty list adds nothing and keeps currentPage at 1; the dialog's first button
        // opens ewWebHost plus "/index?pageType=3", and the second has no listener.
        if (listBean == null || !AppUtils.isNotEmpty(listBean.getList())) {
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatService2.logViewClick(v);
                    String url = ApiUrls.ewWebHost + "/index?pageType=3";
                    JSBridgeActivity.startWithTransaction(YanBaoCarListActivity.this, url, "", false, null);
                }
            };
            AppDialog.showTwoButtonDialogWithSpannable(getContext(), "提示", "您的平台中标车辆中，暂无可延保车辆，平台外车辆也可购买哦！",
                    null, R.drawable.selector_btn_blue_bg, com.rennevel.aldalor.R.drawable.button_gray_bg,
                    "去看看", "取消", listener, null, null);
        } else {
            cars.addAll(listBean.getList());
            adapter.notifyDataSetChanged();
            // Goes from 1 to 2 after the first non-empty page, so every later loadPage call ends
            // load-more without a request.
            currentPage++;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        TimingTracker.startActivityTiming(this, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yanbao_car_list);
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
        // The first fetch starts here, after super.initRecyclerView(); the title bar's right
        // action opens MyYanBaoOrderActivity with a null argument.
        loadPage(1, 10, false);
        setTitleBar("延保车辆", 0, "延保订单", 0);
        setActionButtonListeners(null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                MyYanBaoOrderActivity.start(YanBaoCarListActivity.this, null);
            }
        }, null);
    }

    @Override
    public void initListeners() {
        super.initListeners();

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<YanBaoCarData>() {
            @Override
            public void onItemClick(View view, int position, YanBaoCarData entity) {
                // The row comes from cars rather than from entity; the car id becomes a string by
                // concatenation.
                YanBaoCarData item = cars.get(position);
                OrderDetailActivity.start(YanBaoCarListActivity.this, item.getCarId() + "",
                        item.getDetectionId(), item.getAuctionCarId(),
                        item.getTransactionId(), item.getTransType());
            }

            @Override
            public boolean onItemLongClick(View view, int position, YanBaoCarData entity) {
                return false;
            }
        });

    }

    @Override
    public BaseRecyclerAdapter createListAdapter() {
        // Reuses an existing adapter, so repeated calls keep a single adapter bound to the cars
        // list.
        return adapter == null ? new YanBaoCarAdapter(this, cars, 0) :  adapter;
    }

    @Override
    public void loadPage(final int page, int pageSize, final boolean loadMore) {
        // Only the first page is ever requested; page and pageSize are not passed to queryEwCars,
        // and past page 1 load-more is closed with no network call.
        if (currentPage > 1) {
            if (refreshView != null) {
                refreshView.finishLoadMore(false, true);
            }
            return;
        }
        BuyerApi.getInstance().queryEwCars(getClass().getName(),
                new RequestCallback<Result<YanBaoCarListBean>>() {
                    @Override
                    public void onSuccess(Result<YanBaoCarListBean> data) {
                        handleResult(data);
                    }

                    @Override
                    public void onStart() {
                        // Calls onLoadSuccess with the loadMore flag when the request starts,
                        // before any response arrives.
                        onLoadSuccess(loadMore);
                    }

                    @Override
                    public void onError(Throwable ex, int errorCode, String msg) {
                        onLoadError(loadMore, ex, errorCode, msg);
                    }

                    public void handleResult(Result<YanBaoCarListBean> data) {
                        // onLoadFinished runs for every response; a non-zero code or null data
                        // then changes nothing else.
                        onLoadFinished(loadMore);

                        if (data.getResultCode() == 0
                                && data.getResultData() != null) {
                            showCars(page, data.getResultData());
                        }
                    }
                });
    }
}
