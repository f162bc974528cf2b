/*
 * EditText with a clear button in the right compound-drawable slot: the icon shows while the field
 * holds text and hides when focus leaves, and a tap released over it empties the field. The view
 * registers itself as its own focus listener and text watcher to keep the icon in step.
 */
package com.rennevel.aldalor.netauction.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.rennevel.aldalor.netauction.R;

public class ClearEditText extends EditText implements TextWatcher, View.OnFocusChangeListener {

        private Drawable clearIcon;

        public ClearEditText(Context context) {
            // Every constructor funnels into the three-argument one, so initClearIcon runs once
            // per instance; the two-argument form supplies the platform editTextStyle default.
            this(context, null);
        }

        public ClearEditText(Context context, AttributeSet attrs) {
            this(context, attrs, android.R.attr.editTextStyle);
        }

        public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            initClearIcon();
        }

        private void initClearIcon() {
            // A right drawable set in XML is reused as the icon; otherwise the delete_input_ic
            // resource is loaded.
            clearIcon = getCompoundDrawables()[2];
            if (clearIcon == null) {
                clearIcon = getResources().getDrawable(R.drawable.delete_input_ic);
            }
            // Bounds are required because setCompoundDrawables, unlike its IntrinsicBounds
            // variant, draws with whatever bounds the drawable already has.
            clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
            setClearIconVisible(false);
            // A later setOnFocusChangeListener call by a caller replaces this one, since a view
            // holds a single focus listener.
            this.setOnFocusChangeListener(this);
            this.addTextChangedListener(this);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (getCompoundDrawables()[2] != null) {
                // Checked only while the icon is shown; the hit zone is the icon's width just
                // inside the right padding. For example, width 600, padding 20 and icon 40 accept
                // x strictly between 540 and 580. The event still reaches super afterwards.
                boolean tappedX = event.getAction() == MotionEvent.ACTION_UP
                        && event.getX() > (getWidth() - getPaddingRight() - clearIcon.getIntrinsicWidth())
                        && (event.getX() < ((getWidth() - getPaddingRight())));
                if (tappedX) {
                    setText("");
                }
            }
            return super.onTouchEvent(event);
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                setClearIconVisible(getText().length() > 0);
            } else {
                setClearIconVisible(false);
            }
        }

        public void setClearIconVisible(boolean visible) {
            Drawable right = visible ? clearIcon : null;
            setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            setClearIconVisible(s.length() > 0);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
}
