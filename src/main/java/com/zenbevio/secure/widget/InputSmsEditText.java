package com.zenbevio.secure.widget;

import android.content.Context;
import android.text.InputType;

/**
 * Field for an SMS verification code: digits only.
 */
public class InputSmsEditText extends InputEditText {

	public InputSmsEditText(Context context) {
		super(context);
		setSingleLine(true);
		setInputType(InputType.TYPE_CLASS_NUMBER);
	}

}
