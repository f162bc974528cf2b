/*
 * Shows the user's margin deposit as a header amount above a paged list of balance records, and
 * drives charging and refund requests from buttons in that header. loadPage fetches a page from
 * BuyerApi. On a zero result code it rewrites the header and stores applyId, transactionApplyId,
 * retrievableMoney and refundTransactionStatus, which onClick later reads to choose between
 * starting a refund application and opening an existing refund's detail. requestRefund fetches
 * refund options and launches the application screen with request code 1, and onActivityResult
 * reloads page 1 when that screen returns RESULT_OK. initRecyclerView has to run before loadPage,
 * since the callbacks write to the header views it inflates.
 */
package com.aldalor.netauction.account.mycenter.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.account.mycenter.model.Balance;
import com.aldalor.netauction.core.base.BaseListActivity;
import com.aldalor.netauction.core.common.WebActivity;
import com.aldalor.netauction.core.model.AccountListModel;
import com.aldalor.netauction.core.model.ListData;
import com.aldalor.netauction.core.model.RefundList;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.model.User;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppContext;
import unnamed.AppUtils;
import unnamed.BalanceChargeChecker;
import unnamed.BalanceListAdapter;
import unnamed.BaseRecyclerAdapter;
import unnamed.BuyerApi;
import unnamed.ErrorHandler;
import unnamed.RequestCallback;
import unnamed.StatService2;
import unnamed.TimingTracker;

/**
 * 保证金
 */
public class MyBalanceActivity extends BaseListActivity implements
    View.OnClickListener {

    /**
     * Header link to the refund record list; it is shown only when the server reports an apply
     * record.
     */
    private TextView refundRecordView;
    /**
     * Header text showing currentMargin formatted as money.
     */
    private TextView depositView;
    /**
     * Read from the "userType" extra (0 when absent) and only forwarded to the refund application
     * screen.
     */
    private int userType;

    /**
     * Backing list shared with BalanceListAdapter; page 1 results replace it and later pages
     * append to it.
     */
    private List<Balance> balanceList;

    private View headerView;
    /**
     * Created in initExtraViews with this activity as both arguments; the charge button calls its
     * checkBalance.
     */
    private BalanceChargeChecker payHelper;
    private User user;//记录当前登陆的用户信息
    private Button chargeButton;
    private Button refundButton;
    /**
     * Second refund button for the transaction refund flow, shown only when the server enables it
     * and gives it a label.
     */
    private Button refundButton2;
    private int currentMargin;
    /**
     * Id of the current margin refund application; 0 means none, and isButtonVisible, showLoading
     * and hideLoading all treat a nonzero value as an existing application.
     */
    private int applyId = 0;
    /**
     * Id of the transaction refund application, opened in RefundDetailActivity when
     * refundTransactionStatus is not 0.
     */
    private int transactionApplyId;
    /**
     * Passed to the refund application screen as the amount that can be withdrawn.
     */
    private int retrievableMoney;
    private int refundType;
    private int refundTransactionStatus;//0:去申请；1：查看处理结果
    private boolean isFirstLoad = true;

    public MyBalanceActivity() {
        balanceList = new ArrayList<Balance>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        TimingTracker.startActivityTiming(this, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_fragment_pagerlist_layout);

        trackPage = false;

        setTitleBar("保证金", 0, "", R.drawable.ic_iou);

        setActionButtonListeners(null, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                WebActivity.startWithTitle(MyBalanceActivity.this, "https://m.netbid.example/appshow/margin_money.html?noHead=1", "帮助中心");
            }
        });

        TimingTracker.stopActivityTiming(this, "onCreate");
    }

    @Override
    public void initExtraViews() {
        super.initExtraViews();

        showPageIndicator = false;

        if (getIntent() != null) {
            userType = getIntent().getIntExtra("userType", 0);
        } else {
            userType = 0;
        }
        user = AppContext.getInstance().getUser();
        payHelper = new BalanceChargeChecker(this, this);
    }

    /**
     * Puts userType under the same "userType" key that initExtraViews reads back.
     */
    public static void start(Context cxt, int userType) {
        Intent starter = new Intent(cxt, MyBalanceActivity.class);
        starter.putExtra("userType", userType);
        cxt.startActivity(starter);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public BaseRecyclerAdapter createListAdapter() {
        // Returns the existing adapter if one is set, otherwise a new BalanceListAdapter over
        // balanceList, so the adapter works on the list this activity fills.
        return adapter != null
            ? adapter : new BalanceListAdapter(this, balanceList);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initRecyclerView() {
        super.initRecyclerView();

        // The header is inflated against the refresh view without attaching, then added to the
        // adapter so it scrolls above the records.
        headerView = LayoutInflater.from(this).inflate(R.layout.item_listview_balance_header, getRefreshView(), false);
        chargeButton = (Button) headerView.findViewById(R.id.charge_right_now);
        chargeButton.setOnClickListener(this);

        refundButton = (Button) headerView.findViewById(R.id.refund);
        refundButton2 = (Button) headerView.findViewById(R.id.refund2);
        refundButton.setOnClickListener(this);
        refundButton2.setOnClickListener(this);

        refundRecordView = (TextView) headerView.findViewById(R.id.refund_record);
        refundRecordView.setOnClickListener(this);

        depositView = (TextView) headerView.findViewById(R.id.text_baozhengjin);
        adapter.addHeaderView(headerView);

        // The first load is started here because the callbacks need the header views and adapter
        // set up above.
        loadPage(1, 10, false);
    }

    @Override
    public void loadPage(int page, int pageSize, final boolean refresh) {
        // currentPage starts at the requested page and is advanced by one after each non-empty
        // result, so page 1 with records leaves it at 2.
        currentPage = page;

        BuyerApi.getInstance().getBalanceList(getClass().getName(),
            page, pageSize, new RequestCallback() {
                @Override
                public void onSuccess(Object data) {
                    onResult((Result<ListData<Balance>>) data);
                }

                @Override
                public void onStart() {
                    // Called when the request starts, before any data arrives.
                    onLoadSuccess(refresh);
                }

                @Override
                public void onError(Throwable t, int errorCode, String msg) {
                    onLoadError(refresh, t, errorCode, msg);
                }

                // A nonzero result code goes to onResultReceived and leaves the header fields and
                // the list untouched.
                public void onResult(Result<ListData<Balance>> result) {
                    onLoadFinished(refresh);

                    if (result.getResultCode() == 0) {
                        onPageLoaded(result);

                    // Page 1 replaces the list, which covers both the first load and the reload
                    // after a refund application.
                    if (page == 1) {
                        balanceList.clear();
                    }

                    // Sets the label if one is given. The visibility set in either branch is
                    // overwritten by the isButtonVisible check below, so only the text remains
                    // from this step.
                    if (!TextUtils.isEmpty(result.getResultData().getRefundStatusContent())) {
                    refundButton.setText(result.getResultData().getRefundStatusContent());
                    } else {
                    refundButton.setVisibility(View.GONE);
                    }

                    // INVISIBLE rather than GONE keeps the link's space in the header layout.
                    if (result.getResultData().getIsHaveApplyRecord() == 0) {
                        refundRecordView.setVisibility(View.INVISIBLE);
                    } else {
                        refundRecordView.setVisibility(View.VISIBLE);
                    }
                    applyId = result.getResultData().getApplyId();
                    transactionApplyId = result.getResultData().getTransactionApplyId();
                    currentMargin = result.getResultData().getCurrentmargin();
                    depositView.setText(AppUtils.formatMoney((long) currentMargin));

                    // Example: showButton 0 with applyId 0 hides the button, while showButton 0
                    // with applyId 57 shows it so the pending application can be opened.
                    if (isButtonVisible(result.getResultData().getIsShowButton())) {
                    refundButton.setVisibility(View.VISIBLE);
                    } else {
                    refundButton.setVisibility(View.GONE);
                    }
                    // The second refund button is shown only when the flag is 1 and the label is
                    // nonempty.
                    if (result.getResultData().getRefundDepositButton() == 1 && !TextUtils.isEmpty(result.getResultData().getRefundTransactionContent())) {
                    refundButton2.setVisibility(View.VISIBLE);
                    refundButton2.setText(result.getResultData().getRefundTransactionContent());
                    } else {
                    refundButton2.setVisibility(View.GONE);
                    }
                    retrievableMoney = result.getResultData().getRetrievableMoney();
                    // Charging is disabled while a margin refund application exists (applyId
                    // nonzero) or the transaction refund status is 1.
                    if (showLoading() || result.getResultData().getRefundTransactionStatus() == 1) {
                        chargeButton.setEnabled(false);
                    } else {
                        chargeButton.setEnabled(true);
                    }
                    refundType = result.getResultData().getRefundType();
                    refundTransactionStatus = result.getResultData().getRefundTransactionStatus();

                    // An empty page adds nothing and leaves currentPage unchanged.
                    if (result.getResultData().getList().size() > 0) {
                    // 仅一条记录时，bak 非空才显示
                        if(result.getResultData().getList().size() == 1){
                            if (result.getResultData().getList().get(0).getBak() != null && !TextUtils.isEmpty(result.getResultData().getList().get(0).getBak())) {
                                balanceList.addAll(result.getResultData().getList());
                                adapter.notifyDataChanged();
                                currentPage++;
                            }else{
                                // The single record is skipped, but currentPage still advances so
                                // the next request moves on to the following page.
                                currentPage++;
                            }
                        }else{
                            balanceList.addAll(result.getResultData().getList());
                            adapter.notifyDataChanged();
                            currentPage++;
                        }
                    }
                } else {
                    onResultReceived(result, page);
                }
                }
            });
    }

    /**
     * True when the server flag is 1 or an application already exists; example: showResult 0 with
     * applyId 0 gives false.
     */
    private boolean isButtonVisible(int showResult) {
        return showResult == 1 || applyId != 0;
    }

    /**
     * Same test as applyId being nonzero; used only to decide whether charging is disabled.
     */
    private boolean showLoading() {
        return applyId != 0;
    }

    @Override
    public void onClick(View v) {
        StatService2.logViewClick(v);

        switch (v.getId()) {
            case R.id.charge_right_now:
                // Hands the charge check to BalanceChargeChecker with the shared loading dialog
                // and the value 10000.
                payHelper.checkBalance(loadingDialog, 10000);
                break;
            case R.id.refund_record:
                startActivity(new Intent(MyBalanceActivity.this, RefundRecordActivity.class));
                break;
            case R.id.refund:
                // With no application (applyId 0) a new margin refund is started with flow 0;
                // otherwise the existing application's detail is opened.
                if (hideLoading()) {
                    requestRefund(0);
                } else {
                    RefundDetailActivity.start(MyBalanceActivity.this, applyId);
                }

                break;
            case R.id.refund2:
                // Status 0 starts a transaction refund with flow 3; any other status opens the
                // detail for transactionApplyId.
                if (refundTransactionStatus == 0) {
                    requestRefund(3);
                } else {
                    RefundDetailActivity.start(MyBalanceActivity.this, transactionApplyId);
                }
                break;
        }
    }

    /**
     * Inverse of showLoading: true when no margin refund application exists.
     */
    private boolean hideLoading() {
        return applyId == 0;
    }

    /**
     * Fetches refund options for the given flow and, on success, launches the refund application
     * screen with flows forwarded unchanged.
     */
    private void requestRefund(final int flows) {

        BuyerApi.getInstance().getRefundOptions(getClass().getName(),
            flows, new RequestCallback() {
                @Override
                public void onSuccess(Object data) {
                    onResult((Result<RefundList>) data);
                }

                @Override
                public void onStart() {
                    // The dialog shown here is dismissed in both onError and onResult.
                    loadingDialog.show();
                }

                @Override
                public void onError(Throwable t, int errorCode, String msg) {
                    loadingDialog.dismiss();
                    ErrorHandler.showError(t, errorCode, msg);
                }

                public void onResult(Result<RefundList> result) {
                    loadingDialog.dismiss();
                    if (result.getResultCode() == 0) {
                        List<AccountListModel> handlerList = result.getResultData().getAccountList();
                        List<AccountListModel> refundReasonList = result.getResultData().getReasonList();
                        List<AccountListModel> refundTypeList = result.getResultData().getTypeList();
                        // This margin comes as a string from the options response and is separate
                        // from the int currentMargin field loaded with the list.
                        String currentMargin = result.getResultData().getCurrentMargin();
                        isFirstLoad = true;
                        // Request code 1 ties this launch to onActivityResult, which reloads the
                        // list when the screen returns RESULT_OK.
                        ApplilcationBalanceRefundActivity.launchForResult(MyBalanceActivity.this,
                            handlerList, refundReasonList, refundTypeList, currentMargin, userType, flows, retrievableMoney, 1);
                    } else {
                        // A nonzero result code shows the server message in a dialog whose only
                        // button dismisses it.
                        AppUtils.showAlertDialog("温馨提示", result.getResultMessage(), "知道了", null, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }, null, MyBalanceActivity.this);
                    }
                }
            });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the refund application reloads page 1, which refreshes
        // header state such as applyId and button visibility.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            loadPage(1, 10, false);
        }
    }
}
