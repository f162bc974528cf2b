/*
 * Draws a column of index labels spread evenly over its height and turns touches into label picks.
 * onTouchEvent maps the touch height to a label index, highlights it through choose, tells the
 * listener and shows the label in the optional text view. Up or cancel clears the highlight and
 * hides that view. onDraw reads the same labels and choose.
 */
package com.aldalor.netauction.core.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 列表右侧的字母索引条：按住或滑动时回调当前字母，并在setTextView给的TextView里大字显示
 */
public class SideBar extends View {

    /**
     * Default labels: the 26 letters, then "#".
     */
    private String[] indexs = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
            "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    /**
     * Index of the highlighted label, or -1 when none is highlighted.
     */
    private int choose = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextView textDialog;
    private OnTouchingLetterChangedListener listener;

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        // 12 scaled pixels, so the size follows the font-scale setting; at scaled density 3 that
        // is 36px.
        paint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setIndexs(String[] indexs) {
        // null becomes an empty list, after which drawing and touch handling do nothing; the
        // highlight is reset because the old index may no longer exist.
        this.indexs = indexs == null ? new String[0] : indexs;
        choose = -1;
        invalidate();
    }

    /** 显示当前字母的TextView，按住时显示，松开时隐藏 */
    public void setTextView(TextView textDialog) {
        this.textDialog = textDialog;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (indexs.length == 0) {
            return;
        }
        int width = getWidth();
        // Each label gets an equal slot of the padded height, e.g. 540px for 27 labels gives 20px
        // slots.
        float singleHeight = (float) (getHeight() - getPaddingTop() - getPaddingBottom()) / indexs.length;
        for (int i = 0; i < indexs.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#00A7EA") : Color.parseColor("#666666"));
            float x = width / 2f - paint.measureText(indexs[i]) / 2f;
            // Subtracting half of ascent plus descent moves the baseline so the glyphs' middle
            // sits at the slot's centre; with 20px slots, label 3 is centred at 70.
            float y = getPaddingTop() + singleHeight * i + singleHeight / 2f - (paint.descent() + paint.ascent()) / 2f;
            canvas.drawText(indexs[i], x, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (indexs.length == 0) {
            return false;
        }
        float y = event.getY() - getPaddingTop();
        // Uses the same slots as onDraw: y 70 of 540 with 27 labels gives 3.5, truncated to 3.
        // Truncation toward zero also maps a touch just above the top, such as -5, to 0.
        int index = (int) (y / (getHeight() - getPaddingTop() - getPaddingBottom()) * indexs.length);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setBackground(new ColorDrawable(Color.TRANSPARENT));
                choose = -1;
                invalidate();
                if (textDialog != null) {
                    textDialog.setVisibility(View.INVISIBLE);
                }
                break;
            default:
                setBackground(new ColorDrawable(Color.parseColor("#1A000000")));
                // Fires only when the touch enters a new slot, so moving within one label reports
                // it once; out-of-range indexes are skipped.
                if (index != choose && index >= 0 && index < indexs.length) {
                    if (listener != null) {
                        listener.onTouchingLetterChanged(indexs[index]);
                    }
                    if (textDialog != null) {
                        textDialog.setText(indexs[index]);
                        textDialog.setVisibility(View.VISIBLE);
                    }
                    choose = index;
                    invalidate();
                }
                break;
        }
        // Always consumes the event, so the view keeps receiving the whole gesture.
        return true;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }
}
