// Stand-in for handmark Android-PullToRefresh (com.handmark.pulltorefresh.library): not served by Maven Central.
package com.handmark.pulltorefresh.library.extras.swipelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView whose rows have a swipe menu made by the creator. In this stand-in the rows do not
 * swipe open: the menus are made, but no swipe or menu click is ever reported.
 */
public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    public interface OnSwipeListener {
        void onSwipeStart(int position);

        void onSwipeEnd(int position);
    }

    public interface OnMenuAdapterChange {
        void onMenuAdapterChange();
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    private OnSwipeListener onSwipeListener;
    private OnMenuAdapterChange onMenuAdapterChange;

    public SwipeMenuListView(Context context) {
        super(context);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.onMenuItemClickListener = listener;
    }

    public void setOnSwipeListener(OnSwipeListener listener) {
        this.onSwipeListener = listener;
    }

    public void setOnMenuAdapterChange(OnMenuAdapterChange listener) {
        this.onMenuAdapterChange = listener;
    }
}
