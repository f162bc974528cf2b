/*
 * A TextView whose paint draws fake-bold text, set once in its only constructor, which takes just
 * a Context.
 */
package com.rennevel.aldalor.widget;

import android.content.Context;
import android.text.TextPaint;
import android.widget.TextView;

/*
 * 粗体字
 */
public class BoldTextView extends TextView {

	private TextPaint paint;

	public BoldTextView(Context context) {
		super(context);
		paint = getPaint();
		paint.setFakeBoldText(true);
	}
}
