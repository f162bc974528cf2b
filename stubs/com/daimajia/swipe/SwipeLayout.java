// Stand-in for daimajia SwipeLayout (com.daimajia.swipe): its served AAR needs the old support library, whose AARs clash with AndroidX here.
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * A row whose surface (its last child) slides sideways to reveal the view added with addDrag on
 * that edge (Left or Right). Released past half the revealed width it opens, else it closes.
 * PullOut moves the revealed view with the surface; LayDown leaves it in place under it.
 */
public class SwipeLayout extends FrameLayout {

    public enum ShowMode {
        LayDown, PullOut
    }

    /**
     * This stub treats Top and Bottom like Left and only slides sideways, whereas the library
     * drags the surface vertically for those edges.
     */
    public enum DragEdge {
        Left, Top, Right, Bottom
    }

    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onClose(SwipeLayout layout);

        void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);

        void onHandRelease(SwipeLayout layout, float xvel, float yvel);
    }

    private final ViewDragHelper dragHelper;
    private final List<SwipeListener> listeners = new ArrayList<>();
    private ShowMode showMode = ShowMode.PullOut;
    private DragEdge dragEdge = DragEdge.Right;
    private View bottomView;
    private boolean clickToClose;
    private boolean swipeEnabled = true;
    private int surfaceLeft;
    private boolean open;
    private boolean moving;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(@NonNull View child, int pointerId) {
                return swipeEnabled && child == getSurfaceView() && bottomView != null;
            }

            @Override
            public int getViewHorizontalDragRange(@NonNull View child) {
                return revealWidth();
            }

            @Override
            public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
                return dragEdge == DragEdge.Right
                        ? Math.max(-revealWidth(), Math.min(0, left))
                        : Math.max(0, Math.min(revealWidth(), left));
            }

            @Override
            public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
                if (!moving && left != surfaceLeft) {
                    moving = true;
                    for (SwipeListener listener : new ArrayList<>(listeners)) {
                        if (open) {
                            listener.onStartClose(SwipeLayout.this);
                        } else {
                            listener.onStartOpen(SwipeLayout.this);
                        }
                    }
                }
                surfaceLeft = left;
                placeBottomView();
                for (SwipeListener listener : new ArrayList<>(listeners)) {
                    listener.onUpdate(SwipeLayout.this, left, top);
                }
            }

            @Override
            public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
                for (SwipeListener listener : new ArrayList<>(listeners)) {
                    listener.onHandRelease(SwipeLayout.this, xvel, yvel);
                }
                // The stub opens only when the surface is past half the revealed width and ignores
                // the fling speed, unlike the library, which also weighs the release velocity.
                boolean shouldOpen = Math.abs(surfaceLeft) > revealWidth() / 2;
                dragHelper.settleCapturedViewAt(shouldOpen ? openLeft() : 0, 0);
                ViewCompat.postInvalidateOnAnimation(SwipeLayout.this);
            }

            @Override
            public void onViewDragStateChanged(int state) {
                if (state == ViewDragHelper.STATE_IDLE) {
                    settled();
                }
            }
        });
    }

    public void setShowMode(ShowMode mode) {
        showMode = mode;
        requestLayout();
    }

    public void setClickToClose(boolean clickToClose) {
        this.clickToClose = clickToClose;
    }

    /** The view revealed when the surface is dragged away from the given edge. */
    public void addDrag(DragEdge edge, View child) {
        // Each call replaces the earlier edge and view, because this stub keeps a single revealed
        // view, while the library keeps one view per edge.
        dragEdge = edge;
        bottomView = child;
        requestLayout();
    }

    public void addSwipeListener(SwipeListener listener) {
        listeners.add(listener);
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
    }

    /** Slides the surface back over the revealed view. */
    public void close() {
        close(true, true);
    }

    /**
     * @param smooth slide back rather than jump
     * @param callListener let the listeners hear the start and end of the close
     */
    public void close(boolean smooth, boolean callListener) {
        View surface = getSurfaceView();
        if (surface == null || surfaceLeft == 0) {
            return;
        }
        if (smooth && dragHelper.smoothSlideViewTo(surface, 0, 0)) {
            ViewCompat.postInvalidateOnAnimation(this);
            return;
        }
        dragHelper.abort();
        surface.offsetLeftAndRight(-surface.getLeft());
        surfaceLeft = 0;
        placeBottomView();
        if (callListener) {
            moving = true;
            settled();
        } else {
            moving = false;
            open = false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (clickToClose && open && ev.getActionMasked() == MotionEvent.ACTION_DOWN && isOnSurface(ev)) {
            return true;
        }
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (clickToClose && open && dragHelper.getViewDragState() == ViewDragHelper.STATE_IDLE
                && event.getActionMasked() == MotionEvent.ACTION_UP && isOnSurface(event)) {
            close();
            return true;
        }
        dragHelper.processTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && dragHelper.getCapturedView() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View surface = getSurfaceView();
        if (surface != null) {
            surface.offsetLeftAndRight(surfaceLeft - surface.getLeft());
        }
        placeBottomView();
    }

    private void placeBottomView() {
        View surface = getSurfaceView();
        if (bottomView == null || surface == null) {
            return;
        }
        int width = bottomView.getMeasuredWidth();
        int left;
        if (dragEdge == DragEdge.Right) {
            left = showMode == ShowMode.PullOut ? surface.getRight() : getWidth() - width;
        } else {
            left = showMode == ShowMode.PullOut ? surface.getLeft() - width : 0;
        }
        bottomView.layout(left, 0, left + width, bottomView.getMeasuredHeight());
    }

    private void settled() {
        if (!moving) {
            return;
        }
        moving = false;
        open = surfaceLeft != 0;
        for (SwipeListener listener : new ArrayList<>(listeners)) {
            if (open) {
                listener.onOpen(this);
            } else {
                listener.onClose(this);
            }
        }
    }

    private boolean isOnSurface(MotionEvent ev) {
        View surface = getSurfaceView();
        return surface != null && ev.getX() >= surface.getLeft() && ev.getX() < surface.getRight();
    }

    private View getSurfaceView() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    private int revealWidth() {
        return bottomView == null ? 0 : bottomView.getMeasuredWidth();
    }

    private int openLeft() {
        return dragEdge == DragEdge.Right ? -revealWidth() : revealWidth();
    }
}
