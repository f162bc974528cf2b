/*
 * Shows one tab of vehicles for ManageCarFragment. It takes its index and panel from the
 * arguments, or from saved state when restoring, and passes them to BuyerApi.loadVehicles. Results
 * are collected in the vehicles list that its ManageVehiclesAdapter is built on. A page-1 response
 * replaces the list, and later pages append to it.
 */
package com.aldalor.netauction.account.mycenter.managevehicles.fragment;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.View;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.base.BaseListFragment;
import com.aldalor.netauction.core.model.ListData;
import com.aldalor.netauction.core.model.ManageVehicles;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.widget.EmptyView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiCallback;
import unnamed.BuyerApi;
import unnamed.AuctionNavigator;
import unnamed.BaseRecyclerAdapter;
import unnamed.Logger;
import unnamed.ManageVehiclesAdapter;

public class ManageVehiclesFragment extends BaseListFragment {
    public static final String TAG = ManageVehiclesFragment.class.getSimpleName();
    /**
     * Public so that ManageCarFragment.findFragmentByIndex can match tabs by this value.
     */
    public int index = 0;
    private int panel;
    private List<ManageVehicles> vehicles = new ArrayList<>();

    public static ManageVehiclesFragment newInstance(int index, int panel) {
        ManageVehiclesFragment manageVehiclesFragment = new ManageVehiclesFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        // The key "pannel" is spelled the same way in onCreate and onSaveInstanceState. All four
        // uses must stay identical, or the panel value is lost on restore.
        bundle.putInt("pannel", panel);
        manageVehiclesFragment.setArguments(bundle);
        return manageVehiclesFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        layoutResId = R.layout.common_fragment_pagerlist_layout;
        // These fields are assigned before super.onCreate, so the base class already sees this
        // layout and the paging flag.
        pagerEnabled = false;
        // 设置pagerEnabled = false，禁用分页
        index = getArguments().getInt("index");
        panel = getArguments().getInt("pannel");
        // Saved state overrides the arguments when the fragment is recreated.
        if (savedInstanceState != null) {
            index = savedInstanceState.getInt("index");
            panel = savedInstanceState.getInt("pannel");
        }
        Logger.d(TAG, "onCreate mIndex -> " + index);
        super.onCreate(savedInstanceState);


    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("index", index);
        outState.putInt("pannel", panel);
    }

    @Override
    public void initData() {
    }

    @Override
    public void bindViews(View view) {
        super.bindViews(view);
        setupRefreshListeners();
        loadData();
    }




    private void setupRefreshListeners() {
        // Tabs with index 2 or 3 show their own empty-list text in the base class's emptyView,
        // which must be an EmptyView for this cast.
        if (index == 2 || index == 3) {
            emptyText = "您还没有添加车辆~";
            if (emptyText != null) {
                ((EmptyView) emptyView).setText(emptyText);
            }
        }
    }

    @Override
    public void loadPage(int pageNo, int pageSize, boolean keepOldData) {

        // Skips the request while one is already running or the fragment is detached.
        if (loading || getActivity() == null) {
            return;
        }
        super.loadPage(pageNo, pageSize, keepOldData);
        // Scrolls to the top on a fresh first-page load.
        if (pageNo == 1 && refreshView != null) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            layoutManager.scrollToPositionWithOffset(0, 0);
        }
        // The callback reads this field, not pageNo. For example, loadPage(1, 10, false) sets page
        // to 1, the response clears the list and appends the rows, and page becomes 2.
        this.page = pageNo;
        Logger.d(TAG, "load mIndex --> " + index);
        BuyerApi.getInstance().loadVehicles(TAG, page, pageSize, index, panel, new ApiCallback<Result<ListData<ManageVehicles>>>() {
            @Override
            public void handleResult(Result<ListData<ManageVehicles>> result) {
                onRequestEnd();
                if (result.getResultCode() == 0) {
                    onDataLoaded(result);
                    if (page == 1) {
                        vehicles.clear();
                    }
                    List<ManageVehicles> manageVehiclesList = result.getResultData().getList();
                    // A null list in the response is treated as empty, so nothing is appended.
                    vehicles.addAll(manageVehiclesList == null ? new ArrayList<ManageVehicles>() : manageVehiclesList);
                    page++;
                    adapter.notifyDataSetChanged();

                } else {
                    AuctionNavigator.showError(result, getActivity());
                }
            }

            @Override
            public void onError(Throwable e, int errorNo, String strMsg) {
                onLoadError(e, errorNo, strMsg);

            }

            @Override
            public void onStart() {
                onRequestStart();
            }
        });
    }

    @Override
    public BaseRecyclerAdapter createAdapter() {
        // Built once over the vehicles list and reused on later calls.
        if (adapter == null) {
            adapter = new ManageVehiclesAdapter(getActivity(), this, vehicles);
        }
        return adapter;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
