package com.zenbevio.secure.widget;

import com.zenbevio.secure.widget.dialog.BaseDialog;
import com.zenbevio.secure.widget.dialog.MessageDialog;

/**
 * Drops the tip dialog from the IDInfoImageView once it is closed.
 */
class IdInfoMessageCallback implements MessageDialog.MessageCallback {

	private IDInfoImageView view;

	IdInfoMessageCallback(IDInfoImageView view) {
		this.view = view;
	}

	@Override
	public void onDismiss(BaseDialog dialog) {
		view.setBaseDialog(null);
	}

}
