/*
 * Draws list-divider lines for grid and staggered-grid RecyclerViews and reserves room for them
 * around each item. getItemOffsets insets every item by the divider's intrinsic width on the right
 * and its intrinsic height at the bottom, and onDraw paints the drawable into those strips below
 * and to the right of each visible child. With hasHeader set, adapter position 0 gets only a
 * bottom strip, and later positions are shifted down by one before the column test.
 */
package com.aldalor.netauction.core.widget.ExRecyclerView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.view.View;

public class GridItemDecoration  extends RecyclerView.ItemDecoration{
    /**
     * A single-attribute array, so index 0 of the styled result is the theme's
     * android:listDivider.
     */
    private static final int[] LIST_DIVIDER_ATTRS = new int[] { android.R.attr.listDivider };
    private Drawable divider;
    private boolean hasHeader;

    /**
     * The theme must define android:listDivider, because every draw and offset call reads divider;
     * the TypedArray is recycled as soon as the drawable is taken.
     */
    public GridItemDecoration(Context context) {
        TypedArray slt = context.obtainStyledAttributes(LIST_DIVIDER_ATTRS);
        divider = slt.getDrawable(0);
        slt.recycle();
    }
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Bottom strips are painted before right strips, so where the two overlap the right strip
        // is drawn on top.
        drawHorizontal(c, parent);
        drawVertical(c, parent);
    }
    private int getSpanCount(RecyclerView parent) {
        // Stays -1 for any other layout manager; isLastColumn only does span arithmetic for the
        // two grid types, so -1 never reaches a modulo there.
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        return spanCount;
    }
    public void drawHorizontal(Canvas c, RecyclerView parent) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            final int left = child.getLeft() - params.leftMargin;
            // Extending right by the divider width fills the corner where this bottom strip meets
            // the child's right strip.
            final int right = child.getRight() + params.rightMargin
                    + divider.getIntrinsicWidth();
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    public void drawVertical(Canvas c, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);

            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            final int top = child.getTop() - params.topMargin;
            final int bottom = child.getBottom() + params.bottomMargin;
            // The strip starts at the child's outer right edge, margin included, and spans the
            // child's full height including its vertical margins.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + divider.getIntrinsicWidth();

            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }
    private boolean isLastColumn(RecyclerView parent, int pos, int spanCount,
                                 int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            // A position ends a row when the next index is a multiple of spanCount, so with
            // spanCount 3 the positions 2, 5 and 8 qualify.
            if ((pos + 1) % spanCount == 0) {
                return true;
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager)
                    .getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                if ((pos + 1) % spanCount == 0)
                {
                    return true;
                }
            } else {
                // For horizontal staggered grids the item count is rounded down to whole spans; 10
                // items with spanCount 3 gives 9, so position 9 counts as last.
                childCount = childCount - childCount % spanCount;
                if (pos >= childCount)
                    return true;
            }
        }
        return false;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {

        // Uses the adapter position, not the child's index among the visible views.
        int pos = parent.getChildAdapterPosition(view);
        int spanCount = getSpanCount(parent);
        // The total adapter count, not the visible child count, feeds the horizontal staggered
        // test.
        int childCount = parent.getAdapter().getItemCount();

        if (hasHeader) {

            // the header item only gets a bottom divider
            if (pos == 0) {

                outRect.set(0, 0, 0, divider.getIntrinsicHeight());

                return;

            } else {

                // Shifts past the header so that column math starts at 0 for the first real item.
                pos--;
            }

        }

        // Both outcomes reserve the same right and bottom space, which matches the strips onDraw
        // paints.
        if (isLastColumn(parent, pos, spanCount, childCount)) {

            outRect.set(0, 0, divider.getIntrinsicWidth(),

                    divider.getIntrinsicHeight());

        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(),
                    divider.getIntrinsicHeight());
        }

    }

}
