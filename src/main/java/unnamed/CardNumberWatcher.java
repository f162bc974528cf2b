/*
 * Reformats the card-number field after every edit: spaces are stripped, and the digits are
 * regrouped into blocks of four. The text is rewritten only when the result differs, and the
 * cursor is moved to the end.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 银行卡号输入：每 4 位数字之间加一个空格，例如 "6222021234" 显示为 "6222 0212 34"。
 */
public class CardNumberWatcher implements TextWatcher {

    private final EditText editText;
    private boolean formatting;

    public CardNumberWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // setText below triggers afterTextChanged again. This flag makes that nested call return
        // at once instead of looping.
        if (formatting) {
            return;
        }
        String digits = s.toString().replace(" ", "");
        StringBuilder formatted = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            // With 10 characters, spaces go before index 4 and index 8. Only spaces are removed
            // first, so any other character is kept and grouped like a digit.
            if (i > 0 && i % 4 == 0) {
                formatted.append(' ');
            }
            formatted.append(digits.charAt(i));
        }
        // Text that is already formatted is left untouched, which also keeps the cursor where the
        // user put it.
        if (!formatted.toString().equals(s.toString())) {
            formatting = true;
            editText.setText(formatted);
            editText.setSelection(formatted.length());
            formatting = false;
        }
    }
}
