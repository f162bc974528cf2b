/*
 * Handles one page of getLoanList for MyLoanListActivity. The loan list, adapter, page number,
 * list view and progress layout all belong to the activity and are reached through its static
 * accessors. On success it merges the page into the list, stores the page number, refreshes the
 * adapter and sets which pull directions stay active.
 */
package unnamed;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.rennevel.aldalor.netauction.bean.Loan;
import com.rennevel.aldalor.netauction.bean.Result;
import com.rennevel.aldalor.netauction.ui.finance.individual.MyLoanListActivity;

import java.util.List;

/**
 * 一页贷款（每页 10 条）的结果：第 1 页替换列表，之后追加；不满一页时关掉上拉加载。
 * 首次加载（refresh 为 false）显示加载中和出错页，刷新时只收起刷新头。
 */
public class LoanListCallback extends RequestCallback<Result<MyLoanListActivity.LoanData>> {

    /**
     * A page with fewer items than this is treated as the last page.
     */
    private static final int PAGE_SIZE = 10;

    private final MyLoanListActivity activity;
    private final int pageNo;
    private final boolean refresh;

    public LoanListCallback(MyLoanListActivity activity, int pageNo, boolean refresh) {
        this.activity = activity;
        this.pageNo = pageNo;
        this.refresh = refresh;
    }

    @Override
    public void onStart() {
        if (!refresh) {
            MyLoanListActivity.getProgressLayout(activity).showProgress();
        }
    }

    @Override
    protected void onSuccess(Result<MyLoanListActivity.LoanData> result) {
        // On a null result or a non-zero code it shows the server message, or a fixed text when
        // there is no result, and goes back to the content view. The list and the stored page stay
        // as they were.
        if (result == null || result.getResultCode() != 0) {
            ToastHelper.showToast(result != null ? result.getResultMessage() : "接口异常", activity);
            MyLoanListActivity.getProgressLayout(activity).showContent();
            return;
        }
        List<Loan> page = result.getResultData() != null ? result.getResultData().getLoans() : null;
        List<Loan> loans = MyLoanListActivity.getLoans(activity);
        // Page 1 clears the list before adding, so a pull-down refresh does not duplicate rows.
        if (pageNo == 1) {
            loans.clear();
        }
        if (page != null) {
            loans.addAll(page);
        }
        // The page number is stored only on success, so after a failed pull-up the next pull asks
        // for the same page again.
        MyLoanListActivity.setPage(activity, pageNo);
        MyLoanListActivity.getAdapter(activity).notifyDataSetChanged();
        // Example: a page of 7 loans sets PULL_FROM_START, which turns pull-up off. A full page of
        // 10 keeps BOTH, so one more request may come back empty and only then turn pull-up off.
        MyLoanListActivity.getListView(activity).setMode(page == null || page.size() < PAGE_SIZE
                ? PullToRefreshBase.Mode.PULL_FROM_START : PullToRefreshBase.Mode.BOTH);
        MyLoanListActivity.getProgressLayout(activity).showContent();
    }

    @Override
    public void onError(Throwable error, int code, String msg) {
        // During a refresh the content is already visible, so an error only shows a toast. A first
        // load switches to the error page instead.
        if (refresh) {
            ToastHelper.showToast("您的网络不太顺畅~", activity);
        } else {
            MyLoanListActivity.getProgressLayout(activity).showDefaultError(true);
        }
    }

    @Override
    public void onFinish() {
        // Runs after either outcome and ends the pull header or footer.
        MyLoanListActivity.getListView(activity).onRefreshComplete();
    }
}
