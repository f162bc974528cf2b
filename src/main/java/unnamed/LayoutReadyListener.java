/*
 * Captures the front ID card button's width and height into the activity once it has been
 * measured. After that first success it unregisters itself.
 */
package unnamed;

import android.view.ViewTreeObserver;

import com.rennevel.aldalor.netauction.ui.account.RegisterActivity;

/**
 * 身份证正面按钮布局完成后记下其大小，照片按这个大小缩放显示。
 */
public class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final RegisterActivity activity;

    public LayoutReadyListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // Until the button has a nonzero width, each layout pass returns without changes and the
        // listener stays attached.
        if (RegisterActivity.getFrontCardButton(activity).getWidth() > 0) {
            RegisterActivity.setImageWidth(activity, RegisterActivity.getFrontCardButton(activity).getWidth());
            RegisterActivity.setImageHeight(activity, RegisterActivity.getFrontCardButton(activity).getHeight());
            // Removal goes through the button's own view tree observer, the tree the listener is
            // expected to be attached to.
            RegisterActivity.getFrontCardButton(activity).getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }
}
