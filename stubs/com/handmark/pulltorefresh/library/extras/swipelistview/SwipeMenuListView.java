// Stand-in for handmark Android-PullToRefresh (com.handmark.pulltorefresh.library): not served by Maven Central.
package com.handmark.pulltorefresh.library.extras.swipelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A ListView whose rows have a swipe menu made by the creator. A row swiped to the left shows its
 * menu at its right end; tapping a menu item reports it to the menu click listener and closes the
 * menu.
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

    private float downX;
    private float downY;
    /** The data position of the row being swiped, -1 when no swipe is under way. */
    private int swipePosition = -1;
    private PopupWindow menuWindow;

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

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                int row = pointToPosition((int) downX, (int) downY);
                // The menu opens at once when a leftward drag passes the touch slop, whereas the
                // library's row follows the finger and, on release, opens or snaps shut by how far
                // it went.
                if (swipePosition < 0 && menuCreator != null && row != INVALID_POSITION
                        && -dx > ViewConfiguration.get(getContext()).getScaledTouchSlop() && -dx > Math.abs(ev.getY() - downY)) {
                    swipePosition = row - getHeaderViewsCount();
                    if (onSwipeListener != null) {
                        onSwipeListener.onSwipeStart(swipePosition);
                    }
                    showMenu(getChildAt(row - getFirstVisiblePosition()), swipePosition);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swipePosition >= 0) {
                    if (onSwipeListener != null) {
                        onSwipeListener.onSwipeEnd(swipePosition);
                    }
                    swipePosition = -1;
                    return true;
                }
                break;
        }
        return swipePosition >= 0 || super.onTouchEvent(ev);
    }

    /** Shows the row's menu (made by the creator) over the row's right end. */
    private void showMenu(View row, final int position) {
        final SwipeMenu menu = new SwipeMenu(getContext(), getAdapter().getItemViewType(position + getHeaderViewsCount()));
        menuCreator.create(menu);
        LinearLayout items = new LinearLayout(getContext());
        int width = 0;
        for (int i = 0; i < menu.getMenuItems().size(); i++) {
            SwipeMenuItem item = menu.getMenuItems().get(i);
            TextView button = new TextView(getContext());
            button.setText(item.getTitle());
            button.setBackground(item.getBackground());
            button.setGravity(android.view.Gravity.CENTER);
            final int index = i;
            // The menu is dismissed before the listener runs and the listener's answer is ignored;
            // in the library only a false answer closes it.
            button.setOnClickListener(v -> {
                menuWindow.dismiss();
                if (onMenuItemClickListener != null) {
                    onMenuItemClickListener.onMenuItemClick(position, menu, index);
                }
            });
            items.addView(button, new LinearLayout.LayoutParams(item.getWidth(), row.getHeight()));
            width += item.getWidth();
        }
        if (menuWindow != null) {
            menuWindow.dismiss();
        }
        // The menu is a popup over the row, not a layout the row slides aside as in the library.
        menuWindow = new PopupWindow(items, width, row.getHeight(), true);
        menuWindow.showAsDropDown(row, row.getWidth() - width, -row.getHeight());
    }
}
