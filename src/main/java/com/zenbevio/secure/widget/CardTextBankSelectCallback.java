package com.zenbevio.secure.widget;

import com.zenbevio.secure.proxy.InputProxy;
import com.zenbevio.secure.widget.dialog.BankSelectDialog;

/**
 * Shows the picked bank in the text view and hands it to the page.
 */
class CardTextBankSelectCallback implements BankSelectDialog.BankSelectCallback {

	private ChooseBankCardTextView view;

	CardTextBankSelectCallback(ChooseBankCardTextView view) {
		this.view = view;
	}

	@Override
	public void onBankSelected(Object bank, boolean credit) {
		view.setText(String.valueOf(bank));
		((InputProxy) view.mProxy).onBankSelected(bank, credit);
	}

}
