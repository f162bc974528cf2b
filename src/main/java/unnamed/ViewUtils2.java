/*
 * Runs a Runnable on the view's next animation frame through postOnAnimation when the API level is
 * 16 (Jelly Bean) or higher, and otherwise posts it with a 16 ms delay.
 */
package unnamed;

import android.os.Build;
import android.view.View;

/**
 * 视图工具类，用于处理视图相关
 */
public class ViewUtils2 {

    /**
     * 兼容View.post和View.postOnAnimation方法
     * @param target
     * @param runnable
     */
    public static void postCompat(View target, Runnable runnable) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            target.postOnAnimation(runnable);
            return;
        }
        // 旧版本上延迟约一帧执行
        target.postDelayed(runnable, 16);
    }
}
