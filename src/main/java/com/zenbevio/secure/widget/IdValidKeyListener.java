/*
 * Limits the validity-date field to the ten digits, and its number input type asks the system for
 * a numeric keyboard.
 */
package com.zenbevio.secure.widget;

import android.text.InputType;
import android.text.method.NumberKeyListener;

/**
 * Digits only: the validity date is typed as yyyyMMdd.
 */
class IdValidKeyListener extends NumberKeyListener {

	private static final char[] ACCEPTED = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};

	IdValidKeyListener(IDValidEdit editText) {
	}

	@Override
	protected char[] getAcceptedChars() {
		return ACCEPTED;
	}

	@Override
	public int getInputType() {
		return InputType.TYPE_CLASS_NUMBER;
	}

}
