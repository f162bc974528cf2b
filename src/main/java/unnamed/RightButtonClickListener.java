/*
 * Click handler for the right button of a two-button dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

/**
 * 双按钮对话框的右按钮：先关闭对话框，再把点击交给调用方的监听（可为空）。
 */
public class RightButtonClickListener implements View.OnClickListener {

    private final View.OnClickListener listener;
    private final Dialog dialog;

    public RightButtonClickListener(View.OnClickListener listener, Dialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Dismissing comes first, so the dialog closes even when no listener was given.
        dialog.dismiss();
        if (listener != null) {
            listener.onClick(v);
        }
    }
}
