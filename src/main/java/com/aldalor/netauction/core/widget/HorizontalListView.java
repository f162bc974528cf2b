/*
 * Lays adapter items end to end along one axis, scrolls them by dragging, and turns taps into item
 * clicks. populate builds one child per item whenever the adapter is set or reports a change.
 * onMeasure sizes the children and stores their total length in contentExtent, and onLayout places
 * them. Every scroll goes through scrollToClamped, which uses that length to keep the offset
 * between zero and the overflow. A drag starts only after the touch moves past the slop, in either
 * touch method, and a gesture that never drags ends in clickChildAt.
 */
package com.aldalor.netauction.core.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * 横向（或纵向）排列的列表：adapter的每一项依次排开，可拖动滚动，点击项回调OnItemClickListener。
 * 项数不多的场景使用（缩略图、物流选项），每项都创建View，不复用。
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    public enum Orientation {
        HORIZONTAL, VERTICAL
    }

    /**
     * onScroll is called only from drag moves, so scrolling done by setSelection or by layout
     * reports nothing.
     */
    public interface OnScrollListener {
        int SCROLL_STATE_IDLE = 0;
        int SCROLL_STATE_TOUCH_SCROLL = 1;

        void onScrollStateChanged(HorizontalListView view, int scrollState);

        void onScroll(HorizontalListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }

    private Orientation orientation = Orientation.HORIZONTAL;
    private ListAdapter adapter;
    private OnScrollListener onScrollListener;
    /**
     * Both a change and an invalidation rebuild every child from scratch.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            populate();
        }

        @Override
        public void onInvalidated() {
            populate();
        }
    };

    private final int touchSlop;
    /**
     * downPos is where the gesture touched down and lastPos is the point of the last applied
     * scroll, both along the current axis; dragging stays true from passing the slop until up or
     * cancel.
     */
    private float downPos;
    private float lastPos;
    private boolean dragging;
    /**
     * Sum of the children's measured lengths along the axis from the last onMeasure, padding
     * excluded; maxScroll reads it.
     */
    private int contentExtent;

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClickable(true);
    }

    public void setOrientation(Orientation orientation) {
        this.orientation = orientation;
        // The old offset belongs to the other axis, so scrolling restarts at zero.
        scrollTo(0, 0);
        requestLayout();
    }

    public Orientation getOrientation() {
        return orientation;
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.onScrollListener = listener;
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        populate();
    }

    private void populate() {
        // Views are removed and added in layout mode, so no layout request is made per child; a
        // single requestLayout follows.
        removeAllViewsInLayout();
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                // No convert view is passed, so every item gets a new view, and child index i
                // equals adapter position i, which setSelection and clickChildAt rely on.
                View child = adapter.getView(i, null, this);
                ViewGroup.LayoutParams lp = child.getLayoutParams();
                if (lp == null) {
                    lp = generateDefaultLayoutParams();
                }
                addViewInLayout(child, -1, lp, true);
            }
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // Along the scroll axis a child wraps its content; across it, the child fills the view.
        return orientation == Orientation.HORIZONTAL
                ? new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
                : new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
        // An out-of-range position is ignored. The child's start edge includes the start padding,
        // so the scroll puts that edge at the view's own edge, limited by clamping.
        if (position >= 0 && position < getChildCount()) {
            View child = getChildAt(position);
            scrollToClamped(orientation == Orientation.HORIZONTAL ? child.getLeft() : child.getTop());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        boolean horizontal = orientation == Orientation.HORIZONTAL;
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int padH = getPaddingLeft() + getPaddingRight();
        int padV = getPaddingTop() + getPaddingBottom();
        int crossMax = 0;
        int extent = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            int childWidthSpec, childHeightSpec;
            if (horizontal) {
                // Along the axis a fixed size is exact and anything else is unspecified, so wrap
                // and match both measure at natural size; across the axis the parent's spec minus
                // padding applies.
                childWidthSpec = lp.width >= 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                childHeightSpec = getChildMeasureSpec(heightMeasureSpec, padV, lp.height);
            } else {
                childWidthSpec = getChildMeasureSpec(widthMeasureSpec, padH, lp.width);
                childHeightSpec = lp.height >= 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            }
            child.measure(childWidthSpec, childHeightSpec);
            if (horizontal) {
                extent += child.getMeasuredWidth();
                crossMax = Math.max(crossMax, child.getMeasuredHeight());
            } else {
                extent += child.getMeasuredHeight();
                crossMax = Math.max(crossMax, child.getMeasuredWidth());
            }
        }
        contentExtent = extent;
        int width, height;
        if (horizontal) {
            // Width fills the given size unless it is unspecified, even under AT_MOST, while
            // height hugs the tallest child and is capped under AT_MOST. E.g. children 100, 120
            // and 80 wide and up to 60 tall, padding 8 on each side, AT_MOST 400 by 200: width
            // 400, height min(76, 200) = 76.
            width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? extent + padH : widthSize;
            height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY ? heightSize
                    : crossMax + padV;
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                height = Math.min(height, heightSize);
            }
        } else {
            // Vertical mode differs: under AT_MOST the height shrinks to the content, min(extent +
            // padding, size).
            height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? extent + padV : heightSize;
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                height = Math.min(extent + padV, heightSize);
            }
            width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY ? widthSize : crossMax + padH;
            if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST) {
                width = Math.min(width, widthSize);
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int x = getPaddingLeft();
        int y = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // Children start at the top-left padding corner and follow each other with no gap.
            child.layout(x, y, x + w, y + h);
            if (orientation == Orientation.HORIZONTAL) {
                x += w;
            } else {
                y += h;
            }
        }
        // Re-clamps the current offset, because new data or a new size can shrink the overflow
        // below it.
        scrollToClamped(orientation == Orientation.HORIZONTAL ? getScrollX() : getScrollY());
    }

    private int maxScroll() {
        int viewExtent = orientation == Orientation.HORIZONTAL
                ? getWidth() - getPaddingLeft() - getPaddingRight()
                : getHeight() - getPaddingTop() - getPaddingBottom();
        // E.g. 900px of content in a 400px box with no padding allows 500; content that fits gives
        // 0.
        return Math.max(0, contentExtent - viewExtent);
    }

    private void scrollToClamped(int pos) {
        pos = Math.max(0, Math.min(maxScroll(), pos));
        if (orientation == Orientation.HORIZONTAL) {
            scrollTo(pos, 0);
        } else {
            scrollTo(0, pos);
        }
    }

    private float axis(MotionEvent ev) {
        return orientation == Orientation.HORIZONTAL ? ev.getX() : ev.getY();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Recorded here as well, because when a child consumes the down, onTouchEvent
                // never sees it.
                downPos = lastPos = axis(ev);
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(axis(ev) - downPos) > touchSlop) {
                    startDrag(ev);
                }
                break;
        }
        // Once this returns true the child gets a cancel and the rest of the gesture goes to
        // onTouchEvent.
        return dragging;
    }

    private void startDrag(MotionEvent ev) {
        dragging = true;
        // Restarting from the current point keeps the slop distance from turning into a jump.
        lastPos = axis(ev);
        if (getParent() != null) {
            // Stops an enclosing scrolling parent from taking the gesture mid-drag.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (onScrollListener != null) {
            onScrollListener.onScrollStateChanged(this, OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downPos = lastPos = axis(ev);
                dragging = false;
                // Claiming the down keeps the move and up events coming to this view.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(axis(ev) - downPos) > touchSlop) {
                    startDrag(ev);
                }
                if (dragging) {
                    float pos = axis(ev);
                    int current = orientation == Orientation.HORIZONTAL ? getScrollX() : getScrollY();
                    // Finger movement is subtracted so the content follows the finger: moving from
                    // 200 to 170 adds 30 to the offset.
                    scrollToClamped(current + Math.round(lastPos - pos));
                    lastPos = pos;
                    reportScroll();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    // Child bounds are in content coordinates, so the scroll offset is added to
                    // the touch point; a gesture that dragged produces no click.
                    clickChildAt(ev.getX() + getScrollX(), ev.getY() + getScrollY());
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
                // Ends a drag on both up and cancel and reports idle once.
                if (dragging) {
                    dragging = false;
                    if (onScrollListener != null) {
                        onScrollListener.onScrollStateChanged(this, OnScrollListener.SCROLL_STATE_IDLE);
                    }
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void clickChildAt(float x, float y) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The first child that contains the point gets the click; a point outside every child
            // clicks nothing.
            if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
                long id = adapter != null ? adapter.getItemId(i) : i;
                performItemClick(child, i, id);
                return;
            }
        }
    }

    private void reportScroll() {
        if (onScrollListener == null) {
            return;
        }
        int first = -1, visible = 0;
        int start = orientation == Orientation.HORIZONTAL ? getScrollX() : getScrollY();
        // The window spans the full view length, padding included.
        int end = start + (orientation == Orientation.HORIZONTAL ? getWidth() : getHeight());
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int cs = orientation == Orientation.HORIZONTAL ? child.getLeft() : child.getTop();
            int ce = orientation == Orientation.HORIZONTAL ? child.getRight() : child.getBottom();
            // A child counts if it overlaps the window at all. E.g. many 100px children, no
            // padding, offset 150, width 300: children 1 to 4 overlap, so first is 1 and the count
            // is 4.
            if (ce > start && cs < end) {
                if (first < 0) {
                    first = i;
                }
                visible++;
            }
        }
        // With nothing visible, first is reported as 0 and the count as 0.
        onScrollListener.onScroll(this, Math.max(first, 0), visible, getChildCount());
    }
}
