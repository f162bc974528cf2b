package com.zenbevio.secure.widget;

import android.text.Editable;

import com.zenbevio.secure.util.SimpleTextWatcher;

/**
 * Redraws the code cells on every edit and tells the listener once all cells are filled.
 */
class AuthCodeTextWatcher extends SimpleTextWatcher {

	private AuthCodeEditView view;

	AuthCodeTextWatcher(AuthCodeEditView view) {
		this.view = view;
	}

	@Override
	public void afterTextChanged(Editable s) {
		view.invalidate();
		int full = view.mMaxLength * (view.mMaxLine > 0 ? view.mMaxLine : 1);
		if (s.length() >= full && view.mListener != null) {
			view.mListener.OnAction();
		}
	}

}
