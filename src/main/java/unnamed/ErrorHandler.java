/*
 * Turns a failure into a short toast: JSON parse errors, ApiException with its code, and anything
 * else as a network problem. A null throwable shows nothing. handleError and showError map errors
 * the same way but use different toast helpers and contexts.
 */
package unnamed;

import com.google.gson.JsonParseException;
import com.rennevel.aldalor.App;

public class ErrorHandler {
    public static void handleError(Throwable throwable, int errorCode, String errorMsg) {
        if (throwable == null) {
            return;
        }

        if (throwable instanceof JsonParseException) {
            ToastUtil.show("服务器或数据异常！", AppGlobals.getContext());
        } else if (throwable instanceof ApiException) {
            // For example, errorCode 404 shows 响应码错误[404]~.
            ToastUtil.show(String.format("响应码错误[%s]~", errorCode), AppGlobals.getContext());
        } else {
            ToastUtil.show("您的网络不太顺畅~", AppGlobals.getContext());
        }
    }

    public static void showError(Throwable e, int code, String msg) {
        if (e == null) {
            return;
        }

        if (e instanceof JsonParseException) {
            ToastUtils2.showToast("服务器或数据异常！", App.getApp());
        } else if (e instanceof ApiException) {
            ToastUtils2.showToast(String.format("响应码错误[%s]~", code), App.getApp());
        } else {
            ToastUtils2.showToast("您的网络不太顺畅~", App.getApp());
        }
    }
}
