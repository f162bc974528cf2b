/*
 * Chains the animations on the loan page: when the circular progress view reports that it has
 * finished, the activity starts the animation that raises the two summary blocks.
 */
package unnamed;

import com.rennevel.aldalor.netauction.ui.finance.individual.MyLoanActivity;
import com.rennevel.aldalor.netauction.weight.CircleProgressBarView;

/**
 * 我的贷款页：额度圆环转完后，总额度和已用额度两块升起显示。
 */
public class CircleFinishListener implements CircleProgressBarView.OnFinishListener {

    private final MyLoanActivity activity;

    public CircleFinishListener(MyLoanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        MyLoanActivity.startSummaryAnimation(activity);
    }
}
