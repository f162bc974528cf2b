package com.zenbevio.secure.proxy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;

/**
 * Controller of one pay page. The kit's input widgets hold it and report their edits to it; the
 * page decides what an edit means (e.g. enabling its confirm button).
 */
public abstract class PayProxy {

	public Context context;

	public PayProxy(Context context) {
		this.context = context;
	}

	public void startActivity(Intent intent) {
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * A field's text changed (CVV).
	 */
	public abstract void onFieldChanged(Editable s);

	/**
	 * A field's text changed (ID validity).
	 */
	public abstract void onEditableChanged(Editable s);

	/**
	 * Some input changed; 1 for the card/ID fields, 2 for the SMS code.
	 */
	public abstract void onInputChanged(int type);

}
