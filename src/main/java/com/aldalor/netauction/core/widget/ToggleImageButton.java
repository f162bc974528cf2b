/*
 * An ImageButton with a checked state that shows checkedDrawable or uncheckedDrawable, either as
 * its image or, when the useBackground attribute is set, as its background. A click records the
 * view with StatService2 and then flips the state. When the clickable attribute is false, no click
 * listener is set and the button is made non-clickable.
 */
package com.aldalor.netauction.core.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageButton;

import com.rennevel.aldalor.netauction.R;

import unnamed.StatService2;

public class ToggleImageButton extends ImageButton implements View.OnClickListener, Checkable {
    private Drawable checkedDrawable;
    private Drawable uncheckedDrawable;
    private boolean checked;
    private boolean clickable = true;
    private boolean useBackground;
    private OnCheckedChangeListener checkedChangeListener;

    public ToggleImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ToggleImageButton);
        // Drawables, flags and the initial state come from the ToggleImageButton styleable by
        // index; clickable defaults to true and the flags to false.
        checkedDrawable = array.getDrawable(2);
        uncheckedDrawable = array.getDrawable(4);
        useBackground = array.getBoolean(1, false);
        checked = array.getBoolean(3, false);
        clickable = array.getBoolean(0, true);

        // 背景设为透明
        setBackgroundColor(Color.TRANSPARENT);
        if (clickable) {
            setOnClickListener(this);
        } else {
            setClickable(false);
        }
        // Runs after the transparent background is set, so with useBackground the chosen drawable
        // replaces it; no listener can be registered yet, so none is notified here.
        updateState();
        array.recycle();
    }

    @Override
    public void setChecked(boolean isChecked) {
        // Notifies the listener even when the value does not change.
        checked = isChecked;
        updateState();
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    private void updateState() {
        Drawable drawable = checked ? checkedDrawable : uncheckedDrawable;
        if (useBackground) {
            setBackgroundDrawable(drawable);
        } else {
            setImageDrawable(drawable);
        }
        // Asks for a new layout in case the new drawable has a different size.
        requestLayout();
        invalidate();
        if (checkedChangeListener != null) {
            checkedChangeListener.onCheckedChanged(this, checked);
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        checkedChangeListener = listener;
    }

    @Override
    public void onClick(View v) {
        StatService2.logViewClick(v);
        toggle();
    }

    @Override
    public void toggle() {
        setChecked(!isChecked());
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(ToggleImageButton button, boolean isChecked);
    }
}
