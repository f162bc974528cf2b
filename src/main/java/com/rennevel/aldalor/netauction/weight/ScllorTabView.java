/*
 * Draws an accent-coloured bar one tab wide under a row of tabs. Callers set the tab count and
 * feed setOffset from page-scroll callbacks, and onDraw places the bar (position + offset) tab
 * widths from the left edge. The height is 2dp unless the layout fixes it.
 */
package com.rennevel.aldalor.netauction.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.rennevel.aldalor.netauction.R;

/**
 * ViewPager标签下的滑动指示条：宽度为控件宽/标签数，随翻页偏移移动
 */
public class ScllorTabView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int defaultHeight;
    private int tabNum = 1;
    private int position;
    private float offset;

    public ScllorTabView(Context context) {
        this(context, null);
    }

    public ScllorTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(ContextCompat.getColor(context, R.color.colorAccent));
        defaultHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                getResources().getDisplayMetrics());
    }

    /**
     * 标签个数
     */
    public void setTabNum(int tabNum) {
        // Counts of 0 or below become 1, so onDraw's width division always has a positive divisor.
        this.tabNum = Math.max(1, tabNum);
        invalidate();
    }

    /**
     * 指示条移到第position个标签再偏移positionOffset（0~1）个标签宽
     */
    public void setOffset(int position, float positionOffset) {
        this.position = position;
        this.offset = positionOffset;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize keeps an exact height, caps the 2dp default at an AT_MOST limit, and uses
        // 2dp when the height is unspecified.
        int height = resolveSize(defaultHeight, heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float tabWidth = (float) getWidth() / tabNum;
        // Example: width 300 with 3 tabs gives tabWidth 100; position 1 with offset 0.5 gives left
        // 150, so the bar spans 150 to 250.
        float left = (position + offset) * tabWidth;
        canvas.drawRect(left, 0, left + tabWidth, getHeight(), paint);
    }
}
