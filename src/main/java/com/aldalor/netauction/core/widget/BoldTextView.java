/*
 * Text view that turns on fake bold in its paint when constructed, so the paint synthesises bold
 * even where the font has no bold face.
 */
package com.aldalor.netauction.core.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 粗体文字（中文字体也加粗）
 */
public class BoldTextView extends AppCompatTextView {

    public BoldTextView(Context context) {
        this(context, null);
    }

    public BoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getPaint().setFakeBoldText(true);
    }
}
