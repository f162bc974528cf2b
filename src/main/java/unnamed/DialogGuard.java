/*
 * Shows a dialog only when it is not already showing and its activity is neither finishing nor
 * destroyed. Dismisses a dialog whenever it is showing.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;

/**
 * 只在 Activity 还在时显示 Dialog，避免窗口已销毁时抛异常；正在显示的 Dialog 总会被关闭。
 */
public class DialogGuard {

    public static void show(Dialog dialog, Activity activity) {
        // A null dialog or null activity means nothing is shown.
        if (dialog != null && !dialog.isShowing() && isAlive(activity)) {
            dialog.show();
        }
    }

    public static void dismiss(Dialog dialog, Activity activity) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private static boolean isAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
