/*
 * Forwards each call to the matching ToastHelper.showToast overload, passing text, context and
 * duration through unchanged.
 */
package unnamed;

import android.content.Context;

/**
 * 短提示，交给 {@link ToastHelper} 显示。
 */
public class ToastUtils {

    /** 用 Application 显示，不需要 Activity。 */
    public static void show(String text) {
        ToastHelper.showToast(text);
    }

    public static void show(String text, Context context) {
        ToastHelper.showToast(text, context);
    }

    /**
     * The argument order differs: context comes first here, and text comes first in the
     * ToastHelper call.
     */
    public static void showToast(Context context, String text, int duration) {
        ToastHelper.showToast(text, context, duration);
    }
}
