/*
 * Cycles through a list of notices, one TextView each, inside a ViewFlipper, with slide animations
 * loaded from resources and an optional click callback per item. Attributes fix the interval,
 * animation duration, text style and alignment at construction. setNotices only stores a list;
 * refreshViews rebuilds every child from it and starts flipping when there is more than one.
 */
package com.aldalor.netauction.core.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Html;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.rennevel.aldalor.netauction.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ScreenUtils;
import unnamed.StatService2;

public class MarqueeView extends ViewFlipper {

	private List<? extends CharSequence> notices;
	private boolean customDuration = false;
	private int flipInterval = 2000;
	private int animDuration = 500;
	private int textSize = 14;
	private int textColor = 0xffffffff;
	private boolean singleLine = false;
	private int gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
	private OnItemClickListener itemClickListener;
	private Context context;

	public MarqueeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(context, attrs, 0);
	}

	private void readAttributes(Context context, AttributeSet attrs, int defStyle) {
		this.context = context;
		// Starts with an empty list so refreshViews can run before any notices are set.
		if (notices == null) notices = new ArrayList<CharSequence>();
		TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.MarqueeViewStyle, defStyle, 0);
		flipInterval = ta.getInteger(2, flipInterval);
		// The animation resources keep their own durations unless the duration attribute is
		// present.
		customDuration = ta.hasValue(0);
		singleLine = ta.getBoolean(3, false);
		animDuration = ta.getInteger(0, animDuration);
		if(ta.hasValue(5)) {
			// The attribute gives pixels, but TextView.setTextSize without a unit takes sp, so the
			// value is converted; the default 14 is already in sp.
			textSize = (int) ta.getDimension(5, textSize);
			textSize = ScreenUtils.pxToSp(context, textSize);
		}
		textColor = ta.getColor(4, textColor);

		// 1 centers the text, 2 right-aligns it, and any other value keeps the left, vertically
		// centered default.
		int direction = ta.getInt(1, 0);
		switch (direction) {
			case 1:
				gravity = Gravity.CENTER;
				break;
			case 2:
				gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
				break;
		}

		ta.recycle();
		setFlipInterval(flipInterval);
	}

	public int getTextColor() {
		return textColor;
	}

	public void setTextColor(int color) {
		// Only views built by a later refreshViews use the new color.
		this.textColor = color;
	}

	public boolean refreshViews() {
		// A null or empty list keeps the current children and returns false.
		if (notices == null || notices.size() == 0) return false;
		removeAllViews();
		setAnimations();

		for (int i = 0; i < notices.size(); i++) {
			CharSequence content = notices.get(i);
			TextView textView = createTextView(content, i);
			// Each item's index is captured for its click listener and also stored as the view's
			// tag, which getPosition reads back.
			final int position = i;
			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Every click is logged before the listener runs, even when no listener is
					// set.
					StatService2.logViewClick(view);

					if (itemClickListener != null)
						itemClickListener.onItemClick(position, textView);
				}
			});
			this.addView(textView);
		}

		// A single notice is shown without flipping.
		if (notices.size() > 1) startFlipping();
		else stopFlipping();

		return true;
	}

	private void setAnimations() {
		clearAnimation();
		Animation in = AnimationUtils.loadAnimation(context, R.anim.anim_marquee_in);
		if (customDuration) {
			in.setDuration(animDuration);
		}
		setInAnimation(in);

		Animation out = AnimationUtils.loadAnimation(context, R.anim.anim_marquee_out);
		if (customDuration) {
			out.setDuration(animDuration);
		}
		setOutAnimation(out);
	}

	private TextView createTextView(CharSequence text, int position) {
		TextView tv = new TextView(context);
		tv.setGravity(gravity);
		// Each String notice is parsed as HTML; other character sequences are shown as they are.
		tv.setText(text instanceof String ? Html.fromHtml((String) text) : text);
		tv.setTextColor(textColor);
		tv.setTextSize(textSize);
		tv.setSingleLine(singleLine);
		tv.setTag(position);
		return tv;
	}

	public void setNoticesAndRefresh(List<? extends CharSequence> notices) {
		setNotices(notices);
		refreshViews();
	}

	public int getPosition() {
		// The tag is the index set by createTextView, so this is the notice index of the shown
		// view.
		return (int) this.getCurrentView().getTag();
	}

	public List<? extends CharSequence> getNotices() {
		return notices;
	}

	public void setNotices(List<? extends CharSequence> notices) {
		// Stores the list without rebuilding; refreshViews or setNoticesAndRefresh is needed to
		// show it.
		this.notices = notices;
	}

	public interface OnItemClickListener {
		void onItemClick(int position, TextView textView);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.itemClickListener = listener;
	}

}
