/*
 * Vertical, centred placeholder showing a fixed image above a gray monospace caption whose text
 * setText changes. Only the code constructor exists, so the view is created from code rather than
 * inflated from XML.
 */
package com.rennevel.aldalor.netauction.weight;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennevel.aldalor.netauction.R;

public class EmptyView extends LinearLayout {

	private TextView textView;

	public EmptyView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);

		ImageView image = new ImageView(context);
		image.setImageResource(R.drawable.empty_ic);
		image.setBackgroundResource(android.R.color.transparent);
		addView(image);

		textView = new TextView(context);
		textView.setGravity(Gravity.CENTER);
		// The top padding of 20 is in pixels, while the text size of 15 is in scaled sp units.
		textView.setPadding(0, 20, 0, 0);
		textView.setTypeface(Typeface.MONOSPACE);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		textView.setTextColor(getResources().getColor(
				android.R.color.darker_gray));
		addView(textView);
	}

	public void setText(String str) {
		textView.setText(str);
	}
}
