/*
 * Shows a message with an optional picture above it and one closing button, all added to the base
 * dialog's content column. Whatever closes the dialog, the dismiss listener reports the dialog to
 * its callback, so the view that opened it can drop its reference. The static show methods build
 * and display the dialog in one step.
 */
package com.zenbevio.secure.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbevio.secure.widget.ButtonBright;

/**
 * A message with an optional picture and one button that closes it.
 */
public class MessageDialog extends BaseDialog {

	/**
	 * Told when the dialog is gone, so the owner can drop its reference.
	 */
	public interface MessageCallback {
		void onDismiss(BaseDialog dialog);
	}

	public MessageDialog(Context context, String message, String buttonText, final MessageCallback callback,
			Drawable image) {
		super(context);
		int padding = dp(16);

		// With no image, no ImageView is added, so the message sits directly under the title.
		if (image != null) {
			ImageView imageView = new ImageView(context);
			imageView.setImageDrawable(image);
			imageView.setAdjustViewBounds(true);
			imageView.setPadding(padding, padding, padding, 0);
			content.addView(imageView);
		}

		TextView messageView = new TextView(context);
		messageView.setText(message);
		messageView.setTextSize(15F);
		messageView.setPadding(padding, padding, padding, padding);
		content.addView(messageView);

		LinearLayout buttons = new LinearLayout(context);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		ButtonBright button = new ButtonBright(context);
		// A null button text falls back to a default label, so the dialog always has a readable
		// button.
		button.setText(buttonText == null ? "知道了" : buttonText);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button only dismisses the dialog; the callback is reached through the
				// dismiss listener below.
				dismiss();
			}
		});
		buttons.addView(button);
		content.addView(buttons, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(48)));

		// The dismiss listener fires for any dismissal, including the back key, so the callback
		// runs on every close and not only after the button is tapped.
		setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (callback != null) {
					callback.onDismiss(MessageDialog.this);
				}
			}
		});
	}

	public static BaseDialog show(Context context, String message, String buttonText, MessageCallback callback) {
		// The picture-less variant passes a null image, which skips the image row.
		return show(context, message, buttonText, callback, null);
	}

	public static BaseDialog show(Context context, String message, String buttonText, MessageCallback callback,
			Drawable image) {
		MessageDialog dialog = new MessageDialog(context, message, buttonText, callback, image);
		dialog.show();
		return dialog;
	}

}
