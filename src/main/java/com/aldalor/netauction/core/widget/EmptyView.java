/*
 * Vertical, centered placeholder with an image above a gray monospace caption, both built in code.
 * setText parses its string as HTML before display. setMarginTop switches to top gravity and
 * pushes the image down, and setTextListener makes the caption clickable.
 */
package com.aldalor.netauction.core.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennevel.aldalor.netauction.R;

public class EmptyView extends LinearLayout {
    private ImageView imageView;
    private TextView textView;

    public EmptyView(Context context) {
        super(context);

        initViews(context);
    }

    private void initViews(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);

        // image
        imageView = new ImageView(context);
        imageView.setImageResource(R.drawable.empty_ic);
        imageView.setBackgroundResource(android.R.color.transparent);
        addView(imageView);

        // text
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        // 20 raw pixels of top padding, not dp, separate the caption from the image.
        textView.setPadding(0, 20, 0, 0);
        textView.setTypeface(Typeface.MONOSPACE);

        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textView.setTextColor(getResources().getColor(android.R.color.darker_gray));
        addView(textView);
    }

    public void setText(String text) {
        // Markup in the string is rendered, so "<b>x</b>" shows x in bold.
        textView.setText(Html.fromHtml(text));
    }

    public void setImageResource(int resId) {
        imageView.setImageResource(resId);
    }

    public void setMarginTop(int marginTop) {
        // Top gravity lets the margin set the image's distance from the top. The cast holds
        // because LinearLayout gives added children LinearLayout.LayoutParams, a
        // MarginLayoutParams subclass.
        setGravity(Gravity.TOP);
        ((ViewGroup.MarginLayoutParams) imageView.getLayoutParams()).topMargin = marginTop;
    }

    public void setTextListener(View.OnClickListener listener) {
        textView.setOnClickListener(listener);
    }
}
