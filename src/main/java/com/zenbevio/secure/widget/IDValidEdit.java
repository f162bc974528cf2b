/*
 * Single-line field for the ID validity value, capped at 8 characters, that uses its own key
 * listener. It forwards focus changes to the InputProxy and reports a blur for field "idnovalid".
 * On each edit it sends the text, then the Editable, then input change 1.
 */
package com.zenbevio.secure.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.view.View;

import com.zenbevio.secure.proxy.InputProxy;
import com.zenbevio.secure.util.SimpleTextWatcher;

public class IDValidEdit extends InputEditText {
	public IDValidEdit(Context context) {
		super(context);
		init();
	}
	private void init() {
		setSingleLine(true);
		setOnFocusChangeListener(new IdValidFocusListener());
		addTextChangedListener(new IdValidTextWatcher(this));
		// The key listener is given this field, presumably so it can act on the field directly.
		setKeyListener(new IdValidKeyListener(this));
        //限制长度
        setFilters(new InputFilter[] {new InputFilter.LengthFilter(8)});
	}

	class IdValidFocusListener implements OnFocusChangeListener {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			((InputProxy) mProxy).onFocusChange(v, hasFocus);
			if (!hasFocus) {
				//失去焦点
				((InputProxy) mProxy).onFieldBlur("idnovalid");
			}
		}

	}
	
	class IdValidTextWatcher extends SimpleTextWatcher {
		
		private IDValidEdit editText;
		
		public IdValidTextWatcher(IDValidEdit editText) {
			super();
			this.editText =editText;
		}

		@Override
		public void afterTextChanged(Editable s) {
			
			// Only the text report checks for InputProxy; the two calls after it go to whatever
			// PayProxy is set.
			if(mProxy instanceof InputProxy){
				((InputProxy) mProxy).onTextChanged(s.toString(), false);
			}
			
			// The Editable itself is passed here, after the plain string has been reported above.
			mProxy.onEditableChanged(s);
			mProxy.onInputChanged(1);
			
		}
	}
}
