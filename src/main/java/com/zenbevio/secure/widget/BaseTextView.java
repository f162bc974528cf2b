/*
 * TextView base that holds a PayProxy for subclasses and offers its text with the spaces removed.
 */
package com.zenbevio.secure.widget;

import android.content.Context;
import android.widget.TextView;

import com.zenbevio.secure.proxy.PayProxy;

public class BaseTextView extends TextView {

	protected PayProxy mProxy;

	public BaseTextView(Context context) {
		super(context);
	}

	public void setProxy(PayProxy proxy) {
		mProxy = proxy;
	}

	/**
	 * Only space characters are removed, so "6222 0000" becomes "62220000"; a null text gives
	 * null.
	 */
	public String toStringWithoutBlank() {
		CharSequence cs = getText();
		if (cs == null || cs.length() < 0) {
			return null;
		}
		return cs.toString().replace(" ", "");
	}

}
