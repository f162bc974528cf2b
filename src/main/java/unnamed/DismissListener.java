/*
 * Restores the host window's alpha to fully opaque when the image viewer popup closes.
 */
package unnamed;

import android.widget.PopupWindow;

import com.aldalor.netauction.detection.ViewImageWindow;

/**
 * 看图弹窗关闭时恢复宿主窗口的透明度。
 */
public class DismissListener implements PopupWindow.OnDismissListener {

    private final ViewImageWindow window;

    public DismissListener(ViewImageWindow window) {
        this.window = window;
    }

    @Override
    public void onDismiss() {
        window.setWindowAlpha(1f);
    }
}
