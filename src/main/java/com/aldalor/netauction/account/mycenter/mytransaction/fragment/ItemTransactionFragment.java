/*
 * Shows one transaction status as a paged list, loaded through BuyerApi and filtered by the
 * parent's regions. TransactionFragment creates one of these per tab, links itself with setParent,
 * and gets the waiting-tab total back through updateTabCounts. Each successful response clears the
 * list on page 1, appends rows and advances the page number. The status picks the adapter type and
 * what a row tap opens. Local broadcasts after payments, loans, cancellations and transfers, and
 * some activity results, reload page 1.
 */
package com.aldalor.netauction.account.mycenter.mytransaction.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.View;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.account.mycenter.mytransaction.activity.OrderDetailActivity;
import com.aldalor.netauction.core.base.BaseListFragment;
import com.aldalor.netauction.core.model.ListData;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.model.Transaction;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.ApiCallback;
import unnamed.BuyerApi;
import unnamed.AuctionNavigator;
import unnamed.BaseRecyclerAdapter;
import unnamed.FilterUtils;
import unnamed.TransactionAction;
import unnamed.TransactionListAdapter;
import unnamed.TransferListAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Item transaction fragment.
 */
@SuppressLint("ValidFragment")
public class ItemTransactionFragment extends BaseListFragment {
    /**
     * The adapter is built over this same list, so handleResult changes it in place and then
     * notifies.
     */
    private List<Transaction> transactions = new ArrayList<>();
    /**
     * Status code sent with each request. Status 6 opens a transaction action on tap and reports a
     * total, and status 7 uses the transfer adapter.
     */
    private int transStatus;
    /**
     * The "from" argument; it is 0 after newInstance(int), since Bundle.getInt defaults to 0.
     */
    private int source;
    private BroadcastReceiver receiver;
    /**
     * Source of the region filter; while it is null, requests pass null to getCityIds.
     */
    private TransactionFragment parent;
    /**
     * True until the first successful status-6 load sends its total to the parent;
     * requestTotalRefresh sets it again.
     */
    private boolean needTotal;

    /**
     * Creates a fragment for the given transaction status.
     *
     * @return Fragment instance.
     */
    public static ItemTransactionFragment newInstance(int status) {
        ItemTransactionFragment fragment = new ItemTransactionFragment();
        Bundle args = new Bundle();
        args.putInt("transStatus", status);
        fragment.setArguments(args);
        return fragment;
    }

    public static ItemTransactionFragment newInstance(int status, int from) {
        ItemTransactionFragment fragment = new ItemTransactionFragment();
        Bundle args = new Bundle();
        args.putInt("transStatus", status);
        args.putInt("from", from);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData() {
        // The empty-state text is set only while attached to an activity.
        if (getActivity() != null) {
            emptyText = "\u5f53\u524d\u6ca1\u6709\u4ea4\u6613\u8bb0\u5f55\uff0c\u8bf7\u5173\u6ce8\u7ade\u62cd\u573a\u6b21";
        }
    }

    @Override
    protected void bindViews(View view) {
        super.bindViews(view);
        loadPage(1, 10, false);
    }


    @Override
    protected void initListeners() {
        super.initListeners();
        adapter.setItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<Transaction>() {
            @Override
            public void onItemClick(View view, int position, Transaction item) {
                // Negative positions and taps after detaching are ignored.
                if (position < 0 || getActivity() == null) {
                    return;
                }
                if (transStatus == 6) {
                    // Status-6 rows open the transaction action flow instead of the order detail.
                    AuctionNavigator.openTransactionAction(getActivity(), 1, 0, item, getClass().getSimpleName(), -1,true,"",0.0);
                } else {
                    // Statuses 3 and 7 open the detail without a status
                    OrderDetailActivity.start(getActivity(), item,item.getTransType(),item.getIsBuyerAddPrice(),item.getReplaceMoney(),transStatus == 3 || transStatus == 7 ? -1 : transStatus);
                }
            }

            @Override
            public boolean onItemLongClick(View view, int position, Transaction item) {
                return false;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void loadData() {

    }

    @Override
    public void loadPage(final int pageNo, int pageSize, boolean showDownProgress) {
        if (loading || getActivity() == null) {
            return;
        }
        super.loadPage(pageNo, pageSize, showDownProgress);
        // A first-page load scrolls the list back to the top before requesting.
        if (pageNo == 1 && null != refreshView) {
            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
        }
        page = pageNo;
        // With no parent, null regions are passed to getCityIds.
        String regionCodesStr = FilterUtils.getCityIds(parent != null ? parent.getRegions() : null);
        // The request is tagged with the host context's class name.
        BuyerApi.getInstance().loadTransactions(getContext().getClass().getSimpleName(), page, pageSize,
                transStatus, regionCodesStr, source, new ApiCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        handleResult((Result<ListData<Transaction>>) data);
                    }

                    @Override
                    public void onStart() {
                        onRequestStart();
                    }

                    @Override
                    public void onError(Throwable error, int code, String msg) {
                        onLoadError(error, code, msg);
                    }


                    public void handleResult(Result<ListData<Transaction>> result) {
                        // Ends the loading state first, for success and failure codes alike.
                        onRequestEnd();
                        // Result code 0 means success; any other code is shown through showResult.
                        if (result.getResultCode() == 0) {
                            onDataLoaded(result);
							// Only the status-6 tab reports a total, and only once per needTotal
							// request.
							if (transStatus==6&&needTotal) {
								needTotal = false;
								if (result.getResultData()!=null) {
									updateParentTotal(result.getResultData().getTotal());
                                }
                            }
                            // page still holds the requested number here, so page 1 replaces the
                            // list and later pages append to it.
                            if (page == 1) {
                                transactions.clear();
                            }

                            if (result.getResultData() != null) {
                                if (result.getResultData().getList() != null) {
                                    transactions.addAll(result.getResultData().getList());
                                }
                            }
                            // Moves to the next page even when the response held no rows; after
                            // loading page 1, page becomes 2.
                            page++;
                            adapter.notifyDataSetChanged();
                        } else {
                            AuctionNavigator.showResult(result, getActivity(), true, null);
                        }
                    }
                });
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        // Reuses the built adapter. Otherwise status 7 gets a TransferListAdapter and every other
        // status a TransactionListAdapter, both over the shared list.
        if (adapter != null) {
            return adapter;
        }else if (transStatus==7) {
            return new TransferListAdapter(getActivity(), this, transactions);
        } else {
            return new TransactionListAdapter(getActivity(), this, transactions);
        }
    }

    /**
     * Uses getParentFragment rather than the parent field, so the total is dropped when this
     * fragment is not nested in a TransactionFragment.
     */
    private void updateParentTotal(int total) {
        Fragment pFragment = getParentFragment();
        if (pFragment instanceof TransactionFragment) {
            TransactionFragment transactionFragment = (TransactionFragment) pFragment;
            transactionFragment.updateTabCounts(total);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // Codes 100 and 304 with RESULT_OK both reload page 1.
            case 100:
                if (resultCode == Activity.RESULT_OK) {
                    loadPage(1, 10, false);
                }
                break;
            case 304:
                if (resultCode == Activity.RESULT_OK) {
                    loadPage(1, 10, false);
                }
                break;
            case 301:
                if (resultCode == Activity.RESULT_OK) {
                    // data must be non-null for code 301 with RESULT_OK. The action gets this
                    // fragment and its activity before it runs.
                    Serializable extras = data.getSerializableExtra("extras");
                    if (extras instanceof TransactionAction) {
                        TransactionAction action = (TransactionAction) extras;
                        action.setHost(getActivity());
                        action.setActivity(getActivity());
                        action.setFragment(this);
                        action.execute();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        layoutResId = R.layout.common_fragment_pagerlist_layout;
        // getArguments() must be non-null, which both newInstance overloads ensure. Only
        // transStatus is restored from saved state; from is always read from the arguments.
        transStatus = getArguments().getInt("transStatus");
        source = getArguments().getInt("from");
        needTotal = true;
        if (null != savedInstanceState) {
            transStatus = savedInstanceState.getInt("transStatus");
            // On recreation the parent link is restored by casting the parent fragment, which must
            // then be a TransactionFragment.
            parent = (TransactionFragment) getParentFragment();
        }
        super.onCreate(savedInstanceState);
        // Registered after super.onCreate and needs an attached activity; onDestroy unregisters
        // it.
        registerRefreshReceiver();
    }

    private void registerRefreshReceiver() {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                final String action = intent.getAction();
                // Mirrors the filter below, so a new action must be added both here and to the
                // filter before it triggers a reload.
                if ("pay_success".equals(action)
                        || "loan_success".equals(action)
                        || "com.aldalor.netauction.trancancelapplyok".equals(action)
                        || "com.aldalor.netauction.cancelapplyok".equals(action)
                        || "com.aldalor.netauction.transfersubmitok".equals(action)
                        || "com.rennevel.aldalor.netauction.order_list_refresh".equals(action)) {
                    ItemTransactionFragment.this.loadPage(1, 10, false);
                }
            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction("pay_success");
        filter.addAction("loan_success");
        filter.addAction("com.aldalor.netauction.trancancelapplyok");
        filter.addAction("com.aldalor.netauction.cancelapplyok");
        filter.addAction("com.aldalor.netauction.transfersubmitok");
        filter.addAction("com.rennevel.aldalor.netauction.order_list_refresh");

        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, filter);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putInt("transStatus", transStatus);
    }

    @Override
    public void onDestroy() {
        // Skipped when the activity is already gone, which leaves receiver set.
        if (null != receiver && getActivity()!=null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
            receiver = null;
        }
        super.onDestroy();
    }

    /**
     * Returns this so the call can be chained after newInstance.
     */
    public ItemTransactionFragment setParent(TransactionFragment parent) {
        this.parent = parent;
        return this;
    }

	public int getTransStatus() {
		return transStatus;
	}

    /**
     * Makes the next successful status-6 load send its total to the parent again.
     */
    public void requestTotalRefresh() {
	    needTotal = true;
    }
}
