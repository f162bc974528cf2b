/*
 * Dismisses a dialog only while it is showing and its host activity is still alive.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;

public class DialogUtil {

    /**
     * 关闭对话框；宿主页面已结束或销毁时窗口已不在，不再关闭。
     */
    public static void dismissSafely(Dialog dialog, Activity activity) {
        if (dialog == null || !dialog.isShowing()) {
            return;
        }
        // A null activity is not treated as gone, so the dialog is still dismissed in that case.
        if (activity != null && (activity.isFinishing() || activity.isDestroyed())) {
            return;
        }
        dialog.dismiss();
    }
}
