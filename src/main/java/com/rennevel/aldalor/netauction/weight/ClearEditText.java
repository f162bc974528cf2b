/*
 * A text field that shows a clear icon at its right end while it holds text, and empties the field
 * when a touch is released over that icon. The icon is shown or hidden by swapping the right
 * compound drawable on each text change and on gaining focus. The touch handler takes a non-null
 * right drawable to mean the icon is showing.
 */
package com.rennevel.aldalor.netauction.weight;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.rennevel.aldalor.netauction.R;

public class ClearEditText extends EditText implements
		View.OnFocusChangeListener, TextWatcher {
	/**
	 * 删除按钮的引用
	 */
	private Drawable mClearDrawable;

	public ClearEditText(Context context) {
		this(context, null);
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// Index 2 is the right drawable: one set in XML is used, otherwise the default resource.
		// setBounds is needed because setCompoundDrawables, unlike the intrinsic-bounds variant,
		// draws with the drawable's existing bounds.
		mClearDrawable = getCompoundDrawables()[2];
		if (mClearDrawable == null)
			mClearDrawable = getResources().getDrawable(
					R.drawable.delete_input_ic);
		mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(),
				mClearDrawable.getIntrinsicHeight());
		setClearIconVisible(false);
		// The view registers itself as the focus listener, so a later setOnFocusChangeListener
		// call replaces this one.
		this.setOnFocusChangeListener(this);
		this.addTextChangedListener(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getCompoundDrawables()[2] != null) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				// The hit band is the icon's width just inside the right padding. A width of 600,
				// padding of 20 and icon of 40 gives x strictly between 540 and 580.
				boolean isInnerWidth = 
						(event.getX() > (getWidth() - getPaddingRight() - mClearDrawable
								.getIntrinsicWidth()))
						&& (event.getX() < (getWidth() - getPaddingRight()));
				if (isInnerWidth) {
					// Clearing fires onTextChanged, which hides the icon. The event still goes to
					// super below, so normal cursor handling runs.
					this.setText("");
				}
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			setClearIconVisible(getText().length() > 0);
		}
	}

	protected void setClearIconVisible(boolean visible) {
		Drawable right = visible ? mClearDrawable : null;
		setCompoundDrawables(getCompoundDrawables()[0],
				getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		setClearIconVisible(s.length() > 0);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
