/*
 * Shows the auctions the user follows in a pull-to-refresh swipe list, where each row's swipe menu
 * can cancel the follow. onStateChanged loads one page through LoanRepository.loadCollects, and
 * loadAuctions fetches all collected auctions through loadAllCollects. The results are meant for
 * the auctions list that this fragment shares with OrderListAdapter. Callbacks and listeners
 * receive this fragment and use the static accessors to update the page, the views and the list.
 * cancelCollect sends auction.buyer.delcollect for the auction at a list position. An
 * AttentionReceiver registered in initViews for three bid-related broadcasts stays registered
 * until onDestroy.
 */
package com.rennevel.aldalor.netauction.ui.auction.individualcenter;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshSwipeListView;
import com.handmark.pulltorefresh.library.extras.swipelistview.SwipeMenuListView;
import com.rennevel.aldalor.netauction.R;
import com.rennevel.aldalor.netauction.bean.Auction;
import com.rennevel.aldalor.netauction.framework.FinalFragmentActivity;
import com.rennevel.aldalor.netauction.ui.BaseFragment;
import com.rennevel.aldalor.netauction.weight.EmptyView;
import com.aldalor.netauction.core.widget.LoadingDialog;
import com.aldalor.netauction.core.widget.ProgressLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.AllCollectsCallback;
import unnamed.AttentionItemClickListener;
import unnamed.AttentionLayoutListener;
import unnamed.AttentionLoadMoreListener;
import unnamed.AttentionMenuCreator;
import unnamed.AttentionMenuItemClickListener;
import unnamed.AttentionPageCallback;
import unnamed.AttentionProgressRefreshListener;
import unnamed.AttentionReceiver;
import unnamed.AttentionRefreshListener;
import unnamed.AttentionScrollListener;
import unnamed.AttentionSwipeListener;
import unnamed.OrderListAdapter;
import unnamed.CancelCallback;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import unnamed.LoanRepository;
import unnamed.StatConstants;

public class MyAttentionFragment extends BaseFragment {

    /**
     * Public, so other classes can read it directly. It is assigned in bindViews.
     */
    public TextView pageIndicator;

    private OrderListAdapter<Auction> adapter;
    private List<Auction> auctions;
    private SwipeMenuListView swipeListView;
    private PullToRefreshSwipeListView refreshListView;

    /**
     * Public; no method in this class writes it.
     */
    public int totalCount;
    private int currentPage = 1;                          //当前页号
    private LoadingDialog loadingDialog;

    private EmptyView emptyView;
    private View footerView;
    private ProgressLayout progressLayout;

    private BroadcastReceiver receiver;

    /**
     * Static accessors for the listener and callback classes. While lazyLoaded is true,
     * onStateChanged ignores every call.
     */
    public static void setLazyLoaded(MyAttentionFragment fragment, boolean lazyLoaded) {
        fragment.lazyLoaded = lazyLoaded;
    }

    public static PullToRefreshSwipeListView getRefreshListView(MyAttentionFragment fragment) {
        return fragment.refreshListView;
    }

    public static ProgressLayout getProgressLayout(MyAttentionFragment fragment) {
        return fragment.progressLayout;
    }

    public static LoadingDialog getLoadingDialog(MyAttentionFragment fragment) {
        return fragment.loadingDialog;
    }

    public static SwipeMenuListView getSwipeListView(MyAttentionFragment fragment) {
        return fragment.swipeListView;
    }

    public static List getAuctions(MyAttentionFragment fragment) {
        return fragment.auctions;
    }

    public static OrderListAdapter getAdapter(MyAttentionFragment fragment) {
        return fragment.adapter;
    }

    public static int getCurrentPage(MyAttentionFragment fragment) {
        return fragment.currentPage;
    }

    public static void setCurrentPage(MyAttentionFragment fragment, int currentPage) {
        fragment.currentPage = currentPage;
    }

    public static View getFooterView(MyAttentionFragment fragment) {
        return fragment.footerView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.layoutId = R.layout.fragment_myattention;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, but the adapter is notified only when refreshAdapter's condition
        // holds.
        refreshAdapter();
        StatService.onPageStart(getActivity(), StatConstants.PageId.MY_ATTENTION);
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPageEnd(getActivity(), StatConstants.PageId.MY_ATTENTION);
    }

    @Override
    protected void initData() {
        refreshListView.setOnRefreshListener(new AttentionRefreshListener(this));
        refreshListView.setOnScrollListener(new AttentionScrollListener(this));
        refreshListView.setOnLastSecondItemVisibleListener(new AttentionLoadMoreListener(this));
        refreshListView.setOnItemClickListener(new AttentionItemClickListener(this));
        progressLayout.setOnRefreshListener(new AttentionProgressRefreshListener(this));
        swipeListView.setOnMenuItemClickListener(new AttentionMenuItemClickListener(this));
        // Global-layout listener added to the swipe list's view tree observer.
        swipeListView.getViewTreeObserver().addOnGlobalLayoutListener(new AttentionLayoutListener(this));
        swipeListView.setOnSwipeListener(new AttentionSwipeListener(this));

    }

    @Override
    protected void initViews() {
        FinalFragmentActivity.initInjectedView(this, contentView);
        auctions = new ArrayList<Auction>();
        // The adapter keeps this same auctions list, so a position passed to cancelCollect refers
        // to a row this adapter shows.
        adapter = new OrderListAdapter<Auction>(getActivity(),auctions,3);

        receiver = new AttentionReceiver(this);
        IntentFilter filter = new IntentFilter();
        // The three actions are plain strings; AttentionReceiver gets only broadcasts whose action
        // matches one of them exactly.
        filter.addAction("e_bid_success");
        filter.addAction("e_prebid_success");
        filter.addAction("e_delprebid_success");
        getActivity().registerReceiver(receiver, filter);
    }

    @Override
    protected void bindViews(View view) {

        emptyView = new EmptyView(this.getActivity());
        emptyView.setText("当前没有关注车辆，请关注竞拍场次");

        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.footer_layout, null);
        pageIndicator = (TextView)view.findViewById(R.id.pagerindiate);

        progressLayout = (ProgressLayout) view.findViewById(R.id.progressLayout);
        refreshListView = (PullToRefreshSwipeListView) view.findViewById(R.id.auction_listview);
        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshListView.setEmptyView(emptyView);
        // swipeListView is the inner SwipeMenuListView. It has to be set before initMenu uses it
        // and before onStateChanged scrolls it.
        swipeListView = refreshListView.getRefreshableView();

        // Created once here and exposed through getLoadingDialog.
        loadingDialog = new LoadingDialog(getActivity(), R.style.CustomProgressDialog, null);
        loadingDialog.setMessage("请稍后...");

        refreshListView.setAdapter(adapter);

        initMenu();

        ILoadingLayout loadingLayout = refreshListView.getLoadingLayoutProxy(false, true);
        loadingLayout.setPullLabel("上拉加载更多…");
        loadingLayout.setReleaseLabel("放开加载更多…");

        // Initial load of page 1. The 10 goes into the second parameter, which onStateChanged does
        // not read.
        onStateChanged(1,10,false);
    }

    private void initMenu() {
        // step 1. create a MenuCreator
        AttentionMenuCreator creator = new AttentionMenuCreator(this);
        swipeListView.setMenuCreator(creator);
    }

    public void refreshAdapter(){
        // Notifies only when the adapter exists and the empty view is visible; otherwise the call
        // does nothing.
        if(adapter!=null&&emptyView.getVisibility()==View.VISIBLE) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Records an ATTENTION_LIST event and then requests every collected auction at once, unlike
     * onStateChanged, which requests one page.
     */
    public void loadAuctions() {
        StatService.onEvent(getActivity(), "main_clicked",StatConstants.EventId.ATTENTION_LIST);
        LoanRepository.getInstance().loadAllCollects(new AllCollectsCallback(this));
    }

    @Override
    public void onStateChanged(int state, int currentPage, boolean isScroolStop) {
        // Calls are dropped while lazyLoaded is true.
        if(lazyLoaded!=false) return;

        // Page 1 is a reload, so the list scrolls to the top first.
        if(state==1){
            swipeListView.smoothScrollToPosition(0);
        }
        // The page comes only from state; the second parameter, despite its name, is neither used
        // nor stored. Example: onStateChanged(3,10,true) requests page 3 and sets currentPage to
        // 3.
        this.currentPage = state;
        LoanRepository.getInstance().loadCollects(state,new AttentionPageCallback(this,isScroolStop));
    }

    /**
     * Static bridge so code outside this fragment can start a cancel for a row position.
     */
    public static void cancelCollect(MyAttentionFragment fragment,int position){
        fragment.cancelCollect(position);
    }

    private void cancelCollect(final int position) {
        StatService.onEvent(getActivity(), "main_clicked",StatConstants.EventId.ATTENTION_CANCEL);
        // position indexes the auctions list, so an out-of-range value throws
        // IndexOutOfBoundsException before any request is sent.
        Auction auction = auctions.get(position);
        String auctionCarId = auction.getAuctioncarid();
        // CancelCallback is given the position along with this fragment.
        LoanRepository.getInstance().request("auction.buyer.delcollect", auctionCarId, new CancelCallback(this,position));
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check skips unregistering when no receiver was created. Clearing the field
        // afterwards keeps a repeated call from unregistering again.
        if(receiver!=null) {
            getActivity().unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
