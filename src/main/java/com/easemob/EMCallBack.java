package com.easemob;

/**
 * Outcome of an asynchronous chat call.
 */
public interface EMCallBack {

    void onSuccess();

    void onError(int code, String message);

    void onProgress(int progress, String status);
}
