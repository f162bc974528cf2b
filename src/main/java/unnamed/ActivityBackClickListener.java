/*
 * Closes the page from its title-bar back button after logging the click and hiding the soft
 * keyboard.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

/**
 * 标题栏返回键：收起键盘并关闭页面。
 */
public class ActivityBackClickListener implements View.OnClickListener {
    private final Activity activity;

    public ActivityBackClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ClickTracker.logViewClick(v);
        // The keyboard is hidden before finish, while the activity can still reach its window.
        AppUtils.hideSoftInput(activity);
        activity.finish();
    }
}
