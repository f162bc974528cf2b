/*
 * Starts a credit application and, when needed, the agreement check that comes before it. Both
 * flows read the cached pre-credit info from AppContext and ask CreditLoanManager.canApplyCredit
 * whether a server round trip is needed. If not, they call handleCreditApply(null, ...) straight
 * away. Otherwise they fetch preliminary application data from BuyerApi, copy the cached reject
 * reasons onto it and pass it to handleCreditApply. requestContractChange runs first when the
 * agreement may need signing: it either opens ContractChangeActivity or falls through to
 * applyCreditDirect. A single loading dialog is shown when each request starts and dismissed on
 * success or error.
 */
package unnamed;

import com.aldalor.netauction.core.widget.LoadingDialog;
import android.app.Activity;
import android.content.Context;

import com.aldalor.netauction.account.login.ContractChangeActivity;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.credit.model.ApplyCreditInfo;
import com.aldalor.netauction.credit.model.ContractChangeInfo;
import com.aldalor.netauction.credit.model.CreditPreInfo;

public class CreditFlowPresenter {
    private Context context;
    /**
     * Shared by all three request callbacks; each callback shows it in onStart and dismisses it in
     * both the success and the error path.
     */
    private final LoadingDialog loadingDialog;
    private ResultCallback3 listener;
    /**
     * Decides whether a request is made (canApplyCredit) and receives the final application data
     * (handleCreditApply).
     */
    private CreditLoanManager callback;

    public CreditFlowPresenter(Context context, CreditLoanManager callback, ResultCallback3 listener) {
        this.context = context;
        this.loadingDialog = LoadingDialog.create(context);
        this.callback = callback;
        this.listener = listener;
    }

    /**
     * The from flag is not used here; it is passed unchanged to handleCreditApply on both the
     * network and the no-network path.
     */
    public void applyCredit(boolean from) {
        final CreditPreInfo preInfo = AppContext.getInstance().getCreditPreInfo();
        // Without cached pre-credit info, the method returns without a request, a dialog or a
        // callback, so the caller gets no signal.
        if (preInfo == null) {
            return;
        }
        // When this is false, no request is made and handleCreditApply receives null, so that
        // method must accept a null info.
        boolean preCredit = callback.canApplyCredit(preInfo);
        if (preCredit) {
            // The request is tagged with the class name of the context that owns this presenter.
            BuyerApi.getInstance().getPreliminary(context.getClass().getName(), new RequestCallback() {
                @Override
                public void onStart() {
                    loadingDialog.show();
                }

                @Override
                public void onSuccess(Object result) {
                    handleResult((Result<ApplyCreditInfo>) result);
                }

                @Override
                public void onError(Throwable ex, int errorCode, String errorMsg) {
                    loadingDialog.dismiss();
                    ErrorHandler.showError(ex, errorCode, errorMsg);
                }

                public void handleResult(Result<ApplyCreditInfo> result) {
                    loadingDialog.dismiss();
                    if (result.getResultCode() == 0) {
                        ApplyCreditInfo applyCreditInfo = result.getResultData();
                        if (applyCreditInfo != null) {
                            // The reject reasons come from the cached pre-info, not from the
                            // response, so they overwrite whatever the server returned in that
                            // field.
                            applyCreditInfo.setRejectReasons(preInfo.getRejectReasons());
                        }
                        // handleCreditApply is reached only when checkResultError returns false;
                        // otherwise the flow stops here after that helper has run.
                        if (!AppUtils.checkResultError(result, context, false)) {
                            callback.handleCreditApply(applyCreditInfo, from);
                        }
                    } else {
                        AppUtils.showResultError(result, context);
                    }
                }
            });
        } else {
            callback.handleCreditApply(null, from);
        }
    }

    public void requestContractChange() {
        // The "3" sent here is the same value passed on to ContractChangeActivity below.
        BuyerApi.getInstance().isSignAgreement(context.getClass().getName(), "3",
                new RequestCallback() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        loadingDialog.show();
                    }

                    @Override
                    public void onError(Throwable ex, int errorCode, String errorMsg) {
                        super.onError(ex, errorCode, errorMsg);
                        loadingDialog.dismiss();
                        ErrorHandler.showError(ex, errorCode, errorMsg);
                    }

                    @Override
                    public void onSuccess(Object result) {
                        handleResult((Result<ContractChangeInfo>) result);
                    }

                    public void handleResult(Result<ContractChangeInfo> result) {
                        loadingDialog.dismiss();
                        if (result.getResultCode() == 0) {
                            // Only an isNeedSign of exactly "1" opens the signing screen; null
                            // data or any other value goes straight on to the credit application.
                            if (result.getResultData() != null && "1".equals(result.getResultData().getIsNeedSign())) {
                                // The cast requires the presenter to have been built with an
                                // Activity context; 100 is the request code passed to the start
                                // call.
                                ContractChangeActivity.start((Activity) context, 100, result.getResultData().getDynamicUrl(), "3", null);
                            } else {
                                applyCreditDirect();
                            }
                        } else {
                            AppUtils.showResultError(result, context);
                        }
                    }
                });
    }

    /**
     * Same request as applyCreditDirect's public twin, applyCredit, with two differences: from is
     * always false, and the result code is not checked before checkResultError.
     */
    private void applyCreditDirect() {
        final CreditPreInfo preInfo = AppContext.getInstance().getCreditPreInfo();
        if (preInfo == null) {
            return;
        }
        boolean preCredit = callback.canApplyCredit(preInfo);
        if (preCredit) {
            BuyerApi.getInstance().getPreliminary(context.getClass().getName(), new RequestCallback() {
                @Override
                public void onStart() {
                    loadingDialog.show();
                }

                @Override
                public void onSuccess(Object result) {
                    handleResult((Result<ApplyCreditInfo>) result);
                }

                @Override
                public void onError(Throwable ex, int errorCode, String errorMsg) {
                    loadingDialog.dismiss();
                    ErrorHandler.showError(ex, errorCode, errorMsg);
                }

                public void handleResult(Result<ApplyCreditInfo> result) {
                    loadingDialog.dismiss();
                    ApplyCreditInfo applyCreditInfo = null;
                    // A null payload is passed on as null info, but checkResultError still decides
                    // whether handleCreditApply runs.
                    if (result.getResultData() != null) {
                        applyCreditInfo = result.getResultData();
                        applyCreditInfo.setRejectReasons(preInfo.getRejectReasons());
                    }
                    if (!AppUtils.checkResultError(result, context, false)) {
                        callback.handleCreditApply(applyCreditInfo, false);
                    }
                }
            });
        } else {
            callback.handleCreditApply(null, false);
        }
    }
}
