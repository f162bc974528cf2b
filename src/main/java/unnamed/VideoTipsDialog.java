/*
 * A tips dialog whose layout is inflated in onCreate. It can override the default title and button
 * text, and one flag controls both back-key and outside-touch cancelling. Callers attach the OK
 * listener, set the message and read the close-tips checkbox. Those views exist only after
 * onCreate, so these calls must come after show().
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.rennevel.aldalor.netauction.R;

public class VideoTipsDialog extends Dialog {
	private Button okButton;
	private CheckBox closeTipsCheckBox;
	private TextView titleView;
	private TextView messageView;
	private String title;
	private String okText;
	private boolean cancelable;

	public VideoTipsDialog(Context context, String title, String okText, boolean cancelable) {
		super(context, R.style.dialog);
		this.title = title;
		this.okText = okText;
		this.cancelable = cancelable;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_video_ql_tips);
		initViews();

		setCanceledOnTouchOutside(cancelable);
		setCancelable(cancelable);
	}

	private void initViews() {
		okButton = (Button) findViewById(R.id.ok_btn);
		closeTipsCheckBox = (CheckBox) findViewById(R.id.cb_close_tips);
		titleView = (TextView) findViewById(R.id.dialog_title);
		messageView = (TextView) findViewById(R.id.dialog_msg);
		// An empty title or button text keeps the text defined in the layout.
		if (!TextUtils.isEmpty(title)) {
			titleView.setText(title);
		}
		if (!TextUtils.isEmpty(okText)) {
			okButton.setText(okText);
		}
	}

	public void adjustDialogWidth() {
		final WindowManager.LayoutParams params = getWindow().getAttributes();
		// Three quarters of the app context's screen width, with integer division first: 1080
		// gives 270 * 3 = 810, and 1081 also gives 810.
		params.width = (ScreenUtils.getScreenWidth(AppGlobals.getContext()) / 4) * 3;
		getWindow().setAttributes(params);
	}

	public void setOkListener(View.OnClickListener listener) {
		okButton.setOnClickListener(listener);
	}

	public void setMessage(SpannableStringBuilder msg) {
		messageView.setText(msg);
	}

	/**
	 * Callers read its checked state to decide whether to hide the tips later.
	 */
	public CheckBox getCloseTipsCheckBox() {
		return closeTipsCheckBox;
	}

}
