/*
 * Lists the user's purchase orders and offers entry points to add a car. initRecyclerView requests
 * the first page from BuyerApi. The response callback refills the shared orders list in place and
 * redraws the adapter built over that same list. The title bar action button either closes this
 * screen or routes to a page of the main auction hall, depending on the activity returned by
 * AppUtils.getActivityAt(2). The add-car text opens AddCarActivity and passes this class's simple
 * name.
 */
package com.aldalor.netauction.account.mycenter.purchaseorder.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.account.mycenter.managevehicles.activity.AddCarActivity;
import com.aldalor.netauction.account.mycenter.managevehicles.activity.ManageCarActivity;
import com.aldalor.netauction.account.mycenter.purchaseorder.adapter.PurchaseOrderAdapter;
import com.aldalor.netauction.core.base.BaseListActivity;
import com.aldalor.netauction.core.model.ListData;
import com.aldalor.netauction.core.model.PurchaseOrder;
import com.aldalor.netauction.core.model.Result;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppUtils;
import unnamed.BaseRecyclerAdapter;
import unnamed.BuyerApi;
import unnamed.RequestCallback;
import unnamed.StatService2;
import unnamed.TimingTracker;
import unnamed.UrlRouter;

/**
 * 采购订单
 */
public class PurchaseOrderActivity extends BaseListActivity {
    public static final String TAG = PurchaseOrderActivity.class.getSimpleName();

    private TextView tvAddCar;
    private PurchaseOrderAdapter purchaseOrderAdapter;
    /**
     * Handed by reference to the adapter, so loadPage fills this same list instead of replacing
     * it.
     */
    private List<PurchaseOrder> orders = new ArrayList<>();

    /**
     * A null activity is ignored rather than causing a failure.
     */
    public static void start(Activity activity) {
        if (activity == null) {
            return;
        }

        Intent intent = new Intent(activity, PurchaseOrderActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The timing covers all of onCreate, including the base-class setup that runs inside
        // super.onCreate.
        TimingTracker.startActivityTiming(this, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_order);
        setTitleBar(getResources().getString(R.string.personal_item_purchase_order),
                0, getResources().getString(R.string.personal_item_want_to_sell_car), 0, true);
        TimingTracker.stopActivityTiming(this, "onCreate");
    }

    @Override
    public void initRecyclerView() {
        super.initRecyclerView();
        tvAddCar = (TextView) findViewById(R.id.tv_add_car);
        // Requests page 1 with size 10 as a first load, not a refresh. initListeners sets a
        // listener on tvAddCar, so that field must be assigned before initListeners runs.
        loadPage(1, 10, false);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        setActionButtonListeners(null, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatService2.logViewClick(view);

                // Only the activity at index 2 decides the branch. A ManageCarActivity there makes
                // this screen just finish; anything else, including null, goes to the router.
                Activity activity = AppUtils.getActivityAt(2);
                if (activity instanceof ManageCarActivity) {
                    finish();
                } else {
                    UrlRouter.getInstance().navigate(PurchaseOrderActivity.this, "aldalor://native?aPage=com.aldalor.netauction.auctionhall.MainActivity&page=2");
                }
            }
        }, null);
        tvAddCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatService2.logViewClick(view);
                AddCarActivity.start(PurchaseOrderActivity.this, PurchaseOrderActivity.class.getSimpleName());
            }
        });
    }

    @Override
    public BaseRecyclerAdapter createListAdapter() {
        // Created once and reused, so every later call, including the one after each load, returns
        // the adapter bound to orders.
        if (purchaseOrderAdapter == null) {
            purchaseOrderAdapter = new PurchaseOrderAdapter(getContext(), this.orders);
        }
        return purchaseOrderAdapter;
    }

    @Override
    public void loadPage(final int page, final int pageSize, final boolean refresh) {
        // Only TAG and the callback are passed to the request. page and pageSize are not sent, and
        // refresh is only forwarded to the onLoad callbacks.
        BuyerApi.getInstance().getWarehouseProcurementList(TAG,
                new RequestCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        handleResult((Result<ListData<PurchaseOrder>>) data);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        // onLoadSuccess runs when the request starts, before any data arrives;
                        // onLoadFinished is called later in handleResult.
                        onLoadSuccess(refresh);
                    }

                    @Override
                    public void onFailure(Throwable throwable, int code, String message) {
                        super.onFailure(throwable, code, message);
                        onLoadError(refresh, throwable, code, message);
                    }

                    public void handleResult(Result<ListData<PurchaseOrder>> result) {
                        onLoadFinished(refresh);
                        // Result code 0 means success. Any other code goes to
                        // AppUtils.handleResultError and leaves the list unchanged.
                        if (result.getResultCode() == 0) {
                            List<PurchaseOrder> list = result.getResultData().getList();
                            // The list is cleared first. When the returned list fails
                            // AppUtils.isNotEmpty, the screen shows no orders instead of the
                            // previous ones.
                            orders.clear();
                            if (AppUtils.isNotEmpty(list)) {
                                orders.addAll(list);
                            }

                            // createListAdapter returns the single cached adapter, which reads
                            // from orders.
                            createListAdapter().notifyDataSetChanged();
                        } else {
                            AppUtils.handleResultError(result, getContext());
                        }
                    }
                });
    }
}
