/*
 * Floating menu tied to an anchor view. addItem registers item views, and attachTo makes the
 * anchor toggle the menu. open adds the items to a container, stacked upward from the anchor's
 * top, right-aligned with it, and animated in. close removes them at once. Both open and close
 * notify the state listener, and the open flag keeps repeated calls from adding or removing items
 * twice.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 悬浮按钮弹出的菜单：点按钮展开，菜单项自按钮上方依次排开；再点按钮或点某一项则收起。
 */
public class PathMenu {

    public interface StateChangeListener {
        void onMenuOpened(PathMenu menu);

        void onMenuClosed(PathMenu menu);
    }

    /**
     * Length of the open animation in milliseconds.
     */
    private static final int DURATION = 200;

    private final Context context;
    private final List<View> items = new ArrayList<>();
    private View anchor;
    private ViewGroup container;
    private boolean open;
    private MenuBuilder.OnItemClickListener itemClickListener;
    private StateChangeListener stateChangeListener;

    PathMenu(Context context) {
        this.context = context;
    }

    void addItem(final View item) {
        // index is the item's position when it is added; it is what the item click listener
        // receives.
        final int index = items.size();
        items.add(item);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点一项即收起菜单，再把位置交给监听者
                close();
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, index);
                }
            }
        });
    }

    /**
     * A null container makes open fall back to the activity's content view.
     */
    void attachTo(View anchor, ViewGroup container) {
        this.anchor = anchor;
        this.container = container;
        anchor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
    }

    void setOnItemClickListener(MenuBuilder.OnItemClickListener listener) {
        itemClickListener = listener;
    }

    void setStateChangeListener(StateChangeListener listener) {
        stateChangeListener = listener;
    }

    public void toggle() {
        if (open) {
            close();
        } else {
            open();
        }
    }

    public void open() {
        ViewGroup parent = getContainer();
        // Without an anchor or any container, open returns and the menu stays closed.
        if (open || anchor == null || parent == null) {
            return;
        }
        open = true;
        int[] anchorPos = new int[2];
        int[] parentPos = new int[2];
        anchor.getLocationOnScreen(anchorPos);
        parent.getLocationOnScreen(parentPos);
        // Coordinates are converted into the parent's space: anchorRight is the anchor's right
        // edge, and bottom starts at the anchor's top edge.
        int anchorRight = anchorPos[0] - parentPos[0] + anchor.getWidth();
        int bottom = anchorPos[1] - parentPos[1];
        for (View item : items) {
            item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int width = item.getMeasuredWidth();
            int height = item.getMeasuredHeight();
            // Items stack upward. With the anchor top at 800 and items 100 and 120 tall, the first
            // item's top is 700 and the second's is 580. Tops are clamped at 0, and each left edge
            // is set so that the item's right edge lines up with the anchor's.
            bottom -= height;
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = Math.max(0, anchorRight - width);
            params.topMargin = Math.max(0, bottom);
            // A view can have only one parent, so an item still inside another group is detached
            // before addView.
            if (item.getParent() != null) {
                ((ViewGroup) item.getParent()).removeView(item);
            }
            parent.addView(item, params);
            // 从按钮处向上展开
            item.setAlpha(0f);
            // The offset equals the distance from the anchor's top to the item's top, so each item
            // starts at the anchor and slides up into place.
            item.setTranslationY(anchorPos[1] - parentPos[1] - bottom);
            item.animate().alpha(1f).translationY(0f).setDuration(DURATION).start();
        }
        if (stateChangeListener != null) {
            stateChangeListener.onMenuOpened(this);
        }
    }

    public void close() {
        if (!open) {
            return;
        }
        open = false;
        for (View item : items) {
            // Running open animations are cancelled and the items are removed straight away, with
            // no closing animation.
            item.animate().cancel();
            if (item.getParent() != null) {
                ((ViewGroup) item.getParent()).removeView(item);
            }
        }
        if (stateChangeListener != null) {
            stateChangeListener.onMenuClosed(this);
        }
    }

    /**
     * 未指定容器时加到所在 Activity 的内容区。
     */
    private ViewGroup getContainer() {
        if (container != null) {
            return container;
        }
        Context ctx = anchor != null ? anchor.getContext() : context;
        // Walks down the ContextWrapper chain to the Activity; a context with no Activity
        // underneath yields null.
        while (ctx instanceof ContextWrapper && !(ctx instanceof Activity)) {
            ctx = ((ContextWrapper) ctx).getBaseContext();
        }
        if (ctx instanceof Activity) {
            return (ViewGroup) ((Activity) ctx).findViewById(android.R.id.content);
        }
        return null;
    }
}
