/*
 * Adds or strips the "万元" unit on the annual income field as focus changes, then forwards the
 * event to the field's own focus handling.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.rennevel.aldalor.netauction.ui.finance.individual.ApplyCreditActivity;

/**
 * 年收入输入框：获得焦点时去掉单位便于修改，失去焦点时在数字后补上“万元”。
 * 仍交给输入框自己处理清除图标。
 */
public class CreditFocusListener implements View.OnFocusChangeListener {

    private static final String UNIT = "万元";

    private final ApplyCreditActivity activity;

    public CreditFocusListener(ApplyCreditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The text is trimmed before checking, so trailing spaces after the unit do not block its
        // removal.
        String text = activity.annualIncome.getText().toString().trim();
        if (hasFocus) {
            if (text.endsWith(UNIT)) {
                // Example: "12万元" becomes "12" on focus, and the cursor moves to the end.
                activity.annualIncome.setText(text.substring(0, text.length() - UNIT.length()));
                activity.annualIncome.setSelection(activity.annualIncome.getText().length());
            }
        } else if (!TextUtils.isEmpty(text) && !text.endsWith(UNIT)) {
            activity.annualIncome.setText(text + UNIT);
        }
        // Forwarded after the text change, so the field's own handling sees the updated text.
        activity.annualIncome.onFocusChange(v, hasFocus);
    }
}
