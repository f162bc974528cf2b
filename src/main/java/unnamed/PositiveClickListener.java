/*
 * Adapts a dialog builder's positive-button listener to a plain view click, so a custom button
 * view can report its click as if the dialog's own positive button had been pressed.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import com.aldalor.netauction.core.widget.CustomDialog;

/**
 * CustomDialog.Builder 的确定按钮：把点击交给 Builder 设置的 positiveListener。
 */
public class PositiveClickListener implements View.OnClickListener {

    private final DialogInterface.OnClickListener listener;
    private final Dialog dialog;

    public PositiveClickListener(CustomDialog.Builder builder, Dialog dialog) {
        // The listener is read once, here, so the builder must already hold it; one set on the
        // builder later is not seen by this instance.
        this.listener = CustomDialog.Builder.getPositiveListener(builder);
        this.dialog = dialog;
    }

    public PositiveClickListener(com.rennevel.aldalor.netauction.weight.CustomDialog.Builder builder, Dialog dialog) {
        this.listener = com.rennevel.aldalor.netauction.weight.CustomDialog.Builder.getPositiveListener(builder);
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Passes BUTTON_POSITIVE as the which argument so the listener can tell this click from
        // other buttons; the dialog is not dismissed here.
        listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
    }
}
