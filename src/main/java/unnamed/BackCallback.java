/*
 * On click, hides the soft keyboard for the activity, then finishes it.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

/**
 * 注册页标题栏返回：收起键盘并关闭页面。
 */
public class BackCallback implements View.OnClickListener {
    private final Activity activity;

    public BackCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Hiding the keyboard first runs while the activity is still open.
        AppUtils.hideSoftInput(activity);
        activity.finish();
    }
}
