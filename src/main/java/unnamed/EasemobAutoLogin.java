/*
 * Signs the current app user into the Easemob chat SDK and then opens the chat login screen.
 * autoLogin checks for a stored user and the app's refreshing flag. If the SDK already reports a
 * login, it opens the screen directly. Otherwise it logs in with credentials cached in
 * PreferenceStore, or first fetches them from BuyerApi and caches them. Successful logins reach
 * openLoginActivity from the SDK success callback.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.model.User;
import com.aldalor.netauction.easemob.ui.EasemobLoginActivity;
import com.aldalor.netauction.easemob.utils.EasemobUser;

public class EasemobAutoLogin extends BaseUserContext {


    public EasemobAutoLogin(Context context, Activity activity) {
        super(context, activity);
    }

    /**
     * Does nothing unless a user is stored and AppContext reports refreshing. An exception while
     * reading the SDK login state is swallowed and counts as not logged in, so the credential path
     * runs.
     */
    public void autoLogin() {
        User user = AppUtils.getUser(context);
        if (user == null || !AppContext.getInstance().isRefreshing()) {
            return;
        }
        String userId = user.getUserId();
        boolean isExistAccount = false;
        // The cache key is per user: user id 42 gives "EaseAcount42". fetchEaseAccount writes the
        // same key.
        EasemobUser easemobAcount = new PreferenceStore(context).get("EaseAcount" + userId, EasemobUser.class);
        try {
            isExistAccount = EMChat.getInstance().isLoggedIn();
        } catch (Exception e) {
        }
        if (!isExistAccount) {
            // Name and password must both be non-empty. Otherwise the cached entry is ignored and
            // the account is fetched from the server again.
            if (easemobAcount != null && !TextUtils.isEmpty(easemobAcount.getUserName()) && !TextUtils.isEmpty(easemobAcount.getPassword())) {
                loginWithCredentials(easemobAcount.getUserName(), easemobAcount.getPassword());
            } else {
                fetchEaseAccount();
            }
        } else {
            openLoginActivity();
        }

    }

    /**
     * 打开环信登录页面
     */
    private void openLoginActivity() {
        Intent intent = new Intent();
        intent.setClass(activity, EasemobLoginActivity.class);
        intent.putExtra("message_to", 0);
        if (AppUtils.canResolveIntent(getContext(), intent)) {
            activity.startActivity(intent);
        }
    }

    /**
     * 获取环信账号
     */
    private void fetchEaseAccount() {
        String userId = AppUtils.getUser(context).getUserId();
        // Only result code 0 goes on, and a null account stops with a toast. The login starts
        // before the account is cached, so the cache is written even if the asynchronous login
        // later fails.
        BuyerApi.getInstance().getEasemobAccount(getClass().getName(),new RequestCallback<Result<EasemobUser>>() {
            @Override
            public void onResult(Result<EasemobUser> result) {
                if (result.getResultCode() == 0) {
                    EasemobUser acount = result.getResultData();
                    if (acount == null) {
                        ToastHelper.showToast("获取环信账号失败", context.getApplicationContext());
                        return;
                    }
                    loginWithCredentials(result.getResultData().getUserName(), result.getResultData().getPassword());
                    new PreferenceStore(context).put("EaseAcount" + userId, result.getResultData());
                }
            }
        });
    }

    /**
     * 初始化并登录环信
     */
    private void loginWithCredentials(String userName, String passWord) {
        // ChatRowTypeHelper is initialised with the context before every login attempt. Any
        // exception from either call is printed and swallowed, with no retry.
        try {
            ChatRowTypeHelper.getInstance().init(context);
            loginEasemob(userName, passWord);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 登录环信
     */
    private void loginEasemob(final String username, final String password) {
        // 调用sdk登陆方法登陆聊天服务器
        EMChatManager.getInstance().login(username, password, new EMCallBack() {

            @Override
            public void onSuccess() {
                // Credentials are stored in ChatRowTypeHelper only after the server accepts them.
                // Progress and errors are ignored, so a failed login opens nothing.
                ChatRowTypeHelper.getInstance().setUsername(username);
                ChatRowTypeHelper.getInstance().setPassword(password);
                openLoginActivity();
            }

            @Override
            public void onProgress(int progress, String status) {
            }

            @Override
            public void onError(final int code, final String message) {
            }
        });
    }

}
