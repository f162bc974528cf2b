/*
 * An ImageButton that keeps a checked flag and shows one of two drawables from XML attributes,
 * either as its image or as its background. Each click goes through toggle to setChecked, which
 * stores the flag and calls updateDrawable; that method swaps the drawable and then notifies the
 * listener.
 */
package com.rennevel.aldalor.netauction.weight;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageButton;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import com.rennevel.aldalor.netauction.R;

public class ToggleImageButton extends ImageButton implements View.OnClickListener,Checkable {

	private Drawable checkedDrawable;
	private Drawable uncheckedDrawable;
	
	private boolean asBackground;
	private boolean checked;
	
	private OnCheckedChangeListener checkedListener;
	
	public ToggleImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        final TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.ToggleImageButton);
        
        // The ToggleImageButton styleable is shared with the core widget, so its attributes are
        // read by name.
        checkedDrawable = typedArray.getDrawable(R.styleable.ToggleImageButton_tib_checked_drawable);
        uncheckedDrawable = typedArray.getDrawable(R.styleable.ToggleImageButton_tib_unchecked_drawable);
        asBackground = typedArray.getBoolean(R.styleable.ToggleImageButton_tib_use_background, false);
        checked = typedArray.getBoolean(R.styleable.ToggleImageButton_tib_checked , false);
        // Clears the default button background; when asBackground is set, updateDrawable below
        // replaces it with the state drawable.
        setBackgroundColor(0x00000000);

        setOnClickListener(this);
        // Shows the starting state. The listener is still null here, so nothing is notified during
        // construction.
        updateDrawable();
        typedArray.recycle();
	}

	@Override
	public void setChecked(boolean isChecked) {
		checked = isChecked;
		updateDrawable();
	}

	@Override
	public boolean isChecked() {
		return checked;
	}

	/**
	 * Runs on every setChecked even when the value did not change, so the listener can get the
	 * same state twice. requestLayout is there because the new drawable may have a different size.
	 */
	private void updateDrawable() {
		Drawable targetDrawable = checked ? checkedDrawable : uncheckedDrawable;
		if (asBackground) {
			setBackgroundDrawable(targetDrawable);
		} else {
			setImageDrawable(targetDrawable);
		}
		
		requestLayout();
		invalidate();
		
		if (checkedListener != null) {
			checkedListener.onCheckedChanged(this, checked);
		}
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
		checkedListener = onCheckedChangeListener;
	}

	@Override
	public void onClick(View arg0) {
		// Records the click for event tracing before the state flips.
		NBSEventTrace.onClickEvent(arg0);
		toggle();
	}

	@Override
	public void toggle() {
		setChecked(!isChecked());
	}
	
	public static interface OnCheckedChangeListener {
		void onCheckedChanged(ToggleImageButton toggleImageButton, boolean isChecked);
	}

}
