/*
 * Dismisses the image-viewing window it was built with when its close button is clicked.
 */
package unnamed;

import android.view.View;

import com.aldalor.netauction.detection.ViewImageWindow;

/**
 * 看图弹窗的关闭按钮。
 */
public class CloseClickListener2 implements View.OnClickListener {

    private final ViewImageWindow window;

    public CloseClickListener2(ViewImageWindow window) {
        this.window = window;
    }

    @Override
    public void onClick(View v) {
        window.dismiss();
    }
}
