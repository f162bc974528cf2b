/*
 * RadioGroup that keeps a single selection across RadioButtons placed one level down inside
 * LinearLayout children. When such a LinearLayout is added, each RadioButton directly inside it
 * gets a touch listener. A touch released over a button checks it, unchecks every other
 * RadioButton found directly in the group or one level down, and reports the button's id to the
 * listener kept by setOnCheckedChangeListener.
 */
package com.aldalor.netauction.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

public class CustomRadioGroup extends RadioGroup {
    /**
     * Held here instead of being given to RadioGroup, so only the touch handler below calls it.
     */
    private OnCheckedChangeListener checkedChangeListener;

    public CustomRadioGroup(Context context) {
        super(context);
    }

    public CustomRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        // Does not call super, so the base RadioGroup never receives this listener and its own
        // check changes are not reported through it.
        this.checkedChangeListener = listener;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Only buttons already inside the LinearLayout when it is added get the listener; buttons
        // added to that layout afterwards are not wired.
        if (child instanceof LinearLayout) {
            LinearLayout container = (LinearLayout) child;
            int subCnt = container.getChildCount();
            for (int i = 0; i < subCnt; i++) {
                View subChild = container.getChildAt(i);
                if (subChild instanceof RadioButton) {
                    final RadioButton button = (RadioButton) subChild;
                    button.setOnTouchListener(new OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            // Acts only when a tap ends over the button. Returning false keeps
                            // normal click handling.
                            if (event.getActionMasked() != MotionEvent.ACTION_UP
                                    || event.getX() < 0 || event.getX() > v.getWidth()
                                    || event.getY() < 0 || event.getY() > v.getHeight())
                                return false;
                            // Checks the tapped button first, then clears the others, which skip
                            // it by identity.
                            button.setChecked(true);
                            uncheckOthers(button);

                            if (checkedChangeListener != null) // delegate listener to outside
                                checkedChangeListener.onCheckedChanged(CustomRadioGroup.this, button.getId());
                            return false;
                        }
                    });
                }
            }
        }

        super.addView(child, index, params);
    }

    /*
     * uncheck every radio button except the given one
     * */
    private void uncheckOthers(RadioButton checked) {
        // Scans direct RadioButton children and one level inside LinearLayouts; deeper nesting is
        // not reached.
        int subCnt = this.getChildCount();
        for (int k = 0; k < subCnt; k++) {
            View subChild = this.getChildAt(k);
            if (subChild instanceof RadioButton) {
                if (subChild != checked) {
                    ((RadioButton) subChild).setChecked(false);
                }
            } else if (subChild instanceof LinearLayout) {
                LinearLayout subLinearLayout = (LinearLayout) subChild;
                int subLlChildCnt = subLinearLayout.getChildCount();
                for (int i = 0; i < subLlChildCnt; i++) {
                    View subLlChild = subLinearLayout.getChildAt(i);
                    if (subLlChild instanceof RadioButton) {
                        RadioButton subRadioButton = (RadioButton) subLlChild;
                        if (subRadioButton != checked)
                            subRadioButton.setChecked(false);
                    }
                }
            }
        }
    }
}
