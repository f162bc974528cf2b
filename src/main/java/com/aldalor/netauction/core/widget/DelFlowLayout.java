/*
 * Lays out children left to right in rows, wrapping when the next child with its margins would
 * pass the width. onMeasure runs the wrapping on measured sizes to find the height from row
 * heights, verticalSpacing between rows and padding, unless the height spec is exact. onLayout
 * repeats the same wrapping to position each child. For every visible child placed, it passes an
 * optional row listener the row index, that child's height with margins and the spacing. Children
 * get MarginLayoutParams by default, so margins count in both passes.
 */
package com.aldalor.netauction.core.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.rennevel.aldalor.netauction.R;

public class DelFlowLayout extends ViewGroup {
    private Context context;

    public interface OnRowChangeListener {
        void onRowChanged(int rowIndex, int rowHeight, int perVSpacing);
    }

    private OnRowChangeListener rowChangeListener;

    private int verticalSpacing = 0;//垂直间距，默认为0
    private int availableWidth;//FlowLayout的可操作宽度

    public DelFlowLayout(Context context) {
        this(context, null);
    }

    public DelFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DelFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout);
        // Spacing between rows comes from index 1 of the FlowLayout styleable, defaulting to 0.
        verticalSpacing = a.getDimensionPixelSize(1, 0);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();

        int widthMeasureSize = MeasureSpec.getSize(widthMeasureSpec);//模式大小
        int heightMeasureMode = MeasureSpec.getMode(heightMeasureSpec);//模式
        int heightMeasureSize = MeasureSpec.getSize(heightMeasureSpec);//模式大小

        int horizontalPadding = paddingLeft + paddingRight;
        // Starting at both paddings makes the wrap test compare against the full width. With width
        // 300, padding 10 + 10 and children 150 wide, the first fits (170) and the second wraps
        // (170 + 150 > 300).
        int lineWidth = horizontalPadding;//每一行的宽度
        int lineHeight = 0;//每一行的高度

        //设置ViewGroup的大小，需要循环子控件，获取每一个子控件的宽高，并且需要根据子控件的布局参数计算自己的宽高
        for (int i = 0; i < getChildCount(); i++) {
            View childView = getChildAt(i);
            if (childView.getVisibility() == GONE) {
                continue;//跳过该控件
            }

            LayoutParams lp = childView.getLayoutParams();//获取布局参数
            int horizontalMargins;//左右外间距
            int verticalMargins;//上下外间距

            if (lp instanceof MarginLayoutParams) {//控件存在外间距
                // no height is counted as already used; padding and margins are deducted by the call itself
                measureChildWithMargins(childView, widthMeasureSpec, 0, heightMeasureSpec, 0);
                MarginLayoutParams mlp = (MarginLayoutParams) lp;
                horizontalMargins = mlp.leftMargin + mlp.rightMargin;
                verticalMargins = mlp.topMargin + mlp.bottomMargin;
            } else {//控件不存在外间距
                measureChild(childView, widthMeasureSpec, heightMeasureSpec);
                horizontalMargins = 0;
                verticalMargins = 0;
            }

            int childMeasuredWidth = childView.getMeasuredWidth();//获取子控件的宽度
            int childMeasuredHeight = childView.getMeasuredHeight();//获取子控件的高度

            int childTotalWidth = horizontalMargins + childMeasuredWidth;//子控件的总宽度
            int childTotalHeight = verticalMargins + childMeasuredHeight;//子控件的总高度
            if (lineWidth + childTotalWidth > widthMeasureSize) {//当当前行可操作空间不足的时候，换行，重置记录的行高和行宽
                // paddingTop is reused as the running top of the current row.
                paddingTop += lineHeight + verticalSpacing;
                lineWidth = horizontalPadding;//换行，即重置宽度
                lineHeight = 0;//换行，即重置高度
            }

            if (childTotalHeight > lineHeight) {//等于子控件中最高的子控件的高度，以保证所有控件都能完全展开
                lineHeight = childTotalHeight;
            }

            lineWidth = lineWidth + childTotalWidth;
        }

        //设置FlowLayout的尺寸
        setMeasuredDimension(widthMeasureSize, heightMeasureMode != MeasureSpec.EXACTLY ? paddingTop + lineHeight + paddingBottom : heightMeasureSize);//高度模式为EXACTLY时采用外部传入的高度，否则高度由每一行的高度决定
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();

        // r - l equals the measured width, so this wrap test matches the one in onMeasure and rows
        // break at the same children.
        int measuredWidth = r - l;//FlowLayout的宽度

        //在流式布局中，需要重新调整区域的有效空间，即减去padding值
        availableWidth = measuredWidth - paddingLeft - paddingRight;

        int horizontalPadding = paddingRight + paddingLeft;
        // x where the next child's left margin starts on the current row.
        int currentLeft = paddingLeft;//当前行中下一个子控件的起始x坐标
        int lineWidth = horizontalPadding;
        int lineHeight = 0;//最初为0
        int currentRowIndex = 0;

        //测量控件，然后布局子控件的位置
        for (int i = 0; i < getChildCount(); i++) {
            View childView = getChildAt(i);
            if (childView.getVisibility() == GONE) {
                continue;
            }

            int childMeasuredWidth = childView.getMeasuredWidth();
            int childMeasuredHeight = childView.getMeasuredHeight();

            int left, top, right, bottom;

            LayoutParams lp = childView.getLayoutParams();
            boolean hasMargins = lp instanceof MarginLayoutParams;
            int baseHorizontalMargins;//左边和右边的间距
            int baseVerticalMargins;//上间距和下间距
            if (hasMargins) {
                MarginLayoutParams mlp = (MarginLayoutParams) lp;
                baseHorizontalMargins = mlp.leftMargin + mlp.rightMargin;
                baseVerticalMargins = mlp.topMargin + mlp.bottomMargin;

                //获取子控件的相对FlowLayout的左边界，上边界，右边界和下边界的距离
                left = mlp.leftMargin + currentLeft;
                top = mlp.topMargin + paddingTop;
                right = mlp.leftMargin + currentLeft + childMeasuredWidth;
                bottom = mlp.topMargin + paddingTop + childMeasuredHeight;
            } else {
                left = currentLeft;
                top = paddingTop;
                right = currentLeft + childMeasuredWidth;
                bottom = paddingTop + childMeasuredHeight;
                baseHorizontalMargins = 0;
                baseVerticalMargins = 0;
            }

            int childHorizontalTotalMargins = baseHorizontalMargins + childMeasuredWidth;
            int childVerticalTotalMargins = baseVerticalMargins + childMeasuredHeight;

            if (lineWidth + childHorizontalTotalMargins > measuredWidth) {
                // On a wrap, the bounds computed above are replaced by ones starting at the left
                // padding of the new row.
                paddingTop += lineHeight + verticalSpacing;

                //对应换行，两个稍微不一样
                if (hasMargins) {
                    MarginLayoutParams mlp = (MarginLayoutParams) lp;

                    //获取子控件的相对FlowLayout的左边界，上边界，右边界和下边界的距离
                    left = mlp.leftMargin + paddingLeft;
                    top = mlp.topMargin + paddingTop;
                    right = mlp.leftMargin + paddingLeft + childMeasuredWidth;
                    bottom = mlp.topMargin + paddingTop + childMeasuredHeight;
                } else {
                    left = paddingLeft;
                    top = paddingTop;
                    right = paddingLeft + childMeasuredWidth;
                    bottom = paddingTop + childMeasuredHeight;
                }

                currentRowIndex++;
                lineWidth = horizontalPadding;
                lineHeight = 0;
                currentLeft = paddingLeft;
            }

            childView.layout(left, top, right, bottom);

            // Called once for every visible child, not only when a row starts, so each row index
            // repeats once per child and carries that child's height, not the tallest in the row.
            if (rowChangeListener != null)
                rowChangeListener.onRowChanged(currentRowIndex, childVerticalTotalMargins, verticalSpacing);

            // A row is as tall as its tallest child, margins included, which sets where the next
            // row begins.
            lineHeight = Math.max(lineHeight, childVerticalTotalMargins);
            lineWidth = lineWidth + childHorizontalTotalMargins;
            currentLeft = currentLeft + childHorizontalTotalMargins;
        }

    }

    /**
     * Gives XML children margin-aware params, so their layout margins are kept and measured.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        // Wraps params from addView calls so margins are always available to measure and layout.
        return new MarginLayoutParams(p);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Children added without params still get MarginLayoutParams, with zero margins.
        return new MarginLayoutParams(super.generateDefaultLayoutParams());
    }

    public void setOnRowChangeListener(OnRowChangeListener listener) {
        rowChangeListener = listener;
    }
}
