/*
 * Five forwarding calls to ToastHelper. Two pairs are the same call under different names, with
 * and without context, and showToastRes passes a string resource id instead of text.
 */
package unnamed;

import android.content.Context;

/**
 * 短提示，交给 {@link ToastHelper} 显示；不带 context 的用 Application 显示。
 */
public class ToastUtils2 {

    public static void showToast(String text, Context context) {
        ToastHelper.showToast(text, context);
    }

    public static void showToast(String text) {
        ToastHelper.showToast(text);
    }

    public static void show(String text) {
        ToastHelper.showToast(text);
    }

    public static void showToastWithContext(String text, Context context) {
        ToastHelper.showToast(text, context);
    }

    public static void showToastRes(int resId, Context context) {
        ToastHelper.showToastRes(resId, context);
    }
}
