/*
 * Shows maintenance records fetched page by page from BuyerApi inside a BaseListFragment. The
 * "from" argument becomes listType, and listType picks one of two modes. With 0, the list is
 * inline: pull-to-refresh and auto load-more are off, and the first page loads as soon as the
 * views are bound. Any other value shows the refreshing state and waits for attachRefreshLayout to
 * start loading and supply an outer refresh layout. Each successful page lands in the maintenances
 * list, which the adapter shares, and a "ConfirmQuerySuccess" local broadcast triggers loadData
 * while the receiver is registered between initData and onDestroy.
 */
package com.aldalor.netauction.home.maintenance.fragment;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.framework.view.pullrefresh.PullToRefreshBase;
import com.aldalor.framework.view.pullrefresh.PullToRefreshCoordinatorLayout;
import com.aldalor.netauction.core.base.BaseListFragment;
import com.aldalor.netauction.core.model.MaintenanceList;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.widget.EmptyView;
import com.aldalor.netauction.home.maintenance.activity.MaintenanceInquireActivity;
import com.aldalor.netauction.home.maintenance.adapter.MaintenanceRecordAdapter;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiCallback;
import unnamed.BaseRecyclerAdapter;
import unnamed.BuyerApi;
import unnamed.AuctionNavigator;
import unnamed.DateUtils3;
import unnamed.DensityUtils;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class MaintanceRecordFragment extends BaseListFragment {
    public static final String TAG = MaintanceRecordFragment.class.getSimpleName();
    public int listType = 0;
    /**
     * Reacts only to the "ConfirmQuerySuccess" action and ignores every other action it receives.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                switch (intent.getAction()) {
                    case "ConfirmQuerySuccess":
                        MaintanceRecordFragment.this.loadData();
                        break;
                    default:
                        break;
                }
            }
        }
    };
    private PullToRefreshCoordinatorLayout refreshLayout;
    /**
     * The adapter is given this same list object, so the callback changes it in place and then
     * calls notifyDataSetChanged instead of replacing it.
     */
    private List<MaintenanceList.Maintenance> maintenances = new ArrayList<>();

    /**
     * onCreate reads "from" back out of the arguments, so the fragment must carry this bundle
     * before onCreate runs.
     */
    public static MaintanceRecordFragment newInstance(int from) {
        MaintanceRecordFragment maintanceRecordFragment = new MaintanceRecordFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("from", from);
        maintanceRecordFragment.setArguments(bundle);

        return maintanceRecordFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        layoutResId = R.layout.common_fragment_pagerlist_layout;
        pagerEnabled = false;
        emptyText = "没有记录";
        // listType must be set before super.onCreate, because bindViews and createAdapter both
        // branch on it later.
        listType = getArguments().getInt("from");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("ConfirmQuerySuccess");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, filter);
    }

    @Override
    @TargetApi(21)
    protected void bindViews(View cv) {
        // autoLoadMore is cleared before super.bindViews is called, so the inline list starts out
        // without load-more.
        if (listType == 0)
            autoLoadMore = false;
        super.bindViews(cv);
        progressLayout.showContent();
        // The inline list centres its empty view with a 30dp top padding and fetches the first 10
        // records at once. Other modes only show the refreshing state until attachRefreshLayout is
        // called.
        if (listType == 0) {
            ((EmptyView) emptyView).setGravity(1);
            ((EmptyView) emptyView).setPadding(0, DensityUtils.dpToPx(getActivity(), 30.0F), 0, 0);
            refreshView.setMode(PullToRefreshBase.Mode.DISABLED);
            // 立即查询
            loadPage(1, 10, false);
        } else {
            showRefreshing();
        }
    }

    @Override
    protected void initListeners() {
        super.initListeners();
    }

    /**
     * Keeps the outer layout so the request callbacks can stop its spinner, then reloads page 1
     * with refresh set to true.
     */
    public void attachRefreshLayout(PullToRefreshCoordinatorLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
        loadPage(1, 10, true);
    }

    @Override
    public void loadPage(int page, int size, final boolean refresh) {
        // Drops the call while a request is already loading or once the fragment is detached, so
        // two responses can't both change page and the list.
        if (loading || getActivity() == null)
            return;
        super.loadPage(page, size, refresh);
        // A load of page 1 scrolls the list back to the top before the new data arrives.
        if (page == 1 && refreshView != null) {
            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
        }
        // page holds the page that is being requested, and a successful response adds one to it;
        // loading page 1 leaves page set to 2 for the next call.
        this.page = page;
        BuyerApi.getInstance().fetchMaintenanceRecords(TAG, this.page, size, new ApiCallback() {
            @Override
            public void onSuccess(Object o) {
                handleResult((Result) o);
            }

            @Override
            public void onStart() {
                onRequestStart();
            }

            @Override
            public void onFailure(Throwable error, int errorNo, String strMsg) {
                onLoadError(error, errorNo, strMsg);
                if (refresh && refreshLayout != null) {
                    refreshLayout.onRefreshComplete();
                }
            }

            public void handleResult(Result<MaintenanceList> result) {
                onRequestEnd();
                // The outer refresh indicator is stopped whether the result code reports success
                // or an error, just as onFailure does.
                if (refresh && refreshLayout != null) {
                    refreshLayout.onRefreshComplete();
                }
                if (result.getResultCode() == 0) {
                    onDataLoaded(result);
                    if (MaintanceRecordFragment.this.page == 1) {
                        MaintanceRecordFragment.this.maintenances.clear();
                    }

                    MaintenanceList maintenanceList = result.getResultData();
                    List<MaintenanceList.Maintenance> maintenanceVos = maintenanceList
                            .getMaintainInfoVos();
                    // Records that have a buyTime get a year-month label in the "yyyy年MM月" format.
                    // Records with an empty buyTime keep whatever date they already had.
                    for (MaintenanceList.Maintenance maintenance : maintenanceVos) {
                        String buyTime = maintenance.getBuyTime();
                        if (!TextUtils.isEmpty(buyTime)) {
                            maintenance.setDate(DateUtils3.formatDate(DateUtils3.parseDateTime(buyTime)
                                    .getTime(), "yyyy年MM月"));
                        }
                    }
                    MaintanceRecordFragment.this.maintenances.addAll(maintenanceVos);
                    MaintanceRecordFragment.this.page++;
                    MaintanceRecordFragment.this.adapter.notifyDataSetChanged();
                    // Only the inline list inside MaintenanceInquireActivity changes the app bar:
                    // it passes scroll flags 0 when the list is empty and 1 otherwise.
                    if (MaintanceRecordFragment.this.listType == 0
                            && getActivity() instanceof MaintenanceInquireActivity) {
                        if (MaintanceRecordFragment.this.maintenances.isEmpty()) {
                            ((MaintenanceInquireActivity) getActivity()).setAppBarScrollFlags(0);
                        } else {
                            ((MaintenanceInquireActivity) getActivity()).setAppBarScrollFlags(1);
                        }
                    }
                } else {
                    // When the result code is not zero, the list and page stay unchanged and the
                    // result goes to AuctionNavigator.handleFailure.
                    AuctionNavigator.handleFailure(result, getActivity());
                }
            }
        });
    }

    @Override
    public BaseRecyclerAdapter createAdapter() {
        // The adapter is built once and then reused, so it stays bound to the maintenances list
        // and the listType from its first call.
        if (adapter == null) {
            adapter = new MaintenanceRecordAdapter(getActivity(), maintenances,
                    listType);
        }
        return adapter;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the receiver that initData registered, so broadcasts no longer reach this
        // fragment after it is destroyed.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
    }
}
