/*
 * Drives the login request. onStart shows the login screen's loading dialog and onFinish dismisses
 * it, around either onSuccess or onError. A result with code 0 and data stores the signed-in user
 * in three places: as JSON in the "user" preferences, as a UserBean in AppGlobals, and as the
 * token in AppContext. Then it opens the auction main screen and closes the login screen.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.rennevel.aldalor.core.model.UserBean;
import com.rennevel.aldalor.netauction.bean.Result;
import com.rennevel.aldalor.netauction.bean.User;
import com.rennevel.aldalor.netauction.ui.account.LoginActivity;
import com.rennevel.aldalor.netauction.ui.auction.MainAuctionActivity;

/**
 * 旧版登录的结果：成功时保存登录用户（AppSettings.getUser 读取的记录）并进入拍卖首页，失败时提示原因。
 */
public class LoginCallback extends RequestCallback<Result<User>> {

    private final LoginActivity activity;

    public LoginCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        LoginActivity.getLoadingDialog(activity).show();
    }

    @Override
    protected void onSuccess(Result<User> result) {
        // A null result, a nonzero code and missing data all count as failure. The server's
        // message is shown when a result exists, otherwise a fixed text, and nothing is saved.
        if (result == null || result.getResultCode() != 0 || result.getResultData() == null) {
            ToastHelper.showToast(result != null ? result.getResultMessage() : "登录失败", activity);
            return;
        }
        activity.getSharedPreferences("user", Context.MODE_PRIVATE).edit()
                .putString("user", new Gson().toJson(result.getResultData())).apply();
        // LoanRepository signs the older app's requests with this user's token
        UserBean signedIn = new UserBean();
        signedIn.setBuyerId(result.getResultData().getBuyerId());
        signedIn.setName(result.getResultData().getName());
        signedIn.setToken(result.getResultData().getToken());
        new AppGlobals().setCurrentUser(signedIn);
        // the pay presenters of this version go through BuyerApi, which sends AppContext's token
        AppContext.getInstance().setToken(result.getResultData().getToken());
        // finish removes the login screen from the back stack, so Back from the main screen does
        // not return to it.
        activity.startActivity(new Intent(activity, MainAuctionActivity.class));
        activity.finish();
    }

    @Override
    public void onError(Throwable error, int code, String msg) {
        // The error code and message are ignored, so every transport failure shows the same text.
        ToastHelper.showToast("您的网络不太顺畅~", activity);
    }

    @Override
    public void onFinish() {
        LoginActivity.getLoadingDialog(activity).dismiss();
    }
}
