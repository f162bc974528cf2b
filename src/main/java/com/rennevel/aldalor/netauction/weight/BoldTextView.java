/*
 * Draws its text in synthetic bold by turning on fake-bold on the TextView's own paint in each of
 * the three constructors, so the effect applies whether the view is created in code or from XML,
 * with or without a default style.
 */
package com.rennevel.aldalor.netauction.weight;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

public class BoldTextView extends TextView {
	private TextPaint paint;
	
	public BoldTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		paint = getPaint();
		paint.setFakeBoldText(true);
	}

	public BoldTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = getPaint();
		paint.setFakeBoldText(true);
	}

	public BoldTextView(Context context) {
		super(context);
		paint = getPaint();
		paint.setFakeBoldText(true);
	}
}
