/*
 * Shows the signed-in buyer's loans in a pull-to-refresh list that loads page by page. onCreate
 * builds the views, creates an adapter over a shared list and asks LoanRepository for page 1 with
 * refresh false. setListeners then attaches refresh, item-click and retry handlers. Those handlers
 * and LoanListCallback are separate classes, so they reach the progress layout, list view,
 * adapter, loan list and page counter through the public static accessors. They start further
 * loads through the static loadPage.
 */
package com.rennevel.aldalor.netauction.ui.finance.individual;

import android.os.Bundle;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rennevel.aldalor.netauction.R;
import com.rennevel.aldalor.netauction.bean.Loan;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.rennevel.aldalor.netauction.ui.auction.individualcenter.PersonalActivity;
import com.rennevel.aldalor.netauction.weight.EmptyView;
import com.aldalor.netauction.core.widget.ProgressLayout;

import java.util.ArrayList;
import java.util.List;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import unnamed.LoanRepository;
import unnamed.LoanListRefreshListener;
import unnamed.LoanItemClickListener;
import unnamed.LoanRetryListener;
import unnamed.LoanListCallback;

public class MyLoanListActivity extends BaseActionBarActivity {

    private ProgressLayout progressLayout;
    private PullToRefreshListView listView;
    private LoanListAdapter adapter;
    private EmptyView emptyView;
    /**
     * Created once in initViews and handed to the adapter. getLoans gives outside classes this
     * same instance, so changes made there show once the adapter is notified.
     */
    private List<Loan> loans;
    /**
     * Page number of the latest request. It starts at 1 and outside classes change it only through
     * setPage.
     */
    private int page;

    // Accessors used by the listener and callback classes
    public static ProgressLayout getProgressLayout(MyLoanListActivity activity) {
        return activity.progressLayout;
    }

    public static PullToRefreshListView getListView(MyLoanListActivity activity) {
        return activity.listView;
    }

    public static LoanListAdapter getAdapter(MyLoanListActivity activity) {
        return activity.adapter;
    }

    public static List<Loan> getLoans(MyLoanListActivity activity) {
        return activity.loans;
    }

    public static int getPage(MyLoanListActivity activity) {
        return activity.page;
    }

    /**
     * Lets the listener and callback classes move the page counter, for example to the next page
     * after a pull-up load.
     */
    public static void setPage(MyLoanListActivity activity, int page) {
        activity.page = page;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myloan_list);
        setTitleBar("我的全部贷款",0,"",0);
        initViews();
        setListeners();
    }

    private void initViews(){
        progressLayout = (ProgressLayout) findViewById(R.id.progressLayout);
        listView = (PullToRefreshListView) findViewById(R.id.listview);
        emptyView = new EmptyView(this);
        emptyView.setText("没有贷款记录");
        listView.setEmptyView(emptyView);
        // The arguments false, true select only the end (bottom) loading layout, so these labels
        // apply to the pull-up gesture.
        ILoadingLayout loadingLayout = listView.getLoadingLayoutProxy(false, true);
        loadingLayout.setPullLabel("上拉加载更多…");
        loadingLayout.setReleaseLabel("放开加载更多…");
        loans = new ArrayList<Loan>();
        adapter = new LoanListAdapter(this, loans);
        listView.setAdapter(adapter);

        page = 1;
        // The first request goes out here, before setListeners attaches the refresh, click and
        // retry handlers.
        loadPage(page, false);
    }

    private void setListeners(){
        listView.setOnRefreshListener(new LoanListRefreshListener(this));
        listView.setOnItemClickListener(new LoanItemClickListener(this));
        progressLayout.setOnRefreshListener(new LoanRetryListener(this));
    }

    public static void loadPage(MyLoanListActivity activity, int pageNo, boolean refresh) {
        activity.loadPage(pageNo, refresh);
    }

    private void loadPage(int pageNo, boolean refresh){
        // The user id comes from the static PersonalActivity.currentUser, which must be set before
        // this screen opens. The callback gets pageNo and refresh so it can tell which request a
        // result belongs to.
        LoanRepository.getInstance().getLoanList(pageNo, PersonalActivity.currentUser.getBuyerId(), new LoanListCallback(this, pageNo, refresh));
    }

    /**
     * Non-static inner class, so each instance needs an enclosing activity. It exposes its loan
     * list only through getLoans.
     */
    public class LoanData{

        private List<Loan> loans;

        public List<Loan> getLoans(){
            return loans;
        }

    }

}
