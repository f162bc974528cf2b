/*
 * Dismisses the dialog passed in when the close button is clicked. There are two constructors, one
 * for each CustomDialog.Builder type, so either dialog can use this listener; only the dialog is
 * kept.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.aldalor.netauction.core.widget.CustomDialog;

/**
 * CustomDialog 内容对话框右上角的关闭按钮：关闭对话框。
 */
public class CloseClickListener implements View.OnClickListener {

    private final Dialog dialog;

    public CloseClickListener(CustomDialog.Builder builder, Dialog dialog) {
        this.dialog = dialog;
    }

    public CloseClickListener(com.rennevel.aldalor.netauction.weight.CustomDialog.Builder builder, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
