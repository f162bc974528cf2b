/*
 * Shows one page-by-page list of transactions for a single status, loaded through
 * BuyerApi.getTransactionList and drawn by a TransactionListAdapter that shares the fragment's
 * transactions list. The status and a source flag come from the arguments that newInstance builds.
 * The city filter comes from the parent TransactionFragment's regions when one is attached.
 * loadData is the one path that fetches: initView calls it for page 1, and so do some activity
 * results and the local broadcasts registered in onCreate and unregistered in onDestroy. A
 * successful page-1 response clears the list before appending, and every success moves the page
 * counter on.
 */
package com.aldalor.netauction.account.mycenter.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.View;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.account.myorder.TransactionFragment;
import com.aldalor.netauction.core.base.BaseListFragment;
import com.aldalor.netauction.core.model.ListData;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.model.Transaction;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.BuyerApi;
import unnamed.BaseRecyclerAdapter;
import unnamed.AppUtils;
import unnamed.TransactionAction;
import unnamed.FilterUtils;
import unnamed.RequestCallback;
import unnamed.TransactionListAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * 交易列表
 *
 */
@SuppressLint("ValidFragment")
public class ItemTransactionFragment extends BaseListFragment {


    /**
     * 交易状态
     */
    private int transStatus;

    // 本地广播接收器，收到支付、贷款、取消申请、过户提交及订单刷新消息后重新加载列表
    private BroadcastReceiver receiver;

    /**
     * Supplies the selected regions for the city filter. It is set through setParentFragment, or
     * taken from getParentFragment after recreation, and may be null; in that case null is passed
     * to FilterUtils.getCityIds.
     */
    private TransactionFragment parentFragment;

    /**
     * The same list instance is handed to the adapter in createAdapter, so it is changed in place
     * and followed by notifyDataSetChanged rather than replaced.
     */
    private List<Transaction> transactions = new ArrayList<>();
    /**
     * 来源标记，默认 0
     */
    private int from;

    /**
     * Builds a fragment with only the status argument; "from" is then absent and reads back as 0
     * in onCreate, because Bundle.getInt defaults to 0.
     */
    public static ItemTransactionFragment newInstance(int transStatus) {
        ItemTransactionFragment itemTransactionFragment = new ItemTransactionFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("transStatus", transStatus);
        itemTransactionFragment.setArguments(bundle);
        return itemTransactionFragment;
    }

    /**
     * Same as the one-argument factory, but also stores the source flag, which loadData sends with
     * the list request.
     */
    public static ItemTransactionFragment newInstance(int transStatus, int from) {
        ItemTransactionFragment itemTransactionFragment = new ItemTransactionFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("transStatus", transStatus);
        bundle.putInt("from", from);
        itemTransactionFragment.setArguments(bundle);
        return itemTransactionFragment;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void initListener() {
        super.initListener();

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<Transaction>() {

            @Override
            public void onItemClick(View item, int position, Transaction data) {
                // Ignores a negative position, which names no row.
                if (position < 0) return;
                if (getActivity() == null) return;

                // Status 3 is passed to the detail screen as -1, and any other status is passed as
                // is; for example, a tab with transStatus 2 opens details with 2.
                OrderDetailActivity.start(
                        getActivity(),
                        data,
                        data.getTransType(),
                        transStatus == 3 ? -1 : transStatus
                );
            }

            @Override
            public boolean onItemLongClick(View item, int position, Transaction data) {
                return false;
            }
        });

    }


    @Override
    protected void initData() {
        if (getActivity() != null) {
            // Message for an empty list, set only while the fragment is attached to an activity.
            emptyText = "当前没有交易记录，请关注竞拍场次";
        }
    }

    @Override
    public void loadData(int page, int rows, boolean showDialog) {
        // Returns while the inherited loading flag is set, so a second call does not start an
        // overlapping request; it also returns when detached, because the callbacks use
        // getActivity().
        if (loading) return;
        if (getActivity() == null) return;

        super.loadData(page, rows, showDialog);

        // On a first-page load, jumps the list back to the top; the cast assumes the recycler uses
        // a LinearLayoutManager.
        if (page == 1 && refreshLayout != null) {
            LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
            lm.scrollToPositionWithOffset(0, 0);
        }

        // The counter is set to the requested page before the call, and the success handler then
        // increments it, so after loadData(1, ...) succeeds the next page to ask for is 2.
        this.page = page;

        // Turns the parent's selected regions into the city id string sent with the request.
        String cities = FilterUtils.getCityIds(parentFragment != null ? parentFragment.getRegions() : null);

        BuyerApi.getInstance().getTransactionList(getClass().getName(), this.page, rows, transStatus, cities, from, new RequestCallback() {
            public void handleResult(Result<ListData<Transaction>> result) {
                onLoadSuccess();
                if (result.getResultCode() == 0) {
                    updatePaging(result);

                    // Page 1 replaces the list by clearing it before the new rows are added, while
                    // later pages append.
                    if (ItemTransactionFragment.this.page == 1) transactions.clear();

                    // Null result data adds nothing, but the page still advances and the adapter
                    // is still refreshed.
                    if (result.getResultData() != null)
                        transactions.addAll(result.getResultData().getList());

                    ItemTransactionFragment.this.page++;
                    adapter.notifyDataSetChanged();
                } else {
                    // A nonzero result code leaves the list and the page counter untouched and
                    // hands the error to AppUtils.
                    AppUtils.handleResultError(result, getActivity(), true, null);
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                onLoadFailure(t, errorNo, strMsg);
            }

            @Override
            public void onFinish() {
                onLoadFinish();
            }

            // The untyped success callback forwards to handleResult through a raw Result cast, so
            // the data delivered here must be a Result of transaction list data.
            @Override
            public void onSuccess(Object data) {
                // 转交给带类型的结果处理
                handleResult((Result) data);
            }
        });

    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        // The first page of 10 rows is requested as soon as the views exist, with no progress
        // dialog.
        loadData(1, 10, false);
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        // Reuses the adapter if one already exists, so repeated calls keep the adapter bound to
        // the shared transactions list.
        return adapter != null ? adapter : new TransactionListAdapter(getActivity(), this, transactions);
    }

    @Override
    public void refresh() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 100 and 304 reload from page 1 on RESULT_OK; 301 runs the
        // TransactionAction carried in the "extras" extra.
        switch (requestCode) {
            case 100:
                if (resultCode == Activity.RESULT_OK) {
                    loadData(1, 10, false);
                }
                break;
            case 301:
                if (resultCode == Activity.RESULT_OK) {
                    Serializable extras = data.getSerializableExtra("extras");
                    if (extras instanceof TransactionAction) {
                        // The action is given the current activity and this fragment before
                        // execute, so it can act on them.
                        TransactionAction extra = (TransactionAction) extras;
                        extra.setHost(getActivity());
                        extra.setActivity(getActivity());
                        extra.setFragment(ItemTransactionFragment.this);
                        extra.execute();
                    }
                }
                break;
            case 304:
                if (resultCode == Activity.RESULT_OK) {
                    loadData(1, 10, false);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 设置布局文件
        layoutId = R.layout.common_fragment_pagerlist_layout;

        // Reads the status and source flag from the arguments. After recreation the status is
        // taken from the saved state instead, and the parent reference, lost with the old
        // instance, is fetched again.
        this.transStatus = getArguments().getInt("transStatus");
        this.from = getArguments().getInt("from");
        if (savedInstanceState != null) {
            this.transStatus = savedInstanceState.getInt("transStatus");
            this.parentFragment = (TransactionFragment) getParentFragment();
        }

        // The receiver is registered after super.onCreate and uses getActivity(), so the fragment
        // must already be attached.
        super.onCreate(savedInstanceState);
        // 注册本地广播接收器
        registerPayReceiver();
    }

    /**
     * 注册本地广播接收器，收到支付、贷款、取消申请、过户提交及订单刷新消息后重新加载列表
     */
    private void registerPayReceiver() {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // The same six actions are added to the filter below, and any of them reloads the
                // first page.
                if ("pay_success".equals(action) || "loan_success".equals(action) || "com.aldalor.netauction.trancancelapplyok".equals(action)
                        || "com.aldalor.netauction.cancelapplyok".equals(action) || "com.aldalor.netauction.transfersubmitok".equals(action)
                        || "com.rennevel.aldalor.netauction.order_list_refresh".equals(action)) {
                    loadData(1, 10, false);
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("pay_success");
        intentFilter.addAction("loan_success");
        intentFilter.addAction("com.aldalor.netauction.trancancelapplyok");
        intentFilter.addAction("com.aldalor.netauction.cancelapplyok");
        intentFilter.addAction("com.aldalor.netauction.transfersubmitok");
        intentFilter.addAction("com.rennevel.aldalor.netauction.order_list_refresh");
        // Registered with the local broadcast manager, so only broadcasts sent through it inside
        // the app reach this receiver.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, intentFilter);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the status is saved; the source flag is read again from the arguments in onCreate.
        outState.putInt("transStatus", transStatus);
    }


    @Override
    public void onDestroy() {
        // Unregisters only while still attached, and nulls the field so a later call does nothing.
        if (receiver != null && getActivity() != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
            receiver = null;
        }
        super.onDestroy();
    }


    /**
     * Returns this so the factory call and the parent link can be chained.
     */
    public ItemTransactionFragment setParentFragment(TransactionFragment fragment) {
        this.parentFragment = fragment;
        return this;
    }

    public int getTransStatus() {
        return transStatus;
    }
}
