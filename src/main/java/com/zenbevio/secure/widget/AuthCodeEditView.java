/*
 * Numeric code entry field that, in cell mode, paints its own text into a grid of equal-width
 * cells instead of using the default text drawing. Each row holds mMaxLength characters. onDraw
 * works out how many rows the current text needs and caps that at mMaxLine. It then resizes the
 * view to one row's height times the row count, draws vertical dividers, and draws one centered
 * character per cell, showing '*' instead when password mode is on. The setters only change fields
 * that the next draw reads.
 */
package com.zenbevio.secure.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.InputType;
import android.view.ViewGroup;

public class AuthCodeEditView extends InputSmsEditText {
    /**
     * Characters per row; the view width is also split into this many equal cells.
     */
    int mMaxLength = 6;
    int mMaxLine = 1;
    AuthCodeCompleteListener mListener = null;
    private boolean mIsCellMode = true;
    private boolean mIsPassword = false;
    private float mHeight = 0F;
    private int mColorId = Color.BLACK;

    public interface AuthCodeCompleteListener {
        public void OnAction();
    }

    public AuthCodeEditView(Context context) {
        super(context);
        init();
    }

    /**
     * Rows needed for the text, rounded up: 7 characters at 6 per row give (7-1)/6+1 = 2. An empty
     * array gives (-1)/6+1 = 1, because integer division truncates toward zero.
     */
    private int getLineFromCharArray(char[] charArray) {
        return ((charArray.length - 1) / mMaxLength) + 1;
    }

    private void init() {
        setInputType(InputType.TYPE_CLASS_NUMBER);
        addTextChangedListener(new AuthCodeTextWatcher(this));
    }

    /**
     * 更改绘制方式（可关闭）
     */
    @Override
    protected void onDraw(Canvas canvas) {

        if (mIsCellMode) {
            String css = getText().toString();
            char[] charArray = css.toCharArray();
            int lineCount = getLineFromCharArray(charArray);

            // clamp to the line limit
            if (mMaxLine > 0 && lineCount > mMaxLine) {
                lineCount = mMaxLine;
            }

            if (mIsPassword) {
                for (int i = 0; i < charArray.length; i++) {
                    charArray[i] = '*';
                }
            }

            // The first measured height is kept as the height of a single row, so later resizes
            // scale from it and not from a height that was already enlarged.
            if (mHeight == 0F) {
                mHeight = getHeight();
            }
            float width = getWidth();

            // set new height
            float height = mHeight * lineCount;
            ViewGroup.LayoutParams params = this.getLayoutParams();
            params.height = (int) height;
            setLayoutParams(params);

            // draw
            float widthPerLayer = width / mMaxLength;
            // Dividing by lineCount+1 spaces the text baselines evenly; for a height of 120 and 2
            // rows the step is 40, giving baselines near 40 and 80 plus half the text height.
            float heightPerLayer = height / (lineCount + 1);
            Paint paint = new Paint(Paint.DEV_KERN_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            paint.setColor(mColorId);
            paint.setTextSize(getTextSize());
            paint.setTypeface(getTypeface());
            paint.setTextAlign(Paint.Align.CENTER);
            Rect rect = new Rect();
            // The bounds of "1" give a glyph height that is used to center each character
            // vertically in its row.
            String stringForHeight = "1";
            paint.getTextBounds(stringForHeight, 0, stringForHeight.length(), rect);
            float textHeight = rect.bottom - rect.top;
            float widthOffset = rect.left;

            // draw text grid
            for (int j = 0; j < lineCount; j++) {

                for (int i = 0; i < mMaxLength; i++) {
                    Paint p = new Paint();
                    p.setColor(Color.parseColor("#d7d7d7"));
                    // Each line sits on the right edge of cell i and spans the full view height,
                    // so the same lines are redrawn once per row.
                    canvas.drawLine(widthPerLayer * (i + 1), 0F, widthPerLayer * (i + 1), height, p);
                }
            }

            // draw text
            for (int j = 0; j < lineCount; j++) {

                for (int i = 0; i < mMaxLength; i++) {
                    // Row j and column i map to flat index mMaxLength*j+i; once the text runs out,
                    // the rest of that row is skipped.
                    if (charArray.length > (mMaxLength * j) + i) {
                        canvas.drawText(String.valueOf(charArray[(mMaxLength * j) + i]),
                                (widthPerLayer * i) + (widthPerLayer / 2F)
                                        - widthOffset,
                                (heightPerLayer * (j + 1)) + (textHeight / 2F),
                                paint);
                    } else {// if no then break;
                        break;
                    }
                }
            }
        } else {
            super.onDraw(canvas);
        }
    }

    public void setAuthCodeCompleteListener(AuthCodeCompleteListener l) {
        mListener = l;
    }

    /**
     * A null type turns cell mode off and "enable" turns it on; any other string leaves the mode
     * unchanged.
     */
    public void setCellMode(String type) {
        if (null == type) {
            mIsCellMode = false;
        } else {
            if (type.compareTo("enable") == 0) mIsCellMode = true;
        }
    }

    public void setIsPassword(boolean flag) {
        mIsPassword = flag;
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
        // The color is also kept for the custom Paint, because cell-mode drawing does not use
        // TextView's own text color.
        mColorId = color;
    }

    public void setmMaxLength(int maxLength) {
        this.mMaxLength = maxLength;
    }

    public void setmMaxLine(int maxLine) {
        this.mMaxLine = maxLine;
    }

}
