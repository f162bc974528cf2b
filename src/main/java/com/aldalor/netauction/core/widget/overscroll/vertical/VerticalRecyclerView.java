/*
 * Decides, on each touch event, whether this vertical list keeps the gesture or lets its parent
 * intercept it. Every event first reads the first and last visible adapter positions from the
 * attached layout manager. A down event stores the touch point and blocks parent interception. A
 * move event measures the drag from that point: a mostly horizontal drag releases the gesture, and
 * a vertical one releases it only at the matching edge, top when dragging down and bottom when
 * dragging up. Every event then goes on to the normal RecyclerView dispatch.
 */
package com.aldalor.netauction.core.widget.overscroll.vertical;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class VerticalRecyclerView extends RecyclerView {
    /**
     * Positions are recomputed at the start of every event, so they describe the list as it is at
     * that event.
     */
    private int lastVisiblePosition, firstVisiblePosition;
    /**
     * Touch point of the latest down event; each move measures its drag from here, not from the
     * previous move.
     */
    private float downX, downY;
    private boolean atTop, atBottom;

    /**
     * Per-span buffers for StaggeredGridLayoutManager, sized to the span count on first use and
     * reused for every later event.
     */
    private int[] lastPositions, firstPositions;

    protected VerticalRecyclerView() {
        super(null);
    }

    public VerticalRecyclerView(Context context) {
        super(context);
    }

    public VerticalRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        RecyclerView.LayoutManager layoutManager = getLayoutManager();

        if (layoutManager == null) {
            // Only a null layout manager throws; a non-null manager of another type skips every
            // branch and leaves the positions from the previous event.
            throw new RuntimeException("Unsupported LayoutManager used. Valid ones are LinearLayoutManager, GridLayoutManager and StaggeredGridLayoutManager");
        } else {
            // GridLayoutManager extends LinearLayoutManager, so this branch gives the same result
            // the next one would.
            if (layoutManager instanceof GridLayoutManager) {
                lastVisiblePosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                firstVisiblePosition = ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
            } else if (layoutManager instanceof LinearLayoutManager) {
                lastVisiblePosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                firstVisiblePosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;

                if (lastPositions == null) {
                    lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
                    firstPositions = new int[staggeredGridLayoutManager.getSpanCount()];
                }

                staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
                staggeredGridLayoutManager.findFirstVisibleItemPositions(firstPositions);
                // Combines the spans: the largest last position and the smallest first position,
                // e.g. last {7, 9} gives 9 and first {0, 2} gives 0.
                lastVisiblePosition = maxPosition(lastPositions);
                firstVisiblePosition = minPosition(firstPositions);
            }
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // Claims the gesture before its direction is known.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float distanceX = ev.getX() - downX;
                float distanceY = ev.getY() - downY;
                boolean reachedEdge;

                // 滚动条上下滚动
                if (Math.abs(distanceY) > Math.abs(distanceX)) {
                    // 手势向下滑动
                    if (distanceY > 0) {
                        // Top means adapter position 0 is visible and its view's top edge is not
                        // above the list's top.
                        atTop = firstVisiblePosition == 0 && getChildAt(0).getTop() >= 0;
                        reachedEdge = atTop;
                    } else {
                        int childCount = layoutManager.getChildCount();
                        int itemCount = layoutManager.getItemCount();
                        // The pre-decrement turns the count into the last index, e.g. 20 items
                        // gives 19, and the last child's bottom must lie within the view height.
                        atBottom = childCount > 0 && lastVisiblePosition >= --itemCount && getChildAt(getChildCount() - 1).getBottom() <= getHeight();
                        reachedEdge = atBottom;
                    }
                } else {
                    // horizontal gestures are left to the parent
                    reachedEdge = true;
                }
                // At an edge the parent may intercept; otherwise the list keeps the drag for its
                // own scrolling.
                getParent().requestDisallowInterceptTouchEvent(!reachedEdge);

                break;
            default:
                break;
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * Starts from the first element and compares every element, so it expects a non-empty array;
     * positions[0] throws on an empty one.
     */
    private int maxPosition(int[] positions) {
        int max = positions[0];
        for (int value: positions) {
            max = value < max ? max : value;
        }
        return max;
    }

    private int minPosition(int[] positions) {
        int min = positions[0];
        for (int value: positions) {
            min = value >= min ? min : value;
        }

        return min;
    }
}
