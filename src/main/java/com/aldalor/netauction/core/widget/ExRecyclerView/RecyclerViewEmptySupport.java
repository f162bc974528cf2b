/*
 * Recycler view that hides itself and shows a separate empty view whenever its adapter has no
 * items, and does the reverse otherwise. An observer on the current adapter reruns the check on
 * full, insert and remove notifications, and setAdapter and setEmptyView run it too.
 */
package com.aldalor.netauction.core.widget.ExRecyclerView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 没有数据时显示emptyView、隐藏列表的RecyclerView
 */
public class RecyclerViewEmptySupport extends RecyclerView {

    private View emptyView;

    /**
     * Only notifications that can change the item count are handled; range changes and moves keep
     * the count the same.
     */
    private final AdapterDataObserver emptyObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            checkEmpty();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            checkEmpty();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            checkEmpty();
        }
    };

    public RecyclerViewEmptySupport(Context context) {
        super(context);
    }

    public RecyclerViewEmptySupport(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The old adapter is detached first so its later updates no longer toggle visibility.
        Adapter old = getAdapter();
        if (old != null) {
            old.unregisterAdapterDataObserver(emptyObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(emptyObserver);
        }
        checkEmpty();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        checkEmpty();
    }

    private void checkEmpty() {
        Adapter adapter = getAdapter();
        // Nothing changes until both an empty view and an adapter are set, so setAdapter(null)
        // leaves visibility as it was.
        if (emptyView == null || adapter == null) {
            return;
        }
        boolean empty = adapter.getItemCount() == 0;
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        setVisibility(empty ? View.GONE : View.VISIBLE);
    }
}
