/*
 * Lays out one flat position range over four parts in order: header views, the items, footer views
 * and at most one loading row. getItemViewType encodes header and footer views as a base number
 * plus a per-view id. onCreateViewHolder decodes those ranges back to the stored view, and any
 * type below the header base goes down the subclass create chain. onBindViewHolder turns the
 * position back into an item index, wires the click listeners and starts the bind chain, and
 * leaves header, footer and loading rows as built. Each change to these parts calls
 * notifyDataSetChanged, so all positions are worked out again.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * RecyclerView adapter over a list of items, with header views on top, footer views below the items
 * and an optional "loading more" row at the end. Subclasses make their rows in one of the create
 * hooks (onCreateItemViewHolder, createItemViewHolder, ...) and fill them in one of the bind hooks
 * (onBindViewHolder(holder, position, item), bindItem, ...); position there is the item's index in
 * the list. A click on a row goes to the item click listener.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These are view type bases. Item types from getItemType must stay below 100000, or
     * onCreateViewHolder would treat them as header, footer or loading rows.
     */
    private static final int TYPE_HEADER = 100000;
    private static final int TYPE_FOOTER = 200000;
    private static final int TYPE_LOADING = 300000;

    protected Context context;
    protected Context mContext;
    protected Context adapterContext;

    /** The adapter's items; the other names are the same list. */
    protected final List<T> items;
    protected final List<T> dataList;
    protected final List<T> data;
    protected final List<T> mList;
    protected final List<T> mDataList;

    /**
     * Both fields are set together by setOnItemClickListener. Clicks read clickListener when they
     * happen, so a listener set after binding still receives them.
     */
    protected OnItemClickListener<T> clickListener;
    protected OnItemClickListener<T> itemClickListener;

    /** Told when the list starts and stops scrolling (BaseListFragment). */
    public ScrollCallback scrollCallback;
    /** The "load more" footer of the list, if the host set one. */
    public FooterView footerView;

    private final List<View> headers = new ArrayList<View>();
    private final List<View> footers = new ArrayList<View>();
    /**
     * It is created the first time a loading row is needed and then reused for every later loading
     * row.
     */
    private View loadMoreView;
    /**
     * When true, the loading row is added as the last position.
     */
    private boolean loadingVisible;
    /**
     * While this is false, setHasMore keeps the loading row hidden.
     */
    private boolean loadMoreEnabled = true;
    /**
     * Gives each header and footer view a fixed id, so the same view always gets the same view
     * type. The weak keys let views the host drops be collected.
     */
    private final Map<View, Integer> viewIds = new WeakHashMap<View, Integer>();
    /**
     * Headers and footers share this counter, so no two views get the same id.
     */
    private int nextViewId;

    public BaseRecyclerAdapter(Context context) {
        this(context, null);
    }

    public BaseRecyclerAdapter(Context context, List<T> items) {
        this.context = context;
        this.mContext = context;
        this.adapterContext = context;
        // A null list becomes an empty one, so items is never null. The alias fields all point at
        // this same object, so a change made through any of them shows in all.
        this.items = items != null ? items : new ArrayList<T>();
        this.dataList = this.items;
        this.data = this.items;
        this.mList = this.items;
        this.mDataList = this.items;
    }

    // ---------------------------------------------------------------- items

    public T getItem(int position) {
        // An out-of-range position gives null instead of throwing. Here position is the item
        // index, not the adapter position that counts headers.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    public List<T> getItems() {
        return items;
    }

    public List<T> getData() {
        return items;
    }

    public List<T> getDataList() {
        return items;
    }

    public int getDataCount() {
        return items.size();
    }

    public int getCount() {
        return items.size();
    }

    /** Index of the last item, -1 for an empty list. */
    public int getLastItemPosition() {
        return items.size() - 1;
    }

    /** Replaces the items. */
    public void setData(List<T> list) {
        // A caller may pass back the adapter's own list after changing it. Clearing first would
        // then empty both, so the same list is only redrawn.
        if (list != items) {
            items.clear();
            if (list != null) {
                items.addAll(list);
            }
        }
        notifyDataSetChanged();
    }


    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    public void refreshAll() {
        notifyDataSetChanged();
    }

    public void refreshData() {
        notifyDataSetChanged();
    }

    public void refreshItems() {
        notifyDataSetChanged();
    }

    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    public void notifyListChanged() {
        notifyDataSetChanged();
    }

    // ---------------------------------------------------------------- headers and footers

    /**
     * Also refreshes the rows when the header is already there: screens refill their item list in
     * place and then (re)add their header (BankManagerActivity).
     */
    public void addHeaderView(View view) {
        if (view != null) {
            // Duplicates are ignored, so a header added again after a refill still takes one row.
            if (!headers.contains(view)) {
                headers.add(view);
            }
            notifyDataSetChanged();
        }
    }

    public void removeHeaderView(View view) {
        if (headers.remove(view)) {
            notifyDataSetChanged();
        }
    }

    public boolean hasHeaderView(View view) {
        return headers.contains(view);
    }

    public void addHeader(View view) {
        addHeaderView(view);
    }

    public void showHeader(View view) {
        addHeaderView(view);
    }

    public void removeHeader(View view) {
        removeHeaderView(view);
    }

    /** The first header view, null when there is none. */
    public View getHeader() {
        return headers.isEmpty() ? null : headers.get(0);
    }

    public int getHeaderCount() {
        return headers.size();
    }

    public void addFooterView(View view) {
        // Unlike with headers, adding a footer that is already there does nothing and does not
        // redraw.
        if (view != null && !footers.contains(view)) {
            footers.add(view);
            notifyDataSetChanged();
        }
    }

    public void removeFooterView(View view) {
        if (footers.remove(view)) {
            notifyDataSetChanged();
        }
    }

    public void addFooter(View view) {
        addFooterView(view);
    }

    public void removeFooter(View view) {
        removeFooterView(view);
    }

    public void showFooterView(View view) {
        addFooterView(view);
    }

    public void hideFooterView(View view) {
        removeFooterView(view);
    }

    /** A hint view shown above the items (e.g. "no cars today"). */
    public void showExtraView(View view) {
        addHeaderView(view);
    }

    public void hideExtraView(View view) {
        removeHeaderView(view);
    }

    /** The empty-list view, shown below the (no) items. */
    public void showEmptyView(View view) {
        addFooterView(view);
    }

    public void hideEmptyView(View view) {
        removeFooterView(view);
    }

    public void removeEmptyView(View view) {
        removeFooterView(view);
    }

    // ---------------------------------------------------------------- loading row

    /** The "loading more" row; null until the list has shown it. */
    public View getLoadMoreView() {
        return loadMoreView;
    }

    public void setLoadingVisible(boolean visible) {
        // It redraws only on a real change, so repeated calls with the same value cost nothing.
        if (loadingVisible != visible) {
            loadingVisible = visible;
            notifyDataSetChanged();
        }
    }

    public void setHasMore(boolean hasMore) {
        // Both must be true: with load more disabled, setHasMore(true) still keeps the row hidden.
        setLoadingVisible(hasMore && loadMoreEnabled);
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
        // Enabling does not show the row by itself; the row appears on the next setHasMore(true).
        if (!enabled) {
            setLoadingVisible(false);
        }
    }

    public void refreshLoadingItem() {
        if (loadingVisible) {
            // When visible, the loading row is always the last position, hence getItemCount() - 1.
            notifyItemChanged(getItemCount() - 1);
        }
    }

    /** Closes an open swipe menu of the rows (adapters with swipe rows). */
    public void closeSwipeMenus() {
        if (this instanceof SwipeItemView) {
            ((SwipeItemView) this).closeSwipe();
        }
    }

    // ---------------------------------------------------------------- listeners

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        this.clickListener = listener;
        this.itemClickListener = listener;
    }

    public void setItemClickListener(OnItemClickListener<T> listener) {
        setOnItemClickListener(listener);
    }

    public void setItemListener(OnItemClickListener<T> listener) {
        setOnItemClickListener(listener);
    }

    public void setOnItemListener(OnItemClickListener<T> listener) {
        setOnItemClickListener(listener);
    }

    // ---------------------------------------------------------------- RecyclerView.Adapter

    @Override
    public int getItemCount() {
        // For example, 1 header, 5 items, no footers and the loading row shown give 7 positions: 0
        // is the header, 1 to 5 are items and 6 is the loading row.
        return headers.size() + items.size() + footers.size() + (loadingVisible ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headers.size()) {
            // For example, the third view ever given an id gets id 2 and so type 100002.
            return TYPE_HEADER + viewId(headers.get(position));
        }
        int index = position - headers.size();
        if (index < items.size()) {
            // The subclass receives the item index: with two headers, position 3 asks for
            // getItemType(1).
            return getItemType(index);
        }
        index -= items.size();
        if (index < footers.size()) {
            return TYPE_FOOTER + viewId(footers.get(index));
        }
        // Anything after the footers can only be the loading row, because getItemCount adds at
        // most one such position.
        return TYPE_LOADING;
    }

    /** View type of the item at index; 0 unless a subclass shows several kinds of rows. */
    public int getItemType(int index) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The ranges are tested from the highest base down, because each test is only a lower
        // bound: 200005 is also at least 100000.
        if (viewType >= TYPE_LOADING) {
            if (loadMoreView == null) {
                TextView loading = new TextView(parent.getContext());
                loading.setText("正在加载...");
                loading.setGravity(Gravity.CENTER);
                // This converts 12dp to pixels; at density 3.0 it gives 36 px of top and bottom
                // padding.
                int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
                loading.setPadding(0, padding, 0, padding);
                loading.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                loadMoreView = loading;
            }
            // The same header, footer or loading view can be handed to a new holder while it still
            // sits in an old parent. Android's addView throws for a child that already has a
            // parent, so the view is removed from it first.
            detach(loadMoreView);
            return new BaseViewHolder(loadMoreView);
        }
        if (viewType >= TYPE_FOOTER) {
            // Subtracting the base gives back the id from viewId, and findView uses it to return
            // the stored view.
            return new BaseViewHolder(detach(findView(footers, viewType - TYPE_FOOTER)));
        }
        if (viewType >= TYPE_HEADER) {
            return new BaseViewHolder(detach(findView(headers, viewType - TYPE_HEADER)));
        }
        // Types below 100000 are item types and go down the create chain.
        return onCreateItemViewHolder(parent, viewType);
    }

    private int viewId(View view) {
        // Ids count up from 0 in the order views are first typed and are never reused.
        Integer id = viewIds.get(view);
        if (id == null) {
            id = nextViewId++;
            viewIds.put(view, id);
        }
        return id;
    }

    private View findView(List<View> views, int id) {
        for (View view : views) {
            if (viewId(view) == id) {
                return view;
            }
        }
        return null;
    }

    private static View detach(View view) {
        // Only a ViewGroup parent can give the view up; otherwise the view is returned unchanged.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Each create hook forwards to the next one until createItem. A subclass that overrides
        // any one of them ends the chain there.
        return createItemViewHolder(parent, viewType);
    }

    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return onCreateItemHolder(parent, viewType);
    }

    public RecyclerView.ViewHolder onCreateItemHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return onCreateItemView(parent, viewType);
    }

    public RecyclerView.ViewHolder onCreateItemView(ViewGroup parent, int viewType) {
        return onCreateHolder(parent, viewType);
    }

    public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return createItem(parent, viewType);
    }

    /** The last create hook: a subclass overrides one of them. */
    public RecyclerView.ViewHolder createItem(ViewGroup parent, int viewType) {
        // This is reached only when no create hook was overridden. The message names the concrete
        // adapter class.
        throw new IllegalStateException(getClass().getName() + " makes no item view holder");
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Headers come first, so subtracting their count gives the item index. Header, footer and
        // loading rows fall outside the items and return here unbound.
        int index = position - headers.size();
        if (index < 0 || index >= items.size()) {
            return;
        }
        // The item and its index are captured at bind time, so a click reports the values from
        // this holder's last bind.
        final T item = items.get(index);
        final int itemIndex = index;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.logViewClick(v);
                // With no listener, the click is only logged.
                if (clickListener != null) {
                    clickListener.onItemClick(v, itemIndex, item);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // With no listener this returns false, so the long press is not consumed.
                return clickListener != null && clickListener.onItemLongClick(v, itemIndex, item);
            }
        });
        // The bind chain receives the item index, not the adapter position.
        onBindViewHolder(holder, index, item);
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, T item) {
        // Each bind hook forwards to the next one down to the empty bindItemData. A subclass
        // overriding any one of them stops the chain there.
        bindItem(holder, position, item);
    }

    public void bindItem(RecyclerView.ViewHolder holder, int position, T item) {
        bindViewHolder(holder, position, item);
    }

    public void bindViewHolder(RecyclerView.ViewHolder holder, int position, T item) {
        onBindItem(holder, position, item);
    }

    public void onBindItem(RecyclerView.ViewHolder holder, int position, T item) {
        onBindItemViewHolder(holder, position, item);
    }

    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position, T item) {
        onBindItemView(holder, position, item);
    }

    public void onBindItemView(RecyclerView.ViewHolder holder, int position, T item) {
        onBindHolder(holder, position, item);
    }

    public void onBindHolder(RecyclerView.ViewHolder holder, int position, T item) {
        bindItemData(holder, position, item);
    }

    /** The last bind hook: a subclass overrides one of them. */
    public void bindItemData(RecyclerView.ViewHolder holder, int position, T item) {
    }

    /** Shows or hides a row; a hidden row also gives up its space in the list. */
    public void setItemVisibility(View itemView, int visibility) {
        // A row with no layout params only has its visibility changed.
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        if (params != null) {
            // Visible rows get full width and wrapped height, which replaces any size the row
            // layout set. Hidden rows become 0 by 0 so they take no space.
            params.width = visibility == View.VISIBLE ? ViewGroup.LayoutParams.MATCH_PARENT : 0;
            params.height = visibility == View.VISIBLE ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;
            itemView.setLayoutParams(params);
        }
        itemView.setVisibility(visibility);
    }

    // ---------------------------------------------------------------- nested types

    public interface OnItemClickListener<T> {
        void onItemClick(View view, int position, T item);

        default boolean onItemLongClick(View view, int position, T item) {
            // By default long presses are left unhandled, so implementers only need onItemClick.
            return false;
        }
    }

    public interface AdapterItemListener<T> extends OnItemClickListener<T> {
    }

    public static class BaseViewHolder extends RecyclerView.ViewHolder {
        /**
         * Holds header, footer and loading views; onBindViewHolder does no binding for them.
         */
        public BaseViewHolder(View itemView) {
            super(itemView);
        }
    }

    /** Row holder of one adapter (an inner class, so it sees the adapter's items). */
    public class BaseAdapterItem extends RecyclerView.ViewHolder {
        public BaseAdapterItem(View itemView) {
            super(itemView);
        }
    }
}
