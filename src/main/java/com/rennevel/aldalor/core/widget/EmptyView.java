/*
 * Builds in code a vertical, centered placeholder with a default image above a gray 15sp monospace
 * caption; setText and setImageResource change the caption and image afterwards.
 */
package com.rennevel.aldalor.core.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennevel.aldalor.R;

public class EmptyView extends LinearLayout {

    private ImageView imageView;
    private TextView textView;

    /**
     * The only constructor takes no AttributeSet, so the view is created in code rather than
     * inflated from XML.
     */
    public EmptyView(Context context) {
        super(context);
        init(context);
    }

    /**
     * The image is added before the text, so the caption sits below it, 20 pixels of top padding
     * apart.
     */
    private void init(Context context){
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);

        imageView = new ImageView(context);
        imageView.setImageResource(R.drawable.empty_ic);
        imageView.setBackgroundResource(android.R.color.transparent);
        addView(imageView);

        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(0, 20, 0, 0);
        textView.setTypeface(Typeface.MONOSPACE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textView.setTextColor(getResources().getColor(android.R.color.darker_gray));
        addView(textView);
    }

    public void setText(String text){
        textView.setText(text);
    }

    public void setImageResource(int res){
        imageView.setImageResource(res);
    }
}
