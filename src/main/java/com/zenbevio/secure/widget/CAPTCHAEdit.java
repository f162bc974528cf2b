/*
 * SMS code field that forwards focus changes and edits to the proxy. Losing focus reports field
 * "authcode", and any non-empty text reports input change 2.
 */
package com.zenbevio.secure.widget;

import android.content.Context;
import android.text.Editable;
import android.view.View;

import com.zenbevio.secure.proxy.InputProxy;
import com.zenbevio.secure.util.SimpleTextWatcher;

public class CAPTCHAEdit extends InputSmsEditText {

	public CAPTCHAEdit(Context context) {
		super(context);
		init();
	}

	private void init() {
		setOnFocusChangeListener(new CaptchaFocusListener());
		addTextChangedListener(new CaptchaTextWatcher(this));
	}

	class CaptchaFocusListener implements OnFocusChangeListener {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// Focus events are forwarded only when the proxy is an InputProxy; any other proxy
			// type, or null, receives nothing.
			if (mProxy instanceof InputProxy) {
				((InputProxy) mProxy).onFocusChange(v, hasFocus);
				if (!hasFocus) {
					((InputProxy) mProxy).onFieldBlur("authcode");
				}
			}
		}

	}

	class CaptchaTextWatcher extends SimpleTextWatcher {

		private CAPTCHAEdit editText;

		public CaptchaTextWatcher(CAPTCHAEdit editText) {
			super();
			this.editText = editText;
		}

		@Override
		public void afterTextChanged(Editable s) {
			
			// The same InputProxy check guards the text report, which is sent with a false flag.
			if(mProxy instanceof InputProxy){
				((InputProxy) mProxy).onTextChanged(s.toString(), false);
			}
			
			// onInputChanged(2) fires only while the field has text, so clearing the field sends
			// no input-change call.
			if(editText.length() > 0){
			    mProxy.onInputChanged(2);
			}
		}
	}
}
