/*
 * Builds its layout in code: a centered title, a numeric password field capped at 6 characters
 * with a hint chosen by passwordKind, and equal-width cancel and confirm buttons. Only
 * show(listener) gives the confirm button a click handler, so plain show leaves confirmation
 * without one.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 输入密码确认提现/支付的对话框：输入 6 位数字密码后“确定”把业务类型、业务 id 和密码交给监听者。
 * passwordKind 为 1 时要支付密码，否则要登录密码。
 */
public class PayPasswordDialog extends Dialog {

    public interface OnPasswordConfirmedListener {
        void onPasswordConfirmed(String type, String id, String password);
    }

    /**
     * Business type, passed on as a string when the password is confirmed.
     */
    private final int type;
    private final String id;
    private final EditText passwordEdit;
    private final Button okButton;

    public PayPasswordDialog(Context context, String title, int type, int passwordKind, String id) {
        super(context);
        this.type = type;
        this.id = id;
        int padding = AppUtils.dpToPx(context.getResources(), 16);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);

        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setGravity(Gravity.CENTER);
        layout.addView(titleView);

        passwordEdit = new EditText(context);
        // The number input with the password variation masks the digits, and the length filter
        // stops input after 6 characters.
        passwordEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        passwordEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        passwordEdit.setHint(passwordKind == 1 ? "请输入支付密码" : "请输入登录密码");
        layout.addView(passwordEdit);

        LinearLayout buttons = new LinearLayout(context);
        Button cancelButton = new Button(context);
        cancelButton.setText("取消");
        okButton = new Button(context);
        okButton.setText("确定");
        // A zero width with weight 1 for both buttons splits the row equally.
        buttons.addView(cancelButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(okButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        layout.addView(buttons);
        setContentView(layout);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void show(final OnPasswordConfirmedListener listener) {
        // The handler is replaced on every call, so the most recent listener is the one that
        // receives the password.
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String password = passwordEdit.getText().toString();
                // Shorter input is rejected with a message and the dialog stays open; the filter
                // already blocks longer input.
                if (password.length() != 6) {
                    ToastHelper.showToast("请输入6位数字密码", getContext());
                    return;
                }
                // The dialog is dismissed before the listener runs.
                dismiss();
                // type is sent as its decimal string; for example, 2 becomes "2".
                listener.onPasswordConfirmed(String.valueOf(type), id, password);
            }
        });
        show();
    }
}
