/*
 * Card-number field that reports focus changes, editor actions and every edit to the proxy held in
 * mProxy, cast to InputProxy on each use. After each change it rewrites its own text and cursor
 * through TextFormatter. The proxy must be an InputProxy before the field gets focus or input.
 */
package com.zenbevio.secure.widget;

import android.content.Context;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.zenbevio.secure.proxy.InputProxy;
import com.zenbevio.secure.util.SimpleTextWatcher;
import com.zenbevio.secure.util.TextFormatter;

public class BankCardNoEdit extends InputEditText {

	public BankCardNoEdit(Context context) {
		super(context);
		init();
	}

	private void init() {
		setOnFocusChangeListener(new FocusChangeListener());
		addTextChangedListener(new CardNoTextWatcher(this));
		setOnEditorActionListener(new EditorActionListener());
	}

	class FocusChangeListener implements OnFocusChangeListener {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			((InputProxy)mProxy).onFocusChange(v, hasFocus);

			// The focus state is mirrored into the proxy's cardNoFocused flag, and losing focus
			// also reports a blur for field "cardno".
			if (hasFocus) {
				((InputProxy)mProxy).cardNoFocused=true;
			} else {
				((InputProxy)mProxy).cardNoFocused=false;
				((InputProxy)mProxy).onFieldBlur("cardno");
			}

		}

	}

	class EditorActionListener implements OnEditorActionListener {

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			boolean handled = false;

			// DONE and NEXT both call onEditorDone, but only DONE is marked as handled, so NEXT
			// still lets the system move focus onward.
			if (EditorInfo.IME_ACTION_DONE == actionId) {
				((InputProxy) mProxy).onEditorDone();
				handled = true;
			} else if (EditorInfo.IME_ACTION_NEXT == actionId) {
				((InputProxy) mProxy).onEditorDone();
			}
			return handled;
		}
	}

	class CardNoTextWatcher extends SimpleTextWatcher {

		private BankCardNoEdit editText;

		public CardNoTextWatcher(BankCardNoEdit editText) {
			super();
			this.editText = editText;
		}

		@Override
		public void afterTextChanged(Editable s) {

            // The watcher detaches itself while it replaces the text, so its own setText does not
            // call back into afterTextChanged; it is re-added afterwards.
            editText.removeTextChangedListener(this);

            ((InputProxy) mProxy).onTextChanged(
					s.toString(), false);

			// The formatter is given the raw text and the current cursor, and it fills in the
			// formatted text and the adjusted cursor position.
			TextFormatter.SelectionText formatText = new TextFormatter.SelectionText(s.toString(),
					editText.getSelectionStart());

			TextFormatter.format(formatText);

			editText.setText(formatText.text);
			editText.setSelection(formatText.cursor);

            editText.addTextChangedListener(this);

			((InputProxy) mProxy).onAfterTextChanged();
		}
	}
}
