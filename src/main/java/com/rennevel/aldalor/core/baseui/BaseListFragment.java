/*
 * Base class for list fragments. It holds the items, the page index and the loading and has-more
 * flags for subclasses. On each resume it asks the subclass's adapter to refresh, but only while
 * an empty-state view exists and is visible.
 */
package com.rennevel.aldalor.core.baseui;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseRecyclerAdapter;

public abstract class BaseListFragment<T> extends BaseFragment {
    protected List<T> items = new ArrayList<T>();
    protected int pageIndex = 1;

    private View emptyView;
    private String emptyHint = "当前没有数据";

    protected boolean hasMore = true;
    protected boolean isLoading = false;

    protected abstract BaseRecyclerAdapter getListAdapter();

    @Override
    public void onResume() {
        super.onResume();
        refreshIfVisible();
    }

    public void refreshIfVisible() {
        if (getListAdapter() != null && emptyView != null && emptyView.getVisibility() == View.VISIBLE)
            getListAdapter().refresh();
    }



}
