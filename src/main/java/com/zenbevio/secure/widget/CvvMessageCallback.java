package com.zenbevio.secure.widget;

import com.zenbevio.secure.widget.dialog.BaseDialog;
import com.zenbevio.secure.widget.dialog.MessageDialog;

/**
 * Drops the tip dialog from the CVVStateImageView once it is closed.
 */
class CvvMessageCallback implements MessageDialog.MessageCallback {

	private CVVStateImageView view;

	CvvMessageCallback(CVVStateImageView view) {
		this.view = view;
	}

	@Override
	public void onDismiss(BaseDialog dialog) {
		view.setBaseDialog(null);
	}

}
