package com.zenbevio.secure.widget;

import com.zenbevio.secure.widget.dialog.BaseDialog;
import com.zenbevio.secure.widget.dialog.MessageDialog;

/**
 * Drops the tip dialog from the BasePayInfoTipImageView once it is closed.
 */
class PayInfoTipMessageCallback implements MessageDialog.MessageCallback {

	private BasePayInfoTipImageView view;

	PayInfoTipMessageCallback(BasePayInfoTipImageView view) {
		this.view = view;
	}

	@Override
	public void onDismiss(BaseDialog dialog) {
		view.setBaseDialog(null);
	}

}
