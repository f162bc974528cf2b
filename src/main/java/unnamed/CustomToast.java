/*
 * Wraps a long, centered Toast so that it can be shown and later cancelled before it times out.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * 屏幕中间显示的长提示，可在操作结束时提前取消（例如“正在签署，请稍后”）。
 */
public class CustomToast {

    private final Toast toast;

    /**
     * Private, so instances come only from makeText.
     */
    private CustomToast(Toast toast) {
        this.toast = toast;
    }

    /** 只创建，调用 show() 才显示 */
    public static CustomToast makeText(Context context, String text) {
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        return new CustomToast(toast);
    }

    public void show() {
        toast.show();
    }

    public void cancel() {
        // Hides the toast early, for example when the operation it announced has finished.
        toast.cancel();
    }
}
