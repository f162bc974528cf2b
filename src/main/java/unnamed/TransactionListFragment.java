/*
 * Shows one paged list of transactions for a single status code, fetched through BuyerApi and
 * drawn by one of two adapters over a shared list. The factory methods put the status, and
 * optionally a source flag, into the argument bundle, and onCreate reads them back. loadPage sends
 * the page, status, source and the parent tab's region ids. On success it replaces the list for
 * page one or appends to it, then moves the page counter and redraws. A local broadcast receiver,
 * registered in onCreate and removed in onDestroy, reloads page one, as do certain activity
 * results. For status 6, the first-page total is passed up to the parent TransactionTabFragment.
 */
package unnamed;

import androidx.fragment.app.Fragment;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.account.mycenter.mytransaction.activity.OrderDetailActivity;
import com.aldalor.netauction.core.model.ListData;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.model.Transaction;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class TransactionListFragment extends BaseListFragment {
    /**
     * Key used both in the argument bundle and in the saved instance state, so a restored fragment
     * keeps its status.
     */
    public static final String TRANS_STATUS = "transStatus";
    /**
     * Only newInstanceWithFrom writes this key; lists built with newInstance read it back as 0.
     */
    private static final String FROM = "from";

    /**
     * Status filter sent to the server; it also chooses the adapter (7 uses TransactionAdapter),
     * the add-price click path (6), and the status handed to the detail page.
     */
    private int transStatus;
    /**
     * Passed unchanged to getTransactionList; 0 unless the fragment was built with
     * newInstanceWithFrom.
     */
    private int fromSource;
    /**
     * Shared by reference with the adapter made in createAdapter; loadPage clears and fills it in
     * place, so it must not be reassigned.
     */
    private List<Transaction> transactions = new ArrayList<>();
    /**
     * Supplies the selected regions for each request; set through setTabFragment or, after
     * recreation, from getParentFragment. When it is null, getCityIds receives null.
     */
    private TransactionTabFragment parentTabFragment;

    private BroadcastReceiver statusReceiver;
    private boolean needRefresh;

    /**
     * Bundle has no FROM entry, so fromSource becomes 0 in onCreate.
     */
    public static TransactionListFragment newInstance(int transStatus) {
        TransactionListFragment carlist = new TransactionListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(TRANS_STATUS, transStatus);
        carlist.setArguments(bundle);
        return carlist;
    }
    public static TransactionListFragment newInstanceWithFrom(int transStatus, int from) {
        TransactionListFragment carlist = new TransactionListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(TRANS_STATUS, transStatus);
        bundle.putInt(FROM, from);
        carlist.setArguments(bundle);
        return carlist;
    }

    @Override
    protected void initData() {
        if (getActivity() == null) return;
        // Sets the inherited empty-list message; it is skipped when no activity is attached.
        emptyText = "当前没有交易记录，请关注竞拍场次";
    }

    @Override
    protected void initViews(View container) {
        super.initViews(container);
        // Requests the first page of 10 rows without a dialog as soon as the views exist.
        loadPage(1, 10, false);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<Transaction>() {
            @Override
            public void onItemClick(View view, int position, final Transaction transaction) {
                // Negative positions, such as RecyclerView's -1 for no position, are ignored.
                if (position < 0 || getActivity() == null) {
                    return;
                } else {
                    // In the status-6 list, a row whose buyer add-price flag is 1 goes to the
                    // add-price handler and never reaches the detail page or the tracking event.
                    if (transStatus == 6
                            && transaction.getIsBuyerAddPrice() == 1) {
                        AppUtils.handleBuyerAddPrice(getActivity(), 1, 0, transaction, getClass().getSimpleName(), -1, true, "", 0.0);
                        return;
                    }
                    final int transTypeId = transaction.getTransType();
                    // 状态3和7不把状态传给详情页
                    OrderDetailActivity.start(getActivity(), transaction, transTypeId
                            , transaction.getIsBuyerAddPrice(), transaction.getReplaceMoney(),
                            transStatus == 3 ||
                                    transStatus == 7 ?
                                    -1 : transStatus);
                    // Tracked only on the detail-page path; for example, status 6 passes 6 to the
                    // detail page, while status 7 passes -1.
                    AppUtils.trackEvent(PreferenceKeys.Event.TRANSACTION_ITEM_CLICK);
                }
            }

            @Override
            public boolean onItemLongClick(View view, int position, Transaction transaction) {
                // Returning false leaves long presses unconsumed.
                return false;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        // Returns the existing adapter so it stays bound to the same transactions list.
        if (adapter != null) {
            return adapter;
        }
        if (transStatus == 7) {
            return new TransactionAdapter(getActivity(), this, transactions);
        }

        return new TransactionListAdapter(getActivity(), this, transactions);
    }

    /**
     * Looks up the live parent instead of the parentTabFragment field; the count is dropped when
     * the parent is not a TransactionTabFragment.
     */
    private void updateParentCount(int totalCount) {
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof TransactionTabFragment) {
            ((TransactionTabFragment) parentFragment).updatePendingCount(totalCount);
        }
    }

    @Override
    public void loadPage(final int currentPage, int pageSize, boolean needDialog) {
        // loaded is inherited; while it is true, or once the fragment is detached, no request is
        // made and page stays unchanged.
        if (loaded || getActivity() == null) {
            return;
        }

        super.loadPage(currentPage, pageSize, needDialog);
        // On page one, jumps to the top; the recycler's layout manager must be a
        // LinearLayoutManager or the cast throws.
        if (currentPage == 1 && refreshLayout != null) {
            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
        }
        // page is set before the request; the success callback reads this field, not the
        // currentPage argument.
        page = currentPage;
        // Turns the parent's selected regions into the city-id parameter sent with the request.
        String regions = FilterUtils.getCityIds(parentTabFragment != null ? parentTabFragment.getRegions() : null);
        BuyerApi.getInstance().getTransactionList(getContext().getClass().getSimpleName(),
                page, pageSize, transStatus, regions, fromSource, new RequestCallback<Result<ListData<Transaction>>>() {
                    @Override
                    public void onStart() {
                        showLoading();
                    }

                    @Override
                    public void onError(Throwable e, int errorNo, String strMsg) {
                        onLoadError(e, errorNo, strMsg);
                    }

                    @Override
                    public void onSuccess(Result<ListData<Transaction>> result) {
                        hideLoading();
                        // A result code of 0 means success; any other code goes to
                        // handleResultError and leaves the list untouched.
                        if (result.getResultCode() == 0) {
                            onListResult(result);
                            // Only the first page of the status-6 list reports its total, so tab
                            // badges are not refreshed by later pages.
                            if (transStatus == 6 && currentPage == 1
                                    && result.getResultData() != null) {
                                // 更新待处理交易数量
                                updateParentCount(result.getResultData().getTotal());
                            }
                            // Page one replaces the list and later pages append. For example,
                            // loadPage(1, 10, false) clears the list, adds up to 10 rows and
                            // leaves page at 2.
                            if (TransactionListFragment.this.page == 1) {
                                transactions.clear();
                            }
                            if (result.getResultData() != null && result.getResultData().getList() != null) {
                                transactions.addAll(result.getResultData().getList());
                            }
                            // After this step, page holds the number of the next page to request.
                            page++;
                            adapter.notifyDataSetChanged();
                        } else {
                            AppUtils.handleResultError(result, getActivity(), true, null);
                        }
                    }
                });
    }

    @Override
    public void refreshData() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 100 and 304 with RESULT_OK reload page one; any other result code is ignored.
        switch (requestCode) {
            case 100:
                if (Activity.RESULT_OK == resultCode) {
                    loadPage(1, 10, false);
                }
                break;
            case 304:
                if (Activity.RESULT_OK == resultCode) {
                    loadPage(1, 10, false);
                }
                break;
            case 301:
                if (Activity.RESULT_OK == resultCode) {
                    // For 301, the "extras" entry is used only when it is a TransactionPresenter.
                    // It receives the current activity and this fragment before startCreditApply
                    // runs.
                    Serializable extras = data.getSerializableExtra("extras");
                    if (extras instanceof TransactionPresenter) {
                        TransactionPresenter transactionPresenter = (TransactionPresenter) extras;
                        transactionPresenter.setContext(getActivity());
                        transactionPresenter.setActivity(getActivity());
                        transactionPresenter.setFragment(this);
                        transactionPresenter.startCreditApply();
                    }
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout and the arguments are read before super.onCreate runs. getArguments must be
        // non-null, so the fragment has to be created through a factory method.
        layoutRes = R.layout.common_fragment_pagerlist_layout;
        this.transStatus = getArguments().getInt(TRANS_STATUS);
        this.fromSource = getArguments().getInt(FROM);

        needRefresh = true;
        // On recreation, the saved status wins over the argument. The parent is fetched again
        // because a new instance starts with a null parentTabFragment; the cast throws if the
        // parent is any other type.
        if (savedInstanceState != null) {
            this.transStatus = savedInstanceState.getInt(TRANS_STATUS);
            parentTabFragment = (TransactionTabFragment) getParentFragment();
        }

        super.onCreate(savedInstanceState);
        // Registers the refresh receiver; onDestroy removes it.
        resolveIndicator();
    }

    private void resolveIndicator() {
        statusReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // Any of these six actions reloads page one; the same six strings must also be
                // added to the filter below, or the matching broadcasts never arrive.
                if ("pay_success".equals(action) || "loan_success".equals(action)
                        || "com.aldalor.netauction.trancancelapplyok".equals(action)
                        || "com.aldalor.netauction.cancelapplyok".equals(action)
                        || "com.aldalor.netauction.transfersubmitok".equals(action)
                        || "com.rennevel.aldalor.netauction.order_list_refresh".equals(action)) {
                    loadPage(1, 10, false);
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
        // Registered through the activity available at onCreate; onDestroy unregisters it through
        // getActivity again.
        LocalBroadcastHelper.getInstance(getActivity()).registerReceiver(statusReceiver, filter);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the status is saved; fromSource is read again from the arguments on recreation.
        outState.putInt(TRANS_STATUS, transStatus);
    }

    @Override
    public void onDestroy() {
        // Unregisters only while an activity is still attached; clearing the field keeps a second
        // onDestroy from unregistering twice.
        if (statusReceiver != null && getActivity() != null) {
            LocalBroadcastHelper.getInstance(getActivity()).unregisterReceiver(statusReceiver);
            statusReceiver = null;
        }
        super.onDestroy();
    }

    /**
     * Returns this so it can be chained onto a factory call, as TransactionTabFragment does.
     */
    public TransactionListFragment setTabFragment(TransactionTabFragment fragmentRef){
        parentTabFragment = fragmentRef;
        return this;

    }

    /**
     * Returns the status filter this list was created with.
     */
    public int bindRefreshListeners() {
        return transStatus;
    }

    public void attachScrollListener() {
        needRefresh = true;
    }
}
