/*
 * Single-line ID number field capped at 18 characters that uses its own key listener. Its watcher
 * reports each edit to the InputProxy and normalizes the letter x. It passes formatted text to the
 * proxy only while focused, and it always finishes with onInputChanged(1).
 */
package com.zenbevio.secure.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.view.View;

import com.zenbevio.secure.proxy.InputProxy;
import com.zenbevio.secure.util.SimpleTextWatcher;
import com.zenbevio.secure.util.TextFormatter;
import com.zenbevio.secure.util.ViewUtils;

public class IDNumberEdit extends InputEditText {

	public IDNumberEdit(Context context) {
		super(context);
		init();
	}

	private void init() {
		setSingleLine(true);
		setOnFocusChangeListener(new IdNumberFocusListener());
		addTextChangedListener(new IdNumberTextWatcher(this));
		setKeyListener(new IdNumberKeyListener(this));
        //限制长度
        setFilters(new InputFilter[] {new InputFilter.LengthFilter(18)});
	}

	class IdNumberFocusListener implements OnFocusChangeListener {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			((InputProxy) mProxy).onFocusChange(v, hasFocus);
			if (!hasFocus) {
				((InputProxy) mProxy).onFieldBlur("idno");
			}
		}

	}
	
	class IdNumberTextWatcher extends SimpleTextWatcher {
		
		private IDNumberEdit editText;
		
		public IdNumberTextWatcher(IDNumberEdit editText) {
			super();
			this.editText =editText;
		}

		@Override
		public void afterTextChanged(Editable s) {
			
			((InputProxy) mProxy).onTextChanged(s.toString(), true);
			TextFormatter.SelectionText formatText = new TextFormatter.SelectionText(
					s.toString(), editText.getSelectionStart());
			
			// A lowercase x in text shorter than 18 is stripped and the cursor moves to the end,
			// so "12x" becomes "12". The return skips the rest, but setText runs this watcher
			// again with the stripped text, which then goes down the full path.
			if(!ViewUtils.isEmpty(formatText.text) && formatText.text.contains("x") && formatText.text.length() < 18){
				String tmp = formatText.text.replaceAll("x", "");
				editText.setText(tmp);
				editText.setSelection(tmp.length());
				return;
			}
			// At full length an uppercase X is lowered. The setText call runs the watcher again
			// with text that matches neither branch, and this call then carries on with the
			// formatText built from the old text.
			if(!ViewUtils.isEmpty(formatText.text) && formatText.text.contains("X") && formatText.text.length() == 18){
                String tmp = formatText.text.replace("X", "x");
                editText.setText(tmp);
                editText.setSelection(formatText.cursor);
            }

			// Formatted text is reported only while the field has focus, so text set while another
			// field is focused is not reported here.
			if (editText.isFocused()) {
				((InputProxy) mProxy).onTextFormatted(formatText);
			}
			
			((InputProxy) mProxy).onInputChanged(1);
			
		}
	}
	
}
