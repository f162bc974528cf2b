/*
 * Shows the user's loans page by page in the recycler list provided by BaseListActivity. start
 * puts the type, openType and platformType extras, and initExtraViews reads them back.
 * initRecyclerView sets the title and header and loads page 1; loadPage picks one of three
 * BuyerApi queries, and appendLoans merges each page into the loans list the adapter was built
 * with. Tapping an item opens MyLoanDetailActivity with request code 101, and an OK result or the
 * contractSigned flag on LoanListAdapter reloads from page 1.
 */
package com.aldalor.netauction.credit.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.base.BaseListActivity;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.credit.model.Loan;
import com.aldalor.netauction.credit.model.LoanListBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.BuyerApi;
import unnamed.LoanListAdapter;
import unnamed.RequestCallback;
import unnamed.TimingTracker;

public class MyLoanListActivity extends BaseListActivity {

    /**
     * Value 1 shows the header, opens details on tap and queries the credit list; value 2 drops
     * the header and, like any value other than 1, uses the repayment list query unless
     * platformType is 2.
     */
    private int loanType;
    private int openType;
    private int platformType;
    /**
     * Passed to the adapter at creation and changed in place by appendLoans, which notifies the
     * adapter after each change.
     */
    private List<Loan> loans = new ArrayList<Loan>();
    private View headerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        TimingTracker.startActivityTiming(this, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_fragment_pagerlist_layout);
        TimingTracker.stopActivityTiming(this, "onCreate");
    }

    @Override
    public void onResume() {
        super.onResume();
        // LoanListAdapter sets this static flag; it is cleared after the reload so later resumes
        // do not reload again.
        if (LoanListAdapter.contractSigned) {
            currentPage = 1;
            loadPage(1, 10, false);
            LoanListAdapter.contractSigned = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void initExtraViews() {
        super.initExtraViews();

        showPageIndicator = false;
        Intent intent = getIntent();
        // With no intent, loanType falls back to 1. openType defaults to 0, and platformType keeps
        // its field value of 0 when the extra is absent.
        loanType = intent != null ? getIntent().getIntExtra("type", 1) : 1;
        openType = getIntent().getIntExtra("openType", 0);
        platformType = getIntent().getIntExtra("platformType", platformType);
        emptyText = String.format("没有%s记录", isCreditPayMode() ? "信用支付" : "贷款");
    }

    private boolean isCreditPayMode() {
        return openType == 1;
    }

    public static void start(Context context, int type, int openType, int platformType) {
        Intent intent = new Intent(context, com.aldalor.netauction.credit.activity.MyLoanListActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("platformType", platformType);
        intent.putExtra("openType", openType);
        context.startActivity(intent);
    }

    @Override
    public void initRecyclerView() {
        super.initRecyclerView();
        // Both branches pass the same title literal when loanType is 2. Every other type gets a
        // header whose message depends on openType, and page 1 is always loaded afterward.
        if (loanType == 2) {
            setTitleBar((isCreditPayMode() ? "我的未还款" : "我的未还款"), 0, "", 0);
        } else {
            headerView = LayoutInflater.from(this).inflate(R.layout.item_listview_all_loan_header, recyclerView, false);
            TextView textView = (TextView) headerView.findViewById(R.id.tv_msg);
            textView.setText(getString(isCreditPayMode() ? R.string.need_repay_amount_chezhibao : R.string.need_repay_amount));
            adapter.addHeaderView(headerView);
            setTitleBar((isCreditPayMode() ? "我的信用支付" : "我的贷款"), 0, "", 0);
        }
        loadPage(1, 10, false);
    }

    @Override
    public BaseRecyclerAdapter createListAdapter() {
        // Returns the adapter already built, so a second call does not replace it or detach the
        // header.
        if (adapter != null) {
            return adapter;
        }

        return new LoanListAdapter(this, loans, loanType, openType, platformType);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<Loan>() {
            @Override
            public void onItemClick(View view, int position, Loan model) {
                // Only loanType 1 opens details; the loan is looked up in loans by the clicked
                // position.
                if (loanType == 1) {
                    Intent intent = new Intent(MyLoanListActivity.this, MyLoanDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("loan", (Serializable) loans.get(position));
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 101);
                }
            }

            @Override
            public boolean onItemLongClick(View view, int position, Loan model) {
                return false;
            }
        });
    }

    @Override
    public void loadPage(final int page, int count, final boolean refresh) {
        // platformType 2 always uses the outside credit query; otherwise loanType picks the credit
        // or repayment query. Each request sends currentPage, and the page argument only reaches
        // appendLoans and onResultReceived.
        if (platformType == 2) {
            BuyerApi.getInstance().queryOutsideCreditList(getClass().getName(), currentPage, new RequestCallback() {

                @Override
                public void onResult(Object result) {
                    onSuccess((Result<LoanListBean>) result);
                }

                @Override
                public void onStart() {
                    onLoadSuccess(refresh);
                }

                @Override
                public void onError(Throwable error, int errorCode, String errorMessage) {
                    onLoadError(refresh, error, errorCode, errorMessage);
                }

                // A result code of 0 merges the data into the list; any other code goes to the
                // base class handling with the page number.
                public void onSuccess(Result<LoanListBean> result) {
                    onLoadFinished(refresh);
                    if (result.getResultCode() == 0) {
                        appendLoans(page, result.getResultData());
                    } else {
                        onResultReceived(result, page);
                    }
                }
            });
        } else {
            if (loanType == 1) {
                BuyerApi.getInstance().queryCreditList(getClass().getName(), currentPage, new RequestCallback() {

                    @Override
                    public void onResult(Object result) {
                        onSuccess((Result<LoanListBean>) result);
                    }

                    @Override
                    public void onStart() {
                        onLoadSuccess(refresh);
                    }

                    @Override
                    public void onError(Throwable error, int errorCode, String errorMessage) {
                        onLoadError(refresh, error, errorCode, errorMessage);
                    }

                    public void onSuccess(Result<LoanListBean> result) {
                        onLoadFinished(refresh);
                        if (result.getResultCode() == 0) {
                            appendLoans(page, result.getResultData());
                        } else {
                            onResultReceived(result, page);
                        }
                    }
                });
            } else {
                BuyerApi.getInstance().queryRepaymentList(getClass().getName(), currentPage, new RequestCallback() {

                    @Override
                    public void onResult(Object result) {
                        onSuccess((Result<LoanListBean>) result);
                    }

                    @Override
                    public void onStart() {
                        onLoadSuccess(refresh);
                    }

                    @Override
                    public void onError(Throwable error, int errorCode, String errorMessage) {
                        onLoadError(refresh, error, errorCode, errorMessage);
                    }

                    public void onSuccess(Result<LoanListBean> result) {
                        onLoadFinished(refresh);
                        if (result.getResultCode() == 0) {
                            appendLoans(page, result.getResultData());
                        } else {
                            onResultReceived(result, page);
                        }
                    }
                });
            }
        }
    }

    /**
     * Trace: with currentPage 1 the list is cleared, and a first page of 10 items enables load
     * more and moves currentPage to 2. If the next request returns an empty list with page 2, load
     * more is turned off and currentPage stays 2. A null result or null list adds nothing.
     */
    private void appendLoans(final int page, LoanListBean result) {
        if (currentPage == 1) {
            loans.clear();
            adapter.notifyDataChanged();
        }
        if (result != null && result.getList() != null && result.getList().size() > 0) {
            setLoadMoreEnabled(true);
        } else if (page > 1) {
            setLoadMoreEnabled(false);
        }
        if (result != null && result.getList() != null && result.getList().size() > 0) {
            loans.addAll(result.getList());
            adapter.notifyDataChanged();
            currentPage++;
        }
    }

    /**
     * Request codes 100 and 101 with OK both reset to page 1 and reload; any other code or result
     * is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:
            case 101:
                if (Activity.RESULT_OK == resultCode) {
                    currentPage = 1;
                    loadPage(currentPage, 10, false);
                }
                break;
            default:
                break;
        }
    }
}
