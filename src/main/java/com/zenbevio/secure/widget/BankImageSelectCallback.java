package com.zenbevio.secure.widget;

import com.zenbevio.secure.proxy.InputProxy;
import com.zenbevio.secure.widget.dialog.BankSelectDialog;

/**
 * Hands the bank picked from the bank icon to the page.
 */
class BankImageSelectCallback implements BankSelectDialog.BankSelectCallback {

	private ChooseBankImageView view;

	BankImageSelectCallback(ChooseBankImageView view) {
		this.view = view;
	}

	@Override
	public void onBankSelected(Object bank, boolean credit) {
		((InputProxy) view.mProxy).onBankSelected(bank, credit);
	}

}
