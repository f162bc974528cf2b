/*
 * Shows the user's bid history as a paged pull-to-refresh list with a swipe menu and a filter
 * fragment. onCreate runs initHeader, initList and bindListeners in that order. The header step
 * finds the ConditionFragment and ProgressLayout, the list step builds the adapter over bidList
 * and requests page 1, and the last step wires listener classes that each take this activity.
 * Those listeners and BiddenListCallback reach the private state through static accessor pairs
 * such as getPage and setPage, and they reload through the static loadBids. Each load reads every
 * filter from the ConditionFragment and asks LoanRepository for one page.
 */
package com.rennevel.aldalor.netauction.ui.auction.individualcenter;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.handmark.pulltorefresh.library.PullToRefreshSwipeListView;
import com.handmark.pulltorefresh.library.extras.swipelistview.SwipeMenuListView;
import com.rennevel.aldalor.netauction.R;
import com.rennevel.aldalor.netauction.bean.Bidden;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.rennevel.aldalor.netauction.ui.auction.ConditionFragment;
import com.rennevel.aldalor.netauction.weight.EmptyView;
import com.aldalor.netauction.core.widget.ProgressLayout;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppSettings;
import unnamed.BiddenConditionListener;
import unnamed.BiddenItemClickListener;
import unnamed.BiddenLastSecondItemVisibleListener;
import unnamed.BiddenListCallback;
import unnamed.BiddenMenuAdapterChangeListener;
import unnamed.BiddenMenuCreator;
import unnamed.BiddenOnRefreshListener;
import unnamed.BiddenOnScrollListener;
import unnamed.BiddenProgressRefreshListener;
import unnamed.OrderListAdapter;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import unnamed.LoanRepository;
import unnamed.StatConstants;

/**
 * 出价记录Activity
 */
public class BiddenActivity extends BaseActionBarActivity implements View.OnClickListener {
    private PullToRefreshSwipeListView pullToRefreshListView;
    private SwipeMenuListView swipeListView;
    /**
     * Exposed to the helper classes through getPageIndicator; nothing in this class writes its
     * text.
     */
    private TextView pageIndicator;
    /**
     * Public, so other classes can reach it directly without an accessor.
     */
    public View footerView;
    /**
     * This footer says only three months of records are listed; its text is clickable and calls
     * AppSettings.callCustomerService through onClick.
     */
    private View nomoreFooter;
    private ProgressLayout progressLayout;
    /**
     * The row whose swipe menu is in use, stored and read only through the static setMenuPosition
     * and getMenuPosition.
     */
    private int menuPosition;
    private ConditionFragment conditionFragment;
    /**
     * Built over the same bidList object, so items added to the list returned by getBidList are
     * the ones this adapter shows.
     */
    private OrderListAdapter<Bidden> adapter;
    private List<Bidden> bidList;
    /**
     * The current page number, 1-based. initList starts it at 1, and moving it on is left to other
     * classes via setPage.
     */
    private int page;

    /**
     * loaded is inherited. loadBids does nothing while it is true, and nothing in this class
     * sets it, so setting and clearing it falls to the callers of this method.
     */
    public static void setLoading(BiddenActivity activity, boolean loading) {
        activity.loaded = loading;
    }

    public static ProgressLayout getProgressLayout(BiddenActivity activity) {
        return activity.progressLayout;
    }

    public static PullToRefreshSwipeListView getPullToRefreshListView(BiddenActivity activity) {
        return activity.pullToRefreshListView;
    }

    public static SwipeMenuListView getSwipeListView(BiddenActivity activity) {
        return activity.swipeListView;
    }

    public static OrderListAdapter getAdapter(BiddenActivity activity) {
        return activity.adapter;
    }

    public static View getNomoreFooter(BiddenActivity activity) {
        return activity.nomoreFooter;
    }

    public static List getBidList(BiddenActivity activity) {
        return activity.bidList;
    }

    public static int getPage(BiddenActivity activity) {
        return activity.page;
    }

    public static void setPage(BiddenActivity activity, int page) {
        activity.page = page;
    }

    public static TextView getPageIndicator(BiddenActivity activity) {
        return activity.pageIndicator;
    }

    public static void setMenuPosition(BiddenActivity activity, int menuPosition) {
        activity.menuPosition = menuPosition;
    }

    public static int getMenuPosition(BiddenActivity activity) {
        return activity.menuPosition;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bidden_history);

        setTitleBar("出价记录", 0, "", 0);

        // Order matters: initList calls loadBids, which reads conditionFragment, and bindListeners
        // uses progressLayout; initHeader sets both.
        initHeader();
        initList();
        bindListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onPageStart(this, StatConstants.PageId.BIDDEN);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, StatConstants.PageId.BIDDEN);
    }

    private void initHeader() {
        conditionFragment = (ConditionFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_condition);
        // Called before initList, so the first loadBids reads the fragment with time sorting
        // already set.
        conditionFragment.setSortByTime(true);
        progressLayout = (ProgressLayout) findViewById(R.id.progressLayout);
        // The spinner covers the list from the start; hiding it is left to code holding
        // getProgressLayout.
        progressLayout.showProgress();
        pageIndicator = (TextView) findViewById(R.id.pagerindiate);
        footerView = LayoutInflater.from(this).inflate(R.layout.footer_layout, null);
    }

    private void initList() {
        nomoreFooter = LayoutInflater.from(this).inflate(R.layout.item_listview_bidden_footer,null);
        TextView nomoreDescription = (TextView)nomoreFooter.findViewById(R.id.text_nomoreDes);
        nomoreDescription.setText(Html.fromHtml("此列表只展示3个月内记录，如有更多需求，请咨询客服电话："+"<font color=#0069BF><u>400-1234-567</u></font>   "));
        nomoreDescription.setOnClickListener(this);
        pullToRefreshListView = (PullToRefreshSwipeListView) findViewById(R.id.listview);
        swipeListView = pullToRefreshListView.getRefreshableView();

        //空标签
        EmptyView emptyView = new EmptyView(this);
        emptyView.setText("对不起，当前没有合适的车辆");
        pullToRefreshListView.setEmptyView(emptyView);

        //上拉加载设置
        ILoadingLayout startLabels = pullToRefreshListView.getLoadingLayoutProxy(false, true);
        startLabels.setPullLabel("上拉加载更多…");// 刚下拉时，显示的提示
        startLabels.setReleaseLabel("放开加载更多…");// 下拉到一定距离时，显示的提示

        bidList = new ArrayList<>();
        adapter = new OrderListAdapter<Bidden>(this, bidList, 2);
        pullToRefreshListView.setAdapter(adapter);
        initMenu();

        page = 1;

        loadBids(page, false);
    }

    private void bindListeners() {
        //下拉刷新
        pullToRefreshListView.setOnRefreshListener(new BiddenOnRefreshListener(this));

        //滚动条监听
        pullToRefreshListView.setOnScrollListener(new BiddenOnScrollListener(this));

        //上拉加载
        pullToRefreshListView.setOnLastSecondItemVisibleListener(new BiddenLastSecondItemVisibleListener(this));

        //跳转到详情
        pullToRefreshListView.setOnItemClickListener(new BiddenItemClickListener(this));

        //进度条刷新
        progressLayout.setOnRefreshListener(new BiddenProgressRefreshListener(this));

        //筛选监听
        conditionFragment.setConditionListener(new BiddenConditionListener(this));

        //MenuAdapterChang
        swipeListView.setOnMenuAdapterChange(new BiddenMenuAdapterChangeListener(this));
    }
    /*侧边菜单设置*/
    private void initMenu() {
        BiddenMenuCreator creator = new BiddenMenuCreator(this);

        // set creator
        swipeListView.setMenuCreator(creator);
    }

    /**
     * Static entry point that lets the listener and callback classes load a given page through the
     * private loadBids.
     */
    public static void loadBids(BiddenActivity activity, int nextPage, boolean needToast) {
        activity.loadBids(nextPage,needToast);
    }

    private void loadBids(final int nextPage, final boolean needToast) {
        // Skipped while loaded is true, so overlapping refresh and scroll events do not send
        // duplicate page requests.
        if (!loaded) {
            int sortCode = conditionFragment.getSortCode();
            int brandId = conditionFragment.getBrandId();
            int mileageLow = conditionFragment.getMileageLow();
            int mileageHigh = conditionFragment.getMileageHigh();
            int yearLow = conditionFragment.getYearLow();
            int yearHigh = conditionFragment.getYearHigh();
            String grade = conditionFragment.getGrade();
            String toCityID = conditionFragment.getEnv();

            // nextPage and needToast go to BiddenListCallback along with this activity, so the
            // result handling knows which page was asked for and whether a toast was wanted.
            LoanRepository.getInstance().getBiddenList(nextPage, sortCode, brandId, mileageLow, mileageHigh, yearLow, yearHigh, grade, toCityID, new BiddenListCallback(this, nextPage, needToast));
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()){
            case R.id.text_nomoreDes:
                    AppSettings.callCustomerService(this);
                break;
        }
    }
}
