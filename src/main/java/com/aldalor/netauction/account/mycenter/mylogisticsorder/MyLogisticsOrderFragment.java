/*
 * Shows one tab of logistics orders as a paged list, loading the first page when its views are
 * bound. The tab index comes from the arguments and survives recreation through the saved state.
 * Two adapters share the orders list. LogisticsAdapter, held in adapter2, issues the page
 * requests, and the adapter from createAdapter displays the rows. The public methods after
 * loadPage give other code the page number, the tab index, toasts, dialogs, result display and the
 * base class's request start and end hooks.
 */
package com.aldalor.netauction.account.mycenter.mylogisticsorder;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.View;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.base.BaseListFragment;
import com.aldalor.netauction.core.model.MyLogisticsOrder;
import com.aldalor.netauction.core.model.Result;

import java.util.ArrayList;
import java.util.List;

import unnamed.BuyerApi;
import unnamed.AuctionNavigator;
import unnamed.DialogUtils;
import unnamed.BaseRecyclerAdapter;
import unnamed.LogUtils;
import unnamed.LogisticsAdapter;
import unnamed.LogisticsListAdapter;
import unnamed.ToastUtils;

/**
 * My logistics order list fragment.
 */
public class MyLogisticsOrderFragment extends BaseListFragment {
    public static final String LOG_TAG =MyLogisticsOrderFragment.class.getSimpleName();

    /**
     * Tab index set by newInstance; it is sent with each request as index + 1.
     */
    private int index = 0;

    /**
     * A single list instance is handed to both adapters, so rows added through one are seen by the
     * other.
     */
    private List<MyLogisticsOrder> orders = new ArrayList<>();
    public LogisticsAdapter adapter2;

    /**
     * Creates a fragment for the given tab index.
     *
     * @return Fragment instance.
     */
    public static MyLogisticsOrderFragment newInstance(int index) {
        MyLogisticsOrderFragment fragment = new MyLogisticsOrderFragment();
        Bundle args = new Bundle();
        args.putInt("index", index);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        layoutResId = R.layout.common_fragment_pagerlist_layout;
        pagerEnabled = false;
        // getArguments() must be non-null here, which newInstance ensures; a restored state then
        // overrides the argument value.
        index = getArguments().getInt("index");
        if (null != savedInstanceState) {
            index = savedInstanceState.getInt("index");
        }
        LogUtils.d(LOG_TAG, "onCreate mIndex -> " + index);
        // adapter2 is built with this fragment and the shared list before super.onCreate runs.
        adapter2 = new LogisticsAdapter(getContext(),this, orders);
        super.onCreate(savedInstanceState);
    }
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putInt("index", index);
    }
    @Override
    public void onDestroy() {
        BuyerApi.getInstance().sendBatch(LOG_TAG);
        super.onDestroy();
    }

    @Override
    protected void initData() {
    }
    @Override
    protected void bindViews(View view) {
        super.bindViews(view);
        loadPage(1,10,false);
    }
    @Override
    protected void initListeners() {
        super.initListeners();
    }
    @Override
    public void loadData() {
    }
    @Override
    public void loadPage(final int page1, int pageSize, boolean isnextpage) {
        // A load already in progress or a detached fragment drops the call, so repeated refreshes
        // do not stack.
        if (loading || getActivity() == null) {
            return;
        }
        super.loadPage(page1,pageSize,isnextpage);
        // A first-page load scrolls the list back to the top before requesting.
        if (page1 == 1 && null != refreshView) {
            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
        }
        page = page1;
        LogUtils.d(LOG_TAG, "load mIndex --> " + index);
        // Page size is fixed at 10 here, whatever pageSize holds; for tab 0's first load the call
        // becomes requestPage(1, 1, 10).
        adapter2.requestPage(index+1, setupRefreshListeners(),10);
    }
    /**
     * Returns the current page number.
     */
    public int setupRefreshListeners() {
        return page;
    }
    public void setPage(int newPage) {
        page = newPage;
    }
    /**
     * Redraws every row of the adapter from createAdapter, which is the existing one once built.
     */
    public void setupScrollListener() {
        createAdapter().notifyDataSetChanged();
    }
    public void showToast(String message) {
        ToastUtils.show(message);
    }
    public void showDialog(String title, String message, String buttonText, View.OnClickListener listener) {
        DialogUtils.show(getActivity(), false,title,message,buttonText,listener);
    }
    public void findPagerIndicator() {
        onRequestStart();
    }
    public void notifyLoadingState() {
        onRequestEnd();
    }
    public void handleResult(Result result) {
        AuctionNavigator.showResult(result, getActivity());
    }
    @Override
    protected BaseRecyclerAdapter createAdapter() {
        // Reuses the adapter field once it is set; before that it builds a LogisticsListAdapter
        // over the shared orders list.
        return adapter==null?new LogisticsListAdapter(getActivity(), this, orders):adapter;
    }
    /**
     * Returns the tab index.
     */
    public int notifyScrollMoving() {
        return index;
    }
}
