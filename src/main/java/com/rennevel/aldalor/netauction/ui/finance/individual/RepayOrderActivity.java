/*
 * Lists the signed-in buyer's unpaid repayments in a pull-to-refresh list. onCreate sets a title
 * bar with an extra action label, then builds the views and an adapter over one shared list. It
 * requests the data from LoanRepository with refresh false and then attaches the refresh,
 * item-click and retry handlers. There is no page counter: each request asks for the list by buyer
 * id alone. Outside listener and callback classes reach the views, adapter and list through the
 * static accessors and trigger reloads through the static loadRepayments.
 */
package com.rennevel.aldalor.netauction.ui.finance.individual;

import android.os.Bundle;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rennevel.aldalor.netauction.R;
import com.rennevel.aldalor.netauction.bean.RepayMent;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.rennevel.aldalor.netauction.ui.auction.individualcenter.PersonalActivity;
import com.rennevel.aldalor.netauction.weight.EmptyView;
import com.aldalor.netauction.core.widget.ProgressLayout;

import java.util.ArrayList;
import java.util.List;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import unnamed.RepayListAdapter;
import unnamed.LoanRepository;
import unnamed.RepayListRefreshListener;
import unnamed.RepayItemClickListener;
import unnamed.RepayRetryListener;
import unnamed.RepayListCallback;

public class RepayOrderActivity extends BaseActionBarActivity {

    private ProgressLayout progressLayout;
    private PullToRefreshListView listView;
    private RepayListAdapter adapter;
    /**
     * The same list object the adapter displays. getRepayments hands it out so the callback can
     * fill it in place.
     */
    private List<RepayMent> repayments;
    private EmptyView emptyView;

    // Accessors used by the listener and callback classes
    public static ProgressLayout getProgressLayout(RepayOrderActivity activity) {
        return activity.progressLayout;
    }

    public static PullToRefreshListView getListView(RepayOrderActivity activity) {
        return activity.listView;
    }

    public static RepayListAdapter getAdapter(RepayOrderActivity activity) {
        return activity.adapter;
    }

    public static List<RepayMent> getRepayments(RepayOrderActivity activity) {
        return activity.repayments;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repay_order);
        setTitleBar("我的未还款", 0, "逾期说明", 0);
        initViews();
        setListeners();
    }

    private void initViews(){
        progressLayout = (ProgressLayout) findViewById(R.id.progressLayout);
        listView = (PullToRefreshListView) findViewById(R.id.listview);
        // These labels belong to the bottom (pull-up) loading layout, while the mode set further
        // down allows pulling only from the top.
        ILoadingLayout loadingLayout = listView.getLoadingLayoutProxy(false, true);
        loadingLayout.setPullLabel("上拉加载更多…");
        loadingLayout.setReleaseLabel("放开加载更多…");
        repayments = new ArrayList<RepayMent>();

        adapter = new RepayListAdapter(this, repayments);
        listView.setAdapter(adapter);
        // PULL_FROM_START limits the gesture to pulling down from the top of the list.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        emptyView = new EmptyView(this);
        emptyView.setText("没有未还款记录");
        listView.setEmptyView(emptyView);
        // Runs before setListeners, so the first request goes out before the retry and refresh
        // handlers are attached.
        loadRepayments(false);
    }

    private void setListeners(){
        listView.setOnRefreshListener(new RepayListRefreshListener(this));
        listView.setOnItemClickListener(new RepayItemClickListener(this));
        progressLayout.setOnRefreshListener(new RepayRetryListener(this));
    }

    public static void loadRepayments(RepayOrderActivity activity, boolean refresh) {
        activity.loadRepayments(refresh);
    }

    private void loadRepayments(boolean refresh){
        // The buyer id is read from the static PersonalActivity.currentUser. The refresh flag
        // travels to RepayListCallback with the request.
        LoanRepository.getInstance().getRepayList(PersonalActivity.currentUser.getBuyerId(), new RepayListCallback(this,refresh));
    }

    /**
     * Non-static inner class holding a repayment list, which it exposes only through
     * getRepayments.
     */
    public class RepayData{
        private List<RepayMent> repayments;

        public List<RepayMent> getRepayments(){
            return repayments;
        }
    }

}
