/*
 * Confirm dialog with a title, a message, and OK and cancel buttons. The constructor only stores
 * the texts, and onCreate applies them once the layout is set. Cancel logs the click and dismisses
 * unless setCancelListener replaces that handler. OK has no handler until setOkListener is called,
 * and tapping outside closes the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennevel.aldalor.R;

public class TipsDialog extends Dialog {
    private TextView titleText;
    private TextView messageText;
    private Button okButton;
    private Button cancelButton;
    private String title;
    private String message;
    private String okText;
    private String cancelText;

    private LinearLayout rootLayout;

    public TipsDialog(Context context, String title, String message) {
        this(context, title, message, "", "");
    }

    public TipsDialog(Context context, String title, String message,
            String okText, String cancelText) {
        super(context, R.style.dialog);

        this.title = title;
        this.message = message;
        this.okText = okText;
        this.cancelText = cancelText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_tips);
        // Views can be found only after setContentView, and setupCancelButton needs the cancel
        // button that bindViews found.
        bindViews();
        setupCancelButton();
        this.setCanceledOnTouchOutside(true);
    }

    private void bindViews() {
        rootLayout = (LinearLayout) findViewById(R.layout.dialog_tips);
        okButton = (Button) findViewById(R.id.ok_btn);
        cancelButton = (Button) findViewById(R.id.cancle_btn);
        titleText = (TextView) findViewById(R.id.dialog_title);
        messageText = (TextView) findViewById(R.id.dialog_msg);

        titleText.setText(title);
        messageText.setText(message);

        // Empty or null texts, as the three-argument constructor passes, keep the layout's own
        // button labels.
        if (!TextUtils.isEmpty(okText)) {
            okButton.setText(okText);
        }

        if (!TextUtils.isEmpty(cancelText)) {
            cancelButton.setText(cancelText);
        }
    }

    public void resizeWidth() {
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        // Divides before multiplying: a 720 px screen gives 720/4*3 = 540 px.
        lp.width = ScreenUtils.getScreenWidth(AppContext.getContext()) / 4 * 3;
        this.getWindow().setAttributes(lp);
    }

    private void setupCancelButton() {
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                dismiss();
            }
        });
    }

    /**
     * Both listener setters use buttons found in onCreate, so they work only after the dialog has
     * been created, for example by show; an earlier call throws a NullPointerException.
     */
    public void setOkListener(View.OnClickListener okListener) {
        okButton.setOnClickListener(okListener);
    }

    public void setCancelListener(View.OnClickListener cancelListener) {
        // Replaces the default dismissing handler, so this listener must dismiss on its own if the
        // dialog should close.
        cancelButton.setOnClickListener(cancelListener);
    }
}
