/*
 * Shows a paged list of maintenance records in one of two modes, chosen by the "from" argument. In
 * mode 0 pull-to-refresh is off, the empty view is padded and page 1 loads at once. Any other
 * value starts an automatic refresh instead. Each page appends to a list shared with the adapter,
 * and page 1 clears it first. A local broadcast "ConfirmQuerySuccess" triggers a reload; its
 * receiver is registered in initData and removed in onDestroy. An outer pull-to-refresh layout can
 * be attached through bindRefreshLayout so that its spinner stops when a load finishes.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.framework.view.pullrefresh.PullToRefreshBase;
import com.aldalor.framework.view.pullrefresh.PullToRefreshCoordinatorLayout;
import com.aldalor.netauction.core.model.MaintenanceList;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.widget.EmptyView;
import com.aldalor.netauction.home.maintenance.activity.MaintenanceInquireActivity;
import com.aldalor.netauction.home.maintenance.adapter.MaintenanceRecordAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MaintenanceListFragment extends BaseListFragment {
    /**
     * Also used as the request tag for every getMaintenanceList call.
     */
    public static final String TAG = "bii";

    /**
     * Read from the "from" argument in onCreate; 0 selects the embedded mode, and any other value
     * selects the auto-refresh mode.
     */
    public int fromSource = 0;
    /**
     * Stays null until bindRefreshLayout runs; the load callbacks complete it only when it is set
     * and the load was started with refresh true.
     */
    private PullToRefreshCoordinatorLayout outerRefreshLayout;

    BroadcastReceiver confirmReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the "ConfirmQuerySuccess" action is handled; any other action is ignored.
            if (intent == null) return;
            switch (intent.getAction()) {
                case "ConfirmQuerySuccess":
                    refreshData();
                    break;
            }
        }
    };

    /**
     * The mode is stored in the arguments because onCreate reads it from getArguments().
     */
    public static MaintenanceListFragment newInstance(int from) {
        MaintenanceListFragment fragment = new MaintenanceListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("from", from);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        layoutRes = R.layout.common_fragment_pagerlist_layout;
        indicatorEnabled = false;
        emptyText = "没有记录";
        // Bundle.getInt returns 0 for a missing key, so arguments without "from" fall back to the
        // embedded mode.
        fromSource = getArguments().getInt("from");

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        // This is the action the receiver's switch handles, so refreshData runs whenever it is
        // broadcast locally.
        IntentFilter confirmFilter = new IntentFilter();
        confirmFilter.addAction("ConfirmQuerySuccess");
        LocalBroadcastHelper.getInstance(getContext()).registerReceiver(
                confirmReceiver, confirmFilter);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void initViews(View rootView) {
        // Set before super.initViews so the flag is already false when the base views are built in
        // mode 0.
        if (fromSource == 0) {
            refreshEnabled = false;
        }
        super.initViews(rootView);
        progressLayout.showContent();

        if (fromSource == 0) {
            ((EmptyView) emptyView).setGravity(Gravity.CENTER_HORIZONTAL);
            ((EmptyView) emptyView).setPadding(0,
                    DensityUtils.dpToPx(getActivity(), 30f), 0, 0);
            refreshLayout.setMode(PullToRefreshBase.Mode.DISABLED);
            // The first 10 records load with refresh false, so the outer refresh layout is not
            // touched by this load.
            loadPage(1, 10, false);
        } else {
            autoRefresh();
        }
    }

    @Override
    protected void initListeners() {
        super.initListeners();
    }

    /**
     * Stores the outer layout and reloads page 1 with refresh true, so onRefreshComplete is called
     * on it on success and on error.
     */
    public void bindRefreshLayout(PullToRefreshCoordinatorLayout refreshLayout) {
        this.outerRefreshLayout = refreshLayout;
        loadPage(1, 10, true);
    }

    /**
     * The adapter is built on this same list and it is changed in place, so notifyDataSetChanged
     * alone is enough to show new rows.
     */
    private List<MaintenanceList.Maintenance> maintenances = new ArrayList<>();

    @Override
    public void loadPage(final int pageind, int pageSize, final boolean refresh) {
        // Does nothing once the base class's loaded flag is set, or when the fragment is no longer
        // attached to an activity.
        if (loaded || getActivity() == null) return;
        super.loadPage(pageind, pageSize, refresh);

        // A load of the first page scrolls the list back to the top before the request starts.
        if (pageind == 1 && refreshLayout != null) {
            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
        }

        // page holds the index of the request in flight; it goes up by one after each successful
        // response.
        page = pageind;
        BuyerApi.getInstance().getMaintenanceList(TAG, page, pageSize, new RequestCallback() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onSuccess(Object result) {
                handleResult((Result<MaintenanceList>) result);
            }

            @Override
            public void onError(Throwable ex, int errorCode, String errorMsg) {
                onLoadError(ex, errorCode, errorMsg);
                if (refresh && outerRefreshLayout != null) {
                    outerRefreshLayout.onRefreshComplete();
                }
            }

            public void handleResult(Result<MaintenanceList> result) {
                hideLoading();
                if (refresh && outerRefreshLayout != null) {
                    outerRefreshLayout.onRefreshComplete();
                }
                if (result.getResultCode() == 0) {
                    onListResult(result);
                    // page has not been incremented yet, so a page-1 response clears the old rows;
                    // for example, page 1 clears and adds 10 rows and sets page to 2, then page 2
                    // appends.
                    if (MaintenanceListFragment.this.page == 1) {
                        maintenances.clear();
                    }
                    List<MaintenanceList.Maintenance> maintenanceList = result.getResultData().getMaintainInfoVos();
                    for (MaintenanceList.Maintenance maintenance : maintenanceList) {
                        // Records with an empty buyTime keep no formatted date; the others get
                        // buyTime re-rendered in the year-month pattern below.
                        String dateStr = maintenance.getBuyTime();
                        if (!TextUtils.isEmpty(dateStr)) {
                            Date date = DateUtils3.parseDateTime(dateStr);
                            dateStr = DateUtils3.formatDate(date.getTime(),
                                    "yyyy年MM月");
                            maintenance.setDate(dateStr);
                        }
                    }
                    maintenances.addAll(maintenanceList);
                    MaintenanceListFragment.this.page += 1;
                    adapter.notifyDataSetChanged();
                    // Only in mode 0 inside MaintenanceInquireActivity: scroll flags become 0 when
                    // the list is empty and 1 otherwise.
                    if (fromSource == 0 &&
                            getActivity() instanceof MaintenanceInquireActivity) {
                        if (maintenances.isEmpty()) {
                            ((MaintenanceInquireActivity) getActivity()).setAppBarScrollFlags(0);
                        } else {
                            ((MaintenanceInquireActivity) getActivity()).setAppBarScrollFlags(1);
                        }
                    }
                } else {
                    AppUtils.showResultError(result, getActivity());
                }
            }
        });
    }

    @Override
    public BaseRecyclerAdapter createAdapter() {
        // Created once and reused, so later calls return the same adapter bound to the same list.
        if (adapter == null) {
            adapter = new MaintenanceRecordAdapter(getActivity(), maintenances, fromSource);
        }
        return adapter;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in initData so the receiver does not outlive the fragment.
        LocalBroadcastHelper.getInstance(getContext()).unregisterReceiver(confirmReceiver);
    }
}
