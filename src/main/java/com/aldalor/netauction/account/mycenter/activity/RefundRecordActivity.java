/*
 * Lists the user's refund requests page by page in a pull-to-refresh list and opens
 * RefundDetailActivity when a row is tapped. initRecyclerView sets up the list and loads page 1
 * with 10 rows; later loads arrive through loadPage from BaseListActivity. Fetched rows collect in
 * records, the same list the adapter was built on, so notifying the adapter shows them.
 * RefundDetailActivity finishes this screen after a successful revoke.
 */
package com.aldalor.netauction.account.mycenter.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.ButterKnife;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.account.mycenter.adapter.RefundRecordAdapter;
import com.aldalor.netauction.core.base.BaseListActivity;
import com.aldalor.netauction.core.model.AccountListModel;
import com.aldalor.netauction.core.model.RefundList;
import com.aldalor.netauction.core.model.Result;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.BuyerApi;
import com.aldalor.netauction.core.widget.LoadingDialog;
import unnamed.RequestCallback;
import unnamed.TimingTracker;

public class RefundRecordActivity extends BaseListActivity {
    private LoadingDialog progressDialog;
    /**
     * Shared with RefundRecordAdapter by reference; loadRecords changes it in place and then
     * notifies the adapter.
     */
    List<AccountListModel> records = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        TimingTracker.startActivityTiming(this, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund_record);
        setTitleBar("退款申请记录", 0, "", 0);
        ButterKnife.bind(this);
        TimingTracker.stopActivityTiming(this, "onCreate");
    }

    @Override
    public void initRecyclerView() {
        // Set before super.initRecyclerView so the base setup already sees it.
        showPageIndicator = false;
        super.initRecyclerView();
        progressDialog = new LoadingDialog(this, R.style.CustomProgressDialog, null);
        loadPage(1, 10, false);
    }

    @Override
    public void loadPage(int page, int pageSize, boolean isLoadMore) {
        loadRecords(page, pageSize, isLoadMore);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<AccountListModel>() {
            @Override
            public void onItemClick(View view, int position, AccountListModel obj) {
                RefundDetailActivity.start(RefundRecordActivity.this, obj.getId());
            }

            @Override
            public boolean onItemLongClick(View view, int position, AccountListModel obj) {
                return false;
            }
        });
    }

    @Override
    public BaseRecyclerAdapter createListAdapter() {
        // Reuses an adapter that already exists, so repeated calls keep a single adapter over
        // records.
        return adapter != null ? adapter : new RefundRecordAdapter(this, records);
    }

    private void loadRecords(int page, int pageSize, boolean isLoadMore) {
        // Returns at once while the base class's loaded flag is set.
        if (loaded)
            return;
        // A request for page 1 scrolls the list back to the top before loading.
        if (page == 1) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            layoutManager.scrollToPositionWithOffset(0, 0);
        }
        // Set to the requested page now and raised by one only after a non-null list arrives, so
        // loading page 1 leaves it at 2.
        currentPage = page;

        BuyerApi.getInstance().getRefundRecord(getClass().getName(), page, pageSize, new RequestCallback<Result<RefundList>>() {
            @Override
            public void onStart() {
                onLoadSuccess(isLoadMore);
            }

            @Override
            public void onError(Throwable throwable, int responseCode, String message) {
                onLoadError(isLoadMore, throwable, responseCode, message);
            }

            @Override
            public void onSuccess(Result<RefundList> result) {
                onLoadFinished(isLoadMore);

                if (result.getResultCode() == 0) {
                    onListLoaded(result.getResultData().getList());
                    // Page 1 replaces the rows and later pages append to them: after pages 1 and 2
                    // with 10 rows each, records holds 20.
                    if (page == 1) {
                        records.clear();
                    }
                    if (result.getResultData().getList() != null) {
                        records.addAll(result.getResultData().getList());
                        adapter.notifyDataChanged();
                        currentPage++;
                    }
                } else {
                    // Any non-zero code is handed to onResultReceived together with the page.
                    onResultReceived(result, page);
                }
            }
        });
    }
    @Override
    public com.aldalor.framework.view.pullrefresh.PullToRefreshRecycleView getRefreshView() {
        com.aldalor.framework.view.pullrefresh.PullToRefreshRecycleView ptRecycleView= super.getRefreshView();
		ptRecycleView.setIsFixedLoadEnble(true);
		return ptRecycleView;
    }
}
