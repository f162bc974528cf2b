/*
 * When the login scroll view gets shorter, as when the soft keyboard opens, it scrolls so the
 * content layout's bottom edge comes into view.
 */
package unnamed;

import com.aldalor.netauction.core.widget.InputMethodScrollView;
import com.rennevel.aldalor.netauction.ui.account.LoginActivity;

/**
 * 登录页弹出键盘（布局变矮）时把登录框滚到可见处。
 */
public class KeyboardSizeListener implements InputMethodScrollView.OnSizeChangedListener {

    private final LoginActivity activity;

    public KeyboardSizeListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onViewSizeChanged(int w, int h, int oldw, int oldh) {
        // oldh > 0 skips the first sizing from 0, and a growing height, such as the keyboard
        // closing, does nothing.
        if (oldh > 0 && h < oldh && LoginActivity.getContentLayout(activity) != null) {
            final InputMethodScrollView layout = LoginActivity.getLoginLayout(activity);
            // Posting waits until the resize has been laid out, so the scroll uses the new height.
            layout.post(new Runnable() {
                @Override
                public void run() {
                    layout.smoothScrollTo(0, LoginActivity.getContentLayout(activity).getBottom());
                }
            });
        }
    }
}
