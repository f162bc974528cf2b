/*
 * A GridView that measures to the full height of its content and draws divider lines so its cells
 * look like a table. The column count is the view width divided by the first child's width. Each
 * cell gets a right edge unless it ends a row, and a bottom edge unless it is in the last row.
 * Empty cells of a short last row get closing vertical lines, and top and bottom borders span the
 * full width.
 */
package com.aldalor.netauction.core.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import com.rennevel.aldalor.netauction.R;

public class TableGridView extends GridView {
    public TableGridView(Context context) {
        super(context);
    }

    public TableGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TableGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with a very large size makes GridView measure every row, and the shift keeps the
        // size within the spec's size bits.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        View localView = getChildAt(0);
        if (localView == null) {
            return;
        }
        // Integer division, e.g. width 300 with 100-wide cells gives 3.
        int i = getWidth() / localView.getWidth();  //普通列数
        int j = getChildCount();
        Paint localPaint;
        localPaint = new Paint();
        // A new 2-pixel stroke paint in the divider colour is built on every draw.
        localPaint.setStyle(Paint.Style.STROKE);
        localPaint.setStrokeWidth(2.0f);
        localPaint.setColor(getContext().getResources().getColor(R.color.register_divider_color));
        // Drawn at y 1 so the 2-pixel stroke lies inside the view.
        canvas.drawLine(0, 1.0f, getWidth(), 1.0f, localPaint);
        // Example with 7 children in 3 columns: children 2 and 5 end rows and get bottom lines
        // only, children 0, 1, 3 and 4 get right and bottom lines, and child 6 only a right line.
        for (int k = 0; k < j; k++) {
            View childView = getChildAt(k);
            if ((k + 1) % i == 0) {
                // last column
                if (k != j - 1)
                    canvas.drawLine(childView.getLeft(), childView.getBottom(),
                            childView.getRight(), childView.getBottom(), localPaint);
            } else if ((k + 1) > j - j % i) {
                // last line
                canvas.drawLine(childView.getRight(), childView.getTop(),
                        childView.getRight(), childView.getBottom(), localPaint);
            } else {
                // Cells inside a row get a right edge as the column separator.
                canvas.drawLine(childView.getRight(), childView.getTop(),
                        childView.getRight(), childView.getBottom(), localPaint);
                // Cells in the last row get their bottom edge from the bottom border line.
                if (k < (j - 1) / i * i)
                    canvas.drawLine(childView.getLeft(), childView.getBottom(),
                            childView.getRight(), childView.getBottom(), localPaint);
            }
        }

        // For a short last row, vertical lines are repeated one cell-width apart to the right of
        // the last child, e.g. 7 children in 3 columns draw 3 - 1 = 2 lines.
        if (j % i != 0) {
            // 此处处理特殊情况
            for (int m = 0; m < i - j % i; m++) {
                View childView = getChildAt(j - 1);
                canvas.drawLine(childView.getRight() + childView.getWidth() * m,
                        childView.getTop(), childView.getRight()
                                + childView.getWidth() * m, childView
                                .getBottom(), localPaint);
            }
        }

        // bottom border line
        canvas.drawLine(0, getHeight() - 1, getWidth(), getHeight() - 1,
                localPaint);
    }
}
