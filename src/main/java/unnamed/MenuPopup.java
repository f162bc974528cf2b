/*
 * Abstract base for list-style popup menus that acts as menu presenter, showable list and
 * item-click listener at once. Subclasses supply the positioning and display setters. This class
 * turns a tap on a list row into an action on the backing MenuBuilder and offers static helpers
 * that check for icons and size the popup to its widest row. Action views are never expanded or
 * collapsed here, and the epicenter rectangle is only stored for subclasses to read.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.view.menu.MenuAdapter;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.view.menu.MenuPresenter;
import androidx.appcompat.view.menu.ShowableListMenu;

public abstract class MenuPopup implements MenuPresenter, ShowableListMenu, AdapterView.OnItemClickListener {

    /**
     * Stays null until setEpicenterBounds is called; the getter returns the same Rect reference
     * that was stored.
     */
    private Rect epicenterBounds;

    protected MenuPopup() {
    }

    public abstract void setForceShowIcon(boolean forceShow);

    public abstract void setGravity(int gravity);

    public abstract void setAnchorView(View anchor);

    public abstract void setHorizontalOffset(int x);

    public abstract void setVerticalOffset(int y);

    public abstract void setOnDismissListener(PopupWindow.OnDismissListener listener);

    public abstract void setOverlapAnchor(boolean overlap);

    /**
     * The default of true makes onItemClick pass flags 0; a subclass that returns false switches
     * the flags to 4.
     */
    protected boolean isAnchorBelow() {
        return true;
    }

    public abstract void setMenu(MenuBuilder menu);

    @Override
    public void initForMenu(@NonNull Context context, @Nullable MenuBuilder menu) {
    }

    @Override
    public boolean expandItemActionView(MenuBuilder menu, MenuItemImpl item) {
        return false;
    }

    @Override
    public boolean collapseItemActionView(MenuBuilder menu, MenuItemImpl item) {
        return false;
    }

    public void setEpicenterBounds(Rect epicenterBounds) {
        this.epicenterBounds = epicenterBounds;
    }

    public Rect getEpicenterBounds() {
        return epicenterBounds;
    }

    /**
     * The item is read from the outer adapter so that positions counting header rows still map to
     * the right item, while the menu comes from the unwrapped MenuAdapter, and this popup is
     * passed as the presenter.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final ListAdapter adapter = (ListAdapter) parent.getAdapter();
        unwrapAdapter(adapter).getAdapterMenu().performItemAction((MenuItem) adapter.getItem(position), this, isAnchorBelow() ? 0 : 4);
    }

    /**
     * Lists with header views wrap the MenuAdapter in a HeaderViewListAdapter, and any other
     * adapter type throws ClassCastException.
     */
    protected static MenuAdapter unwrapAdapter(ListAdapter adapter) {
        if (adapter instanceof HeaderViewListAdapter) {
            return (MenuAdapter) ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return (MenuAdapter) adapter;
    }

    /**
     * Returns true at the first visible item with a non-null icon; hidden items with icons, and an
     * empty menu, give false.
     */
    protected static boolean hasItemWithIcon(MenuBuilder menu) {
        final int count = menu.size();
        for (int i = 0; i < count; i++) {
            final MenuItem item = menu.getItem(i);
            if (item.isVisible() && item.getIcon() != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Measures every row with unspecified size specs and returns the widest, capped at
     * maxAllowedWidth. With a cap of 300, widths 120, 250 and 310 return 300 on the third row,
     * widths 120 and 250 return 250, and an empty adapter returns 0.
     */
    protected static int measureContentWidth(ListAdapter adapter, ViewGroup parent,
                                             Context context, int maxAllowedWidth) {
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int maxWidth = 0;
        View itemView = null;

        final int count = adapter.getCount();
        int previousViewType = 0;
        for (int i = 0; i < count; i++) {
            int positionType = adapter.getItemViewType(i);
            // A view is reused only while the view type stays the same; on a change it is dropped,
            // so getView never receives a view of another type.
            if (positionType != previousViewType) {
                previousViewType = positionType;
                itemView = null;
            }

            // A FrameLayout parent is created at most once, on the first row, because parent stays
            // non-null after that.
            if (parent == null) {
                parent = new FrameLayout(context);
            }

            itemView = adapter.getView(i, itemView, parent);
            itemView.measure(widthMeasureSpec, heightMeasureSpec);

            final int itemWidth = itemView.getMeasuredWidth();
            if (itemWidth >= maxAllowedWidth) {
                return maxAllowedWidth;
            }

            if (itemWidth > maxWidth) {
                maxWidth = itemWidth;
            }
        }
        return maxWidth;
    }
}
