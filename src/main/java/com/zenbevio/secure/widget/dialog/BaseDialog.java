/*
 * Builds every dialog of the kit in code: a white vertical root holding a title line and a content
 * column that subclasses fill. The title starts hidden and appears once title() is given a
 * non-null text. dp() converts layout sizes to pixels for this and each subclass.
 */
package com.zenbevio.secure.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Dialog of the kit: a title line (hidden until {@link #title(String)}) above the content that a
 * subclass adds to {@link #content}.
 */
public class BaseDialog extends Dialog {

	protected LinearLayout content;
	private TextView titleView;

	public BaseDialog(Context context) {
		super(context);
		// This must come before setContentView, because the platform rejects window features
		// requested after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);

		int padding = dp(16);
		titleView = new TextView(context);
		titleView.setTextSize(18F);
		titleView.setTypeface(Typeface.DEFAULT_BOLD);
		titleView.setGravity(Gravity.CENTER);
		titleView.setPadding(padding, padding, padding, 0);
		// GONE rather than INVISIBLE, so an untitled dialog reserves no space for the title.
		titleView.setVisibility(View.GONE);
		root.addView(titleView);

		content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		setContentView(root);
	}

	public BaseDialog title(String title) {
		titleView.setText(title);
		// Only null hides the title again; an empty string keeps it visible with no text.
		titleView.setVisibility(title == null ? View.GONE : View.VISIBLE);
		return this;
	}

	protected int dp(int value) {
		// Adding 0.5 before the cast rounds to the nearest pixel: dp(1) at density 1.5 gives 1.5 +
		// 0.5 = 2.0, so 2 pixels rather than 1.
		return (int) (value * getContext().getResources().getDisplayMetrics().density + 0.5F);
	}

}
