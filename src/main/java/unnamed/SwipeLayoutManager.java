/*
 * Tracks which swipe layouts are open so that starting to open one closes the rest, and so that a
 * tap or long press while any is open closes them instead of acting on the item. addSwipeListener
 * has to be called for each layout to be tracked. bindClickListeners routes item clicks through
 * hasOpenLayouts and closeOthers, and all of them share the openLayouts set.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

/**
 * 滑动菜单管理
 */

public class SwipeLayoutManager {

    /**
     * Holds layouts reported through onOpen until onClose removes them. A set, so a repeated report
     * counts once.
     */
    private HashSet<SwipeLayout> openLayouts = new HashSet<>();


    public void addSwipeListener(SwipeLayout swipeLayout) {
        swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
            @Override
            public void onStartOpen(SwipeLayout layout) {
                // Runs closeOthers with the layout that starts to open, so every other tracked
                // layout gets close() called.
                closeOthers(layout);
            }

            @Override
            public void onUpdate(SwipeLayout layout, int leftEdge, int topEdge) {
            }

            @Override
            public void onOpen(SwipeLayout layout) {
                openLayouts.add(layout);
            }

            @Override
            public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {
            }

            @Override
            public void onStartClose(SwipeLayout layout) {
            }

            @Override
            public void onClose(SwipeLayout layout) {
                openLayouts.remove(layout);
            }
        });
    }


    public void bindClickListeners(SwipeLayout swipeLayout, final int position, final Object dataItem, RecyclerView.ViewHolder viewHolder, final BaseRecyclerAdapter.OnItemClickListener listener) {

        /*
        避免点击事件出现重复情况,先清空滑动嵌套的点击事件
         */
        viewHolder.itemView.setOnClickListener(null);
        // Item clicks are then handled only by the listeners set on the layout's child below.
        viewHolder.itemView.setOnLongClickListener(null);

        // Listeners go only on the child at index 1, so a layout with fewer than two children gets
        // no click handling.
        if (swipeLayout.getChildCount() > 1) {
            View child = swipeLayout.getChildAt(1);

            if (child != null) {

                child.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        StatService2.logViewClick(view);
                        // A tap while any layout is open only closes them; the item click fires on
                        // the next tap.
                        if (hasOpenLayouts()) {
                            closeOthers(null);
                        } else if (listener != null) {
                            listener.onItemClick(view, position, dataItem);
                        }
                    }
                });

                child.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        if (hasOpenLayouts()) {
                            closeOthers(null);

                            // Returning true consumes the long press, so no click follows it.
                            return true;
                        } else if (listener != null) {
                            return listener.onItemLongClick(view, position, dataItem);
                        }

                        // Without a listener the long press is reported as not handled.
                        return false;
                    }
                });
            }
        }

    }


    /**
     * Calls close() on every tracked layout except slMe, or on all of them when slMe is null. It then
     * empties the set, so slMe is no longer tracked either.
     */
    public void closeOthers(SwipeLayout slMe) {
        Iterator<SwipeLayout> iter = openLayouts.iterator();

        while (iter.hasNext()) {
            SwipeLayout item = iter.next();
            if (slMe != item) {
                item.close();
            }
        }

        // Because onStartOpen calls this, the opening layout returns to the set only when its
        // onOpen fires.
        openLayouts.clear();
    }


    public boolean hasOpenLayouts() {
        return openLayouts.size() > 0;
    }


    public SwipeLayout getFirstOpenLayout() {
        // A HashSet has no order, so the layout returned is any open one, not the earliest.
        ArrayList<SwipeLayout> list = new ArrayList<>(openLayouts);
        if (hasOpenLayouts()) {
            return list.get(0);
        }

        return null;
    }

}
