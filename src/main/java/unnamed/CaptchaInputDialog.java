/*
 * Builds its view in onCreate from the fields given to the constructor. Cancel always closes the
 * dialog. Confirm passes the trimmed input to the listener and leaves the dialog open, so closing
 * it is up to the listener.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.rennevel.aldalor.netauction.R;

/**
 * 运营商授权时输入图片验证码或查询密码的对话框：标题、提示、输入框，确定时把输入交给监听器，
 * 由监听器决定是否关闭。
 */
public class CaptchaInputDialog extends Dialog implements View.OnClickListener {
    private final String title;
    private final String tips;
    private final String hint;
    private final ConfirmListener listener;
    private EditText inputView;

    public CaptchaInputDialog(Context context, String title, String tips, String hint, ConfirmListener listener) {
        super(context, R.style.dialog);
        this.title = title;
        this.tips = tips;
        this.hint = hint;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_captcha_input);
        // Touching outside the dialog does not close it; only the cancel button or a dismiss call
        // does.
        setCanceledOnTouchOutside(false);
        ((TextView) findViewById(R.id.tv_captcha_title)).setText(title);
        TextView tipsView = (TextView) findViewById(R.id.tv_captcha_tips);
        tipsView.setText(tips);
        // An empty or null tips string hides the tips row, so the layout collapses instead of
        // leaving a blank line.
        tipsView.setVisibility(TextUtils.isEmpty(tips) ? View.GONE : View.VISIBLE);
        inputView = (EditText) findViewById(R.id.et_captcha_input);
        inputView.setHint(hint);
        ((Button) findViewById(R.id.btn_captcha_cancel)).setOnClickListener(this);
        ((Button) findViewById(R.id.btn_captcha_confirm)).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any click whose view is not the cancel button is treated as confirm. With no listener,
        // confirm does nothing and the dialog stays open.
        if (v.getId() == R.id.btn_captcha_cancel) {
            dismiss();
        } else if (listener != null) {
            // The input is trimmed first, so input made only of spaces reaches the listener as an
            // empty string.
            listener.onClick(v, inputView.getText().toString().trim());
        }
    }

    public interface ConfirmListener {
        void onClick(View v, String result);
    }
}
