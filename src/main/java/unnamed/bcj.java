package unnamed;

import android.app.Activity;
import android.app.Dialog;

/**
 * 只在 Activity 还在时显示、关闭 Dialog，避免窗口已销毁时抛异常。
 */
public class bcj {

    public static void a(Dialog dialog, Activity activity) {
        if (dialog != null && !dialog.isShowing() && isAlive(activity)) {
            dialog.show();
        }
    }

    public static void b(Dialog dialog, Activity activity) {
        if (dialog != null && dialog.isShowing() && isAlive(activity)) {
            dialog.dismiss();
        }
    }

    private static boolean isAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
