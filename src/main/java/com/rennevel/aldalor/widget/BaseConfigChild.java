/*
 * A LinearLayout, horizontal by default, that holds a bold black label and a black value TextView.
 * The label text is the view's tag followed by two spaces, read while the constructor runs;
 * setText changes only the value.
 */
package com.rennevel.aldalor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.ViewUtils;

public class BaseConfigChild extends LinearLayout {
	private TextView valueView;

	public BaseConfigChild(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public BaseConfigChild(Context context) {
		super(context);
		initViews(context);
	}

	private void initViews(Context context) {
		// The tag is read once during construction, so a tag set later does not change the label,
		// and a null tag is shown as "null".
		String tag=(String) this.getTag();
		BoldTextView tView=new BoldTextView(context);
		tView.setTextColor(getResources().getColor(android.R.color.black));
		LayoutParams lp=new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		// A 10dp gap, converted to pixels, between the label and the value.
		lp.rightMargin=ViewUtils.dpToPx(getResources(), 10);
		tView.setLayoutParams(lp);
		tView.setText(tag+"  ");
		valueView=new TextView(context);
		valueView.setTextColor(getResources().getColor(android.R.color.black));
		addView(tView);
		addView(valueView);
	}
	
	public void setText(String value){
		valueView.setText(value);
	}
}
