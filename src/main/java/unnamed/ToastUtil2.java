package unnamed;

import android.content.Context;

/**
 * Forwards text and context unchanged to ToastHelper.showToast.
 */
public class ToastUtil2 {

    public static void showToast(String text, Context context) {
        ToastHelper.showToast(text, context);
    }
}
