/*
 * Connects the cancel button view of either CustomDialog builder class to the DialogInterface
 * listener set on that builder. The listener is fetched once in the constructor, so it must
 * already be set when this object is made. A click then calls it with the dialog and
 * BUTTON_NEGATIVE; nothing here dismisses the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import com.aldalor.netauction.core.widget.CustomDialog;

/**
 * CustomDialog.Builder 的取消按钮：把点击交给 Builder 设置的 negativeListener。
 */
public class NegativeClickListener implements View.OnClickListener {

    private final DialogInterface.OnClickListener listener;
    private final Dialog dialog;

    public NegativeClickListener(CustomDialog.Builder builder, Dialog dialog) {
        this.listener = CustomDialog.Builder.getNegativeListener(builder);
        this.dialog = dialog;
    }

    public NegativeClickListener(com.rennevel.aldalor.netauction.weight.CustomDialog.Builder builder, Dialog dialog) {
        this.listener = com.rennevel.aldalor.netauction.weight.CustomDialog.Builder.getNegativeListener(builder);
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        listener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
    }
}
