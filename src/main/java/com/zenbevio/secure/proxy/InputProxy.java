package com.zenbevio.secure.proxy;

import android.content.Context;
import android.view.View;

import com.zenbevio.secure.util.TextFormatter;

import java.util.ArrayList;

/**
 * Controller of a page with card and ID input. Field keys of onFieldBlur: "cardno", "idno",
 * "idnovalid", "authcode".
 */
public abstract class InputProxy extends PayProxy {

	public boolean cardNoFocused = false;

	private boolean introShown = false;
	private ArrayList<String> supportBankItems;

	public InputProxy(Context context, ArrayList<String> supportBankItems) {
		super(context);
		this.supportBankItems = supportBankItems;
	}

	/**
	 * Names of the banks this page accepts.
	 */
	public ArrayList<String> getSupportBankItems() {
		return supportBankItems;
	}

	public void setIntroShown(boolean introShown) {
		this.introShown = introShown;
	}

	public abstract void onFocusChange(View v, boolean hasFocus);

	public abstract void onFieldBlur(String field);

	public abstract void onEditorDone();

	/**
	 * @param isIdNo true for the ID number field
	 */
	public abstract void onTextChanged(String text, boolean isIdNo);

	public abstract void onAfterTextChanged();

	public abstract void onTextFormatted(TextFormatter.SelectionText text);

	/**
	 * A bank was picked in the bank dialog.
	 */
	public abstract void onBankSelected(Object bank, boolean credit);

}
