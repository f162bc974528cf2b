package com.zenbevio.secure.widget;

import android.content.Context;
import android.widget.EditText;

import com.zenbevio.secure.proxy.PayProxy;

/**
 * Input field of the kit; reports its edits to the page's proxy.
 */
public class InputEditText extends EditText {

	protected PayProxy mProxy;

	public InputEditText(Context context) {
		super(context);
	}

	public void setProxy(PayProxy proxy) {
		mProxy = proxy;
	}

}
