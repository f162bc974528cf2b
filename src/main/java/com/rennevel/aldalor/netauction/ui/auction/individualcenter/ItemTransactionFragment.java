/*
 * Lists one category of the user's transactions page by page. Each page is requested through
 * LoanRepository.loadTransactions together with the current cities of the hosting
 * MainAuctionActivity. onStateChanged is the single entry point for loading: the first bind,
 * onActivityResult and the listener objects built with this fragment call it, and
 * TransactionCallback receives the response. currentPage, pageCount, the shared transactions list
 * and the footer and page-indicator views are exposed through static accessors to those helper
 * classes. A PayReceiver registered for the pay_success broadcast in initViews stays registered
 * until onDestroy.
 */
package com.rennevel.aldalor.netauction.ui.auction.individualcenter;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rennevel.aldalor.netauction.R;
import com.rennevel.aldalor.netauction.bean.Region;
import com.rennevel.aldalor.netauction.bean.Transaction;
import com.rennevel.aldalor.netauction.framework.FinalFragmentActivity;
import com.rennevel.aldalor.netauction.ui.BaseFragment;
import com.rennevel.aldalor.netauction.ui.auction.MainAuctionActivity;
import com.rennevel.aldalor.netauction.weight.EmptyView;
import com.aldalor.netauction.core.widget.ProgressLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppSettings;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import unnamed.LoanRepository;
import unnamed.PayReceiver;
import unnamed.TransactionRecordAdapter;
import unnamed.TransactionCallback;
import unnamed.TransactionItemClickListener;
import unnamed.TransactionLoadMoreListener;
import unnamed.TransactionProgressRefreshListener;
import unnamed.TransactionRefreshListener;
import unnamed.TransactionScrollListener;

/**
 * Paged transaction list for one category. Call setCategory before initViews runs, because
 * initViews passes category to TransactionRecordAdapter. setCategory returns this so it can be chained.
 */
public class ItemTransactionFragment extends BaseFragment {

    private PullToRefreshListView listView;
    private TransactionRecordAdapter adapter;
    private List<Transaction> transactions;

    private int currentPage = 1;                          //当前页号

    private TextView pageIndicator;                       //页码指示器

    /**
     * Total page count, written only through setPageCount and read only through getPageCount in
     * this class.
     */
    private int pageCount;

    private int category;

    private EmptyView emptyView;

    private View footerView;

    private ProgressLayout progressLayout;

    /**
     * Package-private. It is created and registered on the activity in initViews, and unregistered
     * from the activity in onDestroy.
     */
    BroadcastReceiver payReceiver;

    /**
     * Static setters and getters let the listener and callback classes that receive this fragment
     * change lazyLoaded and the page counters and reach the views. While lazyLoaded is true,
     * onStateChanged ignores every call.
     */
    public static void setLazyLoaded(ItemTransactionFragment fragment, boolean lazyLoaded) {
        fragment.lazyLoaded = lazyLoaded;
    }

    public static PullToRefreshListView getListView(ItemTransactionFragment fragment) {
        return fragment.listView;
    }

    public static TextView getPageIndicator(ItemTransactionFragment fragment) {
        return fragment.pageIndicator;
    }

    public static ProgressLayout getProgressLayout(ItemTransactionFragment fragment) {
        return fragment.progressLayout;
    }

    public static TransactionRecordAdapter getAdapter(ItemTransactionFragment fragment) {
        return fragment.adapter;
    }

    public static List getTransactions(ItemTransactionFragment fragment) {
        return fragment.transactions;
    }

    public static int getCurrentPage(ItemTransactionFragment fragment) {
        return fragment.currentPage;
    }

    public static void setCurrentPage(ItemTransactionFragment fragment, int currentPage) {
        fragment.currentPage = currentPage;
    }

    public static void setPageCount(ItemTransactionFragment fragment, int pageCount) {
        fragment.pageCount = pageCount;
    }

    public static int getPageCount(ItemTransactionFragment fragment) {
        return fragment.pageCount;
    }

    public static View getFooterView(ItemTransactionFragment fragment) {
        return fragment.footerView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the value is already in place when
        // BaseFragment.onCreate runs.
        this.layoutId = R.layout.common_fragment_layout;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void initData() {
        listView.setOnItemClickListener(new TransactionItemClickListener(this));
        //下拉刷新
        listView.setOnRefreshListener(new TransactionRefreshListener(this));

        // Registered for the list's second-to-last-item-visible event, next to the scroll
        // listener.
        listView.setOnLastSecondItemVisibleListener(new TransactionLoadMoreListener(this));
        listView.setOnScrollListener(new TransactionScrollListener(this));

        progressLayout.setOnRefreshListener(new TransactionProgressRefreshListener(this));

    }

    @Override
    protected void initViews() {
        FinalFragmentActivity.initInjectedView(this, contentView);
        transactions = new ArrayList<Transaction>();
        // category is read once here, so a setCategory call made afterwards does not reach this
        // adapter.
        adapter = new TransactionRecordAdapter(getActivity(),this,transactions,category);

        payReceiver = new PayReceiver(this);
        IntentFilter filter = new IntentFilter();
        // The action is a plain string, so PayReceiver gets only broadcasts whose action matches
        // pay_success exactly.
        filter.addAction("pay_success");
        getActivity().registerReceiver(payReceiver, filter);

    }

    @Override
    protected void bindViews(View view) {
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.footer_layout, null);
        pageIndicator = (TextView)view.findViewById(R.id.pagerindiate);
        emptyView = new EmptyView(this.getActivity());
        emptyView.setText("当前没有交易记录，请关注竞拍场次");
        progressLayout = (ProgressLayout) view.findViewById(R.id.progressLayout);
        listView = (PullToRefreshListView) view.findViewById(R.id.listview);
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setEmptyView(emptyView);
        // setAdapter receives whatever adapter holds at this moment; that field is assigned in
        // initViews.
        listView.setAdapter(adapter);
        ILoadingLayout loadingLayout = listView.getLoadingLayoutProxy(false, true);
        loadingLayout.setPullLabel("上拉加载更多…");
        loadingLayout.setReleaseLabel("放开加载更多…");

        // First load: page currentPage (1 unless changed earlier), 10 rows, isScrollStop false. It
        // is skipped if lazyLoaded is already true.
        onStateChanged(currentPage,10,false);
    }

    @Override
    public void onDestroy() {
        // Unregisters the receiver from the same activity it was registered with in initViews.
        getActivity().unregisterReceiver(payReceiver);
        super.onDestroy();
    }

    public ItemTransactionFragment setCategory(int category) {
        this.category = category;
        return this;
    }

    public void refreshAdapter(){
        // Notifies the adapter only when the adapter exists and the empty view is visible. In
        // every other state the call does nothing.
        if(adapter!=null && emptyView.getVisibility()==View.VISIBLE) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStateChanged(int state, int pageSize, boolean isScrollStop) {
        // Calls are dropped while lazyLoaded is true; a load can start only when it is false.
        if(lazyLoaded!=false) return;

        // Asking for page 1 starts over, so the list scrolls back to the top first, as on
        // onStateChanged(1,10,false) from onActivityResult.
        if(state==1){
            listView.getRefreshableView().smoothScrollToPosition(0);
        }
        // Set before the request is sent, so currentPage holds the requested page whatever the
        // response turns out to be.
        currentPage = state;
        Region region = ((MainAuctionActivity)getActivity()).getCurrentRegion();
        if(region!=null){
            region.getId();
        }
        // Assumes the host is MainAuctionActivity; any other host makes the cast throw
        // ClassCastException. The current cities are joined into one string for the request.
        String city = AppSettings.joinCities(((MainAuctionActivity)getActivity()).getCurrentCities());
        // The request carries page, pageSize, category and city. TransactionCallback gets this
        // fragment and isScrollStop and is where the results are handled.
        LoanRepository.getInstance().loadTransactions(this.currentPage, pageSize, this.category, city,
                new TransactionCallback(this,isScrollStop));
    }

    @Override
    public void onActivityResult(int requestCode , int resultCode , Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            // Request code 100 with resultCode -1 (Activity.RESULT_OK) reloads from page 1 with 10
            // rows. Any other code or result is ignored.
            case 100:
                if(resultCode==-1){
                    onStateChanged(1,10,false);
                }
                break;
        }
    }

}
