/*
 * Shows a buyer's loan summary and links to repayment orders and the loan list. On creation it
 * binds its views and requests the summary from LoanRepository for the buyer in
 * PersonalActivity.currentUser, passing a LoanSummaryCallback that is handed this activity. Static
 * getters and startSummaryAnimation give classes outside this one access to the private views and
 * the intro animation. A finish listener on the circular progress view and a pull-to-refresh
 * listener are attached only after the request has been made.
 */
package com.rennevel.aldalor.netauction.ui.finance.individual;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.rennevel.aldalor.netauction.ui.auction.individualcenter.PersonalActivity;
import com.rennevel.aldalor.netauction.weight.CircleProgressBarView;
import com.aldalor.netauction.core.widget.ProgressLayout;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import unnamed.CircleFinishListener;
import unnamed.LoanRepository;
import unnamed.LoanSummaryCallback;
import unnamed.RefreshListener;

public class MyLoanActivity extends BaseActionBarActivity implements
        View.OnClickListener {
    private ProgressLayout gougouLayout;

    /**
     * Static accessors like this one expose private views to code outside the class, such as
     * helper classes that are handed this activity.
     */
    public static ProgressLayout getProgressLayout(MyLoanActivity activity) {
        return activity.gougouLayout;
    }

    private CircleProgressBarView circleProgressView;

    public static CircleProgressBarView getCircleProgressView(MyLoanActivity activity) {
        return activity.circleProgressView;
    }

    private PullToRefreshScrollView refreshview;
    private LinearLayout lin_total;

    public static LinearLayout getTotalLayout(MyLoanActivity activity) {
        return activity.lin_total;
    }

    private LinearLayout lin_spend;

    public static LinearLayout getSpendLayout(MyLoanActivity activity) {
        return activity.lin_spend;
    }

    private TextView text_loanTotal;

    public static TextView getLoanTotalText(MyLoanActivity activity) {
        return activity.text_loanTotal;
    }

    private TextView text_loanSpend;

    public static TextView getLoanSpendText(MyLoanActivity activity) {
        return activity.text_loanSpend;
    }

    private TextView text_paymentAmt;

    public static TextView getPaymentAmountText(MyLoanActivity activity) {
        return activity.text_paymentAmt;
    }

    private LinearLayout lin_repayOrder;
    private LinearLayout lin_myloanList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myloan_old);

        setTitleBar("车置贷",0,"",0);

        // initViews already sends the summary request, so that happens before initListeners
        // attaches the circle and refresh listeners.
        initViews();
        initListeners();
    }

    private void initViews() {

        gougouLayout = (ProgressLayout) findViewById(R.id.progressLayout);

        lin_repayOrder = (LinearLayout) findViewById(R.id.lin_repayOrder);
        lin_myloanList = (LinearLayout) findViewById(R.id.lin_myloanList);
        lin_repayOrder.setOnClickListener(this);
        lin_myloanList.setOnClickListener(this);

        refreshview = (PullToRefreshScrollView) findViewById(R.id.refreshView);

        circleProgressView = (CircleProgressBarView) findViewById(R.id.circleView);

        lin_total = (LinearLayout) findViewById(R.id.lin_total);
        lin_spend = (LinearLayout) findViewById(R.id.lin_spend);
        text_loanTotal = (TextView) findViewById(R.id.text_loanTotal);
        text_loanSpend = (TextView) findViewById(R.id.text_loanSpend);
        text_paymentAmt = (TextView) findViewById(R.id.text_paymentAmt);

        loadLoanSummary();
    }

    /**
     * Static bridge so outside classes can start the private summary animation.
     */
    public static void startSummaryAnimation(MyLoanActivity myLoanActivity) {
        myLoanActivity.playSummaryAnimation();
    }

    private void playSummaryAnimation() {
        // Both panels are made visible first so that the animations have something to show.
        lin_total.setVisibility(View.VISIBLE);
        lin_spend.setVisibility(View.VISIBLE);
        AnimationSet a1 = (AnimationSet) AnimationUtils.loadAnimation(this,
                R.anim.loan_total_up);
        // setFillAfter keeps each panel at its end position after the animation instead of
        // snapping back.
        a1.setFillAfter(true);
        AnimationSet a2 = (AnimationSet) AnimationUtils.loadAnimation(this,
                R.anim.loan_spend_up);
        a2.setFillAfter(true);
        lin_total.setAnimation(a1);
        lin_spend.setAnimation(a2);
        // The spend panel starts half a second after the total panel, giving a staggered rise.
        a2.setStartOffset(500);
        a1.start();
        a2.start();
    }

    private void initListeners() {
        circleProgressView.setOnFinishListener(new CircleFinishListener(this));
        refreshview.setOnRefreshListener(new RefreshListener(this));
    }

    private void loadLoanSummary() {
        // PersonalActivity.currentUser must be set before this screen opens, since its buyer id is
        // read here.
        LoanRepository.getInstance().getLoanSummary(PersonalActivity.currentUser.getBuyerId(), new LoanSummaryCallback(this));
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        switch (view.getId()) {
            case R.id.lin_repayOrder://还款订单
                Intent intent = new Intent(this, RepayOrderActivity.class);
                startActivity(intent);
                break;
            case R.id.lin_myloanList:
                Intent intent1 = new Intent(this, MyLoanListActivity.class);
                startActivity(intent1);
                break;
            default:
                break;
        }
    }
}
