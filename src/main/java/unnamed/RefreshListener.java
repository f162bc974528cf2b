/*
 * One listener type serving two screens: as a click listener it reloads the city list on the city
 * switch screen, and as a pull-to-refresh listener it reloads the loan summary on the loan screen.
 * Each instance holds only the screen its constructor received, so the other callback does
 * nothing.
 */
package unnamed;

import android.view.View;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.rennevel.aldalor.netauction.ui.auction.individualcenter.PersonalActivity;
import com.rennevel.aldalor.netauction.ui.common.SwitchCityActivity;
import com.rennevel.aldalor.netauction.ui.finance.individual.MyLoanActivity;

/**
 * 重新加载：选择城市页出错后点“重新加载”取城市列表；我的贷款页下拉刷新贷款汇总。
 */
public class RefreshListener implements View.OnClickListener, PullToRefreshBase.OnRefreshListener<ScrollView> {

    /**
     * Only one of the two is non-null; each callback checks its own field before acting.
     */
    private SwitchCityActivity cityActivity;
    private MyLoanActivity loanActivity;

    public RefreshListener(SwitchCityActivity activity) {
        this.cityActivity = activity;
    }

    public RefreshListener(MyLoanActivity activity) {
        this.loanActivity = activity;
    }

    @Override
    public void onClick(View v) {
        if (cityActivity != null) {
            SwitchCityActivity.reloadRegions(cityActivity);
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        if (loanActivity != null) {
            // The buyer id comes from the static current user, so that user must be set before a
            // refresh; the response is handled by LoanSummaryCallback for this loan screen.
            LoanRepository.getInstance().getLoanSummary(PersonalActivity.currentUser.getBuyerId(),
                    new LoanSummaryCallback(loanActivity));
        }
    }
}
