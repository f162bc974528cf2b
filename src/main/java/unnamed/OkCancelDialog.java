/*
 * Message dialog with a title, a scrollable message, and OK and cancel buttons, all set up in the
 * constructor. The cancel button is made visible when requested. By default it logs the click and
 * dismisses. setCancelListener always shows the button and replaces that default handler.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.rennevel.aldalor.R;

public class OkCancelDialog extends Dialog {

	/**
	 * 标题
	 */
	private TextView titleText;

	/**
	 * 提示消息
	 */
	private TextView messageText;

	private Button cancelButton;
	private Button okButton;

	/**
	 * 提示框
	 * 
	 * @param context
	 * @param defStyle
	 * @param hasCancelButton
	 */
	public OkCancelDialog(Context context, int defStyle, boolean hasCancelButton) {
		super(context, defStyle);
		// Feature 1 is Window.FEATURE_NO_TITLE; it has to be requested before setContentView, or
		// the window throws.
		requestWindowFeature(1);
		setContentView(R.layout.r_okcanceldialogview);

		titleText = (TextView) this.findViewById(R.id.dialog_title);
		messageText = (TextView) this.findViewById(R.id.dialog_message);
		cancelButton = (Button) this.findViewById(R.id.cancel);
		okButton = (Button) this.findViewById(R.id.ok);
		if (hasCancelButton) {
			cancelButton.setVisibility(View.VISIBLE);
		}
		// Default cancel handler. A later setCancelListener replaces it, and the new listener must
		// then dismiss on its own.
		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				StatService2.logViewClick(v);
				OkCancelDialog.this.dismiss();
			}
		});

		// Lets a long message scroll inside its TextView instead of being cut off.
		messageText.setMovementMethod(new ScrollingMovementMethod());
	}

	

	/**
	 * 设置确认取消监听
	 * 
	 * @param listener
	 */
	public void setCancelListener(View.OnClickListener listener) {
		cancelButton.setVisibility(View.VISIBLE);
		cancelButton.setOnClickListener(listener);
	}

	
}
