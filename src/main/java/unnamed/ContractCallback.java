/*
 * One callback class serves three screens, and the constructor that was used picks the behavior.
 * Exactly one of the three activity fields is non-null. The login screen treats any successful
 * response as a signal to continue logging in. The register and web screens both check the result
 * before showing the contract. Progress UI is driven only for the web and login screens.
 */
package unnamed;

import android.text.TextUtils;

import com.rennevel.aldalor.netauction.bean.Result;
import com.rennevel.aldalor.netauction.ui.account.CopyOfRegisterActivity;
import com.rennevel.aldalor.netauction.ui.account.LoginActivity;
import com.rennevel.aldalor.netauction.ui.common.WebActivity;

/**
 * 旧版账号页面的合同/登录前请求结果：
 * 注册页拿到《经销商合同》地址后打开合同页；网页页把注册合同（地址或 HTML）显示出来；
 * 登录页在用户信息请求返回后继续登录。
 */
public class ContractCallback extends RequestCallback<Result<String>> {

    /**
     * Only the field set by the chosen constructor is non-null.
     */
    private CopyOfRegisterActivity registerActivity;
    private LoginActivity loginActivity;
    private WebActivity webActivity;

    public ContractCallback(CopyOfRegisterActivity activity) {
        this.registerActivity = activity;
    }

    public ContractCallback(LoginActivity activity) {
        this.loginActivity = activity;
    }

    public ContractCallback(WebActivity activity) {
        this.webActivity = activity;
    }

    @Override
    public void onStart() {
        // The register screen gets no loading indicator here.
        if (webActivity != null) {
            webActivity.progressLayout.showProgress();
        } else if (loginActivity != null && LoginActivity.getLoadingDialog(loginActivity) != null) {
            LoginActivity.getLoadingDialog(loginActivity).show();
        }
    }

    @Override
    protected void onSuccess(Result<String> result) {
        if (loginActivity != null) {
            // The login screen ignores the response body and result code and just continues the
            // login.
            LoginActivity.attemptLogin(loginActivity);
            return;
        }
        // A null result, a non-zero code or empty data all count as failure. Example: code 0 with
        // data "" still shows the toast.
        if (result == null || result.getResultCode() != 0 || TextUtils.isEmpty(result.getResultData())) {
            // The toast uses the server message when there is one, otherwise "获取合同失败", and uses
            // whichever of the register and web activities is set as context.
            ToastHelper.showToast(result != null && result.getResultMessage() != null
                    ? result.getResultMessage() : "获取合同失败", registerActivity != null ? registerActivity : webActivity);
            if (webActivity != null) {
                webActivity.progressLayout.showDefaultError(true);
            }
            return;
        }
        String contract = result.getResultData();
        if (registerActivity != null) {
            CopyOfRegisterActivity.showContract(registerActivity, contract);
        } else {
            // 合同可能是地址，也可能直接是 HTML 内容
            if (contract.startsWith("http://") || contract.startsWith("https://")) {
                webActivity.webView.loadUrl(contract);
            } else {
                // A null base URL is passed, so relative links inside the HTML have no base to
                // resolve against.
                webActivity.webView.loadDataWithBaseURL(null, contract, "text/html", "utf-8", null);
            }
            // Replaces the progress view started in onStart.
            webActivity.progressLayout.showContent();
        }
    }

    @Override
    public void onError(Throwable error, int code, String msg) {
        if (webActivity != null) {
            webActivity.progressLayout.showDefaultError(true);
        } else {
            // Non-web screens hand errors to ErrorHandler rather than showing them inline.
            ErrorHandler.showError(error, code, msg);
        }
    }

    @Override
    public void onFinish() {
        // Only the login screen's dialog is dismissed here; the web screen's progress is replaced
        // in onSuccess or onError instead.
        if (loginActivity != null && LoginActivity.getLoadingDialog(loginActivity) != null) {
            LoginActivity.getLoadingDialog(loginActivity).dismiss();
        }
    }
}
