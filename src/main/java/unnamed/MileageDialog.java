/*
 * Builds a white vertical layout in code: a centred prompt, a number-only field, and a row where
 * skip and confirm share the width equally. The dialog neither saves nor dismisses by itself.
 * Callers set both click listeners and read the trimmed input through getMileageText.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 拍摄里程表后输入表显里程（公里）的对话框：“确定”保存，“跳过”不保存。
 */
public class MileageDialog extends Dialog {

    private final EditText mileageEdit;
    private final Button okButton;
    private final Button cancelButton;

    /**
     * theme is passed on to Dialog, so the caller chooses the window style.
     */
    public MileageDialog(Context context, int theme) {
        super(context, theme);
        int padding = AppUtils.dpToPx(context.getResources(), 16);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        layout.setBackgroundColor(0xFFFFFFFF);

        TextView title = new TextView(context);
        title.setText("请输入表显里程（公里）");
        title.setGravity(Gravity.CENTER);
        layout.addView(title);

        mileageEdit = new EditText(context);
        // A plain number class gives a numeric keyboard that accepts digits only, with no sign or
        // decimal point.
        mileageEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        layout.addView(mileageEdit);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        cancelButton = new Button(context);
        cancelButton.setText("跳过");
        okButton = new Button(context);
        okButton.setText("确定");
        // Width 0 with weight 1 on both buttons splits the row in half. Skip is added first, so it
        // sits on the left.
        buttons.addView(cancelButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(okButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        layout.addView(buttons);

        setContentView(layout);
    }

    public void setMileageText(String mileage) {
        mileageEdit.setText(mileage);
        // The cursor moves to the end of a preset value so typing continues it. For null the
        // selection step is skipped.
        if (mileage != null) {
            mileageEdit.setSelection(mileageEdit.length());
        }
    }

    public String getMileageText() {
        // Returns an empty string when nothing was typed, so callers need to check for that before
        // parsing a number.
        return mileageEdit.getText().toString().trim();
    }

    public void setOkListener(View.OnClickListener listener) {
        okButton.setOnClickListener(listener);
    }

    public void setCancelListener(View.OnClickListener listener) {
        cancelButton.setOnClickListener(listener);
    }
}
