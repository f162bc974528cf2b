package com.zenbevio.secure.widget;

import com.zenbevio.secure.widget.dialog.BaseDialog;
import com.zenbevio.secure.widget.dialog.MessageDialog;

/**
 * Drops the tip dialog from the HelpTextView once it is closed.
 */
class HelpMessageCallback implements MessageDialog.MessageCallback {

	private HelpTextView view;

	HelpMessageCallback(HelpTextView view) {
		this.view = view;
	}

	@Override
	public void onDismiss(BaseDialog dialog) {
		view.setBaseDialog(null);
	}

}
