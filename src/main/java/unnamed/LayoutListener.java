/*
 * Records the ID card button's size once layout gives it a width, then removes itself so later
 * layouts don't run it.
 */
package unnamed;

import android.view.ViewTreeObserver;

import com.aldalor.netauction.account.register.RegisterActivity;

/**
 * 身份证照片按钮布局完成后记下其大小，照片按这个大小缩放显示。
 */
public class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final RegisterActivity activity;

    public LayoutListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // Width 0 means not measured yet; the listener stays registered and tries again on the
        // next layout pass.
        if (activity.iccardButton1.getWidth() > 0) {
            activity.imageWidth = activity.iccardButton1.getWidth();
            activity.imageHeight = activity.iccardButton1.getHeight();
            activity.iccardButton1.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }
}
