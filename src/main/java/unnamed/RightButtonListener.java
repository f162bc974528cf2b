/*
 * Click handler for the title bar's right button on the sign-up screen.
 */
package unnamed;

import android.view.View;

/**
 * 标题栏右边的按钮：收起键盘并离开签约页（已填信息在 onStop 里暂存）。
 */
public class RightButtonListener implements View.OnClickListener {

    private final com.rennevel.aldalor.netauction.ui.account.RegisterActivity activity;

    public RightButtonListener(com.rennevel.aldalor.netauction.ui.account.RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden before finish, while the activity's window is still present.
        AppSettings.hideSoftInput(activity);
        activity.finish();
    }
}
