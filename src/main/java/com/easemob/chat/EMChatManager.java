package com.easemob.chat;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.easemob.EMCallBack;

/**
 * Session of the chat client. There is no chat server in this build: login takes the account the
 * app's own server handed out (both name and password must be given) and keeps it as the current
 * user; callbacks come on the main thread.
 */
public class EMChatManager {

    /** 用户名或密码为空 */
    public static final int INVALID_PASSWORD_USERNAME = 202;

    private static final EMChatManager INSTANCE = new EMChatManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile String currentUser;

    public static EMChatManager getInstance() {
        return INSTANCE;
    }

    public void login(final String username, String password, final EMCallBack callback) {
        final boolean valid = !TextUtils.isEmpty(username) && !TextUtils.isEmpty(password);
        if (valid) {
            currentUser = username;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (valid) {
                    callback.onSuccess();
                } else {
                    callback.onError(INVALID_PASSWORD_USERNAME, "用户名或密码为空");
                }
            }
        });
    }

    public void logout() {
        currentUser = null;
    }

    /**
     * The logged-in user name, null when logged out.
     */
    public String getCurrentUser() {
        return currentUser;
    }
}
