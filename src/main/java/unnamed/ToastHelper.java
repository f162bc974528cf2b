/*
 * Shows short text messages through the ToastUtils library. Every overload ends in showToast(text,
 * activity, duration), which ignores the context and duration and skips empty text; overloads
 * taking a context return early when it is null. The static toast and toastText fields are only
 * set to null, by cancelToast.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.hjq.toast.ToastUtils;
import com.rennevel.aldalor.App;

public class ToastHelper {

    private static Toast toast;
    private static TextView toastText;

    private Context context;

    public ToastHelper(Context context) {
        this.context = context;
    }

    public static void showToast(String text, Context activity) {
        if (activity != null) {
            showToast(text, activity, Toast.LENGTH_SHORT);
        }

    }

    public static void showToast(String text) {
        // Passes the application context, so it works without an activity.
        showToast(text, App.getApp(), Toast.LENGTH_SHORT);
    }

    public static void showToast(String text, Context activity, int duration) {
        if (!TextUtils.isEmpty(text)) {
            // The library's own duration applies; the duration argument is not passed on.
            ToastUtils.show(text);
        }
    }

    public static void showToastRes(int resId, Context activity) {
        if (activity != null) {
            showToastRes(resId, activity, Toast.LENGTH_SHORT);
        }

    }

    public static void showToastRes(int resId, Context activity, int duration) {
        if (activity != null) {
            // The string is resolved through the given context, so an unknown id throws
            // Resources.NotFoundException.
            String text = activity.getResources().getString(resId);
            showToast(text, activity, duration);
        }
    }

    public static void cancelToast() {
        // Only clears the two fields; a toast already on screen stays visible.
        toast = null;
        toastText = null;
    }

}
