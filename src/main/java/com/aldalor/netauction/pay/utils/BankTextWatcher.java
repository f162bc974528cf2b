/*
 * Reformats the text on each edit in afterTextChanged through format, then moves the cursor by
 * counting non-space characters, using a flag to stop the nested callback that its own rewrite
 * causes.
 */
package com.aldalor.netauction.pay.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 银行卡号输入：每4位数字插入一个空格（如"6222 0212 3456 7890"），光标保持在原来的数字之后。
 * 子类可覆写onTextChanged，需先调用super。
 */
public class BankTextWatcher implements TextWatcher {

    private final EditText editText;
    /**
     * True only while afterTextChanged rewrites the text, so the callback that s.replace fires on
     * this same watcher returns at once.
     */
    private boolean formatting;

    public BankTextWatcher(EditText editText) {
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
        if (formatting) {
            return;
        }
        String text = s.toString();
        String formatted = format(text);
        if (formatted.equals(text)) {
            return;
        }
        // 光标前的数字个数在格式化前后不变，据此换算新的光标位置
        int cursor = editText.getSelectionEnd();
        int digitsBeforeCursor = 0;
        // A selection end of -1 (no cursor) counts nothing, so the cursor ends up at the start.
        for (int i = 0; i < Math.min(cursor, text.length()); i++) {
            if (text.charAt(i) != ' ') {
                digitsBeforeCursor++;
            }
        }
        formatting = true;
        s.replace(0, s.length(), formatted);
        formatting = false;
        int newCursor = 0;
        int digits = 0;
        // Example: typing "3" after "6222 0212" gives "6222 02123" with the cursor at 10 and 9
        // digits before it; the formatted text is "6222 0212 3", and walking to the 9th non-space
        // stops at index 11.
        while (newCursor < formatted.length() && digits < digitsBeforeCursor) {
            if (formatted.charAt(newCursor) != ' ') {
                digits++;
            }
            newCursor++;
        }
        // Clamped because setSelection throws for an index past the end of the current text.
        editText.setSelection(Math.min(newCursor, editText.getText().length()));
    }

    private static String format(String text) {
        String digits = text.replace(" ", "");
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            // Only spaces are removed, so any other character counts toward a group; "1234567890"
            // becomes "1234 5678 90".
            if (i > 0 && i % 4 == 0) {
                builder.append(' ');
            }
            builder.append(digits.charAt(i));
        }
        return builder.toString();
    }
}
