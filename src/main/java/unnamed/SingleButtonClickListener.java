/*
 * Keeps the dialog and the caller's listener from construction. On each click the dialog is
 * dismissed first, and then the listener, if any, gets the same clicked view.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

/**
 * 单按钮对话框的按钮：先关闭对话框，再把点击交给调用方的监听（可为空）。
 */
public class SingleButtonClickListener implements View.OnClickListener {

    private final Dialog dialog;
    private final View.OnClickListener listener;

    public SingleButtonClickListener(Dialog dialog, View.OnClickListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (listener != null) {
            listener.onClick(v);
        }
    }
}
