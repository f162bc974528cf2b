/*
 * Edit text that rolls back any edit whose new text is judged to hold disallowed characters,
 * judged by comparing encoded byte lengths with char counts. beforeTextChanged snapshots the text
 * into previousText; onTextChanged tests the new text and, on rejection, restores the snapshot,
 * moves the cursor to its end, logs and shows a toast.
 */
package com.rennevel.aldalor.core.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import unnamed.AppGlobals;
import unnamed.Logger;
import unnamed.ToastUtil;

public class CheckedEditText extends AppCompatEditText {
    /**
     * Text captured just before each change; onTextChanged relies on beforeTextChanged having set
     * it first.
     */
    private String previousText;
    public CheckedEditText(Context context) {
        this(context,null);
    }

    public CheckedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTextWatcher();
    }

    public void initTextWatcher(){

        this.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
              previousText = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The cursor goes to the end of the restored text; if setSelection finds that
                // position out of range, the exception is caught and only logged.
                int selection = previousText.length();
                if((s.toString().getBytes().length - previousText.getBytes().length) == 4 && (s.length() - previousText.length()) == 1
                        || containsIllegalChar(s)){
                    setText(previousText);
                    try {
                        setSelection(selection);
                    }catch (IndexOutOfBoundsException e){
                        Logger.error("CheckedEditText",e.toString());
                    }

                    Logger.error("CheckedEditText","charLength is 4 Ilegal char = "+s);
                    ToastUtil.show("您输入了非法字符，请重新输入", AppGlobals.getContext());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Compares the summed byte length of each char, encoded one at a time, with the byte length of
     * the whole string; a char encoding to four bytes, or any mismatch, counts as illegal. For
     * "abc", 3 bytes equal 3 chars, so it returns early; for "中", one 3-byte char totals 3,
     * matching the whole, so false.
     */
    private boolean containsIllegalChar(CharSequence s){
        int total = 0 ;
        int lenght = s.toString().getBytes().length;
        if(s.toString().getBytes().length == s.length()){
            Logger.debug("CheckedEditText","char is english word");
            return false;
        }
        for(int i= 0 ;i<s.length();i++){
            int charLength = (s.charAt(i)+"").getBytes().length;
            total += charLength;
            if(charLength == 4){
                Logger.debug("CheckedEditText","charLength is 4 Ilegal");
                return true;
            }
        }
        if(total != lenght){
           return true;
        }
        return false;
    }
}
