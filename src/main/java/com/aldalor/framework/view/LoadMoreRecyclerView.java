/*
 * A RecyclerView that, after each measure pass, makes the adapter's load-more footer visible only
 * when the attached children fill the view's height, and otherwise hides it. It also stores a
 * load-more listener, a loading flag and an auto-load flag through setters. getLastVisiblePosition
 * reports the furthest visible adapter position for linear, grid, staggered or other layout
 * managers.
 */
package com.aldalor.framework.view;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import unnamed.BaseRecyclerAdapter;

public class LoadMoreRecyclerView extends RecyclerView {

    private OnLoadMoreListener loadMoreListener;
    private boolean isLoadingMore;
    private boolean enableAutoLoadMore;

    protected LoadMoreRecyclerView() {
        super(null);
    }

    public LoadMoreRecyclerView(Context context) {
        super(context);
    }

    public LoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Chooses the lookup by layout manager type; any other manager falls back to the last item
     * index, so 10 items give 9.
     */
    private int getLastVisiblePosition() {
        int lastVisiblePosition;
        if (getLayoutManager() instanceof LinearLayoutManager) {
            lastVisiblePosition = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        } else if (getLayoutManager() instanceof GridLayoutManager) {
            lastVisiblePosition = ((GridLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        } else if (getLayoutManager() instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) getLayoutManager();
            // Staggered grids report one last-visible position per span, so the array is sized to
            // the span count and the largest entry wins, e.g. spans reporting 7 and 8 give 8.
            int[] lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
            lastPositions = staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
            lastVisiblePosition = findMax(lastPositions);
        } else {
            lastVisiblePosition = getLayoutManager().getItemCount() - 1;
        }
        return lastVisiblePosition;
    }

    /**
     * An empty array returns Integer.MIN_VALUE.
     */
    private int findMax(int[] lastPositions) {
        int max = Integer.MIN_VALUE;
        for (int value : lastPositions) {
            max = Math.max(max, value);
        }
        return max;
    }

    /**
     * Only currently attached children are summed, without decorations or margins; a 1000 px view
     * with three 400 px children totals 1200, so it counts as filled.
     */
    private boolean isContentFillingView() {
        int contentHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View childAt = getChildAt(i);
            contentHeight += childAt.getMeasuredHeight();
        }
        return getMeasuredHeight() - contentHeight <= 0;
    }

    private void hideLoadMoreView() {
        // The adapter must be a BaseRecyclerAdapter, or this cast throws. INVISIBLE keeps the footer's
        // space in the layout.
        View loadMoreView = ((BaseRecyclerAdapter) getAdapter()).getLoadMoreView();
        if (loadMoreView != null) {
            loadMoreView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Has the same adapter type requirement as hideLoadMoreView, and a null footer is ignored.
     */
    private void showLoadMoreView() {
        View folder = ((BaseRecyclerAdapter) getAdapter()).getLoadMoreView();
        if (folder != null) {
            folder.setVisibility(View.VISIBLE);
        }
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setLoadingMore(boolean isLoadingMore) {
        this.isLoadingMore = isLoadingMore;
    }

    public void setAutoLoadMoreEnable(boolean autoLoadMoreEnable) {
        this.enableAutoLoadMore = autoLoadMoreEnable;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // The superclass measure must run first so that both this view's and the children's
        // measured heights are current.
        super.onMeasure(widthSpec, heightSpec);
        // Without an adapter the footer is left untouched, which also avoids the adapter cast.
        if (getAdapter() == null) {
            return;
        }
        // A list shorter than the view keeps the footer invisible but still occupying space.
        if (isContentFillingView()) {
            showLoadMoreView();
        } else {
            hideLoadMoreView();
        }
    }

    public interface OnLoadMoreListener {

    }
}
