/*
 * The retry handler reloads loan page 1 with refresh false, so LoanListCallback shows the progress
 * page and, on another failure, the error page again.
 */
package unnamed;

import android.view.View;

import com.rennevel.aldalor.netauction.ui.finance.individual.MyLoanListActivity;

/**
 * 出错页点“重新加载”：从第 1 页重新加载贷款列表。
 */
public class LoanRetryListener implements View.OnClickListener {

    private final MyLoanListActivity activity;

    public LoanRetryListener(MyLoanListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MyLoanListActivity.loadPage(activity, 1, false);
    }
}
