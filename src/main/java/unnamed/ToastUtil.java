/*
 * Three names for one call: each passes text and context unchanged to ToastHelper.showToast(text,
 * context).
 */
package unnamed;

import android.content.Context;

/**
 * 短提示，交给 {@link ToastHelper} 显示；context 为 null 时不提示。
 */
public class ToastUtil {

    public static void show(String text, Context context) {
        ToastHelper.showToast(text, context);
    }

    public static void showToast(String text, Context context) {
        ToastHelper.showToast(text, context);
    }

    public static void makeText(Context context, String text) {
        ToastHelper.showToast(text, context);
    }
}
