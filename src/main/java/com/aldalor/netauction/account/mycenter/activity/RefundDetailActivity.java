/*
 * Shows one refund request's detail screen. initData builds the loading dialog and reads the
 * request id from the intent, then loadRefundDetail fetches the record and fills the progress
 * steps and text fields according to its status. The revoke button is made visible only for status
 * 0. It opens a confirm dialog whose positive button calls revokeRefund, and a successful revoke
 * closes this screen and the refund record list. Both requests send refundId, so it must be read
 * before either one runs.
 */
package com.aldalor.netauction.account.mycenter.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.aldalor.netauction.core.model.AccountListModel;
import com.aldalor.netauction.core.model.Result;

import unnamed.AppUtils;
import unnamed.BuyerApi;
import unnamed.ErrorHandler;
import com.aldalor.netauction.core.widget.LoadingDialog;
import unnamed.RequestCallback;
import unnamed.StatService2;
import unnamed.TimingTracker;

public class RefundDetailActivity extends BaseActionBarActivity {
    @BindView(R.id.approving)
    TextView approving;
    @BindView(R.id.refunding)
    TextView refunding;
    @BindView(R.id.approve_driver)
    ImageView approveDriver;
    @BindView(R.id.iv_refunding)
    ImageView ivRefunding;
    @BindView(R.id.refund_driver)
    ImageView refundDriver;
    @BindView(R.id.refund_finish)
    ImageView refundFinish;
    @BindView(R.id.refuse_reason)
    TextView refuseReason;
    @BindView(R.id.refund_money)
    TextView refundMoney;
    @BindView(R.id.refund_type)
    TextView refundType;
    @BindView(R.id.refund_reason)
    TextView refundReason;
    @BindView(R.id.refund_money2)
    TextView refundMoney2;
    @BindView(R.id.apply_time)
    TextView applyTime;
    @BindView(R.id.bak)
    TextView bak;
    @BindView(R.id.next_button)
    Button nextButton;
    @BindView(R.id.tv_refunding)
    TextView tvRefunding;
    @BindView(R.id.tv_refund_success)
    TextView tvRefundSuccess;
    @BindView(R.id.refund_account_name)
    TextView refundAccountName;
    /**
     * Created in initData, shown by the detail request's onStart and dismissed in both its error
     * and success callbacks; the revoke request never touches it.
     */
    private LoadingDialog progressDialog;
    /**
     * Read from the "id" extra and 0 when that extra is absent; sent unchanged to both the detail
     * and the revoke request.
     */
    private int refundId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        TimingTracker.startActivityTiming(this, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund_detail);
        ButterKnife.bind(this);
        // initData has to come first: it creates progressDialog, which the request's onStart shows
        // at once, and sets refundId, which the request sends.
        initData();
        loadRefundDetail();
        TimingTracker.stopActivityTiming(this, "onCreate");
    }


    private void loadRefundDetail() {
        BuyerApi.getInstance().getRefundDetail(getClass().getName(), refundId, new RequestCallback<Result<AccountListModel>>() {
            @Override
            public void onStart() {
                progressDialog.show();
            }

            @Override
            public void onError(Throwable e, int responseCode, String message) {
                progressDialog.dismiss();
                ErrorHandler.showError(e, responseCode, message);
            }

            @Override
            public void onSuccess(Result<AccountListModel> result) {
                progressDialog.dismiss();
                // A result code of 0 means success; any other code goes to
                // AppUtils.handleResultError and no view is changed.
                if (result.getResultCode() == 0) {
                    AccountListModel data = result.getResultData();
                    // The status decides which steps of the progress track are marked: 0 only
                    // offers revocation, 1 marks approval as failed, 2 marks approval passed with
                    // payout under way, 3 adds a failed-payout marker, 4 marks every step done,
                    // and 5 shows the revoked state; any other value changes no step view.
                    if (data.getRefundStatus() == 0) {
                        nextButton.setVisibility(View.VISIBLE);
                    } else if (data.getRefundStatus() == 1) {
                        approveDriver.setImageResource(R.drawable.refund_faid);
                        approving.setText("审批未通过");
                        approving.setTextColor(Color.parseColor("#FD4F5C"));
                        approving.setVisibility(View.VISIBLE);
                        nextButton.setVisibility(View.GONE);
                    } else if (data.getRefundStatus() == 2) {
                        approveDriver.setImageResource(R.drawable.refund_blue_driver);
                        tvRefunding.setTextColor(Color.parseColor("#00A7EA"));
                        ivRefunding.setImageResource(R.drawable.refundpass);
                        nextButton.setVisibility(View.GONE);
                    } else if (data.getRefundStatus() == 3) {
                        approveDriver.setImageResource(R.drawable.refund_blue_driver);
                        tvRefunding.setTextColor(Color.parseColor("#00A7EA"));
                        refundDriver.setImageResource(R.drawable.refund_faid);
                        ivRefunding.setImageResource(R.drawable.refundpass);
                        refunding.setVisibility(View.VISIBLE);
                        refunding.setText("打款失败");
                        nextButton.setVisibility(View.GONE);
                    } else if (data.getRefundStatus() == 4) {
                        refundDriver.setImageResource(R.drawable.refund_blue_driver);
                        approveDriver.setImageResource(R.drawable.refund_blue_driver);
                        tvRefunding.setTextColor(Color.parseColor("#00A7EA"));
                        tvRefundSuccess.setTextColor(Color.parseColor("#00A7EA"));
                        ivRefunding.setImageResource(R.drawable.refundpass);
                        refundFinish.setImageResource(R.drawable.refundpass);
                        nextButton.setVisibility(View.GONE);
                    } else if (data.getRefundStatus() == 5) {
                        approveDriver.setImageResource(R.drawable.repeal_success);
                        refundDriver.setImageResource(R.drawable.refund_driver);
                        approveDriver.setVisibility(View.VISIBLE);
                        // For a revoked request of refund type 3 the approval label is hidden; for
                        // other types it stays visible with the revoke text set just below.
                        if (data.getRefundType() == 3) {
                            approving.setVisibility(View.GONE);
                        } else {
                            approving.setVisibility(View.VISIBLE);
                        }
                        nextButton.setVisibility(View.GONE);
                        approving.setTextColor(Color.parseColor("#00A7EA"));
                        approving.setText("申请撤销");
                    }
                    // show the bank name with only the last four digits of the card
                    String bankCardNumber = data.getBankCardNumber();
                    // Only numbers of 16 or more characters are shown; for a 19-digit number
                    // ending in 4321 the substring runs from index 15 to 19, giving the bank name
                    // followed by (4321). An empty or shorter number leaves the label as the
                    // layout set it.
                    if (!TextUtils.isEmpty(bankCardNumber) && bankCardNumber.length() >= 16) {
                        String bankNum = bankCardNumber.substring(bankCardNumber.length() - 4, bankCardNumber.length());
                        refundAccountName.setText(data.getAccountBank() + "(" + bankNum + ")");
                    }
                    refuseReason.setText(data.getRefundStatusExplain());
                    // The same amount fills both money fields, each with the yuan suffix appended
                    // to its string form.
                    refundMoney.setText(data.getRefundAmount() + "元");
                    refundReason.setText(data.getRefundReasonContent());
                    refundType.setText(data.getRefundTypeContent());
                    refundMoney2.setText(data.getRefundAmount() + "元");
                    applyTime.setText(data.getApplicationTime());
                    bak.setText(data.getBak());
                } else {
                    AppUtils.handleResultError(result, RefundDetailActivity.this);
                }
            }
        });
    }

    private void initData() {
        progressDialog = new LoadingDialog(this, R.style.CustomProgressDialog, null);
        setTitleBar("退款详情", 0, "", 0);
        Intent intent = getIntent();
        refundId = intent.getIntExtra("id", 0);
    }

    /**
     * Used by RefundRecordActivity's item click; the id travels as the "id" extra that initData
     * reads back.
     */
    public static void start(Context context, int id) {
        Intent intent = new Intent(context, RefundDetailActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @OnClick(R.id.next_button)
    public void onViewClicked(View view) {
        // Each click is logged before it is dispatched.
        StatService2.logViewClick(view);
        switch (view.getId()) {
            case R.id.next_button:
                showRevokeDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Only the positive button gets a listener, so revokeRefund runs only after the user confirms.
     */
    private void showRevokeDialog() {

        AppUtils.showAlertDialog("温馨提示",
                "确认撤销退款申请？",
                "确定",
                "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        revokeRefund();
                    }
                }, null, this);
    }

    private void revokeRefund() {
        // Unlike the detail request, this one shows no loading dialog and overrides no onStart.
        BuyerApi.getInstance().revokeRefundApply(getClass().getName(), refundId, new RequestCallback<Result>() {
            @Override
            public void onError(Throwable e, int responseCode, String message) {
                ErrorHandler.showError(e, responseCode, message);
            }

            @Override
            public void onSuccess(Result result) {
                // On success a notice dialog appears; its single button finishes this screen and
                // asks AppUtils to finish RefundRecordActivity as well.
                if (result.getResultCode() == 0) {
                    AppUtils.showAlertDialog("温馨提示",
                            "感谢您仍然选择星拍网，我们将竭诚为您更好的服务，祝您收车愉快!",
                            "知道了", null, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    finish();
                                    AppUtils.finishActivity(RefundRecordActivity.class);
                                }
                            }, null, RefundDetailActivity.this);
                } else {
                    AppUtils.handleResultError(result, RefundDetailActivity.this);
                }
            }
        });
    }
}
