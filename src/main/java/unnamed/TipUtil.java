/*
 * Shows a long toast and cancels it after the given milliseconds through a main-thread Handler,
 * cancelling any earlier toast first.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 显示指定时长的短提示，新的提示替换正在显示的。
 */
public class TipUtil {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static Toast toast;

    /** duration 为毫秒 */
    public static void show(Context context, String text, int duration) {
        if (toast != null) {
            toast.cancel();
        }
        // The application context keeps the static toast field from holding an Activity.
        // LENGTH_LONG is the upper limit, since the delayed cancel can only shorten it.
        final Toast current = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_LONG);
        toast = current;
        current.show();
        // Each runnable cancels only its own captured toast, so an earlier delay cannot cut short
        // a newer toast.
        HANDLER.postDelayed(new Runnable() {
            @Override
            public void run() {
                current.cancel();
            }
        }, duration);
    }
}
