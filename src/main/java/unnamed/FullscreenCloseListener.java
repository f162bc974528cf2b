/*
 * Click listener holding the FullscreenWindow it closes; every click dismisses it, whichever view
 * was clicked.
 */
package unnamed;

import android.view.View;

import com.rennevel.aldalor.netauction.ui.report.FullscreenWindow;

/**
 * 全屏看图的返回按钮：关闭窗口。
 */
public class FullscreenCloseListener implements View.OnClickListener {

    private final FullscreenWindow window;

    public FullscreenCloseListener(FullscreenWindow window) {
        this.window = window;
    }

    @Override
    public void onClick(View v) {
        window.dismiss();
    }
}
