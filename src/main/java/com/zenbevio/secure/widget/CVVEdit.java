/*
 * CVV field whose watcher passes each edit to the proxy, first the Editable to onFieldChanged and
 * then onInputChanged(1). Nothing is sent while no proxy is set.
 */
package com.zenbevio.secure.widget;

import android.content.Context;
import android.text.Editable;

import com.zenbevio.secure.util.SimpleTextWatcher;

public class CVVEdit extends InputEditText {

	public CVVEdit(Context context) {
		super(context);
		init();
	}

	private void init() {
		addTextChangedListener(new CvvTextWatcher());
	}

	class CvvTextWatcher extends SimpleTextWatcher {

		@Override
		public void afterTextChanged(Editable s) {

			if (mProxy != null) {
				mProxy.onFieldChanged(s);
				mProxy.onInputChanged(1);
			}

		}
	}

}
