/*
 * Connects the two pull gestures to MyLoanListActivity.loadPage. Both pass refresh true, so
 * LoanListCallback skips the progress page.
 */
package unnamed;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.rennevel.aldalor.netauction.ui.finance.individual.MyLoanListActivity;

/**
 * 贷款列表下拉重新加载第 1 页，上拉加载下一页。
 */
public class LoanListRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

    private final MyLoanListActivity activity;

    public LoanListRefreshListener(MyLoanListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        MyLoanListActivity.loadPage(activity, 1, true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The next page is the page last stored by LoanListCallback plus one. For example, after
        // page 2 succeeds, a pull-up asks for page 3.
        MyLoanListActivity.loadPage(activity, MyLoanListActivity.getPage(activity) + 1, true);
    }
}
