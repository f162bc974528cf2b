/*
 * Spinner-only dialog with no title, a ProgressBar as its whole content and a transparent window
 * background, so only the spinner shows. Callers must dismiss it themselves.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * 只有一个转圈的加载框，不能点外面或返回键关闭。
 */
public class SimpleLoadingDialog extends Dialog {

    public SimpleLoadingDialog(Activity activity) {
        super(activity);
        // Must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new ProgressBar(activity));
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
