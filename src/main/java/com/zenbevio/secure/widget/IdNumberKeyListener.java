package com.zenbevio.secure.widget;

import android.text.InputType;
import android.text.Spanned;
import android.text.method.NumberKeyListener;

/**
 * Digits, plus X as the check character (the 18th place only).
 */
class IdNumberKeyListener extends NumberKeyListener {

	private static final char[] ACCEPTED = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'x', 'X'};

	private static final int LAST_PLACE = 17;

	IdNumberKeyListener(IDNumberEdit editText) {
	}

	@Override
	protected char[] getAcceptedChars() {
		return ACCEPTED;
	}

	@Override
	public int getInputType() {
		return InputType.TYPE_CLASS_TEXT;
	}

	/**
	 * Drops an X that would not land on the 18th place of the field.
	 */
	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		CharSequence filtered = super.filter(source, start, end, dest, dstart, dend);
		CharSequence input = filtered != null ? filtered : source.subSequence(start, end);
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < input.length(); i++) {
			char c = input.charAt(i);
			if ((c == 'x' || c == 'X') && dstart + i != LAST_PLACE) {
				continue;
			}
			out.append(c);
		}
		return out.length() == input.length() ? filtered : out;
	}

}
