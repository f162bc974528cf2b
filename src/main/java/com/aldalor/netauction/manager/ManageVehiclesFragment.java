/*
 * Shows a paged list of managed vehicles for one tab, identified by an int index that survives
 * recreation through the fragment arguments and the saved state. initView requests page 1, and
 * loadData calls BuyerApi with the page, the page size and index + 1, routing the outcome through
 * the base list's start, error and finish hooks. Results land in the vehicles list that the
 * adapter wraps, so page 1 replaces its contents and later pages append to it before the adapter
 * is notified.
 */
package com.aldalor.netauction.manager;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.View;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.base.BaseListFragment;
import com.aldalor.netauction.core.model.ListData;
import com.aldalor.netauction.core.model.ManageVehicles;
import com.aldalor.netauction.core.model.Result;

import java.util.ArrayList;
import java.util.List;

import unnamed.BuyerApi;
import unnamed.BaseListAdapter;
import unnamed.AppUtils;
import unnamed.Logger;
import unnamed.ManageVehiclesAdapter;
import unnamed.RequestCallback;

/**
 * 类描述：车辆管理
 */
public class ManageVehiclesFragment extends BaseListFragment {
    /**
     * Used as the log tag, as the tag passed with each API call and as the argument to sendBatch
     * on destroy.
     */
    public static final String TAG = ManageVehiclesFragment.class.getSimpleName();
    /**
     * loadData clears and appends to this same instance, which is the list handed to the adapter.
     */
    private List<ManageVehicles> vehicles = new ArrayList<ManageVehicles>();
    public int index = 0;

    public static ManageVehiclesFragment newInstance(int index) {
        ManageVehiclesFragment f = new ManageVehiclesFragment();

        Bundle args = new Bundle();
        args.putInt("index", index);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so these values are in place when the base class's onCreate
        // runs.
        layoutId = R.layout.common_fragment_pagerlist_layout;
        // 第一页在 initView 中加载
        autoLoad = false;
        // The argument value is only the default; an index saved by onSaveInstanceState takes
        // precedence when the fragment is recreated.
        index = getArguments().getInt("index");
        if (savedInstanceState != null) {
            index = savedInstanceState.getInt("index");
        }
        Logger.log(TAG, "onCreate mIndex -> " + index);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Because autoLoad is off, this is where the first page of 10 items is requested, without
        // a progress indicator.
        loadData(1, 10, false);
    }

    @Override
    public BaseListAdapter getAdapter() {
        // Creates an adapter only when none exists, always over the vehicles list, so items added
        // later appear after notifyDataSetChanged.
        return null == adapter ? new ManageVehiclesAdapter(getActivity(), this, vehicles) : adapter;
    }

    @Override
    public void refresh() {

    }

    @Override
    protected void loadData(int action, int pageSize, boolean showprogress) {
        // Skips the request while a load is already running or when the fragment has no activity.
        if (!loading && null != getActivity()) {
            super.loadData(action, pageSize, showprogress);
            if (action == 1 && null != refreshLayout) {
                ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
            }
            currentPage = action;
            Logger.log(TAG, "load mIndex --> " + index);
            // The tab index is sent shifted by one, so tab 0 requests 1.
            BuyerApi.getInstance().getManageVehicles(TAG, currentPage, pageSize, index + 1, new RequestCallback() {

                @Override
                public void onSuccess(Object object) {
                    handleResult((Result<ListData<ManageVehicles>>) object);
                }

                @Override
                public void onStart() {
                    onLoadStart();
                }

                @Override
                public void onFailure(Throwable error, int statusCode, String msg) {
                    onLoadError(error, statusCode, msg);
                }

                public void handleResult(Result<ListData<ManageVehicles>> result) {
                    onLoadFinish();
                    // A non-zero result code shows an error and leaves both the list and
                    // currentPage unchanged.
                    if (result.getResultCode() != 0) {
                        AppUtils.showResultError(result, getActivity());
                    } else {
                        updateListState(result);
                        // Page 1 clears the earlier items so that a refresh replaces them rather
                        // than duplicating them. For example, after pages 1 and 2 have loaded,
                        // currentPage is 3, and a new page-1 load sets it to 1 and then 2.
                        if (currentPage == 1) {
                            vehicles.clear();
                        }
                        vehicles.addAll(result.getResultData().getList());
                        currentPage++;
                        adapter.notifyDataSetChanged();
                    }
                }

            });
        }
    }

    public List<ManageVehicles> getVehicles() {
        return vehicles;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("index", index);
    }

    @Override
    public void onDestroy() {
        BuyerApi.getInstance().sendBatch(TAG);
        super.onDestroy();
    }

}
