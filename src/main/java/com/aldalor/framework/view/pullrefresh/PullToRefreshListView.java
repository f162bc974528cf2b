/*
 * Wraps a ListView for pull-to-refresh, forwarding the adapter and the item-click listener to it.
 * It decides whether the list is at its top or bottom edge, which is when a pull may start. An
 * empty list counts as being at both edges.
 */
package com.aldalor.framework.view.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 下拉刷新ListView
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context);
        // Gives the list the platform's standard list id, so code that looks the list up by that
        // id finds it.
        listView.setId(android.R.id.list);
        return listView;
    }

    public void setAdapter(ListAdapter adapter) {
        refreshableView.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        refreshableView.setOnItemClickListener(listener);
    }

    @Override
    protected boolean isReadyForPullStart() {
        ListAdapter adapter = refreshableView.getAdapter();
        // With no adapter, no items or no laid-out rows, nothing can scroll, so a pull is always
        // allowed.
        if (adapter == null || adapter.isEmpty() || refreshableView.getChildCount() == 0) {
            return true;
        }
        // Any first row after position 0 means rows are hidden above the list.
        if (refreshableView.getFirstVisiblePosition() > 0) {
            return false;
        }
        View first = refreshableView.getChildAt(0);
        // Row 0 is shown but may be partly scrolled off. For example, a top of -12 px means 12 px
        // are hidden, so pulling is refused.
        return first.getTop() >= 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ListAdapter adapter = refreshableView.getAdapter();
        if (adapter == null || adapter.isEmpty() || refreshableView.getChildCount() == 0) {
            return true;
        }
        // Example: with 20 items the last visible position must be 19. If it is 18 or less, rows
        // remain below.
        if (refreshableView.getLastVisiblePosition() < adapter.getCount() - 1) {
            return false;
        }
        View last = refreshableView.getChildAt(refreshableView.getChildCount() - 1);
        // The last row must end inside the list's height, which means it is fully shown, before a
        // pull from the end is allowed.
        return last.getBottom() <= refreshableView.getHeight();
    }
}
